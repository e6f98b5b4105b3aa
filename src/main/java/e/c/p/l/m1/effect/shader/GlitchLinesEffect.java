/*
 * Runs a given fragment shader on the advancing base clock and sets four uniforms to fixed values
 * on each draw: count 0.21, noise 0.38, and zero for both lines amount and saturation.
 */
package e.c.p.l.m1.effect.shader;

import android.opengl.GLES20;

public class GlitchLinesEffect extends TimedShaderEffect {

    public int countLocation;
    public int linesLocation;
    public int noiseLocation;
    public int saturationLocation;

    public GlitchLinesEffect(String s) {
        super(s);
    }

    @Override
    public void fetchLocations() {
        super.fetchLocations();
        countLocation = GLES20.glGetUniformLocation(programId, "count");
        linesLocation = GLES20.glGetUniformLocation(programId, "linesAmount");
        noiseLocation = GLES20.glGetUniformLocation(programId, "noiseAmount");
        saturationLocation = GLES20.glGetUniformLocation(programId, "saturation");
    }

    @Override
    public void onPreDraw() {
        super.onPreDraw();
        // The constants are re-sent on every draw; no fields hold them, so changing them means
        // editing these literals.
        setUniform(countLocation, "1f", 0.21f);
        setUniform(linesLocation, "1f", 0.0f);
        setUniform(noiseLocation, "1f", 0.38f);
        setUniform(saturationLocation, "1f", 0.0f);
    }
}
