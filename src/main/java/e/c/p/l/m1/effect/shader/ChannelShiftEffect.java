/*
 * Shifts the image sideways in two steps and mixes the two samples. The motion comes from stepping
 * through 25 keyframes on each half-cycle of the base clock. On each draw, onPreDraw picks a
 * keyframe from the clock and uploads the matching distance, offset and mix values from three
 * parallel tables.
 */
package e.c.p.l.m1.effect.shader;

import android.opengl.GLES20;

public class ChannelShiftEffect extends TimedShaderEffect {
    public int distLocation;
    public int setLocation;
    public int alphaLocation;


    // Per-step keyframes for the horizontal offsets and mix factor
    public static float[] distTable = {0.2f, 0.14f, 0.05f, 0f, 0.03f, 0.08f, 0.18f, 0.2f, 0.18f, 0.08f, -0.05f, -0.18f, -0.2f, -0.18f, -0.08f, -0.03f, 0f, -0.04f, -0.1f, -0.19f, -0.2f, -0.1f, -0.02f, 0.1f, 0.18f};
    /**
     * All three tables are read with one index, so each must keep 25 entries; a shorter one throws
     * ArrayIndexOutOfBoundsException.
     */
    public static float[] setTable = {0.015f, 0.01f, 0.005f, 0f, 0.005f, 0.08f, 0.012f, 0.012f, 0.012f, 0.08f, 0f, -0.08f, -0.08f, -0.08f, -0.05f, -0.05f, 0f, 0f, -0.05f, -0.1f, -0.1f, -0.05f, 0f, 0.05f, 0.12f};
    public static float[] alphaTable = {0.1f, 0.35f, 0.6f, 0f, 0.8f, 0.5f, 0.1f, 0.05f, 0.1f, 0.5f, 0.5f, 0.2f, 0.1f, 0.2f, 0.5f, 0.8f, 0f, 0.7f, 0.5f, 0.15f, 0.05f, 0.3f, 0.9f, 0.4f, 0.1f};

    public ChannelShiftEffect() {
        // The first sample reads uv shifted by iSet, the second by iSet plus iDist, and iAlpha
        // mixes them: 0 keeps only the first sample and 1 only the second.
        super("#define iChannel0 inputImageTexture\n" +
                "#define texture(a,b) texture2D(a,fract(b))\n" +
                "#define fragColor gl_FragColor\n" +
                " varying highp vec2 textureCoordinate;\n" +
                "\n" +
                " uniform sampler2D inputImageTexture;\n" +
                "\n" +
                " uniform highp float time;\n" +
                " uniform highp float iDist;\n" +
                " uniform highp float iSet;\n" +
                " uniform highp float iAlpha;\n" +
                "\n" +
                " void main() {\n" +
                "\n" +
                "     highp vec2 uv = textureCoordinate;\n" +
                "\n" +
                "     uv.x += iSet;\n" +
                "     gl_FragColor = texture2D(inputImageTexture,uv);\n" +
                "     uv.x += iDist;\n" +
                "     gl_FragColor = mix(gl_FragColor,texture2D(inputImageTexture,uv),iAlpha);\n" +
                " }\n");

    }

    @Override
    public void fetchLocations() {
        super.fetchLocations();
        // The shader names its clock time rather than iTime, so this replaces timeLocation and the
        // base onPreDraw writes the clock there.
        timeLocation = GLES20.glGetUniformLocation(programId, "time");
        distLocation = GLES20.glGetUniformLocation(programId, "iDist");
        setLocation = GLES20.glGetUniformLocation(programId, "iSet");
        alphaLocation = GLES20.glGetUniformLocation(programId, "iAlpha");

    }

    @Override
    public void onPreDraw() {
        super.onPreDraw();
        // Map the animation clock onto one of the 25 keyframes
        int index = (int) (time * 25.0f * 2.0f % 25.0f);
        setUniform(distLocation, "1f", distTable[index]);
        setUniform(setLocation, "1f", setTable[index]);
        setUniform(alphaLocation, "1f", alphaTable[index]);
    }
}
