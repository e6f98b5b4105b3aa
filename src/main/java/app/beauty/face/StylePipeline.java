/*
 * Applies the layers of the selected style flavor to each frame and keeps the video decoders and
 * sticker frame textures those layers use in step with wall-clock time. renderFrame first calls
 * updateTimeline, then picks the active flavor's layers and drops those that cannot draw for the
 * current face state. It then passes each remaining layer through a drawer created once per layer
 * type, advancing a background chain and a foreground chain of textures. updateTimeline rebuilds
 * timedEntries from the layers, splits a 3 second look-ahead window among them, reuses or opens
 * one VideoFrameSource per video path and asks it to seek, and advances animated sticker frames
 * through ImageCacheLoader. The video and sticker drawers read the lists that updateTimeline fills
 * through findVideoEntry and findStickerEntry, and release frees every drawer, cached shader
 * program, sticker entry and decoder.
 */
package app.beauty.face;

import android.opengl.EGLContext;
import android.os.Handler;
import android.text.TextUtils;

import com.annimon.stream.Optional;
import com.prilaren.whatsappbeautycam.entity.ImageDecodeRequest;
import com.prilaren.whatsappbeautycam.entity.ReferencedBitmap;
import com.prilaren.whatsappbeautycam.entity.detect.PTFaceArr;
import com.prilaren.whatsappbeautycam.entity.style.EffectSticker;
import com.prilaren.whatsappbeautycam.entity.style.EffectText;
import com.prilaren.whatsappbeautycam.entity.style.EffectVideo;
import com.prilaren.whatsappbeautycam.entity.style.Style;
import com.prilaren.whatsappbeautycam.entity.style.StyleFlavor;
import com.prilaren.whatsappbeautycam.entity.style.StyleLayer;
import com.prilaren.whatsappbeautycam.entity.style.StyleMotion;
import com.prilaren.whatsappbeautycam.entity.style.StyleSelfie;

import app.camera.controller.RenderTargetPool;
import app.face.geom.FaceUtils;
import app.beauty.model.StyleSlot;
import app.beauty.model.frame.PlainFrameLayer;
import app.beauty.model.frame.StickerFrameLayer;
import app.beauty.model.frame.TimeRange;
import app.beauty.model.frame.TimedFrameBuffer;
import app.filter.kira.BackgroundDrawer;
import app.filter.kira.CustomShaderDrawer;
import app.filter.kira.ImageDrawer;
import app.filter.kira.KiraFilter;
import app.filter.kira.LayerDrawer;
import app.filter.kira.LutDrawer;
import app.filter.kira.MorphDrawer;
import app.filter.kira.MotionDrawer;
import app.filter.kira.PrequelLayerRender;
import app.filter.kira.SegmentLayerRender;
import app.filter.kira.SelfieLayerRender;
import app.filter.kira.ShaderLayerRender;
import app.filter.kira.StickerRenderer;
import app.filter.kira.TextLayerRender;
import app.filter.kira.ToneFilterProcessor;
import app.filter.kira.VideoEffectProcessor;
import app.gl.filter.FilterShaderRegistry;
import app.media.ImageCacheLoader;
import app.media.StyleConfigs;
import app.render2.BitmapUtils;
import app.render2.GlUtils2;
import app.sticker.landmark.GlProgram;
import e.c.p.l.texture.GLTexture;
import e.c.p.l.video.GlRenderThread;
import e.c.p.l.video.VideoFrameSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds no lock of its own around the lists and maps below, which renderFrame, updateTimeline and
 * release all mutate.
 */
public class StylePipeline {

    /**
     * Selected style, flavor id, intensity, enable flag and start timestamp; it is created empty
     * by the constructor and only read afterwards by this class.
     */
    public StyleSlot playbackState;
    /**
     * Video entries rebuilt on every updateTimeline call, each wrapping a decoder; findVideoEntry
     * searches them by path.
     */
    public List<PlainFrameLayer> videoEntries;
    /**
     * Sticker entries, at most one per key after updateTimeline, reused across calls when the key
     * stays; findStickerEntry searches them.
     */
    public List<StickerFrameLayer> stickerEntries;
    /**
     * Working timeline: cleared at the start of updateTimeline, filled with one entry per video or
     * sticker layer, then left holding the pruned entries.
     */
    public List<TimedFrameBuffer> timedEntries;

    /**
     * Shader registry shared by every drawer, created when the first layer is drawn; release frees
     * the programs cached in its filterSources.
     */
    public FilterShaderRegistry renderContext;
    public LutDrawer layer1Renderer; // for LUT
    public ImageDrawer layer2Renderer; // for Image
    public VideoEffectProcessor layer3Renderer; // for Video
    public ShaderLayerRender layer4Renderer; // for Shader
    public PrequelLayerRender layer5Renderer; // for Prequel Blends
    public StickerRenderer layer6Renderer; // for Sticker
    public SegmentLayerRender layer7Renderer; // for Segment
    public MotionDrawer layer8Renderer; // for Motion
    public TextLayerRender layer9Renderer; // for Text
    public ToneFilterProcessor layer10Renderer; // for Tone
    public MorphDrawer layer11Renderer; // for Morph
    public SelfieLayerRender layer12Renderer; // for Selfie
    public BackgroundDrawer layer16Renderer; // for Background
    public KiraFilter layer17Renderer; // for Effect
    public CustomShaderDrawer layer18Renderer; // for Custom Shader
    /**
     * One decoder per video path; updateTimeline opens decoders for new paths and releases those
     * no rebuilt entry uses.
     */
    public Map<String, VideoFrameSource> decodersByName;

    /**
     * Context handed to new decoders; when it is null, the context of RenderTargetPool.glContext
     * is used instead.
     */
    public EGLContext sharedEglContext;

