/*
 * Builds pixel-space contour points, a center, a scale and a padded bounding rectangle for each
 * eye from normalized eye points, then on request renders a soft one-channel mask for that eye
 * into a GL texture. The constructor does all the geometry up front. buildLeftMask and
 * buildRightMask read the contour points, bounds, scales and landmarks, and cache their texture in
 * leftMask or rightMask. Each mask is the 19-point contour polygon intersected with an eroded
 * polygon from eight landmark indices, then blurred, in a local frame whose origin is the bounds'
 * top-left corner.
 */
package app.makeup.iris;

import android.graphics.Bitmap;

import app.geometry.GeometryUtils;
import e.c.p.l.texture.GLTexture;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

// 双眼的区域
public class EyeRegion {
    /**
     * Normalized [0-1] face landmarks as interleaved x,y pairs; only the mask builders read them,
     * and they scale them by imageSize.
     */
    public final float[] landmarks;

    public final float[] imageSize;
    /**
     * Holds 20 pixel-space points per eye: entries 0-18 are the contour after the 1.2 lerp, and
     * entry 19 is the center.
     */
    public final float[][] leftEyePoints = new float[20][2];
    public final float[][] rightEyePoints = new float[20][2];

    /**
     * Is the same array object as leftEyePoints[19], not a copy, so changing one changes the
     * other.
     */
    public float[] leftEyeCenter;
    public float[] rightEyeCenter;

    public float leftEyeScale; // 中心到轮廓点的平均距离
    public float rightEyeScale;

    // 轮廓的包围矩形, [x, y, width, height]
    public float[] leftBounds;
    /**
     * Bounds are in pixels and were passed through offset with -16, -16; the masks take their
     * width and height from entries 2 and 3, truncated to int.
     */
    public float[] rightBounds;

    // 眼睛的mask纹理
    public GLTexture leftMask;
    /**
     * Stays null until the matching build method runs; whoever releases a mask must also set the
     * field back to null, or the builder will keep returning the released texture.
     */
    public GLTexture rightMask;

    /**
     * 传入图片landmarks. landmarks是[0-1]范围
     *
     * @param landmarks  人脸关键点
     * @param eyePoints  眼部点
     * @param imageSize [width, height]
     */
    public EyeRegion(float[] landmarks, float[] eyePoints, float[] imageSize) {
        this.landmarks = landmarks;

        // 注意: 要把源点乘以imageSize!
        for (int i = 0; i < 20; i++) {
            // eyePoints is read from index 1 onward: left point i uses elements 2i+1 and 2i+2, and
            // right point i uses 2(20+i)+1 and 2(20+i)+2. So i=0 reads elements 1,2 and 41,42, and
            // the array needs at least 81 elements.
            leftEyePoints[i][0] = eyePoints[2 * i + 1] * imageSize[0];
            leftEyePoints[i][1] = eyePoints[2 * i + 2] * imageSize[1];
            rightEyePoints[i][0] = eyePoints[2 * (20 + i) + 1] * imageSize[0];
            rightEyePoints[i][1] = eyePoints[2 * (20 + i) + 2] * imageSize[1];
        }

        // 轮廓点[0-18]相对点19插值, 系数1.2
        float[] center = leftEyePoints[19];
        // Only points 0-18 move; point 19 is the anchor, and center references that same array, so
        // it stays fixed during the loop.
        for (int i = 0; i <= 18; i++) {
            leftEyePoints[i][0] = GeometryUtils.lerp(center[0], leftEyePoints[i][0], 1.2f);
            leftEyePoints[i][1] = GeometryUtils.lerp(center[1], leftEyePoints[i][1], 1.2f);
        }

        center = rightEyePoints[19];
        for (int i = 0; i <= 18; i++) {
            rightEyePoints[i][0] = GeometryUtils.lerp(center[0], rightEyePoints[i][0], 1.2f);
            rightEyePoints[i][1] = GeometryUtils.lerp(center[1], rightEyePoints[i][1], 1.2f);
        }

        this.imageSize = imageSize;

        this.leftEyeCenter = leftEyePoints[19];
        this.rightEyeCenter = rightEyePoints[19];

        float leftESum = 0;
        float rightESum = 0;
        // 计算虹膜大小
        // 点19到点[0-18]的平均距离
        for (int i = 0; i < 19; i++) {
            // The scale is the mean of 19 distance2 values from the center to each adjusted
            // contour point, so it reflects the 1.2 lerp above.
            leftESum += GeometryUtils.distance2(leftEyeCenter, leftEyePoints[i]);
            rightESum += GeometryUtils.distance2(rightEyeCenter, rightEyePoints[i]);
        }
        leftEyeScale = leftESum / 19;
        rightEyeScale = rightESum / 19;

        float[] squareBounds = new float[4];

        // 计算包围矩形 + 取整数 + 偏移
        final int margin = 16;

        // The box covers all 20 points including the center, is rounded, and is then passed to
        // offset with -16, -16; the returned array becomes the eye's bounds.
        computeBounds(leftEyePoints, squareBounds);
        GeometryUtils.roundAll(squareBounds);
        leftBounds = GeometryUtils.offset(squareBounds, -margin, -margin);

        computeBounds(rightEyePoints, squareBounds);
        GeometryUtils.roundAll(squareBounds);
        rightBounds = GeometryUtils.offset(squareBounds, -margin, -margin);

        int[] leftIndices = {52, 53, 72, 54, 55, 56, 73, 57};

        int[] rightIndices = {58, 59, 75, 60, 61, 62, 76, 63};

        computeIndexBounds(this.landmarks, leftIndices, squareBounds);
        squareBounds[0] *= imageSize[0];
        squareBounds[1] *= imageSize[1];
        squareBounds[2] *= imageSize[0];
        squareBounds[3] *= imageSize[1];
        GeometryUtils.roundAll(squareBounds);
        GeometryUtils.offset(squareBounds, -margin, -margin);

        computeIndexBounds(this.landmarks, rightIndices, squareBounds);
        squareBounds[0] *= imageSize[0];
        squareBounds[1] *= imageSize[1];
        squareBounds[2] *= imageSize[0];
        squareBounds[3] *= imageSize[1];
        GeometryUtils.roundAll(squareBounds);
        GeometryUtils.offset(squareBounds, -margin, -margin);
    }

