/*
 * Changes the colour saturation of one texture in a single shader pass. It uses the same inline
 * matrix-driven vertex shader as the other single-input filters and a fragment shader from a raw
 * resource. render activates the program, binds the input on unit 0, uploads saturation and draws.
 */
package app.gl.filter;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.sticker.landmark.GlProgram;
import app.render2.GlUtils2;

public class SaturationFilter extends GlProgram {
    /**
     * Read on every render, so a change applies to the next draw; 1.0 is the starting value.
     */
    public float saturation = 1.0f;

    public SaturationFilter() {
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

                GlUtils2.loadShaderFromRaw(R.raw.filter_saturation_fs), true
        );
    }

    public void render(int tex) {
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", tex, 0);

        setUniformByName("saturation", "1f", saturation);

        super.draw();
    }
}
