/*
 * Warps a face region on the GPU by drawing a triangle mesh that samples a source texture and a
 * mask texture. updateLandmarks copies 280 landmark points and stores three values: the frame
 * size, a mask scale taken from the distance between landmarks 132 and 143, and a rotation angle
 * from landmark 104 to 105. render later sends those three values as uniforms, so updateLandmarks
 * must run before render. expandLandmarks grows a 22-point contour into a centroid plus outward
 * rings of points, and triangleIndices connects those points by their list positions. The caller
 * supplies the vertex, texture-coordinate and index buffers that render draws.
 */
package app.face.shape.warp;

import android.graphics.PointF;
import android.util.Size;

import com.cherisher.beauty.camera.videocall.R;

import app.face.geom.FaceUtils;
import app.geometry.GeometryUtils;
import app.render2.GlUtils2;
import app.sticker.landmark.GlProgram;
import e.c.p.l.texture.GLTexture;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import static android.opengl.GLES20.*;

public class SmileEyesFilter extends GlProgram {

    /**
     * Constant table of floats whose final eight values are zero, the same ending maskShape has.
     */
    public static final float[] baseShape = {
            0.380711F, 0.487596F, 0.403786F, 0.459927F, 0.437066F,
            0.422947F, 0.47214F, 0.398741F, 0.509964F, 0.388641F, 0.549151F, 0.388067F,
            0.586123F, 0.396784F, 0.622379F, 0.415199F, 0.655335F, 0.441871F, 0.683394F,
            0.480372F, 0.707438F, 0.529925F, 0.723733F, 0.566168F, 0.696831F, 0.569437F,
            0.658794F, 0.574216F, 0.622653F, 0.579745F, 0.58902F, 0.588184F, 0.555562F,
            0.594961F, 0.522278F, 0.594115F, 0.488626F, 0.587274F, 0.45684F, 0.573699F,
            0.427379F, 0.548609F, 0.399786F, 0.513537F, 0.552227F, 0.504546F, 0.289864F,
            0.483788F, 0.199017F, 0.479981F, 0.10817F, 0.476174F, 0.346095F, 0.371084F,
            0.288403F, 0.28224F, 0.230711F, 0.193397F, 0.389832F, 0.328109F, 0.342598F,
            0.233271F, 0.295364F, 0.138433F, 0.444769F, 0.294789F, 0.417398F, 0.190838F,
            0.390027F, 0.086886F, 0.501646F, 0.282721F, 0.493328F, 0.1768F, 0.48501F,
            0.07088F, 0.555468F, 0.285585F, 0.561786F, 0.183104F, 0.568103F, 0.080622F,
            0.605922F, 0.301208F, 0.625721F, 0.205632F, 0.64552F, 0.110056F, 0.653834F,
            0.32942F, 0.685289F, 0.243642F, 0.716744F, 0.157864F, 0.698237F, 0.370059F,
            0.741139F, 0.298248F, 0.784041F, 0.226436F, 0.735098F, 0.425457F, 0.786803F,
            0.370543F, 0.838507F, 0.315628F, 0.761206F, 0.485264F, 0.814975F, 0.440602F,
            0.868744F, 0.39594F, 0.777759F, 0.602753F, 0.831785F, 0.639339F, 0.885811F,
            0.675924F, 0.702677F, 0.653542F, 0.708523F, 0.737646F, 0.714369F, 0.821751F,
            0.665663F, 0.661877F, 0.672532F, 0.749537F, 0.679401F, 0.837198F, 0.632951F,
            0.670523F, 0.643249F, 0.7613F, 0.653547F, 0.852077F, 0.601022F, 0.682315F,
            0.613023F, 0.776447F, 0.625025F, 0.870579F, 0.560455F, 0.693901F, 0.565349F,
            0.792841F, 0.570242F, 0.891781F, 0.515716F, 0.696569F, 0.509155F, 0.799023F,
            0.502593F, 0.901478F, 0.470367F, 0.690953F, 0.452108F, 0.794633F, 0.433849F,
            0.898313F, 0.421705F, 0.673415F, 0.386571F, 0.773132F, 0.351437F, 0.872848F,
            0.374695F, 0.638198F, 0.322012F, 0.727788F, 0.269328F, 0.817377F, 0.337902F,
            0.597214F, 0.276018F, 0.680892F, 0.214134F, 0.76457F, 0.312799F, 0.418777F,
            0.233349F, 0.363792F, 0.153899F, 0.308807F, 0.77719F, 0.539062F, 0.838794F,
            0.530078F, 0.900398F, 0.521094F, 0.742212F, 0.63862F, 0.774141F, 0.709438F,
            0.806071F, 0.780255F, 0.308165F, 0.548177F, 0.22608F, 0.595788F, 0.143996F,
            0.643399F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F
    };

