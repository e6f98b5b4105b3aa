/*
 * Builds and feeds OpenGL overlay filters for makeup categories. buildEffects turns the items in a
 * folder's config.json into filters, each with an overlay texture, UV buffer and index buffer, and
 * stores them in one EffectGroup per category keyed by folder, so asking for the same folder again
 * returns the same list. Geometry comes from shared per-face state that the owner assigns before
 * filters run: landmarkPoints, face, viewSize, the eye factors, faceState and viewportState. Each
 * filter's prepareTask or warpTask lambda reads that state when invoked and rebuilds its vertex
 * buffer and alpha. The lips, face-mesh, eye and eyelash vertex buffers and the isWideFace flag
 * are computed only while their fields are null, so new geometry needs those fields cleared.
 * Textures pass through one byte-bounded path cache, and release() releases the groups, the masks
 * and the cached textures.
 */
package beauty.filter.makeup;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.util.Size;

import com.cherisher.beauty.camera.videocall.R;
import com.prilaren.whatsappbeautycam.entity.cosmetic.CosmeticEffectItem;
import com.prilaren.whatsappbeautycam.entity.detect.PTFace;

import app.util.misc.Helpers;
import app.AppContext;
import app.camera.controller.RenderTargetPool;
import beauty.filter.makeup.overlay.OverlayFilter;
import beauty.filter.makeup.overlay.blend.EyebrowMakeupFilter;
import beauty.filter.makeup.overlay.blend.MakeupBlendFilter;
import beauty.filter.makeup.overlay.blend.OverlayBlendFilter;
import beauty.filter.makeup.overlay.blend.dual.DualSideMakeupFilter;
import beauty.filter.makeup.overlay.blend.face.FaceMakeupFilter;
import beauty.filter.makeup.overlay.blend.face.FaceMaskGenerator;
import app.makeup.iris.IrisMakeupFilter;
import app.makeup.lips.LipMaskRect;
import app.makeup.lips.LipsMakeupFilter;
import app.filter.buffers.FilterBuffers;
import e.c.p.l.texture.GLTexture;
import e.c.p.l.texture.TexturePool;
import app.geometry.BezierCurve;
import app.geometry.GeometryUtils;
import app.render2.GlUtils2;
import app.face.geom.FaceUtils;
import app.face.geom.JsonUtil;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Point3;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

import static app.geometry.GeometryUtils.*;

/**
 * 美妆效果管理。
 * <p>
 * 负责创建各类美妆滤镜，并构建它们所需的人脸网格与纹理。
 */
public class MakeupRenderer {


    public static class Settings2 {
        public String name;
        public float alpha;
        public float scaleX;
        public float scaleY;
        public int count;
    }


    /**
     * Landmark positions in the same pixel space as cornerPoints(viewSize), since every mesh built
     * from them is normalized by viewSize. Methods read them by fixed indices: 0-105 seed the face
     * mesh, 106-131 are the brow contours in applyEyebrowWarp, 132-175 the two eye contours and
     * 176-239 the lips, with a few others used as reference distances.
     */
    public final PointF[] landmarkPoints = new PointF[280];
    /**
     * One EffectGroup per category, filled by the matching case of buildEffects; getEffectGroups
     * lists all fifteen for release and getAllEffects.
     */
    public final EffectGroup lipsGroup = new EffectGroup();
    public final EffectGroup eyeshadowGroup = new EffectGroup();
    public final EffectGroup eyelinerGroup = new EffectGroup();
    public final EffectGroup eyelashGroup = new EffectGroup();
    public final EffectGroup eyelidGroup = new EffectGroup();
    public final EffectGroup eyemazingGroup = new EffectGroup();
    public final EffectGroup highlightGroup = new EffectGroup();
    public final EffectGroup shadingGroup = new EffectGroup();
    public final EffectGroup rainbowGroup = new EffectGroup();
    public final EffectGroup moleGroup = new EffectGroup();
    public final EffectGroup eyebrowGroup = new EffectGroup();
    public final EffectGroup meitongGroup = new EffectGroup();
    public final EffectGroup eyelightGroup = new EffectGroup();
    public final EffectGroup dimpleGroup = new EffectGroup();
    public final EffectGroup lookupGroup = new EffectGroup();

    /**
     * Last isWideFace() result per faceIndex, kept across frames so the next decision can apply
     * hysteresis; entries are only ever added or overwritten in this class.
     */
    public final Map<Integer, Boolean> wideFaceByFace = new HashMap<>();
    /**
     * View size in pixels; every vertex buffer is normalized against it and cornerPoints uses it
     * for the four corner vertices.
     */
    public Size viewSize;
    /**
     * Lips vertex buffer of 100 vertices, built by the first applyFaceShape call and reused while
     * the field is non-null.
     */
    public FloatBuffer faceVertices;
    /**
     * Key into wideFaceByFace, so each tracked face keeps its own hysteresis history.
     */
    public int faceIndex;
    /**
     * Per-eye factor assigned by the owner. Prepare tasks pass it through smoothstep(0.05, 0.25,
     * …), so 0.05 or less hides eye effects and 0.25 or more leaves them at full alpha;
     * applyEyebrowWarp also feeds it to smoothstep(0.05, 0.45, …) for warp strength.
     */
    public float leftEyeFactor;
    public float rightEyeFactor;
    /**
     * Per-frame cache of isWideFace(); null means not yet decided, and release() sets it back to
     * null.
     */
    public Boolean wideFace;
    /**
     * Supplies the mask texture and face rectangle that every FaceMakeupFilter prepare task passes
     * to setFaceMask, so it must be set before those tasks run; release() releases its cachedMask
     * and drops it.
     */
    public FaceMaskGenerator viewportState;
    /**
     * Source of the lip mask: rect is read as [left, top, width, height] in pixels, landmarks as
     * normalized x,y pairs scaled by width and height, and mLipMask caches the mask texture after
     * the first wide-case applyFaceShape.
     */
    public LipMaskRect faceState;
    /**
     * Left and right eye meshes from buildLeftEyeVertices and buildRightEyeVertices, built once
     * and shared by the eyeshadow, eyeliner, eyelid and eyemazing filters.
     */
    public FloatBuffer leftEyeVertices;
    public FloatBuffer rightEyeVertices;
    /**
     * Eyelash meshes: same 105-vertex layout as the eye meshes, but with one side of each outer
     * ring rotated about the eye-corner line; built once by applyLeftEyelashWarp and
     * applyRightEyelashWarp.
     */
    public FloatBuffer leftEyelashVertices;
    public FloatBuffer rightEyelashVertices;
    /**
     * Current detection: landmarks is read as normalized x,y pairs and confidences by landmark
     * index (up to 103 here).
     */
    public PTFace face;
    /**
     * Handed unchanged to iris filters as eyePoints and to eyelight filters as rightPoints on
     * every prepare.
     */
    public float[] eyeCoords;
    /**
     * Face mesh of 203 vertices from buildFaceMesh, shared by every FaceMakeupFilter.
     */
    public FloatBuffer faceMeshBuffer;
    /**
     * Triangle index tables, each built once and shared by all filters of its kind: faceIndices
     * covers the 203 face-mesh vertices and browIndices the 34 brow vertices.
     */
    public IntBuffer faceIndices;
    /**
     * UV used only by dimple filters: the face UV resource re-expressed inside a sub-rectangle,
     * see case 15.
     */
    public FloatBuffer dimpleUv;
    public IntBuffer browIndices;
    public TexturePool texturePool = RenderTargetPool.getInstance();

    /**
     * Eye UV buffers parsed from raw resources on first use and shared, together with eyeIndices,
     * by all left or right eye filters.
     */
    public FloatBuffer eyeshadowLeftUv;
    public FloatBuffer eyeshadowRightUv;
    public IntBuffer eyeIndices;
    /**
     * Face UV from dimpleUvBuffer(), used by the highlight, shading, saihong and mole filters.
     */
    public FloatBuffer dimpleUvBufferField;

    /**
     * Lips UV and triangle index table, built for the first lips filter and shared by all later
     * ones.
     */
    public FloatBuffer lipsUv;
    public IntBuffer lipIndices;
    // 纹理缓存：按文件路径缓存 GLTexture
    public final TextureCache textureCache = new TextureCache();
    /**
     * Parsed config.json items per folder; only successful parses are stored, so a failing folder
     * is read again on every call.
     */
    public final HashMap<String, List<CosmeticEffectItem>> configCache = new HashMap<>();

    // ---- Internal data classes ----

    public static class EffectGroup {


        /**
         * Folder the current effects were built from. buildEffects returns the existing list
         * without rebuilding when asked for this folder again, and the initial empty string makes
         * a first empty-folder request return straight away.
         */
        public String key = "";

        /**
         * Live list handed to callers by buildEffects; it is cleared and refilled in place when
         * the group switches folders, so a caller holding it sees the change.
         */
        public List<OverlayFilter> effects = new ArrayList<>();

        public EffectGroup() {}

        /**
         * Releases every filter and empties the list so the same list object can be refilled; key
         * is left unchanged.
         */
        public void release() {
            for (OverlayFilter filter : effects) {
                filter.release();
            }
            effects.clear();
        }
    }

