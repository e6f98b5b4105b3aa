/*
 * Draws one blur pass into the output texture. The pool attaches the output, the blur program
 * samples the input's texture id at the set offsets, and then the framebuffer is unbound.
 */
package app.gl.filter;

import app.camera.controller.RenderTargetPool;
import app.sticker.landmark.GaussianBlurProgram;
import e.c.p.l.texture.GLTexture;

/**
 * One directional blur pass, stepping (xOffset, yOffset) in texture space.
 */
public class MaskTexture extends BaseFilter {
    public float xOffset;
    public float yOffset;
    public final GaussianBlurProgram blurProgram = new GaussianBlurProgram();

    @Override
    public boolean applyBlur(GLTexture input, GLTexture output) {
        RenderTargetPool.getInstance().attachTexture(output);
        blurProgram.drawBlur(input.textureId, xOffset, yOffset);
        // Unbinding right after the draw keeps later rendering from landing in the output texture.
        RenderTargetPool.getInstance().unbindFramebuffer();
        return true;
    }

    @Override
    public void releasePasses() {
        blurProgram.release();
    }
}
