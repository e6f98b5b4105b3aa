/*
 * Blurs a texture in three GL passes. The input is first drawn into a smaller pooled render
 * target. A stride pass then samples that small copy into a full-size target, and a resolve pass
 * filters the result into a second full-size target, which is returned. One scale value sets both
 * the shrink factor and the stride uniform of the two passes. Each intermediate texture is
 * released only after the next pass has read it, and the caller owns the returned texture.
 */
package app.beauty.filter;

import android.opengl.GLES20;

import app.camera.controller.RenderTargetPool;
import e.c.p.l.texture.GLTexture;
import app.gl.filter.QuadDrawer;

public class BlurPipeline {
    public StridePassFilter stridePass;
    public StrideResolutionFilter resolvePass;
    public QuadDrawer compositor;
    public float scale;

    public BlurPipeline() {
        if (stridePass == null) {
            stridePass = new StridePassFilter();
        }
        if (resolvePass == null) {
            resolvePass = new StrideResolutionFilter();
        }
        if (compositor == null) {
            compositor = new QuadDrawer();
        }
    }

    /**
     * Each pass binds a pooled texture as the framebuffer, draws into it, then unbinds it before
     * the next pass samples it. For example, 1080x1920 with scale 4 gives a 270x480 small copy,
     * and both later targets are 1080x1920.
     */
    public GLTexture blur(GLTexture input, int width, int height) {
        // Copy the input into a target shrunk by the scale factor
        GLTexture inputSmall = RenderTargetPool.getInstance().createTexture((int) (width / scale), (int) (height / scale));
        RenderTargetPool.getInstance().attachTexture(inputSmall);

        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        compositor.draw(input.textureId, null, null);
        RenderTargetPool.getInstance().unbindFramebuffer();


        GLTexture frameOut = RenderTargetPool.getInstance().createTexture(width, height);
        RenderTargetPool.getInstance().attachTexture(frameOut);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // The stride pass is given the full output size as its resolution, although it samples the
        // small copy.
        stridePass.width = width;
        stridePass.height = height;
        stridePass.draw(inputSmall.textureId);
        RenderTargetPool.getInstance().unbindFramebuffer();
        if (RenderTargetPool.getInstance().texturePool == null) {
            throw null;
        }
        // The small copy is released here, once the stride pass has drawn from it.
        inputSmall.release();

        GLTexture resolveTex = RenderTargetPool.getInstance().createTexture(width, height);
        RenderTargetPool.getInstance().attachTexture(resolveTex);
        resolvePass.width = width;
        resolvePass.height = height;
        resolvePass.draw(frameOut.textureId);

        RenderTargetPool.getInstance().unbindFramebuffer();
        if (RenderTargetPool.getInstance().texturePool == null) {
            throw null;
        }
        frameOut.release();

        return resolveTex;
    }
    /**
     * Values below 1 are clamped, so 0.5 becomes 1 and the first target is never larger than the
     * output. Call this before blur, because blur divides by scale and scale is assigned only
     * here.
     */
    public void setScale(float s) {
        scale = Math.max(s, 1);
        if (stridePass != null) {
            stridePass.stride = scale;
        }
        if (resolvePass != null) {
            resolvePass.stride = scale;
        }
    }
}
