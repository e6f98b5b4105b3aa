/*
 * Applies the overlay texture to the source through a lookup program at strength opacity × alpha,
 * writing into a new pooled texture. The lookup program is created on the first apply and is
 * released with the overlay texture.
 */
package beauty.filter.makeup.overlay.blend;

import app.sticker.landmark.LookupProgram;
import beauty.filter.makeup.overlay.OverlayFilter;
import e.c.p.l.texture.GLTexture;

public class OverlayBlendFilter extends OverlayFilter {
    public GLTexture overlayTexture;
    public LookupProgram innerFilter;

    @Override
    public void release() {
        super.release();
        if (overlayTexture != null) {
            overlayTexture.release();
            overlayTexture = null;
        }
        if (innerFilter != null) {
            innerFilter.release();
            innerFilter = null;
        }
    }

    @Override
    public GLTexture apply(GLTexture srcTexture) {
        // Lazy creation means that after release clears innerFilter, the next apply builds a fresh
        // one.
        if (innerFilter == null) {
            innerFilter = new LookupProgram();
        }
        GLTexture dst = frameBuffer.createTexture(srcTexture.width, srcTexture.height);
        frameBuffer.attachTexture(dst);
        srcTexture.bind();
        srcTexture.applyParams(GLTexture.TextureParams.NEAREST);
        // opacity 1 and alpha 0.4 pass 0.4 as the lookup strength.
        innerFilter.drawLookup(srcTexture.textureId, overlayTexture.textureId, opacity * alpha, 0);
        frameBuffer.unbindFramebuffer();
        return dst;
    }
}
