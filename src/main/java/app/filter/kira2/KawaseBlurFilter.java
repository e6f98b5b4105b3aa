/*
 * Runs a single-iteration Kawase blur over a display size whose width is fixed at 640 and whose
 * height follows aspect and downscale.
 */
package app.filter.kira2;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.sticker.landmark.GlProgram;

public class KawaseBlurFilter extends GlProgram {
    public int iterationCountHandle;
    public int displaySizeHandle;
    public float downscale = 1.0f;
    public float aspect = 1.0f;

    public KawaseBlurFilter() {
        super(R.raw.kira_kawase_blur_vs, R.raw.kira_kawase_blur_fs);
    }

    @Override
    public void onPreDraw() {
        GLES20.glUniform1i(iterationCountHandle, 1);
        // Example: aspect 1.5 and downscale 2 give 640 × 480; the defaults give 640 × 640.
        GLES20.glUniform2f(displaySizeHandle, 640.0f, ((aspect * 640.0f) / downscale));
    }

    @Override
    public void init(String str, String str2) {
        super.init(str, str2);
        iterationCountHandle = GLES20.glGetUniformLocation(programId, "iterationCount");
        displaySizeHandle = GLES20.glGetUniformLocation(programId, "displaySize");
    }

}
