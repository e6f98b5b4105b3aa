/*
 * Stores a strength value and sends it as a float uniform on each render, after binding the two
 * input textures to units 0 and 1. The buffers passed to render replace the inherited ones, and
 * then the inherited draw runs.
 */
package app.filter.effect;

import android.opengl.GLES20;

import app.sticker.landmark.GlProgram;

import java.nio.FloatBuffer;

/**
 * Mixes the image (unit 0) with a second texture (unit 1) at the set strength, drawing the quad
 * from the given position and texture-coordinate buffers.
 */
public class VibranceFilter extends GlProgram {
    /**
     * This value is read only inside render, so a change takes effect on the next frame; it starts
     * at 0.
     */
    public float strength = 0f;

    public VibranceFilter() {
        // The inline vertex shader multiplies each vertex by vertexMatrix and each texture
        // coordinate by textureMatrix, and keeps only xy for the fragment stage.
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;}",
                GlProgram.loadEncryptedShader("shader/glsl/vibrance_fs"), true);
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    public void render(int textureId, int textureId2, FloatBuffer positions, FloatBuffer texCoords) {
        positionBuffer = positions;
        texCoordBuffer = texCoords;
        // The program has to be current before the sampler and uniform calls below, because those
        // apply to whichever program is in use.
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        bindTexture("inputImageTexture2", textureId2, 1);
        setUniformByName("strength", "1f", strength);
        super.draw();
    }
}
