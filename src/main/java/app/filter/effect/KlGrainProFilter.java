package app.filter.effect;

import android.opengl.GLES20;

import androidx.annotation.NonNull;

import app.sticker.landmark.GlProgram;

/**
 * Grain of the input image; the whole params array goes to the shader as uParams and the output size as uSize.
 */
public class KlGrainProFilter extends GlslFilter {
    public KlGrainProFilter() {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;}",
                GlProgram.loadEncryptedShader("shader/glsl/kl_grain_pro_fs"), true);
    }

    @Override
    public void render(int textureId, @NonNull float[] params, int width, int height) {
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        setUniformByName("uParams", "1fv", params);
        setUniformByName("uSize", "2f", new float[]{width, height});
        super.draw();
    }
}
