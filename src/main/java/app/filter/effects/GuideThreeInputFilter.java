/*
 * Draws one full-frame pass over three textures on units 0, 1 and 2 with the guide_q fragment
 * resource. Parameter order fixes which texture lands on which sampler, so callers must pass the
 * textures in the order the shader expects.
 */
package app.filter.effects;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.sticker.landmark.GlProgram;
import app.render2.GlUtils2;

public class GuideThreeInputFilter extends GlProgram {
    public GuideThreeInputFilter() {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;}",
                GlUtils2.loadShaderFromRaw(R.raw.guide_q_fs), true);
    }

    public void renderThreeInputs(int tex1, int tex2, int tex3) {
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", tex1, 0);
        bindTexture("inputImageTexture2", tex2, 1);
        bindTexture("inputImageTexture3", tex3, 2);
        super.draw();
    }
}
