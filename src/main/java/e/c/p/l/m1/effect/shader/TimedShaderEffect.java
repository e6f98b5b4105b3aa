/*
 * Base for the shader effects: it pairs a shared raw vertex shader with a given fragment shader
 * and supplies a per-instance clock in iTime.
 */
package e.c.p.l.m1.effect.shader;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.sticker.landmark.GlProgram;
import app.render2.GlUtils2;

public class TimedShaderEffect extends GlProgram {
    public int timeLocation;
    public float time;

    public TimedShaderEffect(String shaderFrag) {
        super(GlUtils2.loadShaderFromRaw(R.raw.base_vs), shaderFrag, true);
    }

    @Override
    public void fetchLocations() {
        super.fetchLocations();
        timeLocation = GLES20.glGetUniformLocation(programId, "iTime");
    }

    @Override
    public void onPreDraw() {
        // The value sent is the one from before the step, so the first draw sees 0; at 0.02 per
        // draw, 50 draws make one full cycle.
        setUniform(timeLocation, "1f", time);
        // Advance the animation clock, wrapping within [0, 1)
        time += 0.02f;
        time %= 1.0f;
    }
}