    /**
     * Writes [minX, minY, maxX-minX, maxY-minY] over all given points; points must be non-empty
     * and bounds at least 4 long. Example: points (10,5) and (30,25) give [10,5,20,20].
     */
    public final void computeBounds(float[][] points, float[] bounds) {
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE;
        float maxX = Float.MIN_VALUE, maxY = Float.MIN_VALUE;
        for (float[] point : points) {
            if (point[0] < minX) minX = point[0];
            if (point[0] > maxX) maxX = point[0];
            if (point[1] < minY) minY = point[1];
            if (point[1] > maxY) maxY = point[1];
        }
        bounds[0] = minX;
        bounds[1] = minY;
        bounds[2] = maxX - minX;
        bounds[3] = maxY - minY;
    }

    /**
     * Computes the same box as computeBounds, but over the landmark pairs at 2*index and
     * 2*index+1, in whatever units landmarks uses (normalized here).
     */
    public final void computeIndexBounds(float[] landmarks, int[] indices, float[] bounds) {
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE;
        float maxX = Float.MIN_VALUE, maxY = Float.MIN_VALUE;
        for (int index : indices) {
            float x = landmarks[index * 2];
            float y = landmarks[index * 2 + 1];
            if (x < minX) minX = x;
            if (x > maxX) maxX = x;
            if (y < minY) minY = y;
            if (y > maxY) maxY = y;
        }
        bounds[0] = minX;
        bounds[1] = minY;
        bounds[2] = maxX - minX;
        bounds[3] = maxY - minY;
    }

    /**
     * Returns the cached mask if one exists; otherwise it builds the mask once from leftBounds,
     * leftEyePoints, landmarks and leftEyeScale and stores it in leftMask.
     */
    public GLTexture buildLeftMask() {
        if (leftMask != null) {
            return leftMask;
        }
        float[] eyeBounds = this.leftBounds;

        float minX = eyeBounds[0];
        float minY = eyeBounds[1];
        // Width and height are truncated to int, and Mat.zeros takes rows (height) first.
        int maskWidth = (int) eyeBounds[2];
        int maskHeight = (int) eyeBounds[3];

        // 构建moodMask
        Mat moodMask = Mat.zeros(maskHeight, maskWidth, CvType.CV_8UC1);
        // Contour points are shifted by the bounds' top-left so they land inside the mask, and are
        // filled with 255 using anti-aliased edges.
        MatOfPoint pList = buildEyePolygon(leftEyePoints, minX, minY);
        Imgproc.fillConvexPoly(moodMask, pList, Scalar.all(255), Imgproc.LINE_AA);

        // 构建cleaningMask
        Mat cleaningMask = Mat.zeros(maskHeight, maskWidth, CvType.CV_8UC1);
        int[] indices = {52, 53, 72, 54, 55, 56, 73, 57};
        // Landmarks are normalized, so buildIndexPolygon scales them by image width and height
        // before subtracting minX and minY, which puts them in the contour's frame.
        MatOfPoint cleanMaskPList = buildIndexPolygon(landmarks, indices, minX, minY, imageSize[0], imageSize[1]);
        Imgproc.fillConvexPoly(cleaningMask, cleanMaskPList, Scalar.all(255), Imgproc.LINE_AA);

        // 缩小CleanMask
        int cleaningMaskSizeErode = Math.round(leftEyeScale * 0.2f);
        if (cleaningMaskSizeErode > 0) {
            Mat kernel = Imgproc.getStructuringElement(Imgproc.MORPH_RECT,
                    new Size(cleaningMaskSizeErode, cleaningMaskSizeErode));
            Imgproc.erode(cleaningMask, cleaningMask, kernel);
            kernel.release();
        }

        // 裁剪CleanMask
        Core.bitwise_and(moodMask, cleaningMask, moodMask);
        pList.release();
        cleanMaskPList.release();
        cleaningMask.release();

        // The blur kernel is always odd, as GaussianBlur needs: scale 30 gives size 6, kernel 13
        // and sigma 3, while size 0 gives a 1x1 kernel that leaves the mask unchanged.
        int moodMaskBlurSize = Math.round(leftEyeScale * 0.20f);
        int moodMaskBlurKernel = (2 * moodMaskBlurSize + 1);
        Imgproc.GaussianBlur(moodMask, moodMask, new Size(moodMaskBlurKernel, moodMaskBlurKernel), moodMaskBlurSize / 2.0);

        Bitmap moodBitmap = Bitmap.createBitmap(maskWidth, maskHeight, Bitmap.Config.ARGB_8888);
        // matToBitmap expands the one-channel mask to RGBA. The bitmap is recycled right after the
        // texture is built from it, and the Mats are released because OpenCV holds their memory
        // natively.
        Utils.matToBitmap(moodMask, moodBitmap);
        moodMask.release();

        GLTexture texture = new GLTexture(moodBitmap);
        moodBitmap.recycle();
        leftMask = texture;
        return leftMask;
    }

