/*
 * Softens an image inside a face-shaped mask. applyMask tone-maps the input at quarter size and
 * runs two MaskFilterChain detail passes on it. It combines those with the full-size input through
 * the chain's LightFilter, then draws the asset mask through faceMaskProgram. Finally
 * MaskMergeProgram merges the input, the smoothed image and the mask. Every intermediate texture
 * comes from RenderTargetPool and is released once its last reader has drawn; updateMatrices
 * pushes one vertex/texture matrix pair to all eight chain programs.
 */
package app.sticker.landmark;

import android.graphics.Bitmap;

import com.prilaren.utils.EncryptShaderUtil;

import app.camera.controller.RenderTargetPool;
import e.c.p.l.texture.GLTexture;
import app.render2.GlUtils2;

public class FaceMaskPipeline {
    /**
     * Never created here; it must be assigned before applyMask runs, and release leaves it alone.
     */
    public FaceMaskProgram faceMaskProgram;

    /**
     * GL id of the face_mask_6 asset; stays -1 when the asset bitmap can't be read.
     */
    public int maskTexture = -1;
    public final MaskFilterChain filterChain = new MaskFilterChain();
    public final MaskMergeProgram mergeProgram = new MaskMergeProgram();
    public final BeautyMaskMergeProgram overlayProgram = new BeautyMaskMergeProgram();

    public FaceMaskPipeline() {
        Bitmap bitmap = EncryptShaderUtil.instance
                .getImageFromAsset("shader/face_mask_6.png");
        if (bitmap != null) {
            // The bitmap is recycled right after createTextureFromBitmap returns, leaving
            // maskTexture as the only copy the pipeline keeps.
            maskTexture = GlUtils2.createTextureFromBitmap(bitmap);
            bitmap.recycle();
        }
    }

    public void updateMatrices(float[] vertexMatrix, float[] textureMatrix) {
        filterChain.blurProgram.setVertexCoords(vertexMatrix, textureMatrix);
        filterChain.contrastProgram.setVertexCoords(vertexMatrix, textureMatrix);
        filterChain.downsampleProgram.setVertexCoords(vertexMatrix, textureMatrix);
        filterChain.addProgram.setVertexCoords(vertexMatrix, textureMatrix);
        filterChain.subtractProgram.setVertexCoords(vertexMatrix, textureMatrix);
        filterChain.mixProgram.setVertexCoords(vertexMatrix, textureMatrix);
        filterChain.smoothProgram.setVertexCoords(vertexMatrix, textureMatrix);
        filterChain.detailProgram.setVertexCoords(vertexMatrix, textureMatrix);
    }

    public void release() {
        filterChain.blurProgram.release();
        filterChain.contrastProgram.release();
        filterChain.downsampleProgram.release();
        filterChain.addProgram.release();
        filterChain.subtractProgram.release();
        filterChain.mixProgram.release();
        filterChain.smoothProgram.release();
        filterChain.detailProgram.release();
        mergeProgram.release();
        overlayProgram.release();
        GlUtils2.deleteTexture(maskTexture);
    }

    /**
     * Consumes input: it is released before returning, so callers must not touch it afterwards,
     * and they own the returned texture. A 1280x720 input gives a 320x180 tone map and 320x180
     * detail textures; integer division truncates, so a width of 1282 still gives 320.
     */
    public GLTexture applyMask(GLTexture input, float contrast, float smooth) {
        MaskFilterChain chain = filterChain;
        int width = input.width;
        int height = input.height;
        int smallWidth = width / 4;
        int smallHeight = height / 4;

        // tone map at quarter size, then two detail passes
        GLTexture toneMap = RenderTargetPool.getInstance().createTexture(smallWidth, smallHeight);
        RenderTargetPool.getInstance().attachTexture(toneMap);
        chain.contrastProgram.renderLinear(input.textureId, smallWidth, smallHeight);
        RenderTargetPool.getInstance().unbindFramebuffer();
        // The second pass runs on the first pass's result, so each level is smoothed again; all
        // three small textures stay alive until renderLight has sampled them.
        GLTexture firstDetail = chain.smoothDetail(toneMap, smallWidth, smallHeight);
        GLTexture secondDetail = chain.smoothDetail(firstDetail, smallWidth, smallHeight);

        GLTexture smoothMask = RenderTargetPool.getInstance().createTexture(width, height);
        RenderTargetPool.getInstance().attachTexture(smoothMask);
        chain.smoothProgram.renderLight(
                input.textureId,
                toneMap.textureId,
                firstDetail.textureId,
                secondDetail.textureId,
                contrast,
                smooth);
        RenderTargetPool.getInstance().unbindFramebuffer();
        toneMap.release();
        firstDetail.release();
        secondDetail.release();

        // draw mask
        GLTexture maskTexture = RenderTargetPool.getInstance().createTexture(input.width, input.height);
        RenderTargetPool.getInstance().attachTexture(maskTexture);
        faceMaskProgram.drawMask(this.maskTexture, GlUtils2.flipYMatrixGl);
        RenderTargetPool.getInstance().unbindFramebuffer();

        // mask merge
        GLTexture output = RenderTargetPool.getInstance().createTexture(input.width, input.height);
        RenderTargetPool.getInstance().attachTexture(output);
        mergeProgram.drawMerge(
                input.textureId,
                smoothMask.textureId,
                maskTexture.textureId,
                1f,
                false);
        RenderTargetPool.getInstance().unbindFramebuffer();

        // release
        maskTexture.release();
        smoothMask.release();
        input.release();

        return output;
    }

}
