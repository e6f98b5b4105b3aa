/*
 * Feeds a given fragment shader two palettes of nine RGB colours each, one light and one dark,
 * plus the advancing base clock. The constructor fills both palettes once. onPreDraw uploads them
 * as vec3 arrays on every draw, after the base class has sent the clock.
 */
package e.c.p.l.m1.effect.shader;

import android.opengl.GLES20;

import app.face.geom.FaceUtils;

public class RainbowGradientEffect extends TimedShaderEffect {

    public int componentsPerColor = 3;
    /**
     * Sets the palette length; the constructor sizes each array from it, giving 9 × 3 = 27 floats.
     */
    public int colorCount = 9;
    public int lightColorsLocation;
    public int darkColorsLocation;
    public float[] lightColors;
    public float[] darkColors;

    public RainbowGradientEffect(String s) {
        super(s);
        lightColors = new float[colorCount * componentsPerColor];
        darkColors = new float[colorCount * componentsPerColor];

        // Entry i is written at offset 3i, so the ninth entry (i = 8) fills offsets 24 to 26, the
        // last slots of the array. Every dark entry uses the same value, and the second and sixth
        // light entries are equal.
        int i = 0;
        FaceUtils.writeColorRgb(lightColors, i * componentsPerColor, "#ea4141");
        FaceUtils.writeColorRgb(darkColors, i * componentsPerColor, "#181419");
        i++;
        FaceUtils.writeColorRgb(lightColors, i * componentsPerColor, "#ea41b0");
        FaceUtils.writeColorRgb(darkColors, i * componentsPerColor, "#181419");
        i++;
        FaceUtils.writeColorRgb(lightColors, i * componentsPerColor, "#41cbea");
        FaceUtils.writeColorRgb(darkColors, i * componentsPerColor, "#181419");
        i++;
        FaceUtils.writeColorRgb(lightColors, i * componentsPerColor, "#41eaad");
        FaceUtils.writeColorRgb(darkColors, i * componentsPerColor, "#181419");
        i++;
        FaceUtils.writeColorRgb(lightColors, i * componentsPerColor, "#e6ea41");
        FaceUtils.writeColorRgb(darkColors, i * componentsPerColor, "#181419");
        i++;
        FaceUtils.writeColorRgb(lightColors, i * componentsPerColor, "#ea41b0");
        FaceUtils.writeColorRgb(darkColors, i * componentsPerColor, "#181419");
        i++;
        FaceUtils.writeColorRgb(lightColors, i * componentsPerColor, "#c841ea");
        FaceUtils.writeColorRgb(darkColors, i * componentsPerColor, "#181419");
        i++;
        FaceUtils.writeColorRgb(lightColors, i * componentsPerColor, "#41ea70");
        FaceUtils.writeColorRgb(darkColors, i * componentsPerColor, "#181419");
        i++;
        FaceUtils.writeColorRgb(lightColors, i * componentsPerColor, "#eaa641");
        FaceUtils.writeColorRgb(darkColors, i * componentsPerColor, "#181419");
    }

    @Override
    public void fetchLocations() {
        super.fetchLocations();
        lightColorsLocation = GLES20.glGetUniformLocation(programId, "lightColors");
        darkColorsLocation = GLES20.glGetUniformLocation(programId, "darkColors");
    }

    @Override
    public void onPreDraw() {
        super.onPreDraw();
        // A name the shader lacks gives location -1, and GLES ignores the upload.
        setUniform(lightColorsLocation, "3fv", lightColors);
        setUniform(darkColorsLocation, "3fv", darkColors);
    }
}
