/*
 * Brightens both eyes in two render passes over pooled textures. The first pass draws a mask with
 * EyeBrightenMaskFilter from eye centers at landmarks 74 and 77, with radii from their distances
 * to landmarks 73 and 76. The second pass runs this program over the input and that mask, using
 * the brighten level and the same centers and radii. The mask and the input are then released and
 * the new texture is returned, so the caller gives up the input.
 */
package app.sticker.landmark;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.face.geom.FaceUtils;
import app.camera.controller.RenderTargetPool;
import e.c.p.l.texture.GLTexture;
import app.render2.GlUtils2;

public class EyeBrightenFilter extends GlProgram {
    /**
     * Index 0 is the left radius and index 1 the right, each 0.9 of the landmark distance.
     */
    public final float[] eyeRadii = new float[2];
    public final float[] rightEyeCenter = new float[2];
    public float brightenLevel;
    /**
     * Left center x,y followed by right center x,y, in 0..1 texture space.
     */
    public final float[] eyePoints = new float[4];
    public final EyeBrightenMaskFilter maskFilter;

    public final float[] leftEyeCenter = new float[2];

    public EyeBrightenFilter() {
        super(
                "precision highp float;\n" +
                        "attribute vec4 position;\n" +
                        "attribute vec2 inputTextureCoordinate;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "uniform mat4 vertexMatrix;\n" +
                        "uniform mat4 textureMatrix;\n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = vertexMatrix * position;\n" +
                        "    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;}",
                GlUtils2.loadShaderFromRaw(R.raw.eye_brighten_fs),
                true);
        this.maskFilter = new EyeBrightenMaskFilter();
    }

    @Override
    public void release() {
        super.release();
        this.maskFilter.release();
    }

    @Override
    public void setVertexCoords(float[] positions, float[] coords) {
        super.setVertexCoords(positions, coords);
        this.maskFilter.setVertexCoords(positions, coords);
    }

