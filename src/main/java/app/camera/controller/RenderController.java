/*
 * Camera frames arrive in a SurfaceTexture bound to an external texture, and each arrival calls
 * requestRender, which queues a single message on the GL thread's handler. onRender latches the
 * newest frame, copies it into a pooled texture at frame size, resamples that to the output size,
 * then runs the tracker and the beauty, filter, cosmetic, shape and style passes in that fixed
 * order before drawing the result to the window and swapping. The setters write into the pass
 * objects' state fields, and some of them also request a redraw. Filter bitmaps are decoded on the
 * caller's thread and uploaded to textures through a task posted to the GL thread. onReady
 * releases every pass, the surface objects and all pooled textures and trackers, while onPause
 * posts a frame flush followed by the thread release to the GL handler.
 */
package app.camera.controller;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.annimon.stream.Optional;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilaren.utils.EncryptShaderUtil;
import com.prilaren.whatsappbeautycam.entity.Filter;
import com.prilaren.whatsappbeautycam.entity.ShapeItem;
import com.prilaren.whatsappbeautycam.entity.cosmetic.Cosmetic;
import com.prilaren.whatsappbeautycam.entity.style.Style;
import com.prilaren.whatsappbeautycam.viewmodel.event.RenderPerformanceEvent;

import app.gl.filter.QuadDrawer;
import app.gl.filter.ExternalTextureFilter;
import app.sticker.landmark.GlProgramHandle;
import app.beauty.face.FaceBeautyPipeline;
import app.beauty.face.FaceRigPass;
import app.beauty.face.FaceTracker;
import app.beauty.face.FaceWarpFilter;
import app.beauty.face.RenderPipeline;
import app.beauty.face.StylePipeline;
import e.c.p.l.texture.GLTexture;
import app.media.DebugSettings;
import app.media.GpuLevelDetector;
import app.media.ShapeTable;
import app.media.FilterManager;
import app.media.util.ThreadUtils;
import app.render2.GlUtils2;
import app.util.misc.Helpers;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Render controller driving a {@link GLRenderThread}: draws camera frames from a
 * {@link SurfaceTexture} through the detect, beauty, filter, cosmetic, shape and style passes.
 */
