/*
 * Smooths skin in four render passes over pooled textures. A skin mesh draws the skin texture into
 * a mask, which is blended with the input at smoothStrength; a face mesh then draws the face mask
 * texture, and a merge pass mixes the input with the smoothed image through that mask.
 * Intermediates are released once no later pass needs them, and the input is left to the caller.
 * faceMaskProgram is never assigned in this class and must be set before applySkinSmooth runs.
 */
package app.sticker.landmark;

import android.graphics.Bitmap;

import com.prilaren.utils.EncryptShaderUtil;

import app.camera.controller.RenderTargetPool;
import e.c.p.l.texture.GLTexture;
import app.geometry.GlyphData.GlyphMesh;
import app.render2.GlUtils2;

public class SkinSmoothFilter {
    public FaceMaskProgram faceMaskProgram;
    public MaskMergeProgram mergeProgram;
    public final SkinTextureBlendProgram blendProgram;
    public float smoothStrength;
    /**
     * -1 marks a texture that was not loaded or has been deleted.
     */
    public int skinTextureId = -1;
    public int faceMaskTextureId = -1;

    public SkinSmoothFilter() {
        this.blendProgram = new SkinTextureBlendProgram();
        // The intensity is overwritten with smoothStrength on every applySkinSmooth call.
        this.blendProgram.intensity = 0.0f;

        Bitmap skinBitmap = EncryptShaderUtil.instance.getImageFromAsset("shader/skin_texture.png");
        if (skinBitmap != null) {
            this.skinTextureId = GlUtils2.createTextureFromBitmap(skinBitmap);
            skinBitmap.recycle();
        }

        Bitmap maskBitmap = EncryptShaderUtil.instance.getImageFromAsset("shader/face_mask_7.png");
        if (maskBitmap != null) {
            this.faceMaskTextureId = GlUtils2.createTextureFromBitmap(maskBitmap);
            maskBitmap.recycle();
        }

        this.mergeProgram = new MaskMergeProgram();
    }

    public GLTexture applySkinSmooth(GLTexture inputTexture, GlyphMesh faceMesh, GlyphMesh skinMesh) {
        // The mesh's texCoords go to setVertices and its vertices to setTexCoords2, in the same
        // order for both meshes.
        this.faceMaskProgram.setVertices(skinMesh.texCoords);
        this.faceMaskProgram.setTexCoords2(skinMesh.vertices);
        this.faceMaskProgram.setIndices(skinMesh.indices);

        GLTexture skinMask = RenderTargetPool.getInstance().createTexture(inputTexture.width, inputTexture.height);
        RenderTargetPool.getInstance().attachTexture(skinMask);
        // Both mask draws use flipYMatrixGl as the matrix.
        this.faceMaskProgram.drawMask(this.skinTextureId, GlUtils2.flipYMatrixGl);
        RenderTargetPool.getInstance().unbindFramebuffer();

        // The skin mask must stay alive until this blend has read it, so it is released only
        // afterwards.
        GLTexture smoothed = RenderTargetPool.getInstance().createTexture(inputTexture.width, inputTexture.height);
        RenderTargetPool.getInstance().attachTexture(smoothed);
        this.blendProgram.intensity = this.smoothStrength;
        this.blendProgram.drawBlend(inputTexture.textureId, skinMask.textureId);
        RenderTargetPool.getInstance().unbindFramebuffer();

        if (RenderTargetPool.getInstance().framebuffer == null) {
            throw null;
        }
        skinMask.release();

        this.faceMaskProgram.setVertices(faceMesh.texCoords);
        this.faceMaskProgram.setTexCoords2(faceMesh.vertices);
        this.faceMaskProgram.setIndices(faceMesh.indices);

        GLTexture faceMask = RenderTargetPool.getInstance().createTexture(inputTexture.width, inputTexture.height);
        RenderTargetPool.getInstance().attachTexture(faceMask);
        this.faceMaskProgram.drawMask(this.faceMaskTextureId, GlUtils2.flipYMatrixGl);
        RenderTargetPool.getInstance().unbindFramebuffer();

        GLTexture result = RenderTargetPool.getInstance().createTexture(inputTexture.width, inputTexture.height);
        RenderTargetPool.getInstance().attachTexture(result);
        // The merge reads the input, the smoothed image and the face mask, with 1.0 and false as
        // its last two arguments.
        this.mergeProgram.drawMerge(inputTexture.textureId, smoothed.textureId, faceMask.textureId, 1.0f, false);
        RenderTargetPool.getInstance().unbindFramebuffer();

        if (RenderTargetPool.getInstance().framebuffer == null) {
            throw null;
        }
        // Both intermediates are released after the merge, so the caller owns only the result.
        smoothed.release();

        if (RenderTargetPool.getInstance().framebuffer == null) {
            throw null;
        }
        faceMask.release();

        return result;
    }

    /**
     * faceMaskProgram is not released here. Resetting the texture ids to -1 and the merge program
     * to null makes a repeated call skip those three.
     */
    public void release() {
        this.blendProgram.release();

        if (this.skinTextureId != -1) {
            GlUtils2.deleteTexture(this.skinTextureId);
            this.skinTextureId = -1;
        }
        int maskTextureId = this.faceMaskTextureId;
        if (maskTextureId != -1) {
            GlUtils2.deleteTexture(maskTextureId);
            this.faceMaskTextureId = -1;
        }

        GlProgram mergeProgram = this.mergeProgram;
        if (mergeProgram != null) {
            mergeProgram.release();
            this.mergeProgram = null;
        }
    }
}