    public static final float[] maskShape = {
            0.616091F, 0.550824F, 0.59299F, 0.521814F, 0.559619F, 0.483071F,
            0.524174F, 0.457892F, 0.485649F, 0.447809F, 0.445557F, 0.447714F, 0.407601F,
            0.457001F, 0.370282F, 0.476178F, 0.336053F, 0.503764F, 0.306229F, 0.543379F,
            0.280022F, 0.594245F, 0.262157F, 0.631434F, 0.289394F, 0.634426F, 0.327920F,
            0.638861F, 0.364613F, 0.644308F, 0.398804F, 0.65305F, 0.432954F, 0.66023F,
            0.467218F, 0.659622F, 0.502139F, 0.652966F, 0.535335F, 0.639335F, 0.566383F,
            0.613644F, 0.595748F, 0.577543F, 0.439406F, 0.567687F, 0.708504F, 0.549443F,
            0.800917F, 0.548062F, 0.893330F, 0.546681F, 0.653149F, 0.433247F, 0.713308F,
            0.34468F, 0.773467F, 0.256113F, 0.608852F, 0.387727F, 0.658085F, 0.292383F,
            0.707319F, 0.197039F, 0.552325F, 0.352345F, 0.580477F, 0.246798F, 0.608628F,
            0.141250F, 0.493580F, 0.340037F, 0.501511F, 0.232266F, 0.509442F, 0.124495F,
            0.438520F, 0.343581F, 0.431484F, 0.239448F, 0.424447F, 0.135315F, 0.387091F,
            0.359960F, 0.366582F, 0.262919F, 0.346072F, 0.165877F, 0.338231F, 0.389002F,
            0.306181F, 0.301826F, 0.274131F, 0.214651F, 0.292928F, 0.430223F, 0.249803F,
            0.356681F, 0.206677F, 0.283140F, 0.254588F, 0.486016F, 0.202948F, 0.428652F,
            0.151307F, 0.371288F, 0.226348F, 0.546763F, 0.172674F, 0.499281F, 0.119000F,
            0.451799F, 0.206934F, 0.667865F, 0.151711F, 0.704295F, 0.096489F, 0.740726F,
            0.283979F, 0.720006F, 0.278564F, 0.805587F, 0.273150F, 0.891167F, 0.321310F,
            0.728045F, 0.314700F, 0.817228F, 0.308089F, 0.906412F, 0.354138F, 0.736610F,
            0.343663F, 0.828912F, 0.333189F, 0.921214F, 0.386275F, 0.748688F, 0.373746F,
            0.844327F, 0.361217F, 0.939965F, 0.427548F, 0.760792F, 0.422143F, 0.861355F,
            0.416737F, 0.961918F, 0.473301F, 0.763862F, 0.479383F, 0.868101F, 0.485466F,
            0.972341F, 0.519892F, 0.758636F, 0.537646F, 0.864306F, 0.555399F, 0.969976F,
            0.570137F, 0.741295F, 0.604939F, 0.843255F, 0.639741F, 0.945216F, 0.618933F,
            0.705787F, 0.671484F, 0.797929F, 0.724034F, 0.890072F, 0.657576F, 0.664042F,
            0.719405F, 0.750541F, 0.781234F, 0.837040F, 0.686197F, 0.482710F, 0.767854F,
            0.429102F, 0.849510F, 0.375493F, 0.208628F, 0.601748F, 0.146167F, 0.590657F,
            0.083705F, 0.579565F, 0.243320F, 0.704945F, 0.210864F, 0.776961F, 0.178408F,
            0.848976F, 0.688659F, 0.614754F, 0.771399F, 0.665325F, 0.854138F, 0.715895F,
            0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F
    };

