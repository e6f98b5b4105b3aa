/*
 * Groups the GL filters, colour parameters and two texture ids used for skin-tone processing so
 * they can be freed together. release checks each filter field and releases and nulls every one
 * that is set, skipping any already null. The BlurPipeline is taken apart into its compositor and
 * its two passes. Finally both textures are deleted and their ids reset to -1.
 */
package app.sticker.landmark;

import android.opengl.GLES20;

import app.beauty.filter.BlurPipeline;
import app.beauty.filter.ColorAdjustFilter;
import app.beauty.filter.DualTextureFilter;
import app.beauty.filter.SingleTextureFilter;
import app.beauty.filter.SkinStrengthFilter;
import app.beauty.filter.SkinToneFilter;
import app.beauty.filter.SmoothFilter;
import app.beauty.filter.ThreeInputStrengthFilter;
import app.beauty.filter.TwoInputFilter;

public class SkinToneResources {
    /**
     * Three gain components, all zero until set.
     */
    public float[] rgbGain = new float[3];
    public float strength;
    /**
     * The value -1 marks an entry that holds no texture; it is both the starting value and the
     * value after release.
     */
    public int[] textureIds = {-1, -1};

    public ColorAdjustFilter colorProgram;
    public ThreeInputStrengthFilter lutProgram;
    public TwoInputFilter maskProgram;
    public SkinStrengthFilter mergeProgram;
    public DualTextureFilter skinProgram;
    public SkinToneFilter skinToneProgram;
    public SmoothFilter smoothProgram;
    public BlurPipeline toneProgram;
    public SingleTextureFilter whiteBalanceProgram;

    /**
     * Nothing in this class reads this field or modeIndex.
     */
    public WhiteBalanceMode whiteBalanceMode;
    public int modeIndex;

    public SkinToneResources() {
    }

    public void release() {
        if (this.whiteBalanceProgram != null) {
            this.whiteBalanceProgram.release();
            this.whiteBalanceProgram = null;
        }

        if (this.skinProgram != null) {
            this.skinProgram.release();
            this.skinProgram = null;
        }

        if (this.lutProgram != null) {
            this.lutProgram.release();
            this.lutProgram = null;
        }

        if (this.smoothProgram != null) {
            this.smoothProgram.release();
            this.smoothProgram = null;
        }

        // The compositor and both passes of toneProgram are released one by one before
        // toneProgram itself is dropped.
        if (this.toneProgram != null) {
            if (this.toneProgram.compositor != null) {
                this.toneProgram.compositor.release();
                this.toneProgram.compositor = null;
            }
            if (this.toneProgram.resolvePass != null) {
                this.toneProgram.resolvePass.release();
                this.toneProgram.resolvePass = null;
            }
            if (this.toneProgram.stridePass != null) {
                this.toneProgram.stridePass.release();
                this.toneProgram.stridePass = null;
            }
            this.toneProgram = null;
        }

        if (this.colorProgram != null) {
            this.colorProgram.release();
            this.colorProgram = null;
        }

        if (this.skinToneProgram != null) {
            this.skinToneProgram.release();
            this.skinToneProgram = null;
        }

        if (this.maskProgram != null) {
            this.maskProgram.release();
            this.maskProgram = null;
        }

        if (this.mergeProgram != null) {
            this.mergeProgram.release();
            this.mergeProgram = null;
        }

        // Deletes both ids in one call, then resets them to -1 so the fields read as empty.
        GLES20.glDeleteTextures(2, this.textureIds, 0);
        this.textureIds[0] = -1;
        this.textureIds[1] = -1;
    }

    /**
     * The declared order fixes the ordinal() values: MODE_WB is 0, MODE_SKIN_WB is 1 and
     * MODE_SKIN_COLOR is 2.
     */
    public static enum WhiteBalanceMode {
        MODE_WB,
        MODE_SKIN_WB,
        MODE_SKIN_COLOR;

        private WhiteBalanceMode() {
        }
    }
}
