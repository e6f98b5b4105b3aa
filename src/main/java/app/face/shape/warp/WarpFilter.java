/*
 * Defines a GL program built from the base vertex shader and the warp fragment shader, adding
 * nothing beyond what GlProgram provides.
 */
package app.face.shape.warp;

import com.cherisher.beauty.camera.videocall.R;

import app.render2.GlUtils2;
import app.sticker.landmark.GlProgram;

public class WarpFilter extends GlProgram
{

    public WarpFilter() {
        super(
            GlUtils2.loadShaderFromRaw(R.raw.base_vs),
            GlProgram.withFloatHalfDefine(GlUtils2.loadShaderFromRaw(R.raw.warp_fs)),
            true
        );
    }

}
