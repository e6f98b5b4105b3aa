/*
 * Blurs a texture in up to two passes with one shared blur program, each pass drawing into a new
 * pooled texture that the next pass reads. Index 1 of the strength list drives the first pass and
 * index 0 the second. A nearly zero strength skips its pass. With fewer than two strengths, or
 * both near zero, the source texture itself comes back.
 */
package app.effect.pass;

import app.camera.controller.RenderTargetPool;
import app.face.geom.FaceUtils;
import app.filter.effect.NomoBlurFilter;
import e.c.p.l.texture.GLTexture;

public class TwoPassBlurFilter extends FilterEffect {
    public NomoBlurFilter blurProgram;

    @Override
    public void init() {
        // init runs from the FilterEffect constructor, so this check keeps a repeated init from
        // replacing the program.
        if (blurProgram == null) {
            blurProgram = new NomoBlurFilter();
        }
    }

    @Override
    public void release() {
        if (blurProgram != null) {
            blurProgram.release();
            blurProgram = null;
        }
    }

    @Override
    public GLTexture apply(GLTexture sourceTexture, float[] strengthList, int width, int height, float face_aspect_ratio) {
        if (strengthList != null && strengthList.length >= 2) {
            GLTexture finalTex = sourceTexture;

            GLTexture tex_hor = null;
            // When this pass is skipped, finalTex stays the source, so the second pass reads the
            // input directly.
            if (FaceUtils.notNearlyEquals(strengthList[1], 0)) {
                tex_hor = RenderTargetPool.getInstance().createTexture(width, height);

                RenderTargetPool.getInstance().attachTexture(tex_hor);
                // The pass lands in tex_hor because it is attached just before; unbinding
                // afterwards leaves no target bound.
                blurProgram.render(finalTex.textureId, new float[]{0, strengthList[1]}, width, height);
                RenderTargetPool.getInstance().unbindFramebuffer();

                finalTex = tex_hor;
            }
            if (FaceUtils.notNearlyEquals(strengthList[0], 0)) {
                GLTexture tex_ver = RenderTargetPool.getInstance().createTexture(width, height);


                RenderTargetPool.getInstance().attachTexture(tex_ver);
                blurProgram.render(finalTex.textureId, new float[]{strengthList[0], 0}, width, height);
                RenderTargetPool.getInstance().unbindFramebuffer();

                finalTex = tex_ver;
                // the intermediate pass is no longer needed
                if (tex_hor != null) {
                    tex_hor.release();
                }
            }
            // This is either a new pool texture or the source itself.
            return finalTex;
        }
        return sourceTexture;
    }
}
