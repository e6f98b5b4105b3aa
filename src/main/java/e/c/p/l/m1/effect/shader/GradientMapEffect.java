/*
 * Feeds a given fragment shader two parallel colour palettes, light and dark, with four RGB
 * entries each, along with the advancing base clock. The constructor fills the palettes once, and
 * onPreDraw uploads them as vec3 arrays on every draw.
 */
package e.c.p.l.m1.effect.shader;

import android.opengl.GLES20;

import app.face.geom.FaceUtils;

public class GradientMapEffect extends TimedShaderEffect {

    public int componentsPerColor = 3;
    public int colorCount = 4;
    public int lightColorsLocation;
    public int darkColorsLocation;
    public float[] lightColors;
    public float[] darkColors;

    public GradientMapEffect(String s) {
        super(s);
        // Field initialisers run before this body, so each array gets 4 × 3 = 12 floats. Entry i
        // occupies offsets 3i to 3i+2, and the light and dark entries at the same i form one pair.
        lightColors = new float[colorCount * componentsPerColor];
        darkColors = new float[colorCount * componentsPerColor];

        int i = 0;
        FaceUtils.writeColorRgb(lightColors, i * componentsPerColor, "#f20d28");
        FaceUtils.writeColorRgb(darkColors, i * componentsPerColor, "#1b1b26");
        i++;
        FaceUtils.writeColorRgb(lightColors, i * componentsPerColor, "#dff20d");
        FaceUtils.writeColorRgb(darkColors, i * componentsPerColor, "#0b0b47");
        i++;
        FaceUtils.writeColorRgb(lightColors, i * componentsPerColor, "#30dfea");
        FaceUtils.writeColorRgb(darkColors, i * componentsPerColor, "#151522");
        i++;
        FaceUtils.writeColorRgb(lightColors, i * componentsPerColor, "#ea43d9");
        FaceUtils.writeColorRgb(darkColors, i * componentsPerColor, "#291f2b");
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
        // The upload follows the arrays built in the constructor; changing colorCount later does
        // not resize them.
        setUniform(lightColorsLocation, "3fv", lightColors);
        setUniform(darkColorsLocation, "3fv", darkColors);
    }


}
