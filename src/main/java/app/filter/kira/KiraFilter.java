/*
 * Adds a light effect to a GL texture by chaining GPU filter passes from the kira2 package, and
 * picks one of two paths on each call from the StyleKira layer's settings. In the star path it
 * draws a 512x512 highlight mask, reads it back to the CPU, groups the bright spots into centers,
 * draws a sprite from the layer's starPic at each center, then blends the result and applies soft
 * focus. In the other path it runs a fixed chain of reduced-size passes, diagonal motion-blur
 * streaks and add-blends, then soft focus and a multi-pass bloom with optional LUT textures.
 * Intermediate textures come from the shared RenderTargetPool and are freed by retain/release
 * counting. Tuning values live in the static FilterParams.params array, which the constructor
 * overwrites.
 */
package app.filter.kira;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import com.prilaren.utils.EncryptShaderUtil;
import com.prilaren.whatsappbeautycam.entity.style.StyleKira;
import com.prilaren.whatsappbeautycam.entity.style.StyleLayer;

import app.AppContext;
import app.media.util.DeviceUtils;
import app.geometry.GeometryUtils;
import app.render2.BitmapUtils;
import app.render2.GlUtils2;
import app.media.StyleConfigs;
import app.camera.controller.RenderTargetPool;
import app.gl.filter.FilterShaderRegistry;
import app.sticker.landmark.PrequelProgram;
import app.filter.kira2.ColorToneFilter;
import app.filter.kira2.DiscoPointFilter;
import app.filter.kira2.FilterParams;
import app.filter.kira2.GammaFilter;
import app.filter.kira2.GaussianBlurFilter;
import app.filter.kira2.GrayScaleFilter;
import app.filter.kira2.HarrisCornerFilter;
import app.filter.kira2.KawaseBlurFilter;
import app.filter.kira2.KiraBlendAddFilter;
import app.filter.kira2.KiraEffectSet;
import app.filter.kira2.LanczosResamplingFilter;
import app.filter.kira2.MotionBlurFilter;
import app.filter.kira2.MultiPassBloomFilter;
import app.filter.kira2.MultiplyFilter;
import app.filter.kira2.SharpenFilter;
import app.filter.kira2.SoftFocusFilter;
import app.filter.kira2.LuminanceThresholdFilter;
import app.filter.kira2.XYDerivativeFilter;
import e.c.p.l.texture.GLTexture;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Keeps one instance of each pass so that every GL program is built once in the constructor and
 * reused on each render call; render sets the per-draw sizes and bindings on these public fields
 * just before each draw.
 */
public class KiraFilter extends LayerDrawer {
    /**
     * ringPassA and ringPassB are one GaussianBlurFilter pair, split by direction (A horizontal, B
     * vertical), and render runs B before A.
     */
    public GaussianBlurFilter ringPassA;
    public GaussianBlurFilter ringPassB;
    public GammaFilter edgePass;
    public ColorToneFilter colorMapPass;
    public GrayScaleFilter passThroughPass;
    public XYDerivativeFilter horizontalBlurPass;
    public HarrisCornerFilter verticalBlurPass;
    /**
     * Takes the HarrisCornerFilter output as its first input and the source texture as its second.
     */
    public MultiplyFilter brightenPass;
    /**
     * Shared by all four motion-blur loops in render, which reset its angle and strength through
     * setBlur before every draw.
     */
    public MotionBlurFilter glowPass;

    /**
     * Four add-blend stages: A joins the two 8-step glow chains, B joins the two 3-step chains, C
     * joins the sharpened results at full size, and D joins the GammaFilter and ColorToneFilter
     * outputs.
     */
    public KiraBlendAddFilter blendPassA;
    public KiraBlendAddFilter blendPassB;
    public KiraBlendAddFilter blendPassC;
    public KiraBlendAddFilter blendPassD;

    /**
     * Used twice per render, once on blendPassA's output and once on blendPassB's output, with
     * imageWidth and imageHeight set again before each use.
     */
    public SharpenFilter sparklePass;

    /**
     * A and B are one LanczosResamplingFilter pair: B runs first (vertical) and A second
     * (horizontal), bringing the blurred image down to the resample size.
     */
    public LanczosResamplingFilter streakPassA;
    public LanczosResamplingFilter streakPassB;

    public KawaseBlurFilter vignettePass;

    /**
     * Holds the star-path state that lasts between calls: detection thresholds, the found flag,
     * the detect, point and blend filters, and the static starTextures cache.
     */
    public KiraEffectSet starPass;
    public SoftFocusFilter starOverlay;

    /**
     * Receives the layer's fairylandParams, intensity and LUT textures, and produces the last
     * output of the non-star path.
     */
    public MultiPassBloomFilter fairylandPass;

    public int mode = 1;

