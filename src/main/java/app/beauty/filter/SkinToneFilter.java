package app.beauty.filter;

import android.opengl.GLES20;

/**
 * Tone-shift pass: the frame on unit 0, an optional second texture on unit 1, shifted by intensity
 * with the given softness.
 */
public class SkinToneFilter extends StrengthPairBase {
    @Override
    public void draw(int texture1, int texture2) {
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", texture1, 0);
        bindTexture("inputImageTexture2", texture2, 1);
        setUniformByName("intensity", "1f", intensity);
        setUniformByName("softness", "1f", softness);
        super.draw();
    }
}