    /**
     * Every three values form one GL_TRIANGLES triangle and refer to list positions built by
     * expandLandmarks from a 22-point contour: 0-21 are the contour, 22 is its centroid, 23+3i to
     * 25+3i are the three points pushed out from contour point i, and 89-100 are the four midpoint
     * rings. The triangles centred on 22 fan over the closed contour, ending with 22, 21, 0. The
     * first two triangles use 101-104, four positions past the 101 that expandLandmarks produces,
     * so the vertex buffer must hold four more points after those.
     */
    public static final int[] triangleIndices = {
            101, 102, 103, 102, 103, 104,
            22, 0, 1, 22, 1, 2, 22, 2, 3, 22, 3, 4, 22, 4, 5, 22, 5, 6, 22, 6, 7,
            22, 7, 8, 22, 8, 9, 22, 9, 10, 22, 10, 11, 22, 11, 12, 22, 12, 13,
            22, 13, 14, 22, 14, 15, 22, 15, 16, 22, 16, 17, 22, 17, 18,
            22, 18, 19, 22, 19, 20, 22, 20, 21, 22, 21, 0, 23, 0, 89, 0, 89, 1,
            89, 1, 26, 1, 26, 2, 26, 2, 29, 2, 29, 3, 29, 3, 32, 3, 32, 4, 32,
            4, 35, 4, 35, 5, 35, 5, 38, 5, 38, 6, 38, 6, 41, 6, 41, 7,
            41, 7, 44, 7, 44, 8, 44, 8, 47, 8, 47, 9, 47, 9, 50, 9, 50, 10,
            50, 10, 53, 10, 53, 11, 53, 11, 92, 11, 92, 56, 23, 0, 98,
            0, 98, 21, 98, 21, 86, 21, 86, 20, 86, 20, 83, 20, 83, 19, 83, 19,
            80, 19, 80, 18, 80, 18, 77, 18, 77, 17, 77, 17, 74, 17, 74, 16, 74,
            16, 71, 16, 71, 15, 71, 15, 68, 15, 68, 14, 68, 14, 65, 14, 65, 13,
            65, 13, 62, 13, 62, 12, 62, 12, 59, 12, 59, 11, 59, 11, 95, 11,
            95, 56, 23, 24, 89, 24, 89, 90, 24, 25, 90, 25, 90, 91, 89, 90, 26, 90,
            26, 27, 90, 91, 27, 91, 27, 28, 26, 27, 29, 27, 29, 30, 27, 28, 30,
            28, 30, 31, 29, 30, 32, 30, 32, 33, 30, 31, 33, 31, 33, 34, 32, 33,
            35, 33, 35, 36, 33, 34, 36, 34, 36, 37, 35, 36, 38, 36, 38, 39, 36,
            37, 39, 37, 39, 40, 38, 39, 41, 39, 41, 42, 39, 40, 42, 40, 42,
            43, 41, 42, 44, 42, 44, 45, 42, 43, 45, 43, 45, 46, 44, 45, 47, 45,
            47, 48, 45, 46, 48, 46, 48, 49, 47, 48, 50, 48, 50, 51, 48, 49, 51, 49,
            51, 52, 50, 51, 53, 51, 53, 54, 51, 52, 54, 52, 54, 55, 53, 54, 92,
            54, 92, 93, 54, 55, 93, 55, 93, 94, 92, 93, 56, 93, 56, 57, 93, 94,
            57, 94, 57, 58, 56, 57, 95, 57, 95, 96, 57, 58, 96, 58, 96, 97, 95, 96,
            59, 96, 59, 60, 96, 97, 60, 97, 60, 61, 59, 60, 62, 60, 62, 63, 60,
            61, 63, 61, 63, 64, 62, 63, 65, 63, 65, 66, 63, 64, 66, 64, 66, 67, 65,
            66, 68, 66, 68, 69, 66, 67, 69, 67, 69, 70, 68, 69, 71, 69, 71, 72, 69,
            70, 72, 70, 72, 73, 71, 72, 74, 72, 74, 75, 72, 73, 75, 73, 75, 76, 74,
            75, 77, 75, 77, 78, 75, 76, 78, 76, 78, 79, 77, 78, 80, 78, 80, 81, 78,
            79, 81, 79, 81, 82, 80, 81, 83, 81, 83, 84, 81, 82, 84, 82, 84, 85, 83, 84,
            86, 84, 86, 87, 84, 85, 87, 85, 87, 88, 86, 87, 98, 87, 98, 99, 87, 88, 99,
            88, 99, 100, 98, 99, 23, 99, 23, 24, 99, 100, 24, 100, 24, 25
    };

