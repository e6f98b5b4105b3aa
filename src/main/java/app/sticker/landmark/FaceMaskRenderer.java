/*
 * Holds the GPU pieces built around the lips_brighten_mask asset: a Gaussian blur, a
 * VibranceFilter fixed at strength 1, a mask merge and the asset texture. It only builds and
 * releases them; no method here reads strength or maskProgram.
 */
package app.sticker.landmark;

import android.graphics.Bitmap;

import com.prilaren.utils.EncryptShaderUtil;

import app.render2.GlUtils2;

public class FaceMaskRenderer {
    public final GaussianBlurProgram blurProgram = new GaussianBlurProgram();
    public final app.filter.effect.VibranceFilter brightnessFilter
            = new app.filter.effect.VibranceFilter();
    public final MaskMergeProgram mergeProgram = new MaskMergeProgram();
    /**
     * Stays 0 when the asset cannot be read.
     */
    public int maskTexture;
    public float strength;

    public FaceMaskProgram maskProgram;

    public FaceMaskRenderer() {
        brightnessFilter.setStrength(1f);
        Bitmap bitmap = EncryptShaderUtil.instance.getImageFromAsset("shader/lips_brighten_mask.png");
        if (bitmap != null) {
            maskTexture = GlUtils2.createTextureFromBitmap(bitmap);
            bitmap.recycle();
        }
    }

    public void release() {
        brightnessFilter.release();
        blurProgram.release();
        mergeProgram.release();
        GlUtils2.deleteTexture(maskTexture);
    }

}
