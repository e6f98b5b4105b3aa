/*
 * Uses the nine-sample blur vertex shader with a difference fragment shader over two textures;
 * drawBoxDiff binds them to units 0 and 1, sets the sample offsets and draws once.
 */
package app.sticker.landmark;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.render2.GlUtils2;

public class BoxDiffFilter extends GlProgram {

    public BoxDiffFilter() {
        super(
                GlUtils2.loadShaderFromRaw(R.raw.box_blur_9_vs),
                GlUtils2.loadShaderFromRaw(R.raw.box_diff_fs),
                true);
        // no uniforms cached in ctor
    }

    public void drawBoxDiff(int texId1, int texId2, float offsetW, float offsetH) {
        GLES20.glUseProgram(this.programId);
        // Order matters: texId1 feeds inputImageTexture and texId2 feeds inputImageTexture2.
        bindTexture("inputImageTexture", texId1, 0);
        bindTexture("inputImageTexture2", texId2, 1);
        setUniformByName("texBlurWidthOffset", "1f", offsetW);
        setUniformByName("texBlurHeightOffset", "1f", offsetH);
        super.draw();
    }
}
