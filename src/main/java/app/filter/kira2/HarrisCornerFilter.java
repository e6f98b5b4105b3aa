/*
 * Runs a Harris corner shader. Its sensitivity, threshold and harris uniforms are refreshed on
 * every draw from the shared tuning table and two instance fields.
 */
package app.filter.kira2;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.sticker.landmark.GlProgram;

public class HarrisCornerFilter extends GlProgram {
    public int sensitivityHandle;
    public int thresholdHandle;
    public int harrisHandle;

    public float thresholdBase = 1.0f;
    public float thresholdScale = 1.0f;


    public HarrisCornerFilter() {
        super(R.raw.kira_default_vs, R.raw.kira_harrison_fs);
    }

    @Override
    public void onPreDraw() {
        // params[6] defaults to 1.0, giving sensitivity 9.
        GLES20.glUniform1f(sensitivityHandle, FilterParams.params[6] * 9.0f);
        // The threshold is 2 × thresholdBase × thresholdScale; the defaults give 2.
        GLES20.glUniform1f(thresholdHandle, (thresholdBase * 1.0f * 2.0f) * thresholdScale);
        // params[110] defaults to 0.5, giving 0.1.
        GLES20.glUniform1f(harrisHandle, FilterParams.params[110] * 0.2f);
    }

    @Override
    public void init(String str, String str2) {
        super.init(str, str2);
        sensitivityHandle = GLES20.glGetUniformLocation(programId, "sensitivity");
        thresholdHandle = GLES20.glGetUniformLocation(programId, "threshold");
        harrisHandle = GLES20.glGetUniformLocation(programId, "harris");
    }


}
