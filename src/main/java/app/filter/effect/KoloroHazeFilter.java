/*
 * Combines two textures in one draw through the fragment shader read from
 * shader/glsl/koloro_haze_fs. renderWithTexture2 binds the first as inputImageTexture and the
 * second as inputImageTexture2, then draws with params as uParams. Unlike the GlslFilter effects,
 * it sets no uSize.
 */
package app.filter.effect;

import android.opengl.GLES20;

import app.sticker.landmark.GlProgram;

/**
 * Blends the image (unit 0) with its haze mask (unit 1); params goes to the shader as uParams.
 */
public class KoloroHazeFilter extends GlProgram {
    public KoloroHazeFilter() {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;}",
                GlProgram.loadEncryptedShader("shader/glsl/koloro_haze_fs"), true);
    }

    public void renderWithTexture2(int textureId, int textureId2, float[] params) {
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        // The second texture goes to unit 1 so that it does not replace the first one, which is
        // bound on unit 0.
        bindTexture("inputImageTexture2", textureId2, 1);
        setUniformByName("uParams", "1fv", params);
        super.draw();
    }
}
