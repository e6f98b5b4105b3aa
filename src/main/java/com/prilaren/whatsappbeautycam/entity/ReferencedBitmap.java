/*
 * Wraps a Bitmap together with a filename and the set of sticker ids that use it, and reuses
 * wrappers through a static pool. obtain takes the last pooled instance or makes a new one, and
 * refer and unrefer track users. When the last id is removed, or free is called, the bitmap is
 * recycled and the wrapper goes back to the pool.
 */
package com.prilaren.whatsappbeautycam.entity;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ReferencedBitmap {
    public Set<Integer> stickerIds = new HashSet<>();
    public String filename;
    public Bitmap bitmap;

    /**
     * pool of reusable instances
     */
    public static List<ReferencedBitmap> caches = new ArrayList<>();

    public static ReferencedBitmap obtain(Bitmap bitmap) {
        ReferencedBitmap p = null;
        // Taking from the end of the list avoids shifting elements on removal.
        if (caches.size() > 0) {
            p = caches.get(caches.size() - 1);
            caches.remove(caches.size() - 1);
        }
        if (p == null) {
            p = new ReferencedBitmap();
        }
        p.bitmap = bitmap;
        return p;
    }

    public void free() {
        stickerIds.clear();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
        if (!caches.contains(this)) {
            caches.add(this);
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void refer(Integer stickerId) {
        stickerIds.add(stickerId);
    }

    public void unrefer(Integer stickerId) {
        stickerIds.remove(stickerId);
        if (stickerIds.size() == 0) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = null;
            if (!caches.contains(this)) {
                caches.add(this);
            }
        }
    }
}
