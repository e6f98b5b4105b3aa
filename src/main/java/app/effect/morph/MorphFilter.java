/*
 * Applies an over-exposure pass to the effect segment texture, then a fisheye pass over that
 * result, and returns the second pass's texture.
 */
package app.effect.morph;

import com.prilaren.whatsappbeautycam.entity.style.StyleMorph;

import app.camera.controller.RenderTargetPool;
import app.gl.filter.FilterShaderRegistry;
import app.filter.distort.FisheyeFilter;
import app.filter.distort.OverExposureFilter;
import e.c.p.l.texture.GLTexture;

public class MorphFilter extends MorphBase {
    /**
     * Picks the scaled intensity below and is also handed to the fisheye pass.
     */
    public boolean softEdge;
    public OverExposureFilter deformPass;
    public FisheyeFilter blendPass;

    public MorphFilter(FilterShaderRegistry context, boolean softEdge) {
        super(context);
        this.softEdge = softEdge;
        this.deformPass = new OverExposureFilter();
        this.blendPass = new FisheyeFilter();
    }

    @Override
    public GLTexture render(int effectSegId, int croppedTextureId, StyleMorph styleMorph, int bufferWidth, int bufferHeight, float alpha) {
        GLTexture finalTexture1 = RenderTargetPool.getInstance().createTexture(bufferWidth, bufferHeight);
        RenderTargetPool.getInstance().attachTexture(finalTexture1);
        deformPass.renderOverExposure(effectSegId);
        RenderTargetPool.getInstance().unbindFramebuffer();

        GLTexture finalTexture2 = RenderTargetPool.getInstance().createTexture(bufferWidth, bufferHeight);
        RenderTargetPool.getInstance().attachTexture(finalTexture2);
        // Set before renderFisheye so the pass uses this frame's value: with softEdge, alpha 1.0
        // gives 0.8; without it, intensity equals alpha.
        blendPass.intensity = softEdge ? (alpha * 0.8f + 0.0f) : alpha;
        blendPass.renderFisheye(finalTexture1.textureId, softEdge);
        RenderTargetPool.getInstance().unbindFramebuffer();

        // Only the fisheye pass reads the first texture, so it is released here and the caller
        // owns finalTexture2.
        finalTexture1.release();
        return finalTexture2;
    }

    @Override
    public void release() {
        super.release();
        if (deformPass != null) {
            deformPass.release();
            deformPass = null;
        }
        if (blendPass != null) {
            blendPass.release();
            blendPass = null;
        }
    }
}
