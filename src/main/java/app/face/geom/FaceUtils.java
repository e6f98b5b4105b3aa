/*
 * Static helpers for a face-effects camera pipeline: PointF vector math, OpenCV head-pose
 * estimation from face landmarks, packing of points into GL coordinate buffers, GLSL blend-mode
 * source text, a face contour arc, RGBA-to-YUV writes into an android.media.Image, and small app
 * utilities for locale, strings, click debouncing, packages, toasts and intents. estimateHeadPose
 * turns landmark pairs into a 4x4 column-major pose matrix and keeps the camera Mats in the
 * FilterBuffers it returns. projectFacePoints reads those Mats back, so it needs a FilterBuffers
 * from a successful estimate. The PointF helpers build new points rather than changing their
 * arguments. Shared mutable state lives in public static fields: the latest face data stored by
 * setFaceData, the last accepted click time used by shouldAllowClick, and an activity stack
 * scanned by getTopActivity.
 */
package app.face.geom;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.Image;
import android.net.Uri;
import android.widget.Toast;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilaren.whatsappbeautycam.entity.detect.PTFaceArr;
import com.prilaren.whatsappbeautycam.viewmodel.event.ShowToastEvent;

import app.AppContext;
import app.filter.buffers.FilterBuffers;
import app.geometry.GeometryUtils;
import app.media.util.ThreadUtils;
import app.media.util.ToastTask;
import app.util.misc.Helpers;

