/*
 * Two-input sharpen pass. drawSharpen binds the image on unit 0 and a second texture on unit 1,
 * sets the two sampling offsets and the sharpen and blurAlpha strengths, then draws a cleared
 * full-screen quad.
 */
package app.sticker.landmark;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

public class SharpenProgram extends GlProgram {
    public float blurStrength = 0.6F;
    public float sharpenStrength = 0.2F;

    public int widthOffsetLoc;
    public int heightOffsetLoc;
    public int sharpenLoc;
    public int blurAlphaLoc;

    /**
     * super compiles the program through init, so programId is valid before these lookups; a
     * missing uniform gets -1, and its upload is ignored.
     */
    public SharpenProgram() {
        super(R.raw.sharp_vs, R.raw.sharp_fs);

        this.widthOffsetLoc = GLES20.glGetUniformLocation(this.programId, "widthOffset");
        this.heightOffsetLoc = GLES20.glGetUniformLocation(this.programId, "heightOffset");
        this.sharpenLoc = GLES20.glGetUniformLocation(this.programId, "sharpen");
        this.blurAlphaLoc = GLES20.glGetUniformLocation(this.programId, "blurAlpha");
    }

    public void drawSharpen(int texId0, int texId1, float widthOffset, float heightOffset) {
        GLES20.glUseProgram(this.programId);

        this.bindTexture("inputImageTexture", texId0, 0);
        this.bindTexture("inputImageTexture2", texId1, 1);

        GLES20.glUniform1f(this.widthOffsetLoc, widthOffset);
        GLES20.glUniform1f(this.heightOffsetLoc, heightOffset);
        GLES20.glUniform1f(this.sharpenLoc, sharpenStrength);
        GLES20.glUniform1f(this.blurAlphaLoc, blurStrength);

        super.draw();
    }
}
