package com.google.mlkit.vision.segmentation;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.function.Function;

/**
 * Stand-in for ML Kit's selfie segmenter, whose on-device model the registry does not serve.
 * There is no model: process() gives the per-pixel foreground confidences that maskSource
 * returns for the image (width * height values), and fails when no source is set.
 */
public class Segmenter implements Closeable {
    public static Function<InputImage, float[]> maskSource;

    private boolean closed;

    public Task<SegmentationMask> process(InputImage image) {
        Function<InputImage, float[]> source = maskSource;
        if (closed || source == null) {
            return Tasks.forException(new IllegalStateException(closed ? "Segmenter closed" : "No segmentation model"));
        }
        float[] confidences = source.apply(image);
        int width = image.getWidth();
        int height = image.getHeight();
        if (confidences == null || confidences.length != width * height) {
            return Tasks.forException(new IllegalArgumentException("Mask size does not match the image"));
        }
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        buffer.asFloatBuffer().put(confidences);
        buffer.position(0);
        return Tasks.forResult(new SegmentationMask(buffer, width, height));
    }

    @Override
    public void close() {
        closed = true;
    }
}
