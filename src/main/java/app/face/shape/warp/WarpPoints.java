package app.face.shape.warp;

import android.graphics.PointF;
import android.util.Size;

/**
 * The contour mesh: pixel points, their clip-space positions (xValues) and texture coordinates
 * (yValues), the triangle indices, and the strength that pulls the lower-face points.
 */
public class WarpPoints {
    public PointF[] points;
    public Size size;
    public float[] xValues;
    public float[] yValues;
    public short[] indices;
    public float strength;

    public boolean isActive() {
        return Math.abs(strength) > 0.00001f;
    }

    /** Pixel point to clip space, y up: (0, 0) gives (-1, 1) and (w, h) gives (1, -1). */
    public PointF normalize(PointF point, Size size) {
        return new PointF(point.x / size.getWidth() * 2f - 1f, 1f - point.y / size.getHeight() * 2f);
    }
}
