/*
 * Runs a blur shader from raw resources over one texture; drawBoxBlur5 binds it to unit 0 and sets
 * the horizontal and vertical sample offsets before drawing.
 */
package app.sticker.landmark;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.render2.GlUtils2;

public class BoxBlur5Filter extends GlProgram {

    public BoxBlur5Filter() {
        super(GlUtils2.loadShaderFromRaw(R.raw.box_blur_5_vs), GlUtils2.loadShaderFromRaw(R.raw.box_blur_5_fs), true);
        // no uniforms cached in ctor
    }

    public void drawBoxBlur5(int texId, float offsetW, float offsetH) {
        GLES20.glUseProgram(this.programId);
        bindTexture("inputImageTexture", texId, 0);
        // Both offsets go in as single floats with no scaling here.
        setUniformByName("texBlurWidthOffset", "1f", offsetW);
        setUniformByName("texBlurHeightOffset", "1f", offsetH);
        super.draw();
    }
}
