/*
 * Builds a face mesh and a soft intensity mask texture from 106 face landmarks and the frame size.
 * The constructor first measures how wide each side of the face is. It then extends the landmarks
 * with contour points and outward-pushed outline points, derives a padded, normalized face
 * rectangle, and sets up mask texture coordinates and triangle indices. The coordinates and
 * indices are static, so they are built once and shared. renderMask draws the mesh into a 128×128
 * target, blurs it in two separable passes and caches the result per instance; renderer must be
 * set before its first call.
 */
package beauty.filter.makeup.overlay.blend.face;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLES30;

import com.cherisher.beauty.camera.videocall.R;
import com.prilaren.utils.EncryptShaderUtil;

import app.camera.controller.RenderTargetPool;
import app.face.geom.FaceUtils;
import app.gl.filter.GaussianBlurFilter;
import app.geometry.GeometryUtils;
import app.render2.GlUtils2;
import e.c.p.l.texture.GLTexture;
import e.c.p.l.texture.TexturePool;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 脸部强度蒙版生成器
 */
public class FaceMaskGenerator {
    /**
     * These are filled by the first constructor that finds them null and are reused by every later
     * instance.
     */
    public static FloatBuffer sharedVertexBuffer;
    public static IntBuffer sharedIndexBuffer;
    public static float[] maskRect;

    public final PointF[] landmarks;
    public final int width;
    public final int height;
    public final float leftScale;
    public final float rightScale;
    public float[] faceRect;
    public final FloatBuffer vertexBuffer;
    public final FloatBuffer textureBuffer;
    public final IntBuffer indexBuffer;

    public GLTexture cachedMask;
    /**
     * This pool supplies the render targets for the unblurred and blurred mask and must be set
     * before renderMask.
     */
    public TexturePool renderer;

