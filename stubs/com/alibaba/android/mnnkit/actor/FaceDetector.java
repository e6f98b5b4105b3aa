package com.alibaba.android.mnnkit.actor;

import android.content.Context;

import com.alibaba.android.mnnkit.entity.FaceDetectionReport;
import com.alibaba.android.mnnkit.entity.MNNCVImageFormat;
import com.alibaba.android.mnnkit.entity.MNNFlipType;
import com.alibaba.android.mnnkit.intf.InstanceCreatedListener;

/**
 * Stand-in for the MNN kit face detector (a native model no registry serves). It runs no model:
 * inference reports the faces a run has handed to handReports(...), and none otherwise.
 */
public class FaceDetector extends MNNKitBaseActor {
    public static FaceDetectionReport[] handedReports = new FaceDetectionReport[0];

    public enum FaceDetectMode {
        MOBILE_DETECT_MODE_IMAGE,
        MOBILE_DETECT_MODE_VIDEO
    }

    public static class FaceDetectorCreateConfig {
        public FaceDetectMode mode = FaceDetectMode.MOBILE_DETECT_MODE_VIDEO;
    }

    public final FaceDetectorCreateConfig config;

    public FaceDetector(FaceDetectorCreateConfig config) {
        this.config = config;
    }

    /** Input of a run: the faces the next frames contain. */
    public static void handReports(FaceDetectionReport... reports) {
        handedReports = reports;
    }

    /** Creation succeeds at once, on the calling thread. */
    public static void createInstanceAsync(Context context, FaceDetectorCreateConfig config, InstanceCreatedListener listener) {
        listener.onSucceeded(new FaceDetector(config));
    }

    public FaceDetectionReport[] inference(byte[] data, int width, int height, MNNCVImageFormat format, long detectConfig,
                                           int inAngle, int outAngle, MNNFlipType flipType) {
        return handedReports.clone();
    }
}
