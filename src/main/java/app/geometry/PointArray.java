package app.geometry;

import android.graphics.PointF;

/**
 * Reads point n of an interleaved x,y array (floats 2n and 2n+1).
 */
public class PointArray implements CurveReorderer.PointSource {
    public final float[] coords;

    public PointArray(float[] coords) {
        this.coords = coords;
    }

    @Override
    public PointF get(int index) {
        return CurveReorderer.readPoint(coords, index);
    }
}
