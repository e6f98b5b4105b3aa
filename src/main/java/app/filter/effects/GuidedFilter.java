/*
 * Draws one full-frame pass over an input texture and a guide texture with the guide_a fragment
 * resource. It uploads the public epsilon value on every call, so changes take effect at the next
 * render.
 */
package app.filter.effects;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.sticker.landmark.GlProgram;
import app.render2.GlUtils2;

public class GuidedFilter extends GlProgram {
    /**
     * The default is 0.01. The value is read at each render.
     */
    public float epsilon = 0.01F;
    /**
     * This is resolved once as a field initializer, which Java runs after the GlProgram
     * constructor, so it looks up eps in the program built there.
     */
    public final int epsilonLocation = GLES20.glGetUniformLocation(programId, "eps");

    public GuidedFilter() {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;}",
                GlUtils2.loadShaderFromRaw(R.raw.guide_a_fs), true);
    }

    public void renderGuided(int tex1, int texGuide) {
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", tex1, 0);
        bindTexture("inputImageTexture2", texGuide, 1);
        // glUniform1f writes to the program in use, so this call must come after glUseProgram
        // above.
        GLES20.glUniform1f(epsilonLocation, epsilon);
        super.draw();
    }
}