    /**
     * Filled by updateLandmarks, which replaces every entry with a new PointF on each call;
     * entries are null before the first call.
     */
    public final PointF[] landmarks = new PointF[280];
    /**
     * Mask size divided by frame width and height, set by updateLandmarks and sent to the shader
     * as scaleFactor; stays (1, 1) until then.
     */
    public final PointF scaleFactor = new PointF(1F, 1F);
    /**
     * Radians from atan2, so within -π to π; render passes it as the radian uniform.
     */
    public float angle;
    public float intensity;
    public float radius;
    public GLTexture inputTexture;
    public GLTexture maskTexture;
    /**
     * Set by updateLandmarks; render reads its width and height, so it is null until the first
     * update.
     */
    public Size frameSize;

    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer10;
    public IntBuffer indexBuffer;

    /**
     * The fragment source goes through withFloatHalfDefine before reaching GlProgram; the vertex
     * source is passed as loaded.
     */
    public SmileEyesFilter() {
        super(GlUtils2.loadShaderFromRaw(R.raw.smile_eyes_vs),
                GlProgram.withFloatHalfDefine(GlUtils2.loadShaderFromRaw(R.raw.smile_eyes_fs)), true);
    }

    @Override
    public void release() {
        // The null checks together with the resets keep a repeated release call from freeing the
        // same texture twice.
        if (inputTexture != null) {
            inputTexture.release();
            inputTexture = null;
        }
        if (maskTexture != null) {
            maskTexture.release();
            maskTexture = null;
        }
    }


