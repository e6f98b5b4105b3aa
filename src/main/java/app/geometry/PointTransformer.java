package app.geometry;

import android.graphics.PointF;

/**
 * Appends points to an interleaved x,y array at indices[0], which advances by one per point.
 */
public class PointTransformer implements CurveReorderer.PointConsumer {
    public final float[] coords;
    public final int[] indices;

    public PointTransformer(float[] coords, int[] indices) {
        this.coords = coords;
        this.indices = indices;
    }

    @Override
    public void accept(PointF point) {
        CurveReorderer.writePoint(coords, indices, point);
    }
}
