/*
 * Pairs the nine-sample blur vertex shader with an alpha fragment shader; drawBoxBlur9 binds the
 * input to unit 0, sets the width and height offsets and draws.
 */
package app.sticker.landmark;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.render2.GlUtils2;

public class BoxBlur9AlphaFilter extends GlProgram {

    public BoxBlur9AlphaFilter() {
        super(
                GlUtils2.loadShaderFromRaw(R.raw.box_blur_9_vs),
                GlUtils2.loadShaderFromRaw(R.raw.box_blur_alpha_fs),
                true);
    }

    public void drawBoxBlur9(int texId, float offsetW, float offsetH) {
        GLES20.glUseProgram(this.programId);
        bindTexture("inputImageTexture", texId, 0);
        // The uniform names match BoxBlur5Filter, so both filters take offsets in the same form.
        setUniformByName("texBlurWidthOffset", "1f", offsetW);
        setUniformByName("texBlurHeightOffset", "1f", offsetH);
        super.draw();
    }
}
