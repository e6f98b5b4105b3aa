/*
 * Runs one full-frame pass over a texture on unit 0 with the fisheye fragment resource. The convex
 * flag sets the sign of trigger, and the public intensity field sets its strength.
 */
package app.filter.distort;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.sticker.landmark.GlProgram;
import app.render2.GlUtils2;

public class FisheyeFilter extends GlProgram {
    public float intensity;

    public FisheyeFilter() {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;}",
                GlUtils2.loadShaderFromRaw(R.raw.ce_fisheye_fs), true);
        // The default strength is 1. Callers may change intensity between calls because each
        // render reads it again.
        this.intensity = 1.0f;
    }

    public void renderFisheye(int texColor, boolean convex) {
        GLES20.glUseProgram(programId);
        // When convex is true, trigger is sent as 1; when it is false, trigger is sent as -1.
        setUniformByName("trigger", "1f", convex ? 1.0F : -1.0F);
        setUniformByName("intensity", "1f", this.intensity);
        bindTexture("texture", texColor, 0);
        super.draw();
    }
}
