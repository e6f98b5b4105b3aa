/*
 * Renders two passes per frame: a Sobel edge pass over the cropped image, then a stroke pass
 * combining that edge map with the cropped and scene textures, the first material texture, the
 * parameter array and a time-based colour offset.
 */
package app.beauty.motion;

import com.prilaren.whatsappbeautycam.entity.style.StyleMotion;

import app.camera.controller.RenderTargetPool;
import app.gl.filter.FilterShaderRegistry;
import app.filter.contour.ContourStrokeFilter;
import app.filter.contour.SobelEdgeFilter;
import e.c.p.l.texture.GLTexture;
import app.util.misc.Helpers;

public class MotionWarpFilter extends MotionBase {
    public SobelEdgeFilter warpPass;
    public ContourStrokeFilter renderPass;

    public MotionWarpFilter(FilterShaderRegistry context) {
        super(context);
        this.warpPass = new SobelEdgeFilter();
        this.renderPass = new ContourStrokeFilter();
    }

    @Override
    public GLTexture renderMotion(int croppedTexture, int sceneTexture, StyleMotion styleMotion, int bufferWidth, int bufferHeight) {
        // Relies on params and materialTextures filled by prepareAndRender; the stroke pass reads
        // materialTextures.get(0), so the style needs a usable first material.
        float strength = params[0];
        int colorInterval = (int) Helpers.scaleOffsetLinear(1.0f, params[9], 200.0f, 100.0f);
        long playTime = styleMotion.playTime;
        // Play time / 1,000,000 advances 100 units per step and wraps at colorInterval: interval
        // 150 and playTime 2,000,000 give 200 % 150 = 50, so 0.333; an exact multiple gives 0,
        // raised to 0.03.
        float offset = ((playTime / 1000000.0f) * 100.0f) % colorInterval;
        float colorOffset = offset / colorInterval;
        colorOffset = Math.max(colorOffset, 0.03f);

        GLTexture finalTexture1 = RenderTargetPool.getInstance().createTexture(bufferWidth, bufferHeight);
        RenderTargetPool.getInstance().attachTexture(finalTexture1);
        warpPass.renderSobelEdge(croppedTexture, strength, bufferWidth, bufferHeight);
        RenderTargetPool.getInstance().unbindFramebuffer();

        GLTexture finalTexture2 = RenderTargetPool.getInstance().createTexture(bufferWidth, bufferHeight);
        RenderTargetPool.getInstance().attachTexture(finalTexture2);
        renderPass.renderContourStroke(croppedTexture, sceneTexture, finalTexture1.textureId,
                materialTextures.get(0), croppedTexture, params, colorOffset, bufferWidth, bufferHeight);
        RenderTargetPool.getInstance().unbindFramebuffer();

        // Only the stroke pass reads the edge texture, so it is released here; finalTexture2 goes
        // to the caller.
        finalTexture1.release();
        return finalTexture2;
    }

    @Override
    public void release() {
        super.release();
        if (warpPass != null) {
            warpPass.release();
            warpPass = null;
        }
        if (renderPass != null) {
            renderPass.release();
            renderPass = null;
        }
    }
}