    /**
     * Mirrors buildLeftMask using the right-eye points, bounds, scale and landmark indices; a
     * change to one should be made to both.
     */
    public GLTexture buildRightMask() {
        if (rightMask != null) {
            return rightMask;
        }
        float[] eyeBounds = this.rightBounds;
        float minX = eyeBounds[0];
        float minY = eyeBounds[1];
        int maskWidth = (int) eyeBounds[2];
        int maskHeight = (int) eyeBounds[3];

        // 构建moodMask
        Mat moodMask = Mat.zeros(maskHeight, maskWidth, CvType.CV_8UC1);
        MatOfPoint pList = buildEyePolygon(rightEyePoints, minX, minY);
        Imgproc.fillConvexPoly(moodMask, pList, Scalar.all(255), Imgproc.LINE_AA);

        // 构建cleaningMask
        Mat cleaningMask = Mat.zeros(maskHeight, maskWidth, CvType.CV_8UC1);
        int[] indices = {58, 59, 75, 60, 61, 62, 76, 63};

        // landmarks需要考虑到imageSize
        MatOfPoint cleanMaskPList = buildIndexPolygon(landmarks, indices, minX, minY, imageSize[0], imageSize[1]);
        Imgproc.fillConvexPoly(cleaningMask, cleanMaskPList, Scalar.all(255), Imgproc.LINE_AA);

        // 缩小CleanMask
        int cleaningMaskSizeErode = Math.round(rightEyeScale * 0.2f);
        if (cleaningMaskSizeErode > 0) {
            Mat kernel = Imgproc.getStructuringElement(Imgproc.MORPH_RECT,
                    new Size(cleaningMaskSizeErode, cleaningMaskSizeErode));
            Imgproc.erode(cleaningMask, cleaningMask, kernel);
            kernel.release();
        }

        // 裁剪CleanMask
        Core.bitwise_and(moodMask, cleaningMask, moodMask);
        pList.release();
        cleanMaskPList.release();
        cleaningMask.release();

        int moodMaskBlurSize = Math.round(rightEyeScale * 0.20f);
        int moodMaskBlurKernel = (2 * moodMaskBlurSize + 1);
        Imgproc.GaussianBlur(moodMask, moodMask, new Size(moodMaskBlurKernel, moodMaskBlurKernel), moodMaskBlurSize / 2.0);

        Bitmap moodBitmap = Bitmap.createBitmap(maskWidth, maskHeight, Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(moodMask, moodBitmap);
        moodMask.release();

        GLTexture texture = new GLTexture(moodBitmap);
        moodBitmap.recycle();
        rightMask = texture;
        return rightMask;
    }

    /**
     * Polygon vertex i comes from landmark indices[i], scaled by width and height and shifted by
     * -minX and -minY; vertex order follows the indices array.
     */
    public final MatOfPoint buildIndexPolygon(float[] landmarks, int[] indices, float minX, float minY, float width, float height) {
        Point[] pList = new Point[indices.length];
        for (int i = 0; i < indices.length; i++) {
            // 注意: landmarks和imageSize有关联
            float x = landmarks[indices[i] * 2] * width - minX;
            float y = landmarks[indices[i] * 2 + 1] * height - minY;
            pList[i] = new Point(x, y);
        }
        return new MatOfPoint(pList);
    }

    /**
     * Uses only contour points 0-18, in array order; the center at index 19 is left out.
     */
    public final MatOfPoint buildEyePolygon(float[][] eyePoints, float minX, float minY) {
        Point[] pList = new Point[19];
        for (int i = 0; i < 19; i++) {
            pList[i] = new Point(eyePoints[i][0] - minX, eyePoints[i][1] - minY);
        }
        return new MatOfPoint(pList);
    }
}
