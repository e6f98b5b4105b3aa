/*
 * Computes a square pixel rectangle around normalized landmarks 208-239. It takes their bounding
 * box and pads it by 10% of its longer side on every side. It then makes the side equal to the
 * padded longer side, adjusts x and y through Helpers.scaleOffsetDivide, and rounds the result.
 */
package app.makeup.lips;

import app.geometry.GeometryUtils;
import e.c.p.l.texture.GLTexture;
import app.util.misc.Helpers;

/**
 * 嘴唇Mask
 */
public class LipMaskRect {
    public GLTexture mLipMask;
    public float[] rect;

    public final float[] landmarks;
    public final int width;
    public final int height;

    public LipMaskRect(float[] landmarks, int width, int height) {
        if (landmarks != null) {
            int length = landmarks.length;
        }
        this.landmarks = landmarks;
        this.width = width;
        this.height = height;

        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE; // 外轮廓的矩形
        float maxX = Float.MIN_VALUE, maxY = Float.MIN_VALUE;
        // Reads 32 points, so landmarks must hold at least 480 values; coordinates are scaled to
        // pixels.
        for (int i = 208; i <= 239; i++) {
            float x = this.landmarks[2 * i] * width;
            float y = this.landmarks[2 * i + 1] * height;

            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);
            minY = Math.min(minY, y);
            maxY = Math.max(maxY, y);
        }
        float w = maxX - minX;
        float h = maxY - minY;
        // Example: a 200x100 box gives padding 20 and a padded 240x140 rectangle.
        float expandRadius = Math.max(w, h) * 0.1f;
        float[] expandRect = new float[]{
                minX - expandRadius, minY - expandRadius,
                w + 2 * expandRadius, h + 2 * expandRadius
        };

        // expand后的矩形宽高相等的正方形

        float x = expandRect[0];
        float y = expandRect[1];
        w = expandRect[2];
        h = expandRect[3];
        // base equals the larger of w and h: for 240x140 it is max(1.875, 1.09375)*128 = 240.
        float base = Math.max(w / 128, h / 128) * 128;

        x = Helpers.scaleOffsetDivide(w, base, 2, x);
        y = Helpers.scaleOffsetDivide(h, base, 2, y);

        w = h = base;

        float[] squareRect = new float[]{x, y, w, h};
        GeometryUtils.roundAll(squareRect);

        this.rect = squareRect;
    }
}
