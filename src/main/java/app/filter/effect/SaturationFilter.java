/*
 * Adjusts image saturation on the GPU. render turns the first parameter into a saturation factor
 * and hands it to drawWithSaturation, which activates the program, binds the input texture to unit
 * 0, sets the saturation uniform and draws. The vertex shader applies the vertex and texture
 * matrices, and the fragment shader is loaded from a raw resource.
 */
package app.filter.effect;

import android.opengl.GLES20;

import androidx.annotation.NonNull;

import app.render2.GlUtils2;

import com.cherisher.beauty.camera.videocall.R;

public class SaturationFilter extends GlslFilter {
    public SaturationFilter() {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;}",
                GlUtils2.loadShaderFromRaw(R.raw.filter_saturation_fs), true);
    }

    /**
     * params must hold at least one value, because an empty array throws before any GL call is
     * made.
     */
    @Override
    public void render(int textureId, @NonNull float[] params, int width, int height) {
        // Maps params[0] from [-1, 1] to a saturation of [0.5, 1.5]
        float saturation = (params[0] + 1f) / 2f + 0.5f;
        drawWithSaturation(textureId, saturation);
    }

    /**
     * Takes a ready factor, so callers can skip the parameter mapping in render. It uses the
     * programId that the GlslFilter constructor set up.
     */
    public void drawWithSaturation(int textureId, float saturation) {
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture",textureId, 0);
        setUniformByName("saturation", "1f", saturation);
        super.draw();
    }
}
