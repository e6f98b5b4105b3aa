/*
 * Draws one full-frame pass that reads a top texture on unit 0 and a bottom texture on unit 1. How
 * the output is divided between the two is decided by the fragment shader resource, since no
 * uniforms besides the samplers are set.
 */
package app.filter.contour;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.sticker.landmark.GlProgram;
import app.render2.GlUtils2;

public class SplitTopBottomFilter extends GlProgram {
    public SplitTopBottomFilter() {
        // The shared inline vertex shader places the quad through vertexMatrix and maps sampling
        // through textureMatrix.
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;}",
                GlUtils2.loadShaderFromRaw(R.raw.ce_split_top_bottom_fs), true);
    }

    public void renderSplitTopBottom(int texTop, int texBottom) {
        GLES20.glUseProgram(programId);
        bindTexture("topTexture", texTop, 0);
        bindTexture("bottomTexture", texBottom, 1);
        super.draw();
    }
}
