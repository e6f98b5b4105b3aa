/*
 * Renders one direction of a separable blur per call, with offsets in texture units;
 * NasolabialFilter.blurMask passes one non-zero offset per pass, vertical first then horizontal.
 */
package app.sticker.landmark;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.render2.GlUtils2;

public class GaussianBlurProgram extends GlProgram {

    public GaussianBlurProgram() {
        super(GlUtils2.loadShaderFromRaw(R.raw.gaussian_blur_2_vs),
                GlUtils2.loadShaderFromRaw(R.raw.gaussian_blur_2_fs),
                true);
    }

    public void drawBlur(int textureId, float texelWidth, float texelHeight) {
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        setUniformByName("texelWidthOffset", "1f", texelWidth);
        setUniformByName("texelHeightOffset", "1f", texelHeight);
        super.draw();
    }
}
