/*
 * Runs a given fragment shader on the advancing base clock, with amount fixed at 0.16 and speed at
 * 0.2 on every draw.
 */
package e.c.p.l.m1.effect.shader;

import android.opengl.GLES20;

public class PulseEffect extends TimedShaderEffect {
    public int amountLocation;
    public int speedLocation;

    public PulseEffect(String s) {
        super(s);
    }

    @Override
    public void fetchLocations() {
        super.fetchLocations();
        amountLocation = GLES20.glGetUniformLocation(programId, "amount");
        speedLocation = GLES20.glGetUniformLocation(programId, "speed");
    }

    @Override
    public void onPreDraw() {
        // Calling the base first sends and advances the clock before the fixed values are set.
        super.onPreDraw();
        setUniform(amountLocation, "1f", 0.16f);
        setUniform(speedLocation, "1f", 0.2f);


    }
}