    /**
     * 解析 "x,y;x,y;..." 格式的点列表，解析失败时返回空列表。
     */
    public static List<PointF> parsePoints(String text) {
        // Entries without a comma are skipped, so a trailing ';' is harmless: "0.1,0.2;0.3,0.4;"
        // yields two points. Any exception, from null text, a non-numeric value or an entry like
        // "1," whose split has no y part, discards the whole list rather than that one entry.
        try {
            String[] entries = text.split(";");
            ArrayList<PointF> points = new ArrayList<>();
            for (String entry : entries) {
                if (entry.contains(",")) {
                    String[] xy = entry.split(",");
                    points.add(new PointF(Float.parseFloat(xy[0]), Float.parseFloat(xy[1])));
                }
            }
            return points;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * 为口红滤镜设置网格顶点、透明度以及遮罩纹理。
     */
    public void applyFaceShape(LipsMakeupFilter filter) {
        // The lips layout is computed once and reused: 32 outer lip points (176-207), 32 inner
        // points, 32 points offset from the outer ring, then the four view corners, giving 100
        // vertices that match the 0-99 range of lipIndices.
        if (faceVertices == null) {
            ArrayList<PointF> src = new ArrayList<>();

            for (int i = 176; i <= 207; i++) {
                src.add(landmarkPoints[i]);
            }
            // When isWideFace() holds, the real inner contour 208-239 is used; otherwise the inner
            // ring is collapsed onto a single line so it encloses no area.
            if (isWideFace()) {
                for (int i = 208; i <= 239; i++) {
                    src.add(landmarkPoints[i]);
                }
            } else {
                // 取上下对应点的中点作为内轮廓
                final int[] refIndices = new int[]{208, 209, 210, 211, 212, 213, 214, 215, 216, 217, 218, 219, 220, 221, 222, 223, 224};
                // Pairs each point on one half of the inner ring with its counterpart on the other
                // half: pair 0 is 208 with itself and pair 16 is 224 with itself, so both ends
                // stay fixed and the 15 pairs in between become midpoints.
                final int[] refIndicesInverse = new int[]{208, 239, 238, 237, 236, 235, 234, 233, 232, 231, 230, 229, 228, 227, 226, 225, 224};
                PointF[] focusPoints = new PointF[17];
                for (int i = 0; i < 17; i++) {
                    int index = refIndices[i];
                    int indexRev = refIndicesInverse[i];
                    focusPoints[i] = lerpPoint(landmarkPoints[index], landmarkPoints[indexRev], 0.50f);
                }
                // The 17 midpoints followed by midpoints 15 down to 1 form a 32-point ring that
                // runs out and back along one line, keeping the same count as the real inner
                // contour so the vertex indices stay valid in both cases.
                src.addAll(Arrays.asList(focusPoints));
                for (int i = 15; i >= 1; i--) {
                    src.add(focusPoints[i]);
                }
            }
            // Band width is 15% of the distance between landmarks 43 and 49; for example, 80 px
            // apart gives a 12 px band.
            final float brushSize = distance(landmarkPoints[43], landmarkPoints[49]) * 0.15f;
            final int count = 32;
            ArrayList<PointF> dst = new ArrayList<>();
            // Only the first 32 entries, the outer ring, are offset. Neighbours wrap, so i = 0
            // uses point 31 as its predecessor and i = 31 uses point 0 as its successor; each
            // point moves brushSize along the normalized bisector of the edges to its two
            // neighbours.
            for (int i = 0; i < count; i++) {
                int prev = (i - 1 + count) % count;
                int next = (i + 1) % count;
                PointF src2 = src.get(i);
                PointF srcPrev = src.get(prev);
                PointF srcNext = src.get(next);
                PointF v20 = subtract(srcPrev, src2);
                PointF v21 = subtract(srcNext, src2);
                PointF bisectorDir = normalizedBisector(v20, v21);
                PointF offset = new PointF(bisectorDir.x * brushSize, bisectorDir.y * brushSize);

                PointF outPoint = add(src2, offset);
                dst.add(outPoint);
            }
            // 添加外扩轮廓点到总的顶点数组
            src.addAll(dst);
            // 添加视口角落到总的顶点数组
            src.addAll(cornerPoints(viewSize.getWidth(), viewSize.getHeight()));

            // Normalized by viewSize and cached in faceVertices; later calls reuse it until the
            // field is cleared.
            faceVertices = FaceUtils.pointsToDefaultBuffer(src, viewSize.getWidth(), viewSize.getHeight());
        }
        filter.vertexBuffer = faceVertices;
        // Alpha follows the mean confidence of landmarks 84-103 (20 values): 0.35 maps to 0 and
        // 0.65 to 1, so a mean of 0.5 gives 0.5.
        float confidenceSum = 0;
        float confidenceCount = 0;
        for (int i = 84; i <= 103; i++) {
            confidenceSum += face.confidences[i];
            confidenceCount++;
        }
        float confidenceAvg = confidenceSum / confidenceCount;
        filter.alpha = inverseLerp(0.35f, 0.65f, confidenceAvg);
        if (isWideFace()) {
            // 遮罩区域（归一化到视口）
            float[] vs = faceState.rect.clone();
            // The clone leaves faceState.rect in pixels for the mask build below, while vs becomes
            // x, y, width and height as fractions of the view.
            vs[0] /= viewSize.getWidth();
            vs[1] /= viewSize.getHeight();
            vs[2] /= viewSize.getWidth();
            vs[3] /= viewSize.getHeight();
            LipMaskRect st = faceState;
            // The mask is rasterized once per faceState and kept in mLipMask for later frames.
            if (st.mLipMask == null) {
                ArrayList<Point> points = new ArrayList<>();
                for (int i = 208; i <= 239; i++) {
                    // Maps each inner lip landmark from normalized image coordinates into a
                    // 128×128 grid spanning rect; for example, x = 0.5 with width 720, left 260
                    // and rect width 200 gives (360 − 260) / 200 × 128 = 64.
                    float x = (st.landmarks[i * 2] * st.width - st.rect[0]) / st.rect[2] * 128.0f;
                    float y = (st.landmarks[i * 2 + 1] * st.height - st.rect[1]) / st.rect[3] * 128.0f;
                    points.add(new Point(x, y));
                }
                MatOfPoint area = new MatOfPoint();
                area.fromList(points);
                Mat mat = Mat.zeros(128, 128, CvType.CV_8UC1);
                // Fills the inner-lip polygon with 255 using lineType 16, OpenCV's anti-aliased
                // lines, then an 11×11 Gaussian with sigma 5 softens its edge so the mask fades
                // out instead of cutting off.
                Imgproc.fillPoly(mat, Collections.singletonList(area), Scalar.all(255.0), 16);
                Imgproc.GaussianBlur(mat, mat, new org.opencv.core.Size(11.0, 11.0), 5.0);
                Bitmap maskBitmap = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
                // matToBitmap expands the single-channel mask into the ARGB bitmap, which is
                // recycled right after the GLTexture is constructed from it.
                Utils.matToBitmap(mat, maskBitmap);
                GLTexture texture = new GLTexture(maskBitmap);
                maskBitmap.recycle();
                st.mLipMask = texture;
            }
            GLTexture texture = st.mLipMask;
            // retain() gives the filter its own reference to the shared mask, so the filter
            // releasing it later leaves faceState's hold intact; release() drops faceState's
            // reference.
            texture.retain();
            if (filter.maskTexture != null) {
                filter.maskTexture.release();
                filter.maskTexture = null;
            }
            filter.maskTexture = texture;
            filter.maskRect = vs;
        } else {
            // Outside the wide case the filter drops any earlier mask and maskRect is null.
            if (filter.maskTexture != null) {
                filter.maskTexture.release();
                filter.maskTexture = null;
            }
            filter.maskTexture = null;
            filter.maskRect = null;
        }
    }

    public final List<CosmeticEffectItem> loadItems(String folder) {
        // Only the span from the first '[' to the last ']' is parsed, so text around the list is
        // ignored. Any exception, whether from reading, from substring when there is no '[', or
        // from parsing, ends in the catch and yields a fresh empty list that is not cached, as
        // does a null parse result, so the read is retried on the next call.
        try {
            List<CosmeticEffectItem> items = configCache.get(folder);
            if (items != null) {
                return items;
            }
            // 读取配置文件，取其中的 JSON 数组部分
            String configJson = AppContext.readText(new File(folder, "config.json").getPath());
            configJson = configJson.substring(configJson.indexOf('['), configJson.lastIndexOf(']') + 1);
            items = (List<CosmeticEffectItem>) JsonUtil.fromJsonParametric(configJson, ArrayList.class, CosmeticEffectItem.class);
            if (items != null) {
                configCache.put(folder, items);
                return items;
            }
        } catch (Exception e) {
            // ignore
        }
        return new ArrayList<>();
    }

    /**
     * 加载纹理并生成 mipmap，返回 GLTexture。
     */
    public final GLTexture loadTextureWithMipmap(String folder, String path) {
        // Generates the full mipmap chain on every call, even on a cache hit and for the
        // placeholder, then unbinds the target; like all GLES20 calls this needs a current GL
        // context on the calling thread.
        GLTexture texture = loadTextureCached(folder, path);
        texture.bind();
        GLES20.glGenerateMipmap(texture.target);
        GLES20.glBindTexture(texture.target, 0);
        return texture;
    }

    /**
     * 通过纹理缓存加载纹理；缓存总字节数超过 60MB 时按插入顺序淘汰旧纹理。
     */
    public final GLTexture loadTextureCached(String folder, String path) {
        // The cache key is the joined folder and path string.
        String fullPath = new File(folder, path).getPath();
        TextureCache cache = textureCache;
        GLTexture texture = cache.entries.get(fullPath);
        // On a miss the decoded bitmap is uploaded and recycled, and the new texture gets one
        // retain() for the cache entry; on a hit retain() adds the caller's reference. Either way
        // the caller ends up with one reference to release, as filters do when their overlay
        // texture is replaced.
        if (texture == null) {
            Bitmap bitmap = BitmapFactory.decodeFile(fullPath);
            if (bitmap != null) {
                texture = new GLTexture(bitmap);
                bitmap.recycle();
                texture.retain();
                cache.entries.put(fullPath, texture);
                // Size is counted as width × height × 4 bytes; for example, a 1024 × 1024 image
                // adds 4 MiB.
                cache.totalBytes += (long) (texture.width * texture.height * 4);
                Iterator<Map.Entry<String, GLTexture>> iterator = cache.entries.entrySet().iterator();
                // Evicts from the start of the map's iteration order until the total is at most
                // 62914560 bytes (60 × 1024 × 1024). For example, 58 MiB plus a 4 MiB texture
                // reaches 62 MiB, so entries are removed and released until 60 MiB or less
                // remains.
                while (cache.totalBytes > 62914560L && iterator.hasNext()) {
                    Map.Entry<String, GLTexture> entry = iterator.next();
                    iterator.remove();
                    GLTexture evicted = entry.getValue();
                    cache.totalBytes -= (long) TextureCache.byteSize(evicted);
                    evicted.release();
                }
            } else {
                // 加载失败，返回 10x10 占位纹理
                texture = new GLTexture(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 10, 10, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            }
        } else {
            texture.retain();
        }
        return texture;
    }

    public final List<OverlayFilter> buildEffects(int modelType, String folder) {
        // Every case follows one pattern. It returns the group's list if its key already equals
        // folder; otherwise it releases the old filters, records the new key, and returns a new
        // empty list for an empty folder. It then builds one filter per config item whose mode and
        // required image fields match, silently skipping the rest. Unknown modelType values reach
        // default and touch no group.
        switch (modelType) {
            case 1: {
                // ---- 口红 ----
                if (lipsGroup.key.equals(folder)) return lipsGroup.effects;
                // Releasing before the empty-folder check means a request for "" tears down the
                // current lips effects, and the empty list returned then is not the group's list.
                lipsGroup.release();
                lipsGroup.key = folder;
                if (TextUtils.isEmpty(folder)) return new ArrayList<>();
                ArrayList<OverlayFilter> group = new ArrayList<>();
                for (CosmeticEffectItem config : loadItems(folder)) {
                    if (config.image2 != null && "lips".equals(config.mode)) {
                        LipsMakeupFilter lipsFilter = new LipsMakeupFilter(config.blend);
                        if (lipsUv == null) {
                            // The UV text is parsed once from a raw resource and converted with a
                            // 1 × 1 size, unlike vertex buffers, which use viewSize.
                            String transDataLips = GlUtils2.loadShaderFromRaw(R.raw.makeup_lips_overlay_tex);
                            List<PointF> uvPts = parsePoints(transDataLips);
                            lipsUv = FaceUtils.pointsToDefaultBuffer(uvPts, 1f, 1f);
                        }
                        lipsFilter.texCoordBuffer3 = lipsUv;
                        if (lipIndices == null) {
                            int[] index = {
                                    96, 97, 98, 97, 98, 99, 0, 32, 1, 32, 1, 33, 1, 33, 2, 33, 2,
                                    34, 2, 34, 3, 34, 3, 35, 3, 35, 4, 35, 4, 36, 4, 36, 5, 36, 5, 37, 5, 37, 6, 37, 6,
                                    38, 6, 38, 7, 38, 7, 39, 7, 39, 8, 39, 8, 40, 40, 8, 41, 8, 41, 9, 41, 9, 42, 9, 42,
                                    10, 42, 10, 43, 10, 43, 11, 43, 11, 44, 11, 44, 12, 44, 12, 45, 12, 45, 13, 45, 13,
                                    46, 13, 46, 14, 46, 14, 47, 14, 47, 15, 47, 15, 48, 15, 48, 16, 16, 48, 17, 48, 17,
                                    49, 17, 49, 18, 49, 18, 50, 18, 50, 19, 50, 19, 51, 19, 51, 20, 51, 20, 52, 20, 52,
                                    21, 52, 21, 53, 21, 53, 22, 53, 22, 54, 22, 54, 23, 54, 23, 55, 23, 55, 24, 55, 24,
                                    56, 56, 24, 57, 24, 57, 25, 57, 25, 58, 25, 58, 26, 58, 26, 59, 26, 59, 27, 59, 27,
                                    60, 27, 60, 28, 60, 28, 61, 28, 61, 29, 61, 29, 62, 29, 62, 30, 62, 30, 63, 30, 63,
                                    31, 63, 31, 32, 31, 32, 0, 32, 33, 63, 33, 63, 34, 63, 34, 62, 34, 62, 35, 62, 35,
                                    61, 35, 61, 36, 61, 36, 60, 36, 60, 37, 60, 37, 59, 37, 59, 38, 59, 38, 58, 38, 58,
                                    39, 58, 39, 57, 39, 57, 40, 57, 40, 56, 40, 56, 41, 56, 41, 55, 41, 55, 42, 55, 42,
                                    54, 42, 54, 43, 54, 43, 53, 43, 53, 44, 53, 44, 52, 44, 52, 45, 52, 45, 51, 45, 51,
                                    46, 51, 46, 50, 46, 50, 47, 50, 47, 49, 47, 49, 48, 0, 65, 64, 0, 65, 1, 65, 2, 1,
                                    65, 2, 66, 2, 67, 66, 2, 67, 3, 67, 4, 3, 67, 4, 68, 4, 69, 68, 4, 69, 5, 69, 6, 5,
                                    69, 6, 70, 6, 70, 7, 70, 7, 72, 7, 72, 8, 8, 72, 9, 9, 72, 74, 9, 74, 10, 10, 75,
                                    74, 10, 75, 11, 75, 12, 11, 75, 12, 76, 12, 77, 76, 12, 77, 13, 77, 14, 13, 77, 14,
                                    78, 14, 79, 78, 14, 79, 15, 79, 16, 15, 79, 16, 80, 16, 81, 80, 16, 81, 17, 81, 18,
                                    17, 81, 18, 82, 18, 83, 82, 18, 83, 19, 83, 20, 19, 83, 20, 84, 20, 85, 84, 20, 85,
                                    21, 85, 22, 21, 85, 22, 86, 22, 87, 86, 22, 87, 23, 87, 24, 23, 87, 24, 88, 24, 89,
                                    88, 24, 89, 25, 89, 26, 25, 89, 26, 90, 26, 91, 90, 26, 91, 27, 91, 28, 27, 91, 28,
                                    92, 28, 93, 92, 28, 93, 29, 93, 30, 29, 93, 30, 94, 30, 95, 94, 30, 95, 31, 95, 0,
                                    31, 95, 0, 64
                            };
                            // Indices run 0-99, matching the 100-vertex layout that applyFaceShape
                            // builds; the table is wrapped once and shared.
                            lipIndices = IntBuffer.wrap(index);
                        }
                        lipsFilter.indexBuffer = lipIndices;
                        // Lips filters take their overlay from image2; image is not read in this
                        // case.
                        GLTexture texture = loadTextureWithMipmap(folder, config.image2);
                        if (lipsFilter.overlayTexture != null) {
                            lipsFilter.overlayTexture.release();
                            lipsFilter.overlayTexture = null;
                        }
                        lipsFilter.overlayTexture = texture;
                        // intensity comes from the config once, while alpha is recomputed from
                        // landmark confidence by applyFaceShape on every prepare.
                        lipsFilter.intensity = config.intensity;
                        group.add(lipsFilter);
                        // The task captures this renderer, so it sees whatever face state is
                        // current when the filter runs it.
                        lipsFilter.prepareTask = () -> applyFaceShape(lipsFilter);
                    }
                }
                // Filters are gathered in a local list and appended only after every item is
                // processed.
                lipsGroup.effects.addAll(group);
                return lipsGroup.effects;
            }
            case 2: {
                // ---- 眼影 (左右眼各一张贴图) ----
                if (eyeshadowGroup.key.equals(folder)) return eyeshadowGroup.effects;
                eyeshadowGroup.release();
                eyeshadowGroup.key = folder;
                if (TextUtils.isEmpty(folder)) return new ArrayList<>();
                ArrayList<OverlayFilter> group = new ArrayList<>();
                for (CosmeticEffectItem eyeConfig : loadItems(folder)) {
                    if (eyeConfig.image == null) continue;
                    if ("eyeshadow_left".equals(eyeConfig.mode)) {
                        MakeupBlendFilter eyeLeft = new MakeupBlendFilter(eyeConfig.blend);
                        eyeLeft.textureBuffer = getEyeshadowLeftUv();
                        eyeLeft.indexBuffer = getEyeIndices();
                        GLTexture result = loadTextureWithMipmap(folder, eyeConfig.image);
                        if (eyeLeft.overlayTexture != null) {
                            eyeLeft.overlayTexture.release();
                            eyeLeft.overlayTexture = null;
                        }
                        eyeLeft.overlayTexture = result;
                        eyeLeft.strength = eyeConfig.intensity;
                        group.add(eyeLeft);
                        // Per prepare: vertices come from the cached left-eye mesh, and alpha =
                        // smoothstep(0.05, 0.25, leftEyeFactor) × inverseLerp(0.5, 0.75,
                        // leftEyeConfidence()). For example, a factor of 0.15 gives 0.5 and a
                        // confidence of 0.7 gives 0.8, so alpha is 0.4.
                        eyeLeft.prepareTask = () -> {
                            eyeLeft.vertexBuffer = buildLeftEyeVertices();
                            float intensity = smoothstep(0.05f, 0.25f, leftEyeFactor);
                            float confidence = inverseLerp(0.5f, 0.75f, leftEyeConfidence());
                            eyeLeft.alpha = intensity * confidence;
                        };
                    } else if ("eyeshadow_right".equals(eyeConfig.mode)) {
                        MakeupBlendFilter eyeRight = new MakeupBlendFilter(eyeConfig.blend);
                        eyeRight.textureBuffer = getEyeshadowRightUv();
                        eyeRight.indexBuffer = getEyeIndices();
                        GLTexture result = loadTextureWithMipmap(folder, eyeConfig.image);
                        if (eyeRight.overlayTexture != null) {
                            eyeRight.overlayTexture.release();
                            eyeRight.overlayTexture = null;
                        }
                        eyeRight.overlayTexture = result;
                        eyeRight.strength = eyeConfig.intensity;
                        group.add(eyeRight);
                        // Mirror of the left task, using the right-eye mesh, factor and
                        // confidence.
                        eyeRight.prepareTask = () -> {
                            eyeRight.vertexBuffer = buildRightEyeVertices();
                            float intensity = smoothstep(0.05f, 0.25f, rightEyeFactor);
                            float confidence = inverseLerp(0.5f, 0.75f, rightEyeConfidence());
                            eyeRight.alpha = intensity * confidence;
                        };
                    }
                }
                eyeshadowGroup.effects.addAll(group);
                return eyeshadowGroup.effects;
            }
            case 3: {
                // ---- 眼线 (与眼影共享 UV，图片独立) ----
                if (eyelinerGroup.key.equals(folder)) return eyelinerGroup.effects;
                eyelinerGroup.release();
                eyelinerGroup.key = folder;
                if (TextUtils.isEmpty(folder)) return new ArrayList<>();
                ArrayList<OverlayFilter> group = new ArrayList<>();
                for (CosmeticEffectItem eyeConfig : loadItems(folder)) {
                    if (eyeConfig.image == null) continue;
                    if ("eyeliner_left".equals(eyeConfig.mode)) {
                        MakeupBlendFilter eyeLeft = new MakeupBlendFilter(eyeConfig.blend);
                        eyeLeft.textureBuffer = getEyeshadowLeftUv();
                        eyeLeft.indexBuffer = getEyeIndices();
                        GLTexture result = loadTextureWithMipmap(folder, eyeConfig.image);
                        if (eyeLeft.overlayTexture != null) {
                            eyeLeft.overlayTexture.release();
                            eyeLeft.overlayTexture = null;
                        }
                        eyeLeft.overlayTexture = result;
                        eyeLeft.strength = eyeConfig.intensity;
                        group.add(eyeLeft);
                        eyeLeft.prepareTask = () -> {
                            eyeLeft.vertexBuffer = buildLeftEyeVertices();
                            float intensity = smoothstep(0.05f, 0.25f, leftEyeFactor);
                            float confidence = inverseLerp(0.5f, 0.75f, leftEyeConfidence());
                            eyeLeft.alpha = intensity * confidence;
                        };
                    } else if ("eyeliner_right".equals(eyeConfig.mode)) {
                        MakeupBlendFilter eyeRight = new MakeupBlendFilter(eyeConfig.blend);
                        eyeRight.textureBuffer = getEyeshadowRightUv();
                        eyeRight.indexBuffer = getEyeIndices();
                        GLTexture result = loadTextureWithMipmap(folder, eyeConfig.image);
                        if (eyeRight.overlayTexture != null) {
                            eyeRight.overlayTexture.release();
                            eyeRight.overlayTexture = null;
                        }
                        eyeRight.overlayTexture = result;
                        eyeRight.strength = eyeConfig.intensity;
                        group.add(eyeRight);
                        eyeRight.prepareTask = () -> {
                            eyeRight.vertexBuffer = buildRightEyeVertices();
                            float intensity = smoothstep(0.05f, 0.25f, rightEyeFactor);
                            float confidence = inverseLerp(0.5f, 0.75f, rightEyeConfidence());
                            eyeRight.alpha = intensity * confidence;
                        };
                    }
                }
                eyelinerGroup.effects.addAll(group);
                return eyelinerGroup.effects;
            }
            case 4: {
                // ---- 睫毛 (与眼影共享 UV) ----
                if (eyelashGroup.key.equals(folder)) return eyelashGroup.effects;
                eyelashGroup.release();
                eyelashGroup.key = folder;
                if (TextUtils.isEmpty(folder)) return new ArrayList<>();
                ArrayList<OverlayFilter> group = new ArrayList<>();
                for (CosmeticEffectItem eyeConfig : loadItems(folder)) {
                    if (eyeConfig.image == null) continue;
                    if ("eyelash_left".equals(eyeConfig.mode)) {
                        MakeupBlendFilter eyeLeft = new MakeupBlendFilter(eyeConfig.blend);
                        eyeLeft.textureBuffer = getEyeshadowLeftUv();
                        eyeLeft.indexBuffer = getEyeIndices();
                        GLTexture result = loadTextureWithMipmap(folder, eyeConfig.image);
                        if (eyeLeft.overlayTexture != null) {
                            eyeLeft.overlayTexture.release();
                            eyeLeft.overlayTexture = null;
                        }
                        eyeLeft.overlayTexture = result;
                        eyeLeft.strength = eyeConfig.intensity;
                        group.add(eyeLeft);
                        // applyLeftEyelashWarp sets both the vertex buffer and the alpha on each
                        // prepare.
                        eyeLeft.prepareTask = () -> applyLeftEyelashWarp(eyeLeft);
                    } else if ("eyelash_right".equals(eyeConfig.mode)) {
                        MakeupBlendFilter eyeRight = new MakeupBlendFilter(eyeConfig.blend);
                        eyeRight.textureBuffer = getEyeshadowRightUv();
                        eyeRight.indexBuffer = getEyeIndices();
                        GLTexture result = loadTextureWithMipmap(folder, eyeConfig.image);
                        if (eyeRight.overlayTexture != null) {
                            eyeRight.overlayTexture.release();
                            eyeRight.overlayTexture = null;
                        }
                        eyeRight.overlayTexture = result;
                        eyeRight.strength = eyeConfig.intensity;
                        group.add(eyeRight);
                        eyeRight.prepareTask = () -> applyRightEyelashWarp(eyeRight);
                    }
                }
                eyelashGroup.effects.addAll(group);
                return eyelashGroup.effects;
            }
            case 5: {
                // ---- 高光 ----
                if (highlightGroup.key.equals(folder)) return highlightGroup.effects;
                highlightGroup.release();
                highlightGroup.key = folder;
                if (TextUtils.isEmpty(folder)) return new ArrayList<>();
                ArrayList<OverlayFilter> group = new ArrayList<>();
                for (CosmeticEffectItem eyeConfig : loadItems(folder)) {
                    if (eyeConfig.image == null || !"highlight".equals(eyeConfig.mode)) continue;
                    FaceMakeupFilter highlightFilter = new FaceMakeupFilter(eyeConfig.blend);
                    highlightFilter.textureBuffer = dimpleUvBuffer();
                    highlightFilter.indexBuffer = getFaceIndices();
                    GLTexture result = loadTextureWithMipmap(folder, eyeConfig.image);
                    if (highlightFilter.overlayTexture != null) {
                        highlightFilter.overlayTexture.release();
                        highlightFilter.overlayTexture = null;
                    }
                    highlightFilter.overlayTexture = result;
                    highlightFilter.alpha = eyeConfig.intensity;
                    group.add(highlightFilter);
                    // Runs on every prepare: shares the cached face mesh and asks viewportState
                    // for the current mask and face rectangle, so viewportState must be non-null
                    // by then.
                    highlightFilter.prepareTask = () -> {
                        highlightFilter.vertexBuffer = buildFaceMesh();
                        highlightFilter.setFaceMask(viewportState.renderMask(), viewportState.getFaceRect());
                    };
                }
                highlightGroup.effects.addAll(group);
                return highlightGroup.effects;
            }
            case 6: {
                // ---- 阴影 ----
                if (shadingGroup.key.equals(folder)) return shadingGroup.effects;
                shadingGroup.release();
                shadingGroup.key = folder;
                if (TextUtils.isEmpty(folder)) return new ArrayList<>();
                ArrayList<OverlayFilter> group = new ArrayList<>();
                for (CosmeticEffectItem eyeConfig : loadItems(folder)) {
                    if (eyeConfig.image == null || !"shading".equals(eyeConfig.mode)) continue;
                    FaceMakeupFilter shadingFilter = new FaceMakeupFilter(eyeConfig.blend);
                    shadingFilter.textureBuffer = dimpleUvBuffer();
                    shadingFilter.indexBuffer = getFaceIndices();
                    GLTexture result = loadTextureWithMipmap(folder, eyeConfig.image);
                    if (shadingFilter.overlayTexture != null) {
                        shadingFilter.overlayTexture.release();
                        shadingFilter.overlayTexture = null;
                    }
                    shadingFilter.overlayTexture = result;
                    shadingFilter.alpha = eyeConfig.intensity;
                    group.add(shadingFilter);
                    shadingFilter.prepareTask = () -> {
                        shadingFilter.vertexBuffer = buildFaceMesh();
                        shadingFilter.setFaceMask(viewportState.renderMask(), viewportState.getFaceRect());
                    };
                }
                shadingGroup.effects.addAll(group);
                return shadingGroup.effects;
            }
            case 7: {
                // ---- 腮红 ----
                if (rainbowGroup.key.equals(folder)) return rainbowGroup.effects;
                rainbowGroup.release();
                rainbowGroup.key = folder;
                if (TextUtils.isEmpty(folder)) return new ArrayList<>();
                ArrayList<OverlayFilter> group = new ArrayList<>();
                for (CosmeticEffectItem eyeConfig : loadItems(folder)) {
                    if (eyeConfig.image == null || !"saihong".equals(eyeConfig.mode)) continue;
                    FaceMakeupFilter rainbowFilter = new FaceMakeupFilter(eyeConfig.blend);
                    rainbowFilter.textureBuffer = dimpleUvBuffer();
                    rainbowFilter.indexBuffer = getFaceIndices();
                    GLTexture result = loadTextureWithMipmap(folder, eyeConfig.image);
                    if (rainbowFilter.overlayTexture != null) {
                        rainbowFilter.overlayTexture.release();
                        rainbowFilter.overlayTexture = null;
                    }
                    rainbowFilter.overlayTexture = result;
                    rainbowFilter.alpha = eyeConfig.intensity;
                    group.add(rainbowFilter);
                    rainbowFilter.prepareTask = () -> {
                        rainbowFilter.vertexBuffer = buildFaceMesh();
                        rainbowFilter.setFaceMask(viewportState.renderMask(), viewportState.getFaceRect());
                    };
                }
                rainbowGroup.effects.addAll(group);
                return rainbowGroup.effects;
            }
            case 8: {
                // ---- 眉毛 ----
                if (eyebrowGroup.key.equals(folder)) return eyebrowGroup.effects;
                eyebrowGroup.release();
                eyebrowGroup.key = folder;
                if (TextUtils.isEmpty(folder)) return new ArrayList<>();
                ArrayList<OverlayFilter> group = new ArrayList<>();
                for (CosmeticEffectItem eyeConfig : loadItems(folder)) {
                    if (eyeConfig.image == null || eyeConfig.tex == null) continue;
                    boolean isLeft = "eyebrow_left".equals(eyeConfig.mode);
                    boolean isRight = "eyebrow_right".equals(eyeConfig.mode);
                    if (!isLeft && !isRight) continue;
                    // rightFlag picks the side in the tip construction below and is passed on as
                    // applyEyebrowWarp's mode.
                    int rightFlag = isLeft ? 0 : 1; // 0=左, 1=右
                    // The texture size normalizes the brow texture coordinates below, so the point
                    // file is in image pixels.
                    GLTexture eyebrowResult = loadTextureWithMipmap(folder, eyeConfig.image);
                    int w = eyebrowResult.width;
                    int h = eyebrowResult.height;
                    String contourPath = new File(folder, eyeConfig.tex).getPath();
                    ArrayList<PointF> brows = new ArrayList<>();
                    // Four zero placeholders fill positions 0-3 so texture coordinates line up
                    // with the four view corners that lead the vertex list in applyEyebrowWarp.
                    brows.addAll(Arrays.asList(new PointF(0, 0), new PointF(0, 0), new PointF(0, 0), new PointF(0, 0)));
                    List<PointF> pts;
                    try {
                        // A read or parse failure leaves pts empty; the file must hold at least 13
                        // points, because indices 0-12 are read below.
                        pts = parsePoints(AppContext.readText(contourPath));
                    } catch (Exception e) {
                        pts = new ArrayList<>();
                    }
                    brows.addAll(pts);
                    // Each pair (1,12), (2,11) … (6,7) spans the brow; t = −1 and t = 2 place a
                    // point one pair-span beyond each end, building an outer ring around the
                    // shape.
                    PointF p0 = lerpPoint(pts.get(1), pts.get(12), -1f);
                    PointF p1 = lerpPoint(pts.get(1), pts.get(12), 2f);
                    PointF p2_ = lerpPoint(pts.get(2), pts.get(11), -1f);
                    PointF p2 = lerpPoint(pts.get(2), pts.get(11), 2f);
                    PointF p3_ = lerpPoint(pts.get(3), pts.get(10), -1f);
                    PointF p3 = lerpPoint(pts.get(3), pts.get(10), 2f);
                    PointF p4_ = lerpPoint(pts.get(4), pts.get(9), -1f);
                    PointF p4 = lerpPoint(pts.get(4), pts.get(9), 2f);
                    PointF p5_ = lerpPoint(pts.get(5), pts.get(8), -1f);
                    PointF p5 = lerpPoint(pts.get(5), pts.get(8), 2f);
                    PointF p6_ = lerpPoint(pts.get(6), pts.get(7), -1f);
                    PointF p6 = lerpPoint(pts.get(6), pts.get(7), 2f);
                    // p7_ and p7 extend the contour past points 6 and 7 at the far end of the
                    // brow.
                    PointF p7_ = lerpPoint(pts.get(5), pts.get(6), 2f);
                    PointF p7 = lerpPoint(pts.get(8), pts.get(7), 2f);
                    // outerStart and outerEnd shift the first pair's outer points by the offset
                    // from point 1 or 12 to point 0, carrying them past the brow's start.
                    PointF outerStart = add(p0, subtract(pts.get(0), pts.get(1)));
                    PointF outerEnd = add(p1, subtract(pts.get(0), pts.get(12)));
                    // 计算眉头外侧的控制点：两端连线一半的垂直方向
                    PointF tip;
                    // tip is point 0 plus half of the outerStart–outerEnd vector turned a quarter
                    // turn by (y, −x); the vector is reversed for the right brow so the tip lands
                    // mirrored.
                    if (rightFlag == 0) {
                        PointF c = pts.get(0);
                        PointF v0 = subtract(outerStart, outerEnd);
                        v0 = new PointF(0.5f * v0.x, 0.5f * v0.y);
                        tip = add(c, new PointF(v0.y, -v0.x));
                    } else {
                        PointF c = pts.get(0);
                        PointF v0 = subtract(outerEnd, outerStart);
                        v0 = new PointF(0.5f * v0.x, 0.5f * v0.y);
                        tip = add(c, new PointF(v0.y, -v0.x));
                    }
                    // This 17-point order must stay index-for-index with the outer ring in
                    // applyEyebrowWarp, because both lists are indexed by browIndices: 4 corners,
                    // 13 contour points and 17 outer points, 34 entries in all.
                    brows.addAll(Arrays.asList(outerStart, p0, p2_, p3_, p4_, p5_, p6_, p7_, p7, p6, p5, p4, p3, p2, p1, outerEnd, tip));
                    EyebrowMakeupFilter eyebrowFilter = new EyebrowMakeupFilter(eyeConfig.blend);
                    eyebrowFilter.textureBuffer = FaceUtils.pointsToDefaultBuffer(brows, w, h);
                    if (browIndices == null) {
                        // Indices run 0-33 over the 34-entry layout and are shared by every brow
                        // filter.
                        int[] index = {
                                0, 1, 2, 1, 2, 3, 9, 12, 13, 12, 9, 10, 28, 12, 27, 12,
                                28, 13, 32, 33, 4, 4, 33, 17, 19, 6, 18, 6, 19, 7, 4, 5, 17, 4, 5, 16, 5,
                                18, 6, 18, 5, 17, 8, 14, 7, 14, 8, 13, 5, 6, 15, 20, 7, 19, 7, 20, 21, 9,
                                13, 8, 6, 7, 15, 7, 21, 8, 12, 10, 11, 11, 27, 12, 27, 11, 26, 9, 8, 22, 22,
                                8, 21, 10, 24, 11, 24, 10, 23, 10, 9, 23, 14, 29, 30, 29, 14, 13, 15, 7, 14,
                                29, 13, 28, 15, 14, 30, 5, 15, 16, 16, 15, 31, 4, 16, 31, 9, 22, 23, 11, 24,
                                25, 11, 25, 26, 15, 30, 31, 4, 31, 32
                        };
                        browIndices = IntBuffer.wrap(index);
                    }
                    eyebrowFilter.indexBuffer = browIndices;
                    // 设置眉毛贴图
                    if (eyebrowFilter.overlayTexture != null) {
                        eyebrowFilter.overlayTexture.release();
                        eyebrowFilter.overlayTexture = null;
                    }
                    eyebrowFilter.overlayTexture = eyebrowResult;
                    eyebrowFilter.strength = eyeConfig.intensity;
                    group.add(eyebrowFilter);
                    // Brows use warpTask instead of prepareTask; rightFlag and brows are captured
                    // per item, so each filter keeps its own texture contour.
                    eyebrowFilter.warpTask = () -> applyEyebrowWarp(rightFlag, eyeConfig, eyebrowFilter, brows);
                }
                eyebrowGroup.effects.addAll(group);
                return eyebrowGroup.effects;
            }
            case 9: {
                // ---- 美瞳 ----
                if (meitongGroup.key.equals(folder)) return meitongGroup.effects;
                meitongGroup.release();
                meitongGroup.key = folder;
                if (TextUtils.isEmpty(folder)) return new ArrayList<>();
                ArrayList<OverlayFilter> group = new ArrayList<>();
                for (CosmeticEffectItem eyeConfig : loadItems(folder)) {
                    // Iris items need image for the left side, image2 for the right and mode
                    // meitong.
                    if (eyeConfig.image == null || eyeConfig.image2 == null) continue;
                    if (!"meitong".equals(eyeConfig.mode)) continue;
                    IrisMakeupFilter irisFilter = new IrisMakeupFilter();
                    GLTexture leftResult = loadTextureWithMipmap(folder, eyeConfig.image);
                    if (irisFilter.leftSucaiTexture != null) {
                        irisFilter.leftSucaiTexture.release();
                        irisFilter.leftSucaiTexture = null;
                    }
                    irisFilter.leftSucaiTexture = leftResult;
                    GLTexture rightResult = loadTextureWithMipmap(folder, eyeConfig.image2);
                    if (irisFilter.rightSucaiTexture != null) {
                        irisFilter.rightSucaiTexture.release();
                        irisFilter.rightSucaiTexture = null;
                    }
                    irisFilter.rightSucaiTexture = rightResult;
                    irisFilter.alpha = eyeConfig.intensity;
                    irisFilter.blendMode = eyeConfig.blend;
                    group.add(irisFilter);
                    // On each prepare, hands the raw landmarks and eyeCoords to the filter and
                    // fades each side separately with the same factor × confidence product as the
                    // eye overlays.
                    irisFilter.prepareTask = () -> {
                        irisFilter.landmarks = face.landmarks;
                        irisFilter.eyePoints = eyeCoords;
                        float leftIntensity = smoothstep(0.05f, 0.25f, leftEyeFactor);
                        float leftConfidence = inverseLerp(0.5f, 0.75f, leftEyeConfidence());
                        irisFilter.leftOpacity = leftIntensity * leftConfidence;
                        float rightIntensity = smoothstep(0.05f, 0.25f, rightEyeFactor);
                        float rightConfidence = inverseLerp(0.5f, 0.75f, rightEyeConfidence());
                        irisFilter.rightOpacity = rightIntensity * rightConfidence;
                    };
                }
                meitongGroup.effects.addAll(group);
                return meitongGroup.effects;
            }
            case 10: {
                // ---- 查找表 (LUT) ----
                if (lookupGroup.key.equals(folder)) return lookupGroup.effects;
                lookupGroup.release();
                lookupGroup.key = folder;
                if (TextUtils.isEmpty(folder)) return new ArrayList<>();
                ArrayList<OverlayFilter> group = new ArrayList<>();
                for (CosmeticEffectItem eyeConfig : loadItems(folder)) {
                    if (eyeConfig.image == null || !"lookup".equals(eyeConfig.mode)) continue;
                    OverlayBlendFilter lutFilter = new OverlayBlendFilter();
                    GLTexture result = loadTextureCached(folder, eyeConfig.image);
                    if (lutFilter.overlayTexture != null) {
                        lutFilter.overlayTexture.release();
                        lutFilter.overlayTexture = null;
                    }
                    lutFilter.overlayTexture = result;
                    lutFilter.alpha = eyeConfig.intensity;
                    group.add(lutFilter);
                }
                lookupGroup.effects.addAll(group);
                return lookupGroup.effects;
            }
            case 11: {
                // ---- 眼睑 ----
                if (eyelidGroup.key.equals(folder)) return eyelidGroup.effects;
                eyelidGroup.release();
                eyelidGroup.key = folder;
                if (TextUtils.isEmpty(folder)) return new ArrayList<>();
                ArrayList<OverlayFilter> group = new ArrayList<>();
                for (CosmeticEffectItem eyeConfig : loadItems(folder)) {
                    if (eyeConfig.image == null) continue;
                    if ("eyelid_left".equals(eyeConfig.mode)) {
                        MakeupBlendFilter eyeLeft = new MakeupBlendFilter(eyeConfig.blend);
                        eyeLeft.textureBuffer = getEyeshadowLeftUv();
                        eyeLeft.indexBuffer = getEyeIndices();
                        GLTexture leftResult = loadTextureWithMipmap(folder, eyeConfig.image);
                        if (eyeLeft.overlayTexture != null) {
                            eyeLeft.overlayTexture.release();
                            eyeLeft.overlayTexture = null;
                        }
                        eyeLeft.overlayTexture = leftResult;
                        eyeLeft.strength = eyeConfig.intensity;
                        group.add(eyeLeft);
                        eyeLeft.prepareTask = () -> {
                            eyeLeft.vertexBuffer = buildLeftEyeVertices();
                            float intensity = smoothstep(0.05f, 0.25f, leftEyeFactor);
                            float confidence = inverseLerp(0.5f, 0.75f, leftEyeConfidence());
                            eyeLeft.alpha = intensity * confidence;
                        };
                    } else if ("eyelid_right".equals(eyeConfig.mode)) {
                        MakeupBlendFilter eyeRight = new MakeupBlendFilter(eyeConfig.blend);
                        eyeRight.textureBuffer = getEyeshadowRightUv();
                        eyeRight.indexBuffer = getEyeIndices();
                        GLTexture rightResult = loadTextureWithMipmap(folder, eyeConfig.image);
                        if (eyeRight.overlayTexture != null) {
                            eyeRight.overlayTexture.release();
                            eyeRight.overlayTexture = null;
                        }
                        eyeRight.overlayTexture = rightResult;
                        eyeRight.strength = eyeConfig.intensity;
                        group.add(eyeRight);
                        eyeRight.prepareTask = () -> {
                            eyeRight.vertexBuffer = buildRightEyeVertices();
                            float intensity = smoothstep(0.05f, 0.25f, rightEyeFactor);
                            float confidence = inverseLerp(0.5f, 0.75f, rightEyeConfidence());
                            eyeRight.alpha = intensity * confidence;
                        };
                    }
                }
                eyelidGroup.effects.addAll(group);
                return eyelidGroup.effects;
            }
            case 12: {
                // ---- 眼部美化 ----
                if (eyemazingGroup.key.equals(folder)) return eyemazingGroup.effects;
                eyemazingGroup.release();
                eyemazingGroup.key = folder;
                if (TextUtils.isEmpty(folder)) return new ArrayList<>();
                ArrayList<OverlayFilter> group = new ArrayList<>();
                for (CosmeticEffectItem eyeConfig : loadItems(folder)) {
                    if (eyeConfig.image == null) continue;
                    if ("eyemazing_left".equals(eyeConfig.mode)) {
                        MakeupBlendFilter eyeLeft = new MakeupBlendFilter(eyeConfig.blend);
                        eyeLeft.textureBuffer = getEyeshadowLeftUv();
                        eyeLeft.indexBuffer = getEyeIndices();
                        GLTexture leftResult = loadTextureWithMipmap(folder, eyeConfig.image);
                        if (eyeLeft.overlayTexture != null) {
                            eyeLeft.overlayTexture.release();
                            eyeLeft.overlayTexture = null;
                        }
                        eyeLeft.overlayTexture = leftResult;
                        eyeLeft.strength = eyeConfig.intensity;
                        group.add(eyeLeft);
                        eyeLeft.prepareTask = () -> {
                            eyeLeft.vertexBuffer = buildLeftEyeVertices();
                            float intensity = smoothstep(0.05f, 0.25f, leftEyeFactor);
                            float confidence = inverseLerp(0.5f, 0.75f, leftEyeConfidence());
                            eyeLeft.alpha = intensity * confidence;
                        };
                    } else if ("eyemazing_right".equals(eyeConfig.mode)) {
                        MakeupBlendFilter eyeRight = new MakeupBlendFilter(eyeConfig.blend);
                        eyeRight.textureBuffer = getEyeshadowRightUv();
                        eyeRight.indexBuffer = getEyeIndices();
                        GLTexture rightResult = loadTextureWithMipmap(folder, eyeConfig.image);
                        if (eyeRight.overlayTexture != null) {
                            eyeRight.overlayTexture.release();
                            eyeRight.overlayTexture = null;
                        }
                        eyeRight.overlayTexture = rightResult;
                        eyeRight.strength = eyeConfig.intensity;
                        group.add(eyeRight);
                        eyeRight.prepareTask = () -> {
                            eyeRight.vertexBuffer = buildRightEyeVertices();
                            float intensity = smoothstep(0.05f, 0.25f, rightEyeFactor);
                            float confidence = inverseLerp(0.5f, 0.75f, rightEyeConfidence());
                            eyeRight.alpha = intensity * confidence;
                        };
                    }
                }
                eyemazingGroup.effects.addAll(group);
                return eyemazingGroup.effects;
            }
            case 13: {
                // ---- 痣 ----
                if (moleGroup.key.equals(folder)) return moleGroup.effects;
                moleGroup.release();
                moleGroup.key = folder;
                if (TextUtils.isEmpty(folder)) return new ArrayList<>();
                ArrayList<OverlayFilter> group = new ArrayList<>();
                for (CosmeticEffectItem eyeConfig : loadItems(folder)) {
                    if (eyeConfig.image == null || !"mole".equals(eyeConfig.mode)) continue;
                    FaceMakeupFilter moleFilter = new FaceMakeupFilter(eyeConfig.blend);
                    moleFilter.textureBuffer = dimpleUvBuffer();
                    moleFilter.indexBuffer = getFaceIndices();
                    GLTexture result = loadTextureWithMipmap(folder, eyeConfig.image);
                    if (moleFilter.overlayTexture != null) {
                        moleFilter.overlayTexture.release();
                        moleFilter.overlayTexture = null;
                    }
                    moleFilter.overlayTexture = result;
                    moleFilter.alpha = eyeConfig.intensity;
                    group.add(moleFilter);
                    moleFilter.prepareTask = () -> {
                        moleFilter.vertexBuffer = buildFaceMesh();
                        moleFilter.setFaceMask(viewportState.renderMask(), viewportState.getFaceRect());
                    };
                }
                moleGroup.effects.addAll(group);
                return moleGroup.effects;
            }
            case 14: {
                // ---- 眼光 ----
                if (eyelightGroup.key.equals(folder)) return eyelightGroup.effects;
                eyelightGroup.release();
                eyelightGroup.key = folder;
                if (TextUtils.isEmpty(folder)) return new ArrayList<>();
                ArrayList<OverlayFilter> group = new ArrayList<>();
                for (CosmeticEffectItem eyeConfig : loadItems(folder)) {
                    if (eyeConfig.image == null || eyeConfig.image2 == null) continue;
                    if (!"eyelight".equals(eyeConfig.mode)) continue;
                    // The blend name goes both to the constructor and to shaderName.
                    DualSideMakeupFilter eyeLightFilter = new DualSideMakeupFilter(eyeConfig.blend);
                    GLTexture leftResult = loadTextureWithMipmap(folder, eyeConfig.image);
                    if (eyeLightFilter.leftTexture != null) {
                        eyeLightFilter.leftTexture.release();
                        eyeLightFilter.leftTexture = null;
                    }
                    eyeLightFilter.leftTexture = leftResult;
                    GLTexture rightResult = loadTextureWithMipmap(folder, eyeConfig.image2);
                    if (eyeLightFilter.rightTexture != null) {
                        eyeLightFilter.rightTexture.release();
                        eyeLightFilter.rightTexture = null;
                    }
                    eyeLightFilter.rightTexture = rightResult;
                    eyeLightFilter.alpha = eyeConfig.intensity;
                    eyeLightFilter.shaderName = eyeConfig.blend;
                    group.add(eyeLightFilter);
                    eyeLightFilter.prepareTask = () -> {
                        eyeLightFilter.leftPoints = face.landmarks;
                        eyeLightFilter.rightPoints = eyeCoords;
                        float leftIntensity = smoothstep(0.05f, 0.25f, leftEyeFactor);
                        float leftConfidence = inverseLerp(0.5f, 0.75f, leftEyeConfidence());
                        eyeLightFilter.leftStrength = leftIntensity * leftConfidence;
                        float rightIntensity = smoothstep(0.05f, 0.25f, rightEyeFactor);
                        float rightConfidence = inverseLerp(0.5f, 0.75f, rightEyeConfidence());
                        eyeLightFilter.rightStrength = rightIntensity * rightConfidence;
                    };
                }
                eyelightGroup.effects.addAll(group);
                return eyelightGroup.effects;
            }
            case 15: {
                // ---- 酒窝 ----
                if (dimpleGroup.key.equals(folder)) return dimpleGroup.effects;
                dimpleGroup.release();
                dimpleGroup.key = folder;
                if (TextUtils.isEmpty(folder)) return new ArrayList<>();
                ArrayList<OverlayFilter> group = new ArrayList<>();
                for (CosmeticEffectItem eyeConfig : loadItems(folder)) {
                    if (eyeConfig.image == null || !"dimple".equals(eyeConfig.mode)) continue;
                    FaceMakeupFilter dimpleFilter = new FaceMakeupFilter(eyeConfig.blend);
                    if (dimpleUv == null) {
                        String transDataDimple = GlUtils2.loadShaderFromRaw(R.raw.st240_face_overlay_tex);
                        List<PointF> uv = parsePoints(transDataDimple);
                        // Each UV is scaled to a 600 × 840 frame and re-expressed relative to the
                        // rectangle left 104, top 430, width 400, height 290. For example, (0.5,
                        // 0.6) becomes ((300 − 104) / 400, (504 − 430) / 290) ≈ (0.49, 0.255);
                        // points outside the rectangle fall outside 0-1.
                        Rect trans = new Rect(104, 430, 504, 720);
                        // Two four-byte floats per point in a direct buffer; the absolute puts
                        // below leave its position at 0.
                        FloatBuffer newUv = Helpers.asNativeFloatBuffer(ByteBuffer.allocateDirect(uv.size() * 2 * 4));
                        for (int i = 0; i < uv.size(); i++) {
                            PointF t = uv.get(i);
                            newUv.put(i * 2, (t.x * 600.0f - trans.left) / trans.width());
                            newUv.put(i * 2 + 1, (t.y * 840.0f - trans.top) / trans.height());
                        }
                        dimpleUv = newUv;
                    }
                    dimpleFilter.textureBuffer = dimpleUv;
                    dimpleFilter.indexBuffer = getFaceIndices();
                    GLTexture result = loadTextureWithMipmap(folder, eyeConfig.image);
                    if (dimpleFilter.overlayTexture != null) {
                        dimpleFilter.overlayTexture.release();
                        dimpleFilter.overlayTexture = null;
                    }
                    dimpleFilter.overlayTexture = result;
                    dimpleFilter.alpha = eyeConfig.intensity;
                    group.add(dimpleFilter);
                    dimpleFilter.prepareTask = () -> {
                        dimpleFilter.vertexBuffer = buildFaceMesh();
                        dimpleFilter.setFaceMask(viewportState.renderMask(), viewportState.getFaceRect());
                    };
                }
                dimpleGroup.effects.addAll(group);
                return dimpleGroup.effects;
            }
            default: {
                // Unknown model types build nothing and leave every group as it was.
                return new ArrayList<>();
            }
        }
    }

    /**
     * 释放所有效果组、遮罩纹理与纹理缓存。
     */
    public void release() {
        // Releases every group's filters before the shared masks and textures they may reference.
        for (EffectGroup group : getEffectGroups()) {
            group.release();
        }
        // Forces isWideFace to decide afresh; wideFaceByFace keeps its history.
        wideFace = null;
        // The lip mask and the face mask are held by these state objects and released here; the
        // states are then dropped, so new ones must be assigned before filters that read them run
        // again.
        if (faceState != null) {
            if (faceState.mLipMask != null) {
                faceState.mLipMask.release();
                faceState.mLipMask = null;
            }
            faceState = null;
        }
        if (viewportState != null) {
            if (viewportState.cachedMask != null) {
                viewportState.cachedMask.release();
                viewportState.cachedMask = null;
            }
            viewportState = null;
        }
        TextureCache cache = textureCache;
        // Releases the cache's hold on every texture and subtracts each size before the map is
        // cleared; configCache and the geometry buffers are left as they are.
        for (GLTexture texture : cache.entries.values()) {
            cache.totalBytes -= (long) TextureCache.byteSize(texture);
            texture.release();
        }
        cache.entries.clear();
    }

    /**
     * 扩展轮廓线（三轮偏移）
     *
     * @param pnts      一个二维坐标点列表，代表一个轮廓；结果追加到其中
     * @param isLeftEye 0 为左眼，1 为右眼
     */
    public final void expandContour(List<PointF> pnts, int isLeftEye) {
        // basePoints snapshots the input contour before the centre is appended, so the first ring
        // is offset from the contour alone.
        List<PointF> basePoints = new ArrayList<>(pnts);

        // 求轮廓中心点（添加此点）
        PointF centerPoint = new PointF(0, 0);
        // The centre is the plain average of the input points; for the 22-point eye contours it
        // lands at index 22.
        for (int i = 0; i < pnts.size(); i++) {
            PointF p = pnts.get(i);
            centerPoint.x += p.x;
            centerPoint.y += p.y;
        }
        centerPoint.x /= pnts.size();
        centerPoint.y /= pnts.size();
        pnts.add(centerPoint);

        // expandDist is 20% of the span between contour points 0 and 11, the two corners; for
        // example, 60 px gives 12 px per ring.
        float expandDist = distance(pnts.get(0), pnts.get(11)) * 0.2f;

        // 第一条扩展轮廓
        List<PointF> expanded1 = offsetContour(basePoints, expandDist, isLeftEye);

        {
            // 在第一条扩展轮廓的 1、12、14、25 处各插入一个点
            PointF tt0 = lerpPoint(pnts.get(0), pnts.get(1), 0.5f);
            // Four points are inserted so the 22-point first ring gets 26 points with corners at 0
            // and 13, as smoothContour expects: between contour points 0–1 at index 1, 10–11 at
            // 12, 11–12 at 14, and 21–0 at 25. Each insertion shifts later indices, so
            // expanded1.get(11) and get(12) here are the offsets of contour points 10 and 11.
            PointF v0 = directionOffset(tt0, expanded1.get(0), expanded1.get(1), isLeftEye);
            // The weight repeats offsetContour's 1 + 0.5 × |i − 11| / 11 for the half position i =
            // 0.5: 10.5 / 11 ≈ 0.955, giving about 1.477 × expandDist.
            float w0 = (inverseLerp(0.0f, 11.0f, Math.abs(-10.5f)) * 0.5f + 1.0f) * expandDist;
            expanded1.add(1, add(tt0, new PointF(v0.x * w0, v0.y * w0)));

            PointF t11 = lerpPoint(pnts.get(10), pnts.get(11), 0.5f);
            PointF v11 = directionOffset(t11, expanded1.get(11), expanded1.get(12), isLeftEye);
            // Half position 10.5 gives 1 + 0.5 × 0.5 / 11 ≈ 1.023; position 11.5 below gives the
            // same.
            float w11 = (inverseLerp(0.0f, 11.0f, Math.abs(-0.5f)) * 0.5f + 1.0f) * expandDist;
            expanded1.add(12, add(t11, new PointF(v11.x * w11, v11.y * w11)));

            PointF t12 = lerpPoint(pnts.get(11), pnts.get(12), 0.5f);
            float w12 = (inverseLerp(0.0f, 11.0f, Math.abs(0.5f)) * 0.5f + 1.0f) * expandDist;
            PointF v12 = directionOffset(t12, expanded1.get(13), expanded1.get(14), isLeftEye);
            expanded1.add(14, add(t12, new PointF(v12.x * w12, v12.y * w12)));

            PointF t21 = lerpPoint(pnts.get(21), pnts.get(0), 0.5f);
            PointF v21 = directionOffset(t21, expanded1.get(24), expanded1.get(0), isLeftEye);
            // Half position 21.5 gives |10.5| / 11 again, about 1.477 × expandDist.
            float w21 = (inverseLerp(0.0f, 11.0f, Math.abs(10.5f)) * 0.5f + 1.0f) * expandDist;
            expanded1.add(25, add(t21, new PointF(v21.x * w21, v21.y * w21)));
        }

        // 平滑第一条扩展轮廓
        smoothContour(expanded1);

        // 第二条扩展轮廓
        List<PointF> expanded2 = offsetContour(expanded1, expandDist, isLeftEye);

        // 平滑第二条扩展轮廓
        smoothContour(expanded2);

        // 第三条扩展轮廓
        List<PointF> expanded3 = offsetContour(expanded2, expandDist, isLeftEye);

        // 平滑第三条扩展轮廓
        smoothContour(expanded3);

        // 追加扩展轮廓点
        pnts.addAll(expanded1);
        // Final layout: the input contour points, the centre, then rings at 23-48, 49-74 and
        // 75-100 for a 22-point contour; callers append four view corners at 101-104.
        pnts.addAll(expanded2);
        pnts.addAll(expanded3);
    }

    /**
     * 构建脸部网格顶点。
     * 基于原始人脸点 + 眉上投影点 + 外扩轮廓点 + 视口角落 + 眼下投影点及插值点。
     */
    public final FloatBuffer buildFaceMesh() {
        // Built once into faceMeshBuffer. Layout of the 203 vertices: 0-105 landmarks, 106-118
        // curve and projected points above the brows, 119-151 landmarks 0-32 pushed out from
        // landmark 46, 152-164 the same for 106-118, 165-168 view corners, 169-176 eight projected
        // points, and 177-202 interpolated points. faceIndices refers to exactly this order.
        if (faceMeshBuffer == null) {
            ArrayList<PointF> src = new ArrayList<>();

            final int w = viewSize.getWidth(), h = viewSize.getHeight();

            src.addAll(Arrays.asList(landmarkPoints).subList(0, 106));

            // face.landmarks is normalized; entries are multiplied by the view size below to match
            // landmarkPoints.
            float[] vec3s1 = face.landmarks;

            ArrayList<PointF> eye_sbow = new ArrayList<>();

            final Point3[] ptRight = new Point3[]{
                    new Point3(-3.8, -10.7, -8.1),
                    new Point3(-2.0, -11.3, -8.1),
                    new Point3(0.0, -11.5, -8.1),
                    new Point3(2.0, -11.3, -8.1),
                    new Point3(3.8, -10.7, -8.1)
            };

            // estimateHeadPose fits a pose to the landmarks, and projectFacePoints turns the five
            // 3D points into pixel x,y pairs in data[0..9].
            FilterBuffers trans = FaceUtils.estimateHeadPose(vec3s1, w, h);

            float[] data = FaceUtils.projectFacePoints(trans, ptRight);
            // aims1 is trans.weights applied to (0, 0, −1, 0); only its x component is used, and
            // its sign decides which side's curve samples get bunched.
            float[] aims1 = GeometryUtils.multiplyMatrix(trans.weights, new float[]{0.0f, 0.0f, -1.0f, 0.0f}, 4, 4, 1);
            float fw = w;
            float fh = h;
            // pp00 and pp01 are landmarks 1 and 0 in pixels; pp02 and pp03 are projected points 1
            // and 0.
            PointF pp00 = new PointF(vec3s1[2] * fw, vec3s1[3] * fh);
            PointF pp01 = new PointF(vec3s1[0] * fw, vec3s1[1] * fh);
            PointF pp02 = new PointF(data[2], data[3]);
            PointF pp03 = new PointF(data[0], data[1]);
            // The third curve point is where the line through landmarks 1 and 0 meets the line
            // through projected points 1 and 0.
            PointF pp04 = GeometryUtils.intersect(pp00, pp01, pp02, pp03);
            BezierCurve curve01 = new BezierCurve(pp01, pp03, pp04);
            // Four samples at t = 0.2 to 0.8. When aims1[0] > 0 the parameter blends toward t^0.4,
            // pushing samples toward the curve's end: at full weight t = 0.2 becomes about 0.525.
            for (int i = 1; i < 5; i++) {
                float t = i / 5.0f;
                float v = GeometryUtils.lerp(t, (float) Math.pow(t, 0.4), (float) Math.max(0.0, aims1[0]));
                eye_sbow.add(curve01.pointAt(v));
            }
            // All five projected points follow, so 106-118 run along one side's curve, across the
            // projected row, then along the other side.
            for (int i = 0; i < data.length; i += 2) {
                PointF pii = new PointF(data[i], data[i + 1]);
                eye_sbow.add(pii);
            }

            // Mirror of the first curve, built from landmarks 31 and 32 with projected points 3
            // and 4; sampled from t = 0.8 down to 0.2 to keep the row's order, and biased only
            // when aims1[0] < 0.
            PointF pp00_r = new PointF(vec3s1[62] * fw, vec3s1[63] * fh);
            PointF pp01_r = new PointF(vec3s1[64] * fw, vec3s1[65] * fh);
            PointF pp02_r = new PointF(data[6], data[7]);
            PointF pp03_r = new PointF(data[8], data[9]);
            PointF pp04_r = GeometryUtils.intersect(pp00_r, pp01_r, pp02_r, pp03_r);
            BezierCurve curve01_r = new BezierCurve(pp01_r, pp03_r, pp04_r);
            for (int i = 4; i > 0; i--) {
                float t_r = i / 5.0f;
                float vr = GeometryUtils.lerp(t_r, (float) Math.pow(t_r, 0.4), -(float) Math.min(0.0, aims1[0]));
                eye_sbow.add(curve01_r.pointAt(vr));
            }

            src.addAll(eye_sbow);

            // 以 46 号点为中心向外扩展 1.2 倍
            PointF anchor = landmarkPoints[46];
            // Landmarks 0-32 and the 13 points just added are pushed 1.2 times their distance from
            // landmark 46, forming the outer band at 119-151 and 152-164.
            for (int i = 0; i <= 32; i++) {
                src.add(lerpPoint(anchor, landmarkPoints[i], 1.2f));
            }
            for (int i = 106; i <= 118; i++) {
                src.add(lerpPoint(anchor, src.get(i), 1.2f));
            }

            // 添加视口角落到总的顶点数组
            src.addAll(cornerPoints(viewSize.getWidth(), viewSize.getHeight()));

            // Eight 3D points, four per side, are projected with a fresh pose estimate and become
            // selpt at vertices 169-176.
            final Point3[] ptLeft = new Point3[]{
                    new Point3(-5.1f, -2.0f, -8.32f),
                    new Point3(-4.9f, -0.8f, -8.52f),
                    new Point3(-4.4f, 0.4f, -8.67f),
                    new Point3(-3.8f, 1.6f, -8.8f),

                    new Point3(5.1f, -2.0f, -8.32f),
                    new Point3(4.9f, -0.8f, -8.52f),
                    new Point3(4.4f, 0.4f, -8.67f),
                    new Point3(3.8f, 1.6f, -8.8f)
            };
            float[] landmarks2 = face.landmarks;
            ArrayList<PointF> selpt = new ArrayList<>();
            data = FaceUtils.projectFacePoints(FaceUtils.estimateHeadPose(landmarks2, w, h), ptLeft);
            for (int i = 0; i < data.length; i += 2) {
                PointF pii = new PointF(data[i], data[i + 1]);
                selpt.add(pii);
            }

            // The first four projected points pair with the low jaw indices and the last four with
            // the high ones in the interpolations below.
            PointF pt0 = selpt.get(0), pt1 = selpt.get(1), pt2 = selpt.get(2), pt3 = selpt.get(3);
            PointF pt4 = selpt.get(4), pt5 = selpt.get(5), pt6 = selpt.get(6), pt7 = selpt.get(7);

            // d1 and d2 come from signedDistanceToLine for landmark 43 against contour points 0
            // and 2, and against 30 and 32; both are then divided by the larger one.
            float d1 = signedDistanceToLine(src.get(43), src.get(0), src.get(2));
            float d2 = signedDistanceToLine(src.get(43), src.get(30), src.get(32));
            float m01 = Math.max(d1, d2);

            // tb01 and tb23 rescale those ratios from the range 0.05-0.95, and each side's pull
            // factor takes the other side's value. For example, d2/m01 = 0.5 gives tb23 = 0.5 and
            // tt01 = lerp(0.70, 0.45, 0.5) = 0.575.
            float tb01 = inverseLerp(0.05f, 0.95f, d1 / m01);
            float tb23 = inverseLerp(0.05f, 0.95f, d2 / m01);
            float tt01 = lerp(0.70f, 0.45f, tb23);
            float tt23 = lerp(0.70f, 0.45f, tb01);

            // lt_pt0 and lt_pt16 pull the two ends of the jaw contour toward landmarks 52 and 61
            // with factors between 0.70 and 0.35.
            PointF lt_pt0 = lerpPoint(src.get(0), src.get(52), lerp(0.70f, 0.35f, tb23));
            PointF lt_pt1 = lerpPoint(src.get(2), pt0, tt01);

            // lt_pt01 and lt_pt17 are midpoints that fill the gaps next to the two ends.
            PointF lt_pt01 = lerpPoint(lt_pt0, lt_pt1, 0.5f);

            // Along the jaw, every second contour point moves toward a projected or landmark
            // point; the factor lerp(tt01, 0.45, k) approaches 0.45 as k rises toward the chin,
            // where lt_pt8 uses 0.45 outright.
            PointF lt_pt2 = lerpPoint(src.get(4), pt1, lerp(tt01, 0.45f, 0.1f));
            PointF lt_pt3 = lerpPoint(src.get(6), pt2, lerp(tt01, 0.45f, 0.2f));
            PointF lt_pt4 = lerpPoint(src.get(8), pt3, lerp(tt01, 0.45f, 0.4f));
            PointF lt_pt5 = lerpPoint(src.get(10), src.get(84), lerp(tt01, 0.45f, 0.6f));
            PointF lt_pt6 = lerpPoint(src.get(12), src.get(95), lerp(tt01, 0.45f, 0.8f));
            PointF lt_pt7 = lerpPoint(src.get(14), src.get(94), lerp(tt01, 0.45f, 0.9f));

            PointF lt_pt8 = lerpPoint(src.get(16), src.get(93), 0.45f);
            PointF lt_pt9 = lerpPoint(src.get(18), src.get(92), lerp(tt23, 0.45f, 0.9f));
            PointF lt_pt10 = lerpPoint(src.get(20), src.get(91), lerp(tt23, 0.45f, 0.8f));
            PointF lt_pt11 = lerpPoint(src.get(22), src.get(90), lerp(tt23, 0.45f, 0.6f));
            PointF lt_pt12 = lerpPoint(src.get(24), pt7, lerp(tt23, 0.45f, 0.4f));
            PointF lt_pt13 = lerpPoint(src.get(26), pt6, lerp(tt23, 0.45f, 0.2f));
            PointF lt_pt14 = lerpPoint(src.get(28), pt5, lerp(tt23, 0.45f, 0.1f));
            PointF lt_pt15 = lerpPoint(src.get(30), pt4, tt23);

            PointF lt_pt16 = lerpPoint(src.get(32), src.get(61), lerp(0.70f, 0.35f, tb01));
            PointF lt_pt17 = lerpPoint(lt_pt15, lt_pt16, 0.5f);

            // Midpoints of landmarks 78 and 80 and of 79 and 81, points one and two thirds of the
            // way from them to projected points 0 and 4, and lt_pt22 as the midpoint of 67 and 68.
            PointF pt78_81 = lerpPoint(src.get(78), src.get(80), 0.5f);
            PointF lt_pt18 = lerpPoint(pt78_81, pt0, 0.333f);
            PointF lt_pt19 = lerpPoint(pt78_81, pt0, 0.666f);
            PointF pt79_81 = lerpPoint(src.get(79), src.get(81), 0.5f);
            PointF lt_pt20 = lerpPoint(pt79_81, pt4, 0.333f);
            PointF lt_pt21 = lerpPoint(pt79_81, pt4, 0.666f);
            PointF lt_pt22 = lerpPoint(src.get(67), src.get(68), 0.5f);

            // selpt must be appended before the interpolated points so it occupies 169-176.
            src.addAll(selpt);


            // The inline numbers are offsets from 177, the first index after selpt; faceIndices
            // depends on this order.
            src.addAll(Arrays.asList(
                    lt_pt0,/*00*/      lt_pt01,/*01*/      lt_pt1,/*02*/      lt_pt2,/*03*/      lt_pt3,/*04*/
                    lt_pt4,/*05*/      lt_pt5,/*06*/      lt_pt6,/*07*/ lt_pt7,/*08*/      lt_pt8,/*09*/      lt_pt9,/*10*/
                    lt_pt10,/*11*/     lt_pt11,/*12*/      lt_pt12,/*13*/      lt_pt13,/*14*/      lt_pt14,/*15*/      lt_pt15,/*16*/
                    lt_pt17,/*17*/      lt_pt16,/*18*/     pt78_81,/*19*/      lt_pt18,/*20*/      lt_pt19,/*21*/     pt79_81,/*22*/
                    lt_pt20,/*23*/      lt_pt21,/*24*/      lt_pt22/*25*/
            ));

            // 创建顶点缓冲
            faceMeshBuffer = FaceUtils.pointsToDefaultBuffer(src, viewSize.getWidth(), viewSize.getHeight());
        }
        return faceMeshBuffer;
    }

    /**
     * 构建左眼区域顶点缓冲。
     */
    public final FloatBuffer buildLeftEyeVertices() {
        // Built once from landmarks 132-153: 101 points after expandContour plus four corners give
        // 105 vertices, the range eyeIndices covers.
        if (leftEyeVertices == null) {
            ArrayList<PointF> novel = new ArrayList<>();
            for (int i = 132; i <= 153; i++) {
                novel.add(landmarkPoints[i]);
            }
            // 0 selects the left-eye argument order in directionOffset.
            expandContour(novel, 0);
            // 添加视口角落到总的顶点数组
            novel.addAll(cornerPoints(viewSize.getWidth(), viewSize.getHeight()));
            // 创建顶点缓冲
            leftEyeVertices = FaceUtils.pointsToDefaultBuffer(novel, viewSize.getWidth(), viewSize.getHeight());
        }
        return leftEyeVertices;
    }

    /**
     * 构建右眼区域顶点缓冲。
     */
    public final FloatBuffer buildRightEyeVertices() {
        if (rightEyeVertices == null) {
            ArrayList<PointF> novel = new ArrayList<>();
            // The right contour is read in mirrored order, 165 down to 154 and then 175 down to
            // 166, so index k plays the same role as on the left and both eyes share eyeIndices
            // and the UV layout; isLeftEye = 1 swaps the bisector arguments for this reversed
            // winding.
            int[] refIndices = new int[]{165, 164, 163, 162, 161, 160, 159, 158, 157, 156, 155, 154, 175, 174, 173, 172, 171, 170, 169, 168, 167, 166};
            for (int i = 0; i <= 21; i++) {
                int index = refIndices[i];
                novel.add(landmarkPoints[index]);
            }
            expandContour(novel, 1);
            // 添加视口角落到总的顶点数组
            novel.addAll(cornerPoints(viewSize.getWidth(), viewSize.getHeight()));
            // 创建顶点缓冲
            rightEyeVertices = FaceUtils.pointsToDefaultBuffer(novel, viewSize.getWidth(), viewSize.getHeight());
        }
        return rightEyeVertices;
    }

    /**
     * 平滑轮廓：分别对 0~13 与 13~25,0 两段做等距重采样
     *
     * @param pnts 一个二维坐标点列表，代表一个轮廓
     */
    public final void smoothContour(List<PointF> pnts) {

        {
            // Requires at least 26 points with corners at 0 and 13. Index 13 ends the first run
            // and starts the second, and 0 ends the second; resamplePolyline keeps each run's
            // endpoints, so both corners stay put while the points between them are evenly spaced
            // along each side.
            int[] index = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13};
            ArrayList<PointF> src2 = new ArrayList<>();
            for (int i = 0; i < index.length; i++) {
                int idx0 = index[i];
                PointF pt0 = pnts.get(idx0);
                src2.add(pt0);
            }
            src2 = (ArrayList<PointF>) resamplePolyline(src2);
            // Writes the resampled points back over the same slots.
            for (int i = 0; i < index.length; i++) {
                int idx0 = index[i];
                pnts.set(idx0, src2.get(i));
            }
        }


        {
            int[] index = {13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 0};
            ArrayList<PointF> src2 = new ArrayList<>();
            for (int i = 0; i < index.length; i++) {
                int idx0 = index[i];
                PointF pt0 = pnts.get(idx0);
                src2.add(pt0);
            }
            src2 = (ArrayList<PointF>) resamplePolyline(src2);
            for (int i = 0; i < index.length; i++) {
                int idx0 = index[i];
                pnts.set(idx0, src2.get(i));
            }
        }
    }

    /**
     * 按原点数等距重采样折线，两端点不变。
     */
    public final List<PointF> resamplePolyline(List<PointF> pts) {
        // 计算各段长度与总长度
        float[] segLen = new float[pts.size()];
        // segLen[i] holds the length of the segment that ends at point i.
        segLen[0] = 0;
        float totalLen = 0;
        for (int i = 1; i < pts.size(); i++) {
            float d = distance(pts.get(i - 1), pts.get(i));
            totalLen += d;
            segLen[i] = d;
        }
        // 目标等距点数
        int n = pts.size();
        // n points give n − 1 equal steps; for example, (0,0), (1,0), (3,0) has length 3 and step
        // 1.5, producing (0,0), (1.5,0), (3,0).
        float step = totalLen / (n - 1);
        ArrayList<PointF> result = new ArrayList<>();
        result.add(pts.get(0));
        float acc = 0;
        for (int i = 1; i < pts.size(); i++) {
            PointF prev = pts.get(i - 1), curr = pts.get(i);
            float segDist = segLen[i];
            // acc is the arc length at the start of the current segment; each target distance
            // result.size() × step that falls inside this segment is placed by interpolation. The
            // size cap leaves room for the last input point, which is appended unchanged, so
            // rounding cannot push an extra point in before it.
            while (acc + segDist >= result.size() * step && result.size() < n - 1) {
                float t = (result.size() * step - acc) / segDist;
                PointF p = lerpPoint(prev, curr, t);
                result.add(p);
            }
            acc += segDist;
        }
        result.add(pts.get(pts.size() - 1));
        return result;
    }

    /**
     * 对轮廓点进行偏移（用于扩大眼睛轮廓）
     *
     * @param inPoints   输入点
     * @param expandDist 扩展距离
     * @param isLeftEye  0 为左眼，1 为右眼
     * @return 偏移后的点列表
     */
    public final List<PointF> offsetContour(List<PointF> inPoints, float expandDist, int isLeftEye) {
        int count = inPoints.size();
        ArrayList<PointF> result = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            // Neighbours wrap around, so the contour is treated as closed.
            int prev = (i - 1 + count) % count;
            int next = (i + 1) % count;
            PointF pPrev = inPoints.get(prev);
            PointF pi = inPoints.get(i);
            PointF pNext = inPoints.get(next);
            PointF dir;
            // Points 0 and 11 are treated as corners: the direction is prevDir rotated by half the
            // angle between the two edge directions, with angles above π wrapped negative first.
            if (i == 0 || i == 11) {
                // 角点处取两侧夹角的一半方向
                PointF prevDir = subtract(pi, pPrev);
                PointF nextDir = subtract(pi, pNext);
                float ang = angleDelta(prevDir, nextDir);
                ang = ang > Math.PI ? (float) (ang - 2 * Math.PI) : ang;
                dir = normalize(rotate(prevDir, ang / 2.0f));
            } else {
                dir = directionOffset(pi, pPrev, pNext, isLeftEye);
            }
            // Offset length grows with distance from point 11, as (1 + 0.5 × |i − 11| / 11) ×
            // expandDist; with expandDist 12 px, point 11 moves 12 px and point 0 moves 18 px.
            float xl0 = inverseLerp(0.f, 11.f, Math.abs(i - 11));
            xl0 = (xl0 * 0.5f + 1.f) * expandDist;

            result.add(add(pi, new PointF(dir.x * xl0, dir.y * xl0)));
        }

        return result;
    }

    /**
     * 计算点 c 处两条边向量的单位角平分线方向，右眼交换两边的顺序
     *
     * @param c  查询点
     * @param p0 相邻点一
     * @param p1 相邻点二
     * @return 角平分线方向的单位向量
     */
    public final PointF directionOffset(PointF c, PointF p0, PointF p1, int isLeftEye) {
        // For any nonzero isLeftEye the two edge vectors are swapped, matching the mirrored point
        // order of right-eye contours.
        if (isLeftEye == 0) {
            return normalizedBisector(subtract(p0, c), subtract(p1, c));
        } else {
            return normalizedBisector(subtract(p1, c), subtract(p0, c));
        }
    }

    /**
     * 获取左眼眼影 UV 缓冲区。
     */
    public final FloatBuffer getEyeshadowLeftUv() {
        // Parsed once from a raw resource and shared by every left-eye filter; its entries pair
        // with the 105 eye vertices through eyeIndices.
        if (eyeshadowLeftUv == null) {
            String uvData = GlUtils2.loadShaderFromRaw(R.raw.st240_eyeshadow_left_overlay_tex);
            List<PointF> pts = parsePoints(uvData);
            eyeshadowLeftUv = FaceUtils.pointsToDefaultBuffer(pts, 1, 1);
        }
        return eyeshadowLeftUv;
    }

    /**
     * 获取右眼眼影 UV 缓冲区。
     */
    public final FloatBuffer getEyeshadowRightUv() {
        // Right-eye counterpart, parsed once and shared by every right-eye filter.
        if (eyeshadowRightUv == null) {
            String uvData = GlUtils2.loadShaderFromRaw(R.raw.st240_eyeshadow_right_overlay_tex);
            List<PointF> pts = parsePoints(uvData);
            eyeshadowRightUv = FaceUtils.pointsToDefaultBuffer(pts, 1, 1);
        }
        return eyeshadowRightUv;
    }

    /**
     * 获取眼部网格索引缓冲区。
     */
    public final IntBuffer getEyeIndices() {
        if (eyeIndices == null) {
            // Indices run 0-104: 0-100 from expandContour and 101-104 the view corners, which the
            // first two triangles cover.
            int[] index = {
                    101, 102, 103, 102, 103, 104, 77, 50, 76, 51, 77, 78,
                    78, 52, 51, 52, 78, 79,
                    25, 52, 26, 51, 52, 25, 50, 77, 51, 76, 49, 75, 49, 76, 50, 49, 50, 23, 100, 75, 49, 0, 23, 24, 24,
                    23, 50, 24, 50, 51, 0, 24, 25, 51, 25, 24, 74, 49, 23, 52, 79, 53, 27, 53, 54, 80, 53, 79, 54, 53,
                    80, 53, 27, 26, 28, 54, 55, 81, 54, 80, 4, 28, 29, 54, 28, 27, 27, 28, 3, 0, 1, 22, 25, 26, 1, 0,
                    25, 1, 23, 0, 48, 3, 22, 2, 2, 27, 3, 1, 2, 22, 2, 1, 26, 22, 21, 0, 2, 26, 27, 28, 4, 3, 19, 20,
                    22, 22, 3, 4, 26, 52, 53, 0, 21, 47, 99, 100, 74, 100, 49, 74, 73, 74, 48, 99, 74, 73, 21, 46, 47,
                    47, 48, 0, 73, 47, 72, 48, 47, 73, 23, 48, 74, 72, 47, 46, 98, 72, 97, 98, 99, 73, 71, 96, 97, 71,
                    72, 46, 70, 96, 71, 71, 97, 72, 73, 72, 98, 71, 46, 45, 44, 45, 19, 20, 45, 46, 19, 45, 20, 45, 44,
                    70, 19, 22, 18, 22, 20, 21, 44, 18, 43, 19, 18, 44, 22, 17, 18, 43, 18, 17, 70, 69, 95, 70, 44, 69,
                    95, 69, 94, 70, 95, 96, 43, 42, 68, 42, 43, 17, 93, 94, 68, 94, 69, 68, 68, 42, 67, 68, 69, 43, 44,
                    43, 69, 17, 16, 42, 45, 70, 71, 20, 46, 21, 81, 55, 54, 29, 56, 30, 56, 29, 55, 29, 30, 5, 29, 5, 4,
                    57, 56, 83, 82, 56, 55, 83, 56, 82, 56, 57, 30, 55, 81, 82, 30, 57, 31, 5, 6, 22, 5, 30, 6, 22, 6,
                    7, 17, 22, 16, 8, 7, 32, 31, 7, 6, 31, 32, 7, 7, 8, 22, 30, 31, 6, 8, 9, 22, 31, 57, 32, 5, 22, 4,
                    57, 58, 32, 57, 83, 84, 57, 84, 58, 33, 32, 58, 84, 85, 59, 59, 85, 60, 84, 59, 58, 33, 58, 59, 10,
                    9, 34, 9, 8, 33, 34, 9, 33, 13, 14, 22, 35, 60, 61, 34, 33, 59, 34, 35, 10, 35, 34, 60, 60, 86, 61,
                    59, 60, 34, 85, 86, 60, 12, 13, 22, 33, 8, 32, 11, 10, 35, 22, 15, 16, 22, 14, 15, 40, 15, 14, 41,
                    16, 15, 38, 39, 13, 13, 39, 14, 11, 22, 10, 65, 39, 38, 10, 22, 9, 39, 40, 14, 92, 93, 67, 68, 67,
                    93, 67, 42, 41, 66, 67, 41, 40, 65, 66, 65, 40, 39, 66, 92, 67, 91, 92, 66, 66, 65, 91, 40, 66, 41,
                    41, 15, 40, 38, 13, 12, 16, 41, 42, 38, 11, 37, 11, 38, 12, 37, 11, 36, 38, 37, 64, 62, 36, 61, 36,
                    11, 35, 87, 61, 86, 37, 36, 63, 22, 11, 12, 87, 62, 61, 91, 64, 90, 91, 65, 64, 90, 64, 63, 62, 88,
                    89, 88, 62, 87, 63, 89, 90, 89, 63, 62, 63, 64, 37, 36, 62, 63, 64, 65, 38, 61, 36, 35, 29, 28, 55
            };
            eyeIndices = IntBuffer.wrap(index);
        }
        return eyeIndices;
    }

    /**
     * 获取脸部网格索引缓冲区。
     */
    public final IntBuffer getFaceIndices() {
        if (faceIndices == null) {
            // Indices run 0-202 over buildFaceMesh's layout; the first two triangles cover the
            // view corners 165-168.
            int[] index = {
                    165, 166, 167, 166, 167, 168, 106, 152, 107, 153, 107, 152, 152, 106, 119, 153,
                    154, 108, 109, 155, 110, 64, 34, 35, 109, 108, 154, 107, 108, 34, 107, 153, 108, 35, 34, 108, 107,
                    34, 106, 108, 109, 35, 154, 155, 109, 106, 34, 33, 120, 119, 0, 119, 106, 0, 120, 0, 1, 121, 1, 2,
                    1, 121, 120, 178, 2, 1, 121, 2, 122, 1, 0, 177, 52, 177, 33, 33, 177, 0, 0, 106, 33, 52, 33, 64,
                    179, 52, 169, 52, 178, 177, 53, 57, 52, 2, 178, 179, 53, 52, 64, 177, 178, 1, 34, 64, 33, 52, 57,
                    169, 110, 155, 156, 36, 35, 110, 110, 35, 109, 111, 156, 157, 111, 36, 110, 65, 36, 66, 36, 65, 35,
                    37, 66, 36, 72, 65, 66, 110, 156, 111, 65, 53, 64, 111, 158, 112, 158, 111, 157, 112, 38, 37, 111,
                    112, 37, 67, 37, 202, 67, 66, 37, 38, 202, 37, 67, 202, 78, 202, 79, 43, 37, 36, 111, 54, 66, 67,
                    74, 53, 72, 72, 53, 65, 56, 104, 54, 74, 72, 104, 74, 104, 73, 73, 57, 74, 73, 104, 56, 197, 73, 56,
                    104, 72, 54, 74, 57, 53, 67, 78, 54, 54, 72, 66, 78, 43, 44, 54, 78, 55, 78, 196, 55, 196, 78, 44,
                    80, 196, 45, 55, 197, 56, 43, 79, 44, 55, 56, 54, 43, 78, 202, 198, 57, 73, 112, 158, 159, 65, 64,
                    35, 55, 196, 197, 122, 3, 123, 122, 2, 3, 123, 4, 124, 4, 123, 3, 124, 4, 5, 3, 180, 4, 180, 179,
                    169, 178, 52, 179, 170, 169, 198, 180, 169, 170, 5, 180, 181, 5, 4, 180, 181, 180, 170, 124, 5, 125,
                    181, 172, 182, 180, 3, 179, 2, 179, 3, 6, 5, 181, 125, 6, 7, 6, 125, 5, 6, 181, 7, 125, 7, 126, 126,
                    8, 127, 128, 127, 9, 8, 126, 7, 8, 182, 9, 182, 8, 7, 10, 9, 183, 10, 128, 9, 130, 129, 11, 129,
                    128, 10, 11, 129, 10, 183, 9, 182, 9, 127, 8, 181, 182, 7, 171, 181, 170, 80, 82, 170, 80, 170, 198,
                    169, 57, 198, 172, 171, 82, 84, 183, 182, 85, 84, 172, 184, 183, 84, 182, 172, 84, 80, 198, 197, 10,
                    183, 11, 82, 80, 48, 170, 82, 171, 46, 48, 80, 48, 85, 172, 94, 95, 85, 95, 84, 85, 86, 85, 48, 94,
                    85, 86, 86, 48, 49, 172, 82, 48, 197, 196, 80, 184, 84, 95, 11, 184, 12, 11, 183, 184, 12, 184, 13,
                    12, 131, 130, 131, 13, 132, 13, 131, 12, 132, 13, 14, 184, 185, 13, 130, 11, 12, 15, 14, 185, 185,
                    14, 13, 185, 184, 95, 186, 15, 185, 133, 15, 134, 15, 133, 14, 134, 15, 16, 186, 185, 94, 14, 133,
                    132, 94, 185, 95, 93, 94, 86, 181, 171, 172, 73, 197, 198, 196, 44, 45, 39, 38, 113, 38, 112, 113,
                    38, 69, 68, 39, 69, 38, 59, 68, 69, 68, 79, 202, 114, 113, 160, 202, 38, 68, 39, 114, 40, 114, 39,
                    113, 40, 114, 115, 39, 40, 70, 75, 70, 60, 75, 69, 70, 71, 60, 70, 75, 60, 105, 60, 61, 62, 70, 69,
                    39, 113, 159, 160, 59, 69, 75, 79, 59, 58, 59, 79, 68, 200, 58, 63, 79, 58, 199, 81, 45, 199, 45,
                    44, 199, 200, 199, 58, 200, 81, 199, 58, 59, 63, 44, 79, 199, 60, 77, 105, 77, 60, 62, 77, 62, 76,
                    105, 77, 63, 76, 201, 200, 76, 63, 77, 201, 76, 62, 76, 200, 63, 62, 173, 201, 105, 63, 59, 59, 75,
                    105, 201, 174, 81, 71, 70, 40, 113, 112, 159, 161, 115, 114, 116, 115, 162, 40, 115, 116, 41, 71,
                    40, 40, 116, 41, 41, 116, 117, 71, 41, 42, 115, 161, 162, 60, 71, 61, 116, 163, 117, 118, 41, 117,
                    117, 163, 164, 32, 42, 118, 42, 41, 118, 164, 118, 117, 151, 118, 164, 116, 162, 163, 71, 42, 61,
                    61, 195, 194, 61, 42, 195, 30, 194, 31, 194, 193, 61, 193, 173, 61, 193, 194, 30, 29, 193, 30, 192,
                    173, 193, 194, 195, 31, 61, 173, 62, 32, 151, 150, 32, 195, 42, 32, 150, 31, 149, 148, 30, 149, 31,
                    150, 149, 30, 31, 32, 31, 195, 151, 32, 118, 174, 201, 173, 114, 160, 161, 30, 148, 29, 49, 46, 50,
                    49, 48, 46, 50, 46, 81, 49, 50, 88, 93, 88, 92, 93, 86, 88, 89, 92, 88, 186, 93, 92, 88, 50, 89, 88,
                    86, 49, 83, 176, 50, 83, 50, 81, 176, 89, 50, 90, 89, 176, 188, 91, 90, 90, 91, 89, 190, 90, 176,
                    92, 91, 187, 200, 201, 81, 89, 91, 92, 46, 45, 81, 90, 189, 188, 186, 187, 17, 186, 92, 187, 136,
                    17, 137, 186, 17, 16, 16, 136, 135, 136, 16, 17, 135, 134, 16, 17, 187, 18, 15, 186, 16, 188, 20,
                    19, 21, 20, 188, 138, 19, 139, 19, 18, 187, 18, 138, 137, 138, 18, 19, 18, 137, 17, 139, 19, 20, 19,
                    187, 188, 91, 188, 187, 21, 188, 189, 186, 94, 93, 191, 175, 174, 175, 176, 83, 174, 173, 192, 191,
                    174, 192, 190, 176, 191, 191, 176, 175, 27, 26, 191, 26, 25, 191, 191, 192, 27, 174, 83, 81, 28, 29,
                    147, 28, 27, 192, 147, 29, 148, 28, 147, 146, 27, 146, 145, 146, 27, 28, 27, 145, 26, 28, 192, 29,
                    83, 174, 175, 25, 26, 145, 189, 23, 22, 21, 189, 22, 23, 190, 24, 141, 21, 22, 20, 140, 139, 20, 21,
                    140, 141, 140, 21, 22, 23, 142, 190, 23, 189, 24, 25, 144, 25, 24, 190, 144, 25, 145, 24, 144, 143,
                    142, 141, 22, 23, 143, 142, 23, 24, 143, 190, 191, 25, 190, 189, 90, 29, 192, 193, 46, 80, 45
            };
            faceIndices = IntBuffer.wrap(index);
        }
        return faceIndices;
    }

    /**
     * 获取脸部贴图 UV 缓冲区。
     */
    public final FloatBuffer dimpleUvBuffer() {
        // Plain face UV for the highlight, shading, saihong and mole filters; case 15 remaps the
        // same resource separately into dimpleUv.
        if (dimpleUvBufferField == null) {
            String uvData = GlUtils2.loadShaderFromRaw(R.raw.st240_face_overlay_tex);
            List<PointF> pts = parsePoints(uvData);
            dimpleUvBufferField = FaceUtils.pointsToDefaultBuffer(pts, 1, 1);
        }
        return dimpleUvBufferField;
    }



    /**
     * 四个角落点
     */
    public final List<PointF> cornerPoints(float w, float h) {
        // The order (0,0), (w,0), (0,h), (w,h) is a zigzag rather than a ring; every index table
        // covers it with the triangles (0,1,2) and (1,2,3) counted from the first corner, so the
        // order must not change.
        ArrayList<PointF> pts = new ArrayList<>();
        pts.add(new PointF(0, 0));
        pts.add(new PointF(w, 0));
        pts.add(new PointF(0, h));
        pts.add(new PointF(w, h));
        return pts;
    }

    public List<EffectGroup> getEffectGroups() {
        // Fixed list of all fifteen groups; its order is the order in which getAllEffects
        // concatenates their filters.
        return Arrays.asList(shadingGroup, moleGroup, highlightGroup,
                rainbowGroup, dimpleGroup, lipsGroup, meitongGroup, eyelightGroup, eyelidGroup, eyemazingGroup, eyeshadowGroup,
                eyelinerGroup, eyelashGroup, eyebrowGroup, lookupGroup);
    }

    public List<OverlayFilter> getAllEffects() {
        // Returns a new list on each call, so changes to it leave the groups' lists untouched,
        // though the filters themselves are shared.
        ArrayList<OverlayFilter> effects = new ArrayList<>();
        for (EffectGroup g : getEffectGroups()) {
            effects.addAll(g.effects);
        }
        return effects;
    }

    public final float leftEyeConfidence() {
        // Mean of eight confidences; eye overlays map the range 0.5-0.75 of this mean to 0-1.
        int[] leftEye = {52, 53, 54, 55, 56, 57, 72, 73};
        float confidenceSum = 0;
        float confidenceCount = 0;
        for (int ld : leftEye) {
            confidenceSum += face.confidences[ld];
            confidenceCount++;
        }
        return confidenceSum / confidenceCount;
    }

    public final float rightEyeConfidence() {
        // Right-eye counterpart: mean of eight confidences.
        int[] rightEye = {58, 59, 60, 61, 62, 63, 75, 76};
        float confidenceSum = 0;
        float confidenceCount = 0;
        for (int ld : rightEye) {
            confidenceSum += face.confidences[ld];
            confidenceCount++;
        }
        return confidenceSum / confidenceCount;
    }

    /**
     * 内轮廓上下对应点的平均距离与宽度之比是否超过阈值；
     * 上次结果为 false 时阈值取 0.22，否则取 0.1。结果按 faceIndex 记录。
     */
    public final boolean isWideFace() {
        // Decided once per frame while wideFace is null. The metric is the mean of 15 gaps between
        // inner points 209-223 and their counterparts 239-225, divided by the larger of dist(232,
        // 200) and 0.8 × dist(182, 186).
        if (wideFace == null) {
            int[] idx0 = {209, 210, 211, 212, 213, 214, 215, 216, 217, 218, 219, 220, 221, 222, 223};
            int[] idx1 = {239, 238, 237, 236, 235, 234, 233, 232, 231, 230, 229, 228, 227, 226, 225};
            float wideFaceMetric = 0;
            for (int i = 0; i < idx0.length; i++) {
                wideFaceMetric += distance(landmarkPoints[idx0[i]], landmarkPoints[idx1[i]]);
            }
            wideFaceMetric /= idx0.length;
            float faceWidthLimit = distance(landmarkPoints[232], landmarkPoints[200]);
            faceWidthLimit = Math.max(faceWidthLimit, distance(landmarkPoints[182], landmarkPoints[186]) * 0.8f);
            Boolean wideFaceLimit = wideFaceByFace.get(faceIndex);
            // With no history, the looser 0.10 threshold applies. For example, a ratio of 0.15
            // stays true if the last result was true and stays false if it was false, which stops
            // the choice flickering around a single threshold.
            wideFaceLimit = wideFaceLimit != null ? wideFaceLimit : true;
            float ar = wideFaceMetric / faceWidthLimit;
            wideFace = ar > (wideFaceLimit ? 0.10f : 0.22f);
            // Stored for this faceIndex so the next decision uses it as history.
            wideFaceByFace.put(faceIndex, wideFace);
        }
        return wideFace;
    }

    /**
     * Recomputes one brow filter per call. Its vertices are the 4 view corners, 13 landmark
     * contour points and 17 outer points, in the same order as the texture layout from
     * buildEffects case 8; mode 0 is left, anything else right. The unwarped positions go to
     * secondTextureBuffer, while the vertex buffer moves the 13 contour points toward the
     * texture's own brow outline mapped onto the face, by warpIntensity.
     */
    public void applyEyebrowWarp(int mode, CosmeticEffectItem eyeConfig, EyebrowMakeupFilter eyebrowFilter, List<PointF> contour) {
        // 计算置信度
        float confidenceSum = 0;
        float confidenceCount = 0;
        int[] indices;
        // Confidence averages nine brow landmarks per side.
        if (mode == 0) indices = new int[]{33, 34, 35, 36, 37, 67, 66, 65, 64};
        else indices = new int[]{38, 39, 40, 41, 42, 71, 70, 69, 68};
        for (int ld : indices) {
            confidenceSum += face.confidences[ld];
            confidenceCount++;
        }
        float confidence = confidenceSum / confidenceCount;
        float eyeFactor = mode == 0 ? leftEyeFactor : rightEyeFactor;
        // Warp strength uses a wider smoothstep (0.05-0.45) than the alpha below (0.05-0.25).
        float intensity = smoothstep(0.05f, 0.45f, eyeFactor);

        // For example, config warpIntensity 0.8, warpScale 1 and an eye factor of 0.25 (smoothstep
        // 0.5) give 0.4.
        float warpIntensity = eyeConfig.warpIntensity * eyebrowFilter.warpScale * intensity;
        // 构建顶点列表
        ArrayList<PointF> vertices = new ArrayList<>();
        // Corners first, so the contour lands at 4-16 and the outer ring at 17-33, matching the
        // texture list.
        vertices.addAll(cornerPoints(this.viewSize.getWidth(), this.viewSize.getHeight()));
        int[] contourIndices;
        if (mode == 0) {
            contourIndices = new int[]{106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118};
        } else {
            // The right contour is read in mirrored order so its indices line up with the left
            // layout.
            contourIndices = new int[]{125, 124, 123, 122, 121, 120, 119, 131, 130, 129, 128, 127, 126};
        }
        ArrayList<PointF> contourPoints = new ArrayList<>();
        for (int i : contourIndices) {
            contourPoints.add(landmarkPoints[i]);
        }
        vertices.addAll(contourPoints);
        // 眉毛外围区域
        {

            // Same extrapolated ring as in buildEffects case 8, now built from face landmarks; the
            // order added below must stay index-for-index with that list.
            PointF pt0 = lerpPoint(contourPoints.get(1), contourPoints.get(12), -1.0f), pt1 = lerpPoint(contourPoints.get(1), contourPoints.get(12), 2.0f),
                   pt2 = lerpPoint(contourPoints.get(2), contourPoints.get(11), -1.0f), pt3 = lerpPoint(contourPoints.get(2), contourPoints.get(11), 2.0f),
                   pt4 = lerpPoint(contourPoints.get(3), contourPoints.get(10), -1.0f), pt5 = lerpPoint(contourPoints.get(3), contourPoints.get(10), 2.0f),
                   pt6 = lerpPoint(contourPoints.get(4), contourPoints.get(9), -1.0f), pt7 = lerpPoint(contourPoints.get(4), contourPoints.get(9), 2.0f),
                   pt8 = lerpPoint(contourPoints.get(5), contourPoints.get(8), -1.0f), pt9 = lerpPoint(contourPoints.get(5), contourPoints.get(8), 2.0f),
                   pta = lerpPoint(contourPoints.get(6), contourPoints.get(7), -1.0f), ptb = lerpPoint(contourPoints.get(6), contourPoints.get(7), 2.0f),
                   ptc = lerpPoint(contourPoints.get(5), contourPoints.get(6), 2.0f), ptd = lerpPoint(contourPoints.get(8), contourPoints.get(7), 2.0f);

            PointF outerStart = add(pt0, subtract(contourPoints.get(0), contourPoints.get(1)));
            PointF outerEnd = add(pt1, subtract(contourPoints.get(0), contourPoints.get(12)));


            // 计算眉头外侧的控制点：两端连线一半的垂直方向
            PointF pt00;
            if (mode == 0) {
                PointF c = contourPoints.get(0);
                PointF v0 = subtract(outerStart, outerEnd);
                v0 = new PointF(0.5f * v0.x, 0.5f * v0.y);
                v0 = add(c, new PointF(v0.y, -v0.x));
                pt00 = v0;
            }
            else {
                PointF c = contourPoints.get(0);
                PointF v0 = subtract(outerEnd, outerStart);
                v0 = new PointF(0.5f * v0.x, 0.5f * v0.y);
                v0 = add(c, new PointF(v0.y, -v0.x));
                pt00 = v0;
            }

            vertices.addAll(Arrays.asList(outerStart, pt0, pt2, pt4, pt6, pt8, pta, ptc, ptd, ptb, pt9, pt7, pt5, pt3, pt1, outerEnd, pt00));
        }

        // Unwarped positions, normalized to the view, become secondTextureBuffer.
        FloatBuffer eyeVertices = FaceUtils.pointsToDefaultBuffer(vertices, this.viewSize.getWidth(), this.viewSize.getHeight());

        ArrayList<PointF> warpedPoints;
        // With warpIntensity 0 or less the vertices are used as they are.
        if (warpIntensity > 0.0f) {
            // 贴图上眉毛轮廓点
            ArrayList<PointF> faceFrom = new ArrayList<>();
            // contour is the texture-side list from buildEffects, so entries 4-16 are the 13
            // parsed brow points in image pixels.
            for (int i = 4; i <= 16; i++) {
                faceFrom.add(contour.get(i));
            }

            // 贴图上的 3 个参考点
            PointF[] refP0 = new PointF[]{contour.get(4), contour.get(11), contour.get(10)};
            // 人脸上的对应点，第三个点按参考夹角重新计算
            PointF expStart = vertices.get(4);
            PointF expPivot = vertices.get(11);
            PointF expEnd = vertices.get(10);
            // The anchors are brow points 0, 7 and 6, both in the texture and on the face (vertex
            // indices 4, 11, 10). The face's third point is rebuilt from the face pivot-to-end
            // distance and the texture's angle added to the face pivot-to-start angle, so the
            // affine map keeps the texture's angle at the pivot.
            float refAngle = angleDelta(subtract(refP0[0], refP0[1]), subtract(refP0[2], refP0[1]));
            float expLength = distance(expPivot, expEnd);
            float expAngle = angleBetween(expPivot, expStart) + refAngle;
            float expX = (float) Helpers.cosScaleOffset(expAngle, expLength, expPivot.x);
            float expY = (float) Helpers.sinScaleOffset(expAngle, expLength, expPivot.y);
            PointF[] expP0 = new PointF[]{expStart, expPivot, new PointF(expX, expY)};

            // 构建仿射变换矩阵
            Point[] refCv = {new Point(refP0[0].x, refP0[0].y), new Point(refP0[1].x, refP0[1].y), new Point(refP0[2].x, refP0[2].y)};
            MatOfPoint2f refMat = new MatOfPoint2f(refCv);
            Point[] expCv = {new Point(expP0[0].x, expP0[0].y), new Point(expP0[1].x, expP0[1].y), new Point(expP0[2].x, expP0[2].y)};
            // getAffineTransform returns the 2×3 matrix that maps the three texture points onto
            // the three face points; its six entries are read out for the loop below.
            Mat faceTransform = Imgproc.getAffineTransform(refMat, new MatOfPoint2f(expCv));
            float tltran00 = (float) faceTransform.get(0, 0)[0];
            float tltran01 = (float) faceTransform.get(0, 1)[0];
            float tltran02 = (float) faceTransform.get(0, 2)[0];
            float tltran10 = (float) faceTransform.get(1, 0)[0];
            float tltran11 = (float) faceTransform.get(1, 1)[0];
            float tltran12 = (float) faceTransform.get(1, 2)[0];

            // 通过仿射变换把贴图轮廓点映射到人脸上
            ArrayList<PointF> faceTo = new ArrayList<>();
            for (PointF p : faceFrom) {
                float xtrans = p.x;
                float ytrans = p.y;
                // x' = m00·x + m01·y + m02 and y' = m10·x + m11·y + m12.
                faceTo.add(new PointF(tltran01 * ytrans + tltran00 * xtrans + tltran02, ytrans * tltran11 + xtrans * tltran10 + tltran12));
            }

            warpedPoints = new ArrayList<>(vertices);
            // Only vertices 4-16 move, each lerped toward its mapped texture point: at 0.4 a
            // vertex travels 40% of the way. The corners and outer ring keep their unwarped
            // positions.
            for (int i = 4, j = 0; i <= 16; i++, j++) {
                warpedPoints.set(i, lerpPoint(vertices.get(i), faceTo.get(j), warpIntensity));
            }
        } else {
            warpedPoints = vertices;
        }

        FloatBuffer[] result = new FloatBuffer[] {FaceUtils.pointsToDefaultBuffer(warpedPoints, this.viewSize.getWidth(), this.viewSize.getHeight()), eyeVertices};
        eyebrowFilter.vertexBuffer = result[0];
        eyebrowFilter.secondTextureBuffer = result[1];
        // Alpha = inverseLerp(0.35, 0.65, confidence) × smoothstep(0.05, 0.25, eyeFactor); for
        // example, 0.5 and 0.15 give 0.5 × 0.5 = 0.25.
        float intenity = smoothstep(0.05f, 0.25f, eyeFactor);
        eyebrowFilter.alpha = inverseLerp(0.35f, 0.65f, confidence) * intenity;
    }

    /**
     * Builds the left eye mesh the same way as buildLeftEyeVertices, then rotates one side of each
     * outer ring and caches the result in leftEyelashVertices; alpha is refreshed on every call.
     */
    public void applyLeftEyelashWarp(MakeupBlendFilter eyeLeft) {
        if (leftEyelashVertices == null) {
            ArrayList<PointF> contour = new ArrayList<>();
            for (int i = 132; i <= 153; i++) {
                contour.add(this.landmarkPoints[i]);
            }
            expandContour(contour, 0);
            contour.addAll(cornerPoints(this.viewSize.getWidth(), this.viewSize.getHeight()));
            // 绕眼角连线旋转外扩点，旋转角度由眼睛张开程度决定
            PointF start = contour.get(0);
            PointF end = contour.get(11);
            // The rotation axis runs through the eye corners, contour points 0 and 11, lifted to
            // 3D with z = 0.
            float[] c0 = vec3(start.x, start.y, 0.0f);
            float[] c1 = vec3(end.x, end.y, 0.0f);
            float d0 = distance(start, end);
            // The angle grows as the ratio of distanceToLine over points 5, 16 and 17 to the
            // corner distance shrinks: a ratio of 0.35 gives 0, a ratio of 0 gives 2.7925267 rad,
            // and 0.175 gives about 1.396 rad.
            float cornerDegree = lerp(0.0f, 2.7925267f, inverseLerp(0.35f, 0.0f, distanceToLine(contour.get(5), contour.get(16), contour.get(17)) / d0));
            float[] dAxis = normalizeVec3(subtractVec3(c1, c0));
            float a = dAxis[0], b = dAxis[1];
            double angle = cornerDegree;
            double ab = a * b;
            // dRot is a rotation by angle about the unit axis (a, b, 0) in Rodrigues form. Only x
            // and y are kept, so in the image a point's offset perpendicular to the corner line is
            // scaled by cos(angle): 10 px at 1.396 rad becomes about 1.7 px, and beyond π/2 the
            // point crosses to the other side of the line.
            float[] dRot = new float[9];
            dRot[0] = (float) Helpers.cosScaleOffset(angle, 1.0 - Math.pow(a, 2.0), Math.pow(a, 2.0));
            dRot[1] = (float) ((1.0 - Math.cos(angle)) * ab);
            dRot[2] = (float) (-b * Math.sin(angle));
            dRot[3] = (float) ((1.0 - Math.cos(angle)) * ab);
            dRot[4] = (float) Helpers.cosScaleOffset(angle, 1.0 - Math.pow(b, 2.0), Math.pow(b, 2.0));
            dRot[5] = (float) (Math.sin(angle) * a);
            dRot[6] = (float) (Math.sin(angle) * b);
            dRot[7] = (float) (Math.sin(angle) * -a);
            dRot[8] = (float) Math.cos(angle);
            // Positions 1-12 of each of the three outer rings (23-48, 49-74, 75-100), which is the
            // side running from corner 0 toward corner 13; the PointF objects are changed in
            // place.
            int[] mapFirst = {24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35,
                    50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61,
                    76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87};
            for (int i : mapFirst) {
                PointF p = contour.get(i);
                // Each point is shifted so c0 is the origin, rotated, and shifted back.
                float[] q = addVec3(GeometryUtils.multiplyMatrix(subtractVec3(vec3(p.x, p.y, 0.0f), c0), dRot, 3, 1, 3), c0);
                contour.get(i).x = q[0];
                contour.get(i).y = q[1];
            }

            // Cached, so the rotation angle is fixed by the eye shape at the time of the first
            // call.
            leftEyelashVertices = FaceUtils.pointsToDefaultBuffer(contour, this.viewSize.getWidth(), this.viewSize.getHeight());
        }
        eyeLeft.vertexBuffer = leftEyelashVertices;
        float f = smoothstep(0.05f, 0.25f, leftEyeFactor);
        eyeLeft.alpha = inverseLerp(0.5f, 0.75f, leftEyeConfidence()) * f;
    }

    /**
     * Same as the left version with the right contour in mirrored order; the axis runs from point
     * 11 to point 0 instead, which flips the sign of the out-of-plane part but leaves the in-image
     * result the same.
     */
    public void applyRightEyelashWarp(MakeupBlendFilter eyeRight) {
        if (rightEyelashVertices == null) {
            ArrayList<PointF> contour = new ArrayList<>();

            int[] rightEye = new int[]{165, 164, 163, 162, 161, 160, 159, 158, 157, 156, 155, 154, 175, 174, 173, 172, 171, 170, 169, 168, 167, 166};
            for (int i = 0; i <= 21; i++) {
                contour.add(this.landmarkPoints[rightEye[i]]);
            }
            expandContour(contour, 1);
            contour.addAll(cornerPoints(this.viewSize.getWidth(), this.viewSize.getHeight()));

            // 绕眼角连线旋转外扩点，旋转角度由眼睛张开程度决定
            PointF start = contour.get(0);
            PointF end = contour.get(11);
            float[] c0 = vec3(end.x, end.y, 0.0f);
            float[] c1 = vec3(start.x, start.y, 0.0f);
            float d0 = distance(start, end);
            // Same angle rule as the left eye, so 0.175 again gives about 1.396 rad.
            float cornerDegree = lerp(0.0f, 2.7925267f, inverseLerp(0.35f, 0.0f, distanceToLine(contour.get(5), contour.get(16), contour.get(17)) / d0));
            float[] dAxis = normalizeVec3(subtractVec3(c1, c0));
            float a = dAxis[0], b = dAxis[1];
            double angle = cornerDegree;
            double ab = a * b;
            float[] dRot = new float[9];
            dRot[0] = (float) Helpers.cosScaleOffset(angle, 1.0 - Math.pow(a, 2.0), Math.pow(a, 2.0));
            dRot[1] = (float) ((1.0 - Math.cos(angle)) * ab);
            dRot[2] = (float) (-b * Math.sin(angle));
            dRot[3] = (float) ((1.0 - Math.cos(angle)) * ab);
            dRot[4] = (float) Helpers.cosScaleOffset(angle, 1.0 - Math.pow(b, 2.0), Math.pow(b, 2.0));
            dRot[5] = (float) (Math.sin(angle) * a);
            dRot[6] = (float) (Math.sin(angle) * b);
            dRot[7] = (float) (Math.sin(angle) * -a);
            dRot[8] = (float) Math.cos(angle);
            int[] mapFirst = {24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35,
                    50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61,
                    76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87};
            for (int i : mapFirst) {
                PointF p = contour.get(i);
                float[] q = addVec3(GeometryUtils.multiplyMatrix(subtractVec3(vec3(p.x, p.y, 0.0f), c0), dRot, 3, 1, 3), c0);
                contour.get(i).x = q[0];
                contour.get(i).y = q[1];
            }

            rightEyelashVertices = FaceUtils.pointsToDefaultBuffer(contour, this.viewSize.getWidth(), this.viewSize.getHeight());
        }
        eyeRight.vertexBuffer = rightEyelashVertices;
        float f = smoothstep(0.05f, 0.25f, rightEyeFactor);
        // Alpha uses the right-eye factor and confidence with the same ranges as the eye overlays.
        eyeRight.alpha = inverseLerp(0.5f, 0.75f, rightEyeConfidence()) * f;
    }

}
