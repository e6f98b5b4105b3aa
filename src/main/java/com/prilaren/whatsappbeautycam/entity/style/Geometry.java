/*
 * Plain holder for a width, a height and a center point; the constructor stores the given PointF
 * reference as is.
 */
package com.prilaren.whatsappbeautycam.entity.style;

import android.graphics.PointF;

public class Geometry {
    public float width;
    public float height;
    public PointF center;

    public Geometry(float width, float height, PointF center) {
        this.width = width;
        this.height = height;
        this.center = center;
    }
}