    public FaceMaskGenerator(PointF[] landmarks, int width, int height) {
        this.landmarks = landmarks;
        this.width = width;
        this.height = height;

        // Each side's width is the signed distance of point 46 from the line through points 0 and
        // 4, or through 28 and 32. Dividing by the larger puts the wider side at 1. For example,
        // lw 60 and rw 45 give leftScale 1 and rightScale 0.75.
        float lw = GeometryUtils.signedDistanceToLine(landmarks[46], landmarks[0], landmarks[4]);
        float rw = GeometryUtils.signedDistanceToLine(landmarks[46], landmarks[28], landmarks[32]);
        float w = Math.max(lw, rw);
        this.leftScale = GeometryUtils.clamp(lw / w, 0, 1);
        this.rightScale = GeometryUtils.clamp(rw / w, 0, 1);

        List<PointF> mainPoints = new ArrayList<PointF>();
        // Holds the first 106 landmarks as x, y pairs for the contour builder, so landmarks must
        // have at least 106 points.
        float[] arr = new float[106 * 2];
        for (int i = 0; i < 106; i++) {
            mainPoints.add(landmarks[i]);
            arr[i * 2] = landmarks[i].x;
            arr[i * 2 + 1] = landmarks[i].y;
        }
        // 轮廓点每 6 个值一组, 取前两个作为坐标
        float[] contour = FaceUtils.buildContourPoints(arr, 1, 1, 5, 1f, 1f, 0);
        for (int i = 0; i < contour.length; i += 6) {
            mainPoints.add(new PointF(contour[i], contour[i + 1]));
        }

        // The anchor is the midpoint of points 43 and 49. Interpolating at 1.25 from it toward a
        // point lands beyond that point, pushing the outline outward.
        PointF pointOfNose = GeometryUtils.lerpPoint(landmarks[43], landmarks[49], 0.5f);
        float scale = 1.25f;
        // Points 0 to 32 give 33 expanded outline points.
        for (int i = 0; i <= 32; i++) {
            mainPoints.add(GeometryUtils.lerpPoint(pointOfNose, landmarks[i], scale));
        }
        // This reads back the contour points at indices 106–118, so the contour must yield at
        // least 13 points. With exactly 13, the expanded points occupy 119–164 and the anchor
        // lands at 165, the layout the index table relies on.
        for (int i = 106; i <= 118; i++) {
            mainPoints.add(GeometryUtils.lerpPoint(pointOfNose, mainPoints.get(i), scale));
        }

        mainPoints.add(pointOfNose);
        vertexBuffer = FaceUtils.pointsToDefaultBuffer(mainPoints, width, height);

        // This is the bounding box of the 46 expanded outline points only, indices 119–164, in
        // pixels.
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = 0, maxY = 0;
        for (int i = 119; i <= 164; i++) {
            PointF p = mainPoints.get(i);
            minX = Math.min(minX, p.x);
            minY = Math.min(minY, p.y);
            maxX = Math.max(maxX, p.x);
            maxY = Math.max(maxY, p.y);
        }
        float faceW = maxX - minX;
        float faceH = maxY - minY;
        // Padding is 10% of the longer side on each edge. For example, a 200×300 box gets pd 30
        // and becomes 260×360. After rounding, x and width are divided by the frame width and y
        // and height by the frame height.
        float pd = Math.max(faceW, faceH) * 0.1f;
        faceRect = new float[]{minX - pd, minY - pd, faceW + pd * 2, faceH + pd * 2};
        GeometryUtils.roundAll(faceRect);
        faceRect[0] = faceRect[0] / width;
        faceRect[1] = faceRect[1] / height;
        faceRect[2] = faceRect[2] / width;
        faceRect[3] = faceRect[3] / height;

        // The template's texture points are read and parsed once for all instances. A read or
        // parse failure leaves an empty list instead of throwing.
        if (sharedVertexBuffer == null) {
            List<PointF> points;
            try {
                String data = EncryptShaderUtil.instance.getShaderStringFromRaw(R.raw.face_strength_mask_tex);
                points = parsePoints(data);
            } catch (Exception e) {
                points = new ArrayList<PointF>();
            }

            sharedVertexBuffer = FaceUtils.pointsToDefaultBuffer(points, 1, 1);
            minX = minY = Float.MAX_VALUE;
            maxX = maxY = 0;
            for (int i = 0; i < points.size(); i++) {
                PointF p = points.get(i);
                minX = Math.min(minX, p.x);
                minY = Math.min(minY, p.y);
                maxX = Math.max(maxX, p.x);
                maxY = Math.max(maxY, p.y);
            }
            // The template's bounding box in its own coordinates, as x, y, width, height.
            maskRect = new float[]{minX, minY, maxX - minX, maxY - minY};
        }

        // Template points serve as this mesh's texture coordinates and are paired by index, so the
        // template must list its points in the same order as the 166-point mesh.
        textureBuffer = sharedVertexBuffer;

        if (sharedIndexBuffer == null) {
            // There are 117 indices, forming 39 triangles. The highest index is 165, and 165 is
            // the shared center of many triangles.
            int[] indices = new int[]{
                    37, 52, 34, 52, 37, 78, 52, 121, 34, 121, 52, 123, 34, 121, 119, 78, 37, 38,
                    52, 165, 125, 165, 52, 78, 41, 159, 161, 159, 41, 38, 165, 78, 79, 79, 78, 38,
                    141, 165, 143, 165, 141, 139, 133, 165, 135, 165, 133, 131, 79, 61, 165, 61, 79, 38,
                    165, 61, 145, 165, 131, 129, 38, 157, 159, 157, 38, 37, 37, 34, 157, 41, 161, 163,
                    41, 163, 151, 61, 38, 41, 61, 41, 149, 34, 119, 153, 123, 52, 125, 125, 165, 127,
                    127, 165, 129, 135, 165, 137, 137, 165, 139, 143, 165, 145, 145, 61, 147, 147, 61, 149,
                    149, 41, 151, 157, 34, 155, 155, 34, 153
            };
            sharedIndexBuffer = IntBuffer.wrap(indices);
        }
        this.indexBuffer = sharedIndexBuffer;
    }

    /**
     * Reads "x,y" pairs separated by ";", taking the first two values of each piece and skipping
     * pieces without a comma. For example, "0.1,0.2;;0.3,0.4" gives two points. Any malformed
     * number discards everything and returns an empty list.
     */
    public static List<PointF> parsePoints(String encoded) {
        try {
            String[] bb = encoded.split(";");
            List<PointF> pp = new ArrayList<PointF>();
            for (String b : bb) {
                if (b.contains(",")) {
                    String[] cc = b.split(",");
                    pp.add(new PointF(Float.parseFloat(cc[0]), Float.parseFloat(cc[1])));
                }
            }
            return pp;
        } catch (Exception e) {
            return new ArrayList<PointF>();
        }
    }

    /**
     * A copy is returned so callers cannot change the stored rectangle.
     */
    public float[] getFaceRect() {
        return faceRect.clone();
    }

