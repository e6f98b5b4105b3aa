/*
 * Runs up to two passes over a texture, using two render targets taken from the pool up front: a
 * blur-and-blend pass when params[0] is away from zero, then a saturation pass when params[1] is
 * away from one. Each pass reads the previous result and writes the other target, and the index
 * arithmetic picks which. Pooled targets that do not hold the result are released before
 * returning; when no pass runs, both are released and the input comes back. The saturation shader
 * lives in the shared registry and is created there on first need.
 */
package app.effect.pass;

import app.camera.controller.RenderTargetPool;
import e.c.p.l.texture.GLTexture;
import app.face.geom.FaceUtils;
import app.filter.effect.SaturationFilter;
import app.filter.effect.VibranceFilter;
import app.gl.filter.FilterShaderRegistry;
import app.sticker.landmark.GaussianBlurProgram;

import java.util.Arrays;
import java.util.List;

public class ColorPass extends FilterEffect {

    public FilterShaderRegistry config;

    public ColorPass(final FilterShaderRegistry config) {
        this.config = config;
    }

    public GaussianBlurProgram colorStage;

    public VibranceFilter toneStage;

    /**
     * 应用效果;
     */
    @Override
    public GLTexture apply(GLTexture texture, float[] params, int viewportWidth, int viewportHeight, final float value) {

        // Three values are read, so shorter arrays return the input before any target is
        // allocated.
        if(null == params || params.length < 3) {
            return texture;
        }

        // 预分配渲染目标
        List<GLTexture> available = Arrays.asList(
            RenderTargetPool.getInstance().createTexture(viewportWidth, viewportHeight),
            RenderTargetPool.getInstance().createTexture(viewportWidth, viewportHeight)
        );

        // 强度
        final float strength = params[0];
        // 活力
        final float vibrance = params[1];
        // 饱和度
        final float saturation = params[2];

        int currentSourceIndex = 0;
        GLTexture currentRenderTarget = texture;

        if (FaceUtils.notNearlyEquals(strength, 0.00f)) {

            // 强度本质：模糊和原始纹理的混合

            currentRenderTarget = available.get((currentSourceIndex + 1) % available.size());

            RenderTargetPool
                    .getInstance()
                    .attachTexture(currentRenderTarget);

            colorStage.drawBlur(texture.textureId, 0f, 2f / viewportHeight);

            RenderTargetPool.getInstance().unbindFramebuffer();

            // With two targets, (0 + 2) % 2 = 0, so the blur lands in available[1] and the blend
            // in available[0].
            GLTexture mixTexture = available.get((currentSourceIndex + 2) % available.size());

            RenderTargetPool
                    .getInstance()
                    .attachTexture(mixTexture);

            toneStage.setStrength(strength);
            toneStage.render(
                    texture.textureId,
                    currentRenderTarget.textureId,
                    RenderTargetPool.vertexBuffer,
                    RenderTargetPool.texCoordBuffer);

            RenderTargetPool.getInstance().unbindFramebuffer();

            // Index 2 makes the next pass write to (2 + 1) % 2 = 1, the target that held the blur,
            // whose content the blend has already consumed.
            currentSourceIndex = 2;
            currentRenderTarget = mixTexture;
        }

        if (FaceUtils.notNearlyEquals(vibrance, 1.00f)) {

            // Ping-pong between targets
            GLTexture glowTarget =
                    available.get((currentSourceIndex + 1) % available.size());

            RenderTargetPool
                    .getInstance()
                    .attachTexture(glowTarget);

            if (config.glowShader == null) {
                config.glowShader = new SaturationFilter();
            }
            // The shader is given twice params[1], so vibrance 0.8 becomes a factor of 1.6; values
            // near 1.0 skip this pass entirely.
            config.glowShader.drawWithSaturation(currentRenderTarget.textureId, vibrance * 2f);

            RenderTargetPool.getInstance().unbindFramebuffer();

            currentRenderTarget = glowTarget;
        }

        FaceUtils.notNearlyEquals(saturation, 0.00f);


        for (GLTexture item: available) {
            if (item == null) continue;
            // Targets are matched by textureId, so the one holding the returned result survives
            // and every other pooled target is released.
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

        if(null != colorStage) {
            colorStage.release();
            colorStage = null;
        }

        if(null != toneStage) {
            toneStage.release();
            toneStage = null;
        }


    }

    /**
     * 初始化资源
     */
    @Override
    public void init() {

        if(null == colorStage) {
            colorStage = new GaussianBlurProgram();
        }

        if(null == toneStage) {
            toneStage = new VibranceFilter();
        }
    }

}
