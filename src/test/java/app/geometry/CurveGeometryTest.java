/*
 * Checks two geometry helpers on fixed inputs. With tension 0.5, CubicBezier built from four
 * points runs from the second point at t = 0 to the third at t = 1 and matches the Catmull-Rom
 * midpoint. CurveReorderer.buildOutline copies the 106 input points unchanged and appends
 * generated points up to index 279.
 */
package app.geometry;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CurveGeometryTest {

    @Test
    public void cardinalSegmentRunsFromSecondToThirdPointAndBendsWithTheNeighbours() {
        // p3 is the only point off the x axis, so any bend in y comes from it alone.
        PointF p0 = new PointF(0, 0), p1 = new PointF(1, 0), p2 = new PointF(2, 0), p3 = new PointF(3, 3);
        CubicBezier curve = new CubicBezier(p0, p1, p2, p3, 0.5f);
        assertEquals(1f, curve.pointAt(0f).x, 1e-6f);
        assertEquals(2f, curve.pointAt(1f).x, 1e-6f);
        // Catmull-Rom at t = 0.5: (-p0 + 9 p1 + 9 p2 - p3) / 16 = (1.5, -0.1875).
        PointF mid = curve.pointAt(0.5f);
        assertEquals(1.5f, mid.x, 1e-6f);
        assertEquals(-0.1875f, mid.y, 1e-6f);
    }

    @Test
    public void outlineKeepsThe106PointsAndAppendsGeneratedOnesUpToPoint279() {
        // Coordinates vary with i, so a point copied from the wrong index would fail the
        // comparison.
        float[] curves = new float[212];
        for (int i = 0; i < 106; i++) {
            curves[i * 2] = (float) Math.cos(i * 0.7) * (1 + i % 5);
            curves[i * 2 + 1] = (float) Math.sin(i * 0.3) * (1 + i % 7);
        }
        // 560 floats hold 280 points, indices 0 to 279.
        float[] out = new float[560];
        CurveReorderer.buildOutline(curves, out);

        for (int i = 0; i < 212; i++) {
            assertEquals(curves[i], out[i], 0f);
        }
        // First generated point is point 33 itself.
        assertEquals(curves[66], out[212], 0f);
        // The ranges before it emit exactly one point per index, so the nose midpoint lands on 183.
        assertEquals((curves[172] + curves[174]) / 2, out[366], 1e-5f);
        // out[367] is the y of point 183, the average of the ys of input points 86 and 87.
        assertEquals((curves[173] + curves[175]) / 2, out[367], 1e-5f);
        // 240..259 repeat point 104 and 260..279 repeat point 105.
        assertEquals(curves[208], out[259 * 2], 0f);
        // out[559] is the y of point 279 and equals the y of input point 105.
        assertEquals(curves[211], out[279 * 2 + 1], 0f);
    }
}
