package app.camera.render.cache;

import e.c.p.l.texture.GLTexture;

/**
 * Holds the last result texture of a pass until it is released.
 */
public class ResultCache {
    public GLTexture texture;

    public void release() {
        if (texture != null) {
            texture.release();
            texture = null;
        }
    }
}