    /**
     * Frame listener assigned to every decoder this class creates.
     */
    public VideoFrameSource.OnFrameListener decoderConfig;

    /**
     * Only allocates containers; drawers, the registry and decoders are created lazily on first
     * use.
     */
    public StylePipeline(VideoFrameSource.OnFrameListener config, EGLContext eglContext) {
        this.videoEntries = new ArrayList<>();
        this.stickerEntries = new ArrayList<>();
        this.timedEntries = new ArrayList<>();
        this.decodersByName = new HashMap<>();
        this.decoderConfig = config;
        this.playbackState = new StyleSlot();
        this.sharedEglContext = eglContext;
    }

    /**
     * Returns null for null input, frameTex itself whenever nothing gets drawn, and otherwise the
     * texture left at the end of the foreground chain.
     */
    public GLTexture renderFrame(GLTexture frameTex) {
        if (frameTex == null) {
            return null;
        }

        // 1. 如果没有应用任何特效，直接实时处理视频
        StyleSlot slot = this.playbackState;
        // With no style, the timeline is refreshed only while entries remain from an earlier call,
        // so the work stops once the timeline is empty.
        if (slot.style == null) {
            List<TimedFrameBuffer> timedEntries = this.timedEntries;
            if (timedEntries != null && !timedEntries.isEmpty()) {
                long timestampMillis = System.currentTimeMillis();
                updateTimeline(slot.getLayers(), timestampMillis);
            }
            return frameTex;
        }
        // An enabled slot, or an intensity that rounds to 0 percent, returns the frame untouched
        // and skips the timeline update; e.g. 0.004 gives 0.4, which rounds to 0.
        if (slot.enabled || Math.round(slot.intensity * 100.0F) == 0) {
            return frameTex;
        }
        long timestampMillis = System.currentTimeMillis();
        // Refreshes video entries and sticker textures before any drawer below reads them.
        updateTimeline(slot.getLayers(), timestampMillis);
        // Cast before dividing to avoid integer division: a 720 by 1280 frame gives 0.5625, not 0.
        float imageAspectRatio = (float) frameTex.width / frameTex.height;
        Style style = slot.style;
        ArrayList<StyleLayer> activeLayerList = null;
        // Without a flavor id, or without a flavor with that id and non-null layers,
        // activeLayerList stays null and the frame is returned at the end.
        if (style != null && slot.flavorId != null) {
            for (StyleFlavor flavor : style.flavors) {
                if (slot.flavorId.equals(flavor.id) && flavor.layers != null) {
                    List<StyleLayer> flavorLayers = flavor.layers;
                    // A fresh copy, so the removals below never change flavor.layers; null layers
                    // and selfie layers whose ratio doesn't match the frame are left out.
                    ArrayList<StyleLayer> activeFlavorLayers = new ArrayList<>();
                    for (StyleLayer currentLayer : flavorLayers) {
                        if (currentLayer != null && (!(currentLayer instanceof StyleSelfie) || ((StyleSelfie) currentLayer).isRatioMatch(imageAspectRatio))) {
                            activeFlavorLayers.add(currentLayer);
                        }
                    }
                    activeLayerList = activeFlavorLayers;
                    break;
                }
            }
        }

        List<StyleLayer> layers = activeLayerList;

        // 2. 图层列表为空时，直接返回原始帧
        if (layers != null && layers.size() != 0) {

            // Walks from the last index down so that layers.remove(index) never shifts a layer
            // that has not been visited yet.
            int index = layers.size() - 1;
            // Drop layers that cannot be drawn for the current face state.
            boolean shouldDraw = false;
            while (index >= 0) {
                StyleLayer useLayer;
                float[] faceLandmarks;
                useLayer = layers.get(index);
                // Face data is read from the static FaceUtils.faceInfo on every pass;
                // faceLandmarks can be non-null even when faceCount is 0.
                PTFaceArr ptFaceArr = FaceUtils.faceInfo;
                boolean hasFaceInfo = ptFaceArr != null && ptFaceArr.faceCount != 0;
                faceLandmarks = ptFaceArr == null ? null : ptFaceArr.getOldFaceInfo();

                boolean shouldInclude = true;
                switch (useLayer.type) {
                    case 6: { // 贴纸
                        // A type 6 layer must be an EffectSticker or this cast throws; genFrames
                        // runs on every frame before hasFrames is checked.
                        EffectSticker stickerLayer = (EffectSticker) useLayer;
                        stickerLayer.genFrames();
                        if (!stickerLayer.hasFrames()) {
                            shouldInclude = false;
                        } else {
                            int landmarkType = useLayer.landmarkType;
                            // landmarkType 2 follows the face and clears stale landmarks when no
                            // face is found; types 3 to 6 drop the sticker, and any other type
                            // draws as is.
                            if (landmarkType == 2) {
                                if (hasFaceInfo) stickerLayer.faceLandmarks = faceLandmarks;
                                else stickerLayer.faceLandmarks = null;
                            } else if (landmarkType == 3 || landmarkType == 4 || landmarkType == 5 || landmarkType == 6) {
                                shouldInclude = false;
                            }
                        }
                        break;
                    }
                    case 7: { // Segment
                        int landmarkType = useLayer.landmarkType;
                        // Only landmarkType 4 drops a segment layer; every other value keeps it.
                        shouldInclude = landmarkType != 4;
                        break;
                    }
                    case 8: { // 动图
                        // A type 8 layer must be a StyleMotion; landmarkType 4 drops it and every
                        // other value keeps it.
                        StyleMotion motionLayer = (StyleMotion) useLayer;
                        int landmarkType = useLayer.landmarkType;
                        if (landmarkType == 4) shouldInclude = false;
                        else {
                            shouldInclude = true;
                            // Landmarks are overwritten only while a face is present, so unlike
                            // stickers the last ones stay in place when the face is lost.
                            if ( landmarkType == 2 && hasFaceInfo )
                                // 记录当前人脸关键点位置
                                motionLayer.faceLandmarks = faceLandmarks;
                            // 播放时长
                            motionLayer.playTime = System.currentTimeMillis() - slot.timestamp;
                        }
                        break;
                    }
                    // Text layers only receive the slot start time and are always kept.
                    case 9: { // 文字
                        ((EffectText) useLayer).timestamp = slot.timestamp;
                        break;
                    }
                    // Other types, including ones no drawer handles, are kept here and later
                    // skipped by the render loop.
                    default:
                        shouldInclude = true;
                        break;
                }

                if (!shouldInclude) {
                    // Stickers using program "100_2" stay in the list even when not drawable.
                    boolean keepLayer = false;
                    if ( useLayer instanceof EffectSticker) {
                        EffectSticker stickerLayer = (EffectSticker) useLayer;
                        String programName = stickerLayer.program;
                        if ( programName.equals("100_2") ) { keepLayer = true; }
                    }
                    if (!keepLayer) layers.remove(index);
                }
                // shouldDraw turns true once any layer is included; a sticker kept only by the
                // 100_2 rule does not count.
                shouldDraw = shouldDraw || shouldInclude;
                index--;
            }
            // When every layer was dropped or kept only by that rule, the frame passes through
            // with no retain.
            if (!shouldDraw) {
                return frameTex;
            } else {

                // Two retains give the foreground chain (inputTexture) and the background chain
                // (outputTexture) each a reference to the frame, because each chain releases its
                // previous texture when a layer returns a new one.
                frameTex.retain();
                GLTexture inputTexture = frameTex;
                inputTexture.retain();
                // Both chains start at the frame itself; background layers advance outputTexture
                // and all other layers advance inputTexture.
                GLTexture outputTexture = inputTexture;
                // 迭代所有渲染层
                for ( StyleLayer currentLayer : layers) {
                    // Get or create a LayerRenderer for this layer type.
                    int layerType = currentLayer.type;
                    // Created on the first layer drawn and then shared by every drawer.
                    if (renderContext == null) { renderContext = new FilterShaderRegistry(); }
                    LayerDrawer layerRenderer = null;

                    // Each drawer is created once per type and reused on later frames; types 13 to
                    // 15 and any other unlisted type leave layerRenderer null.
                    switch (layerType) {
                        case 1: { // LUT
                            if (layer1Renderer == null) { layer1Renderer = new LutDrawer(renderContext); }
                            layerRenderer = layer1Renderer;
                            break;
                        }
                        case 2: { // 图片
                            if (layer2Renderer == null) { layer2Renderer = new ImageDrawer(renderContext); }
                            layerRenderer = layer2Renderer;
                            break;
                        }
                        case 3: { // 视频
                            // The video drawer receives findVideoEntry to map a layer to the entry
                            // that updateTimeline built for it.
                            if (layer3Renderer == null) { layer3Renderer = new VideoEffectProcessor(renderContext, this::findVideoEntry); }
                            layerRenderer = layer3Renderer;
                            break;
                        }
                        case 4: { // Shader
                            if (layer4Renderer == null) { layer4Renderer = new ShaderLayerRender(renderContext); }
                            layerRenderer = layer4Renderer;
                            break;
                        }
                        case 5: { // Prequel Blends
                            if (layer5Renderer == null) { layer5Renderer = new PrequelLayerRender(renderContext); }
                            layerRenderer = layer5Renderer;
                            break;
                        }
                        case 6: { // 贴纸
                            // The sticker drawer receives findStickerEntry to look up the entry,
                            // and its texture, by key.
                            if (layer6Renderer == null) { layer6Renderer = new StickerRenderer(renderContext, this::findStickerEntry); }
                            layerRenderer = layer6Renderer;
                            break;
                        }
                        case 7: { // Segment
                            if (layer7Renderer == null) { layer7Renderer = new SegmentLayerRender(renderContext); }
                            layerRenderer = layer7Renderer;
                            break;
                        }
                        case 8: { // 动图
                            if (layer8Renderer == null) { layer8Renderer = new MotionDrawer(renderContext); }
                            layerRenderer = layer8Renderer;
                            break;
                        }
                        case 9: { // 文字
                            if (layer9Renderer == null) { layer9Renderer = new TextLayerRender(renderContext); }
                            layerRenderer = layer9Renderer;
                            break;
                        }
                        case 10: { // Tone
                            if (layer10Renderer == null) { layer10Renderer = new ToneFilterProcessor(renderContext); }
                            layerRenderer = layer10Renderer;
                            break;
                        }
                        case 11: { // Morph
                            if (layer11Renderer == null) { layer11Renderer = new MorphDrawer(renderContext); }
                            layerRenderer = layer11Renderer;
                            break;
                        }
                        case 12: { // Selfie
                            if (layer12Renderer == null) { layer12Renderer = new SelfieLayerRender(renderContext); }
                            layerRenderer = layer12Renderer;
                            break;
                        }
                        case 16: { // Background
                            if (layer16Renderer == null) { layer16Renderer = new BackgroundDrawer(renderContext); }
                            layerRenderer = layer16Renderer;
                            break;
                        }
                        case 17: { // Effect
                            if (layer17Renderer == null) { layer17Renderer = new KiraFilter(renderContext); }
                            layerRenderer = layer17Renderer;
                            break;
                        }
                        case 18: { // Custom Shader
                            if (layer18Renderer == null) { layer18Renderer = new CustomShaderDrawer(renderContext); }
                            layerRenderer = layer18Renderer;
                            break;
                        }
                    }
                    // Layers of unhandled types are skipped without touching either chain.
                    if (layerRenderer == null) { continue; }

                    // 设置特效强度,当前layer需要按强度调整时，使用特效强度，否则强度为1.0
                    boolean needAdjust = currentLayer.adjust;
                    // E.g. a slot intensity of 0.6 applies to adjustable layers, while all others
                    // always draw at 1.0.
                    layerRenderer.setIntensity( !needAdjust ? 1.0F : slot.intensity );

                    // 背景渲染分支
                    if (currentLayer.background) {
                        // Background layers draw onto the background chain with the original frame
                        // as second input; frameTex is retained for the call and released right
                        // after it.
                        frameTex.retain();
                        // 渲染当前层
                        GLTexture result = layerRenderer.render(outputTexture, frameTex, null, frameTex.width, frameTex.height, currentLayer);
                        // 释放
                        if (result != outputTexture) { outputTexture.release(); }
                        frameTex.release();
                        // The old background texture was released only if render returned a
                        // different one, so a layer that draws in place keeps its reference.
                        outputTexture = result;
                    } else {
                        // 渲染当前层
                        GLTexture result = layerRenderer.render(inputTexture, outputTexture, null, frameTex.width, frameTex.height, currentLayer);
                        // 释放
                        if (result != inputTexture) { inputTexture.release(); }
                        // Foreground layers take the current background result as second input, so
                        // background layers earlier in the list feed later foreground layers.
                        inputTexture = result;
                    }

                    // Check for OpenGL errors after drawing.
                    GlUtils2.hasGlError("" + currentLayer.type);

                }

                // Hand the background chain's texture back to the pool.
                RenderTargetPool.getInstance().releaseTexture(outputTexture);
                if (RenderTargetPool.getInstance().texturePool == null) {
                    throw null;
                }

                // Clean up the original frame's RenderTarget.
                frameTex.release();

                // Return the result of the foreground chain.
                return inputTexture;
            }

        }

        // Reached when no flavor matched or its filtered list is empty; the frame is returned
        // without a retain.
        return frameTex;
    }

