/*
 * Builds a deformable grid mesh around a shape outline. buildMesh gathers 72 outline points, maps
 * them from the -1..1 range into pixels and measures their bounding box. It pads that box into an
 * inner and an outer ring of 12 points each, plus a centre and an 8-point frame, 33 points in all.
 * When padding would run off an edge, the box is moved or the padding shrunk, and a side bit is
 * set in cutFlags; alignPoints reads those bits to snap ring points onto that edge. The same point
 * list yields the vertices and, after the inner ring is reshaped and shifted, the texCoords. The
 * static bounds, scale and cutFlags are overwritten by every call.
 */
package app.geometry;

import android.graphics.PointF;

import app.util.misc.Helpers;

import java.util.ArrayList;
import java.util.List;

public class ShapeMesh {
    /**
     * Reset to 1 on each buildMesh call and lowered only when the vertical padding is reduced; it
     * damps the curl shift.
     */
    public static float scale;
    /**
     * Bounding box of the mapped outline in pixels; when a side is clipped, the pair for that axis
     * is replaced by the moved span.
     */
    public static float minX;
    public static float maxX;
    public static float minY;
    public static float maxY;
    // Clipped sides: 1 top, 4 bottom, 2 left, 8 right
    public static int cutFlags;
    /**
     * Triangles over the 33 render points: 0-7 frame, 8-19 inner ring going round from the top
     * left through right, bottom and left, 20 its centre, 21-32 outer ring in the same order.
     * Every returned mesh shares this one array.
     */
    public static final short[] triangleIndices = new short[] {
            0, 21, 22, 0, 1, 22, 1, 22, 2, 2, 22, 23,
            2, 23, 24, 2, 24, 25, 4, 2, 25, 4, 7, 25,
            7, 25, 26, 7, 26, 27, 7, 27, 28, 6, 7, 28,
            6, 28, 5, 5, 28, 29, 5, 29, 30, 5, 30, 31,
            5, 31, 3, 3, 31, 0, 0, 31, 32, 0,
            32, 21, 21, 8, 22, 8, 22, 9, 22, 9,
            10, 22, 23, 10, 23, 10, 11, 11, 23, 24,
            11, 23, 24, 24, 11, 25, 11, 25, 12, 12,
            25, 13, 13, 25, 26, 13, 26, 27, 13, 14,
            27, 14, 27, 28, 15, 28, 14, 16, 15, 28,
            29, 16, 28, 29, 16, 17, 17, 30, 29, 31,
            30, 17, 31, 18, 17, 31, 18, 19, 31, 32,
            19, 32, 19, 21, 19, 21, 8, 8, 9, 20,
            9, 10, 20, 10, 11, 20, 11, 12, 20, 12,
            13, 20, 13, 14, 20, 14, 15, 20, 15, 16,
            20, 16, 17, 20, 17, 18, 20, 18, 19, 20,
            19, 8, 20};

