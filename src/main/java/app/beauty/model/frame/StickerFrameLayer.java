/*
 * A timed sticker layer holding a GL texture id (-1 when none), its sticker, a key and a slot.
 * Release frees the texture and the sticker's cached frames.
 */
package app.beauty.model.frame;

import com.prilaren.whatsappbeautycam.entity.ReferencedBitmap;
import com.prilaren.whatsappbeautycam.entity.style.EffectSticker;

import app.media.ImageCacheLoader;
import app.render2.GlUtils2;

import java.util.List;

public class StickerFrameLayer extends TimedFrameBuffer {

    public int textureId;
    public EffectSticker sticker;
    public String key;
    public int slot;

    public StickerFrameLayer(int ind, String key) {
        super();

        this.textureId = -1;
        this.index = ind;
        this.key = key;
    }

    /**
     * The texture is deleted only once, because the id is reset to -1. Each of the sticker's
     * frames is removed from the shared bitmap cache while its lock is held, and the bitmap drops
     * the reference held under this layer's index.
     */
    public void release() {
        if (this.textureId != -1) {
            GlUtils2.deleteTexture(this.textureId);
            this.textureId = -1;
        }

        if (this.sticker != null && this.sticker.frames != null) {
            ImageCacheLoader loader = ImageCacheLoader.getInstance();
            Integer owner = this.index;
            List<String> frames = this.sticker.frames;
            if (frames != null && frames.size() != 0) {
                // Drop the cached frames and release this layer's reference to them
                synchronized (loader.bitmapCache) {
                    for (String frame : frames) {
                        ReferencedBitmap bitmap = loader.bitmapCache.get(frame);
                        if (bitmap != null) {
                            loader.bitmapCache.remove(frame);
                            bitmap.unrefer(owner);
                        }
                    }
                }
            }
        }

    }

}
