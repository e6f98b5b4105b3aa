/*
 * Chains up to three adjustments over a texture with two pooled render targets: a
 * structure-intensity pass driven by params[0] and the extra value argument, a pass on params[1],
 * and a pair of passes on params[2]. Each enabled step reads the current result and writes a
 * target chosen by currentSourceIndex modulo 2, so a step never writes the texture it reads.
 * Targets not holding the final result are released before the result is returned.
 */
package app.effect.pass;

import app.camera.controller.RenderTargetPool;
import e.c.p.l.texture.GLTexture;
import app.face.geom.FaceUtils;
import app.filter.effect.KoloroGaussianHFilter;
import app.filter.effect.KoloroGaussianVFilter;
import app.filter.effect.KoloroSharpenFilter;
import app.filter.effect.StructureIntensityFilter;

import java.util.Arrays;
import java.util.List;

public class CurvePass extends FilterEffect {

    public StructureIntensityFilter curveStage;

    /**
     * 锐化效果渲染器;
     */
    public KoloroSharpenFilter glowStage;
    public KoloroGaussianVFilter sharpenStage;
    public KoloroGaussianHFilter fadeStage;

    /**
     * 应用效果;
     */
    @Override
    public GLTexture apply(GLTexture texture, float[] params, int viewportWidth, int viewportHeight, final float value) {

        GLTexture currentRenderTarget = texture;

        // All three params are read below, so fewer than three returns the input with no
        // allocation.
        if(null == params || params.length < 3) {
            return currentRenderTarget;
        }

        // 预分配渲染目标
        List<GLTexture> available = Arrays.asList(
            RenderTargetPool.getInstance().createTexture(viewportWidth, viewportHeight),
            RenderTargetPool.getInstance().createTexture(viewportWidth, viewportHeight)
        );

        final float contrast = params[0];
        final float saturation = params[1];
        final float sharpen = params[2];

        int currentSourceIndex = 0;

        if (FaceUtils.notNearlyEquals(contrast, 0.00f)) {

            GLTexture curveTarget = available.get((currentSourceIndex + 1) % available.size());

            RenderTargetPool
                    .getInstance()
                    .attachTexture(curveTarget);

            // These bounds are written on every call and set the range that the 0..1 strength maps
            // onto.
            curveStage.rangeMin = -0.60f;
            curveStage.rangeMax = 1.20f;

            curveStage.width = viewportWidth;
            curveStage.height = viewportHeight;

            curveStage.structureFilter.outputSize[0] = viewportWidth;
            curveStage.structureFilter.outputSize[1] = viewportHeight;

            // With a positive value, both branches work out to strength + 0.5 - value * 0.5:
            // contrast 0.3 with value 0.4 gives 0.5 - (0.2 - 0.3) = 0.6, and contrast 0.8 with
            // value 0.4 gives 1.1; no clamp follows.
            float _strength = contrast;

            if(value > 0f) {
                if (_strength < 0.5f) {
                    _strength = 0.5f - (value * 0.5f - _strength);
                } else {
                    _strength = _strength - value * 0.5f + 0.5f;
                }
            }

            // 把 0..1 的取值映射到 rangeMin..rangeMax
            float intensity;
            // Values below 0.5 scale toward rangeMin and values above toward rangeMax: 0.25 gives
            // -(0.25 * 2 * 0.6) = -0.3, 0.75 gives 0.25 * 2 * 1.2 = 0.6, and the 1.1 above gives
            // 1.44.
            if(_strength < 0.5f) {
                intensity = 0.f - (0.5f - _strength) * 2f * (0.f - curveStage.rangeMin);
            }
            else {
                if(_strength > 0.5f) {
                    intensity = 0.f + (_strength - 0.5f) * 2f * (curveStage.rangeMax - 0.f);
                }
                else {
                    intensity = 0;
                }
            }

            curveStage.intensity = intensity;

            // An intensity within 1e-4 of zero skips the draw, leaving the input texture as the
            // current result; contrast 0.5 with value 0 lands here.
            boolean applied = (Math.abs(curveStage.intensity) <= 1e-4);
            if (!applied) {
                curveStage.renderWithIntermediate(
                        texture.textureId,
                        RenderTargetPool.vertexBuffer,
                        RenderTargetPool.texCoordBuffer,
                        curveTarget);
                currentRenderTarget = curveTarget;
            }

            RenderTargetPool.getInstance().unbindFramebuffer();

            // The index moves to 1 even when the draw was skipped, so later passes pick targets as
            // if available[1] had been used.
            currentSourceIndex = 1;

        }

        if (FaceUtils.notNearlyEquals(saturation, 0.00f)) {
            // Ping-pong between targets
            currentSourceIndex++;
            // After the curve step this is 2 % 2 = 0; without it, 1 % 2 = 1.
            GLTexture glowTarget = available.get(currentSourceIndex % available.size());

            RenderTargetPool
                    .getInstance()
                    .attachTexture(glowTarget);

            // This renderer and the two below receive the whole params array rather than a single
            // value.
            glowStage.render(currentRenderTarget.textureId, params, viewportWidth, viewportHeight);

            RenderTargetPool.getInstance().unbindFramebuffer();

            currentRenderTarget = glowTarget;
        }

        if (FaceUtils.notNearlyEquals(sharpen, 0.00f)) {
            int nextIndex = currentSourceIndex + 1;
            GLTexture sharpenTarget = available.get(nextIndex % available.size());

            RenderTargetPool
                    .getInstance()
                    .attachTexture(sharpenTarget);

            sharpenStage.render(currentRenderTarget.textureId, params, viewportWidth, viewportHeight);

            RenderTargetPool.getInstance().unbindFramebuffer();


            int textureid = sharpenTarget.textureId;
            // The second step writes the target other than sharpenTarget, whose old content was
            // the first step's input and is already consumed; after the curve step alone, the
            // first step writes available[0] and the second available[1].
            currentRenderTarget = available.get((nextIndex + 1) % available.size());

            RenderTargetPool
                    .getInstance()
                    .attachTexture(currentRenderTarget);

            fadeStage.render(textureid, params, viewportWidth, viewportHeight);

            RenderTargetPool.getInstance().unbindFramebuffer();
        }

        for (GLTexture item: available) {
            if (item == null) continue;
            // Matching by textureId keeps the target holding the result; if no step wrote a
            // target, both are released and the input is returned.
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

        if(null != curveStage) {
            curveStage.release();
            curveStage = null;
        }

        if(null != glowStage) {
            glowStage.release();
            glowStage = null;
        }

        if(null != sharpenStage) {
            sharpenStage.release();
            sharpenStage = null;
        }

        if(null != fadeStage) {
            fadeStage.release();
            fadeStage = null;
        }

    }

    /**
     * 初始化资源
     */
    @Override
    public void init() {

        if(null == curveStage) {
            curveStage = new StructureIntensityFilter();
        }

        if(null == glowStage) {
            glowStage = new KoloroSharpenFilter();
        }

        if(null == sharpenStage) {
            sharpenStage = new KoloroGaussianVFilter();
        }

        if(null == fadeStage) {
            fadeStage = new KoloroGaussianHFilter();
        }
    }

}