    /**
     * Construction writes shared defaults into FilterParams.params, builds every pass, and sets
     * the default tone colour; a new KiraFilter therefore resets these shared values for any other
     * code that reads them.
     */
    public KiraFilter(FilterShaderRegistry filterShaderRegistry) {
        super(filterShaderRegistry);

        // Base values for the params indices that this class and the kira2 filters read; render
        // reads index 109 for the blurred size and index 111 for the resample size.
        FilterParams.params[1] = 0.5f;
        FilterParams.params[2] = 0.48f;
        FilterParams.params[3] = 1.0f;
        FilterParams.params[4] = 0.5f;
        FilterParams.params[5] = 0.39f;
        FilterParams.params[6] = 1.0f;
        FilterParams.params[7] = 0.5f;
        FilterParams.params[8] = 0.5f;
        FilterParams.params[9] = 0.5f;
        FilterParams.params[52] = 0.57f;
        FilterParams.params[53] = 0.4f;
        FilterParams.params[54] = 0.0f;
        FilterParams.params[55] = 1.0f;
        FilterParams.params[101] = 0.5f;
        FilterParams.params[102] = 0.75f;
        FilterParams.params[103] = 1.0f;
        FilterParams.params[104] = 0.0f;
        FilterParams.params[105] = 0.35f;
        FilterParams.params[106] = 0.25f;
        FilterParams.params[107] = 0.45f;
        FilterParams.params[108] = 0.45f;
        FilterParams.params[109] = 0.25f;
        FilterParams.params[110] = 0.5f;
        FilterParams.params[111] = 1.0f;
        FilterParams.params[112] = 1.0f;
        // The selector is the constant 1, so only case 1 runs: it overrides indices 105 to 112 and
        // index 1, for example setting 109 to 0.375 and 111 to 0.25.
        switch (1){
            case 1:
                FilterParams.params[105] = 0.25f;
                FilterParams.params[106] = 0.0f;
                FilterParams.params[107] = 0.45f;
                FilterParams.params[108] = 0.5f;
                FilterParams.params[109] = 0.375f;
                FilterParams.params[110] = 0.26f;
                FilterParams.params[111] = 0.25f;
                FilterParams.params[112] = 0.8f;
                FilterParams.params[1] = 0.7f;
                break;
            case 2:
                FilterParams.params[105] = 0.3f;
                FilterParams.params[106] = 0.0f;
                FilterParams.params[107] = 0.49f;
                FilterParams.params[108] = 0.5f;
                FilterParams.params[109] = 0.375f;
                FilterParams.params[110] = 0.26f;
                FilterParams.params[111] = 0.5f;
                FilterParams.params[1] = 0.7f;
                break;
            case 3:
                FilterParams.params[105] = 0.35f;
                FilterParams.params[106] = 0.36f;
                FilterParams.params[107] = 0.49f;
                FilterParams.params[108] = 0.5f;
                FilterParams.params[109] = 0.375f;
                FilterParams.params[110] = 0.26f;
                FilterParams.params[111] = 0.25f;
                FilterParams.params[112] = 0.8f;
                FilterParams.params[1] = 0.7f;
                break;
            case 4:
                FilterParams.params[105] = 0.45f;
                FilterParams.params[106] = 0.54f;
                FilterParams.params[107] = 0.42f;
                FilterParams.params[108] = 0.5f;
                FilterParams.params[109] = 0.55f;
                FilterParams.params[1] = 0.7f;
                break;
            case 5:
                FilterParams.params[105] = 0.35f;
                FilterParams.params[106] = 0.15f;
                FilterParams.params[107] = 0.45f;
                FilterParams.params[108] = 0.45f;
                FilterParams.params[109] = 0.55f;
                FilterParams.params[111] = 0.5f;
                FilterParams.params[1] = 0.7f;
                break;
            case 6:
                FilterParams.params[105] = 0.35f;
                FilterParams.params[106] = 0.54f;
                FilterParams.params[107] = 0.44f;
                FilterParams.params[108] = 0.5f;
                FilterParams.params[109] = 0.375f;
                FilterParams.params[1] = 0.6f;
                break;
            case 7:
                FilterParams.params[1] = 0.5f;
                FilterParams.params[2] = 0.48f;
                FilterParams.params[3] = 1.0f;
                FilterParams.params[4] = 0.5f;
                FilterParams.params[5] = 0.39f;
                FilterParams.params[6] = 1.0f;
                FilterParams.params[7] = 0.5f;
                FilterParams.params[8] = 0.5f;
                FilterParams.params[9] = 0.5f;
                FilterParams.params[52] = 0.57f;
                FilterParams.params[53] = 0.4f;
                FilterParams.params[54] = 0.0f;
                FilterParams.params[55] = 1.0f;
                FilterParams.params[101] = 0.5f;
                FilterParams.params[102] = 0.75f;
                FilterParams.params[103] = 1.0f;
                FilterParams.params[104] = 0.0f;
                FilterParams.params[105] = 0.35f;
                FilterParams.params[106] = 0.25f;
                FilterParams.params[107] = 0.45f;
                FilterParams.params[108] = 0.45f;
                FilterParams.params[109] = 0.25f;
                FilterParams.params[110] = 0.5f;
                FilterParams.params[111] = 1.0f;
                FilterParams.params[112] = 1.0f;
                break;
        }
        // init
        passThroughPass = new GrayScaleFilter();
        horizontalBlurPass = new XYDerivativeFilter();
        verticalBlurPass = new HarrisCornerFilter();
        brightenPass = new MultiplyFilter();
        glowPass = new MotionBlurFilter();

        blendPassA = new KiraBlendAddFilter();
        blendPassB = new KiraBlendAddFilter();
        blendPassC = new KiraBlendAddFilter();
        blendPassD = new KiraBlendAddFilter();

        colorMapPass = new ColorToneFilter();

        sparklePass = new SharpenFilter();

        // Both Gaussian passes are built with the same 1.5f argument and differ only in the
        // vertical flag.
        ringPassA = new GaussianBlurFilter(1.5f);
        ringPassA.vertical = false;
        ringPassB = new GaussianBlurFilter(1.5f);
        ringPassB.vertical = true;

        streakPassA = new LanczosResamplingFilter();
        streakPassA.vertical = false;
        streakPassB = new LanczosResamplingFilter();
        streakPassB.vertical = true;

        vignettePass = new KawaseBlurFilter();

        edgePass = new GammaFilter();

        starPass = new KiraEffectSet();
        starOverlay = new SoftFocusFilter();

        fairylandPass = new MultiPassBloomFilter();

        // ColorToneFilter gets a fixed opacity of 0.65 and a white starting colour, which
        // setHsvColor replaces straight away.
        colorMapPass.opacity = 0.65f;
        colorMapPass.setColour(new float[]{1, 1, 1}, false);
        // This default hue sets the tone colour used until render applies the layer's own hsv.
        setHsvColor(new float[]{0.81f, 0.77f, 1.0f}, false);
    }

