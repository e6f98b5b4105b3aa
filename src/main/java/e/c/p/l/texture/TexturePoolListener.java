package e.c.p.l.texture;

/**
 * Attached to every texture the pool hands out; it holds the owning pool.
 */
public final class TexturePoolListener implements TextureCache.ReleaseListener {
    public final TexturePool pool;

    public TexturePoolListener(TexturePool pool) {
        this.pool = pool;
    }

    @Override
    public final void onReleased(GLTexture texture) {
        // Nothing to do when a pooled texture is handed back.
    }
}
