/*
 * Runs a given fragment shader with amount 0.0021 and saturation 0.7. The base onPreDraw is not
 * called, so the clock is held at 0 and never advances.
 */
package e.c.p.l.m1.effect.shader;

import android.opengl.GLES20;

public class SaturationEffect extends TimedShaderEffect {

    public int amountLocation;
    public int saturationLocation;

    public SaturationEffect(String s) {
        super(s);
    }

    @Override
    public void fetchLocations() {
        super.fetchLocations();
        amountLocation = GLES20.glGetUniformLocation(programId, "amount");
        saturationLocation = GLES20.glGetUniformLocation(programId, "saturation");
    }

    @Override
    public void onPreDraw() {
        setUniform(timeLocation, "1f", 0.0f);
        setUniform(amountLocation, "1f", 0.0021f);
        setUniform(saturationLocation, "1f", 0.7f);
    }
}
