package com.prilaren.jni.segment;

import android.graphics.Bitmap;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.imgproc.Imgproc;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's native segmentation helper (its native library is not available). It
 * traces the outline of the largest lit region of the mask with OpenCV and writes up to
 * out.length / 2 of its points, evenly spaced, as x,y pixel pairs; the rest of out is zeroed.
 */
public class SegmentHelper {
    public static void nativeGetContours2(Bitmap mask, int width, int height, int format, float[] out) {
        java.util.Arrays.fill(out, 0f);
        Mat rgba = new Mat();
        Utils.bitmapToMat(mask, rgba);
        Mat gray = new Mat();
        Imgproc.cvtColor(rgba, gray, Imgproc.COLOR_RGBA2GRAY);
        Imgproc.threshold(gray, gray, 127, 255, Imgproc.THRESH_BINARY);
        List<MatOfPoint> contours = new ArrayList<>();
        Imgproc.findContours(gray, contours, new Mat(), Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_NONE);
        MatOfPoint largest = null;
        for (MatOfPoint contour : contours) {
            if (largest == null || Imgproc.contourArea(contour) > Imgproc.contourArea(largest)) {
                largest = contour;
            }
        }
        if (largest != null) {
            Point[] points = largest.toArray();
            int count = Math.min(out.length / 2, points.length);
            for (int i = 0; i < count; i++) {
                Point p = points[(int) ((long) i * points.length / count)];
                out[i * 2] = (float) p.x;
                out[i * 2 + 1] = (float) p.y;
            }
        }
        rgba.release();
        gray.release();
    }
}
