/*
 * Adjusts exposure and gamma of one texture in a single shader pass. It is built like the other
 * single-input filters: an inline matrix-driven vertex shader plus a fragment shader from a raw
 * resource. render activates the program, binds the input to unit 0, uploads both values and
 * draws.
 */
package app.gl.filter;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.sticker.landmark.GlProgram;
import app.render2.GlUtils2;

public class ExposureGammaFilter extends GlProgram {
    /**
     * Both start at 0 and are read on every render, so changes take effect on the next draw.
     */
    public float exposure = 0;
    public float gamma = 0;

    public ExposureGammaFilter() {
        super("precision highp float;\n" +
                "attribute vec4 position;\n" +
                "attribute vec2 inputTextureCoordinate;\n" +
                "varying vec2 textureCoordinate;\n"+
                "uniform mat4 vertexMatrix;\n" +
                "uniform mat4 textureMatrix;\n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = vertexMatrix * position;\n" +
                "    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;" +
                "}",

                GlUtils2.loadShaderFromRaw(R.raw.ljtfbipw), true
        );
    }

    public void render(int tex) {
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", tex, 0);

        // Uniforms are set after glUseProgram because uniform calls act on the program in use.
        setUniformByName("exposure", "1f", exposure);
        setUniformByName("gamma", "1f", gamma);

        super.draw();
    }
}
