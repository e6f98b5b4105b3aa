package app.face.shape.warp;

import android.util.Size;

/**
 * Flow-map input around the mouth: pixel landmarks, the view size and the x/y ratios.
 */
public class FlowMapRing {
    public float[] points;
    public Size viewSize;
    public float ratioX;
    public float ratioY;
}
