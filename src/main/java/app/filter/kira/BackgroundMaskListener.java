/*
 * Success callback for one segmentation request: turns the segmenter's per-pixel confidence mask
 * into a white RGBA mask whose alpha follows the layer strength. It writes that mask into the
 * drawer's maskBuffer and clears the drawer's processing flag so the waiting render continues.
 * Sizes come from the drawer's width and height at callback time, which render set before
 * submitting the request.
 */
package app.filter.kira;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.segmentation.SegmentationMask;
import com.prilaren.whatsappbeautycam.entity.style.StyleLayer;

import app.render2.BitmapUtils;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

public class BackgroundMaskListener implements OnSuccessListener {
    public final BackgroundDrawer drawer;
    public final StyleLayer layer;
    public final long startTime;

    public BackgroundMaskListener(BackgroundDrawer drawer, StyleLayer layer, long detectTime) {
        this.drawer = drawer;
        this.layer = layer;
        this.startTime = detectTime;
    }

    @Override
    public void onSuccess(Object segMask) {
        SegmentationMask mask = (SegmentationMask) segMask;
        // maskBitmap is created on first use and recreated when the segmentation size changes.
        if(drawer.maskBitmap != null) {
            if (drawer.maskBitmap.getHeight() != drawer.height || drawer.maskBitmap.getWidth() != drawer.width) {
                BitmapUtils.recycleBitmap(drawer.maskBitmap);
                drawer.maskBitmap = Bitmap.createBitmap(drawer.width, drawer.height, Bitmap.Config.ARGB_8888);
            }
        }else{
            BitmapUtils.recycleBitmap(drawer.maskBitmap);
            drawer.maskBitmap = Bitmap.createBitmap(drawer.width, drawer.height, Bitmap.Config.ARGB_8888);
        }
        Bitmap bitmap = drawer.maskBitmap;
        ByteBuffer maskBuffer = mask.getBuffer();
        int[] dataBuf = new int[drawer.width * drawer.height];
        // Example: strength 1 gives max 0.8 and min 0.5, so background confidence 0.65 yields
        // alpha 255·(0.8−0.65)/0.3 = 127.5, stored as 128; strength 0 gives 0.7 and 0.1.
        float maxThreshold = 0.7f + 0.1f * drawer.getStrength(layer);
        float minThreshold = 0.1f + 0.4f * drawer.getStrength(layer);
        // background confidence above max is transparent, below min is opaque, linear ramp in between
        for (int i = 0; i < drawer.width * drawer.height; i++) {
            // getFloat advances one float per pixel; one minus the foreground confidence gives the
            // background confidence.
            float val = 1.0f - maskBuffer.getFloat();
            if (val > maxThreshold) {
                dataBuf[i] = Color.argb(0, 255, 255, 255);
            } else if (val > minThreshold) {
                float alpha = (-255.0f / (maxThreshold - minThreshold)) * val + maxThreshold * 255 / (maxThreshold - minThreshold);
                dataBuf[i] = Color.argb((int) (alpha + 0.5), 255, 255, 255);
            } else {
                dataBuf[i] = Color.argb(255, 255, 255, 255);
            }
        }
        bitmap.copyPixelsFromBuffer(IntBuffer.wrap(dataBuf));
        // render uploads the drawer's maskBuffer as GL_RGBA from its start, so the position is
        // rewound before and after the copy.
        drawer.maskBitmap.copyPixelsToBuffer(drawer.maskBuffer.position(0));
        drawer.maskBuffer.position(0);
        // Cleared last so render only reads the buffer once it is fully written.
        drawer.processing = false;
        Log.e("BackgroundDrawer", "onSuccess: ");

        // Milliseconds from submission to this callback.
        Log.e("BackgroundDrawer", "detect: start time: " + (System.currentTimeMillis() - startTime));
    }
}
