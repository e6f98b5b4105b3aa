package app.media;

import android.graphics.Bitmap;

import app.media.util.DeviceUtils;
import app.media.util.ThreadUtils;

import com.prilaren.utils.EncryptShaderUtil;
import com.prilaren.whatsappbeautycam.entity.ImageDecodeRequest;
import com.prilaren.whatsappbeautycam.entity.ReferencedBitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One background thread decodes the frames around each request's seek index and releases the rest.
 * Cache entries are keyed by path and reference-counted by sticker id.
 */
public class ImageCacheLoader implements Runnable {

    public static ImageCacheLoader INSTANCE;
    public boolean running = false;

    public final Map<String, ReferencedBitmap> bitmapCache = new HashMap<>();
    public final List<ImageDecodeRequest> pendingRequests = new ArrayList<>();

    /**
     * Lazy creation that also starts the worker thread, only on the call that creates the
     * instance.
     */
    public static ImageCacheLoader getInstance() {
        if (INSTANCE == null) {
            synchronized (ImageCacheLoader.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ImageCacheLoader();
                    if (!INSTANCE.running) {
                        INSTANCE.running = true;
                        ThreadUtils.execute(INSTANCE);
                    }
                }
            }
        }
        return INSTANCE;
    }

    /**
     * On a cache hit this only adds a reference; decoding happens outside the cache lock.
     */
    public void loadBitmap(int stickerId, String path, int width, int height) {

        // 优先从已加载的资源中加载
        synchronized (bitmapCache) {
            ReferencedBitmap cacheBitmap = bitmapCache.get(path);
            if (cacheBitmap != null) {
                synchronized (cacheBitmap) {
                    cacheBitmap.refer(stickerId);
                }
                return;
            }
        }

        Bitmap bitmap;

        // A positive area gives a sampled decode at the requested size. A zero or negative width
        // or height decodes at full size and then caps the size by GPU level and RAM.
        if (width * height > 0) {
            bitmap = EncryptShaderUtil.instance.
                    getSampleImageFromFullPath(path, width, height, true);
        } else {
            bitmap = EncryptShaderUtil.instance.getImageFromFullPath(path);

            // On level-one GPUs, 3 GB or less caps the longest side at 480 and 4 GB or less caps
            // it at 720; otherwise there is no cap.
            int maxLen = 0;
            if (GpuLevelDetector.isLevelOne()) {
                int levelOneMemory = DeviceUtils.getTotalMemoryGb();
                if (levelOneMemory <= 3) {
                    maxLen = 480;
                } else if (levelOneMemory <= 4) {
                    maxLen = 720;
                }
            }
            DebugSettings.getInstance().getStyleStickerLimit();

            if (maxLen > 0 && bitmap != null
                    && (bitmap.getWidth() > maxLen || bitmap.getHeight() > maxLen)) {
                int targetWidth, targetHeight;

                // Aspect ratio is kept: 1920x1080 with a cap of 720 becomes 720x405.
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    targetWidth = maxLen;
                    targetHeight = (int) ((float) bitmap.getHeight() / bitmap.getWidth() * maxLen);
                } else {
                    targetHeight = maxLen;
                    targetWidth = (int) ((float) bitmap.getWidth() / bitmap.getHeight() * maxLen);
                }

                Bitmap scaledBitmap = Bitmap.createScaledBitmap(
                        bitmap, targetWidth, targetHeight, false);
                // createScaledBitmap can return the same object, so only a distinct original is
                // recycled.
                if (bitmap != scaledBitmap) {
                    bitmap.recycle();
                }

                bitmap = scaledBitmap;
            }
        }

        if (bitmap != null) {
            ReferencedBitmap cacheBitmap = ReferencedBitmap.obtain(bitmap);
            cacheBitmap.refer(stickerId);
            cacheBitmap.filename = path;

            synchronized (bitmapCache) {
                bitmapCache.put(path, cacheBitmap);
            }
        }
    }

    public void releaseBitmap(int stickerId, String path) {

        synchronized (bitmapCache) {
            ReferencedBitmap cacheBitmap = bitmapCache.get(path);

            if (cacheBitmap == null) return;

            synchronized (cacheBitmap) {
                cacheBitmap.unrefer(stickerId);
                // An entry whose bitmap is gone after unrefer is removed from the cache.
                if (cacheBitmap.getBitmap() == null) {
                    bitmapCache.remove(path);
                }
            }
        }
    }

    @Override
    public void run() {
        // Waits until requests arrive, then drains the queue in FIFO order before waiting again.
        while (running) {

            synchronized (pendingRequests) {
                if (pendingRequests.size() == 0) {
                    try {
                        pendingRequests.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            while (running) {
                ImageDecodeRequest request = null;

                synchronized (pendingRequests) {
                    if (pendingRequests.size() > 0) {
                        request = pendingRequests.get(0);
                        pendingRequests.remove(0);
                    }
                }

                if (request != null) {
                    List<String> paths = request.frames;

                    int minIndex, maxIndex;

                    // The window is seekIndex-1 to seekIndex+2 and wraps around, read under the
                    // request's lock. With 10 frames and seek 0, min is 9 and max is 2, so frames
                    // 9, 0, 1 and 2 load and the rest are released.
                    synchronized (request) {
                        minIndex = (request.seekIndex - 1 + paths.size()) % paths.size();
                        maxIndex = (request.seekIndex + 2) % paths.size();
                    }

                    int i = 0;
                    for (String path : paths) {
                        if (minIndex >= maxIndex && (i >= minIndex || i <= maxIndex) ||
                                minIndex < maxIndex && (i >= minIndex && i <= maxIndex)) {
                            loadBitmap(request.stickerId, path, request.width, request.height);
                        } else {
                            releaseBitmap(request.stickerId, path);
                        }
                        i++;
                    }

                } else {
                    break;
                }
            }
        }
    }
}
