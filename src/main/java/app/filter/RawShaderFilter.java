/*
 * Runs one full-screen shader pass. The first applyTo builds the program and caches its locations,
 * and later calls reuse it. release deletes the program and zeroes programId, so the next applyTo
 * builds it again; every call needs the same current GL context.
 */
package app.filter;

import android.opengl.GLES20;

import app.render2.GlUtils2;

import java.nio.FloatBuffer;

/**
 * A program built from two raw shader resources on first use. applyTo draws the input texture
 * (unit 0) over the full quad into the bound target; subclasses look up their uniforms in
 * initLocations and upload per-draw data in updateCurveTexture.
 */
public class RawShaderFilter {
    public final int vertexRawId;
    public final int fragmentRawId;
    /**
     * Zero means the program is not built yet; applyTo checks this before drawing.
     */
    public int programId = 0;
    public int positionLocation;
    public int texCoordLocation;
    public int textureLocation;
    /**
     * Output width and height in pixels, uploaded as texelSize when both are set.
     */
    public float[] outputSize = new float[2];
    /**
     * The four corners go in strip order bottom-left, bottom-right, top-left, top-right, matching
     * texCoords so the image is not flipped.
     */
    public final FloatBuffer positions = GlUtils2.toFloatBuffer(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
    public final FloatBuffer texCoords = GlUtils2.toFloatBuffer(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});

    public RawShaderFilter(int vertexRawId, int fragmentRawId) {
        this.vertexRawId = vertexRawId;
        this.fragmentRawId = fragmentRawId;
    }

    /**
     * Runs once, right after linking; overrides can look up extra uniforms here alongside these
     * three.
     */
    public void initLocations() {
        positionLocation = GLES20.glGetAttribLocation(programId, "position");
        texCoordLocation = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        textureLocation = GLES20.glGetUniformLocation(programId, "inputImageTexture");
    }

    public void updateCurveTexture() {
    }

    public void applyTo(int textureId) {
        if (programId == 0) {
            programId = GlUtils2.createProgram(GlUtils2.loadShaderFromRaw(vertexRawId), GlUtils2.loadShaderFromRaw(fragmentRawId));
            initLocations();
        }
        GLES20.glUseProgram(programId);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureLocation, 0);
        // For a 720x1280 output this uploads (1/720, 1/1280). The location is looked up on each
        // draw, and a shader without texelSize gets -1, which GL ignores.
        if (outputSize[0] > 0 && outputSize[1] > 0) {
            GLES20.glUniform2f(GLES20.glGetUniformLocation(programId, "texelSize"), 1f / outputSize[0], 1f / outputSize[1]);
        }
        updateCurveTexture();
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, positions);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Disabling the arrays afterwards keeps these client-side arrays from staying attached to
        // the attribute slots when another program draws.
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
    }

    /**
     * min is applied last, so clamp(1.5, 0, 1) gives 1, and a range with min above max returns
     * min.
     */
    public final float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public void release() {
        if (programId != 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }
    }
}