    /**
     * Appends to outerPoints, which is expected to hold exactly the 22 contour points: first the
     * centroid, then three points per contour point, then three per midpoint ring, for 101 in all.
     * Later steps read fixed positions such as 23, 26, 53, 56, 59 and 86, so the order of the
     * appends is part of the contract with triangleIndices. An empty list divides zero by zero
     * into NaN and then fails on get(11).
     */
    public final void expandLandmarks(List<PointF> outerPoints, int sizeIdx) {

        // The centroid averages every point in the list at call time, so any extra points already
        // present would shift it and every later position.
        PointF point = new PointF(0F, 0F);
        for (int i = 0; i < outerPoints.size(); ++i) {
            PointF pointAtI = outerPoints.get(i);
            point.x += pointAtI.x;
            point.y += pointAtI.y;
        }

        point.x /= outerPoints.size();
        point.y /= outerPoints.size();

        outerPoints.add(point);

        // Contour points 0 and 11 set the reference length: baseDist is 17% of their distance,
        // e.g. 200 px apart gives 34 px.
        float distBetween0And11 = FaceUtils.distanceBetween(outerPoints.get(0), outerPoints.get(11));

        int center = 11;
        float baseDist = distBetween0And11 * 0.17F;

        // The contour has 22 points; the centroid added above sits at index 22
        int numPoints = 22;
        for (int index = 0; index <= numPoints - 1; ++index) {
            // Wraps around so that point 0's previous neighbour is 21 and point 21's next is 0,
            // treating the contour as closed.
            int prevIndex = ((index - 1) + numPoints) % numPoints;
            int nextIndex = (index + 1) % numPoints;

            PointF prevPoint = outerPoints.get(prevIndex);
            PointF currentPoint = outerPoints.get(index);
            PointF nextPoint = outerPoints.get(nextIndex);

            PointF bisector;
            // At points 0 and 11 the direction comes from the angle between the two neighbour
            // vectors instead of reflectPoint. An angleDiff above π is shifted down by 2π, so 270°
            // becomes -90° and vecToPrev turns by -45°; the turned vector is then inverted.
            if (index == 0 || index == center) {
                PointF vecToPrev = GeometryUtils.subtract(currentPoint, prevPoint);
                PointF vecToNext = GeometryUtils.subtract(currentPoint, nextPoint);

                float angleDiff = FaceUtils.angleDiff(vecToPrev, vecToNext);

                float adjustedAngle = angleDiff;
                if (angleDiff > Math.PI) {
                    adjustedAngle = (float) (angleDiff - 2.0F * Math.PI);
                }
                float rotatedAngle = adjustedAngle / 2.0F;
                PointF rotatedPoint = FaceUtils.rotatePoint(vecToPrev, rotatedAngle);
                bisector = FaceUtils.invertPoint(rotatedPoint);
            } else {
                bisector = reflectPoint(currentPoint, prevPoint, nextPoint, sizeIdx);
            }

            int layerOffset = index - center;
            // Distance in index from point 11 sets how far point i is pushed out. Taking
            // inverseLerpClamped as a clamped linear map over 0 to 11: i = 11 gives factor 0 and
            // scale baseDist, i = 0 gives factor 1 and scale 1.5 × baseDist, and i = 21 gives
            // 10/11 and about 1.45 × baseDist.
            float factor = FaceUtils.inverseLerpClamped(0.0F, center, Math.abs(layerOffset));
            float scale = baseDist * (1.0F + 0.5F * factor);

            // The three points lie 1, 2 and 3 scale lengths out along the bisector, which puts
            // point i's points at positions 23+3i, 24+3i and 25+3i.
            PointF scaledBisector = FaceUtils.scalePoint(bisector, scale);
            PointF multiplyBisector = FaceUtils.scalePoint(bisector, 2 * scale);
            PointF multiplyBisector1 = FaceUtils.scalePoint(bisector, scale * 3);

            PointF point1 = FaceUtils.addPoints(currentPoint, scaledBisector);
            PointF point2 = FaceUtils.addPoints(currentPoint, multiplyBisector);
            PointF point3 = FaceUtils.addPoints(currentPoint, multiplyBisector1);

            outerPoints.add(point1);
            outerPoints.add(point2);
            outerPoints.add(point3);
        }

        // Extra rings at the midpoints 0-1, 10-11, 11-12 and 21-0, scaled by their half-step offset from index 11
        {
            // Reads 23 and 26, the innermost pushed-out points of contour points 0 and 1, as the
            // neighbours for reflectPoint, so this block depends on the loop having appended them
            // first.
            PointF leftPoint = FaceUtils.lerpPoint(outerPoints.get(0), outerPoints.get(1), 0.5F);
            PointF leftCorner = outerPoints.get(23);
            PointF leftConcave = outerPoints.get(26);
            PointF leftBisector = reflectPoint(leftPoint, leftCorner, leftConcave, sizeIdx);
            // -10.5 is the offset from 11 of the midpoint between points 0 and 1 (index 0.5),
            // matching how the loop measures offsets; with a linear map it gives about 0.955 and a
            // scale factor near 1.48.
            float centerScale = FaceUtils.inverseLerpClamped(0.0F, center, Math.abs(-10.5F));
            float centerScaleFactor = 1F + 0.5F * centerScale;
            PointF outerCenterScaleFactor = FaceUtils.scalePoint(leftBisector, centerScaleFactor * baseDist);
            PointF left0 = FaceUtils.addPoints(leftPoint, outerCenterScaleFactor);
            // Written out in full instead of reusing centerScaleFactor, but the value is the same,
            // so left1 lies at exactly twice left0's offset.
            PointF left1 = FaceUtils.addPoints(leftPoint, FaceUtils.scalePoint(leftBisector, 2 * baseDist * (1 + 0.5F * centerScale)));
            PointF left2 = FaceUtils.addPoints(leftPoint, FaceUtils.scalePoint(leftBisector, centerScaleFactor * baseDist * 3));

            PointF rightPoint = FaceUtils.lerpPoint(outerPoints.get(10), outerPoints.get(11), 0.5F);
            // 53 and 56 are the innermost pushed-out points of contour points 10 and 11.
            PointF rightCorner = outerPoints.get(53);
            PointF rightConcave = outerPoints.get(56);
            PointF rightBisector = reflectPoint(rightPoint, rightCorner, rightConcave, sizeIdx);

            // -0.5 places the 10-11 midpoint just before 11, giving a scale factor barely above 1
            // (about 1.02 with a linear map).
            float centerScale2 = FaceUtils.inverseLerpClamped(0.0F, center, Math.abs(-0.5F));
            float centerScaleFactor2 = 1F + 0.5F * centerScale2;
            PointF outerCenterScaleFactor2 = FaceUtils.scalePoint(rightBisector, centerScaleFactor2 * baseDist);
            PointF right0 = FaceUtils.addPoints(rightPoint, outerCenterScaleFactor2);
            PointF right1 = FaceUtils.addPoints(rightPoint, FaceUtils.scalePoint(rightBisector, 2 * baseDist * (1 + 0.5F * centerScale2)));
            PointF right2 = FaceUtils.addPoints(rightPoint, FaceUtils.scalePoint(rightBisector, centerScaleFactor2 * baseDist * 3));

            PointF centerPoint = FaceUtils.lerpPoint(outerPoints.get(11), outerPoints.get(12), 0.5F);
            // Uses 56 and 59, the innermost pushed-out points of contour points 11 and 12.
            PointF centerCorner = outerPoints.get(56);
            PointF centerConcave = outerPoints.get(59);
            PointF centerBisector = reflectPoint(centerPoint, centerCorner, centerConcave, sizeIdx);

            float centerScale4 = FaceUtils.inverseLerpClamped(0.0F, center, Math.abs(0.5F));
            float centerScaleFactor3 = 1F + 0.5F * centerScale4;
            PointF outerCenterScaleFactor3 = FaceUtils.scalePoint(centerBisector, centerScaleFactor3 * baseDist);
            PointF center0 = FaceUtils.addPoints(centerPoint, outerCenterScaleFactor3);
            PointF center1 = FaceUtils.addPoints(centerPoint, FaceUtils.scalePoint(centerBisector, 2 * baseDist * (1 + 0.5F * centerScale4)));
            PointF center2 = FaceUtils.addPoints(centerPoint, FaceUtils.scalePoint(centerBisector, centerScaleFactor3 * baseDist * 3));

            PointF leftCenterPoint = FaceUtils.lerpPoint(outerPoints.get(21), outerPoints.get(0), 0.5F);
            // 86 and 23 are the innermost pushed-out points of contour points 21 and 0; this
            // midpoint fills the wrap-around gap between them.
            PointF leftCenterCorner = outerPoints.get(86);
            PointF leftCenterConcave = outerPoints.get(23);
            PointF leftCenterBisector = reflectPoint(leftCenterPoint, leftCenterCorner, leftCenterConcave, sizeIdx);

            float centerScale3 = FaceUtils.inverseLerpClamped(0.0F, center, Math.abs(10.5F));
            float centerScaleFactor4 = 1F + 0.5F * centerScale3;
            PointF outerCenterScaleFactor4 = FaceUtils.scalePoint(leftCenterBisector, centerScaleFactor4 * baseDist);
            PointF leftCenter0 = FaceUtils.addPoints(leftCenterPoint, outerCenterScaleFactor4);
            PointF leftCenter1 = FaceUtils.addPoints(leftCenterPoint, FaceUtils.scalePoint(leftCenterBisector, 2 * baseDist * (1 + 0.5F * centerScale3)));
            PointF leftCenter2 = FaceUtils.addPoints(leftCenterPoint, FaceUtils.scalePoint(leftCenterBisector, centerScaleFactor4 * baseDist * 3));


            // The append order fixes the positions triangleIndices expects: left at 89-91, right
            // at 92-94, center at 95-97 and leftCenter at 98-100.
            outerPoints.add(left0);
            outerPoints.add(left1);
            outerPoints.add(left2);

            outerPoints.add(right0);
            outerPoints.add(right1);
            outerPoints.add(right2);

            outerPoints.add(center0);
            outerPoints.add(center1);
            outerPoints.add(center2);

            outerPoints.add(leftCenter0);
            outerPoints.add(leftCenter1);
            outerPoints.add(leftCenter2);

        }
    }

