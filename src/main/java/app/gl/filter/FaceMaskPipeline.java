/*
 * Blends a filtered copy of a face image back over the original through a mask image, with
 * strength setting how much of the copy shows. process runs three passes into pooled textures.
 * First params writes the filtered copy, then imageRenderer draws the mask image into its own
 * texture, and finally the merge program combines input, copy and mask into the result. region,
 * strength and imageRenderer must be set before process; imageRenderer is not created in this
 * class.
 */
package app.gl.filter;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.prilaren.utils.EncryptShaderUtil;

import app.camera.render.cache.ResultCache;
import app.camera.controller.RenderTargetPool;
import app.sticker.landmark.FaceMaskProgram;
import app.sticker.landmark.MaskMergeProgram;
import e.c.p.l.texture.GLTexture;
import e.c.p.l.texture.TexturePool;
import app.render2.GlUtils2;

public class FaceMaskPipeline {
    public final MultiPassSharpenFilter params;
    public FaceMaskProgram imageRenderer;
    public RectF region;
    public float strength;
    public TexturePool framePool;
    public final ResultCache resultCache;
    public GLTexture maskFrame;
    public final MaskMergeProgram blendRenderer;

    public FaceMaskPipeline() {
        framePool = RenderTargetPool.getInstance();
        params = new MultiPassSharpenFilter();
        resultCache = new ResultCache();
        blendRenderer = new MaskMergeProgram();

        String maskName = "shader/face_mask_6.png";
        Bitmap maskBitmap = EncryptShaderUtil.instance.getImageFromAsset(maskName);
        // When the asset yields no bitmap, maskFrame stays null.
        if (maskBitmap != null) {
            maskFrame = new GLTexture(maskBitmap);
            maskBitmap.recycle();
        }
    }

    public GLTexture process(GLTexture input) {

        // These settings are written on every call, so values set on params from outside are
        // overwritten before each pass.
        params.blurRadius = 6;
        params.sharpenAmount = 0.3f;

        params.frameRect = region;

        GLTexture blurResult = RenderTargetPool.getInstance().createTexture(input.width, input.height);

        params.process(input, blurResult);

        // This local shadows the field: the field holds the loaded mask image, while the local is
        // the target that image is drawn into.
        GLTexture maskFrame = framePool.createTexture(input.width, input.height);
        framePool.attachTexture(maskFrame);

        // Draws with flipYMatrixGl while the local target is attached, so the mask lands in that
        // texture.
        imageRenderer.drawMask(this.maskFrame.textureId, GlUtils2.flipYMatrixGl);
        framePool.unbindFramebuffer();

        GLTexture result = framePool.createTexture(input.width, input.height);
        framePool.attachTexture(result);

        // Reads input, blurResult and the drawn mask in one pass, so all three are released only
        // after it.
        blendRenderer.drawMerge(input.textureId, blurResult.textureId, maskFrame.textureId, strength, false);
        framePool.unbindFramebuffer();

        blurResult.release();
        maskFrame.release();
        // process releases its input, so a caller must not use input after the call and should
        // keep the returned texture instead.
        input.release();
        return result;
    }

    /**
     * Frees the filter, the merge program and the cache and returns the mask image to the pool.
     */
    public void release() {
        params.release();
        blendRenderer.release();
        resultCache.release();
        RenderTargetPool.getInstance().releaseTexture(maskFrame);
    }
}
