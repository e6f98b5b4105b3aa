/*
 * Keeps textures by key in access order, so iteration yields the least recently used first, and
 * sizes each at four bytes per pixel.
 */
package beauty.filter.makeup;

import e.c.p.l.texture.GLTexture;

import java.util.LinkedHashMap;

/**
 * 材质缓存
 */
public class TextureCache {
    public final LinkedHashMap<String, GLTexture> entries
            = new LinkedHashMap<>(16, 0.75f, true);
    public long totalBytes = 0;

    public static int byteSize(GLTexture t) { return t.width * t.height * 4; }
}
