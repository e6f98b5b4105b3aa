/*
 * Runs frames through a beauty pipeline on a dedicated GL thread. Producers draw into
 * inputSurface, backed by a SurfaceTexture whose texture the constructor's queued setup creates;
 * onGlThreadPrepared signals that it exists. Each onFrameAvailable latches the frame and posts a
 * task. That task copies the frame into a pooled 2D texture and lets BeautyRenderer process it. It
 * then feeds the result to an optional ImageWriter and an optional YUV byte callback, and presents
 * it on the surface given to setSurface. The setters forward settings to the renderer, and release
 * tears everything down on the GL thread.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.media.Image;
import android.media.ImageWriter;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.weltetec.baseopengl.EglCore;
import com.weltetec.baseopengl.GlUtils;
import com.weltetec.baseopengl.util.OHandlerThread;
import com.prilaren.utils.EncryptShaderUtil;
import com.prilaren.whatsappbeautycam.entity.Filter;
import com.prilaren.whatsappbeautycam.entity.cosmetic.Cosmetic;
import com.prilaren.whatsappbeautycam.entity.style.Style;

import app.face.geom.FaceUtils;
import base.common.support.kit.platform.ByteDataListener;
import app.media.util.ErrorLogger;
import app.camera.controller.RenderTargetPool;
import app.gl.filter.ExternalTextureFilter;
import app.beauty.face.BeautyRenderer;
import e.c.p.l.texture.GLTexture;
import app.media.FilterManager;
import app.render2.GlUtils2;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

public class SurfaceRewriteManager implements SurfaceTexture.OnFrameAvailableListener {
    public final OHandlerThread glThread;
    public EglCore eglCore;
    public ByteDataListener frameCallback;
    public BeautyRenderer filterRenderer;
    /**
     * Picks the byte layout deliverFrame builds; only ImageFormat.YV12 and ImageFormat.NV21
     * produce data, and any other value means no callback.
     */
    public int imageFormat;
    public int rotation;
    /**
     * width and height size the callback readback and the SurfaceTexture buffer; the constructor
     * starts them at 640 by 480.
     */
    public int width;
    public int height;

    public EGLSurface windowSurface;
    public EGLSurface offscreenSurface;

    public ExternalTextureFilter frameRenderer;
    public Surface outputSurface;
    public SurfaceTexture surfaceTexture;
    public Surface inputSurface;
    /**
     * The GL texture behind surfaceTexture; -1 means not yet created or already deleted, which
     * release checks before deleting.
     */
    public int textureId;
    public float[] transformMatrix;

    public ImageWriter imageWriter;

    public SurfaceRewriteManager(final Runnable onGlThreadPrepared) {
        this.width = 640;
        this.height = 480;
        this.textureId = -1;

        this.transformMatrix = new float[16];
        this.glThread = new OHandlerThread("GL Thread");

        eglCore = new EglCore(null, 2);
        filterRenderer = new BeautyRenderer(eglCore.getEglContext());

        // Setup runs on the GL thread, so surfaceTexture and inputSurface stay null until it
        // finishes; onGlThreadPrepared runs last, on that thread, once both exist.
        runOnGlThread(-1, 0, () -> {
            // A 2x2 pbuffer gives the context a current surface before any window exists, which
            // generating the texture and building the SurfaceTexture need.
            offscreenSurface = eglCore.createOffscreenSurface(2, 2);
            eglCore.makeCurrent(offscreenSurface);

            textureId = GlUtils.genTexture(true);

            surfaceTexture = new SurfaceTexture(textureId);
            if (frameRenderer == null) {
                frameRenderer = new ExternalTextureFilter();
            }

            filterRenderer.prepareStages();

            surfaceTexture.setOnFrameAvailableListener(SurfaceRewriteManager.this);

            inputSurface = new Surface(surfaceTexture);
            if (onGlThreadPrepared != null) {
                onGlThreadPrepared.run();
            }
        });
    }

    /**
     * Runs on the calling thread, not posted, and leaves the context current there; on failure the
     * error is logged and windowSurface keeps its previous value.
     */
    public void setSurface(Surface surface) {
        try {
            windowSurface = eglCore.createWindowSurface(surface);
            eglCore.makeCurrent(windowSurface);
        } catch (Exception e) {
            ErrorLogger.logError("SurfaceRewriteMgr", "surfaceCreated: ", e);
        }
    }

    public void setParam(int layer, double beautyLevel) {
        filterRenderer.setBeautyLevel(layer, beautyLevel);
    }

    public void setAdjustParams(final Map s) {
        filterRenderer.setBeautyLevels(s);
    }

    public void setLevelParams(int layer, final Map<Integer, Double> s) {
        filterRenderer.setCosmeticLevels(layer, s);
    }

    public void setBeautyEnabled(Boolean status) {
        filterRenderer.setBeautyEnabled(status);
    }

    public void setSkinEnabled(Boolean status) {
        filterRenderer.setPreprocessEnabled(status);
    }

    public void setSlimEnabled(Boolean status) {
        filterRenderer.setFilterEnabled(status);
    }

    public void setEyeEnabled(Boolean status) {
        filterRenderer.setShapeEnabled(status);
    }

    public void setLipEnabled(Boolean status) {
        filterRenderer.setStyleEnabled(status);
    }

    public void setIntensity(float intensity) {
        filterRenderer.setFilterIntensity(intensity);
    }

    public void setCosmetic(Cosmetic cosmetic) {
        filterRenderer.applyCosmetic(cosmetic);
    }


    public void setCosmetics(List<Cosmetic> cosmeticNameList) {
        filterRenderer.applyCosmetics(cosmeticNameList);
    }

    public void setFilter(Filter filter) {
        // Both bitmaps are decoded on the calling thread before posting; a null filter gives two
        // null bitmaps, and the overlay loads only when overlayName is non-empty.
        final Bitmap lutBitmap      = filter == null ? null : EncryptShaderUtil.instance.getImageFromFullPath(FilterManager.getLutFile(filter).getPath());
        final Bitmap overlayBitmap  = filter == null || TextUtils.isEmpty(filter.overlayName) ? null : EncryptShaderUtil.instance.getImageFromFullPath(FilterManager.getOverlayFile(filter).getPath());
        runOnGlThread(-1, 4, () -> filterRenderer.setFilter(filter, lutBitmap, overlayBitmap));
    }

    public void setStyle(Style style) {
        filterRenderer.setStyle(style);
    }

    public void setStyleLevel(int level) {
        filterRenderer.setSelectedShape(level);
    }

    public void setStyleParam(int layer, double value) {
        filterRenderer.setShapeLevel(layer, value);
    }

    public void setStyleParams(Map<Integer, Double> params) {
        filterRenderer.setShapeLevels(params);
    }
    public void setOpacity(float opacity) {
        filterRenderer.setStyleIntensity(opacity);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // updateTexImage latches the newest frame into textureId and needs the owning context
        // current on this thread; the matrix is read right after so it matches that frame.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(this.transformMatrix);
        final int layers = 2;

        runOnGlThread(layers, 2, () -> {
            try {
                // If windowSurface cannot be made current the frame is dropped and nothing below
                // runs.
                eglCore.makeCurrent(windowSurface);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // Height is passed first here; with the default 640 by 480 this calls
            // createTexture(480, 640).
            GLTexture texture = RenderTargetPool.getInstance().createTexture(this.height, this.width);

            RenderTargetPool.getInstance().attachTexture(texture);
            // Copies the external frame into the pooled 2D texture with the SurfaceTexture
            // transform applied, so the renderer gets an ordinary texture.
            frameRenderer.drawTexture(this.textureId, GlUtils2.identityMatrix, this.transformMatrix);
            RenderTargetPool.getInstance().unbindFramebuffer();

            GLES20.glFinish();

            System.currentTimeMillis();

            GLTexture tex = filterRenderer.render(texture, this.width, this.height, this.rotation);

            GLES20.glFinish();

            // Both sinks read pixels back from the same rendered texture before it returns to the
            // pool.
            writeToImage(tex);

            deliverFrame(tex);

            GLES20.glFinish();

            // The renderer's output goes back to the pool only after both readbacks and the final
            // glFinish.
            RenderTargetPool.getInstance().releaseTexture(tex);
            eglCore.swapBuffers(windowSurface);
        });
    }

    /**
     * Drops the window surface and falls back to the offscreen pbuffer so the context still has a
     * current surface; errors are only logged.
     */
    public void onSurfaceDestroyed() {
        try {
            if (windowSurface != null) {
                eglCore.releaseSurface(windowSurface);
                eglCore.makeCurrent(offscreenSurface);
            }
        } catch (Exception e) {
            ErrorLogger.logError("SurfaceRewriteMgr", "surfaceDestroyed: ", e);
        }
    }

    /**
     * Frees what the constructor and setSurface made, then ends the GL thread. It runs on that
     * thread, after the tasks already queued there.
     */
    public void release() {
        // GL objects are freed while the context is still current; the EGL surfaces and eglCore
        // are released after them, and quitSafely comes last.
        runOnGlThread(-1, 0, () -> {
            if (imageWriter != null) {
                imageWriter.close();
                imageWriter = null;
            }
            if (inputSurface != null) {
                inputSurface.release();
                inputSurface = null;
            }
            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
            if (frameRenderer != null) {
                frameRenderer.release();
                frameRenderer = null;
            }
            if (textureId != -1) {
                GlUtils2.deleteTexture(textureId);
                textureId = -1;
            }
            eglCore.releaseSurface(windowSurface);
            windowSurface = null;
            eglCore.releaseSurface(offscreenSurface);
            offscreenSurface = null;
            eglCore.release();
            glThread.quitSafely();
        });
    }

    /**
     * Applies the current width and height to the SurfaceTexture; before the setup task has run,
     * surfaceTexture is null and the resulting exception is only logged.
     */
    public void updateBufferSize() {
        try {
            surfaceTexture.setDefaultBufferSize(this.width, this.height);
        } catch (Exception e) {
            ErrorLogger.logError("SurfaceRewriteMgr", "surfaceCreated: ", e);
        }
    }

    /**
     * On the GL thread the task runs inline, skipping clearMsg and the queue; from any other
     * thread glThread.clearMsg(clearMsgWhat) is called before glThread.post(key, r).
     */
    public void runOnGlThread(int clearMsgWhat, int key, @NonNull Runnable r) {
        if (glThread == null) {
            return;
        }

        if (glThread == Thread.currentThread()) {
            r.run();
        } else {
            glThread.clearMsg(clearMsgWhat);
            glThread.post(key, r);
        }
    }

    public final void writeToImage(GLTexture texture) {
        if (imageWriter != null) {
            ByteBuffer buffer = null;
            Image image = null;
            try {
                // The image's own width and height, not the width and height fields, set the
                // readback region.
                image = imageWriter.dequeueInputImage();
                // save render data into buffer;
                buffer = GlUtils.readPixelsFrom2DTextureToBB(texture.textureId, 0, 0, image.getWidth(), image.getHeight());
                System.currentTimeMillis();
                FaceUtils.convertYuvImage(buffer.array(), image);
                imageWriter.queueInputImage(image);
            } catch (Exception e) {
                // on failure drop the image and give up the writer
                if (image != null) {
                    image.close();
                }
                // With imageWriter null, every later frame skips this sink at the check above.
                imageWriter.close();
                imageWriter = null;
            } finally {
                if (buffer != null) {
                    buffer.clear();
                }
            }
        }
    }


    public final void deliverFrame(GLTexture texture) {
        if (frameCallback != null) {
            ByteBuffer buffer = GlUtils.readPixelsFrom2DTextureToBB(texture.textureId, 0, 0, width, height);

            // convert the bottom-up RGBA readback into the requested YUV layout
            byte[] result = null;
            switch (imageFormat) {
                case ImageFormat.YV12:
                    byte[] rgba = buffer.array();
                    final int frameSize = width * height;
                    // Planar 4:2:0 output has a full Y plane, then a quarter-size V plane and a U
                    // plane, so 640 by 480 gives 460800 bytes.
                    result = new byte[frameSize * 3 / 2];
                    for (int j = 0; j < height; j++) {
                        for (int i = 0; i < width; i++) {
                            // Output row j reads source row height-1-j, flipping the bottom-up
                            // readback; with height 480, row 0 reads source row 479.
                            int pos = ((height - 1 - j) * width + i) * 4;
                            int R = rgba[pos];
                            // Java bytes are signed, so 200 reads back as -56 and adding 256
                            // restores 200.
                            if (R < 0) {
                                R += 256;
                            }
                            int G = rgba[pos + 1];
                            if (G < 0) {
                                G += 256;
                            }
                            int B = rgba[pos + 2];
                            if (B < 0) {
                                B += 256;
                            }
                            // Fixed-point BT.601 with weights scaled by 256 and +128 for rounding:
                            // white 255,255,255 gives Y 235, U 128, V 128; black gives Y 16, U
                            // 128, V 128.
                            int Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                            int U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                            int V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;
                            Y = Y < 16 ? 16 : (Y > 255 ? 255 : Y);
                            U = U < 0 ? 0 : (U > 255 ? 255 : U);
                            V = V < 0 ? 0 : (V > 255 ? 255 : V);
                            result[j * width + i] = (byte) Y;
                            // A 2x2 block shares one chroma index written four times, so its
                            // odd-row, odd-column pixel wins; at width 640, pixel (3,5) writes V
                            // at 307841 and U at 384641.
                            result[(j >> 1) * width / 2 + (i >> 1) + frameSize] = (byte) V;
                            result[(j >> 1) * width / 2 + (i >> 1) + frameSize * 5 / 4] = (byte) U;
                        }
                    }
                    break;
                case ImageFormat.NV21:
                    rgba = buffer.array();
                    final int nv12FrameSize = width * height;
                    result = new byte[nv12FrameSize * 3 / 2];
                    for (int j = 0; j < height; j++) {
                        for (int i = 0; i < width; i++) {
                            int pos = ((height - 1 - j) * width + i) * 4;
                            int R = rgba[pos];
                            if (R < 0) {
                                R += 256;
                            }
                            int G = rgba[pos + 1];
                            if (G < 0) {
                                G += 256;
                            }
                            int B = rgba[pos + 2];
                            if (B < 0) {
                                B += 256;
                            }
                            int Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                            int U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                            int V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;
                            Y = Y < 16 ? 16 : (Y > 255 ? 255 : Y);
                            U = U < 0 ? 0 : (U > 255 ? 255 : U);
                            V = V < 0 ? 0 : (V > 255 ? 255 : V);
                            result[j * width + i] = (byte) Y;
                            // i & ~1 aligns to the even column so each pair holds V then U; at
                            // width 640, pixel (3,5) writes V at 308482 and U at 308483.
                            result[nv12FrameSize + (j >> 1) * width + (i & ~1) + 0] = (byte) V;
                            result[nv12FrameSize + (j >> 1) * width + (i & ~1) + 1] = (byte) U;
                        }
                    }
                    break;
                // Other formats leave result null, so no callback fires for this frame.
                default:
                    break;
            }
            buffer.clear();
            if (result != null) {
                frameCallback.onData(result);
            }
        }
    }
}
