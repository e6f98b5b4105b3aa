/*
 * Runs a sharpen shader, uploading per-texel size factors and a sharpness strength on every draw.
 */
package app.filter.kira2;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.sticker.landmark.GlProgram;

public class SharpenFilter extends GlProgram {

    public int imageHeightHandle;
    public int imageWidthHandle;
    /**
     * Pixel sizes uploaded as reciprocals; they default to 0, so they must be set to positive
     * sizes before the first draw.
     */
    public float imageHeight;
    public float imageWidth;
    public int sharpnessHandle;
    /**
     * Uploaded unchanged as the sharpness uniform.
     */
    public float sharpness = 0.5f;

    public SharpenFilter() {
        super(R.raw.kira_sharpen_vs, R.raw.kira_sharpen_fs);
    }

    @Override
    public void onPreDraw() {
        // Example: imageWidth 640 gives imageWidthFactor 1/640.
        GLES20.glUniform1f(this.imageWidthHandle, 1.0f / this.imageWidth);
        GLES20.glUniform1f(this.imageHeightHandle, 1.0f / this.imageHeight);
        GLES20.glUniform1f(this.sharpnessHandle, this.sharpness);
    }

    @Override
    public void init(String vertexShader, String fragmentShader) {
        super.init(vertexShader, fragmentShader);
        this.imageWidthHandle = GLES20.glGetUniformLocation(this.programId, "imageWidthFactor");
        this.imageHeightHandle = GLES20.glGetUniformLocation(this.programId, "imageHeightFactor");
        this.sharpnessHandle = GLES20.glGetUniformLocation(this.programId, "sharpness");
    }

}
