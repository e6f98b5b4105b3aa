/*
 * Replaces the background of each frame using the ML Kit selfie segmenter. The constructor creates
 * the segmenter on a worker thread through initSegmenter, and render returns its input untouched
 * until that sets ready. Each render draws the input into a small texture and reads it back with
 * glReadPixels. It hands the pixels to the segmenter as a bitmap, then polls until
 * BackgroundMaskListener has written the alpha mask into maskBuffer and cleared processing. The
 * mask is uploaded as a texture, and SegmentationMaskFilter combines it with the input and the
 * layer's background image, while lock keeps initSegmenter and release from interleaving.
 */
package app.filter.kira;

import android.graphics.Bitmap;
import android.opengl.GLES30;
import android.util.Log;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.segmentation.Segmentation;
import com.google.mlkit.vision.segmentation.Segmenter;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;
import com.prilaren.whatsappbeautycam.entity.style.StyleBackground;
import com.prilaren.whatsappbeautycam.entity.style.StyleLayer;

import app.camera.controller.RenderTargetPool;
import e.c.p.l.texture.GLTexture;
import app.gl.filter.QuadDrawer;
import app.gl.filter.FilterShaderRegistry;
import app.gl.filter.SegmentationMaskFilter;
import app.media.util.ThreadUtils;
import app.render2.BitmapUtils;
import app.render2.GlUtils2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BackgroundDrawer extends LayerDrawer {
    public Segmenter segmenter;

    public ByteBuffer frameBuffer;
    /**
     * Set only by initSegmenter; render does nothing while it is false.
     */
    public boolean ready = false;
    /**
     * Once true, initSegmenter returns without building a segmenter, even if it runs after
     * release.
     */
    public boolean released = false;
    public final Object lock = new Object();
    public SegmentationMaskFilter maskPass;
    public QuadDrawer shaderPass;
    /**
     * Size of the downscaled copy sent to segmentation; both start at 0, so the first render with
     * a non-empty input allocates maskBuffer.
     */
    public int width;
    public int height;
    public Bitmap inputBitmap = null;
    public Bitmap maskBitmap = null;
    /**
     * RGBA mask, 4 bytes per pixel at width × height, filled by the listener and uploaded as a
     * texture by render.
     */
    public ByteBuffer maskBuffer;
    /**
     * Volatile because the segmentation callback clears it while render spins on it.
     */
    public volatile boolean processing = false;

    public BackgroundDrawer(FilterShaderRegistry host) {
        super(host);
        // Segmenter creation runs off the calling thread, so the first frames pass through until
        // it finishes.
        ThreadUtils.execute(this::initSegmenter);
        if (shaderPass == null) {
            shaderPass = new QuadDrawer();
        }
        if (maskPass == null) {
            maskPass = new SegmentationMaskFilter();
        }
    }

    @Override
    public GLTexture render(GLTexture in, GLTexture dst, GLTexture mask, int srcWidth, int srcHeight, StyleLayer layer) {
        if (!ready) {
            return in;
        }
        if (layer instanceof StyleBackground) {

        } else {
            return in;
        }
        if (in == null) {
            return null;
        }
        GLTexture result = in;
        StyleBackground styleBackground = (StyleBackground) layer;
        int needSegWidth;
        int needSegHeight;
        needSegWidth = in.width;
        needSegHeight = in.height;
        int oldWidth = width;
        int oldHeight = height;
        // segmentation runs on a copy whose longer edge is at most 320
        int maxSize2 = Math.max ( needSegWidth, needSegHeight );
        // Example: a 1280×720 input gives scale 0.25 and a 320×180 copy; a 300×200 input keeps its
        // size.
        if(maxSize2 <= 320) {
            width = needSegWidth;
            height = needSegHeight;
        } else {
            float scale = 320.0f / maxSize2;
            width = Math.round ( needSegWidth * scale );
            height = Math.round ( needSegHeight * scale );
        }
        // The listener writes exactly width × height pixels into maskBuffer, so it is reallocated
        // whenever the segmentation size changes.
        if (oldWidth != width || oldHeight != height) {
            maskBuffer = (ByteBuffer) ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder()).position(0);
            Log.e("BackgroundDrawer", "updateSegmentationSize: recreate");
        }

        if (segmenter != null) {
            GLTexture tmp = RenderTargetPool.getInstance().createTexture(width, height);
            RenderTargetPool.getInstance().attachTexture(tmp);
            // Draws the input into tmp with a vertical flip, so rows that glReadPixels returns
            // bottom-up land top-first in the bitmap.
            shaderPass.draw(in.textureId, GlUtils2.flipYMatrixGl, null);
            frameBuffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
            // Must run while tmp is still attached, since it reads from the bound framebuffer.
            GLES30.glReadPixels(0, 0, width, height, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, frameBuffer);
            RenderTargetPool.getInstance().unbindFramebuffer();
            tmp.release();

            ByteBuffer buffer = frameBuffer;

            if (segmenter == null) {
                SelfieSegmenterOptions options =
                        new SelfieSegmenterOptions.Builder()
                                .setDetectorMode(SelfieSegmenterOptions.STREAM_MODE)
                                .build();

                segmenter = Segmentation.getClient(options);
            }
            if (inputBitmap == null || inputBitmap.getHeight() != height || inputBitmap.getWidth() != width) {
                BitmapUtils.recycleBitmap(inputBitmap);
                inputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            // copyPixelsFromBuffer reads from the buffer's current position, hence the rewind to
            // 0.
            inputBitmap.copyPixelsFromBuffer(buffer.position(0));
            // Rotation 0 because the flipped draw already leaves the pixels upright.
            InputImage inputImage = InputImage.fromBitmap(inputBitmap, 0);
            long currentTime = System.currentTimeMillis();

            // Set before process is called so the wait loop below cannot miss a fast callback; the
            // success listener and the failure handler both clear it.
            processing = true;
            segmenter.process(inputImage).addOnSuccessListener(new BackgroundMaskListener(this, layer, currentTime))
                .addOnFailureListener(e -> {
                    processing = false;
                });
            // wait until the segmentation callback has filled the mask buffer
            while (processing) {
                try {
                    // Polls every millisecond, holding the rendering thread until segmentation
                    // succeeds or fails; interruptions are ignored.
                    Thread.sleep(1);
                } catch (Exception e) {
                }
            }

            if (maskBuffer != null) {
                Log.e("BackgroundDrawer", "chainRender: renderFrames");
                ByteBuffer data = maskBuffer;
                int tWidth = width;
                int tHeight = height;
                int textureId = GlUtils2.createTexture(false);
                int format = GLES30.GL_RGBA;

                // upload the mask pixels into the new texture
                GLES30.glTexImage2D(GLES30.GL_TEXTURE_2D, 0, format, tWidth, tHeight, 0,
                        format, GLES30.GL_UNSIGNED_BYTE, data);
                // The mask keeps the small segmentation size, while the output target below has
                // the full input size.
                GLTexture maskTex = GLTexture.wrap(textureId, width, height);
                result = RenderTargetPool.getInstance().createTexture(in.width,in.height);
                RenderTargetPool.getInstance().attachTexture(result);
                // Points the filter at the layer's background image before drawing.
                maskPass.sourceKey = styleBackground.getMaterialPath(styleBackground.imageName);
                maskPass.render( in.textureId, maskTex.textureId, in.width, in.height);
                RenderTargetPool.getInstance().unbindFramebuffer();
                // The mask texture is created and released every frame; only result outlives this
                // call and is returned.
                maskTex.release();

            }
        }
        return result;
    }


    /**
     * Stops segmentation: no segmenter is created afterwards and the current one is closed.
     */
    @Override
    public void release() {
        // Holding the lock makes release wait for an initSegmenter already running on the worker,
        // then close whatever segmenter it built.
        synchronized (lock) {
            released = true;
            // render sees this and returns its input unchanged from now on.
            ready = false;
            if (segmenter != null) {
                segmenter.close();
                segmenter = null;
            }
        }
    }

    /**
     * Called on a worker thread from the constructor; STREAM_MODE suits a sequence of camera
     * frames.
     */
    public void initSegmenter() {
        synchronized (lock) {
            if (released) {
                return;
            }
            SelfieSegmenterOptions options =
                    new SelfieSegmenterOptions.Builder()
                            .setDetectorMode(SelfieSegmenterOptions.STREAM_MODE)
                            .build();

            segmenter = Segmentation.getClient(options);
            ready = true;
        }
    }
}