    // Outward direction at pointB from its two neighbours; sizeIdx selects the winding order
    public final PointF reflectPoint(PointF pointB, PointF prevPoint, PointF nextPoint, int sizeIdx) {
        // Any non-zero sizeIdx takes the second branch, which passes the same two neighbour
        // vectors to bisectDirection in swapped order.
        if (sizeIdx == 0) {
            PointF direction = FaceUtils.subtractPoints(prevPoint, pointB);
            PointF normalizedReference = FaceUtils.subtractPoints(nextPoint, pointB);
            return FaceUtils.bisectDirection(direction, normalizedReference);
        }
        PointF prevToB = FaceUtils.subtractPoints(nextPoint, pointB);
        PointF prevToBIdx = FaceUtils.subtractPoints(prevPoint, pointB);
        return FaceUtils.bisectDirection(prevToB, prevToBIdx);
    }

    /**
     * Expects at least 560 floats, read as 280 x, y pairs; a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    public void updateLandmarks(float[] landmarks, Size landmarkSize) {
        if (landmarkSize.getWidth() > 0) {
            landmarkSize.getHeight();
        }
        // Kept for render, which sends its width and height as the size uniform.
        this.frameSize = landmarkSize;
        for (int index = 0; index < 280; ++index) {
            int base = index * 2;
            float x = (float) landmarks[base];
            float y = (float) landmarks[base + 1];
            this.landmarks[index] = new PointF(x, y);
        }

        PointF landmark132 = this.landmarks[132];
        PointF landmark143 = this.landmarks[143];
        float d = FaceUtils.distanceBetween(landmark132, landmark143);
        // mask_size is 1.5 times the distance between landmarks 132 and 143, then divided per axis
        // by the frame size: d = 100 on a 720 × 1280 frame gives 150/720 ≈ 0.208 and 150/1280 ≈
        // 0.117. A zero width or height makes the matching factor infinite, or NaN when d is also
        // zero.
        float mask_size = 1.5F * d;
        scaleFactor.set(mask_size / (float) landmarkSize.getWidth(), mask_size / (float) landmarkSize.getHeight());
        float dx = this.landmarks[105].x - this.landmarks[104].x;
        float dy = this.landmarks[105].y - this.landmarks[104].y;
        // atan2 of the vector from landmark 104 to 105 gives the tilt in radians, e.g. dx = 10, dy
        // = 10 gives π/4; atan2 stays defined when dx is zero.
        this.angle = (float) Math.atan2(dy, dx);
    }

    /**
     * Returns the four corners of a width × height rectangle in the order (0,0), (width,0),
     * (0,height), (width,height); each call builds a new list.
     */
    public final List<PointF> createCornerPoints(float width, float height) {
        ArrayList<PointF> corners = new ArrayList<>();
        corners.add(new PointF(0.0F, 0.0F));
        corners.add(new PointF(width, 0.0F));
        corners.add(new PointF(0.0F, height));
        corners.add(new PointF(width, height));
        return corners;
    }

