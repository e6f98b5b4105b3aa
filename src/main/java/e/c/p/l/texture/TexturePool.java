/*
 * Hands out render-target textures and reuses released ones from a TextureCache of capacity 50.
 * acquireTexture builds a key from the full texture description, takes a matching cached texture
 * or allocates a new one, binds it, sets its sampling parameters and records its name in inUse.
 * When a pooled texture's refCount drops to zero, it returns itself to the cache. attachTexture
 * and unbindFramebuffer must be called in pairs around drawing into a texture through the one
 * shared framebuffer.
 */
package e.c.p.l.texture;

import android.opengl.GLES30;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.ListIterator;

public class TexturePool {
    public final TextureCache cache = new TextureCache();
    public final HashSet<Integer> inUse = new HashSet<>();
    public final Framebuffer framebuffer;

    public TexturePool() {
        cache.capacity = 50;
        framebuffer = new Framebuffer();
    }
    public Framebuffer attachTexture(final GLTexture texture) {
        Framebuffer fb = framebuffer;
        // Saves whichever framebuffer is bound now. A second attach before unbindFramebuffer
        // overwrites this saved value, and the earlier binding is lost.
        GLES30.glGetIntegerv(GLES30.GL_FRAMEBUFFER_BINDING, fb.savedBinding, 0);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, fb.handle);
        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0,
                texture.target, texture.textureId, 0);
        GLES30.glViewport(0, 0, texture.width, texture.height);
        return framebuffer;
    }
    public void trim() {
        if (inUse.size() < cache.size()) {

            // Frees at most 10% of the cache and never more than cached minus in-use. For example,
            // cache 40 and inUse 5 give min(35, 4.0) = 4; with fewer than 10 cached, the product
            // truncates to 0.
            int toRemove = (int) Math.min(cache.size() - inUse.size(), cache.size() * 0.1f);
            cache.evict(toRemove);
        }
    }
    public GLTexture createTexture(final int width, final int height) {
        return createTextureFormat(GLES30.GL_TEXTURE_2D, 0, GLES30.GL_RGBA, width, height, 0,
                GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE);
    }
    public GLTexture createTextureFormat(final int target, final int level, final int internalFormat,
            final int width, final int height, final int border, final int format, final int type) {
        return acquireTexture(target, level, internalFormat, width, height, border, format, type, GLTexture.TextureParams.LINEAR);
    }
    public GLTexture acquireTexture(final int target, final int level,
            final int internalFormat, final int width, final int height, final int border, final int format, final int type,
            GLTexture.TextureParams textureParams) {
        TexturePoolListener listener = new TexturePoolListener(this);
        TextureCache.CachedTexture tex = null;
        // Pooled textures are matched by their full description.
        String key = "" + width + "_" + height + "_" + target + "_" + level + "_"
                + internalFormat + "_" + border + "_" + format + "_" + type;
        LinkedList<TextureCache.CachedTexture> entries = cache.entries;
        // Scans from the back, where the longest-idle entries are, so the oldest matching texture
        // is reused first.
        ListIterator<TextureCache.CachedTexture> iterator = entries.listIterator(entries.size());
        while (iterator.hasPrevious()) {
            TextureCache.CachedTexture candidate = iterator.previous();
            if (key.equals(candidate.key)) {
                iterator.remove();
                tex = candidate;
                break;
            }
        }
        if (tex == null) {
            tex = cache.new CachedTexture(target, level, internalFormat, width, height, border, format, type, null);
            tex.key = key;
        } else {
            // A cached texture had refCount 0 when it was returned, so retain brings it back to 1,
            // the same as a fresh one.
            tex.retain();
        }
        // The texture is bound before applyParams, which sets parameters on the bound texture; a
        // reused texture may still carry a previous user's parameters.
        tex.bind();
        tex.applyParams(textureParams);
        tex.listener = listener;
        inUse.add(tex.textureId);
        return tex;
    }
    public GLTexture cloneTexture(final GLTexture oldTexture) {
        return acquireTexture(oldTexture.target, oldTexture.level,
                oldTexture.internalFormat, oldTexture.width, oldTexture.height, oldTexture.border,
                oldTexture.format, oldTexture.type, oldTexture.params == null ? GLTexture.TextureParams.LINEAR : oldTexture.params);
    }
    public void releaseTexture(final GLTexture texture) {
        texture.release();
    }
    public void unbindFramebuffer() {
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, framebuffer.savedBinding[0]);
    }
}
