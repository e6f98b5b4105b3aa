/*
 * Holds the resources for a teeth effect: a mask merge program, a lookup program, and a lookup
 * texture and a mask texture loaded from assets. faceMaskProgram is not created here.
 */
package app.sticker.landmark;

import android.graphics.Bitmap;

import com.prilaren.utils.EncryptShaderUtil;

import app.render2.GlUtils2;

public class TeethFilter {
    public final MaskMergeProgram mergeProgram;
    public float teethStrength;
    /**
     * Stays -1 when the asset cannot be loaded.
     */
    public int teethMaskTexture = -1;
    public final LookupProgram lookupProgram;
    public int teethLutTexture = -1;
    public FaceMaskProgram faceMaskProgram;

    public TeethFilter() {
        this.mergeProgram = new MaskMergeProgram();
        this.lookupProgram = new LookupProgram();

        Bitmap teethLut = EncryptShaderUtil.instance.getImageFromAsset("shader/teeth_lut.jpg");
        if (teethLut != null) {
            this.teethLutTexture = GlUtils2.createTextureFromBitmap(teethLut);
            teethLut.recycle();
        }

        Bitmap teethMask = EncryptShaderUtil.instance.getImageFromAsset("shader/teeth_mask.png");
        if (teethMask != null) {
            this.teethMaskTexture = GlUtils2.createTextureFromBitmap(teethMask);
            teethMask.recycle();
        }
    }

    /**
     * Releases both programs and then both textures; faceMaskProgram is left alone.
     */
    public void release() {
        this.lookupProgram.release();
        this.mergeProgram.release();
        GlUtils2.deleteTexture(this.teethLutTexture);
        GlUtils2.deleteTexture(this.teethMaskTexture);
    }
}
