/*
 * Holds one detected face as a flat landmark array of x,y pairs, a face rectangle and per-point
 * confidences, tagged with one of three layouts of 106, 240 or 280 points. convertByRect rescales
 * the landmarks in place, and toFaceVNN280 builds a new 280-point face from any layout. The
 * SerializableMap methods write and read the four fields under fixed keys.
 */
package com.prilaren.whatsappbeautycam.entity.detect;

import android.graphics.RectF;

import app.geometry.CurveReorderer;

import java.util.Arrays;

public class PTFace {
    public static final int DETECT_TYPE_ST106 = 1;
    public static final int DETECT_TYPE_ST240 = 2;
    public static final int DETECT_TYPE_VNN280 = 3;
    public final int type;
    public final float[] landmarks;
    public final float[] faceRect;
    public final float[] confidences;
    public final int pointCount;

    /**
     * Stores the arrays as given without copying them; pointCount comes from type, not from the
     * array lengths.
     */
    public PTFace(int type, float[] landmarks, float[] faceRect, float[] confidences) {
        int pointCount = getPointCount(type);

        if (landmarks != null) {
            int length = landmarks.length;
            int expectedLength = pointCount * 2;
        }
        if (confidences != null) {
            int length = confidences.length;
        }
        if (faceRect != null) {
            int length = faceRect.length;
        }

        this.type = type;
        this.landmarks = landmarks;
        this.faceRect = faceRect;
        this.confidences = confidences;
        this.pointCount = pointCount;
    }

    public static int getPointCount(int type) {
        switch (type) {
            // default sits above the 106 case, so any unknown type falls through to 106 points.
            default:
            case DETECT_TYPE_ST106:
                return 106;
            case DETECT_TYPE_ST240:
                return 240;
            case DETECT_TYPE_VNN280:
                return 280;
        }
    }

    /**
     * Maps each x,y pair from rect-relative units into rect coordinates in place, e.g. x=0.5 with
     * left=10 and width=200 becomes 110; the bound length-1 skips a trailing unpaired value.
     */
    public void convertByRect(RectF rect) {
        float[] data = this.landmarks;
        for (int i = 0, len = data.length - 1; i < len; i += 2) {
            data[i] = data[i] * rect.width() + rect.left;
            data[i + 1] = data[i + 1] * rect.height() + rect.top;
        }
    }

    public PTFace toFaceVNN280() {
        // Confidences start at 1, so any slot not copied from the source stays 1; a type matching
        // no case leaves every landmark at 0.
        float[] outLandmarks = new float[280 * 2];
        float[] outConfidences = new float[280];
        Arrays.fill(outConfidences, 1f);

        switch (this.type) {
            case DETECT_TYPE_ST106:
                // Passes the 106 source points and the 280-point output array to
                // CurveReorderer.buildOutline; only the first confidences.length confidence
                // entries are overwritten, e.g. 106 of 280.
                CurveReorderer.buildOutline(this.landmarks, outLandmarks);
                System.arraycopy(
                        this.confidences, 0,
                        outConfidences, 0, this.confidences.length
                );
                break;
            case DETECT_TYPE_ST240:
                float[] srcLandmarks = this.landmarks;
                // points 0-105 are copied unchanged
                System.arraycopy(
                        srcLandmarks, 0 * 2,
                        outLandmarks, 0 * 2,
                        106 * 2
                );
                // points 106-239 are taken from the 240-point layout in table order
                for (int i = 0; i < 134; i++) {
                    // The first 134 entries of pointOrder pick the source indexes; 106 + 134 =
                    // 240, which covers output points up to 239.
                    int j = CurveReorderer.pointOrder[i];
                    outLandmarks[(106 + i) * 2 + 0] = srcLandmarks[j * 2 + 0];
                    outLandmarks[(106 + i) * 2 + 1] = srcLandmarks[j * 2 + 1];
                }
                // points 240-259 repeat point 104
                for (int i = 240; i < 260; i++) {
                    outLandmarks[(i * 2) + 0] = srcLandmarks[104 * 2 + 0];
                    outLandmarks[(i * 2) + 1] = srcLandmarks[104 * 2 + 1];
                }
                // points 260-279 repeat point 105
                for (int i = 260; i < 280; i++) {
                    outLandmarks[(i * 2) + 0] = srcLandmarks[105 * 2 + 0];
                    outLandmarks[(i * 2) + 1] = srcLandmarks[105 * 2 + 1];
                }
                System.arraycopy(
                        this.confidences, 0,
                        outConfidences, 0, this.confidences.length
                );

                break;
            case DETECT_TYPE_VNN280:
                // The same layout is cloned so the returned face never shares arrays with this
                // one.
                outLandmarks = this.landmarks.clone();
                outConfidences = this.confidences.clone();
                break;
        }
        // faceRect is cloned in every case, so it must be non-null here.
        return new PTFace(
                DETECT_TYPE_VNN280,
                outLandmarks, this.faceRect.clone(),
                outConfidences
        );
    }

    public static PTFace createFromSerializableMap(SerializableMap map) {
        // A map without a type falls back to the 106-point layout.
        int type = map.getInt("type", DETECT_TYPE_ST106);
        float[] landmarks = map.getFloatArray("landmarks");
        float[] faceRect = map.getFloatArray("faceRect");
        float[] confidences = map.getFloatArray("confidences");
        return new PTFace(type, landmarks, faceRect, confidences);
    }

    public SerializableMap toSerializableMap() {
        SerializableMap map = new SerializableMap();
        map.putInt("type", this.type);
        map.putFloatArray("landmarks", this.landmarks);
        map.putFloatArray("faceRect", this.faceRect);
        map.putFloatArray("confidences", this.confidences);
        return map;
    }
}
