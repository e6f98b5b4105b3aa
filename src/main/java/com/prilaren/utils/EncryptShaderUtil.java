/*
 * Reads text and bitmaps from assets, raw resources and file paths, through one shared instance
 * with no other state. Asset and raw reads need AppContext.context set first. Text is decoded as
 * UTF-8 and the stream is closed; failures are logged and give null. The image readers give null
 * when decoding fails.
 */
package com.prilaren.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import app.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Loads shader text, configs and images from raw resources, assets and files, as they are stored.
 * A missing or unreadable source gives null.
 */
public class EncryptShaderUtil {
    public static final EncryptShaderUtil instance = new EncryptShaderUtil();

    public String getStringFromAsset(String path) {
        try {
            return readText(context().getAssets().open(path));
        } catch (IOException e) {
            Log.e("EncryptShaderUtil", "asset " + path, e);
            return null;
        }
    }

    /**
     * Same as getStringFromAsset; shader text is read as plain UTF-8.
     */
    public String getShaderStringFromAsset(String path) {
        return getStringFromAsset(path);
    }

    public String getShaderStringFromRaw(int rawId) {
        try {
            return readText(context().getResources().openRawResource(rawId));
        } catch (IOException | RuntimeException e) {
            Log.e("EncryptShaderUtil", "raw " + rawId, e);
            return null;
        }
    }

    public String getShaderFromFullPath(String path) {
        try {
            // A missing file throws FileNotFoundException, an IOException, so it is logged and
            // gives null.
            return readText(new FileInputStream(path));
        } catch (IOException e) {
            Log.e("EncryptShaderUtil", "file " + path, e);
            return null;
        }
    }

    public Bitmap getImageFromAsset(String path) {
        try (InputStream in = context().getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e("EncryptShaderUtil", "asset " + path, e);
            return null;
        }
    }

    public Bitmap getImageFromFullPath(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Decodes with the largest power-of-two sampling that keeps the image at least width x height;
     * with exactSize the result is then scaled to width x height.
     */
    public Bitmap getSampleImageFromFullPath(String path, int width, int height, boolean exactSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Each doubling must keep both sides at or above the target. A 4000x3000 image asked for
        // 1000x700 passes 2 (2000x1500) and 4 (1000x750), but not 8 (500x375), so sample is 4. If
        // the bounds read fails, outWidth is -1 and sample stays 1.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null && exactSize && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            // Scaling may change the aspect ratio. The check keeps the source from being recycled
            // if it is the bitmap createScaledBitmap returned.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }

    private static Context context() {
        return AppContext.context;
    }

    private static String readText(InputStream in) throws IOException {
        // try-with-resources closes the caller's stream even when reading fails.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // With a non-empty buffer, read returns at least one byte or -1 at end of stream, so >
            // 0 stops only at the end.
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
