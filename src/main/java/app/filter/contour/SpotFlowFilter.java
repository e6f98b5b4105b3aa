/*
 * Builds a program from its own raw vertex and fragment shaders and adds no drawing logic, leaving
 * drawing to inherited GlProgram members.
 */
package app.filter.contour;

import com.cherisher.beauty.camera.videocall.R;

import app.sticker.landmark.GlProgram;
import app.render2.GlUtils2;

public class SpotFlowFilter extends GlProgram {

    public SpotFlowFilter() {
        super(GlUtils2.loadShaderFromRaw(R.raw.around_spot_flow_vs),
                GlUtils2.loadShaderFromRaw(R.raw.around_spot_flow_fs),
                true);
    }
}
