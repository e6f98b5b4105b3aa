package app.geometry;

import android.graphics.PointF;

/**
 * The curve segment from p1 to p2 of a cardinal spline through p0..p3, held as a cubic Bezier.
 * The inner control points follow the neighbours: c1 = p1 + tension * (p2 - p0) / 3 and
 * c2 = p2 - tension * (p3 - p1) / 3. A tension of 0.5 gives the Catmull-Rom spline, so repeating
 * an end point (p0 == p1) starts the curve at that point.
 */
public class CubicBezier {
    public final PointF start;
    public final PointF control1;
    public final PointF control2;
    public final PointF end;

    public CubicBezier(PointF p0, PointF p1, PointF p2, PointF p3, float tension) {
        start = new PointF(p1.x, p1.y);
        control1 = new PointF(p1.x + tension * (p2.x - p0.x) / 3f, p1.y + tension * (p2.y - p0.y) / 3f);
        control2 = new PointF(p2.x - tension * (p3.x - p1.x) / 3f, p2.y - tension * (p3.y - p1.y) / 3f);
        end = new PointF(p2.x, p2.y);
    }

    /**
     * The point at t of the segment from p1 to p2.
     */
    public static PointF interpolate(PointF p0, PointF p1, PointF p2, PointF p3, float tension, float t) {
        return new CubicBezier(p0, p1, p2, p3, tension).pointAt(t);
    }

    /**
     * t 0 gives p1 and t 1 gives p2.
     */
    public PointF pointAt(float t) {
        float u = 1f - t;
        float a = u * u * u;
        float b = 3f * u * u * t;
        float c = 3f * u * t * t;
        float d = t * t * t;
        return new PointF(a * start.x + b * control1.x + c * control2.x + d * end.x,
                a * start.y + b * control1.y + c * control2.y + d * end.y);
    }
}
