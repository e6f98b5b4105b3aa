/*
 * Base for a texture pass: construction calls init, release frees its resources, and apply returns
 * a texture.
 */
package app.effect.pass;

import e.c.p.l.texture.GLTexture;

public abstract class FilterEffect {
    public FilterEffect() {
        init();
    }

    public abstract void init();

    public abstract void release();

    public abstract GLTexture apply(GLTexture sourceTexture, float[] strengthList, int width, int height, float face_aspect_ratio);
}
