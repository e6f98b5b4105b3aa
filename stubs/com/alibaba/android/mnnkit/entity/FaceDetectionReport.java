package com.alibaba.android.mnnkit.entity;

import android.graphics.Rect;

/**
 * Stand-in for the MNN kit's detection result: face box, key points as x,y pairs and one
 * visibility per point, in pixels of the input.
 */
public class FaceDetectionReport {
    public Rect rect;
    public float[] keyPoints;
    public float[] visibilities;

    public FaceDetectionReport(Rect rect, float[] keyPoints, float[] visibilities) {
        this.rect = rect;
        this.keyPoints = keyPoints;
        this.visibilities = visibilities;
    }
}
