/*
 * Geometry helpers for face landmarks stored as flat arrays of x, y pairs, where landmark n sits
 * at indices 2n and 2n + 1, plus a per-key cache that damps frame-to-frame jitter in measured
 * values.
 */
package app.filter.kira;

import android.graphics.Matrix;
import android.graphics.PointF;

import app.core.gl.render.FrameBuffer;
import app.sticker.filter.StickerMaskCropFilter;

import java.util.HashMap;
import java.util.Map;

public class LandmarkGeometry {
    public Matrix matrix = new Matrix();
    public FrameBuffer stickerBuffer;
    public FrameBuffer maskBuffer;

    public Map<String, Float> cache = new HashMap<>();
    public StickerMaskCropFilter cropFilter;

    /**
     * Angle in radians, from −π to π, of the line from landmark 0 to landmark 32.
     */
    public final float rollAngle(float[] landmarks) {
        PointF unpinnedPoint = point(landmarks, 32);
        PointF pinnedPoint = point(landmarks, 0);
        float deltaY = unpinnedPoint.y - pinnedPoint.y;
        float deltaX = unpinnedPoint.x - pinnedPoint.x;
        return (float)Math.atan2(deltaY, deltaX);
    }

    // small changes keep the previous value, large jumps are averaged with it
    public final float smooth(String key, float value) {
        // −1 marks a key with no cached value; a stored negative value is treated the same way.
        float originY = -1f;
        if (cache.containsKey(key)) {
            originY = cache.get(key);
        }
        // Example: cached 100 and new 110 give ratio 1.1, so 100 is kept; new 130 gives 1.3, and
        // 115 is returned and cached.
        if (!(originY < 0)) {
            float ratio = value / originY;
            if (ratio > 1.2f || ratio < 0.8f) {
                value = (value + originY) / 2;
            } else {
                value = originY;
            }
        }
        cache.put(key, value);
        return value;
    }


    /**
     * Dividing by the camera size turns pixel landmarks into 0–1 fractions of the frame.
     */
    public final PointF scaledPoint(float[] landmarks, int landmarkType, int cameraWidth, int cameraHeight) {
        float x = landmarks[landmarkType * 2] / cameraWidth;
        float y = landmarks[landmarkType * 2 + 1] / cameraHeight;
        return new PointF(x, y);
    }

    public final PointF point(float[] landmarks, int landmarkType) {
        float x = landmarks[landmarkType * 2];
        float y = landmarks[landmarkType * 2 + 1];
        return new PointF(x, y);
    }
}