    public GLTexture renderMask() {
        if (cachedMask == null) {
            int o;
            float l;
            float r;
            // The narrower side decides the direction o and the bounds l and r, which come from
            // that side's scale alone. The else branch mirrors them as 1 minus the same terms.
            // Equal scales take the else branch.
            if (leftScale < rightScale) {
                o = 1;
                l = GeometryUtils.inverseLerp(0.2f, 0, leftScale) * 0.45f;
                r = GeometryUtils.inverseLerp(0.6f, 0, leftScale) * 0.7f;
            } else {
                o = -1;
                r = 1 - GeometryUtils.inverseLerp(0.2f, 0, rightScale) * 0.45f;
                l = 1 - GeometryUtils.inverseLerp(0.6f, 0, rightScale) * 0.7f;
            }

            // The mask is always 128×128, whatever the frame size. Its program is compiled here
            // and deleted right after the draw, once per instance because the result is cached.
            GLTexture tex = renderer.createTexture(128, 128);
            renderer.attachTexture(tex);
            int program = GlUtils2.createProgram(
                    GlUtils2.loadShaderFromRaw(R.raw.face_masker_vs),
                    GlUtils2.loadShaderFromRaw(R.raw.face_masker_fs));
            GLES30.glUseProgram(program);
            GLES20.glClearColor(0, 0, 0, 0);
            GLES20.glClear(GLES30.GL_COLOR_BUFFER_BIT);
            int themeHandle = GLES30.glGetUniformLocation(program, "faceRect");
            GLES20.glUniform4fv(themeHandle, 1, faceRect, 0);
            GLES20.glUniform4fv(GLES30.glGetUniformLocation(program, "maskRect"), 1, maskRect, 0);
            GLES20.glUniform1f(GLES30.glGetUniformLocation(program, "left"), l);
            GLES20.glUniform1f(GLES30.glGetUniformLocation(program, "right"), r);
            GLES20.glUniform1i(GLES30.glGetUniformLocation(program, "ori"), o);
            vertexBuffer.position(0);
            int posLoc = GLES30.glGetAttribLocation(program, "position");
            GLES30.glVertexAttribPointer(posLoc, 2, GLES30.GL_FLOAT, false, 0, vertexBuffer);
            GLES30.glEnableVertexAttribArray(posLoc);
            textureBuffer.position(0);
            int texCoordLoc = GLES30.glGetAttribLocation(program, "inputTextureCoordinate");
            GLES30.glVertexAttribPointer(texCoordLoc, 2, GLES30.GL_FLOAT, false, 0, textureBuffer);
            GLES30.glEnableVertexAttribArray(texCoordLoc);
            indexBuffer.position(0);
            GLES30.glDrawElements(GLES30.GL_TRIANGLES, indexBuffer.capacity(), GLES30.GL_UNSIGNED_INT, indexBuffer);
            GLES30.glDeleteProgram(program);
            renderer.unbindFramebuffer();

            int maskW = tex.width;
            int maskH = tex.height;
            GLTexture blurred = renderer.createTexture(maskW, maskH);
            GaussianBlurFilter blurFilter = new GaussianBlurFilter();
            float dx = 1f / maskW;
            float dy = 1f / maskH;

            // The blur is separable. A horizontal pass goes from tex into blurTemp, then a
            // vertical pass goes into blurred, each stepping one texel (1/128) with radius 5.
            GLTexture blurTemp = RenderTargetPool.getInstance().cloneTexture(tex);
            RenderTargetPool.getInstance().attachTexture(blurTemp);
            // Weights are recomputed only when the radius actually changes.
            if (blurFilter.blurRadius != 5) {
                blurFilter.blurRadius = 5;
                blurFilter.computeWeights();
            }
            blurFilter.setOneStep(dx > 0 ? dx : 1f / tex.width, 0);
            blurFilter.render(tex.textureId);
            RenderTargetPool.getInstance().unbindFramebuffer();

            RenderTargetPool.getInstance().attachTexture(blurred);
            blurFilter.setOneStep(0, dy > 0 ? dy : 1f / tex.height);
            blurFilter.render(blurTemp.textureId);
            // The temporary target, the unblurred tex and the blur filter are all released,
            // leaving blurred as the only texture kept.
            blurTemp.release();
            RenderTargetPool.getInstance().unbindFramebuffer();
            blurFilter.release();
            tex.release();
            cachedMask = blurred;
        }

        // Every call, including the first, adds a reference to the cached mask, so each caller
        // must release what it receives.
        cachedMask.retain();
        return cachedMask;
    }
}