    public GLTexture applyEyeBrighten(GLTexture input, float[] landmarks) {
        float[] points = this.eyePoints;
        PointF point = this.getLandmarkPoint(landmarks, 74);
        points[0] = point.x;
        points[1] = point.y;

        point = this.getLandmarkPoint(landmarks, 77);
        points[2] = point.x;
        points[3] = point.y;

        // Example: landmark 74 at (0.2, 0.1) and landmark 73 at (0.1, 0.1) map to (0.6, 0.55) and
        // (0.55, 0.55), and a distance of 0.05 gives a radius of 0.045.
        float leftRadius = FaceUtils.distanceBetween(this.getLandmarkPoint(landmarks, 74), this.getLandmarkPoint(landmarks, 73));
        float rightRadius = FaceUtils.distanceBetween(this.getLandmarkPoint(landmarks, 77), this.getLandmarkPoint(landmarks, 76));
        float[] radii = this.eyeRadii;
        radii[0] = leftRadius * 0.9F;
        radii[1] = rightRadius * 0.9F;
        GLTexture maskTexture = RenderTargetPool.getInstance().createTexture(input.width, input.height);
        RenderTargetPool.getInstance().attachTexture(maskTexture);
        EyeBrightenMaskFilter mask = this.maskFilter;
        int width = input.width;
        int height = input.height;
        if (mask == null) {
            throw null;
        } else {
            // Clears to transparent black (16384 is GL_COLOR_BUFFER_BIT), so only the drawn eye
            // regions carry value in the mask.
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            GLES20.glClear(16384);
            GLES20.glUseProgram(mask.programId);
            GLES20.glUniformMatrix4fv(mask.texMatrixUniform, 1, false, GlUtils2.identityMatrix, 0);
            GLES20.glUniformMatrix4fv(mask.vertexMatrixUniform, 1, false, GlUtils2.identityMatrix, 0);
            GLES20.glEnableVertexAttribArray(mask.positionAttrib);
            // 5126 is GL_FLOAT, and the 8-byte stride is two floats per vertex, read from the
            // pool's shared quad buffers.
            GLES20.glVertexAttribPointer(mask.positionAttrib, 2, 5126, false, 8, RenderTargetPool.vertexBuffer);
            GLES20.glEnableVertexAttribArray(mask.texCoordAttrib);
            GLES20.glVertexAttribPointer(mask.texCoordAttrib, 2, 5126, false, 8, RenderTargetPool.texCoordBuffer);
            float[] resolution = new float[2];
            resolution[0] = (float) width;
            resolution[1] = (float) height;
            // clear, put and position(0) rewind the buffer so GL reads from its start instead of
            // past the data just written.
            mask.resolutionBuffer.clear();
            mask.resolutionBuffer.put(resolution);
            mask.resolutionBuffer.position(0);
            GLES20.glUniform2fv(mask.resolutionUniform, 1, mask.resolutionBuffer);
            float[] centers = this.eyePoints;
            mask.eyeDataBuffer.clear();
            mask.eyeDataBuffer.put(centers);
            mask.eyeDataBuffer.position(0);
            // The count centers.length / 2 sends two vec2 centers, and two radii follow.
            GLES20.glUniform2fv(mask.eyeCenterUniform, centers.length / 2, mask.eyeDataBuffer);
            radii = this.eyeRadii;
            GLES20.glUniform1fv(mask.eyeRadiusUniform, radii.length, radii, 0);
            // Mode 5 is GL_TRIANGLE_STRIP, drawing the four-vertex quad.
            GLES20.glDrawArrays(5, 0, 4);
            GLES20.glDisableVertexAttribArray(mask.positionAttrib);
            GLES20.glDisableVertexAttribArray(mask.texCoordAttrib);
            GLES20.glBindTexture(3553, 0);
            GLES20.glUseProgram(0);
            GLES20.glGetError();
            // The mask is unbound before the second pass reads it as a texture.
            RenderTargetPool.getInstance().unbindFramebuffer();
            GLTexture output = RenderTargetPool.getInstance().createTexture(input.width, input.height);
            RenderTargetPool.getInstance().attachTexture(output);
            int inputTextureId = input.textureId;
            int maskTextureId = maskTexture.textureId;
            float widthF = input.width;
            float heightF = input.height;
            float brighten = this.brightenLevel;
            GLES20.glUseProgram(this.programId);
            this.bindTexture("inputImageTexture", inputTextureId, 0);
            this.bindTexture("inputImageTexture2", maskTextureId, 1);
            this.setUniformByName("width", "1f", widthF);
            this.setUniformByName("height", "1f", heightF);
            this.setUniformByName("radius1", "1f", this.eyeRadii[0]);
            this.setUniformByName("radius2", "1f", this.eyeRadii[1]);
            this.setUniformByName("brighten", "1f", brighten);
            // setUniformByName takes a two-element array, so each center is copied out of
            // eyePoints.
            float[] center = this.leftEyeCenter;
            center[0] = this.eyePoints[0];
            center[1] = this.eyePoints[1];
            center = this.rightEyeCenter;
            center[0] = this.eyePoints[2];
            center[1] = this.eyePoints[3];
            this.setUniformByName("center1", "2f", this.leftEyeCenter);
            this.setUniformByName("center2", "2f", this.rightEyeCenter);
            super.draw();
            RenderTargetPool.getInstance().unbindFramebuffer();
            if (RenderTargetPool.getInstance().framebuffer == null) {
                throw null;
            } else {
                // The mask is released only after the second draw has read it; the input is
                // released last and must not be used by the caller afterwards.
                maskTexture.release();
                if (RenderTargetPool.getInstance().framebuffer == null) {
                    throw null;
                } else {
                    input.release();
                    return output;
                }
            }
        }
    }

    public PointF getLandmarkPoint(float[] landmarks, int index) {
        // Shifting left by one doubles the index to reach the x,y pair; the mapping matches
        // EyeBagRenderer's.
        index <<= 1;
        return new PointF(landmarks[index] * 0.5F + 0.5F, landmarks[index + 1] * 0.5F + 0.5F);
    }
}
