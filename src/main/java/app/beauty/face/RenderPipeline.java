/*
 * Applies a colour lookup from the primary layer texture to a frame and can then blend a secondary
 * layer over the result, taking textures, opacity, blend mode and strength from LayerSlots. Each
 * pass renders into a new RenderTargetPool texture. The input texture is released once the lookup
 * pass runs, so callers must use the returned texture instead.
 */
package app.beauty.face;

import app.camera.controller.RenderTargetPool;
import app.sticker.landmark.BlendFilter;
import app.beauty.model.LayerSlots;
import app.sticker.landmark.LookupProgram;
import e.c.p.l.texture.GLTexture;

/**
 * 渲染管线
 */
public class RenderPipeline {
    public LayerSlots state;
    public BlendFilter maskTexture;
    public LookupProgram filter;
    public RenderPipeline () {
        state = new LayerSlots();
    }

    public GLTexture processPipeline(GLTexture srcTex) {
        // When state.enabled is true the frame passes through untouched.
        if (state.enabled)
            return srcTex;
        if (state.secondaryLayer != null && state.secondaryLayer.textureId != 0) {
            // The BlendFilter is rebuilt whenever the blend mode differs from the one it was built
            // with, but only when a usable secondary layer exists.
            if (maskTexture == null || maskTexture.blendMode != state.blendMode) {
                if (maskTexture != null) {
                    maskTexture.release();
                    maskTexture = null;
                }
                maskTexture = new BlendFilter(state.blendMode);
            }
        }
        if (srcTex == null) {
            return null;
        }
        if (state.enabled) {
            return srcTex;
        }
        // Without a primary lookup texture, the source is returned and not released.
        if (state.primaryLayer == null || state.primaryLayer.textureId == 0) {
            return srcTex;  // 状态非空，但是纹理为空，返回源数据
        }
        GLTexture primaryBak = RenderTargetPool.getInstance().createTexture(srcTex.width, srcTex.height);

        RenderTargetPool.getInstance().attachTexture(primaryBak);
        // 主图层

            if (filter == null) {
                filter = new LookupProgram();
            }
            // The lookup pass draws srcTex through the primary table at state.opacity into
            // primaryBak.
            filter.drawLookup(srcTex.textureId,
                    state.primaryLayer.textureId,
                    state.opacity, -0.05f);

        RenderTargetPool.getInstance().unbindFramebuffer();

        // The caller's texture is released here; only its width and height are read after this
        // point.
        srcTex.release();
        // 副图层
        if (state.secondaryLayer != null && state.secondaryLayer.textureId != 0) {
            srcTex = RenderTargetPool.getInstance().createTexture(srcTex.width, srcTex.height);
            // 副图层叠加
            RenderTargetPool.getInstance().attachTexture(srcTex);
            // primaryBak is blended with the secondary layer at state.strength into a fresh
            // texture and then released.
            maskTexture.drawBlend(primaryBak.textureId,
                    state.secondaryLayer.textureId, state.strength);
            RenderTargetPool.getInstance().unbindFramebuffer();
            primaryBak.release();
        } else {
            srcTex = primaryBak;
        }
        return srcTex;
    }

    /**
     * 释放资源
     */
    public void release() {
        // The layer textures held by state are released too, although state itself is kept.
        if (state.primaryLayer != null) {
            state.primaryLayer.release();
        }
        if (state.secondaryLayer != null) {
            state.secondaryLayer.release();
        }
        if (maskTexture != null) {
            maskTexture.release();
            maskTexture = null;
        }
        if (filter != null) {
            filter.release();
            filter = null;
        }
    }
}