import java.lang.ref.SoftReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.opencv.calib3d.Calib3d;
import org.opencv.core.Mat;
import org.opencv.core.MatOfDouble;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.MatOfPoint3f;
import org.opencv.core.Point;
import org.opencv.core.Point3;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class FaceUtils {
    /**
     * Assigned together with oldFaceData by setFaceData; being static, each call replaces what
     * every reader sees.
     */
    public static PTFaceArr faceInfo;
    public static float[] oldFaceData;
    public static Toast toast;
    /**
     * Millisecond time of the last click that shouldAllowClick accepted; it starts at 0, so the
     * first check passes on any real clock.
     */
    public static long lastClickTime;
    /**
     * Scanned from the end by getTopActivity, which skips null entries, cleared soft references
     * and finishing or destroyed activities.
     */
    public static List<SoftReference<Activity>> activityStack;
    public static Context appContext;
    public static Context hostContext;

    /**
     * Narrows the double coordinates of the OpenCV point to float, so very large or very precise
     * values lose precision.
     */
    public static PointF toPointF(Point point) {
        return new PointF((float) point.x, (float) point.y);
    }

    public static Point toOpenCvPoint(PointF pointF) {
        return new Point(pointF.x, pointF.y);
    }

    /**
     * Euclidean distance; swapping the arguments gives the same value, as does distance.
     */
    public static float distanceBetween(PointF point, PointF point2) {
        float dx = point2.x - point.x;
        float dy = point2.y - point.y;
        return (float) Math.sqrt(dy * dy + dx * dx);
    }

    /**
     * Distance of pointF from the line through pointF2 and pointF3, with a sign from the cross
     * product (pointF3 - pointF2) x (pointF - pointF2). The result is negative when that cross
     * product is positive. Example: line (0,0)-(2,0) and point (0,1) give cross 2 and result -1;
     * point (0,-1) gives +1; a point on the line gives 0.
     */
    public static float signedDistanceToLine(PointF pointF, PointF pointF2, PointF pointF3) {
        float distanceToLine = distanceToLine(pointF, pointF2, pointF3);
        float x = pointF3.x;
        float x1 = pointF2.x;
        float y = pointF.y;
        float y1 = pointF2.y;
        float f = pointF3.y - y1;
        float cross = (y - y1) * (x - x1) - (pointF.x - x1) * f;
        return distanceToLine * -(cross > 0.0f ? 1 : cross < 0.0f ? -1 : 0);
    }

    /**
     * Twice the area of the triangle (pointF, pointF2, pointF3) divided by the length of
     * pointF2-pointF3, which is the distance from pointF to the line through the other two.
     * Example: (0,1) against (0,0)-(2,0) gives 2 / 2 = 1. If pointF2 equals pointF3 the divisor is
     * zero, so the result is Infinity, or NaN when the area is also zero.
     */
    public static float distanceToLine(PointF pointF, PointF pointF2, PointF pointF3) {
        float x = pointF2.x;
        float x1 = pointF.x;
        float y = pointF3.y;
        float y1 = pointF.y;
        float f = pointF3.x - x1;
        double cross = Math.abs((y - y1) * (x - x1) - (pointF2.y - y1) * f);
        double pow = Math.pow(pointF2.x - pointF3.x, 2.0);
        return (float) (cross / Math.sqrt(Math.pow(pointF2.y - pointF3.y, 2.0) + pow));
    }

    /**
     * Where f3 lies between f and f2 as a fraction, clamped to [0,1]. Example: f=10, f2=20, f3=15
     * gives 0.5, and f3=25 gives 1. With f equal to f2 the division gives an infinity that clamps
     * to 0 or 1, or NaN when f3 also equals f, and clamp2 passes NaN through.
     */
    public static float inverseLerpClamped(float f, float f2, float f3) {
        return clamp2((f3 - f) / (f2 - f), 0.0f, 1.0f);
    }

    public static PointF subtractPoints(PointF pointF, PointF pointF2) {
        PointF pointF3 = new PointF();
        pointF3.x = pointF.x - pointF2.x;
        pointF3.y = pointF.y - pointF2.y;
        return pointF3;
    }

    public static PointF addPoints(PointF pointF, PointF pointF2) {
        PointF pointF3 = new PointF();
        pointF3.x = pointF.x + pointF2.x;
        pointF3.y = pointF.y + pointF2.y;
        return pointF3;
    }

    public static PointF scalePoint(PointF pointF, float f) {
        PointF pointF2 = new PointF();
        pointF2.x = pointF.x * f;
        pointF2.y = pointF.y * f;
        return pointF2;
    }

    /**
     * Angle in radians from the direction of pointF to the direction of pointF2, measured as
     * increasing atan2. Negative differences get 2π added, so the result lies in [0, 2π). Example:
     * (1,0) to (0,-1) gives -π/2 + 2π = 3π/2.
     */
    public static float angleDiff(PointF pointF, PointF pointF2) {
        float atan2 = (float) Math.atan2(pointF.y, pointF.x);
        float atan22 = ((float) Math.atan2(pointF2.y, pointF2.x)) - atan2;
        if (atan22 < 0.0f) {
            atan22 = (float) (((double) atan22) + 6.283185307179586d);
        }
        return atan22;
    }

    /**
     * Returns a copy of pointF when the two points coincide, which avoids dividing by zero.
     * Otherwise it passes f divided by their distance as the fraction to lerpPoint. Example:
     * points 10 apart with f=4 give fraction 0.4.
     */
    public static PointF setVectorLength(PointF pointF, PointF pointF2, float f) {
        float distance = distance(pointF, pointF2);
        if (distance == 0.0f) {
            return new PointF(pointF.x, pointF.y);
        }
        return lerpPoint(pointF, pointF2, f / distance);
    }

    public static float distance(PointF pointF, PointF pointF2) {
        float dx = pointF.x - pointF2.x;
        float dy = pointF.y - pointF2.y;
        return (float) Math.sqrt(dy * dy + dx * dx);
    }

    /**
     * Each coordinate comes from Helpers.scaleOffsetLinear given the end coordinate, the start
     * coordinate, the fraction f and the start coordinate again.
     */
    public static PointF lerpPoint(PointF pointF, PointF pointF2, float f) {
        PointF pointF3 = new PointF();
        float x = pointF.x;
        pointF3.x = Helpers.scaleOffsetLinear(pointF2.x, x, f, x);
        float y = pointF.y;
        pointF3.y = Helpers.scaleOffsetLinear(pointF2.y, y, f, y);
        return pointF3;
    }

    // Moves the point by the given length perpendicular to the direction from start to end.
    public static PointF offsetPerpendicular(PointF pointF, PointF start, PointF end, float length) {
        PointF result = new PointF();
        float angle = (float) Math.atan2(end.y - start.y, end.x - start.x);
        float x = pointF.x;
        double d = angle;
        // Adds length*(sinθ, -cosθ) to the point. Example: start (0,0), end (1,0) give θ=0, so
        // point (5,5) with length 2 becomes (5,3).
        result.x = (float) Math.sin(d) * length + x;
        result.y = pointF.y - length * (float) Math.cos(d);
        return result;
    }

    // Moves the point by the given length perpendicular to the direction from start to end, on the opposite side.
    public static PointF offsetPerpendicularOpposite(PointF pointF, PointF start, PointF end, float length) {
        PointF result = new PointF();
        float angle = (float) Math.atan2(end.y - start.y, end.x - start.x);
        float x = pointF.x;
        double d = angle;
        // Adds length*(-sinθ, cosθ), the mirror of offsetPerpendicular; with the same example,
        // (5,5) becomes (5,7).
        result.x = x - (float) Math.sin(d) * length;
        float y = pointF.y;
        result.y = length * (float) Math.cos(d) + y;
        return result;
    }

    public static PointF polarOffset(PointF pointF, float angle, float length) {
        PointF result = new PointF();
        double x = pointF.x;
        double lengthValue = length;
        double angleValue;
        double angleValue2 = angleValue = angle;
        result.x = (float) Helpers.cosScaleOffset(angleValue, lengthValue, x);
        result.y = (float) Helpers.sinScaleOffset(angleValue2, lengthValue, pointF.y);
        return result;
    }

    /**
     * Rotation about the origin by f radians using the standard 2x2 rotation. Example: (1,0)
     * rotated by π/2 gives about (0,1).
     */
    public static PointF rotatePoint(PointF pointF, float f) {
        return new PointF((pointF.x * ((float) Math.cos(f))) - (pointF.y * ((float) Math.sin(f))), (pointF.x * ((float) Math.sin(f))) + (pointF.y * ((float) Math.cos(f))));
    }

    /**
     * Works on the offset from the pivot pointF2 in double precision. The new x starts from
     * cos(f)*dx and the new y from sin(f)*dx; each is finished by a Helpers call with the y
     * offset, and the pivot coordinates are added back at the end.
     */
    public static PointF rotatePointAround(PointF pointF, PointF pointF2, float f) {
        double dx = pointF.x - pointF2.x;
        double d = f;
        double cos = Math.cos(d) * dx;
        double rotatedX = Helpers.sinSubtract(d, pointF.y - pointF2.y, cos);
        float x = pointF2.x;
        double dx2 = pointF.x - x;
        double sin = Math.sin(d) * dx2;
        float rotatedY = (float) (Helpers.cosScaleOffset(d, pointF.y - pointF2.y, sin) + pointF2.y);
        return new PointF((float) (rotatedX + x), rotatedY);
    }


    /**
     * Divides both coordinates by the value Helpers.sqrtPowSum derives from y and x squared.
     * bisectDirection screens out zero vectors before calling this, so that path never divides by
     * a zero-length value.
     */
    public static PointF invertPoint(PointF pointF) {
        double pow = Math.pow(pointF.x, 2.0);
        double sqrtPowSum = Helpers.sqrtPowSum(pointF.y, 2.0d, pow);
        return new PointF((float) (pointF.x / sqrtPowSum), (float) (pointF.y / sqrtPowSum));
    }

    /**
     * Lower bound first, then upper, so when f2 > f3 the result is always f3.
     */
    public static float clamp2(float f, float f2, float f3) {
        return Math.min(Math.max(f, f2), f3);
    }

    /**
     * The right and bottom limits are x+width and y+height themselves, so a point can land one
     * unit past the last pixel column or row of the Rect.
     */
    public static PointF clampToRect(PointF pointF, Rect rect) {
        float min = Math.min(Math.max(pointF.x, rect.x), rect.x + rect.width);
        float min2 = Math.min(Math.max(pointF.y, rect.y), rect.y + rect.height);
        return new PointF(min, min2);
    }

    /**
     * Landmark i is stored as the pair at indices 2i and 2i+1 and scaled by width i2 and height
     * i3. Example: landmark 52 reads fArr[104] and fArr[105]; an x of 0.5 with width 720 gives
     * 360.
     */
    public static Point toPixelPoint(float[] fArr, int i, int i2, int i3) {
        int i4 = i * 2;
        return new Point(fArr[i4] * i2, fArr[i4 + 1] * i3);
    }

    // Solves the head pose from nine face landmarks against a fixed 3D face model.
    public static FilterBuffers estimateHeadPose(float[] fArr, int i, int i2) {
        // The nine image points pair with the nine model points below by position, so changing or
        // reordering one list requires the same change in the other.
        MatOfPoint2f matOfPoint2f = new MatOfPoint2f(new Point[]{toPixelPoint(fArr, 52, i, i2), toPixelPoint(fArr, 55, i, i2), toPixelPoint(fArr, 43, i, i2), toPixelPoint(fArr, 58, i, i2), toPixelPoint(fArr, 61, i, i2), toPixelPoint(fArr, 46, i, i2), toPixelPoint(fArr, 84, i, i2), toPixelPoint(fArr, 90, i, i2), toPixelPoint(fArr, 16, i, i2)});
        FilterBuffers filterBuffers = new FilterBuffers();
        try {
            MatOfPoint3f matOfPoint3f = new MatOfPoint3f(new Point3[]{new Point3(-4.739d, -3.831d, -8.575d), new Point3(-1.8d, -3.511d, -8.727d), new Point3(0.0d, -4.201d, -10.468d), new Point3(1.97d, -3.532d, -8.647d), new Point3(4.783d, -3.879d, -8.499d), new Point3(0.0d, -0.406d, -12.325d), new Point3(-2.445d, 2.953d, -9.064d), new Point3(2.602d, 3.098d, -9.034d), new Point3(0.0d, 6.537d, -9.241d)});
            double d = i;
            // Both focal lengths come from the image width alone, divided by this constant.
            // Example: width 720 gives a focal length of about 1522.9 pixels.
            double focal = d / 0.47278d;
            // 3x3 camera matrix with the principal point at the image centre. Example: a 720x1280
            // image gives cx = 360 and cy = 640.
            Mat reshape = new MatOfDouble(focal, 0.0d, d * 0.5d, 0.0d, focal, i2 * 0.5d, 0.0d, 0.0d, 1.0d).reshape(0, 3);
            // Four zero distortion coefficients, so both solvePnP and projectPoints treat the
            // image as undistorted.
            MatOfDouble reshape2 = new MatOfDouble(0.0d, 0.0d, 0.0d, 0.0d);
            reshape2.reshape(0, 4);
            // Starting rotation vector and translation. The first solve ignores them because it
            // passes useExtrinsicGuess=false and overwrites both in place.
            Mat reshape3 = new MatOfDouble(0.0d, 0.0d, 1.0d).reshape(0, 3);
            Mat reshape4 = new MatOfDouble(0.0d, 0.0d, 60.0d).reshape(0, 3);
            Calib3d.solvePnP(matOfPoint3f, matOfPoint2f, reshape, reshape2, reshape3, reshape4, false, 8);
            // The second solve passes useExtrinsicGuess=true with the iterative method, so it
            // refines the rotation and translation the first solve left in reshape3 and reshape4.
            Calib3d.solvePnP(matOfPoint3f, matOfPoint2f, reshape, reshape2, reshape3, reshape4, true, 0);
            float[] fArr2 = {(float) reshape4.get(0, 0)[0], (float) reshape4.get(1, 0)[0], (float) reshape4.get(2, 0)[0]};
            Mat mat = new Mat();
            // Rodrigues turns the rotation vector into a 3x3 rotation matrix, read element by
            // element below.
            Calib3d.Rodrigues(reshape3, mat);
            // Lays the pose out column-major with translation in elements 12 to 14. The y and z
            // rows of the rotation and the y and z of the translation are negated, which flips
            // those two axes, the usual change from OpenCV camera axes to OpenGL ones.
            float[] fArr3 = new float[16];
            fArr3[0] = (float) mat.get(0, 0)[0];
            fArr3[1] = (float) (-mat.get(1, 0)[0]);
            fArr3[2] = (float) (-mat.get(2, 0)[0]);
            fArr3[3] = 0.0f;
            fArr3[4] = (float) mat.get(0, 1)[0];
            fArr3[5] = (float) (-mat.get(1, 1)[0]);
            fArr3[6] = (float) (-mat.get(2, 1)[0]);
            fArr3[7] = 0.0f;
            fArr3[8] = (float) mat.get(0, 2)[0];
            fArr3[9] = (float) (-mat.get(1, 2)[0]);
            fArr3[10] = (float) (-mat.get(2, 2)[0]);
            fArr3[11] = 0.0f;
            fArr3[12] = fArr2[0];
            fArr3[13] = -fArr2[1];
            fArr3[14] = -fArr2[2];
            fArr3[15] = 1.0f;
            // projectFacePoints reads guideMat, inputMat, resultMat and kernelMat as the rotation,
            // translation, camera matrix and distortion, so these assignments must stay matched to
            // that call.
            filterBuffers.weights = fArr3;
            filterBuffers.guideMat = reshape3;
            filterBuffers.inputMat = reshape4;
            filterBuffers.resultMat = reshape;
            filterBuffers.kernelMat = reshape2;
        } catch (Exception unused) {
            // On any exception only weights is assigned, with this fixed matrix; the Mat fields
            // keep whatever FilterBuffers gives them by default.
            filterBuffers.weights = new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f, -1.0f, 0.0f, 0.0f, 0.0f, 0.0f, -1.0f, 0.0f, -0.653459f, -0.23804033f, -84.630554f, 1.0f};
        }
        return filterBuffers;
    }

    /**
     * Projects the 3D points through the stored pose and camera Mats. It returns interleaved x,y
     * image coordinates, two floats per input point, in input order.
     */
    public static float[] projectFacePoints(FilterBuffers filterBuffers, Point3[] point3Arr) {
        MatOfPoint3f matOfPoint3f = new MatOfPoint3f(point3Arr);
        MatOfPoint2f matOfPoint2f = new MatOfPoint2f();
        Calib3d.projectPoints(matOfPoint3f, filterBuffers.guideMat, filterBuffers.inputMat, filterBuffers.resultMat, filterBuffers.kernelMat, matOfPoint2f);
        float[] fArr = new float[(point3Arr.length * 2)];
        matOfPoint2f.get(0, 0, fArr);
        return fArr;
    }

    public static PointF vectorBetween(PointF pointF, PointF pointF2) {
        return new PointF(pointF.x - pointF2.x, pointF.y - pointF2.y);
    }

    /**
     * Returns (0,0) when either vector is zero. Otherwise it rotates pointF by half the
     * counter-sense angle to pointF2 and passes the result to invertPoint. Example: (1,0) and
     * (0,1) give a rotation of π/4 toward (0.707,0.707); (1,0) and (0,-1) give 3π/4, pointing away
     * from both.
     */
    public static PointF bisectDirection(PointF pointF, PointF pointF2) {
        return ((pointF.x == 0.0f && pointF.y == 0.0f) || (pointF2.x == 0.0f && pointF2.y == 0.0f)) ? new PointF(0.0f, 0.0f) : invertPoint(rotatePoint(pointF, angleDiff(pointF, pointF2) / 2.0f));
    }

    /**
     * Vector projection of pointF onto pointF2: pointF2 scaled by the dot product over pointF2's
     * squared length. Example: (3,4) onto (2,0) gives 6/4 = 1.5, so (3,0). A zero pointF2 makes
     * the scale 0/0, NaN.
     */
    public static PointF projectOnto(PointF pointF, PointF pointF2) {
        return scalePoint(pointF2, ((pointF.x * pointF2.x) + (pointF.y * pointF2.y)) / ((pointF2.x * pointF2.x) + (pointF2.y * pointF2.y)));
    }

    /**
     * Passes f2 as the end, f as the start, f3 as the fraction and f again to
     * Helpers.scaleOffsetLinear, matching the per-coordinate call in lerpPoint.
     */
    public static float lerpFloat(float f, float f2, float f3) {
        return Helpers.scaleOffsetLinear(f2, f, f3, f);
    }

    /**
     * Same Helpers call as lerpFloat with the roles shifted: f2 takes the place lerpFloat gives f,
     * f3 the place of f2, and f becomes the fraction.
     */
    public static float lerpFloatReversed(float f, float f2, float f3) {
        return Helpers.scaleOffsetLinear(f3, f2, f, f2);
    }

    /**
     * Texture coordinates with the y axis left unflipped.
     */
    public static FloatBuffer pointsToDefaultBuffer(List<PointF> list, float f, float f2) {
        return pointsToTextureBuffer(list, f, f2, false);
    }

    /**
     * Divides x by f and y by f2 to give 0..1 coordinates, and turns y into 1 - y when z is true.
     * Example: (360,480) in a 720x960 frame gives (0.5,0.5); (0,0) with z true gives (0,1).
     */
    public static FloatBuffer pointsToTextureBuffer(List<PointF> list, float f, float f2, boolean z) {
        // Eight bytes per point, two 4-byte floats, in a direct buffer as native GL calls need.
        FloatBuffer floatBuffer = Helpers.asNativeFloatBuffer(ByteBuffer.allocateDirect(list.size() * 2 * 4));
        for (int i = 0; i < list.size(); i++) {
            PointF pointF = list.get(i);
            int i2 = i * 2;
            // Absolute puts leave the buffer position at 0, so a reader can consume it from the
            // start without a rewind.
            floatBuffer.put(i2, pointF.x / f);
            float f3 = pointF.y / f2;
            if (z) {
                f3 = 1.0f - f3;
            }
            floatBuffer.put(i2 + 1, f3);
        }
        return floatBuffer;
    }

    /**
     * Like pointsToTextureBuffer but maps each coordinate from 0..1 to -1..1 by doubling and
     * subtracting 1, with the optional y flip applied before that mapping. Example: y=960 in
     * height 960 gives -1 with z true and 1 without.
     */
    public static FloatBuffer pointsToClipBuffer(List<PointF> list, float f, float f2, boolean z) {
        FloatBuffer floatBuffer = Helpers.asNativeFloatBuffer(ByteBuffer.allocateDirect(list.size() * 2 * 4));
        for (int i = 0; i < list.size(); i++) {
            PointF pointF = list.get(i);
            int i2 = i * 2;
            floatBuffer.put(i2, (pointF.x / f) * 2.0f - 1.0f);
            float f3 = pointF.y / f2;
            if (z) {
                f3 = 1.0f - f3;
            }
            floatBuffer.put(i2 + 1, (f3 * 2.0f) - 1.0f);
        }
        return floatBuffer;
    }

    // Samples the lower half of an ellipse spanned between the two points.
    public static List<PointF> ellipseArcPoints(PointF pointF, PointF pointF2, float f) {
        // The arc is centred on the point GeometryUtils.lerpPoint returns at fraction 0.5 between
        // the two points.
        PointF center = GeometryUtils.lerpPoint(pointF, pointF2, 0.5f);
        float length = GeometryUtils.distance(pointF, pointF2);
        float halfLength = 0.5f * length;
        // The scale f grows both semi-axes by the same absolute amount, (f - 1) times half the
        // distance; f=1 adds nothing.
        float extra = (f - 1.0f) * halfLength;
        // Example: points 100 apart with f=1 give semi-axes (50, 53.5); f=1.2 adds 10 to both,
        // giving (60, 63.5).
        Size size = new Size(halfLength + extra, length * 0.535f + extra);
        // GeometryUtils.angleBetween's value is multiplied by 180/π, and the cast truncates the
        // result to whole degrees.
        int angle = (int) (GeometryUtils.angleBetween(pointF, pointF2) * 180.0d / 3.141592653589793d);
        MatOfPoint matOfPoint = new MatOfPoint();
        // Samples the ellipse from 180 to 360 degrees in 5-degree steps, rotated by the
        // point-to-point angle.
        Imgproc.ellipse2Poly(new Point(center.x, center.y), size, angle, 180, 360, 5, matOfPoint);
        Collection<Point> points = matOfPoint.toList();
        ArrayList<PointF> list = new ArrayList<>();
        // The empty list is returned when toList gives null, so callers get a list either way.
        if (points != null) {
            for (Point point : points) {
                list.add(toPointF(point));
            }
        }
        return list;
    }

    /**
     * Returns null for a null list and for any index outside 0..size-1, instead of throwing.
     */
    public static <T> T getOrNull(List<T> list, int i) {
        if (list == null) {
            return null;
        }
        if (i < list.size() && i >= 0) {
            return list.get(i);
        }
        return null;
    }

    // Returns the GLSL source of a blend() function for the given blend mode name.
    public static String getBlendShader(String str) {
        // A null name falls through to the default blend like any unknown name.
        if (str == null) {
            str = "";
        }
        // Default for null, unknown or "normal" names: base + overlay - base*overlay.a,
        // source-over with overlay on top for premultiplied colours.
        String result = "vec4 blend(vec4 base, vec4 overlay) {return base + overlay - base * overlay.a;}";
        // Names must match exactly in lower case; any other spelling or case gets the default.
        switch (str) {
            case "multiply":
                result = "vec4 blend(vec4 base, vec4 overlay) { return (1.0 - overlay.a) * base + (1.0 - base.a) * overlay + base * overlay; }";
                break;
            case "screen":
                result = "vec4 blend(vec4 base, vec4 overlay) { return base + overlay - base * overlay; }";
                break;
            case "overlay":
                // Overlay reuses the hard-light formula with base and overlay swapped in the call
                // inside blend.
                result = "vec3 blend_overlay_hardlight(vec4 base, vec4 overlay) { float ra; if (2.0 * overlay.r < overlay.a) { ra = 2.0 * overlay.r * base.r + overlay.r * (1.0 - base.a) + base.r * (1.0 - overlay.a); } else { ra = overlay.a * base.a - 2.0 * (base.a - base.r) * (overlay.a - overlay.r) + overlay.r * (1.0 - base.a) + base.r * (1.0 - overlay.a); } float ga; if (2.0 * overlay.g < overlay.a) { ga = 2.0 * overlay.g * base.g + overlay.g * (1.0 - base.a) + base.g * (1.0 - overlay.a); } else { ga = overlay.a * base.a - 2.0 * (base.a - base.g) * (overlay.a - overlay.g) + overlay.g * (1.0 - base.a) + base.g * (1.0 - overlay.a); } float ba; if (2.0 * overlay.b < overlay.a) { ba = 2.0 * overlay.b * base.b + overlay.b * (1.0 - base.a) + base.b * (1.0 - overlay.a); } else { ba = overlay.a * base.a - 2.0 * (base.a - base.b) * (overlay.a - overlay.b) + overlay.b * (1.0 - base.a) + base.b * (1.0 - overlay.a); } return vec3(ra, ga, ba); } vec4 blend(vec4 base, vec4 overlay) { return vec4(blend_overlay_hardlight(overlay, base), base.a + overlay.a - base.a * overlay.a); }";
                break;
            case "darken":
                result = "vec4 blend(vec4 base, vec4 overlay) { return vec4(min(overlay.rgb * base.a, base.rgb * overlay.a) + overlay.rgb * (1.0 - base.a) + base.rgb * (1.0 - overlay.a), base.a + overlay.a - base.a * overlay.a); }";
                break;
            case "lighten":
                result = "vec4 blend(vec4 base, vec4 overlay) { return vec4(max(overlay.rgb + (1.0 - overlay.a) * base.rgb, base.rgb + (1.0 - base.a) * overlay.rgb), base.a + overlay.a - base.a * overlay.a); }";
                break;
            case "colordodge":
                result = "vec4 blend(vec4 base, vec4 overlay) { vec3 baseOverlayAlphaProduct = vec3(overlay.a * base.a); vec3 rightHandProduct = overlay.rgb * (1.0 - base.a) + base.rgb * (1.0 - overlay.a); vec3 firstBlendColor = baseOverlayAlphaProduct + rightHandProduct; vec3 overlayRGB = clamp((overlay.rgb / clamp(overlay.a, 0.01, 1.0)) * step(0.0, overlay.a), 0.0, 0.99); vec3 secondBlendColor = (base.rgb * overlay.a) / (1.0 - overlayRGB) + rightHandProduct; vec3 colorChoice = step((overlay.rgb * base.a + base.rgb * overlay.a), baseOverlayAlphaProduct); vec3 Cr = mix(firstBlendColor, secondBlendColor, colorChoice); return vec4(Cr, base.a + overlay.a - base.a * overlay.a); }";
                break;
            case "colorburn":
                // Here Cb is the base and Cs the overlay; each channel with zero overlay colour
                // yields 0 before the alpha terms are added.
                result = "vec4 blend(vec4 Cb, vec4 Cs) { float CbCsAlphaProduct = Cb.a * Cs.a; float ra; if (Cs.r == 0.0) { ra = 0.0; } else { ra = CbCsAlphaProduct - min(CbCsAlphaProduct, (CbCsAlphaProduct * Cs.a - Cb.r * Cs.a * Cs.a) / Cs.r); } float rg; if (Cs.g == 0.0) { rg = 0.0; } else { rg = CbCsAlphaProduct - min(CbCsAlphaProduct, (CbCsAlphaProduct * Cs.a - Cb.g * Cs.a * Cs.a) / Cs.g); } float rb; if (Cs.b == 0.0) { rb = 0.0; } else { rb = CbCsAlphaProduct - min(CbCsAlphaProduct, (CbCsAlphaProduct * Cs.a - Cb.b * Cs.a * Cs.a) / Cs.b); } return vec4((1.0 - Cs.a) * Cb.rgb + (1.0 - Cb.a) * Cs.rgb + vec3(ra, rg, rb), Cb.a + Cs.a - Cb.a * Cs.a); }";
                break;
            case "hardlight":
                result = "vec4 blend(vec4 base, vec4 overlay) { float ra; if (2.0 * overlay.r < overlay.a) { ra = 2.0 * overlay.r * base.r + overlay.r * (1.0 - base.a) + base.r * (1.0 - overlay.a); } else { ra = overlay.a * base.a - 2.0 * (base.a - base.r) * (overlay.a - overlay.r) + overlay.r * (1.0 - base.a) + base.r * (1.0 - overlay.a); } float ga; if (2.0 * overlay.g < overlay.a) { ga = 2.0 * overlay.g * base.g + overlay.g * (1.0 - base.a) + base.g * (1.0 - overlay.a); } else { ga = overlay.a * base.a - 2.0 * (base.a - base.g) * (overlay.a - overlay.g) + overlay.g * (1.0 - base.a) + base.g * (1.0 - overlay.a); } float ba; if (2.0 * overlay.b < overlay.a) { ba = 2.0 * overlay.b * base.b + overlay.b * (1.0 - base.a) + base.b * (1.0 - overlay.a); } else { ba = overlay.a * base.a - 2.0 * (base.a - base.b) * (overlay.a - overlay.b) + overlay.b * (1.0 - base.a) + base.b * (1.0 - overlay.a); } return vec4(ra, ga, ba, base.a + overlay.a - base.a * overlay.a); }";
                break;
            case "softlight":
                // Dividing rgb by a + step(a, 0.0) un-premultiplies the colour, and the step adds
                // 1 only when alpha is 0 or less, so a transparent pixel divides by 1 instead of
                // 0.
                result = "float blend_softlight_eachcomponent(float Cb, float Cs) { if (Cs <= 0.5) { return Cb - (1.0 - 2.0 * Cs) * Cb * (1.0 - Cb); } else { float zeus = 0.0; if (Cb <= 0.25) { zeus = ((16.0 * Cb - 12.0) * Cb + 4.0) * Cb; } else { zeus = sqrt(Cb); } return Cb + (2.0 * Cs - 1.0) * (zeus - Cb); } } vec4 blend(vec4 base, vec4 overlay) { vec3 baseRGB = base.rgb / (base.a + step(base.a, 0.0)); vec3 overlayRGB = overlay.rgb / (overlay.a + step(overlay.a, 0.0)); float r = blend_softlight_eachcomponent(baseRGB.r, overlayRGB.r); float g = blend_softlight_eachcomponent(baseRGB.g, overlayRGB.g); float b = blend_softlight_eachcomponent(baseRGB.b, overlayRGB.b); vec3 color = clamp(vec3(r, g, b), 0.0, 1.0); return vec4((1.0 - overlay.a) * base.rgb + (1.0 - base.a) * overlay.rgb + base.a * overlay.a * color, base.a + overlay.a - base.a * overlay.a); }";
                break;
            case "difference":
                result = "vec4 blend(vec4 base, vec4 overlay) { vec3 Cr = (1.0 - overlay.a) * base.rgb + (1.0 - base.a) * overlay.rgb + abs(overlay.a * base.rgb - base.a * overlay.rgb); return vec4(Cr, base.a + overlay.a - base.a * overlay.a); }";
                break;
            case "exclusion":
                result = "vec4 blend(vec4 base, vec4 overlay) { return vec4(base.rgb + overlay.rgb - 2.0 * base.rgb * overlay.rgb, base.a + overlay.a - base.a * overlay.a); }";
                break;
            case "hardmix":
                result = "vec4 blend(vec4 base, vec4 overlay) { float plato = base.a * overlay.a; vec3 color = step(plato, overlay.rgb * base.a + base.rgb * overlay.a) * (1.0 - step(plato, 0.0)); return vec4((1.0 - overlay.a) * base.rgb + (1.0 - base.a) * overlay.rgb + base.a * overlay.a * color, base.a + overlay.a - base.a * overlay.a); }";
                break;
            case "divide":
                // Each channel with zero overlay colour falls back to 1 when the base channel is
                // positive and 0 otherwise.
                result = "vec4 blend(vec4 base, vec4 overlay) { float odin = 1.0; if (base.a > 0.0) { odin = overlay.a / base.a; } float ra = 1.0 - step(base.r, 0.0); if (overlay.r > 0.0) { ra = base.r / overlay.r * odin; } float rg = 1.0 - step(base.g, 0.0); if (overlay.g > 0.0) { rg = base.g / overlay.g * odin; } float rb = 1.0 - step(base.b, 0.0); if (overlay.b > 0.0) { rb = base.b / overlay.b * odin; } vec3 color = clamp(vec3(ra, rg, rb), 0.0, 1.0); return vec4((1.0 - overlay.a) * base.rgb + (1.0 - base.a) * overlay.rgb + base.a * overlay.a * color, base.a + overlay.a - base.a * overlay.a); }";
                break;
            case "vividlight":
                result = "float blend_vividLight_eachcomponent(float Cb, float Cs, float Ab, float As) { float nonPremultiplyCb = Cb / (Ab + step(Ab, 0.0)); float nonPremultiplyCs = Cs / (As + step(As, 0.0)); if (nonPremultiplyCs <= 0.5) {  if (abs(nonPremultiplyCs) < 1e-6) { return 0.0; } else { return 1.0 - (1.0 - nonPremultiplyCb) / (2.0 * nonPremultiplyCs); } } else { if (abs(nonPremultiplyCs - 1.0) < 1e-6) { return 1.0; } else { return nonPremultiplyCb / (2.0 * (1.0 - nonPremultiplyCs)); } } } vec4 blend(vec4 base, vec4 overlay) { float r = blend_vividLight_eachcomponent(base.r, overlay.r, base.a, overlay.a); float g = blend_vividLight_eachcomponent(base.g, overlay.g, base.a, overlay.a); float b = blend_vividLight_eachcomponent(base.b, overlay.b, base.a, overlay.a); vec3 color = clamp(vec3(r, g, b), 0.0, 1.0); return vec4((1.0 - overlay.a) * base.rgb + (1.0 - base.a) * overlay.rgb + base.a * overlay.a * color, base.a + overlay.a - base.a * overlay.a); }";
                break;
            case "darker":
                // Compares luma with 0.299/0.587/0.114 weights and keeps the whole colour of the
                // darker input; lighter below keeps the brighter one.
                result = "vec4 blend(vec4 base, vec4 overlay) { vec3 baseRGB = base.rgb / (base.a + step(base.a, 0.0)); vec3 overlayRGB = overlay.rgb / (overlay.a + step(overlay.a, 0.0)); float baseSum = baseRGB.r * 0.299 + baseRGB.g * 0.587 + baseRGB.b * 0.114; float overlaySum = overlayRGB.r * 0.299 + overlayRGB.g * 0.587 + overlayRGB.b * 0.114; vec3 color = overlaySum < baseSum ? overlayRGB : baseRGB; return vec4((1.0 - overlay.a) * base.rgb + (1.0 - base.a) * overlay.rgb + base.a * overlay.a * color, base.a + overlay.a - base.a * overlay.a); }";
                break;
            case "lighter":
                result = "vec4 blend(vec4 base, vec4 overlay) { vec3 baseRGB = base.rgb / (base.a + step(base.a, 0.0)); vec3 overlayRGB = overlay.rgb / (overlay.a + step(overlay.a, 0.0)); float baseSum = baseRGB.r * 0.299 + baseRGB.g * 0.587 + baseRGB.b * 0.114; float overlaySum = overlayRGB.r * 0.299 + overlayRGB.g * 0.587 + overlayRGB.b * 0.114; vec3 color = overlaySum > baseSum ? overlayRGB : baseRGB; return vec4((1.0 - overlay.a) * base.rgb + (1.0 - base.a) * overlay.rgb + base.a * overlay.a * color, base.a + overlay.a - base.a * overlay.a); }";
                break;
            case "linearburn":
                result = "vec4 blend(vec4 base, vec4 overlay) { vec3 baseRGB = base.rgb / (base.a + step(base.a, 0.0)); vec3 overlayRGB = overlay.rgb / (overlay.a + step(overlay.a, 0.0)); vec3 Cr = (1.0 - overlay.a) * base.rgb + (1.0 - base.a) * overlay.rgb + base.a * overlay.a * clamp(baseRGB + overlayRGB - 1.0, 0.0, 1.0); return vec4(Cr, base.a + overlay.a - base.a * overlay.a); }";
                break;
            case "lineardodge":
                result = "vec4 blend(vec4 base, vec4 overlay) { vec3 baseRGB = base.rgb / (base.a + step(base.a, 0.0)); vec3 overlayRGB = overlay.rgb / (overlay.a + step(overlay.a, 0.0)); vec3 Cr = (1.0 - overlay.a) * base.rgb + (1.0 - base.a) * overlay.rgb + base.a * overlay.a * clamp(baseRGB + overlayRGB, 0.0, 1.0); return vec4(Cr, base.a + overlay.a - base.a * overlay.a); }";
                break;
            case "subtract":
                result = "vec4 blend(vec4 base, vec4 overlay) { vec3 baseRGB = base.rgb / (base.a + step(base.a, 0.0)); vec3 overlayRGB = overlay.rgb / (overlay.a + step(overlay.a, 0.0)); vec3 color = max(baseRGB - overlayRGB, 0.0); return vec4((1.0 - overlay.a) * base.rgb + (1.0 - base.a) * overlay.rgb + base.a * overlay.a * color, base.a + overlay.a - base.a * overlay.a); }";
                break;
            case "linearlight":
                result = "vec4 blend(vec4 base, vec4 overlay) { vec3 baseRGB = base.rgb / (base.a + step(base.a, 0.0)); vec3 overlayRGB = overlay.rgb / (overlay.a + step(overlay.a, 0.0)); return vec4((1.0 - overlay.a) * base.rgb + (1.0 - base.a) * overlay.rgb + base.a * overlay.a * clamp(baseRGB + 2.0 * overlayRGB - 1.0, 0.0, 1.0), base.a + overlay.a - base.a * overlay.a); }";
                break;
            case "pinlight":
                result = "float blend_pinLight_eachcomponent(float Cb, float Cs) { if (Cs <= 0.5) { return min(2.0 * Cs, Cb); } else { return max(2.0 * (Cs - 0.5), Cb); } } vec4 blend(vec4 base, vec4 overlay) { vec3 baseRGB = base.rgb / (base.a + step(base.a, 0.0)); vec3 overlayRGB = overlay.rgb / (overlay.a + step(overlay.a, 0.0)); float r = blend_pinLight_eachcomponent(baseRGB.r, overlayRGB.r); float g = blend_pinLight_eachcomponent(baseRGB.g, overlayRGB.g); float b = blend_pinLight_eachcomponent(baseRGB.b, overlayRGB.b); vec3 color = vec3(r, g, b); return vec4((1.0 - overlay.a) * base.rgb + (1.0 - base.a) * overlay.rgb + base.a * overlay.a * color, base.a + overlay.a - base.a * overlay.a); }";
                break;
            case "hue":
                // Hue takes the overlay's colour, given the base's saturation with setsat and then
                // the base's luminosity with setlum; clipcolor pulls out-of-range channels back
                // toward the luminosity.
                result = "float lum(vec3 c) { return dot(c, vec3(0.3, 0.59, 0.11)); }highp vec3 clipcolor(highp vec3 c) { float l = lum(c); float n = min(min(c.r, c.g), c.b); float x = max(max(c.r, c.g), c.b); if (n < 0.0) { float ln = l - n; ln += step(ln, 0.0); c.r = l + ((c.r - l) * l) / ln; c.g = l + ((c.g - l) * l) / ln; c.b = l + ((c.b - l) * l) / ln; } if (x > 1.0) { float xl = x - l; xl += step(xl, 0.0); c.r = l + ((c.r - l) * (1.0 - l)) / xl; c.g = l + ((c.g - l) * (1.0 - l)) / xl; c.b = l + ((c.b - l) * (1.0 - l)) / xl; } return c; }highp vec3 setlum(highp vec3 c, float l) { float d = l - lum(c); c = c + vec3(d); return clipcolor(c); }float sat(highp vec3 c) { float n = min(min(c.r, c.g), c.b); float x = max(max(c.r, c.g), c.b); return x - n; }float mid(float cmin, float cmid, float cmax, float s) { return ((cmid - cmin) * s) / (cmax - cmin); }highp vec3 setsat(highp vec3 c, float s) { if (c.r > c.g) { if (c.r > c.b) { if (c.g > c.b) { c.g = mid(c.b, c.g, c.r, s); c.b = 0.0; } else { c.b = mid(c.g, c.b, c.r, s); c.g = 0.0; } c.r = s; } else { c.r = mid(c.g, c.r, c.b, s); c.b = s; c.g = 0.0; } } else if (c.r > c.b) { c.r = mid(c.b, c.r, c.g, s); c.g = s; c.b = 0.0; } else if (c.g > c.b) { c.b = mid(c.r, c.b, c.g, s); c.g = s; c.r = 0.0; } else if (c.b > c.g) { c.g = mid(c.r, c.g, c.b, s); c.b = s; c.r = 0.0; } else { c = vec3(0.0); } return c; }highp vec4 blend(highp vec4 base, highp vec4 overlay) { highp vec3 baseRGB = base.rgb / (base.a + step(base.a, 0.0)); highp vec3 overlayRGB = overlay.rgb / (overlay.a + step(overlay.a, 0.0)); highp vec3 color = setlum(setsat(overlayRGB, sat(baseRGB)), lum(baseRGB)); return vec4((1.0 - overlay.a) * base.rgb + (1.0 - base.a) * overlay.rgb + base.a * overlay.a * color, base.a + overlay.a - base.a * overlay.a); }";
                break;
            case "saturation":
                // Saturation keeps the base colour but gives it the overlay's saturation, then
                // restores the base luminosity.
                result = "float lum(vec3 c) { return dot(c, vec3(0.3, 0.59, 0.11)); }highp vec3 clipcolor(highp vec3 c) { float l = lum(c); float n = min(min(c.r, c.g), c.b); float x = max(max(c.r, c.g), c.b); if (n < 0.0) { float ln = l - n; ln += step(ln, 0.0); c.r = l + ((c.r - l) * l) / ln; c.g = l + ((c.g - l) * l) / ln; c.b = l + ((c.b - l) * l) / ln; } if (x > 1.0) { float xl = x - l; xl += step(xl, 0.0); c.r = l + ((c.r - l) * (1.0 - l)) / xl; c.g = l + ((c.g - l) * (1.0 - l)) / xl; c.b = l + ((c.b - l) * (1.0 - l)) / xl; } return c; }highp vec3 setlum(highp vec3 c, float l) { float d = l - lum(c); c = c + vec3(d); return clipcolor(c); }float sat(highp vec3 c) { float n = min(min(c.r, c.g), c.b); float x = max(max(c.r, c.g), c.b); return x - n; }float mid(float cmin, float cmid, float cmax, float s) { return ((cmid - cmin) * s) / (cmax - cmin); }highp vec3 setsat(highp vec3 c, float s) { if (c.r > c.g) { if (c.r > c.b) { if (c.g > c.b) { c.g = mid(c.b, c.g, c.r, s); c.b = 0.0; } else { c.b = mid(c.g, c.b, c.r, s); c.g = 0.0; } c.r = s; } else { c.r = mid(c.g, c.r, c.b, s); c.b = s; c.g = 0.0; } } else if (c.r > c.b) { c.r = mid(c.b, c.r, c.g, s); c.g = s; c.b = 0.0; } else if (c.g > c.b) { c.b = mid(c.r, c.b, c.g, s); c.g = s; c.r = 0.0; } else if (c.b > c.g) { c.g = mid(c.r, c.g, c.b, s); c.b = s; c.r = 0.0; } else { c = vec3(0.0); } return c; }highp vec4 blend(highp vec4 base, highp vec4 overlay) { highp vec3 baseRGB = base.rgb / (base.a + step(base.a, 0.0)); highp vec3 overlayRGB = overlay.rgb / (overlay.a + step(overlay.a, 0.0)); highp vec3 color = setlum(setsat(baseRGB, sat(overlayRGB)), lum(baseRGB)); return vec4((1.0 - overlay.a) * base.rgb + (1.0 - base.a) * overlay.rgb + base.a * overlay.a * color, base.a + overlay.a - base.a * overlay.a); }";
                break;
            case "color":
                // Color sets the overlay colour to the base luminosity; luminosity below does the
                // reverse, base colour with overlay luminosity.
                result = "float lum(vec3 c) { return dot(c, vec3(0.3, 0.59, 0.11)); }highp vec3 clipcolor(highp vec3 c) { float l = lum(c); float n = min(min(c.r, c.g), c.b); float x = max(max(c.r, c.g), c.b); if (n < 0.0) { float ln = l - n; ln += step(ln, 0.0); c.r = l + ((c.r - l) * l) / ln; c.g = l + ((c.g - l) * l) / ln; c.b = l + ((c.b - l) * l) / ln; } if (x > 1.0) { float xl = x - l; xl += step(xl, 0.0); c.r = l + ((c.r - l) * (1.0 - l)) / xl; c.g = l + ((c.g - l) * (1.0 - l)) / xl; c.b = l + ((c.b - l) * (1.0 - l)) / xl; } return c; }highp vec3 setlum(highp vec3 c, float l) { float d = l - lum(c); c = c + vec3(d); return clipcolor(c); }vec4 blend(vec4 base, vec4 overlay) { vec3 baseRGB = base.rgb / (base.a + step(base.a, 0.0)); vec3 overlayRGB = overlay.rgb / (overlay.a + step(overlay.a, 0.0)); vec3 color = setlum(overlayRGB, lum(baseRGB) ); return vec4((1.0 - overlay.a) * base.rgb + (1.0 - base.a) * overlay.rgb + base.a * overlay.a * color, base.a + overlay.a - base.a * overlay.a); }";
                break;
            case "luminosity":
                result = "float lum(vec3 c) { return dot(c, vec3(0.3, 0.59, 0.11)); }highp vec3 clipcolor(highp vec3 c) { float l = lum(c); float n = min(min(c.r, c.g), c.b); float x = max(max(c.r, c.g), c.b); if (n < 0.0) { float ln = l - n; ln += step(ln, 0.0); c.r = l + ((c.r - l) * l) / ln; c.g = l + ((c.g - l) * l) / ln; c.b = l + ((c.b - l) * l) / ln; } if (x > 1.0) { float xl = x - l; xl += step(xl, 0.0); c.r = l + ((c.r - l) * (1.0 - l)) / xl; c.g = l + ((c.g - l) * (1.0 - l)) / xl; c.b = l + ((c.b - l) * (1.0 - l)) / xl; } return c; }highp vec3 setlum(highp vec3 c, float l) { float d = l - lum(c); c = c + vec3(d); return clipcolor(c); }vec4 blend(vec4 base, vec4 overlay) { vec3 baseRGB = base.rgb / (base.a + step(base.a, 0.0)); vec3 overlayRGB = overlay.rgb / (overlay.a + step(overlay.a, 0.0)); vec3 color = setlum(baseRGB, lum(overlayRGB)); return vec4((1.0 - overlay.a) * base.rgb + (1.0 - base.a) * overlay.rgb + base.a * overlay.a * color, base.a + overlay.a - base.a * overlay.a); }";
                break;
            // "normal" shares the default branch and keeps the source-over result chosen before
            // the switch.
            case "normal":
            default:
                break;
        }
        return result;
    }

    // Samples a half-ellipse arc around the face centre, rotated to the face's tilt.
    public static float[] buildContourPoints(float[] fArr, int i, int i2, int i3, float f, float f2, float f3) {
        float f4 = (float) i;
        float f5 = (float) i2;
        // Reads landmarks 0, 32, 16, 33 and 42 from their pairs (indices 2n and 2n+1) and scales
        // them by width i and height i2 into pixels.
        PointF pointF0 = new PointF(fArr[0] * f4, fArr[1] * f5);
        PointF pointF = new PointF(fArr[64] * f4, fArr[65] * f5);
        PointF pointF2 = new PointF(fArr[32] * f4, fArr[33] * f5);
        PointF pointF3 = new PointF(fArr[66] * f4, fArr[67] * f5);
        PointF pointF4 = new PointF(fArr[84] * f4, fArr[85] * f5);
        // Corner built from the smaller x and smaller y of landmarks 0 and 33, pushed 5 pixels
        // further out.
        PointF pointF5 = new PointF(Math.min(pointF0.x, pointF3.x) - 5.0f, Math.min(pointF0.y, pointF3.y) - 5.0f);
        // Corner built from the larger x of landmarks 32 and 42 and their smaller y, with x pushed
        // 5 pixels right and y 5 pixels up.
        PointF pointF6 = new PointF(Math.max(pointF.x, pointF4.x) + 5.0f, Math.min(pointF.y, pointF4.y) - 5.0f);
        float f6 = (float) i3;
        PointF pointF7 = new PointF((pointF5.x + pointF6.x) * 0.5f, (pointF5.y + pointF6.y) * 0.5f);
        PointF direction = vectorBetween(pointF6, pointF5);
        // Tilt in whole degrees of the line between the two corners; coinciding corners give 0
        // instead of calling atan2 with a zero vector.
        int rint = direction.y == 0.0f && direction.x == 0.0f ? 0
                : (int) Math.round(Math.atan2(direction.y, direction.x) * 180.0d / 3.141592653589793d);
        PointF span = vectorBetween(pointF6, pointF5);
        float spanX = span.x;
        float spanY = span.y;
        // Horizontal semi-axis: half the corner-to-corner distance, scaled by f.
        double sqrt = Math.sqrt(spanY * spanY + spanX * spanX) / 2.0d * f;
        PointF toCenter = vectorBetween(pointF7, pointF2);
        float toCenterX = toCenter.x;
        float toCenterY = toCenter.y;
        // Vertical semi-axis: 3/7 of the distance from the corners' midpoint to landmark 16,
        // scaled by f2.
        double sqrt2 = Math.sqrt(toCenterY * toCenterY + toCenterX * toCenterX) * 3.0d / 7.0d * f2;
        Matrix matrix = new Matrix();
        // Translating first and then rotating about the centre means the sampled points are built
        // relative to the centre, then placed and tilted in one mapPoints call.
        matrix.postTranslate(pointF7.x, pointF7.y);
        matrix.postRotate(rint, pointF7.x, pointF7.y);
        // Number of samples for a step of i3 degrees. Example: i3=10 gives 19 samples covering 180
        // to 360 degrees; i3=7 gives 26 samples ending at 355. i3 must be positive: 0 makes 180/0
        // infinite, and the +1 then overflows into a negative array size.
        int i4 = (int) (180.0f / f6) + 1;
        float[] fArr2 = new float[i4 * 2];
        float f7 = (float) (f3 * sqrt2);
        int angle = 0;
        for (int i5 = 0; i5 < i4; i5++) {
            // Extra downward pull that is 0 at the middle sample and grows quadratically toward
            // the ends, up to about a quarter of f3 times the vertical semi-axis. Example: 19
            // samples put the first at |0-9|/19 ≈ 0.474, squared ≈ 0.224.
            float f8 = (float) (Math.pow((float) Math.abs(i5 - i4 / 2) / i4, 2.0d) * f7);
            int i6 = i5 * 2;
            // Angles run from 180 degrees upward, so sin is zero or negative and every local y is
            // zero or below before the pull.
            double radians = (angle + 180) * 3.141592653589793d / 180.0d;
            fArr2[i6] = (float) (Math.cos(radians) * sqrt);
            fArr2[i6 + 1] = (float) (Math.sin(radians) * sqrt2) - f8;
            angle = (int) (angle + f6);
        }
        // Maps the interleaved x,y pairs in place into image pixels, so the same array is
        // returned.
        matrix.mapPoints(fArr2);
        return fArr2;
    }

    /**
     * Returns the default locale's language, except for Chinese and Indonesian. Chinese returns
     * "zh" for Taiwan and Hong Kong and "zh-CN" for every other country. Java reports Indonesian
     * as "in", which is returned as "id".
     */
    public static String getLanguageCode() {
        Locale locale = Locale.getDefault();
        if (locale.getLanguage().equals("zh")) {
            if (locale.getCountry().equals("TW")) {
                return locale.getLanguage();
            }
            if (locale.getCountry().equals("HK")) {
                return locale.getLanguage();
            }
            return locale.getLanguage() + "-CN";
        } else if (locale.getLanguage().equals("in")) {
            return "id";
        } else {
            return locale.getLanguage();
        }
    }

    /**
     * Null-safe size: a null list counts as 0.
     */
    public static <T> int sizeOf(List<T> list) {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * Strictly below 1e-5 apart counts as equal; a difference of exactly 1e-5, or a NaN, makes
     * both this and notNearlyEquals false.
     */
    public static boolean nearlyEquals(float f, float f2) {
        return Math.abs(f - f2) < 1.0E-5f;
    }

    /**
     * Strictly above 1e-5 apart, so this is not the exact negation of nearlyEquals at the boundary
     * or for NaN.
     */
    public static boolean notNearlyEquals(float f, float f2) {
        return Math.abs(f - f2) > 1.0E-5f;
    }

    // Converts bottom-up RGBA pixels to YUV and writes them into the image's planes.
    public static void convertYuvImage(byte[] bArr, Image image) {
        // bArr must hold width*height RGBA pixels, four bytes each, with alpha ignored. The image
        // planes are chosen by stride, and each branch clears a plane's buffer before writing it
        // from index 0.
        Image.Plane[] planes = image.getPlanes();
        // Planar chroma: the chroma row stride differs from the luma one and chroma samples are
        // adjacent (pixel stride 1), so U and V go to separate planes. Otherwise chroma is treated
        // as interleaved pairs.
        boolean z = planes[0].getRowStride() != planes[1].getRowStride() && planes[1].getPixelStride() == 1;
        // With no row padding in the luma plane, the first two branches pack the frame tightly;
        // the last two index rows by each plane's row stride.
        if (image.getWidth() == planes[0].getRowStride()) {
            if (z) {
                int width = image.getWidth();
                int height = image.getHeight();
                int frameSize = width * height;
                // Planar layout: width*height luma bytes, then a quarter-size U block, then a
                // quarter-size V block.
                byte[] yuv = new byte[frameSize * 3 / 2];
                for (int row = 0; row < height; row++) {
                    for (int col = 0; col < width; col++) {
                        // Reads source rows bottom-up, so output row 0 comes from the last RGBA
                        // row and the frame is flipped vertically.
                        int index = ((height - 1 - row) * width + col) * 4;
                        // Java bytes are signed; adding 256 to negatives recovers the 0..255
                        // channel value, as & 0xFF would.
                        int red = bArr[index];
                        if (red < 0) {
                            red += 256;
                        }
                        int green = bArr[index + 1];
                        if (green < 0) {
                            green += 256;
                        }
                        index += 2;
                        int blue = bArr[index];
                        if (blue < 0) {
                            blue += 256;
                        }
                        // Integer RGB-to-YUV with weights 66, 129, 25 for Y and -38, -74, 112 for
                        // U, with 128 added before the 8-bit shift to round. Y is then offset by
                        // 16 and U by 128.
                        int yValue = (Helpers.mulAddInts(blue, 25, green * 129 + red * 66, 128) >> 8) + 16;
                        int uValue = (Helpers.mulAddInts(blue, 112, red * -38 - green * 74, 128) >> 8) + 128;
                        // Shift binds after the additions, so 128 is added before dividing by 256.
                        // Example: pure red (255,0,0) gives (28560 + 128) >> 8 = 112, plus 128 =
                        // 240; white and black both give 128.
                        int vValue = (red * 112 - green * 94 - blue * 18 + 128 >> 8) + 128;
                        // Y is limited to 16..255 and U and V to 0..255.
                        if (yValue < 16) {
                            yValue = 16;
                        } else if (yValue > 255) {
                            yValue = 255;
                        }
                        if (uValue < 0) {
                            uValue = 0;
                        } else if (uValue > 255) {
                            uValue = 255;
                        }
                        if (vValue < 0) {
                            vValue = 0;
                        } else if (vValue > 255) {
                            vValue = 255;
                        }
                        yuv[row * width + col] = (byte) yValue;
                        // Each 2x2 pixel block shares one chroma sample. All four pixels write it,
                        // so the last one in scan order, odd row and odd column, sets the stored
                        // value. Example: width 720, row 3 gives row offset 1*720/2 = 360.
                        int rowOffset = (row >> 1) * width / 2;
                        int colOffset = col >> 1;
                        yuv[frameSize + rowOffset + colOffset] = (byte) uValue;
                        yuv[frameSize * 5 / 4 + rowOffset + colOffset] = (byte) vValue;
                    }
                }
                Image.Plane[] planes2 = image.getPlanes();
                ByteBuffer buffer = planes2[0].getBuffer();
                ((Buffer) buffer).clear();
                // clear() just before resets position and limit, so put writes the Y bytes from
                // the start of the plane buffer.
                buffer.put(yuv, 0, frameSize);
                ByteBuffer buffer2 = planes2[1].getBuffer();
                ((Buffer) buffer2).clear();
                float widthF = width;
                float heightF = height;
                // Each chroma plane gets a quarter of the pixel count; V starts at 1.25 times the
                // frame size.
                int chromaSize = (int) (0.25f * widthF * heightF);
                buffer2.put(yuv, frameSize, chromaSize);
                ByteBuffer buffer3 = planes2[2].getBuffer();
                ((Buffer) buffer3).clear();
                buffer3.put(yuv, (int) (widthF * 1.25f * heightF), chromaSize);
            } else {
                int width2 = image.getWidth();
                int height2 = image.getHeight();
                int frameSize2 = width2 * height2;
                // Interleaved layout: luma, then a half-size UV run, then a half-size VU run, so
                // both chroma planes can be written from one array.
                byte[] yuv2 = new byte[frameSize2 * 2];
                for (int row = 0; row < height2; row++) {
                    for (int col = 0; col < width2; col++) {
                        int index = ((height2 - 1 - row) * width2 + col) * 4;
                        int red = bArr[index];
                        if (red < 0) {
                            red += 256;
                        }
                        int green = bArr[index + 1];
                        if (green < 0) {
                            green += 256;
                        }
                        index += 2;
                        int blue = bArr[index];
                        if (blue < 0) {
                            blue += 256;
                        }
                        int yValue = (Helpers.mulAddInts(blue, 25, green * 129 + red * 66, 128) >> 8) + 16;
                        int uValue = (Helpers.mulAddInts(blue, 112, red * -38 - green * 74, 128) >> 8) + 128;
                        int vValue = (red * 112 - green * 94 - blue * 18 + 128 >> 8) + 128;
                        if (yValue < 16) {
                            yValue = 16;
                        } else if (yValue > 255) {
                            yValue = 255;
                        }
                        if (uValue < 0) {
                            uValue = 0;
                        } else if (uValue > 255) {
                            uValue = 255;
                        }
                        if (vValue < 0) {
                            vValue = 0;
                        } else if (vValue > 255) {
                            vValue = 255;
                        }
                        yuv2[row * width2 + col] = (byte) yValue;
                        // One interleaved chroma row of width bytes covers two pixel rows.
                        int rowOffset = (row >> 1) * width2;
                        // Clearing the low bit rounds col down to even, so columns 4 and 5 share
                        // the U,V pair at offsets 4 and 5.
                        int colOffset = col & -2;
                        int uvIndex = frameSize2 + rowOffset + colOffset;
                        byte b = (byte) uValue;
                        yuv2[uvIndex + 0] = b;
                        byte b2 = (byte) vValue;
                        yuv2[uvIndex + 1] = b2;
                        // The VU run starts at 1.5 times the frame size and stores the same pair
                        // in swapped order.
                        int vuIndex = frameSize2 * 3 / 2 + rowOffset + colOffset;
                        yuv2[vuIndex + 0] = b2;
                        yuv2[vuIndex + 1] = b;
                    }
                }
                Image.Plane[] planes3 = image.getPlanes();
                ByteBuffer buffer4 = planes3[0].getBuffer();
                ((Buffer) buffer4).clear();
                buffer4.put(yuv2, 0, frameSize2);
                ByteBuffer buffer5 = planes3[1].getBuffer();
                ((Buffer) buffer5).clear();
                // Writes one byte fewer than the width*height/2 chroma bytes, so each put fits a
                // plane buffer one byte short of that.
                int chromaSize2 = (int) (width2 * 0.5f * height2) - 1;
                buffer5.put(yuv2, frameSize2, chromaSize2);
                ByteBuffer buffer6 = planes3[2].getBuffer();
                ((Buffer) buffer6).clear();
                // Example: width 4, height 2: luma 0..7, UV 8..11, VU 12..15. Plane 1 takes 3
                // bytes from 8 and plane 2 takes 3 bytes from 12.
                buffer6.put(yuv2, (int) (width2 * 1.5d * height2), chromaSize2);
            }
        } else if (z) {
            int width3 = image.getWidth();
            int height3 = image.getHeight();
            Image.Plane[] planes4 = image.getPlanes();
            // The last row carries no padding, so one stride's worth of padding is subtracted.
            // Example: stride 768, width 720, height 480 gives 368592 bytes.
            int ySize = planes4[0].getRowStride() * height3 - (planes4[0].getRowStride() - width3);
            byte[] yData = new byte[ySize];
            int uSize = planes4[1].getRowStride() * height3 / 4 - (planes4[1].getRowStride() - width3);
            byte[] uData = new byte[uSize];
            int vSize = planes4[2].getRowStride() * height3 / 4 - (planes4[2].getRowStride() - width3);
            byte[] vData = new byte[vSize];
            // col lives outside the inner for loop, so it is reset to 0 after each row.
            int row = 0;
            int col = 0;
            while (row < height3) {
                for (; col < width3; col++) {
                    int index = ((height3 - 1 - row) * width3 + col) * 4;
                    int red = bArr[index];
                    if (red < 0) {
                        red += 256;
                    }
                    int green = bArr[index + 1];
                    if (green < 0) {
                        green += 256;
                    }
                    index += 2;
                    int blue = bArr[index];
                    if (blue < 0) {
                        blue += 256;
                    }
                    int yRaw = (Helpers.mulAddInts(blue, 25, green * 129 + red * 66, 128) >> 8) + 16;
                    int uValue = (Helpers.mulAddInts(blue, 112, red * -38 - green * 74, 128) >> 8) + 128;
                    int vValue = (red * 112 - green * 94 - blue * 18 + 128 >> 8) + 128;
                    int yValue;
                    // Same 16..255 clamp as the other branches, written as nested checks.
                    if (yRaw < 16) {
                        yValue = 16;
                    } else {
                        yValue = 255;
                        if (yRaw <= 255) {
                            yValue = yRaw;
                        }
                    }
                    if (uValue < 0) {
                        uValue = 0;
                    } else if (uValue > 255) {
                        uValue = 255;
                    }
                    if (vValue < 0) {
                        vValue = 0;
                    } else if (vValue > 255) {
                        vValue = 255;
                    }
                    // Luma is placed at row * row stride + col, leaving padding bytes at the end
                    // of each row untouched.
                    yData[planes4[0].getRowStride() * row + col] = (byte) yValue;
                    int halfRow = row >> 1;
                    int rowOffset = planes4[1].getRowStride() * halfRow / 2;
                    int halfCol = col >> 1;
                    uData[rowOffset + halfCol] = (byte) uValue;
                    vData[planes4[1].getRowStride() * halfRow / 2 + halfCol] = (byte) vValue;
                }
                row++;
                col = 0;
            }
            ByteBuffer buffer7 = planes4[0].getBuffer();
            ((Buffer) buffer7).clear();
            buffer7.put(yData, 0, ySize);
            ByteBuffer buffer8 = planes4[1].getBuffer();
            ((Buffer) buffer8).clear();
            buffer8.put(uData, 0, uSize);
            ByteBuffer buffer9 = planes4[2].getBuffer();
            ((Buffer) buffer9).clear();
            buffer9.put(vData, 0, vSize);
        } else {
            int width4 = image.getWidth();
            int height4 = image.getHeight();
            Image.Plane[] planes6 = image.getPlanes();
            // Interleaved chroma planes are half the height of luma, each sized by its own row
            // stride.
            int ySize = planes6[0].getRowStride() * height4 - (planes6[0].getRowStride() - width4);
            byte[] yData = new byte[ySize];
            int uvSize = planes6[1].getRowStride() * height4 / 2 - (planes6[1].getRowStride() - width4);
            byte[] uvData = new byte[uvSize];
            int vuSize = planes6[2].getRowStride() * height4 / 2 - (planes6[2].getRowStride() - width4);
            byte[] vuData = new byte[vuSize];
            System.currentTimeMillis();
            for (int row = 0; row < height4; row++) {
                for (int col = 0; col < width4; col++) {
                    int index = ((height4 - 1 - row) * width4 + col) * 4;
                    int red = bArr[index];
                    if (red < 0) {
                        red += 256;
                    }
                    int green = bArr[index + 1];
                    if (green < 0) {
                        green += 256;
                    }
                    index += 2;
                    int blue = bArr[index];
                    if (blue < 0) {
                        blue += 256;
                    }
                    int yRaw = (Helpers.mulAddInts(blue, 25, green * 129 + red * 66, 128) >> 8) + 16;
                    int uValue = (Helpers.mulAddInts(blue, 112, red * -38 - green * 74, 128) >> 8) + 128;
                    int vValue = (red * 112 - green * 94 - blue * 18 + 128 >> 8) + 128;
                    int yValue = 16;
                    if (yRaw >= 16) {
                        yValue = 255;
                        if (yRaw <= 255) {
                            yValue = yRaw;
                        }
                    }
                    if (uValue < 0) {
                        uValue = 0;
                    } else if (uValue > 255) {
                        uValue = 255;
                    }
                    if (vValue < 0) {
                        vValue = 0;
                    } else if (vValue > 255) {
                        vValue = 255;
                    }
                    yData[planes6[0].getRowStride() * row + col] = (byte) yValue;
                    int halfRow = row >> 1;
                    // One chroma row per two pixel rows, offset by plane 1's row stride.
                    int rowOffset = planes6[1].getRowStride() * halfRow;
                    int evenCol = col & -2;
                    byte b = (byte) uValue;
                    uvData[rowOffset + evenCol + 0] = b;
                    // U goes to the even byte and V to the odd byte of the pair; plane 2's array
                    // gets the same pair swapped at its own stride.
                    byte b2 = uvData[planes6[1].getRowStride() * halfRow + evenCol + 1] = (byte) vValue;
                    vuData[planes6[2].getRowStride() * halfRow + evenCol + 0] = b2;
                    vuData[planes6[2].getRowStride() * halfRow + evenCol + 1] = b;
                }
            }
            ByteBuffer buffer10 = planes6[0].getBuffer();
            ((Buffer) buffer10).clear();
            buffer10.put(yData, 0, ySize);
            ByteBuffer buffer11 = planes6[1].getBuffer();
            ((Buffer) buffer11).clear();
            // Each chroma put stops one byte short of its array.
            buffer11.put(uvData, 0, uvSize - 1);
            ByteBuffer buffer12 = planes6[2].getBuffer();
            ((Buffer) buffer12).clear();
            buffer12.put(vuData, 0, vuSize - 1);
        }
    }

    /**
     * Replaces both shared statics together; a null faceArr is still stored, clearing faceInfo.
     */
    public static void setFaceData(long timestamp, PTFaceArr faceArr, float[] data) {
        FaceUtils.faceInfo = faceArr;
        if (faceArr != null) {
            faceArr.getOldFaceInfo();
        }
        FaceUtils.oldFaceData = data;
    }

    /**
     * False when either string is null, empty or whitespace, even if both are; otherwise compares
     * the untrimmed strings, so " a" and "a" differ.
     */
    public static boolean equalsNonBlank(String str, String str2) {
        return !isBlank(str) && !isBlank(str2) && str.equals(str2);
    }

    /**
     * trim() strips leading and trailing characters up to U+0020, so whitespace-only strings count
     * as blank.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() <= 0;
    }

    public static boolean isNotBlank(String str) {
        return str != null && str.trim().length() > 0;
    }

    /**
     * Writes red, green and blue as 0..1 floats at i, i+1 and i+2; it does nothing for a null
     * array or when fewer than three slots remain.
     */
    public static void writeColorRgb(float[] fArr, int i, String str) {
        if (fArr != null && i + 3 <= fArr.length) {
            // Color.parseColor throws IllegalArgumentException for strings it cannot parse, and
            // nothing here catches it.
            int parseColor = Color.parseColor(str);
            // Masks each byte out of the ARGB int and divides by 255. Example: "#FF8000" gives
            // 1.0, about 0.502 and 0.0; alpha is never read.
            fArr[i] = ((float) ((parseColor & 16711680) >> 16)) / 255.0f;
            int i2 = i + 1;
            fArr[i2] = ((float) ((parseColor & 65280) >> 8)) / 255.0f;
            fArr[i2 + 1] = ((float) (parseColor & 255)) / 255.0f;
        }
    }

    /**
     * Debounce with a 500 ms window. Only accepted clicks update lastClickTime, so rejected taps
     * do not extend the window. Example: clicks at t, t+300 and t+600 give true, false, true.
     */
    public static boolean shouldAllowClick() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = true;
        if (currentTimeMillis - lastClickTime < 500) {
            z = false;
        }
        if (z) {
            lastClickTime = currentTimeMillis;
        }
        return z;
    }

    /**
     * The direct lookup comes first. On NameNotFoundException the method scans all installed
     * packages by name and returns null when none match.
     */
    public static PackageInfo getPackageInfoSafe(Context context, String str) {
        try {
            return context.getPackageManager().getPackageInfo(str, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
            if (installedPackages == null || installedPackages.isEmpty()) {
                return null;
            }
            for (PackageInfo packageInfo : installedPackages) {
                if (str.equals(packageInfo.packageName)) {
                    return packageInfo;
                }
            }
            return null;
        }
    }

    /**
     * Posts a ToastTask with zero delay through ThreadUtils rather than showing the toast on the
     * calling thread.
     */
    public static void showToast(CharSequence charSequence) {
        ThreadUtils.postDelayed(new ToastTask(0, charSequence), 0L);
    }

    /**
     * The bus channel key is the Class.toString() text, which includes the "class " prefix;
     * observers must use the same key to receive the event.
     */
    public static void postToastEvent(String str) {
        LiveEventBus.get(ShowToastEvent.class.toString()).post(new ShowToastEvent(str));
    }

    /**
     * Synchronized on the FaceUtils class. It walks the stack from the newest entry and returns
     * the first live activity, or null when none qualifies or the stack is null or empty.
     */
    public static synchronized Activity getTopActivity() {
        if (activityStack != null && !activityStack.isEmpty()) {
            for (int size = activityStack.size() - 1; size >= 0; size--) {
                SoftReference<Activity> softReference = activityStack.get(size);
                if (softReference != null) {
                    Activity activity = softReference.get();
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        return activity;
                    }
                }
            }
            return null;
        }
        return null;
    }

    /**
     * True when the package cannot be found at all, and also when its versionCode reaches the
     * threshold; only an installed package below it gives false.
     */
    public static boolean isWhatsAppSupported(Context context) {
        PackageInfo packageInfoSafe = getPackageInfoSafe(context, "com.whatsapp");
        return packageInfoSafe == null || packageInfoSafe.versionCode >= 222473000;
    }

    public static void openAppStore(Context context, String str) {
        Uri parse = Uri.parse("market://details?id=" + str);
        Intent intent = new Intent("android.intent.action.VIEW", parse);
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the intent.
        intent.addFlags(268435456);
        intent.setPackage("com.google.android.gms");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException unused) {
            Uri parse2 = Uri.parse("https://play.google.com/store/apps/details?id=" + str);
            Intent intent2 = new Intent("android.intent.action.VIEW", parse2);
            intent2.addFlags(268435456);
            context.startActivity(intent2);
        }
    }

    /**
     * Opens the system details screen for this app's package, taken from AppContext.context rather
     * than the context argument, which is used only to start the activity.
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.addFlags(268435456);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", AppContext.context.getPackageName(), null));
        intent.addFlags(268435456);
        context.startActivity(intent);
    }
}
