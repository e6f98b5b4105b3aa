/*
 * Runs a one-dimensional Lanczos resampling pass along one axis; set width, height and vertical
 * before each draw.
 */
package app.filter.kira2;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.sticker.landmark.GlProgram;

public class LanczosResamplingFilter extends GlProgram {
    public float height;

    public int heightOffsetHandle;
    public float heightOffset;
    public int widthOffsetHandle;
    public boolean vertical;
    public float width;
    public float widthOffset;

    public LanczosResamplingFilter() {
        super(R.raw.kira_lanczos_resampling_vs, R.raw.kira_lanczos_resampling_fs);
    }

    @Override
    public void onPreDraw() {
        // The offsets are recomputed on every draw from the current size, so the stored offset
        // fields are outputs; e.g. width 1280 gives a horizontal step of 1/1280.
        if (this.vertical) {
            widthOffset = 0.0f;
            heightOffset = 1.0f / this.height;
        } else {
            widthOffset = 1.0f / this.width;
            heightOffset = 0.0f;
        }
        GLES20.glUniform1f(this.widthOffsetHandle, this.widthOffset);
        GLES20.glUniform1f(this.heightOffsetHandle, this.heightOffset);
    }

    @Override
    public void init(String str, String str2) {
        super.init(str, str2);
        // Handle fields have no initializer, so if this runs during superclass construction the
        // stored locations survive this class's field initialization.
        this.widthOffsetHandle = GLES20.glGetUniformLocation(this.programId, "texelWidthOffset");
        this.heightOffsetHandle = GLES20.glGetUniformLocation(this.programId, "texelHeightOffset");
    }

}
