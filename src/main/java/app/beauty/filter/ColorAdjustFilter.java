package app.beauty.filter;

import android.opengl.GLES20;

/**
 * Curve pass of the skin tone: the frame on unit 0, the blurred skin region on unit 1 and the
 * per-channel coefficients as a uniform array.
 */
public class ColorAdjustFilter extends TwoInputBase {
    @Override
    public void draw(int texture1, int texture2) {
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", texture1, 0);
        bindTexture("inputImageTexture2", texture2, 1);
        if (coefficients != null) {
            setUniformByName("coefficients", "1fv", coefficients);
        }
        super.draw();
    }
}