    /**
     * Linear search for the first entry whose non-empty key equals key; a null key matches nothing
     * and returns null.
     */
    public StickerFrameLayer findStickerEntry(final String key) {
        Iterator<StickerFrameLayer> iterator = stickerEntries.iterator();
        while ( iterator.hasNext() ) {
            StickerFrameLayer entry = iterator.next();
            if ( !TextUtils.isEmpty(entry.key) && entry.key.equals(key) ) { return entry; }
        }
        return null;
    }

    /**
     * Matches videoName against each entry's path in list order; a null layer or list returns
     * null.
     */
    public PlainFrameLayer findVideoEntry(final EffectVideo videoLayer) {
        if (videoLayer == null || videoEntries == null) { return null; }
        for (app.beauty.model.frame.PlainFrameLayer videoEntry : videoEntries) {
            if (videoLayer.videoName.equals(videoEntry.path)) { return videoEntry; }
        }
        return null;
    }

    /**
     * Releases only the drawers that were created, then the registry's shader programs, then the
     * timeline, sticker entries and decoders.
     */
    public void release() {
        Optional.ofNullable(layer2Renderer).ifPresent(ImageDrawer::release);
        Optional.ofNullable(layer4Renderer).ifPresent(ShaderLayerRender::release);
        Optional.ofNullable(layer3Renderer).ifPresent(VideoEffectProcessor::release);
        Optional.ofNullable(layer9Renderer).ifPresent(TextLayerRender::releaseTextHelpers);
        Optional.ofNullable(layer5Renderer).ifPresent(PrequelLayerRender::release);
        Optional.ofNullable(layer6Renderer).ifPresent(StickerRenderer::release);
        Optional.ofNullable(layer1Renderer).ifPresent(LutDrawer::release);
        Optional.ofNullable(layer7Renderer).ifPresent(SegmentLayerRender::release);
        Optional.ofNullable(layer8Renderer).ifPresent(MotionDrawer::release);
        Optional.ofNullable(layer10Renderer).ifPresent(ToneFilterProcessor::releaseAll);
        Optional.ofNullable(layer11Renderer).ifPresent(MorphDrawer::release);
        Optional.ofNullable(layer12Renderer).ifPresent(SelfieLayerRender::release);
        Optional.ofNullable(layer16Renderer).ifPresent(BackgroundDrawer::release);
        Optional.ofNullable(layer17Renderer).ifPresent(KiraFilter::release);
        Optional.ofNullable(layer18Renderer).ifPresent(CustomShaderDrawer::release);
        // The custom shader effects are cached in the shared registry, not in their drawer.
        if (renderContext != null) {
            // Clearing after releasing keeps a second release call from releasing the same
            // programs again.
            for (GlProgram effect : renderContext.filterSources.values()) { effect.release(); }
            renderContext.filterSources.clear();
        }

        if (this.videoEntries != null) { this.videoEntries.clear(); }
        this.timedEntries.clear();
        // Each sticker entry frees its own resources before the list is emptied.
        Iterator<StickerFrameLayer> iterator = stickerEntries.iterator();
        while ( iterator.hasNext() ) { iterator.next().release(); }
        stickerEntries.clear();
        // Decoders are stopped through releaseDecoder, which queues their release on their own
        // render threads.
        Iterator<VideoFrameSource> decoderIterator = decodersByName.values().iterator();
        while ( decoderIterator.hasNext() ) { releaseDecoder(decoderIterator.next()); }
        decodersByName.clear();
    }

