/*
 * Combines three textures under a strength uniform. Every input is bound directly in draw, with no
 * state kept between calls.
 */
package app.beauty.filter;

import android.opengl.GLES20;

import app.render2.GlUtils2;
import app.sticker.landmark.GlProgram;

import com.cherisher.beauty.camera.videocall.R;

public class ThreeInputStrengthFilter extends GlProgram {
    public ThreeInputStrengthFilter() {
        super(
                "precision highp float;\nattribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;}", GlUtils2.loadShaderFromRaw(R.raw.mdoifcne), true
        );
    }

    /**
     * The textures are bound to units 0, 1 and 2 in argument order. The strength is uploaded as a
     * float uniform before drawing.
     */
    public void draw(int textureId, int blurId, int myDict, float strenth) {
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId,0);
        bindTexture("inputImageTexture2", blurId,1);
        bindTexture("inputImageTexture3", myDict,2);
        setUniformByName("strength", "1f", strenth);
        super.draw();
    }

}
