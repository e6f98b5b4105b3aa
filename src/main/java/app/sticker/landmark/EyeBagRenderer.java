/*
 * Holds the eye bag resources: a blur filter, one eye bag filter per shader mode, a mask merge
 * program and a mask texture loaded from an asset. It also converts landmark coordinates to
 * texture space. faceMaskProgram is not created or released here and stays null unless it is
 * assigned from outside.
 */
package app.sticker.landmark;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.prilaren.utils.EncryptShaderUtil;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import app.beauty.render.gl.filter.DirectionalBlurFilter;
import app.render2.GlUtils2;
import app.util.misc.Helpers;

public class EyeBagRenderer {
    public FaceMaskProgram faceMaskProgram;
    public final FloatBuffer leftEyeBuffer;
    public final FloatBuffer rightEyeBuffer;
    public float eyeBagStrength;
    public final DirectionalBlurFilter blurFilter;
    public final EyeBagFilter leftEyeBagFilter;
    public final EyeBagFilter rightEyeBagFilter;
    public final MaskMergeProgram maskRenderer;
    public int eyeBagMaskTextureId;
    public float[] leftEyeLandmarks;
    public float[] rightEyeLandmarks;
    public float[] eyeRadii;

    public EyeBagRenderer() {
        // 32 bytes hold eight floats per eye; only the native float view is kept, not the byte
        // buffer.
        ByteBuffer leftEyeDirect = ByteBuffer.allocateDirect(32);
        this.leftEyeBuffer = Helpers.asNativeFloatBuffer(leftEyeDirect);

        ByteBuffer rightEyeDirect = ByteBuffer.allocateDirect(32);
        FloatBuffer rightEyeFloat = Helpers.asNativeFloatBuffer(rightEyeDirect);
        this.rightEyeBuffer = rightEyeFloat;

        this.blurFilter = new DirectionalBlurFilter();
        // The numbers select EyeBagFilter's shader, not an eye side.
        this.leftEyeBagFilter = new EyeBagFilter(1);
        this.rightEyeBagFilter = new EyeBagFilter(2);
        this.maskRenderer = new MaskMergeProgram();

        Bitmap maskBitmap = EncryptShaderUtil.instance.getImageFromAsset("shader/eyebag_mask.png");
        // Without the asset the mask id stays 0, and GL ignores a delete of texture 0 in release.
        if (maskBitmap != null) {
            this.eyeBagMaskTextureId = GlUtils2.createTextureFromBitmap(maskBitmap);
            maskBitmap.recycle();
        }
    }

    public PointF getLandmarkPoint(float[] landmarks, int index) {
        // Landmarks are x,y pairs in -1..1, mapped here to 0..1; index 3 reads elements 6 and 7,
        // and (-1, 0.5) becomes (0, 0.75).
        int offset = index * 2;
        float x = (landmarks[offset] * 0.5f) + 0.5f;
        float y = (landmarks[offset + 1] * 0.5f) + 0.5f;
        return new PointF(x, y);
    }

    public void release() {
        this.blurFilter.release();
        this.leftEyeBagFilter.release();
        this.rightEyeBagFilter.release();
        this.maskRenderer.release();
        GlUtils2.deleteTexture(this.eyeBagMaskTextureId);
    }
}