    /**
     * Returns null when fewer than ten floats are given. width and height are used both to map the
     * outline to pixels and to normalise the output. shapeIntensity sets how far the inner ring is
     * pulled in, and curlIntensity how far it is shifted.
     */
    public static GlyphData.GlyphMesh buildMesh(float[] src_vertices, float width, float height, float shapeIntensity, float curlIntensity){
        if (src_vertices.length<10) return null;
        GlyphData.GlyphMesh mesh = new GlyphData.GlyphMesh();
        float[] acVertices = new float[144];
        // Output point i takes source point IndexTable.indexTable[i], so the source must hold
        // every index the table names.
        for (int i = 0; i < 144; i += 2) acVertices[i] = src_vertices[IndexTable.indexTable[i/2]*2];
        for (int i = 0; i < 144; i += 2) acVertices[i+1] = src_vertices[IndexTable.indexTable[i/2]*2+1];
        // Points 48 and 55 are replaced by the midpoints of their neighbours, 47/49 and 54/56.
        acVertices[96] = (acVertices[94]+acVertices[98])/2;
        acVertices[97] = (acVertices[95]+acVertices[99])/2;
        acVertices[110] = (acVertices[108]+acVertices[112])/2;
        acVertices[111] = (acVertices[109]+acVertices[113])/2;
        float[] vertices = new float[144];
        for (int i = 0; i < 72; i++) {
            int k=i*2;
            // Maps x from -1..1 to 0..width and y from 1..-1 to 0..height, flipping y: x=0 gives
            // width/2, y=0.5 gives height/4.
            vertices[k] = width-((1f-acVertices[k])*0.5f*width);
            vertices[k+1] = (1f-acVertices[k+1])*0.5f*height;
        }
        // Seeded with opposite extremes so in-range points replace them; cutFlags is reset here
        // because alignPoints reads it for this call.
        minX = width;
        minY = height;
        maxX = 0;
        maxY = 0;
        cutFlags = 0;
        scale = 1;
        for (int i=0; i<vertices.length; i+=2) {
            if (vertices[i] < minX) minX = vertices[i];
            if (vertices[i] > maxX) maxX = vertices[i];
            if (vertices[i+1] < minY) minY = vertices[i+1];
            if (vertices[i+1] > maxY) maxY = vertices[i+1];
        }
        float leftY = minY, rightY = maxY;
        scale = 1;
        // Vertical padding unit: a tenth of the outline height, capped at height/15 and truncated
        // to int. The top needs 7 units of room and the bottom 4.
        int vHalf = (int) Math.min((int) (Math.abs(maxY-minY)/10), (float)height/15);
        boolean addT = ((minY-(vHalf*4))-(vHalf*3) < 0);
        boolean addB = ((maxY+vHalf)+(vHalf*3) > height);
        float vHalfStart = vHalf;

        if (addT || addB) {
            int vHalfL = vHalf, vHalfR = vHalf;
            // Largest unit that would still fit the free space on that side.
            if (addT) vHalfL = (int) ((minY / 7.0));
            if (addB) vHalfR = (int) (((height-maxY) / 4.0));

            // If either fitted unit is under 20 px, the box moves instead. Example: height 1000,
            // minY 50, maxY 600 gives vHalf 55 and addT only, with vHalfL 7. vHalf becomes 27, the
            // span moves to 189..739, flag 1 is set, and scale becomes 27*0.3/55, about 0.147.
            if (vHalfL < 20 || vHalfR < 20) {
                if (addB && !addT) {
                    vHalf /= 2;
                    rightY = height - vHalf*3 - vHalf*0.5f;
                    // Keeps the span length but pins it 3.5 units above the bottom, clamped at 0.
                    leftY = (float) Math.max(rightY - (maxY - minY), 0);
                    cutFlags |= 4;
                }
                else if (!addB) {
                    vHalf /= 2;
                    leftY = vHalf * 4 + vHalf*3;
                    rightY = Math.min(leftY + (maxY - minY), height);
                    cutFlags |= 1;
                } else {
                    // Both sides are tight: the span stays put and only the unit shrinks to a
                    // third, truncated to int.
                    cutFlags |= 5;
                    vHalf /= 3f;
                }

                scale = (vHalf) * 0.3f / vHalfStart;

                // In the both-sides case leftY and rightY still hold the original bounds, so
                // nothing moves.
                maxY = rightY;
                minY = leftY;
            } else {
                // Enough room on both sides: the unit becomes the smaller fitted unit, and scale
                // is 0.3 of it relative to the old unit.
                scale = (float)(Math.min(vHalfL, vHalfR)*0.3 / vHalf);
                vHalf = Math.min(vHalfL, vHalfR);
            }
        }
        float leftX = minX, rightX = maxX;

        // Same scheme horizontally, with 4 units on the left, 3 on the right and a 10 px
        // threshold; scale is not changed here.
        int hHalf = (int) Math.min((int) (Math.abs(maxX-minX)/10), (float)width/15);
        boolean addL = ((minX-(hHalf*2))-(hHalf*2) < 0);
        boolean addR = ((maxX+hHalf)+(hHalf*2) > width);

        if (addL || addR) {
            int hHalfL = hHalf, hHalfR = hHalf;
            if (addL) hHalfL = (int) ((minX / 4.0));
            if (addR) hHalfR = (int) (((width-maxX) / 3.0));

            if (hHalfL < 10 || hHalfR < 10) {
                if (addR && !addL) {
                    hHalf /= 2;
                    // Pinned 2.1 units from the right edge.
                    rightX = width - hHalf * 2 - hHalf * 0.1f;
                    leftX = (float) Math.max(rightX - (maxX - minX), 0);
                    cutFlags |= 8;
                } else if (!addR) {
                    hHalf /= 2;
                    leftX = hHalf * 2 + hHalf;
                    rightX = Math.min(leftX + (maxX - minX), width);
                    cutFlags |= 2;
                } else {
                    cutFlags |= 10;
                    hHalf /= 3f;
                }

                maxX = rightX;
                minX = leftX;
            } else {
                hHalf = Math.min(hHalfL, hHalfR);
            }
        }

        // The inner box pads x by t (vertical unit) and y by w (horizontal unit), with 4w above
        // and w below. The outer box adds lf on each x side and rt on each y side.
        float lf = vHalf*2;
        float rt = hHalf*3;
        float t = vHalf;
        float w = hHalf;

        float left = minX - t;
        float top = minY - 4 * w;
        float right = maxX + t;
        float bottom = maxY + w;
        float outerLeft = left - lf;
        float outerTop = top - rt;
        float outerRight = right + lf;
        float outerBottom = bottom + rt;

        // The frame reaches at least the screen edges and stays 1 px beyond the outer box, so it
        // encloses both rings.
        float leftOut = Math.min(0, outerLeft - 1);
        float topOut = Math.min(0, outerTop - 1);
        float rightOut = Math.max(width, outerRight + 1);
        float bottomOut = Math.max(height, outerBottom + 1);

        ArrayList<PointF> renderPoints = new ArrayList<>();
        renderPoints.add(new PointF(leftOut, topOut));
        // Frame midpoints are rightOut/2 and bottomOut/2, measured from 0 rather than from leftOut
        // or topOut.
        renderPoints.add(new PointF(rightOut/2, topOut));
        renderPoints.add(new PointF(rightOut, topOut));
        renderPoints.add(new PointF(leftOut, bottomOut / 2));
        renderPoints.add(new PointF(rightOut, bottomOut / 2));
        renderPoints.add(new PointF(leftOut, bottomOut));
        renderPoints.add(new PointF(rightOut / 2, bottomOut));
        renderPoints.add(new PointF(rightOut, bottomOut));
        // Corners and side midpoints of the inner box; Br is its centre.
        PointF TBl = new PointF(left, top);
        PointF TB = new PointF((left + right) / 2, top);
        PointF TBr = new PointF(right, top);
        PointF Bl = new PointF(left, (top + bottom) / 2);
        PointF Br = new PointF(TB.x, Bl.y);
        PointF Tr = new PointF(right, (top + bottom) / 2);
        PointF BBl = new PointF(left, bottom);
        PointF BB = new PointF((left + right) / 2, bottom);
        PointF BBr = new PointF(right, bottom);

        // The in-between ring points are computed by Helpers from each side's midpoint and its
        // corner.
        renderPoints.add(new PointF(Helpers.reverseScaleOffset(TB.x, TBl.x, 2, TB.x), TB.y));
        renderPoints.add(TB);
        renderPoints.add(new PointF(Helpers.scaleOffsetDivide(TBr.x, TB.x, 2, TB.x), TB.y));
        renderPoints.add(new PointF(Tr.x, Helpers.reverseScaleOffset(Tr.y, TBr.y, 2, Tr.y)));
        renderPoints.add(Tr);
        renderPoints.add(new PointF(Tr.x, Helpers.scaleOffsetDivide(BBr.y, Tr.y, 2, Tr.y)));
        renderPoints.add(new PointF(Helpers.scaleOffsetDivide(BBr.x, BB.x, 2, BB.x), BB.y));
        renderPoints.add(BB);
        renderPoints.add(new PointF(Helpers.reverseScaleOffset(BB.x, BBl.x, 2, BB.x), BB.y));
        renderPoints.add(new PointF(Bl.x, Helpers.scaleOffsetDivide(BBl.y, Bl.y, 2, Bl.y)));
        renderPoints.add(Bl);
        renderPoints.add(new PointF(Bl.x, Helpers.reverseScaleOffset(Bl.y, TBl.y, 2, Bl.y)));
        renderPoints.add(Br);
        
        PointF mpTBl = new PointF(outerLeft, outerTop);
        PointF mpTB = new PointF((outerLeft + outerRight) / 2, outerTop);
        PointF mpTBr = new PointF(outerRight, outerTop);
        PointF mpBl = new PointF(outerLeft, (outerTop + outerBottom) / 2);
        PointF mpBr = new PointF(outerRight, (outerTop + outerBottom) / 2);
        PointF mpBBl = new PointF(outerLeft, outerBottom);
        PointF mpBB = new PointF((outerLeft + outerRight) / 2, outerBottom);
        PointF mpBBr = new PointF(outerRight, outerBottom);

        // Outer ring, indices 21-32, built the same way but with no centre point.
        renderPoints.add(new PointF(Helpers.reverseScaleOffset(mpTB.x, mpTBl.x, 2, mpTB.x), mpTB.y));
        renderPoints.add(mpTB);
        renderPoints.add(new PointF(Helpers.scaleOffsetDivide(mpTBr.x, mpTB.x, 2, mpTB.x), mpTB.y));
        renderPoints.add(new PointF(mpBr.x, Helpers.reverseScaleOffset(mpBr.y, mpTBr.y, 2, mpBr.y)));
        renderPoints.add(mpBr);
        renderPoints.add(new PointF(mpBr.x, Helpers.scaleOffsetDivide(mpBBr.y, mpBr.y, 2, mpBr.y)));
        renderPoints.add(new PointF(Helpers.scaleOffsetDivide(mpBBr.x, mpBB.x, 2, mpBB.x), mpBB.y));
        renderPoints.add(mpBB);
        renderPoints.add(new PointF(Helpers.reverseScaleOffset(mpBB.x, mpBBl.x, 2, mpBB.x), mpBB.y));
        renderPoints.add(new PointF(mpBl.x, Helpers.scaleOffsetDivide(mpBBl.y, mpBl.y, 2, mpBl.y)));
        renderPoints.add(mpBl);
        renderPoints.add(new PointF(mpBl.x, Helpers.reverseScaleOffset(mpBl.y, mpTBl.y, 2, mpBl.y)));

        // Snaps ring points on clipped sides before the vertices are taken.
        alignPoints(renderPoints);
        float[] points = new float[renderPoints.size() * 2];
        for (int i = 0, k = 0; i < renderPoints.size(); i++) {
            // Vertices are fractions of width and height, 0..1 on screen.
            points[k++] = renderPoints.get(i).x / width;
            points[k++] = renderPoints.get(i).y / height;
        }
        mesh.vertices = points;
        // These are the same PointF objects held in renderPoints, so changing them changes the
        // list. mesh.vertices is already copied and keeps the earlier positions.
        PointF p0 = renderPoints.get(8);
        PointF p1 = renderPoints.get(9);
        PointF p2 = renderPoints.get(10);
        PointF p3 = renderPoints.get(11);
        PointF p4 = renderPoints.get(12);
        PointF p5 = renderPoints.get(13);
        PointF p6 = renderPoints.get(14);
        PointF p7 = renderPoints.get(15);
        PointF p8 = renderPoints.get(16);
        PointF p9 = renderPoints.get(17);
        PointF p10 = renderPoints.get(18);
        PointF p11 = renderPoints.get(19);
        PointF p12 = renderPoints.get(20);
        // diffH is the distance between the left and right midpoints, diffV between the top and
        // bottom ones.
        float diffH = Math.abs(p4.x - p10.x);
        float diffV = Math.abs(p7.y - p1.y);
        float diffRatio = diffH / diffV;
        if (shapeIntensity >= 0) shapeIntensity *= 1.5f;
        float handleDif = Math.min(diffH*0.1f, (lf/8)) * shapeIntensity;
        // lfs is the vertical change that keeps the width-to-height ratio when the width changes
        // by 2*handleDif. Example: diffH 200, diffV 100, handleDif 10 gives diffRatio 2 and lfs
        // 220/2-100 = 10.
        float lfs = ((diffH+(handleDif*2f)) / diffRatio) - diffV;
        // Screen y grows downward, so a positive handleDif moves all four midpoints inward,
        // shrinking the ring from 200x100 to 180x90 in the example; a negative one widens it.
        p1.y += lfs / 2f;
        p7.y -= lfs / 2f;
        p4.x -= handleDif;
        p10.x += handleDif;
        // The eight in-between points are rebuilt from the moved midpoints and the centre p12, so
        // they follow the new ring size.
        p0.x = Helpers.reverseScaleOffset(p12.x, p10.x, 2, p12.x);
        p0.y = p1.y;
        p2.x = Helpers.scaleOffsetDivide(p4.x, p12.x, 2, p12.x);
        p2.y = p1.y;
        p3.x = p4.x;
        p3.y = Helpers.reverseScaleOffset(p12.y, p1.y, 2, p12.y);
        p5.x = p4.x;
        p5.y = Helpers.scaleOffsetDivide(p7.y, p12.y, 2, p12.y);
        p6.x = Helpers.scaleOffsetDivide(p4.x, p7.x, 2, p7.x);
        p6.y = p7.y;
        p8.x = Helpers.reverseScaleOffset(p7.x, p10.x, 2, p7.x);
        p8.y = p7.y;
        p9.x = p10.x;
        p9.y = Helpers.scaleOffsetDivide(p7.y, p10.y, 2, p10.y);
        p11.x = p10.x;
        p11.y = Helpers.reverseScaleOffset(p10.y, p1.y, 2, p10.y);

        // A 25th of the reshaped ring's width and height bounds the curl size.
        float difX = (Math.abs(p4.x - p10.x)/25);
        float difY = (Math.abs(p7.y - p1.y)/25);
        // Direction from outline point 0 to outline point 12 in pixel space.
        float angle = (float) Math.atan2(vertices[25]-vertices[1], vertices[24]-vertices[0]);
        float size = Math.min(Math.min(difY, difX), rt*0.8f);
        float sizeT = Math.min(Math.min(difY, difX), lf*0.8f);

        // Negative curl is weighted 2.5 instead of 2; scale lowers the shift when vertical padding
        // was reduced.
        float curlIntensityFinal = ((curlIntensity<0)?2.5f:2f);
        double gExtra = curlIntensityFinal * scale * size * curlIntensity;
        // The shift runs perpendicular to that direction.
        double gAngle = angle - (Math.PI/2);
        double gExtraT = scale * sizeT * 0f;
        float gExtraX = (float) Helpers.cosScaleOffset(angle, gExtraT, Math.cos(gAngle) * gExtra);
        float gExtraY = (float) Helpers.sinScaleOffset(angle, gExtraT, Math.sin(gAngle) * gExtra);
        // Every inner ring point and the centre move by the same amount, translating the ring; the
        // outer ring and the frame stay fixed.
        p0.offset(gExtraX, gExtraY);
        p1.offset(gExtraX, gExtraY);
        p2.offset(gExtraX, gExtraY);
        p3.offset(gExtraX, gExtraY);
        p4.offset(gExtraX, gExtraY);
        p5.offset(gExtraX, gExtraY);
        p6.offset(gExtraX, gExtraY);
        p7.offset(gExtraX, gExtraY);
        p8.offset(gExtraX, gExtraY);
        p9.offset(gExtraX, gExtraY);
        p10.offset(gExtraX, gExtraY);
        p11.offset(gExtraX, gExtraY);
        p12.offset(gExtraX, gExtraY);

        // Needed again because the rebuilt in-between points have left the snapped edge.
        alignPoints(renderPoints);
        float[] tpoints = new float[renderPoints.size() * 2];
        for (int i = 0, k = 0; i < renderPoints.size(); i++) {
            // Texture coordinates map the same pixels to -1..1: x at width/4 gives -0.5.
            tpoints[k++] = ((renderPoints.get(i).x / (float) width) * 2) - 1;
            tpoints[k++] = ((renderPoints.get(i).y / (float) height) * 2) - 1;
        }
        mesh.texCoords = tpoints;
        // The shared static index array is handed out, not copied.
        mesh.indices = triangleIndices;
        return mesh;
    }

