/*
 * Holds eight filter programs that FaceMaskPipeline sets matrices on and releases, plus two
 * helpers. blurPass is a two-pass separable box blur whose radius tracks image size. smoothDetail
 * chains four blurPass calls with the square, guided and blend filters at half resolution, then
 * recombines the result with the input at full size. Neither helper releases its input; each frees
 * its own intermediates and hands back a new pooled texture the caller must release.
 */
package app.sticker.landmark;

import app.camera.controller.RenderTargetPool;
import e.c.p.l.texture.GLTexture;
import app.util.misc.Helpers;

public class MaskFilterChain {
    public final BoxBlur5Filter blurProgram = new BoxBlur5Filter();
    public final app.filter.effects.LinearFilter contrastProgram = new app.filter.effects.LinearFilter();
    public final app.filter.effects.SquareFilter downsampleProgram = new app.filter.effects.SquareFilter();
    public final app.filter.effects.GuidedFilter addProgram = new app.filter.effects.GuidedFilter();
    public final app.filter.effects.GuideBlendFilter subtractProgram = new app.filter.effects.GuideBlendFilter();
    public final app.filter.effects.GuideThreeInputFilter mixProgram = new app.filter.effects.GuideThreeInputFilter();
    public final app.filter.effects.LightFilter smoothProgram = new app.filter.effects.LightFilter();
    public final app.filter.effects.LightEffectFilter detailProgram = new app.filter.effects.LightEffectFilter();

    public final GLTexture blurPass(GLTexture input, int width, int height) {
        final int maxDim = 720;
        float knSize = 8;
        float strength = 1;
        // kw comes from height and kh from width via Helpers.scaleProduct with strength 1, kernel
        // 8 and 720; each value is floored then halved, so 3.7 gives 1.5, and anything below 2
        // ends at 1 after the clamp.
        float kw = (float) Math.floor(Helpers.scaleProduct(height, strength, knSize, maxDim)) / 2F;
        float kh = (float) Math.floor(Helpers.scaleProduct(width, strength, knSize, maxDim)) / 2F;
        kh = Math.max(kh, 1); //最小为1
        kw = Math.max(kw, 1); //最小为1

        GLTexture temp = RenderTargetPool.getInstance().createTexture(width, height);
        GLTexture output = RenderTargetPool.getInstance().createTexture(width, height);

        RenderTargetPool.getInstance().attachTexture(temp);
        // Offsets are in texture units: kw 1.5 over height 180 steps about 0.0083 vertically; the
        // second pass then blurs that result horizontally.
        blurProgram.drawBoxBlur5(input.textureId, 0, kw / height);
        RenderTargetPool.getInstance().unbindFramebuffer();

        RenderTargetPool.getInstance().attachTexture(output);
        blurProgram.drawBoxBlur5(temp.textureId, kh / width, 0);
        RenderTargetPool.getInstance().unbindFramebuffer();

        temp.release();

        return output;
    }

    public final GLTexture smoothDetail(GLTexture input, int width, int height) {
        // Everything below runs at half size, so 320x180 becomes 160x90; only result is back at
        // width x height.
        int smallWidth = width / 2;
        int smallHeight = height / 2;

        // lf and the blur of the squared image feed the guided step; hf is freed once blurred, and
        // each later texture is released right after its last reader draws.
        GLTexture lf = blurPass(input, smallWidth, smallHeight);
        GLTexture hf = RenderTargetPool.getInstance().createTexture(smallWidth, smallHeight);

        RenderTargetPool.getInstance().attachTexture(hf);
        downsampleProgram.renderSquare(input.textureId);
        RenderTargetPool.getInstance().unbindFramebuffer();

        GLTexture mid = blurPass(hf, smallWidth, smallHeight);
        hf.release();

        GLTexture hf_add_mid = RenderTargetPool.getInstance().createTexture(smallWidth, smallHeight);

        RenderTargetPool.getInstance().attachTexture(hf_add_mid);
        addProgram.renderGuided(lf.textureId, mid.textureId);
        RenderTargetPool.getInstance().unbindFramebuffer();
        mid.release();

        GLTexture hf_sub_mid = RenderTargetPool.getInstance().createTexture(smallWidth, smallHeight);

        RenderTargetPool.getInstance().attachTexture(hf_sub_mid);
        subtractProgram.renderBlend(lf.textureId, hf_add_mid.textureId);
        RenderTargetPool.getInstance().unbindFramebuffer();
        lf.release();

        GLTexture addBlur = blurPass(hf_add_mid, smallWidth, smallHeight);
        hf_add_mid.release();

        GLTexture subBlur = blurPass(hf_sub_mid, smallWidth, smallHeight);
        hf_sub_mid.release();

        GLTexture result = RenderTargetPool.getInstance().createTexture(width, height);

        RenderTargetPool.getInstance().attachTexture(result);
        mixProgram.renderThreeInputs(input.textureId, addBlur.textureId, subBlur.textureId);
        RenderTargetPool.getInstance().unbindFramebuffer();

        addBlur.release();
        subBlur.release();

        return result;
    }

}