    /**
     * Sets stopped, wakes one thread waiting on the decoder's lock and queues release on its
     * render thread's handler; with no render thread only the flag is set, and exceptions are
     * printed, not thrown.
     */
    public void releaseDecoder(final VideoFrameSource decoder) {
        if (decoder == null) { return; }
        try {
            decoder.stopped = true;
            if (decoder.renderThread != null) {
                synchronized (decoder.lock) {
                    decoder.lock.notify();
                    GlRenderThread renderThread = decoder.renderThread;
                    Handler handler = renderThread.handler;
                    // Posting runs release on the render thread's looper rather than on the
                    // caller's thread.
                    if (handler != null) { handler.post(decoder::release); }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the timeline for inputLayers at frameTimeMs so that no two entries claim the same
     * span, then syncs video entries and decoders, then sticker entries and their current frame
     * textures; all times below are in microseconds.
     */
    public void updateTimeline(List<StyleLayer> inputLayers, long frameTimeMs) {
        if (inputLayers == null) { return; }
        // slot.timestamp is scaled from milliseconds to microseconds, e.g. 1,000 ms becomes
        // 1,000,000 us.
        long baseTime = this.playbackState.timestamp * 1000L;
        long frameTimeUs = frameTimeMs * 1000L;

        this.timedEntries.clear();

        // If doubling the base is not larger than the base, entries run to Long.MAX_VALUE; e.g. a
        // base of 0 doubles to 0, which is not greater, so MAX_VALUE is used.
        long defaultEndTime = baseTime * 2L;
        if (defaultEndTime <= baseTime) { defaultEndTime = Long.MAX_VALUE; }

        // Every entry is built with index 0 and the same start and end, so they all compete for
        // the same window below.
        Iterator<StyleLayer> layerIterator = inputLayers.iterator();
        while (layerIterator.hasNext()) {
            StyleLayer inputLayer = layerIterator.next();
            if (inputLayer instanceof EffectVideo) {
                EffectVideo videoLayer = (EffectVideo) inputLayer;
                // The video entry is keyed by videoName, the same value later matched against
                // decoder paths and old video entries.
                PlainFrameLayer videoEntry = new PlainFrameLayer(0, videoLayer.videoName);
                this.timedEntries.add(videoEntry);
                videoEntry.startTime = baseTime;
                videoEntry.endTime = defaultEndTime;
                videoEntry.items.clear();
            } else if (inputLayer instanceof EffectSticker) {
                EffectSticker stickerLayer = (EffectSticker) inputLayer;
                StickerFrameLayer stickerEntry = new StickerFrameLayer(0, stickerLayer.resDir);
                stickerEntry.sticker = stickerLayer;
                this.timedEntries.add(stickerEntry);
                stickerEntry.startTime = baseTime;
                stickerEntry.endTime = defaultEndTime;
                stickerEntry.items.clear();
            }
        }

        // The look-ahead window ends 3,000,000 us (3 seconds) after the frame time.
        long windowEndTimeUs = frameTimeUs + 3000000L;
        ArrayList<TimeRange> filteredRangeList = new ArrayList<>();
        Iterator<TimedFrameBuffer> timedIterator = this.timedEntries.iterator();
        while (timedIterator.hasNext()) {
            TimedFrameBuffer timedEntry = timedIterator.next();
            TimeRange timeRange = new TimeRange();
            // Clamps the entry to the window, e.g. start 5,000,000 and end MAX_VALUE at frame time
            // 6,000,000 give [6,000,000, 9,000,000].
            timeRange.start = Math.max(timedEntry.startTime, frameTimeUs);
            timeRange.end = Math.min(timedEntry.endTime, windowEndTimeUs);
            ArrayList<TimeRange> currentRanges = new ArrayList<>();
            currentRanges.add(timeRange);

            // Subtract the ranges already claimed by earlier entries.
            for (TimeRange filteredRange : filteredRangeList) {
                // Subtracts one claimed span from each current piece; e.g. claimed [300,500] taken
                // from [200,700] hits the contains case and yields [200,300] and [500,700].
                long filteredStart = filteredRange.start;
                long filteredEnd = filteredRange.end;
                ArrayList<TimeRange> nextRanges = new ArrayList<>();
                Iterator<TimeRange> rangeIterator = currentRanges.iterator();
                while (rangeIterator.hasNext()) {
                    TimeRange currentRange = rangeIterator.next();
                    // A fully covered piece, e.g. [350,450] inside [300,500], leaves nothing.
                    if (currentRange.start >= filteredStart && currentRange.end <= filteredEnd) { continue; }
                    if (currentRange.start < filteredStart && currentRange.end > filteredEnd) {
                        TimeRange leadingRange = new TimeRange();
                        leadingRange.start = currentRange.start;
                        leadingRange.end = filteredStart;
                        TimeRange trailingRange = new TimeRange();
                        trailingRange.start = filteredEnd;
                        trailingRange.end = currentRange.end;
                        nextRanges.add(leadingRange);
                        nextRanges.add(trailingRange);
                    }
                    // A piece starting inside the claimed span keeps the part after it, e.g.
                    // [400,700] gives [500,700].
                    if (currentRange.start > filteredStart && currentRange.start < filteredEnd) {
                        TimeRange middleRange = new TimeRange();
                        middleRange.start = filteredEnd;
                        middleRange.end = currentRange.end;
                        nextRanges.add(middleRange);
                    }
                    // A piece ending inside keeps the part before it, e.g. [200,400] gives
                    // [200,300].
                    if (currentRange.end > filteredStart && currentRange.end < filteredEnd) {
                        TimeRange endRange = new TimeRange();
                        endRange.start = currentRange.start;
                        endRange.end = filteredStart;
                        nextRanges.add(endRange);
                    }
                    // A piece sharing the claimed end keeps its front, e.g. [200,500] gives
                    // [200,300].
                    if (currentRange.start < filteredStart && currentRange.end == filteredEnd) {
                        TimeRange middleRange = new TimeRange();
                        middleRange.start = currentRange.start;
                        middleRange.end = filteredStart;
                        nextRanges.add(middleRange);
                    }
                    // A piece sharing the claimed start keeps its tail, e.g. [300,700] gives
                    // [500,700].
                    if (currentRange.start == filteredStart && currentRange.end > filteredEnd) {
                        TimeRange middleRange = new TimeRange();
                        middleRange.start = filteredEnd;
                        middleRange.end = currentRange.end;
                        nextRanges.add(middleRange);
                    }
                    // A piece wholly before the span, touching allowed, is kept whole, e.g.
                    // [100,300].
                    if (currentRange.start < filteredStart && currentRange.end <= filteredStart) {
                        TimeRange trailingRange = new TimeRange();
                        trailingRange.start = currentRange.start;
                        trailingRange.end = currentRange.end;
                        nextRanges.add(trailingRange);
                    }
                    // A piece starting at or after the claimed end is kept whole.
                    if (currentRange.start >= filteredEnd) {
                        TimeRange trailingRange = new TimeRange();
                        trailingRange.start = currentRange.start;
                        trailingRange.end = currentRange.end;
                        nextRanges.add(trailingRange);
                    }
                }
                currentRanges = nextRanges;
            }

            for (TimeRange currentRange : currentRanges) {
                // Zero-length pieces (end equal to start) are still kept; only inverted ones are
                // dropped, such as when the entry starts after the window ends.
                if (currentRange.end >= currentRange.start) {
                    filteredRangeList.add(currentRange);
                    // Each kept piece is claimed, so no later entry can overlap it.
                    timedEntry.items.add(currentRange);
                }
            }
        }

        // Entries with pieces keep them; an entry left with none takes the pieces of the most
        // recent kept entry with the same index, and since every entry uses index 0 here, a fully
        // overlapped entry shares an earlier one's pieces.
        ArrayList<TimedFrameBuffer> prunedEntries = new ArrayList<>();
        HashMap<Integer, List<TimeRange>> itemsByEntryId = new HashMap<>();
        Iterator<TimedFrameBuffer> iteratorTimeline2 = this.timedEntries.iterator();
        while (iteratorTimeline2.hasNext()) {
            TimedFrameBuffer currentEntry = iteratorTimeline2.next();
            if (!currentEntry.items.isEmpty()) {
                prunedEntries.add(currentEntry);
                itemsByEntryId.put(currentEntry.index, currentEntry.items);
            } else if (itemsByEntryId.containsKey(currentEntry.index)) {
                // An entry with index -1 and no pieces is dropped instead of sharing.
                if (currentEntry.index != -1) {
                    currentEntry.setItems(itemsByEntryId.get(currentEntry.index));
                    prunedEntries.add(currentEntry);
                }
            }
        }

        this.timedEntries.clear();
        this.timedEntries.addAll(prunedEntries);
        Iterator<PlainFrameLayer> videoEntryIterator = this.videoEntries.iterator();
        // Marks every old video entry unclaimed, so each one can be reused by at most one timeline
        // entry below.
        while (videoEntryIterator.hasNext()) { videoEntryIterator.next().loaded = false; }

        ArrayList<PlainFrameLayer> rebuiltVideoEntries = new ArrayList<>();
        Iterator<TimedFrameBuffer> timedIterator2 = this.timedEntries.iterator();
        while (timedIterator2.hasNext()) {
            TimedFrameBuffer timedEntry = timedIterator2.next();
            if (!(timedEntry instanceof PlainFrameLayer) || timedEntry.items.isEmpty()) { continue; }

            String entryPath = ((PlainFrameLayer) timedEntry).path;
            PlainFrameLayer videoEntry = null;
            // Takes the first unclaimed old entry with the same path, so two layers on one path
            // get two different old entries.
            Iterator<PlainFrameLayer> unloadedIterator = this.videoEntries.iterator();
            while (unloadedIterator.hasNext()) {
                PlainFrameLayer candidate = unloadedIterator.next();
                if (entryPath.equals(candidate.path) && !candidate.loaded) {
                    candidate.loaded = true;
                    videoEntry = candidate;
                    break;
                }
            }

            // Without a reusable entry that holds a live decoder, the new entry wraps the decoder
            // already opened for this path, or a new VideoFrameSource for the material path that
            // is stored for later calls.
            if (videoEntry == null || videoEntry.source == null || videoEntry.source.decoder == null) {
                if (this.decodersByName.containsKey(entryPath)) {
                    VideoFrameSource decoder = this.decodersByName.get(entryPath);
                    videoEntry = new PlainFrameLayer(decoder, entryPath);
                } else {
                    EGLContext eglContext = this.sharedEglContext;
                    if (eglContext == null) { eglContext = RenderTargetPool.glContext.eglContext; }
                    VideoFrameSource newDecoder = new VideoFrameSource(eglContext, StyleConfigs.getMaterialPath(entryPath));
                    newDecoder.onFrameListener = this.decoderConfig;
                    this.decodersByName.put(entryPath, newDecoder);
                    videoEntry = new PlainFrameLayer(newDecoder, entryPath);
                }
            }

            // The entry takes the timeline entry's span and pieces, replacing whatever an old
            // entry held.
            videoEntry.setRange(timedEntry.startTime, timedEntry.endTime);
            videoEntry.setItems(timedEntry.items);
            rebuiltVideoEntries.add(videoEntry);
        }

        // Any decoder whose path no rebuilt entry uses is released and removed, e.g. switching a
        // layer from path A to path B frees the decoder for A.
        HashSet<String> staleDecoderPaths = new HashSet<>(this.decodersByName.keySet());
        Iterator<PlainFrameLayer> rebuiltVideoIterator = rebuiltVideoEntries.iterator();
        while (rebuiltVideoIterator.hasNext()) {
            PlainFrameLayer rebuiltEntry = rebuiltVideoIterator.next();
            staleDecoderPaths.remove(rebuiltEntry.path);
        }

        Iterator<String> staleDecoderIterator = staleDecoderPaths.iterator();
        while (staleDecoderIterator.hasNext()) {
            String staleDecoderPath = staleDecoderIterator.next();
            releaseDecoder(this.decodersByName.get(staleDecoderPath));
            this.decodersByName.remove(staleDecoderPath);
        }

        this.videoEntries.clear();
        this.videoEntries.addAll(rebuiltVideoEntries);
        // For each path, keeps the entry whose first piece starts nearest the frame time; entries
        // with no pieces or no source are ignored.
        HashMap<String, Long> nextStartByPath = new HashMap<>();
        HashMap<String, PlainFrameLayer> nextEntryByPath = new HashMap<>();

        Iterator<PlainFrameLayer> rebuiltVideoIterator2 = this.videoEntries.iterator();
        while (rebuiltVideoIterator2.hasNext()) {
            PlainFrameLayer entry4 = rebuiltVideoIterator2.next();
            if (entry4.items.isEmpty() || entry4.source == null) { continue; }
            long firstItemStart = entry4.items.get(0).start;
            if (!nextStartByPath.containsKey(entry4.path)) {
                nextStartByPath.put(entry4.path, firstItemStart);
                nextEntryByPath.put(entry4.path, entry4);
            } else {
                long bestStart2 = nextStartByPath.get(entry4.path);
                // Ties keep the earlier entry, since only a strictly smaller distance replaces it.
                if (Math.abs(firstItemStart - frameTimeUs) < Math.abs(bestStart2 - frameTimeUs)) {
                    nextStartByPath.put(entry4.path, firstItemStart);
                    nextEntryByPath.put(entry4.path, entry4);
                }
            }
        }

        long smallestGap = 3000000L;
        String nearestPath = null;
        Iterator<String> nextStartIterator = nextStartByPath.keySet().iterator();
        while (nextStartIterator.hasNext()) {
            String path = nextStartIterator.next();
            long gap = nextStartByPath.get(path) - frameTimeUs;
            if (gap < smallestGap) {
                nearestPath = path;
                smallestGap = gap;
            }
        }

        Iterator<String> decoderPathIterator = nextStartByPath.keySet().iterator();
        while (decoderPathIterator.hasNext()) {
            String path = decoderPathIterator.next();
            if (this.decodersByName.containsKey(path) && nextEntryByPath.containsKey(path)) {
                VideoFrameSource decoder5 = this.decodersByName.get(path);
                PlainFrameLayer nextEntry = nextEntryByPath.get(path);
                if (!TextUtils.isEmpty(nearestPath)) { nearestPath.equals(path); }
                // The seek target is the chosen piece's offset into its entry, e.g. piece start
                // 7,000,000 minus entry start 5,000,000 gives 2,000,000.
                long seekTimeUs = nextStartByPath.get(path) - nextEntry.startTime;
                // A decoder already flagged as needing a frame is left alone on this call.
                if (decoder5.needsFrame) { continue; }
                // Targets past the clip length wrap around, e.g. 5,000,000 with a duration of
                // 2,000,000 becomes 1,000,000; a zero or negative duration skips the wrap.
                if (seekTimeUs > 0L && seekTimeUs > decoder5.durationUs && decoder5.durationUs > 0L) {
                    seekTimeUs %= decoder5.durationUs;
                }
                // Nothing is done when the decoder reports the target inside its current window.
                if (decoder5.isWithinWindow(seekTimeUs)) {
                    continue;
                } else {
                    // Otherwise the notify and loop flags are cleared and a frame is requested
                    // before deciding whether to seek.
                    decoder5.pendingNotify = false;
                    decoder5.loopPending = false;
                    decoder5.needsFrame = true;
                    boolean seekNeeded = false;
                    // A seek is flagged when the last frame is ahead of the target by more than
                    // 2.5 steps, or off by more than 2 seconds in either direction; e.g. step
                    // 33,333, last 1,100,000 and target 1,000,000 give 100,000 > 83,332.5, while a
                    // negative last time never flags a seek.
                    if (decoder5.lastPresentationTimeUs >= 0L) {
                        long timeDelta = decoder5.lastPresentationTimeUs - seekTimeUs;
                        if (timeDelta > decoder5.stepUs * 2.5F || Math.abs(timeDelta) > 2000000L) {
                            seekNeeded = true;
                        }
                    }
                    if (seekNeeded && !decoder5.seekPending) { decoder5.seekPending = true; }
                    // The target is stored even without a seek, and wakeUp is posted to the
                    // decoder's render thread when it has one.
                    decoder5.seekTimeUs = seekTimeUs;
                    GlRenderThread renderThread = decoder5.renderThread;
                    if (renderThread != null) {
                        Handler handler = renderThread.handler;
                        if (handler != null) { handler.post(decoder5::wakeUp); }
                    }
                }
            }
        }

        // Builds one sticker entry per key from timeline entries that have pieces, skipping later
        // duplicates of the same key.
        ArrayList<StickerFrameLayer> rebuiltStickerEntries = new ArrayList<>();
        HashSet<String> seenStickerKeys = new HashSet<>();
        Iterator<TimedFrameBuffer> iteratorTimeline4 = this.timedEntries.iterator();
        while (iteratorTimeline4.hasNext()) {
            TimedFrameBuffer currentEntry = iteratorTimeline4.next();
            if (!(currentEntry instanceof StickerFrameLayer) || currentEntry.items.isEmpty()) { continue; }
            StickerFrameLayer currentStickerEntry = (StickerFrameLayer) currentEntry;
            if (seenStickerKeys.contains(currentStickerEntry.key)) { continue; }

            StickerFrameLayer reusedStickerEntry = null;
            // There is no break, so the last existing entry with this key is reused; with none, a
            // new entry is made with the timeline entry's index and key.
            Iterator<StickerFrameLayer> existingStickerIterator = stickerEntries.iterator();
            while (existingStickerIterator.hasNext()) {
                StickerFrameLayer existingEntry = existingStickerIterator.next();
                if (existingEntry.key.equals(currentStickerEntry.key)) { reusedStickerEntry = existingEntry; }
            }

            if (reusedStickerEntry == null) {
                reusedStickerEntry = new StickerFrameLayer(currentEntry.index, currentStickerEntry.key);
            }
            // A reused entry gets the new pieces and sticker but keeps its textureId.
            reusedStickerEntry.setItems(currentEntry.items);
            reusedStickerEntry.sticker = currentStickerEntry.sticker;
            rebuiltStickerEntries.add(reusedStickerEntry);
            seenStickerKeys.add(currentStickerEntry.key);
        }

        HashMap<StickerFrameLayer, String> stickerEntryToKey = new HashMap<>();
        Iterator<StickerFrameLayer> rebuiltStickerIterator = rebuiltStickerEntries.iterator();
        while (rebuiltStickerIterator.hasNext()) {
            StickerFrameLayer rebuiltSticker = rebuiltStickerIterator.next();
            stickerEntryToKey.put(rebuiltSticker, rebuiltSticker.key);
        }

        // Old entries whose key is not in the rebuilt set free their resources; reused entries
        // survive because their key is retained.
        HashSet<String> retainedStickerKeys = new HashSet<>(stickerEntryToKey.values());
        Iterator<StickerFrameLayer> existingStickerIterator2 = this.stickerEntries.iterator();
        while (existingStickerIterator2.hasNext()) {
            StickerFrameLayer staleSticker = existingStickerIterator2.next();
            if (!retainedStickerKeys.contains(staleSticker.key)) { staleSticker.release(); }
        }

        this.stickerEntries.clear();
        this.stickerEntries.addAll(rebuiltStickerEntries);

        stickerLoop:
        for (StickerFrameLayer stickerEntry2 : this.stickerEntries) {
            // Skips entries without a sticker or frames, and those whose start is still ahead of
            // the frame time.
            if (stickerEntry2.sticker == null || frameTimeUs < stickerEntry2.startTime || stickerEntry2.sticker.frames == null || stickerEntry2.sticker.frames.isEmpty()) { continue; }

            // A single-frame sticker is decoded and uploaded once, while textureId is -1, and the
            // same texture is used after that.
            if (stickerEntry2.sticker.frames.size() == 1) {
                if (stickerEntry2.textureId == -1) {
                    stickerEntry2.textureId = GlUtils2.uploadBitmapTexture(BitmapUtils.decodeRotatedBitmap(stickerEntry2.sticker.frames.get(0)), stickerEntry2.textureId, true);
                }
                continue;
            }

            // Frame index from elapsed time, e.g. offset 250,000 with frameInterval 100,000 and 4
            // frames gives 2, and 450,000 wraps to 0.
            long timeOffset = frameTimeUs - stickerEntry2.startTime;
            int callbackType = (int) ((timeOffset / stickerEntry2.sticker.frameInterval) % stickerEntry2.sticker.frames.size());
            String framePath = stickerEntry2.sticker.frames.get(callbackType);
            ImageCacheLoader frameCache = ImageCacheLoader.getInstance();
            ReferencedBitmap cachedFrame;
            // The frame is read from ImageCacheLoader's cache under its lock; if it is missing or
            // unusable, textureId is not changed and the previous frame stays.
            if (framePath == null) {
                cachedFrame = null;
            } else {
                synchronized (frameCache.bitmapCache) {
                    cachedFrame = frameCache.bitmapCache.get(framePath);
                }
            }
            if (cachedFrame != null && BitmapUtils.isBitmapUsable(cachedFrame.getBitmap())) {
                // The returned id replaces textureId, which is passed back in on the next upload.
                stickerEntry2.textureId = GlUtils2.uploadBitmapTexture(cachedFrame.getBitmap(), stickerEntry2.textureId, false);
            }

            // Queue decoding of the next frame, replacing any pending request for this sticker.
            int nextFrameIndex = callbackType + 1;
            // The prefetch index wraps, e.g. frame 3 of 4 queues frame 0.
            int nextFrameCallbackIndex = nextFrameIndex % stickerEntry2.sticker.frames.size();
            // slot grows by one on every frame, so each request carries a new value.
            stickerEntry2.slot++;
            ImageDecodeRequest request = new ImageDecodeRequest(stickerEntry2.slot, stickerEntry2.sticker.frames, nextFrameCallbackIndex);
            ImageCacheLoader cacheLoader = ImageCacheLoader.getInstance();
            synchronized (cacheLoader.pendingRequests) {
                Iterator<ImageDecodeRequest> pendingIterator = cacheLoader.pendingRequests.iterator();
                while (pendingIterator.hasNext()) {
                    ImageDecodeRequest pendingRequest = pendingIterator.next();
                    // A pending request with the same stickerId is overwritten in place under its
                    // own lock and nothing is added; otherwise the new request is queued and one
                    // thread waiting on pendingRequests is woken.
                    if (pendingRequest.stickerId == request.stickerId) {
                        synchronized (pendingRequest) { pendingRequest.copyFrom(request); }
                        continue stickerLoop;
                    }
                }
                cacheLoader.pendingRequests.add(request);
                cacheLoader.pendingRequests.notify();
            }
        }
    }
}