    /**
     * Maps one intensity onto several passes: the HarrisCornerFilter gets half of it as
     * thresholdBase (0.8 gives 0.4), and the soft-focus blur, bloom params[8], the bloom intensity
     * and the bloom curve each get the full value.
     */
    @Override
    public void setIntensity(float intensity) {
        // Returns early while verticalBlurPass is null, so no pass is touched before the
        // constructor has built them.
        if (verticalBlurPass == null) {
            return;
        }
        verticalBlurPass.thresholdBase = 0.5f * intensity;
        starOverlay.blurAmount = intensity;
        // params[8] and intensity are kept equal here, and render depends on this when it restores
        // intensity after copying layer params.
        fairylandPass.params[8] = intensity;
        fairylandPass.intensity = intensity;
        fairylandPass.curve.setStrength(intensity);
    }

    /**
     * Returns the input texture unchanged for layers that are not StyleKira, and null for a null
     * texture. Otherwise it returns a newly drawn texture and never releases the caller's texture.
     */
    @Override
    public GLTexture render(GLTexture texture, GLTexture cacheTexture, GLTexture adjustTexture, int w, int h, StyleLayer layer) {
        if (!(layer instanceof StyleKira)) {
            return texture;
        }
        StyleKira kiraLayer = (StyleKira) layer;

        // The colour is updated before the null-texture check, so a call with a null texture still
        // changes the ColorToneFilter state. An hsv array shorter than three entries falls back to
        // white with the flag set to true.
        float[] hsv = kiraLayer.hsv;
        if (hsv == null || hsv.length < 3) {
            setHsvColor(new float[]{1, 1, 1}, true);
        } else {
            setHsvColor(hsv, false);
        }

        if (texture == null)
            return null;
        GLTexture out = texture;
        // Star path: on success it returns soft focus over the source blended with drawn stars;
        // without a star texture it returns soft focus over the unchanged source.
        if (kiraLayer.useNewStar) {
            KiraEffectSet starPass = this.starPass;
            String starPic = kiraLayer.starPic;
            // The star path needs both a starPic name and newStarParams, and reads indices 0 to 3
            // of newStarParams.
            if (starPic != null && kiraLayer.newStarParams != null) {
                String starPath = StyleConfigs.getMaterialPath(starPic);
                int starTexId;
                if (starPath != null) {
                    // Star textures are cached in the static KiraEffectSet.starTextures map, keyed
                    // by full material path, so each file is decoded and uploaded once for all
                    // instances until release clears the map.
                    if (KiraEffectSet.starTextures.get(starPath) != null) {
                        starTexId = KiraEffectSet.starTextures.get(starPath).intValue();
                    } else if (starPath.length() != 0) {
                        // A null path, an empty path, or a decode that returns null all end with
                        // starTexId -1, which skips drawing and logs an error.
                        Bitmap starBitmap = EncryptShaderUtil.instance.getImageFromFullPath(starPath);
                        if (starBitmap != null) {
                            Integer textureId = GlUtils2.createTextureFromBitmap(starBitmap);
                            // The bitmap is recycled as soon as its pixels are on the GPU, because
                            // only the GL texture id is kept.
                            if (!starBitmap.isRecycled()) {
                                starBitmap.recycle();
                            }
                            KiraEffectSet.starTextures.put(starPath, textureId);
                            starTexId = textureId;
                        } else {
                            starTexId = -1;
                        }
                    } else {
                        starTexId = -1;
                    }
                } else {
                    starTexId = -1;
                }
                if (starTexId != -1) {
                    // Seeded with the current time, so the size jitter differs from call to call
                    // even for the same image.
                    Random random = new Random(System.currentTimeMillis());
                    // Each slider in newStarParams maps linearly: params[0] moves between the
                    // stored threshold and thresholdMax, and params[1] and params[2] map from 0..1
                    // to 0..0.5, so a value of 0.5 gives a spread or size of 0.25.
                    float threshold = GeometryUtils.lerp(starPass.threshold, starPass.thresholdMax, kiraLayer.newStarParams[0]);
                    float maskSpread = GeometryUtils.lerp(0.0F, 0.5F, kiraLayer.newStarParams[1]);
                    float starSize = GeometryUtils.lerp(0.0F, 0.5F, kiraLayer.newStarParams[2]);
                    float starAlpha = kiraLayer.newStarParams[3];
                    // The mask is always 512x512 whatever the size of the source, so the scan
                    // below works in mask pixels, and the centers are later turned into -1..1
                    // coordinates that do not depend on resolution.
                    GLTexture maskTexture = RenderTargetPool.getInstance().createTexture(512, 512);
                    List<Float> points = new ArrayList<>();
                    // The loop runs again only when no center was found, found is still false, and
                    // threshold has not passed thresholdMax; every other case breaks after one
                    // pass.
                    while (points.isEmpty()) {
                        // render the highlight mask and read it back
                        RenderTargetPool.getInstance().attachTexture(maskTexture);
                        GLES20.glUseProgram(starPass.detectFilter.programId);
                        LuminanceThresholdFilter detectFilter = starPass.detectFilter;
                        float maskSize = 512;
                        detectFilter.width = maskSize;
                        detectFilter.height = maskSize;
                        // The three uniforms are the threshold and spread worked out before the
                        // loop plus a fixed 20; the values are computed once and are not read back
                        // from starPass inside the loop.
                        detectFilter.params = new float[]{threshold, 20.0F, maskSpread};
                        detectFilter.bindTexture("inputImageTexture", texture.textureId, 0);
                        starPass.detectFilter.draw();
                        // 1048576 bytes is exactly 512 * 512 pixels * 4 RGBA bytes, the size
                        // glReadPixels writes for the mask.
                        ByteBuffer buffer = ByteBuffer.allocateDirect(1048576).order(ByteOrder.nativeOrder());
                        GLES20.glReadPixels(0, 0, 512, 512, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
                        byte[] pixels = new byte[buffer.capacity()];
                        buffer.get(pixels);
                        // collect points whose neighbourhood holds enough lit pixels
                        int rowHits;
                        // The row step depends on the last row: (int)(1.28 + y) moves down 1 row
                        // when rowHits is 0, and (int)(1.28 + 8.5 + y) moves down 9 rows after a
                        // row that added a point. rowHits is set at the top of each body before
                        // the update reads it.
                        for (int y = 0; y < 512; y = (int) (maskSize / 400.0F + (int) (Math.min(1, rowHits) * 34 * 0.25 + y))) {
                            rowHits = 0;
                            // The column step is (int)(1.28 + x), which is 1 pixel; after a seed
                            // pixel, x has already moved forward by 17.
                            for (int x = 0; x < 512; x = (int) (maskSize / 400.0F + x)) {
                                // Only the red byte of each RGBA pixel is tested; a value above 5
                                // makes a seed, and the neighbourhood count below accepts any
                                // value above 0.
                                if ((pixels[y * 512 * 4 + x * 4] & 0xFF) > 5) {
                                    // The window covers rows y-17 to y+16 and columns x-17 to
                                    // x+16, clamped to the mask, which is at most 34x34 pixels.
                                    int row = Math.max(0, y - 17);
                                    int litCount = 0;
                                    for (; row < Math.min(y + 17, 512); row++) {
                                        for (int col = Math.max(0, x - 17); col < Math.min(x + 17, 512); col++) {
                                            if ((pixels[row * 512 * 4 + col * 4] & 0xFF) > 0) {
                                                litCount++;
                                            }
                                            // Counting stops as soon as 34 pixels are lit; the
                                            // same test on the row loop and then on the result
                                            // decides whether the seed becomes a point.
                                            if (litCount > 34) {
                                                break;
                                            }
                                        }
                                        if (litCount > 34) {
                                            break;
                                        }
                                    }
                                    if (litCount > 34) {
                                        points.add((float) x);
                                        points.add((float) y);
                                        rowHits++;
                                    }
                                    // Moving x forward by 17 here, plus the 1 from the loop step,
                                    // leaves an 18-pixel gap after every seed, whether or not it
                                    // was accepted.
                                    x = (int) (34 * 0.5 + x);
                                }
                            }
                        }
                        // merge nearby points into star centers in normalized coordinates
                        List<Float> centers = new ArrayList<>();
                        List<Float> clusterSizes = new ArrayList<>();
                        // Points are clustered in scan order: each point joins the open cluster
                        // when it is less than 27.2 pixels (34 * 0.8) from the last point added,
                        // otherwise it closes that cluster and starts a new one.
                        int maxClusterSize = 0;
                        int clusterSize = 0;
                        float startX = 0.0F;
                        float lastX = 0.0F;
                        float startY = 0.0F;
                        float lastY = 0.0F;
                        for (int i = 0; i < points.size(); i += 2) {
                            // A start of (0, 0) is read as "no open cluster", so the first point
                            // opens the cluster with a size of 1.
                            if (startX == 0.0F && startY == 0.0F) {
                                startX = points.get(i);
                                int next = i + 1;
                                startY = points.get(next);
                                lastX = points.get(i);
                                lastY = points.get(next);
                                clusterSize = 1;
                            } else {
                                float pointX = points.get(i);
                                int next = i + 1;
                                float pointY = points.get(next);
                                float dx = pointX - lastX;
                                float dy = pointY - lastY;
                                // When merging, start moves to the midpoint of the old start and
                                // last point, and last becomes the new point, so the center drifts
                                // along a chain of nearby points.
                                if ((float) Math.sqrt(dy * dy + dx * dx) < 34 * 0.8) {
                                    startX = (startX + lastX) * 0.5F;
                                    startY = (startY + lastY) * 0.5F;
                                    lastX = points.get(i);
                                    lastY = points.get(next);
                                    clusterSize++;
                                } else {
                                    // A center is the midpoint of start and last, mapped from
                                    // 0..512 to -1..1: for x = 384 that is 384 / 512 * 2 - 1 =
                                    // 0.5.
                                    centers.add((startX + lastX) * 0.5F / maskSize * 2.0F - 1.0F);
                                    centers.add((startY + lastY) * 0.5F / maskSize * 2.0F - 1.0F);
                                    clusterSizes.add((float) clusterSize);
                                    maxClusterSize = Math.max(maxClusterSize, clusterSize);
                                    startX = points.get(i);
                                    startY = points.get(next);
                                    lastX = points.get(i);
                                    lastY = points.get(next);
                                    clusterSize = 1;
                                }
                            }
                        }
                        // The loop only closes a cluster when the next point is far away, so the
                        // final open cluster is written out here.
                        if (points.size() > 0) {
                            centers.add((startX + lastX) * 0.5F / maskSize * 2.0F - 1.0F);
                            centers.add((startY + lastY) * 0.5F / maskSize * 2.0F - 1.0F);
                            maxClusterSize = Math.max(maxClusterSize, clusterSize);
                            clusterSizes.add((float) clusterSize);
                        }
                        // Any center sets found to true on starPass, and this flag lasts across
                        // later calls, so the threshold widening below happens only until the
                        // first success.
                        if (!centers.isEmpty()) {
                            starPass.found = true;
                            int size = centers.size();
                            float[] positions = new float[size];
                            for (int i = 0; i < size; i++) {
                                positions[i] = centers.get(i);
                            }
                            // Centers hold x,y pairs, so the star count is half their length, and
                            // sizes[i] matches the pair at positions[2i].
                            int starCount = centers.size() / 2;
                            float[] sizes = new float[starCount];
                            for (int i = 0; i < starCount; i++) {
                                // jitter is 0.80 to 0.99 in steps of 0.01.
                                float jitter = random.nextInt(20) / 100.0F + 0.8F;
                                // Sizes scale with cluster size against the largest cluster: with
                                // maxClusterSize 5, a 3-point cluster gives (2 / 4 + 1) * jitter *
                                // 2 = 2.7 when jitter is 0.9, and a single point gives 2 * jitter.
                                // Math.max(1, ...) avoids dividing by zero when every cluster has
                                // one point.
                                sizes[i] = ((clusterSizes.get(i) - 1.0F) / Math.max(1, maxClusterSize - 1) + 1.0F) * jitter * 2.0F;
                            }
                            starPass.pointFilter.setVertexCoords(positions);
                            starPass.pointFilter.setBrightnessValues(sizes);
                        } else if (!starPass.found) {
                            // nothing found yet: widen the detection range and retry
                            starPass.threshold += 0.1F;
                            // With nothing found, threshold rises by 0.1 each round while
                            // thresholdMax is capped at 0.7, so threshold soon passes the cap and
                            // the loop ends. Both changed values stay on starPass for later lerps.
                            starPass.thresholdMax = Math.min(starPass.thresholdMax + 0.1F, 0.7F);
                        }
                        // points takes the empty centers list, so the while condition holds and
                        // the loop makes another pass.
                        if (!starPass.found && !(starPass.threshold > starPass.thresholdMax)) {
                            points = centers;
                            continue;
                        }
                        // With no centers, a single 0 is written to both arrays, which replaces
                        // any star positions left from an earlier call.
                        if (centers.isEmpty()) {
                            starPass.pointFilter.setVertexCoords(new float[]{0.0F});
                            starPass.pointFilter.setBrightnessValues(new float[]{0.0F});
                        }
                        break;
                    }
                    // Stars are drawn into a copy of the source size, with the star sprite, the
                    // highlight mask and the source on units 0, 1 and 2.
                    GLTexture starTexture = RenderTargetPool.getInstance().cloneTexture(texture);
                    RenderTargetPool.getInstance().attachTexture(starTexture);
                    GLES20.glUseProgram(starPass.pointFilter.programId);
                    starPass.pointFilter.bindTexture("sTexture", starTexId, 0);
                    starPass.pointFilter.bindTexture("u_Texture1", maskTexture.textureId, 1);
                    starPass.pointFilter.bindTexture("u_Texture2", texture.textureId, 2);
                    DiscoPointFilter pointFilter = starPass.pointFilter;
                    pointFilter.width = texture.width;
                    pointFilter.height = texture.height;
                    pointFilter.scale = starSize;
                    pointFilter.angle = starAlpha;
                    // scale takes the mapped starSize (0..0.5) and angle takes newStarParams[3]
                    // unchanged.
                    pointFilter.draw();
                    maskTexture.release();
                    // The mask is released after the point draw because that draw samples it; out
                    // then becomes a new target where the source and the star layer are blended at
                    // weight 1.0.
                    out = RenderTargetPool.getInstance().cloneTexture(texture);
                    RenderTargetPool.getInstance().attachTexture(out);
                    starPass.blendFilter.drawBlend(texture.textureId, starTexture.textureId, 1.0F);
                    starTexture.release();
                } else {
                    Log.e("DiscoStarFilter", "draw: starTexId=-1");
                }
            } else {
                Log.e("DiscoStarFilter", "draw: starTexId=-1");
            }
            // Reached from all three star branches; when no star texture is available, out is
            // still the source texture, so only soft focus is applied.
            return starOverlay.applySoftFocus(out, kiraLayer);
        } else {
            // Screen width in density-independent units: for example 1080 px at density 3.0 gives
            // 360.
            int sw = (int) (DeviceUtils.getScreenWidth() / AppContext.context.getResources().getDisplayMetrics().density);
            // params[111] shrinks the streak size: with 0.25, 360 / 1.25 = 288. Both heights keep
            // the texture's aspect, so a 1080x1920 source gives a height of 512.
            int resampleWidth = (int) (sw / (FilterParams.params[111] + 1));
            int resampleHeight = (int) (resampleWidth * 1.0F * texture.height / texture.width);
            // params[109] sets the blurred size: with 0.375, 360 * 0.375 * 4 = 540 wide, and 960
            // high for a 1080x1920 source.
            int blurredTutWidth = (int) (sw * FilterParams.params[109] * 4);
            int blurredTutHeight = (int) (blurredTutWidth * 1.0F * texture.height / texture.width);

            // The first five passes run at the blurred size, and each one releases its input right
            // after drawing, so only one earlier target is alive at a time.
            GLTexture gsOut = RenderTargetPool.getInstance().createTexture(blurredTutWidth, blurredTutHeight);
            RenderTargetPool.getInstance().attachTexture(gsOut);
            GLES20.glUseProgram(passThroughPass.programId);
            passThroughPass.bindTexture("inputImageTexture", texture.textureId, 0);
            passThroughPass.draw();

            GLTexture bhOut = RenderTargetPool.getInstance().createTexture(blurredTutWidth, blurredTutHeight);
            RenderTargetPool.getInstance().attachTexture(bhOut);
            GLES20.glUseProgram(horizontalBlurPass.programId);
            horizontalBlurPass.bindTexture("inputImageTexture", gsOut.textureId, 0);
            horizontalBlurPass.texelWidth = blurredTutWidth;
            horizontalBlurPass.texelHeight = blurredTutHeight;
            horizontalBlurPass.draw();
            gsOut.release();

            // The vertical Gaussian pass runs before the horizontal one, and both get the blurred
            // size as texel width and height.
            GLTexture ringBvOut = RenderTargetPool.getInstance().createTexture(blurredTutWidth, blurredTutHeight);
            RenderTargetPool.getInstance().attachTexture(ringBvOut);
            GLES20.glUseProgram(ringPassB.programId);
            ringPassB.bindTexture("inputImageTexture", bhOut.textureId, 0);
            ringPassB.texelWidth = blurredTutWidth;
            ringPassB.texelHeight = blurredTutHeight;
            ringPassB.draw();
            bhOut.release();

            GLTexture ringAhOut = RenderTargetPool.getInstance().createTexture(blurredTutWidth, blurredTutHeight);
            RenderTargetPool.getInstance().attachTexture(ringAhOut);
            GLES20.glUseProgram(ringPassA.programId);
            ringPassA.bindTexture("inputImageTexture", ringBvOut.textureId, 0);
            ringPassA.texelWidth = blurredTutWidth;
            ringPassA.texelHeight = blurredTutHeight;
            ringPassA.draw();
            ringBvOut.release();

            GLTexture bvOut = RenderTargetPool.getInstance().createTexture(blurredTutWidth, blurredTutHeight);
            RenderTargetPool.getInstance().attachTexture(bvOut);
            GLES20.glUseProgram(verticalBlurPass.programId);
            verticalBlurPass.bindTexture("inputImageTexture", ringAhOut.textureId, 0);
            verticalBlurPass.draw();
            ringAhOut.release();

            // The result is multiplied with the full-size source on unit 1, so the blurred map is
            // combined with the original colours.
            GLTexture baOut = RenderTargetPool.getInstance().createTexture(blurredTutWidth, blurredTutHeight);
            RenderTargetPool.getInstance().attachTexture(baOut);
            GLES20.glUseProgram(brightenPass.programId);
            brightenPass.bindTexture("inputImageTexture", bvOut.textureId, 0);
            brightenPass.bindTexture("inputImageTexture2", texture.textureId, 1);
            brightenPass.draw();
            bvOut.release();

            // The vertical resample changes only the height (to resampleHeight), and the
            // horizontal resample that follows changes the width; each gets the blurred size as
            // its width and height.
            GLTexture streakBhOut = RenderTargetPool.getInstance().createTexture(blurredTutWidth, resampleHeight);
            RenderTargetPool.getInstance().attachTexture(streakBhOut);
            GLES20.glUseProgram(streakPassB.programId);
            streakPassB.bindTexture("inputImageTexture", baOut.textureId, 0);
            streakPassB.width = blurredTutWidth;
            streakPassB.height = blurredTutHeight;
            streakPassB.draw();
            baOut.release();

            GLTexture streakLsOut = RenderTargetPool.getInstance().createTexture(resampleWidth, resampleHeight);
            RenderTargetPool.getInstance().attachTexture(streakLsOut);
            GLES20.glUseProgram(streakPassA.programId);
            streakPassA.bindTexture("inputImageTexture", streakBhOut.textureId, 0);
            streakPassA.width = blurredTutWidth;
            streakPassA.height = blurredTutHeight;
            streakPassA.draw();
            streakBhOut.release();

            // Each glow chain releases its input on the first step, so streakLsOut is retained
            // before each of the two chains and released once more after the vignette pass, which
            // keeps it alive until then.
            streakLsOut.retain();
            glowPass.width = resampleWidth;
            glowPass.height = resampleHeight;
            GLTexture glowOut = streakLsOut;
            // Eight motion-blur steps at 45 degrees, each drawing into a new target and releasing
            // the previous one, so only the last result survives in glowOut.
            for (int i = 0; i < 8; i++) {
                GLTexture motionBlurTexture = RenderTargetPool.getInstance().createTexture(resampleWidth, resampleHeight);
                RenderTargetPool.getInstance().attachTexture(motionBlurTexture);
                GLES20.glUseProgram(glowPass.programId);
                glowPass.bindTexture("inputImageTexture", glowOut.textureId, 0);
                glowPass.setBlur(1.0f, 45.0f);
                glowPass.drawWithOptions(true, true);
                glowOut.release();
                glowOut = motionBlurTexture;
            }
            // The second chain starts again from the same streak texture at 135 degrees, and
            // together the two chains give two crossing diagonal streaks.
            streakLsOut.retain();
            GLTexture glowOut2 = streakLsOut;
            for (int i = 0; i < 8; i++) {
                GLTexture motionBlurTexture = RenderTargetPool.getInstance().createTexture(streakLsOut.width, streakLsOut.height);
                RenderTargetPool.getInstance().attachTexture(motionBlurTexture);
                GLES20.glUseProgram(glowPass.programId);
                glowPass.bindTexture("inputImageTexture", glowOut2.textureId, 0);
                glowPass.setBlur(1.0f, 135.0f);
                glowPass.drawWithOptions(true, true);
                glowOut2.release();
                glowOut2 = motionBlurTexture;
            }

            // aspect is height over width of the resample target: 512 / 288 is about 1.78.
            GLTexture vpOut = RenderTargetPool.getInstance().createTexture(resampleWidth, resampleHeight);
            RenderTargetPool.getInstance().attachTexture(vpOut);
            GLES20.glUseProgram(vignettePass.programId);
            vignettePass.bindTexture("inputImageTexture", streakLsOut.textureId, 0);
            vignettePass.aspect = resampleHeight / (float) resampleWidth;
            vignettePass.downscale = 1.0f;
            vignettePass.draw();
            streakLsOut.release();
            // The same retain pattern as above: vpOut gets one retain per 3-step chain and a final
            // release after both chains have used it.
            vpOut.retain();
            GLTexture vpOut2 = vpOut;
            // These two shorter chains use strength 0.4 instead of 1.0, at the same 45 and 135
            // degree angles.
            for (int i = 0; i < 3; i++) {
                GLTexture motionBlurTexture = RenderTargetPool.getInstance().createTexture(resampleWidth, resampleHeight);
                RenderTargetPool.getInstance().attachTexture(motionBlurTexture);
                GLES20.glUseProgram(glowPass.programId);
                glowPass.bindTexture("inputImageTexture", vpOut2.textureId, 0);
                glowPass.setBlur(0.4f, 45.0f);
                glowPass.drawWithOptions(true, true);
                vpOut2.release();
                vpOut2 = motionBlurTexture;
            }
            vpOut.retain();
            GLTexture vpOut3 = vpOut;
            for (int i = 0; i < 3; i++) {
                GLTexture motionBlurTexture = RenderTargetPool.getInstance().createTexture(resampleWidth, resampleHeight);
                RenderTargetPool.getInstance().attachTexture(motionBlurTexture);
                GLES20.glUseProgram(glowPass.programId);
                glowPass.bindTexture("inputImageTexture", vpOut3.textureId, 0);
                glowPass.setBlur(0.4f, 135.0f);
                glowPass.drawWithOptions(true, true);
                vpOut3.release();
                vpOut3 = motionBlurTexture;
            }
            vpOut.release();

            // Each blend target is a copy sized like its first input, so the A and B results stay
            // at the resample size until blendPassC.
            GLTexture blendAOut = RenderTargetPool.getInstance().cloneTexture(glowOut);
            RenderTargetPool.getInstance().attachTexture(blendAOut);
            GLES20.glUseProgram(blendPassA.programId);
            blendPassA.bindTexture("inputImageTexture", glowOut.textureId, 0);
            blendPassA.bindTexture("inputImageTexture2", glowOut2.textureId, 1);
            blendPassA.width = resampleWidth;
            blendPassA.height = resampleHeight;
            blendPassA.draw();
            glowOut.release();
            glowOut2.release();

            GLTexture sTut = RenderTargetPool.getInstance().cloneTexture(blendAOut);
            RenderTargetPool.getInstance().attachTexture(sTut);
            GLES20.glUseProgram(sparklePass.programId);
            sparklePass.imageWidth = resampleWidth;
            sparklePass.imageHeight = resampleHeight;
            sparklePass.bindTexture("inputImageTexture", blendAOut.textureId, 0);
            sparklePass.draw();
            blendAOut.release();

            GLTexture blendBOut = RenderTargetPool.getInstance().cloneTexture(vpOut2);
            RenderTargetPool.getInstance().attachTexture(blendBOut);
            GLES20.glUseProgram(blendPassB.programId);
            blendPassB.bindTexture("inputImageTexture", vpOut2.textureId, 0);
            blendPassB.bindTexture("inputImageTexture2", vpOut3.textureId, 1);
            blendPassB.width = resampleWidth;
            blendPassB.height = resampleHeight;
            blendPassB.draw();
            vpOut2.release();
            vpOut3.release();

            GLTexture sVignette = RenderTargetPool.getInstance().cloneTexture(blendBOut);
            RenderTargetPool.getInstance().attachTexture(sVignette);
            GLES20.glUseProgram(sparklePass.programId);
            sparklePass.imageWidth = resampleWidth;
            sparklePass.imageHeight = resampleHeight;
            sparklePass.bindTexture("inputImageTexture", blendBOut.textureId, 0);
            sparklePass.draw();
            blendBOut.release();

            // blendPassC draws into a copy of the full source size, combining the two sharpened
            // resample-size textures with width and height set to the source size.
            GLTexture blendCOut = RenderTargetPool.getInstance().cloneTexture(texture);
            RenderTargetPool.getInstance().attachTexture(blendCOut);
            GLES20.glUseProgram(blendPassC.programId);
            blendPassC.bindTexture("inputImageTexture", sTut.textureId, 0);
            blendPassC.bindTexture("inputImageTexture2", sVignette.textureId, 1);
            blendPassC.width = texture.width;
            blendPassC.height = texture.height;
            blendPassC.draw();
            sTut.release();
            sVignette.release();

            // GammaFilter reads the original source, not the streak result, so blendPassD adds the
            // toned streak layer onto this adjusted source.
            GLTexture dOut = RenderTargetPool.getInstance().cloneTexture(texture);
            RenderTargetPool.getInstance().attachTexture(dOut);
            GLES20.glUseProgram(edgePass.programId);
            edgePass.bindTexture("inputImageTexture", texture.textureId, 0);
            edgePass.draw();

            GLTexture cOut = RenderTargetPool.getInstance().cloneTexture(texture);
            RenderTargetPool.getInstance().attachTexture(cOut);
            GLES20.glUseProgram(colorMapPass.programId);
            colorMapPass.bindTexture("inputImageTexture", blendCOut.textureId, 0);
            colorMapPass.draw();
            blendCOut.release();

            GLTexture blendDOut = RenderTargetPool.getInstance().cloneTexture(texture);
            RenderTargetPool.getInstance().attachTexture(blendDOut);
            GLES20.glUseProgram(blendPassD.programId);
            blendPassD.bindTexture("inputImageTexture", dOut.textureId, 0);
            blendPassD.bindTexture("inputImageTexture2", cOut.textureId, 1);
            blendPassD.width = texture.width;
            blendPassD.height = texture.height;
            blendPassD.draw();
            dOut.release();
            cOut.release();

            // Soft focus runs on the combined image before the bloom, and its blur amount comes
            // from setIntensity.
            GLTexture softTexture = this.starOverlay.applySoftFocus(blendDOut, kiraLayer);

            MultiPassBloomFilter fairyland = this.fairylandPass;
            float[] fairylandParams = kiraLayer.fairylandParams;
            // The layer's first 15 values replace fairylandPass.params, including index 8, so the
            // current intensity is written back afterwards and the curve strength is set again
            // only when the two differ.
            if (fairylandParams != null && fairylandParams.length >= 15) {
                System.arraycopy(fairylandParams, 0, fairyland.params, 0, 15);
                // keep the current intensity over the copied value
                float intensity = fairyland.intensity;
                float[] params = fairyland.params;
                if (intensity != params[8]) {
                    params[8] = intensity;
                    fairyland.curve.setStrength(intensity);
                }
            }
            // A null LUT list clears textureNames; otherwise each name missing from the cache, or
            // cached with an id of 0 or less, is decoded, uploaded and stored before the names are
            // handed to the bloom.
            String[] lutFilename = kiraLayer.lutFilename;
            if (lutFilename == null) {
                fairyland.textureNames = null;
            } else {
                for (String lutName : lutFilename) {
                    if (fairyland.textureIds.get(lutName) == null || fairyland.textureIds.get(lutName).intValue() <= 0) {
                        Bitmap lutBitmap = EncryptShaderUtil.instance.getImageFromFullPath(StyleConfigs.getMaterialPath(lutName));
                        int lutTexture = GlUtils2.createTextureFromBitmap(lutBitmap);
                        BitmapUtils.recycleBitmap(lutBitmap);
                        fairyland.textureIds.put(lutName, lutTexture);
                    }
                }
                fairyland.textureNames = lutFilename;
            }
            // The bloom receives the soft-focus texture and its result is returned to the caller.
            return this.fairylandPass.process(softTexture);
        }
    }

    /**
     * Frees GL programs and textures owned by the passes. Afterwards curve and passes are null, so
     * this must be the last call on the instance: setIntensity would dereference curve.
     */
    public void release() {
        ringPassA.release();
        ringPassB.release();
        edgePass.release();
        colorMapPass.release();
        horizontalBlurPass.release();
        passThroughPass.release();
        verticalBlurPass.release();
        brightenPass.release();
        blendPassA.release();
        blendPassB.release();
        blendPassC.release();
        blendPassD.release();
        sparklePass.release();
        streakPassA.release();
        streakPassB.release();
        vignettePass.release();
        starPass.detectFilter.release();
        starPass.pointFilter.release();
        // Every cached star texture is deleted one id at a time. The map is static, so this also
        // empties the cache for any other KiraFilter instance.
        Iterator<Integer> iterator = KiraEffectSet.starTextures.values().iterator();
        while (iterator.hasNext()) {
            GLES20.glDeleteTextures(1, new int[]{iterator.next().intValue()}, 0);
        }
        KiraEffectSet.starTextures.clear();
        starOverlay.release();
        MultiPassBloomFilter fairyland = this.fairylandPass;
        List<PrequelProgram> filters = fairyland.passes;
        if (filters != null) {
            for (PrequelProgram filter : filters) {
                filter.release();
            }
            fairyland.passes = null;
        }
        Map<String, Integer> lutTextures = fairyland.textureIds;
        // Only ids above 0 are deleted, matching render's rule that such entries are reloaded, and
        // the map is cleared so no deleted id stays cached.
        if (lutTextures != null) {
            for (Integer lutTexture : lutTextures.values()) {
                if (lutTexture.intValue() > 0) {
                    GlUtils2.deleteTexture(lutTexture);
                }
            }
            fairyland.textureIds.clear();
        }
        fairyland.textureNames = null;
        fairyland.curve = null;
        glowPass.release();
    }

    /**
     * Turns a hue, saturation, value triple into an RGB tone colour using three cosines offset by
     * a third of a turn each (6.28319 is about 2π), then passes it to ColorToneFilter along with
     * the flag.
     */
    public void setHsvColor(float[] hsv, boolean use) {
        // Only null is guarded, so the caller must pass at least three entries; render checks this
        // before calling.
        if (colorMapPass == null || hsv == null) {
            return;
        }

        // Each channel is ((cos(2π(h + offset)) - 1) * s * 0.63 + 1) * v: with s = 0 every channel
        // equals v, and with h = 0, s = 1, v = 1 red is 1.0 while green and blue are 1 - 1.5 *
        // 0.63, about 0.055.
        float r = (float) (((Math.cos((hsv[0] + 0.0) * 6.28319) - 1.0) * (hsv[1] * 0.63) + 1.0) * hsv[2]);
        float g = (float) (((Math.cos((hsv[0] + 2.0 / 3) * 6.28319) - 1.0) * (hsv[1] * 0.63) + 1.0) * hsv[2]);
        float b = (float) (((Math.cos((hsv[0] + 1.0 / 3) * 6.28319) - 1.0) * (hsv[1] * 0.63) + 1.0) * hsv[2]);
        // The constructor default (0.81, 0.77, 1.0) gives about (0.69, 0.03, 0.82).
        colorMapPass.setColour(new float[]{r, g, b}, use);
    }
}
