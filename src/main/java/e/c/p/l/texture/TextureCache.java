/*
 * Keeps released textures for reuse instead of freeing them. Unless bypass is set,
 * CachedTexture.delete pushes the texture onto the front of entries and frees the oldest textures
 * at the back once capacity is exceeded. Any attached listener is then told once and detached.
 */
package e.c.p.l.texture;

import android.opengl.GLES30;

import java.nio.Buffer;
import java.util.HashSet;
import java.util.LinkedList;

public class TextureCache {
    /**
     * The most recently returned texture is at the front and the oldest at the back; evict removes
     * from the back.
     */
    public final LinkedList<CachedTexture> entries;
    public int capacity;
    public boolean bypass;
    public interface ReleaseListener {
        void onReleased(GLTexture textureEntry);
    }
    public TextureCache() {
        new HashSet<>();
        entries = new LinkedList<>();
        capacity = 100;
        bypass = false;
    }
    public int size() {
        return entries.size();
    }
    public void evict(int numToEvict) {
        // The count is clamped so that asking for more than the cache holds frees everything
        // rather than calling removeLast on an empty list.
        numToEvict = Math.min(numToEvict, entries.size());
        for (int i = 0; i < numToEvict; i++) {
            CachedTexture texture = entries.removeLast();
            CachedTexture.deleteTexture(texture);
        }
    }

    public class CachedTexture extends GLTexture {
        public ReleaseListener listener;
        public String key;
        public static void deleteTexture(final CachedTexture texture) {
           GLES30.glDeleteTextures(1, new int[]{texture.textureId}, 0);
        }

        public CachedTexture(final int target, final int level, final int internalFormat,
                final int width, final int height, final int border, final int format, final int type, final Buffer data) {
            super(target, level, internalFormat, width, height, border, format, type, null);
        }

        @Override
        public void delete() {
            if (bypass) {
                GLES30.glDeleteTextures(1, new int[]{textureId}, 0);
            } else {
                entries.addFirst(this);
                // For example, with capacity 50 and 51 entries, the one oldest texture is freed.
                if (entries.size() > capacity) {
                    evict(entries.size() - capacity);
                }
            }
            if (listener != null) {
                listener.onReleased(this);
                listener = null;
            }
        }
    }
}
