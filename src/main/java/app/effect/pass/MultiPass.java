/*
 * Runs up to three stages over a texture using three pooled render targets: a four-draw chain on
 * params[0], a pass on params[1] when it is away from both 0 and 0.5, and a pass on params[2].
 * Target choice follows currentSourceIndex modulo 3, so each pass writes a target other than the
 * one it reads. All targets not holding the result are released before returning.
 */
package app.effect.pass;

import app.camera.controller.RenderTargetPool;
import e.c.p.l.texture.GLTexture;
import app.face.geom.FaceUtils;
import app.filter.effect.KoloroBeforeHazeFilter;
import app.filter.effect.KoloroBlurHFilter;
import app.filter.effect.KoloroBlurVFilter;
import app.filter.effect.KoloroGrainFilter;
import app.filter.effect.KoloroHazeFilter;
import app.filter.effect.KoloroVignetteFilter;

import java.util.Arrays;
import java.util.List;

public class MultiPass extends FilterEffect {


    public KoloroBeforeHazeFilter passOne;
    public KoloroBlurVFilter passTwo;
    public KoloroBlurHFilter passThree;
    public KoloroHazeFilter passFour;
    public KoloroVignetteFilter passFive;
    public KoloroGrainFilter passSix;

    /**
     * 应用效果;
     */
    @Override
    public GLTexture apply(GLTexture texture, float[] params, int viewportWidth, int viewportHeight, final float value) {

        // Three params are read, so arrays of length two or less return the input before any
        // allocation.
        if(null == params || params.length <= 2) {
            return texture;
        }

        // Starting at 3 and the 0 set when the chain is skipped give the same target modulo 3 in
        // every later step.
        int currentSourceIndex = 3;

        // 预分配渲染目标
        List<GLTexture> available = Arrays.asList(
                RenderTargetPool.getInstance().createTexture(viewportWidth, viewportHeight),
                RenderTargetPool.getInstance().createTexture(viewportWidth, viewportHeight),
                RenderTargetPool.getInstance().createTexture(viewportWidth, viewportHeight)
        );

        final float strength = params[0];
        final float threshold = params[1];
        // 噪点
        final float grain = params[2];

        GLTexture currentRenderTarget = texture;

        if (FaceUtils.notNearlyEquals(strength, 0.00f))
        {
            // The chain uses all three targets: available[1] takes the first draw, available[2]
            // the second, available[0] (3 % 3) the third, and the fourth draw writes back into
            // available[2].
            GLTexture firstTarget = available.get(1 % available.size());

            RenderTargetPool
                    .getInstance()
                    .attachTexture(firstTarget);

            passOne.render(texture.textureId, params, viewportWidth, viewportHeight);

            RenderTargetPool.getInstance().unbindFramebuffer();

            currentRenderTarget = available.get(2 % available.size());

            RenderTargetPool
                    .getInstance()
                    .attachTexture(currentRenderTarget);

            passTwo.render(firstTarget.textureId, params, viewportWidth, viewportHeight);

            RenderTargetPool.getInstance().unbindFramebuffer();

            GLTexture maskTarget = available.get(3 % available.size());

            RenderTargetPool
                    .getInstance()
                    .attachTexture(maskTarget);

            passThree.render(currentRenderTarget.textureId, params, viewportWidth, viewportHeight);

            RenderTargetPool.getInstance().unbindFramebuffer();

            // 合并第一步与第三步的结果
            RenderTargetPool
                    .getInstance()
                    .attachTexture(currentRenderTarget);

            // available[2] can be rebound as the output because its content, the second draw, was
            // already consumed by the third draw; the fourth draw reads the first and third
            // results.
            passFour.renderWithTexture2(firstTarget.textureId, maskTarget.textureId, params);

            RenderTargetPool.getInstance().unbindFramebuffer();

        } else {
            currentSourceIndex = 0;
        }

        // Both 0 and 0.5 count as no change for params[1], so values near either skip this pass.
        if (FaceUtils.notNearlyEquals(threshold, 0.00f) && FaceUtils.notNearlyEquals(threshold, 0.5f))
        {
            currentSourceIndex++;
            // This is available[1] whether or not the chain ran, since 4 % 3 and 1 % 3 are both 1,
            // and the chain's available[1] has been consumed by then.
            GLTexture target = available.get(currentSourceIndex % available.size());

            RenderTargetPool
                    .getInstance()
                    .attachTexture(target);

            passFive.render(currentRenderTarget.textureId, params, viewportWidth, viewportHeight);

            RenderTargetPool.getInstance().unbindFramebuffer();

            currentRenderTarget = target;
        }

        if (FaceUtils.notNearlyEquals(grain, 0.00f))
        {
            // Worked cases: after the chain alone this writes available[1] ((3 + 1) % 3), after
            // the second stage it writes available[2], and with neither it writes available[1],
            // reading the input.
            GLTexture target = available.get((currentSourceIndex + 1) % available.size());

            RenderTargetPool
                    .getInstance()
                    .attachTexture(target);

            passSix.render(currentRenderTarget.textureId, params, viewportWidth, viewportHeight);

            RenderTargetPool.getInstance().unbindFramebuffer();

            currentRenderTarget = target;
        }

        // 保留最后一张
        for (GLTexture item : available) {
            // Every target not holding the result is released, including all three when no stage
            // ran and the input is returned.
            if (item.textureId == currentRenderTarget.textureId) {
                continue;
            }
            item.release();
        }

        return currentRenderTarget;
    }

    /**
     * 释放所有资源
     */
    @Override
    public void release() {

        if(null != passOne) {
            passOne.release();
            passOne = null;
        }

        if(null != passTwo) {
            passTwo.release();
            passTwo = null;
        }

        if(null != passThree) {
            passThree.release();
            passThree = null;
        }

        if(null != passFour) {
            passFour.release();
            passFour = null;
        }

        if(null != passFive) {
            passFive.release();
            passFive = null;
        }

        if(null != passSix) {
            passSix.release();
            passSix = null;
        }
    }

    /**
     * 初始化资源
     */
    @Override
    public void init() {

        if(null == passOne) {
            passOne = new KoloroBeforeHazeFilter();
        }

        if(null == passTwo) {
            passTwo = new KoloroBlurVFilter();
        }

        if(null == passThree) {
            passThree = new KoloroBlurHFilter();
        }

        if(null == passFour) {
            passFour = new KoloroHazeFilter();
        }

        if(null == passFive) {
            passFive = new KoloroVignetteFilter();
        }

        if(null == passSix) {
            passSix = new KoloroGrainFilter();
        }
    }

}
