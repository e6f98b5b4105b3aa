/*
 * Stateless 2D geometry helpers on PointF and on float arrays used as 2- or 3-component vectors or
 * 4-value rectangles. Most return new objects; roundAll edits its array in place. lerp, length,
 * distance, normalize and rotate hand their arithmetic to Helpers, and lerpPoint, moveTowards,
 * intersect and normalizedBisector build on those. intersect also depends on the column-major
 * layout of multiplyMatrix for its 2x2 inverse.
 */
package app.geometry;

import android.graphics.PointF;

import app.util.misc.Helpers;

public class GeometryUtils {
    public static PointF subtract(PointF first, PointF second) {
        return new PointF(first.x - second.x, first.y - second.y);
    }

    public static float[] subtractVec3(float[] first, float[] second) {
        float[] result = new float[3];
        result[0] = first[0] - second[0];
        result[1] = first[1] - second[1];
        result[2] = first[2] - second[2];
        return result;
    }

    /**
     * Treats indices 2 and 3 as sizes. It shifts the origin by (dx, dy) and shrinks each size by
     * twice that shift, so {0,0,100,50} with dx 10 and dy 5 becomes {10,5,80,40}. Negative shifts
     * grow the rectangle.
     */
    public static float[] offset(float[] rect, float dx, float dy) {
        float[] result = new float[4];
        result[0] = rect[0] + dx;
        result[1] = rect[1] + dy;
        result[2] = rect[2] - dx * 2.0F;
        result[3] = rect[3] - dy * 2.0F;
        return result;
    }

    public static float lerp(float from, float to, float t) {
        return Helpers.scaleOffsetLinear(to, from, t, from);
    }

    /**
     * Applies max before min, so when min exceeds max the result is max: clamp(5, 10, 3) gives 3.
     * A NaN input stays NaN.
     */
    public static float clamp(float value, float min, float max) {
        return Math.min(Math.max(value, min), max);
    }

    public static float distance(PointF from, PointF to) {
        double dxSquared = Math.pow((double)(to.x - from.x), 2.0D);
        return (float)Helpers.sqrtPowSum((double)(to.y - from.y), 2.0D, dxSquared);
    }

    // Distance from point to the infinite line through lineStart and lineEnd.
    public static float distanceToLine(PointF point, PointF lineStart, PointF lineEnd) {
        float startX = lineStart.x;
        float pointX = point.x;
        float endY = lineEnd.y;
        float pointY = point.y;
        float endX = lineEnd.x;
        double cross = (double)Math.abs((startX - pointX) * (endY - pointY) - (lineStart.y - pointY) * (endX - pointX));
        double dxSquared = Math.pow((double)(lineStart.x - lineEnd.x), 2.0D);
        return (float)(cross / Math.sqrt(dxSquared + Math.pow((double)(lineStart.y - lineEnd.y), 2.0D)));
    }

    // Distance to the line, signed by the side of the line the point lies on.
    public static float signedDistanceToLine(PointF point, PointF lineStart, PointF lineEnd) {
        float distance = distanceToLine(point, lineStart, lineEnd);
        float endX = lineEnd.x;
        float startX = lineStart.x;
        float pointY = point.y;
        float startY = lineStart.y;
        float dy = lineEnd.y - startY;
        // Point (0,1) against (0,0)-(2,0) gives cross 2, so the result is −1. The other side comes
        // out positive, and a point on the line gives 0.
        float cross = (pointY - startY) * (endX - startX) - (point.x - startX) * dy;
        return distance * -(cross > 0.0F ? 1 : cross < 0.0F ? -1 : 0);
    }

    public static float smoothstep(float edge0, float edge1, float value) {
        // Equal edges make this quotient infinite or NaN. Otherwise the curve 3t² − 2t³ is applied
        // to the clamped t: smoothstep(0, 10, 2.5) has t 0.25 and gives 0.15625.
        float t = clamp((value - edge0) / (edge1 - edge0), 0.0F, 1.0F);
        return t * t * (3.0F - t * 2.0F);
    }

    public static boolean approxEquals(float first, float second) {
        // The tolerance is absolute. Near 1e7, where neighbouring floats are 1 apart, only exact
        // equality passes.
        return Math.abs(first - second) < 1e-06;
    }

    public static PointF add(PointF first, PointF second) {
        return new PointF(first.x + second.x, first.y + second.y);
    }

    public static float[] addVec3(float[] first, float[] second) {
        float[] result = new float[3];
        result[0] = first[0] + second[0];
        result[1] = first[1] + second[1];
        result[2] = first[2] + second[2];
        return result;
    }

    public static float angleBetween(PointF from, PointF to) {
        float dy = to.y - from.y;
        float dx = to.x - from.x;
        // Direction of the vector from → to, in radians between −π and π. Equal points give 0.
        return (float)Math.atan2((double)dy, (double)dx);
    }

    // Counter-clockwise angle from first to second, in [0, 2*PI).
    public static float angleDelta(PointF first, PointF second) {
        float firstAngle = (float)Math.atan2((double)first.y, (double)first.x);
        float secondAngle = (float)Math.atan2((double)second.y, (double)second.x);
        float delta = secondAngle - firstAngle;
        // Example: first (1,0) and second (0,−1) give −π/2, which is lifted to 3π/2.
        if (delta < 0.0F) {
            delta = (float)((double)delta + 6.283185307179586D);
        }

        return delta;
    }

