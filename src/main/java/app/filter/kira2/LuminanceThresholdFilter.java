/*
 * Draws a full quad through a luminance threshold shader. Two thresholds and ten ring sample
 * offsets come from a caller-supplied params array, which is also uploaded whole as uParams. draw
 * binds the program, runs onPreDraw, uploads params and feeds the quad from shared
 * RenderTargetPool buffers. Afterwards it unbinds both the program and the texture.
 */
package app.filter.kira2;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.camera.controller.RenderTargetPool;
import app.sticker.landmark.GlProgram;

public class LuminanceThresholdFilter extends GlProgram {

    public int threshold1Handle;
    public int threshold2Handle;
    public int[] offsetHandles;
    /**
     * Read as params[0] (first threshold, inverted), params[1] (ring radius in pixels) and
     * params[2] (eased second threshold), so it needs at least three entries once width and height
     * are positive.
     */
    public float[] params;
    public float width = 1.0f;
    public float height = 1.0f;

    public LuminanceThresholdFilter() {
        super(R.raw.base_vs, R.raw.lumthreshold_fs);
    }

    @Override
    public void draw() {
        GLES20.glUseProgram(programId);
        onPreDraw();
        if (params != null && params.length > 0) {
            setUniformByName("uParams", "1fv", params);
        }
        GLES20.glEnableVertexAttribArray(positionLoc);
        // Both attributes use two floats per vertex with an 8-byte stride.
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 8, RenderTargetPool.texCoordBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 8, RenderTargetPool.flippedTexCoordBuffer);
        // Four vertices as a triangle strip cover the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    @Override
    public void onPreDraw() {
        float[] fArr = this.params;
        // With null params or a non-positive size, the uniforms keep their previous values.
        if (fArr != null && !(this.width <= 0.0f) && !(this.height <= 0.0f)) {
            float f = fArr[0];
            float f2 = fArr[1];
            // Example: params[2] = 0.5 gives 1 − 0.25 = 0.75.
            float f1 = 1.0f - ((float) Math.pow(1.0f - fArr[2], 2.0d));
            GLES20.glUniform1f(this.threshold1Handle, 1.0f - f);
            GLES20.glUniform1f(this.threshold2Handle, f1);
            float f3 = 1.0f / this.width;
            float f4 = 1.0f / this.height;
            // Ten sample offsets evenly spaced on a circle of radius params[1]
            for (int i = 0; i < 10; i++) {
                float f5 = ((float) i) * 6.2831855f / 10.0f;
                // The radius is in pixels and is scaled by 1/width and 1/height into texture
                // units; i = 0 gives (0, params[1] / height).
                GLES20.glUniform2f(this.offsetHandles[i], ((float) Math.sin(f5)) * f2 * f3, ((float) Math.cos(f5)) * f2 * f4);
            }
        }
    }

    @Override
    public void init(String str, String str2) {
        super.init(str, str2);
        this.threshold1Handle = GLES20.glGetUniformLocation(this.programId, "threshold1");
        this.threshold2Handle = GLES20.glGetUniformLocation(this.programId, "threshold2");
        this.offsetHandles = new int[10];
        for (int i = 0; i < 10; i++) {
            // The shader must declare uniforms d0 through d9 to match the loop in onPreDraw.
            this.offsetHandles[i] = getUniformLoc("d" + i);
        }
    }
}
