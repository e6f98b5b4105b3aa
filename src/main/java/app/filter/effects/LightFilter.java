/*
 * Draws one full-frame pass over four textures on units 0 to 3, named by the parameters as input,
 * matte, highlight and overlay. The matte and highlight are weighted by two caller-supplied
 * intensities.
 */
package app.filter.effects;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.sticker.landmark.GlProgram;
import app.render2.GlUtils2;

public class LightFilter extends GlProgram {
    public LightFilter() {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;}",
                GlUtils2.loadShaderFromRaw(R.raw.light_fs), true);
    }

    public void renderLight(
        int texInput, int texMatte, int texHighlight, int texOverlay, float matteIntensity,
        float highlightIntensity) {
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", texInput, 0);
        bindTexture("inputImageTexture2", texMatte, 1);
        bindTexture("inputImageTexture3", texHighlight, 2);
        bindTexture("inputImageTexture4", texOverlay, 3);
        // Both intensities are sent as plain floats on each call. Nothing here clamps them, so any
        // range is left to the caller or the shader.
        setUniformByName("matteIntensity", "1f", matteIntensity);
        setUniformByName("highlightIntensity", "1f", highlightIntensity);
        super.draw();
    }
}