    /**
     * Reads the cutFlags left by the latest buildMesh and expects the 33-point layout. For each
     * clipped side, in both rings, the two points on the neighbouring sides nearest to it take
     * that side's midpoint coordinate.
     */
    public static void alignPoints(List<PointF> renderPoints) {
        // Left clip: points 8 and 16 take the x of left midpoint 18, and 21 and 29 take the x of
        // 31.
        if ((cutFlags & 2) != 0) {
            PointF c0 = renderPoints.get(18);
            PointF tl = renderPoints.get(8);
            PointF tr = renderPoints.get(16);
            tl.x = c0.x;
            tr.x = c0.x;
            PointF c1 = renderPoints.get(31);
            PointF bl = renderPoints.get(21);
            PointF br = renderPoints.get(29);
            bl.x = c1.x;
            br.x = c1.x;
        }
        // Right clip: 10 and 14 take the x of 12, and 23 and 27 take the x of 25.
        if ((cutFlags & 8) != 0) {
            PointF c0 = renderPoints.get(12);
            PointF tl = renderPoints.get(10);
            PointF tr = renderPoints.get(14);
            tl.x = c0.x;
            tr.x = c0.x;
            PointF c1 = renderPoints.get(25);
            PointF bl = renderPoints.get(23);
            PointF br = renderPoints.get(27);
            bl.x = c1.x;
            br.x = c1.x;
        }
        // Top clip: 19 and 11 take the y of top midpoint 9, and 32 and 24 take the y of 22.
        if ((cutFlags & 1) != 0) {
            PointF c0 = renderPoints.get(9);
            PointF tl = renderPoints.get(19);
            PointF tr = renderPoints.get(11);
            tl.y = c0.y;
            tr.y = c0.y;
            PointF c1 = renderPoints.get(22);
            PointF bl = renderPoints.get(32);
            PointF br = renderPoints.get(24);
            bl.y = c1.y;
            br.y = c1.y;
        }
        // Bottom clip: 17 and 13 take the y of 15, and 30 and 26 take the y of 28.
        if ((cutFlags & 4) != 0) {
            PointF c0 = renderPoints.get(15);
            PointF tl = renderPoints.get(17);
            PointF tr = renderPoints.get(13);
            tl.y = c0.y;
            tr.y = c0.y;
            PointF c1 = renderPoints.get(28);
            PointF bl = renderPoints.get(30);
            PointF br = renderPoints.get(26);
            bl.y = c1.y;
            br.y = c1.y;
        }
    }
}
