/*
 * Runs a wrinkle fragment shader behind the common pass-through vertex stage over three textures.
 * drawWrinkle binds mainTex to unit 0 and the other two textures to units 1 and 2, then draws. The
 * init override only calls the base version.
 */
package app.sticker.landmark;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.render2.GlUtils2;

public class WrinkleFilter extends GlProgram {

    public WrinkleFilter() {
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
                GlUtils2.loadShaderFromRaw(R.raw.wrinkle_fs),
                true);
    }

    @Override
    public void init(String vertexSource, String fragmentSource) {
        super.init(vertexSource, fragmentSource);
    }

    public void drawWrinkle(int mainTex, int mask1Tex, int mask2Tex) {
        GLES20.glUseProgram(this.programId);
        // The argument order fixes the units: mainTex feeds inputImageTexture, mask1Tex feeds
        // inputImageTexture2 and mask2Tex feeds inputImageTexture3.
        bindTexture("inputImageTexture", mainTex, 0);
        bindTexture("inputImageTexture2", mask1Tex, 1);
        bindTexture("inputImageTexture3", mask2Tex, 2);
        super.draw();
    }
}