    /**
     * Draws one indexed mesh pass into the currently bound framebuffer. The intensity argument,
     * not the intensity field, becomes the uniform, and the buffer arguments are used instead of
     * the fields with the same names.
     */
    public final void render(GLTexture srcTex, GLTexture maskTex,
                        FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer,
                        IntBuffer indexBuffer, float intensity) {

        glUseProgram(programId);

        // Clearing to transparent black first leaves pixels outside the mesh empty instead of
        // keeping earlier contents.
        glClearColor(0F, 0F, 0F, 0F);
        glClear(GL_COLOR_BUFFER_BIT);

        bindTexture("srcTexture", srcTex.textureId, 0);
        // glTexParameter calls act on the texture bound to GL_TEXTURE_2D on the active unit, so
        // each group must follow its bindTexture call to reach the intended texture. The source is
        // sampled nearest-neighbour and the mask linearly, and both are clamped at the edges.
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);

        bindTexture("maskTexture", maskTex.textureId, 1);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);

        // angle, frameSize and scaleFactor come from updateLandmarks; calling render before it
        // throws NullPointerException on frameSize.
        setUniformByName("intensity", "1f", intensity);
        setUniformByName("radian", "1f", angle);
        setUniformByName("size", "2fv", new float[]{frameSize.getWidth(), frameSize.getHeight()});
        setUniformByName("scaleFactor", "2fv", new float[]{scaleFactor.x, scaleFactor.y});

        // Each vertex takes two tightly packed floats (stride 0), read from the buffer's current
        // position, so both attribute buffers must be positioned at their first vertex and hold
        // matching vertex counts.
        glVertexAttribPointer(positionLoc, 2, GL_FLOAT, false, 0, vertexBuffer);
        glEnableVertexAttribArray(positionLoc);

        glVertexAttribPointer(texCoordLoc, 2, GL_FLOAT, false, 0, texCoordBuffer);
        glEnableVertexAttribArray(texCoordLoc);

        // The index count is the buffer's capacity, not its remaining elements, so the IntBuffer
        // must be sized exactly to its indices, such as the whole of triangleIndices; each index
        // selects one vertex pair from the two attribute buffers.
        glDrawElements(GL_TRIANGLES, indexBuffer.capacity(), GL_UNSIGNED_INT, indexBuffer);

    }

}
