/*
 * Blurs the input texture into one pooled render target, then draws the input and the blurred copy
 * together through a second stage into another target, which it returns. init must run before
 * apply, because apply calls both stages without null checks. release drops both stages, so a
 * later init builds fresh ones.
 */
package app.effect.pass;

import app.camera.controller.RenderTargetPool;
import e.c.p.l.texture.GLTexture;
import app.face.geom.FaceUtils;
import app.filter.effect.KoloroUnsharpMaskFilter;
import app.sticker.landmark.GaussianBlurProgram;

public class BlurPass extends FilterEffect {


    public GaussianBlurProgram blurStage;

    public KoloroUnsharpMaskFilter mixStage;


    /**
     * 应用效果;
     */
    @Override
    public GLTexture apply(GLTexture texture, float[] params, int viewportWidth, int viewportHeight, final float value) {

        // Needs params[0]; with no array or an empty one the input texture comes back untouched
        // and nothing is allocated.
        if(null == params || params.length < 1) {
            return texture;
        }

        final float strength = params[0];

        // A strength near zero also returns the input as is, skipping both draws.
        if(!FaceUtils.notNearlyEquals(strength, 0.00f)) {
            return texture;
        }

        // 模糊输入纹理
        GLTexture blurTexture =
                RenderTargetPool
                        .getInstance()
                        .createTexture(viewportWidth, viewportHeight);
        RenderTargetPool
                .getInstance()
                .attachTexture(blurTexture);
        // The last two drawBlur arguments are 0 and three texel heights in normalized units; at
        // viewportHeight 1920 that is 3 / 1920 = 0.0015625.
        blurStage.drawBlur(texture.textureId, 0f, 3f / viewportHeight);
        RenderTargetPool.getInstance().unbindFramebuffer();

        int textureid = blurTexture.textureId;

        // 原始纹理与模糊结果混合
        GLTexture mixTexture =
                RenderTargetPool
                        .getInstance()
                        .createTexture(viewportWidth, viewportHeight);
        RenderTargetPool
                .getInstance()
                .attachTexture(mixTexture);
        // The mix stage reads the original and the blurred texture and receives the whole params
        // array.
        mixStage.renderWithTexture2(texture.textureId, textureid, params);
        RenderTargetPool.getInstance().unbindFramebuffer();

        // Only the mix target leaves the method, so the blur target is released once the mix has
        // read it.
        blurTexture.release();

        return mixTexture;
    }

    /**
     * 释放所有资源
     */
    @Override
    public void release() {

        if(null != blurStage) {
            blurStage.release();
            blurStage = null;
        }

        if(null != mixStage) {
            mixStage.release();
            mixStage = null;
        }

    }

    /**
     * 初始化资源
     */
    @Override
    public void init() {

        if(null == blurStage) {
            blurStage = new GaussianBlurProgram();
        }

        if(null == mixStage) {
            mixStage = new KoloroUnsharpMaskFilter();
        }

    }

}
