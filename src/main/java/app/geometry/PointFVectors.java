/*
 * Static PointF arithmetic: add, subtract and scale each return a new PointF and leave their
 * arguments unchanged.
 */
package app.geometry;

import android.graphics.PointF;

public class PointFVectors {
    public static PointF add(PointF first, PointF second) {
        return new PointF(first.x + second.x, first.y + second.y);
    }

    public static float length(PointF vector) {
        double xSquared = Math.pow((double)vector.x, 2.0D);
        // Narrows the sum of squares to float before taking the root.
        return (float)Math.sqrt((double)((float)(Math.pow((double)vector.y, 2.0D) + xSquared)));
    }

    public static PointF scale(PointF vector, float factor) {
        return new PointF(vector.x * factor, vector.y * factor);
    }

    public static PointF subtract(PointF first, PointF second) {
        return new PointF(first.x - second.x, first.y - second.y);
    }
}
