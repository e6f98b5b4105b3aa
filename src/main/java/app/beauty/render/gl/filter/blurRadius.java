/*
 * Smooths skin in six render passes, each drawn into a fresh pool texture. The passes are a
 * vertical then a horizontal directional blur, a wider blur of that result, a strength mix of
 * frame and blur, a face-mask render, and a masked merge of the mix onto the frame. Each pass
 * attaches its target, draws, then unbinds, and each intermediate is released once the next pass
 * has read it. faceRect, strength and faceMask are read on every apply call, and faceMask has to
 * be set before the first one.
 */
package app.beauty.render.gl.filter;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.prilaren.utils.EncryptShaderUtil;

import app.camera.controller.RenderTargetPool;
import app.render2.GlUtils2;
import app.sticker.landmark.FaceMaskProgram;
import e.c.p.l.texture.GLTexture;

/**
 * Skin smoothing ("smooth" item). The blur step grows with the face: one texel per 100 px of face
 * width, at least one. strength mixes frame and blur; the face mask keeps the result to the skin.
 */
public class blurRadius {
    public final SkinSmoothingPasses passes = new SkinSmoothingPasses();
    public FaceMaskProgram faceMask;
    public RectF faceRect;
    public float strength;
    public int maskTextureId = -1;

    public blurRadius() {
        // With no mask image, maskTextureId stays -1.
        Bitmap mask = EncryptShaderUtil.instance.getImageFromAsset("shader/face_mask_7.png");
        if (mask != null) {
            maskTextureId = GlUtils2.createTextureFromBitmap(mask);
        }
    }

    /** Releases input; the caller owns the returned texture. */
    public GLTexture apply(GLTexture input) {
        int width = input.width;
        int height = input.height;
        // Step in texels: a face 250 px wide gives 2.5, while a 60 px face or a null faceRect
        // gives 1.
        float step = Math.max(1f, faceRect == null ? 1f : faceRect.width() / 100f);
        RenderTargetPool pool = RenderTargetPool.getInstance();

        GLTexture vertical = pool.createTexture(width, height);
        pool.attachTexture(vertical);
        passes.blurFilter.texelWidthOffset = 0f;
        // Dividing by the height turns the texel step into a texture-coordinate offset, so at 1080
        // px high a step of 2.5 gives about 0.0023.
        passes.blurFilter.texelHeightOffset = step / height;
        passes.blurFilter.blur(input, vertical);
        pool.unbindFramebuffer();
        GLTexture blurred = pool.createTexture(width, height);
        pool.attachTexture(blurred);
        passes.blurFilter.texelWidthOffset = step / width;
        passes.blurFilter.texelHeightOffset = 0f;
        passes.blurFilter.blur(vertical, blurred);
        pool.unbindFramebuffer();
        // vertical is released only after the horizontal pass has read it.
        vertical.release();

        GLTexture wide = pool.createTexture(width, height);
        pool.attachTexture(wide);
        // Offsets twice the step on both axes at once, so this pass samples farther out than the
        // two directional ones.
        passes.maskedBlurFilter.drawBlur(blurred.textureId, 2f * step / width, 2f * step / height);
        pool.unbindFramebuffer();
        blurred.release();

        GLTexture mixed = pool.createTexture(width, height);
        pool.attachTexture(mixed);
        passes.detailFilter.skinStrength = strength;
        passes.detailFilter.draw(input.textureId, wide.textureId);
        pool.unbindFramebuffer();
        wide.release();

        GLTexture mask = pool.createTexture(width, height);
        pool.attachTexture(mask);
        faceMask.drawMask(maskTextureId, GlUtils2.flipYMatrixGl);
        pool.unbindFramebuffer();

        GLTexture result = pool.createTexture(width, height);
        pool.attachTexture(result);
        passes.blendFilter.drawMerge(input.textureId, mixed.textureId, mask.textureId, 1.0f, false);
        pool.unbindFramebuffer();
        mixed.release();
        mask.release();
        // input is released last, because both the mix and the merge sample it.
        input.release();
        return result;
    }

    public void release() {
        passes.release();
        GlUtils2.deleteTexture(maskTextureId);
    }
}
