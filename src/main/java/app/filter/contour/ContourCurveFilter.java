/*
 * Rasterises curves given in pixels into the current framebuffer as strokes. Each point becomes a
 * small quad, and each pair of neighbouring points becomes a quad widened along the segment
 * normal. Points are mapped to normalised device coordinates and expanded into separate position
 * and texture-coordinate arrays, which are drawn as triangles from client-side buffers. The
 * shader's type uniform tells the two kinds of quad apart, and hsv sets the colour. The method
 * clears the target first and turns off blending, the program and the texture binding at the end.
 */
package app.filter.contour;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.sticker.landmark.GlProgram;
import app.render2.GlUtils2;

public class ContourCurveFilter extends GlProgram {
    /**
     * These initializers run after the GlProgram constructor returns, so they query the program
     * held in programId at that point; a name the program lacks yields -1.
     */
    public int positionLocation = GLES20.glGetAttribLocation(programId, "position");
    public int texCoordLocation = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");

    public ContourCurveFilter() {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;}",
                GlUtils2.loadShaderFromRaw(R.raw.ce_contour_curve_fs), true);
    }

    /**
     * centerX and centerY enter only as the ratio centerY / centerX, which widens the quads
     * horizontally, so a zero centerX makes the widths infinite. diameter sets the half-thickness
     * to one percent of its value in device units.
     */
    public void drawContours(List<List<PointF>> listListCurves, int width, int height, int centerX, int centerY, float diameter, float[] hsvColor) {
        // Clears to transparent black, then enables GL_BLEND with GL_SRC_ALPHA and
        // GL_ONE_MINUS_SRC_ALPHA, so overlapping quads composite by their alpha instead of
        // overwriting one another.
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        GLES20.glClear(16384);
        GLES20.glEnable(3042);
        GLES20.glBlendFunc(770, 771);
        GLES20.glUseProgram(programId);
        setUniformByName("hsv", "4f", hsvColor);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        // Each curve is drawn on its own. A curve with fewer than two points is skipped by both
        // passes, and an empty list leaves only the cleared target.
        for (List<PointF> listCurve : listListCurves) {
            ArrayList listCoords = new ArrayList();
            for (int i = 0; i < listCurve.size(); i++) {
                PointF point = (PointF) listCurve.get(i);
                // Pixel to device coordinates: x 540 of width 1080 gives 0, and y 0 of height 1920
                // gives -1.
                listCoords.add(Float.valueOf((point.x / width * 2.0F) - 1.0F));
                listCoords.add(Float.valueOf((point.y / height * 2.0F) - 1.0F));
            }
            float[] arrEyeCoords = new float[listCoords.size()];
            for (int i = 0; i < listCoords.size(); i++) {
                arrEyeCoords[i] = ((Float) listCoords.get(i)).floatValue();
            }
            int nCoordNum = arrEyeCoords.length;
            int outIdx;
            if (nCoordNum >= 4) {
                // One quad (two triangles) centred on each point
                float[] arrLeftLidSegments = new float[(nCoordNum * 2) * 3];
                // Both arrays hold six two-float vertices per point, which is exactly what the
                // loop below writes.
                float[] arrLeftLidSegmentsTexCoords = new float[(nCoordNum * 2) * 3];
                outIdx = 0;
                for (int i = 0; i < nCoordNum; i += 2) {
                    float x1 = arrEyeCoords[i];
                    float y1 = arrEyeCoords[i + 1];
                    float ofst = 0.01F * diameter;
                    // The half-height is ofst and the half-width is ofst scaled by centerY /
                    // centerX. For example, diameter 10 gives ofst 0.1, and centers 540 and 960
                    // give a half-width of about 0.178.
                    float offsetX = centerY * ofst / centerX;
                    List<PointF> listPoints = Arrays.asList(new PointF(x1 - offsetX, y1 - ofst), new PointF(x1 + offsetX, y1 - ofst), new PointF(x1 - offsetX, y1 + ofst), new PointF(x1 + offsetX, y1 - ofst), new PointF(x1 - offsetX, y1 + ofst), new PointF(x1 + offsetX, y1 + ofst));
                    // Texture coordinates span 0 to 1 over the quad in the same corner order as
                    // the two triangles above, so the shader can tell where inside the quad each
                    // fragment lies.
                    List<PointF> listTexCoordPoints = Arrays.asList(new PointF(0.0F, 0.0F), new PointF(1.0F, 0.0F), new PointF(0.0F, 1.0F), new PointF(1.0F, 0.0F), new PointF(0.0F, 1.0F), new PointF(1.0F, 1.0F));
                    // Position and texture coordinate are written to the same indices, so outIdx
                    // advances by two per vertex in both arrays.
                    for (int j = 0; j < listPoints.size(); j++) {
                        arrLeftLidSegmentsTexCoords[outIdx] = ((PointF) listTexCoordPoints.get(j)).x;
                        int outIdx3 = outIdx + 1;
                        arrLeftLidSegments[outIdx] = ((PointF) listPoints.get(j)).x;
                        arrLeftLidSegmentsTexCoords[outIdx3] = ((PointF) listTexCoordPoints.get(j)).y;
                        arrLeftLidSegments[outIdx3] = ((PointF) listPoints.get(j)).y;
                        outIdx = outIdx3 + 1;
                    }
                }
                // glUniform1f acts on the program in use, so this call must come after
                // glUseProgram. The value 1 marks the per-point pass.
                GLES20.glUniform1f(GLES20.glGetUniformLocation(this.programId, "type"), 1.0F);
                // 5126 is GL_FLOAT and the stride of 8 bytes is two floats, so each attribute
                // reads packed x,y pairs from a client-side buffer.
                GLES20.glVertexAttribPointer(this.texCoordLocation, 2, 5126, false, 8, GlUtils2.toFloatBuffer(arrLeftLidSegmentsTexCoords));
                GLES20.glVertexAttribPointer(this.positionLocation, 2, 5126, false, 8, GlUtils2.toFloatBuffer(arrLeftLidSegments));
                // outIdx is always even, so (outIdx + 1) / 2 is the vertex count. For example,
                // three points write 36 floats and draw 18 vertices as GL_TRIANGLES.
                GLES20.glDrawArrays(4, 0, (outIdx + 1) / 2);
            }
            nCoordNum = arrEyeCoords.length;
            if (nCoordNum >= 4) {
                // One quad per segment, widened along the segment's normal
                float[] arrLidSegments = new float[((nCoordNum / 2) - 1) * 2 * 6 * 2];
                // The draw count below comes from outIdx, not from the array length, so only the
                // vertices the loop writes are drawn.
                float[] arrLidSegmentsTexCoords = new float[((nCoordNum / 2) - 1) * 2 * 6 * 2];
                outIdx = 0;
                // The bound keeps i + 3 in range and pairs each point with the next, so three
                // points give two segments.
                for (int i = 0; i < arrEyeCoords.length - 3; i += 2) {
                    float x1 = arrEyeCoords[i];
                    float y1 = arrEyeCoords[i + 1];
                    float x2 = arrEyeCoords[i + 2];
                    float y2 = arrEyeCoords[i + 3];
                    float k = y2 - y1;
                    float b2 = x2 - x1;
                    // A zero dx or dy is nudged to 0.00001 so that the division by b2 and the
                    // slope ratio stay finite for vertical and horizontal segments.
                    if (b2 == 0.0F) {
                        b2 = 0.00001F;
                    }
                    if (k == 0.0F) {
                        k = 0.00001F;
                    }
                    // norm equals |dx| divided by the segment length, so (-k / b2 * norm, norm) is
                    // a unit normal to the segment whatever the sign of dx.
                    float norm = (float) Math.sqrt(1.0F / (((k * k) / (b2 * b2)) + 1.0F));
                    double scale = diameter * 0.01;
                    float perpY = (float) (norm * scale);
                    // The normal is scaled by one percent of diameter, and its x part also by
                    // centerY / centerX. For example, a horizontal segment with diameter 10 gets
                    // perpY 0.1 and perpX near zero.
                    float perpX = (float) (scale * centerY / centerX * (-k / b2 * norm));
                    // The corners are the two endpoints pushed to either side along the normal,
                    // ordered as two triangles that share a diagonal.
                    List<PointF> listPoints = Arrays.asList(new PointF(x1 + perpX, y1 + perpY), new PointF(x2 + perpX, y2 + perpY), new PointF(x1 - perpX, y1 - perpY), new PointF(x2 + perpX, y2 + perpY), new PointF(x1 - perpX, y1 - perpY), new PointF(x2 - perpX, y2 - perpY));
                    List<PointF> listTexCoordPoints = Arrays.asList(new PointF(0.0F, 0.0F), new PointF(1.0F, 0.0F), new PointF(0.0F, 1.0F), new PointF(1.0F, 0.0F), new PointF(0.0F, 1.0F), new PointF(1.0F, 1.0F));
                    for (int j = 0; j < listPoints.size(); j++) {
                        arrLidSegmentsTexCoords[outIdx] = ((PointF) listTexCoordPoints.get(j)).x;
                        int outIdx3 = outIdx + 1;
                        arrLidSegments[outIdx] = ((PointF) listPoints.get(j)).x;
                        arrLidSegmentsTexCoords[outIdx3] = ((PointF) listTexCoordPoints.get(j)).y;
                        arrLidSegments[outIdx3] = ((PointF) listPoints.get(j)).y;
                        outIdx = outIdx3 + 1;
                    }
                }
                // The value 0 marks the per-segment pass for the shader.
                GLES20.glUniform1f(GLES20.glGetUniformLocation(this.programId, "type"), 0.0F);
                GLES20.glVertexAttribPointer(this.texCoordLocation, 2, 5126, false, 8, GlUtils2.toFloatBuffer(arrLidSegmentsTexCoords));
                GLES20.glVertexAttribPointer(this.positionLocation, 2, 5126, false, 8, GlUtils2.toFloatBuffer(arrLidSegments));
                GLES20.glDrawArrays(4, 0, (outIdx + 1) / 2);
            }
        }
        // Restores state for later passes: attributes off, no 2D texture bound, blending off and
        // no program in use.
        GLES20.glDisableVertexAttribArray(this.positionLocation);
        GLES20.glDisableVertexAttribArray(this.texCoordLocation);
        GLES20.glBindTexture(3553, 0);
        GLES20.glDisable(3042);
        GLES20.glUseProgram(0);
    }
}
