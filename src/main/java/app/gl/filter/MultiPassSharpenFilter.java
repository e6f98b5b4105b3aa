/*
 * Sharpens a texture through a chain of offscreen passes, each drawn into a texture taken from
 * RenderTargetPool. applyBlur first runs two separable passes at full resolution. It then works at
 * a smaller size derived from blurRadius and frameRect: a directional blur, a box-difference pass
 * and two nine-tap box blurs. A final SharpenProgram pass combines the full-size and the small
 * results into out, using sharpenAmount and blurAlpha. Each intermediate texture is released once
 * its last reader has drawn, and releasePasses frees the five GL programs.
 */
package app.gl.filter;

import android.graphics.RectF;

import app.camera.controller.RenderTargetPool;
import e.c.p.l.texture.GLTexture;
import app.render2.GlUtils2;
import app.sticker.landmark.BoxBlur9AlphaFilter;
import app.sticker.landmark.BoxDiffFilter;
import app.sticker.landmark.SharpenProgram;
import app.util.misc.Helpers;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class MultiPassSharpenFilter extends BaseFilter {
    public float sharpenAmount = 0.3F;
    public float blurAlpha = 1.0F;
    /**
     * Scales blurRadius into the sampling step of the final pass; at its default of 0 that step
     * clamps to 1.
     */
    public float blurRadiusRatio;
    public float blurRadius;
    public final FloatBuffer vertexBuffer;
    public final FloatBuffer texCoordBuffer;
    /**
     * A new RectF is all zeros, which makes kFactor 0, skips downsampling and gives a blurStep of
     * 1.
     */
    public RectF frameRect;

    // GL programs
    public final MaskTexture directionalBlurProgram = new MaskTexture();
    public final BoxDiffFilter mixProgram = new BoxDiffFilter();
    public final BoxBlur9AlphaFilter mergeProgram = new BoxBlur9AlphaFilter();
    public final AspectFitFilter blurStepProgram = new AspectFitFilter();
    // 锐化和最后混合
    public final SharpenProgram sharpenProgram = new SharpenProgram();

    public MultiPassSharpenFilter() {
        this.vertexBuffer = Helpers.asNativeFloatBuffer(ByteBuffer.allocateDirect(32));
        this.texCoordBuffer = Helpers.asNativeFloatBuffer(ByteBuffer.allocateDirect(32));
        frameRect = new RectF();
    }

    @Override
    public void releasePasses() {
        directionalBlurProgram.releasePasses();
        mixProgram.release();
        mergeProgram.release();
        blurStepProgram.release();
        sharpenProgram.release();
    }

    @Override
    public boolean applyBlur(GLTexture srcTex, GLTexture out) {
        float rectWidth = this.frameRect.width();
        float rectHeight = this.frameRect.height();
        // Example: a 1080x1920 frameRect with a 1080x1920 source gives fitWidth 1920 and fitHeight
        // 1080, so kFactor is 1080.
        float fitWidth = (rectWidth / ((float) srcTex.width)) * srcTex.height;
        float fitHeight = (rectHeight / ((float) srcTex.height)) * srcTex.width;

        // 以 1080 为基准的缩放系数
        float kFactor = Math.min(fitWidth, fitHeight);

        // With blurRadius 4, blurRadiusRatio 0.5 and kFactor 1080, s is 4, s0 is 2, radius0 is 4,
        // radius1 is 4 and blurStep is 2. Both radii are floored at 1, so small settings never
        // enlarge the targets or push the step below one texel.
        float s = Math.max(1.0F, this.blurRadius);
        float s0 = Math.max(1.0F, this.blurRadius * blurRadiusRatio);
        float radius0 = (s * kFactor) / 1080.0F;
        float radius1 = Math.max(1.0F, radius0);
        float blurStep = Math.max(1.0F, (s0 * kFactor) / 1080.0F);

        // 降采样尺寸
        int downW = srcTex.width;
        int downH = srcTex.height;
        // Downsampling happens only above 1.01; with radius1 at 4, a 1080x1920 source gives
        // 270x480 targets.
        if (radius1 > 1.01F) {
            downW = (int)(downW / radius1);
            downH = (int)(downH / radius1);
        }
        GlUtils2.hasGlError("error 0");
        // 纵向模糊
        GLTexture horizontalBlur = RenderTargetPool.getInstance().createTexture(srcTex.width, srcTex.height);
        RenderTargetPool.getInstance().attachTexture(horizontalBlur);
        blurStepProgram.setTexelOffset(0.0F, 1.0F / srcTex.height);
        blurStepProgram.drawTexture(srcTex.textureId);
        RenderTargetPool.getInstance().unbindFramebuffer();
        // 横向模糊
        GLTexture verticalBlur = RenderTargetPool.getInstance().createTexture(srcTex.width, srcTex.height);
        RenderTargetPool.getInstance().attachTexture(verticalBlur);
        blurStepProgram.setTexelOffset(1.0F / srcTex.width, 0.0F);
        blurStepProgram.drawTexture(horizontalBlur.textureId);
        RenderTargetPool.getInstance().unbindFramebuffer();

        // Throws NullPointerException instead of releasing when the pool's texturePool is null;
        // the same check guards the releases of rightBlurTex and blurPassTex.
        if (RenderTargetPool.getInstance().texturePool == null) {
            throw new NullPointerException();
        }
        horizontalBlur.release();

        // 方向模糊
        GlUtils2.hasGlError("error 1");
        GLTexture leftBlurTex = RenderTargetPool.getInstance().createTexture(downW, downH);
        GLTexture rightBlurTex = RenderTargetPool.getInstance().createTexture(downW, downH);
        // The directional pass reads full-size verticalBlur and writes the smaller leftBlurTex,
        // stepping one small texel vertically. The box-difference pass then combines both into
        // rightBlurTex with a horizontal step.
        this.directionalBlurProgram.xOffset = 0.0F;
        this.directionalBlurProgram.yOffset = 1.0F / downH;
        this.directionalBlurProgram.applyBlur(verticalBlur, leftBlurTex);
        RenderTargetPool.getInstance().attachTexture(rightBlurTex);
        mixProgram.drawBoxDiff(verticalBlur.textureId, leftBlurTex.textureId, 1.0F / downW, 0.0F);
        RenderTargetPool.getInstance().unbindFramebuffer();
        leftBlurTex.release();

        GlUtils2.hasGlError("error 2");
        GLTexture blurPassTex = RenderTargetPool.getInstance().createTexture(downW, downH);
        GLTexture blurResultTex = RenderTargetPool.getInstance().createTexture(downW, downH);

        // 方向模糊
        RenderTargetPool.getInstance().attachTexture(blurPassTex);
        // A vertical and then a horizontal nine-tap blur of rightBlurTex; blurPassTex only carries
        // the result between the two.
        mergeProgram.drawBoxBlur9(rightBlurTex.textureId, 0.0F, 1.0F / downH);
        RenderTargetPool.getInstance().unbindFramebuffer();
        RenderTargetPool.getInstance().attachTexture(blurResultTex);
        mergeProgram.drawBoxBlur9(blurPassTex.textureId, 1.0F / downW, 0.0F);
        RenderTargetPool.getInstance().unbindFramebuffer();
        if (RenderTargetPool.getInstance().texturePool == null) {
            throw new NullPointerException();
        }
        rightBlurTex.release();
        if (RenderTargetPool.getInstance().texturePool == null) {
            throw new NullPointerException();
        }
        blurPassTex.release();

        // 最终混合
        GlUtils2.hasGlError("error 3");

        // 锐化合模糊
        RenderTargetPool.getInstance().attachTexture(out); // 最终输出
        sharpenProgram.sharpenStrength = this.sharpenAmount;
        sharpenProgram.blurStrength = this.blurAlpha;
        // The offsets are blurStep in full-size texels, for example 2/1080 and 2/1920.
        float sharpRadius0 = blurStep / verticalBlur.width;
        float sharpRadius1 = blurStep / verticalBlur.height;
        // Unit 0 gets the full-size verticalBlur and unit 1 the small blurResultTex.
        sharpenProgram.drawSharpen(verticalBlur.textureId, blurResultTex.textureId, sharpRadius0, sharpRadius1);
        RenderTargetPool.getInstance().unbindFramebuffer();

        GlUtils2.hasGlError("error 4");

        // 释放临时
        verticalBlur.release();
        blurResultTex.release();
        return true;
    }
}
