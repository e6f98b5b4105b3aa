/*
 * Sends one gamma value to the kira gamma fragment shader, with the location resolved in init and
 * the value re-sent on every draw.
 */
package app.filter.kira2;

import android.opengl.GLES20;

import app.sticker.landmark.GlProgram;

import com.cherisher.beauty.camera.videocall.R;

public class GammaFilter extends GlProgram {
    public int gammaLocation;
    public float gamma;

    public GammaFilter() {
        super(R.raw.kira_default_vs, R.raw.kira_gamma_fs);
        // 1.0 is the starting value, sent until a caller changes the field.
        this.gamma = 1.0f;
    }

    @Override
    public void onPreDraw() {
        GLES20.glUniform1f(this.gammaLocation, this.gamma);
    }

    @Override
    public void init(String vs, String fs) {
        super.init(vs, fs);
        this.gammaLocation = GLES20.glGetUniformLocation(this.programId, "gamma");
    }
}
