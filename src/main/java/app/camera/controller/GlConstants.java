package app.camera.controller;

/**
 * Shared quad data. Vertices run bottom-left, bottom-right, top-left, top-right in clip space;
 * texture coordinates follow the same corners.
 */
public class GlConstants {
    public static final float[] QUAD_VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    public static final float[] TEX_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
}
