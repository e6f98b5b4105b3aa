/*
 * Draws one full-frame pass that combines an input texture on unit 0 with a mean texture on unit
 * 1, using the guide_b fragment resource. No other uniforms are set, so everything beyond the two
 * textures lives in that shader.
 */
package app.filter.effects;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.sticker.landmark.GlProgram;
import app.render2.GlUtils2;

public class GuideBlendFilter extends GlProgram {
    public GuideBlendFilter() {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;}",
                GlUtils2.loadShaderFromRaw(R.raw.guide_b_fs), true);
    }

    public void renderBlend(int texInput, int texMean) {
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", texInput, 0);
        bindTexture("inputImageTexture2", texMean, 1);
        super.draw();
    }
}
