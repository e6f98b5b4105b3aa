/*
 * Plain holder of the preview viewport. set and setBounds both store the four values exactly as
 * given, without any range checks.
 */
package app.camera.controller;

import java.io.Serializable;

/**
 * The preview's viewport rectangle in view pixels.
 */
public class ViewPortData implements Serializable {
    public int x;
    public int y;
    public int width;
    public int height;

    public void set(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setBounds(int x, int y, int width, int height) {
        set(x, y, width, height);
    }
}