    public static PointF normalizedBisector(PointF first, PointF second) {
        // Halving the counter-clockwise delta makes the angle handed to rotate follow the sweep
        // from first. For (1,0) and (0,−1) that angle is 3π/4, not −π/4.
        return normalize(rotate(first, angleDelta(first, second) / 2.0F));
    }

    public static void roundAll(float[] values) {
        for(int index = 0; index < values.length; ++index) {
            // Math.round rounds halves toward positive infinity (2.5 → 3, −2.5 → −2), maps NaN to
            // 0 and saturates at the int range.
            values[index] = (float)Math.round(values[index]);
        }

    }

    public static boolean isNearZero(float value) {
        boolean result;
        if (Math.abs(value) < 1e-06) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    public static float length(PointF vector) {
        double xSquared = Math.pow((double)vector.x, 2.0D);
        return (float)Helpers.sqrtPowSum((double)vector.y, 2.0D, xSquared);
    }

    public static float inverseLerp(float from, float to, float value) {
        // When from equals to, this divides by zero: a value above gives 1, a value below gives 0
        // and an equal value gives NaN. inverseLerp(10, 20, 15) is 0.5, and 25 clamps to 1.
        float t = clamp((value - from) / (to - from), 0.0F, 1.0F);
        return t;
    }

    public static PointF lerpPoint(PointF from, PointF to, float t) {
        float x = lerp(from.x, to.x, t);
        float y = lerp(from.y, to.y, t);
        return new PointF(x, y);
    }

    public static PointF moveTowards(PointF from, PointF to, float step) {
        float distance = distance(from, to);
        if (distance == 0.0F) {
            // Returns the caller's own from object, not a copy, when the points coincide.
            return from;
        } else {
            // t is not clamped. A step of 2 over distance 5 gives 0.4, a step longer than the
            // distance gives t above 1, and a negative step gives t below 0.
            float t = step / distance;
            return lerpPoint(from, to, t);
        }
    }

    public static PointF normalize(PointF vector) {
        double x = (double)vector.x;
        double y = (double)vector.y;
        double xSquared = Math.pow(x, 2.0D);
        double length = Helpers.sqrtPowSum(y, 2.0D, xSquared);
        return new PointF((float)((double)vector.x / length), (float)((double)vector.y / length));
    }

    public static PointF rotate(PointF vector, float angle) {
        double x = (double)vector.x;
        double radians = (double)angle;
        double rotatedX = x * Math.cos(radians);
        return new PointF((float)Helpers.sinSubtract(radians, (double)vector.y, rotatedX), (float)Helpers.cosScaleOffset(radians, (double)vector.y, (double)vector.x * Math.sin(radians)));
    }

    // Intersection of the lines (start1, end1) and (start2, end2), found by solving a 2x2 system with the inverse matrix.
    public static PointF intersect(PointF start1, PointF end1, PointF start2, PointF end2) {
        float[] startDelta = new float[2];
        float start2X = start2.x;
        float start1X = start1.x;
        startDelta[0] = start2X - start1X;
        float start2Y = start2.y;
        float start1Y = start1.y;
        startDelta[1] = start2Y - start1Y;
        // Column-major 2x2 matrix whose columns are the two direction vectors. Its inverse swaps
        // the diagonal entries and negates the off-diagonal ones.
        float[] directions = {end1.x - start1X, end1.y - start1Y, end2.x - start2X, end2.y - start2Y};
        float[] inverse = {directions[3], -directions[1], -directions[2], directions[0]};
        // Parallel lines make the determinant 0, so the inverse and the result turn infinite or
        // NaN.
        float inverseDeterminant = 1.0F / (directions[0] * directions[3] - directions[1] * directions[2]);
        inverse[0] *= inverseDeterminant;
        inverse[1] *= inverseDeterminant;
        inverse[2] *= inverseDeterminant;
        inverse[3] *= inverseDeterminant;
        float[] solution = multiplyMatrix(inverse, startDelta, 2, 2, 1);
        // solution[0] is the parameter along start1→end1. It can fall outside [0, 1] because the
        // lines are infinite. For (0,0)-(2,0) and (1,−1)-(1,1) the determinant is 4 and
        // solution[0] is 0.5.
        return new PointF(lerp(start1.x, end1.x, solution[0]), lerp(start1.y, end1.y, solution[0]));
    }

    public static float distance2(float[] first, float[] second) {
        float dx = first[0] - second[0];
        float dy = first[1] - second[1];
        return (float)Math.sqrt((double)(dy * dy + dx * dx));
    }

    // Column-major product of a (rows x sharedSize) matrix and a (sharedSize x columns) matrix.
    public static float[] multiplyMatrix(float[] left, float[] right, int sharedSize, int rows, int columns) {
        int size = rows * columns;
        float[] result = new float[size];

        for(int column = 0; column < columns; ++column) {
            for(int row = 0; row < rows; ++row) {
                for(int index = 0; index < sharedSize; ++index) {
                    int target = column * rows + row;
                    // left holds (row, index) at index·rows + row, and right holds (index, column)
                    // at column·sharedSize + index. The sum accumulates into a freshly zeroed
                    // array.
                    result[target] += left[index * rows + row] * right[column * sharedSize + index];
                }
            }
        }

        return result;
    }

    public static float[] vec3(float x, float y, float z) {
        return new float[]{x, y, z};
    }

    public static float[] normalizeVec3(float[] vector) {
        float x = vector[0];
        float y = vector[1];
        float z = vector[2];
        float length = (float)Math.sqrt((double)(x * x + y * y + z * z));
        // A zero vector gives length 0 and NaN components.
        return new float[]{vector[0] / length, vector[1] / length, vector[2] / length};
    }
}
