/*
 * Runs a given fragment shader on the advancing base clock and uploads a fixed array of nine
 * saturation values on each draw: five positive, four negative.
 */
package e.c.p.l.m1.effect.shader;

import android.opengl.GLES20;

public class MultiSaturationEffect extends TimedShaderEffect {
    public int saturationsLocation;

    public float[] saturations = new float[]{
            0.3f, 0.5f, 0.7f, 0.9f, 1.0f, -0.3f, -0.5f, -0.7f, -0.9f
    };

    public MultiSaturationEffect(String s) {
        super(s);
    }

    @Override
    public void fetchLocations() {
        super.fetchLocations();
        saturationsLocation = GLES20.glGetUniformLocation(programId, "saturations");
    }

    @Override
    public void onPreDraw() {
        super.onPreDraw();
        setUniform(saturationsLocation, "1fv", saturations);
    }
}
