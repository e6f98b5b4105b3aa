/*
 * Converts the input to grayscale with a fixed shader pair and no uniforms of its own.
 */
package app.filter.kira2;

import com.cherisher.beauty.camera.videocall.R;

import app.sticker.landmark.GlProgram;

public class GrayScaleFilter extends GlProgram {
    public GrayScaleFilter() {
        super(R.raw.kira_default_vs, R.raw.kira_gray_scale_fs);
    }
}