public class RenderController implements
        GLRenderThread.SetupCallback, GLRenderThread.RenderCallback, SurfaceTexture.OnFrameAvailableListener, RenderHost {

    // -------------------------------------------------------------------------
    // Facade / Listener
    // -------------------------------------------------------------------------
    public interface RenderListener {
        void onSurfaceCreated();

        void onFrameReady();

        void onRelease();
    }

    /**
     * Owner of the GL handler, window surface and EGL core; many methods dereference it, so they
     * must not run before it is assigned.
     */
    public GLRenderThread glThread;
    /**
     * Filled from the SurfaceTexture on every frame and passed to the external-texture draw, so
     * the camera's orientation and cropping are applied in the first pass.
     */
    public final float[] transformMatrix = new float[16];
    /**
     * Size of the first intermediate texture that the camera frame is copied into; it stays 0
     * until setFrameSize accepts a size.
     */
    public int frameWidth;
    public int frameHeight;
    // output dims
    public int outWidth;
    /**
     * Size at which the effect passes run, derived in updateViewport from the viewport and capped
     * by the GPU level.
     */
    public int outHeight;
    /**
     * A private copy of the quad vertices used as vertex coordinates for the resampling pass, so
     * writes to it never touch the shared constant.
     */
    public final float[] mvpMatrix = (float[]) GlConstants.QUAD_VERTICES.clone();
    /**
     * On-screen rectangle of the final draw; while either side is 0, onRender draws nothing.
     */
    public final ViewPortData viewport = new ViewPortData();
    public Surface surface;
    public ExternalTextureFilter overlayRenderer;
    public FloatBuffer vertexBuffer;
    public QuadDrawer drawer;
    public SurfaceTexture surfaceTexture;
    public FaceTracker faceDetector;
    /**
     * Name of the external texture that the SurfaceTexture writes into; it is deleted in onReady.
     */
    public int oesTexture = 0;
    /**
     * Wall-clock time taken at the start of each onRender call, before the surface check.
     */
    public long lastFrameTime;
    /**
     * Handed to the face tracker when onRender creates it lazily, so it has to be set before the
     * first frame to take effect.
     */
    public FaceTracker.FaceStateListener detectConfig;
    public RenderPipeline filterStage = new RenderPipeline();
    public FaceBeautyPipeline beautyFilter = new FaceBeautyPipeline();
    public FaceWarpFilter shapeFilter = new FaceWarpFilter();
    public FaceRigPass cosmeticFilter;
    /**
     * The style pass is given requestRender as a callback, which lets it ask for redraws on its
     * own.
     */
    public StylePipeline styleFilter = new StylePipeline(this::requestRender, null);
    public RenderListener listener;

    /**
     * When true, the final texture of each frame is kept in pendingTexture instead of being
     * released, and it is returned to the pool at the start of the next frame.
     */
    public boolean useOffscreen = false;
    /**
     * Last frame's output, kept only in offscreen mode; subclasses draw it a second time after
     * onRender.
     */
    public GLTexture pendingTexture;
    /**
     * Makes sure onFrameReady is reported once, after the first frame that is drawn.
     */
    public boolean firstFrame = true;

    public RenderController(RenderListener listener) {
        cosmeticFilter = new FaceRigPass();
        this.listener = listener;
    }

    /**
     * The thread must be non-null because its handler is read directly; when the handler is null,
     * the runnable is dropped without running.
     */
    public static void postToGlThread(Runnable runnable, GLRenderThread thread) {
        Optional.ofNullable(thread.glHandler).ifPresent(new RunnablePoster(runnable));
    }

    /**
     * Only a null size, or one whose larger side is 0 or less, is ignored; a 0x480 size still
     * passes, because only the maximum of the two sides is checked.
     */
    public void setFrameSize(Size size) {
        if (size == null || Math.max(size.getWidth(), size.getHeight()) <= 0) return;
        frameWidth = size.getWidth();
        frameHeight = size.getHeight();
    }

    /**
     * Must run with the GL context current, since it creates the external texture. The listener is
     * told only after the Surface exists, so it can hand that Surface to the camera.
     */
    public void initSurface() {
        int textureId;
        oesTexture = textureId = GlUtils2.createTexture(true);
        this.surfaceTexture = new SurfaceTexture(textureId);
        // The buffer size starts at 1x1; the frame dimensions used for rendering come from
        // setFrameSize, not from this value.
        this.surfaceTexture.setDefaultBufferSize(1, 1);
        // Registering this object makes every new camera frame trigger requestRender.
        surfaceTexture.setOnFrameAvailableListener(this);
        surface = new Surface(this.surfaceTexture);
        if (listener != null) {
            listener.onSurfaceCreated();
        }
    }

    /**
     * The window surface is released at once on the calling thread, and only then is the
     * listener's onRelease sent through ThreadUtils.
     */
    public void onSurfaceDestroyed() {
        Log.i("GLContextOP", "onSurfaceDestroyed");
        GLRenderThread thread = this.glThread;
        if (thread != null) {
            EglSurfaceHolder windowSurface = thread.windowSurface;
            if (windowSurface != null) {
                windowSurface.release();
            }
        }
        {
            Runnable releaseTask = () -> {
                if (listener != null) listener.onRelease();
            };
            ThreadUtils.runOrPost(releaseTask, true);
        }

    }

    /**
     * A null input, or one whose larger side is 0 or less, leaves every value unchanged. Otherwise
     * the longer output side is capped at 720 on level-one GPUs and at 1920 everywhere else,
     * keeping the aspect ratio.
     */
    public void updateViewport(ViewPortData data) {
        int width;
        if (data != null && Math.max(data.width, data.height) > 0) {
            viewport.set(data.x, data.y, data.width, data.height);
            width = data.width;
            int height = data.height;
            outWidth = width;
            outHeight = height;
            int maxSide = Math.max(width, height);
            // Example: 1080x1920 on a level-one GPU gives a scale of 1920/720, so the output
            // becomes 405x720.
            boolean downscaleForLowEnd = maxSide > 720 && GpuLevelDetector.isLevelOne();
            if (downscaleForLowEnd) {
                float scale = (float) Math.max(outWidth, outHeight) / 720.0F;
                outWidth = (int) (1.0F * (float) outWidth / scale);
                outHeight = (int) (1.0F * (float) outHeight / scale);
            } else {
                // Example: 3840x2160 gives a scale of 2, so the output becomes 1920x1080; sizes at
                // or below 1920 are kept as they are.
                if (maxSide > 1920) {
                    float scale = (float) Math.max(outWidth, outHeight) / 1920.0F;
                    outWidth = (int) (1.0F * (float) outWidth / scale);
                    outHeight = (int) (1.0F * (float) outHeight / scale);
                }
            }
        }
    }

    /**
     * Both tasks go through the same handler queue, with the flush posted first, so the pending
     * frame is returned to the pool before the thread releases its context.
     */
    public void onPause() {
        GLRenderThread thread = this.glThread;
        Runnable flushTask = this::flushPendingFrame;
        Optional.ofNullable(thread).ifPresent(target -> {
            postToGlThread(flushTask, (GLRenderThread) target);
        });
        thread = this.glThread;
        if (thread != null) {
            Runnable releaseTask = thread::release;
            Optional.ofNullable(thread.glHandler).ifPresent(new RunnablePoster(releaseTask));
        }

    }

    /**
     * Removing any queued message 1 before sending a new one merges a burst of requests into one
     * pending message, instead of building up a backlog of redraws.
     */
    public void requestRender() {
        if (this.glThread != null && this.glThread.glHandler != null) {
            this.glThread.glHandler.removeMessages(1);
        }
        if (this.glThread != null && this.glThread.glHandler != null) {
            this.glThread.glHandler.sendMessage(glThread.glHandler.obtainMessage(1));
        }
    }

    /**
     * Despite its name, this tears everything down: each pass, the drawers, the SurfaceTexture,
     * the Surface and the external texture. It then returns every active pooled texture and
     * releases every tracker.
     */
    @Override
    public void onReady() {

        Optional.ofNullable(faceDetector).ifPresent(FaceTracker::release);
        Optional.ofNullable(beautyFilter).ifPresent(FaceBeautyPipeline::release);
        Optional.ofNullable(filterStage).ifPresent(RenderPipeline::release);
        Optional.ofNullable(shapeFilter).ifPresent(FaceWarpFilter::release);
        Optional.ofNullable(styleFilter).ifPresent(StylePipeline::release);
        Optional.ofNullable(cosmeticFilter).ifPresent(FaceRigPass::release);
        Optional.ofNullable(overlayRenderer).ifPresent(GlProgramHandle::release);
        Optional.ofNullable(drawer).ifPresent(GlProgramHandle::release);
        Optional.ofNullable(surfaceTexture).ifPresent(SurfaceTexture::release);
        Optional.ofNullable(surface).ifPresent(Surface::release);

        if (oesTexture != -1) GlUtils2.deleteTexture(oesTexture);
        {
            Iterator textureIterator = RenderTargetPool.activeTextures.values().iterator();

            while (textureIterator.hasNext()) {
                GLTexture texture = (GLTexture) textureIterator.next();
                RenderTargetPool.getInstance().release(texture);
            }

            // The active map is emptied after the loop, so a later frame begins with no stale
            // entries.
            RenderTargetPool.activeTextures.clear();
        }
        {
            Iterator trackerIterator = RenderTargetPool.trackers.values().iterator();

            while (trackerIterator.hasNext()) {
                LandmarkTracker tracker = (LandmarkTracker) trackerIterator.next();
                tracker.release();
            }
        }

    }

    /**
     * Renders one frame on the GL thread. Any pass or drawer that is still null is created here,
     * so the first frame also sets up GL objects within the current context.
     */
    @Override
    public void onRender() {

        // Waits for earlier GL work to finish before the new frame starts, so this frame's work is
        // not mixed with the previous frame's.
        GLES20.glFinish();
        this.lastFrameTime = System.currentTimeMillis();
        // Without a SurfaceTexture there is no frame to latch, so the call returns before creating
        // any pass.
        if (surfaceTexture == null) return;

        if (faceDetector == null) {
            faceDetector = new FaceTracker();
            faceDetector.faceStateListener = detectConfig;
            faceDetector.running = true;
        }
        if (beautyFilter == null) beautyFilter = new FaceBeautyPipeline();
        if (filterStage == null) filterStage = new RenderPipeline();
        if (shapeFilter == null) shapeFilter = new FaceWarpFilter();
        if (styleFilter == null) styleFilter = new StylePipeline(this::requestRender, null);
        if (this.vertexBuffer == null) {
            // 32 bytes hold 8 floats, the full quad of four two-component vertices; the position
            // is reset so reading starts at the first vertex.
            this.vertexBuffer = Helpers.asNativeFloatBuffer(ByteBuffer.allocateDirect(32)).put(GlConstants.QUAD_VERTICES);
            vertexBuffer.position(0);
        }
        if (this.overlayRenderer == null) this.overlayRenderer = new ExternalTextureFilter();
        if (this.drawer == null) this.drawer = new QuadDrawer();


        // A viewport that is still empty skips the whole frame, including updateTexImage, so
        // camera frames stay unconsumed until updateViewport supplies a size.
        if (viewport.width > 0 && viewport.height > 0) {
            // start draw
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(this.transformMatrix);
            // Clears the pool's free list at the start of each frame.
            RenderTargetPool.getInstance().freeTextures.clear();
            // In offscreen mode the texture kept from the previous frame is returned to the pool
            // here, once its reference count shows it is still held.
            if (useOffscreen && pendingTexture != null && pendingTexture.refCount > 0) {
                RenderTargetPool.getInstance().release(pendingTexture);
                pendingTexture = null;
            }
            // First pass: the external camera texture is drawn into a frame-sized texture through
            // the SurfaceTexture transform.
            GLTexture raw = RenderTargetPool.getInstance().acquire(frameWidth, frameHeight);
            RenderTargetPool.getInstance().begin(raw);
            overlayRenderer.drawTexture(oesTexture, GlUtils2.identityMatrix.clone(), transformMatrix);
            RenderTargetPool.getInstance().endPass();


            // Second pass: the frame-sized texture is resampled to the output size using mvpMatrix
            // as vertex coordinates. The frame-sized texture is released right after, because
            // later passes read only the resampled one.
            GLTexture current = RenderTargetPool.getInstance().acquire(outWidth, outHeight);
            RenderTargetPool.getInstance().begin(current);
            drawer.setTextureCoords(GlConstants.TEX_COORDS);
            drawer.setVertexCoords(mvpMatrix);
            drawer.drawTexture(raw.textureId, null, null, false, false);
            RenderTargetPool.getInstance().endPass();
            raw.release();
            GLTexture cur = null;
            // The pass order is the same in both branches. The tracker only reads the resampled
            // texture, and each later pass consumes the texture returned by the pass before it.
            if (DebugSettings.getInstance().isPerformanceViewShown()) {
                RenderPerformanceEvent event = new RenderPerformanceEvent(1);
                long st1 = System.currentTimeMillis();
                this.faceDetector.processFrame(current);
                // Finishing after each pass makes every measured interval include that pass's GPU
                // work, not just the time taken to issue its calls.
                GLES30.glFinish();
                event.putMessage("Detect: " + (System.currentTimeMillis() - st1));

                long st2 = System.currentTimeMillis();
                cur = this.beautyFilter.applyBeauty(current);
                GLES30.glFinish();
                event.putMessage("Beauty: " + (System.currentTimeMillis() - st2));

                long st3 = System.currentTimeMillis();
                cur = this.filterStage.processPipeline(cur);
                GLES30.glFinish();
                event.putMessage("Filter: " + (System.currentTimeMillis() - st3));

                long st4 = System.currentTimeMillis();
                cur = this.cosmeticFilter.applyFace(cur);
                GLES30.glFinish();
                event.putMessage("Cosmetic: " + (System.currentTimeMillis() - st4));

                long st5 = System.currentTimeMillis();
                cur = this.shapeFilter.applyFaceEffects(cur);
                GLES30.glFinish();
                event.putMessage("Shape: " + (System.currentTimeMillis() - st5));

                long st6 = System.currentTimeMillis();
                cur = this.styleFilter.renderFrame(cur);
                GLES30.glFinish();
                event.putMessage("Style: " + (System.currentTimeMillis() - st6));
                long ed5 = System.currentTimeMillis();
                event.setFrameTimeMs(ed5 - st1);
                // The event carries one line per pass plus the total measured from the start of
                // detection, and it is posted on the bus channel named by the event class.
                LiveEventBus.get(RenderPerformanceEvent.class.toString()).post(event);
            } else {
                // Without the performance view no GL finish is forced, so these intervals cover
                // only the CPU-side submission time and appear only in the log.
                long st1 = System.currentTimeMillis();
                this.faceDetector.processFrame(current);
                long st2 = System.currentTimeMillis();
                cur = this.beautyFilter.applyBeauty(current);

                long st3 = System.currentTimeMillis();
                cur = this.filterStage.processPipeline(cur);

                long st4 = System.currentTimeMillis();
                cur = this.cosmeticFilter.applyFace(cur);

                long st5 = System.currentTimeMillis();

                cur = this.shapeFilter.applyFaceEffects(cur);

                long st6 = System.currentTimeMillis();

                cur = this.styleFilter.renderFrame(cur);

                long ed5 = System.currentTimeMillis();

                long ed6 = System.currentTimeMillis();
                Log.d("RenderController", "detect time: " + (st2 - st1) + "  " + this.viewport.width + "  " + this.viewport.height);

                Log.d("RenderController", "beauty time: " + (st3 - st2));

                Log.d("RenderController", "filter time: " + (st4 - st3));
                Log.d("RenderController", "cosmetic time: " + (st5 - st4));

                Log.d("RenderController", "shape time: " + (st6 - st5));
                Log.d("RenderController", "style time: " + (ed5 - st6));

                Log.d("RenderController", "total time: " + (ed6 - st1));

            }

            // bind the default framebuffer
            GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
            // The default framebuffer is cleared to opaque white before the result is drawn into
            // the viewport, so any area outside the viewport shows white.
            GLES30.glClearColor(1.0F, 1.0F, 1.0F, 1.0F);
            GLES30.glClear(16384);
            GLES30.glViewport(viewport.x, this.viewport.y, viewport.width, viewport.height);

            // draw final result
            drawer.setTextureCoords(GlConstants.TEX_COORDS);
            // Drawn with the plain quad, not mvpMatrix, so the result fills the whole viewport.
            drawer.setVertexCoords(GlConstants.QUAD_VERTICES);
            drawer.drawTexture(cur.textureId, null, null, false, false);
            // The final texture is either kept for the offscreen reader or released right away; it
            // is never left held in both modes.
            if (useOffscreen) {
                pendingTexture = cur;
            } else {
                if (RenderTargetPool.getInstance().texturePool == null) {
                    throw new NullPointerException();
                }
                cur.release();
            }
            RenderTargetPool.getInstance().endFrame();


            // swap buffers
            EglSurfaceHolder holder = glThread.windowSurface;
            if (holder != null) {
                // A failed swap is only logged, so the frame is lost silently on screen.
                if (!EGL14.eglSwapBuffers(holder.context.display, holder.eglSurface)) {
                    Log.d("GLSurface", "WARNING: swapBuffers() failed");
                }
            }
            if (firstFrame) {
                firstFrame = false;
                // onFrameReady goes out through ThreadUtils with no delay, so the listener does
                // not run inside the GL render call.
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onFrameReady();
                    }
                }, 0L);
            }
        }
    }


    /**
     * Level is a percentage, so 50 becomes 0.5; the index is set first so that setValue pairs the
     * value with that slot. No redraw is requested.
     */
    public void setBeautyLevel(int index, double level) {

        beautyFilter.beautyParams.index = index;
        beautyFilter.beautyParams.setValue((float) (level / 100.0));
    }

    /**
     * Earlier beauty values are cleared before the map is applied, so any slot missing from the
     * map ends up at its reset value. Each entry is scaled from percent, for example 80.0 to 0.8.
     */
    public void setBeautyLevels(Map<Integer, Double> levels) {

        beautyFilter.beautyParams.reset();
        Iterator<Map.Entry<Integer, Double>> entryIterator = levels.entrySet().iterator();

        while (entryIterator.hasNext()) {
            Map.Entry entry = entryIterator.next();

            beautyFilter.beautyParams.index = (Integer) entry.getKey();
            beautyFilter.beautyParams.setValue((float) ((Double) entry.getValue() / 100.0));
        }

    }

    /**
     * Passes the tag and level map straight to the cosmetic state, without requesting a redraw.
     */
    public void setCosmeticParams(int tag, Map<Integer, Double> beautyLut) {

        cosmeticFilter.cosmeticState.setLevels(tag, beautyLut);
    }

    public void setBeautyEnabled(Boolean enabled) {

        beautyFilter.beautyParams.setEnabled(enabled);
        this.requestRender();
    }

    /**
     * Sets one switch on each of the five passes. For the shape pass this is the same field that
     * setShapeEnabled writes.
     */
    public void setAllEnabled(Boolean enabled) {
        styleFilter.playbackState.enabled = enabled;
        beautyFilter.beautyParams.setEnabled(enabled);
        shapeFilter.warpConfig.changed = enabled;
        filterStage.state.enabled = enabled;
        cosmeticFilter.cosmeticState.enabled = enabled;
        this.requestRender();
    }

    public void setCosmeticEnabled(Boolean enabled) {
        cosmeticFilter.cosmeticState.enabled = enabled;

        this.requestRender();
    }

    public void setFilterEnabled(Boolean enabled) {

        filterStage.state.enabled = enabled;
        this.requestRender();
    }


    public void setShapeEnabled(Boolean enabled) {

        shapeFilter.warpConfig.changed = enabled;
        this.requestRender();
    }

    public void setStyleEnabled(Boolean enabled) {

        styleFilter.playbackState.enabled = enabled;
        this.requestRender();
    }

    /**
     * Strength and opacity both get the percentage divided by 100; for example, 80 sets both to
     * 0.8.
     */
    public void setFilterStrength(float strength) {

        filterStage.state.opacity = filterStage.state.strength = strength / 100.0F;
    }

    public void addCosmetic(Cosmetic cosmetic) {

        cosmeticFilter.cosmeticState.applyCosmetic(cosmetic);
        this.requestRender();
    }

    /**
     * The cosmetic state is reset first, so the list replaces every earlier cosmetic instead of
     * adding to it. List order is kept within each of the two loops.
     */
    public void setCosmetics(List<Cosmetic> cosmetics) {

        cosmeticFilter.cosmeticState.reset();
        Iterator<Cosmetic> cosmeticIterator = cosmetics.iterator();

        // group 3600 is applied before all other cosmetics
        Cosmetic cosmetic;
        while (cosmeticIterator.hasNext()) {
            cosmetic = cosmeticIterator.next();
            if (cosmetic.groupId == 3600) {
                cosmeticFilter.cosmeticState.applyCosmetic(cosmetic);
            }
        }

        // A fresh iterator is needed because the first loop has used up the previous one.
        cosmeticIterator = cosmetics.iterator();

        while (cosmeticIterator.hasNext()) {
            cosmetic = cosmeticIterator.next();
            if (cosmetic.groupId != 3600) {
                cosmeticFilter.cosmeticState.applyCosmetic(cosmetic);
            }
        }

        this.requestRender();
    }

    /**
     * Must run on the GL thread, since it creates textures. A null bitmap clears its layer, and a
     * null filter keeps the current blend mode.
     */
    public void setFilterBitmaps(final Bitmap lutBitmap, final Bitmap overlayBitmap, final Filter filter) {


        if (this.filterStage == null) return;
        GLTexture lutTexture;
        if (lutBitmap == null) {
            lutTexture = null;
        } else {
            lutTexture = GLTexture.wrap(GlUtils2.createTextureFromBitmap(lutBitmap), lutBitmap.getWidth(), lutBitmap.getHeight());
        }

        this.filterStage.state.setPrimaryLayer(lutTexture);
        GLTexture overlayTexture;
        if (overlayBitmap == null) {
            overlayTexture = null;
        } else {
            overlayTexture = GLTexture.wrap(GlUtils2.createTextureFromBitmap(overlayBitmap), overlayBitmap.getWidth(), overlayBitmap.getHeight());
        }

        this.filterStage.state.setSecondaryLayer(overlayTexture);
        if (filter != null) {
            this.filterStage.state.blendMode = filter.blendMode;
        }

    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {

        requestRender();
    }

    /**
     * Bitmaps are decoded on the calling thread; the upload is posted to the GL thread, so the
     * filter changes on a later frame. With no GL thread the decoded bitmaps are dropped, and a
     * null filter clears both layers.
     */
    public void setFilter(Filter filter) {
        Bitmap overlayBitmap = null;
        Bitmap lutBitmap;
        if (filter == null) {
            lutBitmap = overlayBitmap;
        } else {
            lutBitmap = EncryptShaderUtil.instance.getImageFromFullPath(FilterManager.getLutFile(filter).getPath());
        }

        // The overlay file is read only when the filter names an overlay; otherwise the secondary
        // layer is cleared.
        if (filter != null && !TextUtils.isEmpty(filter.overlayName)) {
            overlayBitmap = EncryptShaderUtil.instance.getImageFromFullPath(FilterManager.getOverlayFile(filter).getPath());
        }
        final Bitmap lut = lutBitmap;
        final Bitmap overlay = overlayBitmap;
        final Filter target = filter;
        Runnable applyTask = () -> {
            setFilterBitmaps(lut, overlay, target);
        };
        Optional.ofNullable(this.glThread).ifPresent(thread -> {
            postToGlThread(applyTask, (GLRenderThread) thread);
        });
    }

    public void setStyle(Style style) {

        styleFilter.playbackState.setStyle(style);
    }

    /**
     * Stores the index only; no redraw is requested.
     */
    public void setShapeIndex(int index) {
        shapeFilter.warpConfig.selectedIndex = index;
    }

    /**
     * Ids missing from the shape table are ignored. Bidirectional shapes map -100..100 onto 0..1,
     * so 0 becomes 0.5 and -100 becomes 0. One-way shapes map 0..100 onto 0..1.
     */
    public void setShape(int shapeId, double value) {

        ShapeItem item = ShapeTable.findShapeById(shapeId);
        if (item != null) {

            shapeFilter.warpConfig.activeShape = shapeId;

            shapeFilter.warpConfig.setValue(shapeId, (float) (item.getBidirection() ? value / 200.0 + 0.5 : value / 100.0));
        }
    }

    /**
     * All shape values are reset first. Ids missing from the table are skipped, and activeShape
     * ends up as the last known id in the map's iteration order.
     */
    public void setShapes(Map<Integer, Double> values) {
        shapeFilter.warpConfig.reset();
        Iterator entryIterator = values.entrySet().iterator();

        while (entryIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) entryIterator.next();
            ShapeItem item = ShapeTable.findShapeById((Integer) entry.getKey());
            if (item != null) {
                shapeFilter.warpConfig.activeShape = (Integer) entry.getKey();

                shapeFilter.warpConfig.setValue((Integer) entry.getKey(), (float) (item.getBidirection() ? (Double) entry.getValue() / 200.0 + 0.5 : (Double) entry.getValue() / 100.0));
            }
        }

    }

    /**
     * Intensity is a percentage, so 50 becomes 0.5.
     */
    public void setStyleIntensity(float intensity) {
        styleFilter.playbackState.intensity = intensity / 100.0F;
    }

    /**
     * Passes the surface to the GL thread's updateSurface; glThread must already be assigned.
     */
    public void setOutputSurface(Surface surface) {
        glThread.updateSurface(surface);
    }

    /**
     * Returns the kept offscreen texture to the pool only when its reference count shows it is
     * still held.
     */
    public void flushPendingFrame() {
        if (pendingTexture != null && pendingTexture.refCount > 0) {
            RenderTargetPool.getInstance().release(pendingTexture);
        }
    }
}
