/*
 * A Glide bitmap transformation that crops the centre square of an image and draws it with rounded
 * corners, optionally with a stroked border. Radius and border width are given in dp and stored in
 * pixels. equals, hashCode and updateDiskCacheKey all use radius, width, border presence and
 * color, so Glide can cache and reuse results.
 */
package app.camera.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import org.jetbrains.annotations.NotNull;

public class RoundedBitmapTransformation extends BitmapTransformation {
    public static final byte[] CACHE_KEY = RoundedBitmapTransformation.class.getName().getBytes(Key.CHARSET);

    public float cornerRadius;
    public float borderWidth;
    public Paint borderPaint;

    public RoundedBitmapTransformation() {
        // The no-argument form gives a 2dp radius and no border: borderPaint stays null and
        // borderWidth stays 0.
        cornerRadius = 2f * Resources.getSystem().getDisplayMetrics().density;
    }

    public RoundedBitmapTransformation(int cornerRadius, int borderWidth, int borderColor) {
        this.borderWidth = borderWidth * Resources.getSystem().getDisplayMetrics().density;
        this.cornerRadius = cornerRadius * Resources.getSystem().getDisplayMetrics().density;
        borderPaint = new Paint();
        borderPaint.setDither(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(this.borderWidth);
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool poll, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }
        int min = Math.min(toTransform.getWidth(), toTransform.getHeight());
        // The compound assignment truncates back to int and shrinks the square by half the border.
        // A 200 by 300 image with a 4px border gives 198, cropped from x 1 and y 51.
        min -= borderWidth / 2;
        Bitmap bitmap = Bitmap.createBitmap(toTransform, (toTransform.getWidth() - min) / 2, (toTransform.getHeight() - min) / 2, min, min);
        // A recycled bitmap of the right size is taken from the pool when one is available;
        // otherwise a new one is created.
        Bitmap result = poll.get(min, min, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        canvas.drawRoundRect(0f, 0f, min, min, cornerRadius, cornerRadius, paint);
        if (borderPaint != null) {
            // Half of the stroke falls on each side of its path, so insetting by half the width
            // keeps the whole border inside the bitmap. Shrinking the radius by the same amount
            // keeps the border's corners concentric with the clipped corners.
            float offset = borderWidth / 2f;
            canvas.drawRoundRect(offset, offset, min - offset, min - offset, cornerRadius - offset, cornerRadius - offset, borderPaint);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull @NotNull MessageDigest messageDigest) {
        // The key holds the class name, radius, border width, border presence and color.
        messageDigest.update(CACHE_KEY);
        // The buffer holds 13 bytes: two floats, one int and one flag byte.
        messageDigest.update(ByteBuffer.allocate(13).putFloat(cornerRadius).putFloat(borderWidth)
                .putInt(borderPaint != null ? borderPaint.getColor() : 0)
                .put((byte) (borderPaint != null ? 1 : 0)).array());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedBitmapTransformation)) {
            return false;
        }
        RoundedBitmapTransformation other = (RoundedBitmapTransformation) o;
        // Colors are compared only when both sides have a border, because border presence is
        // checked first.
        return Float.compare(cornerRadius, other.cornerRadius) == 0
                && Float.compare(borderWidth, other.borderWidth) == 0
                && (borderPaint != null) == (other.borderPaint != null)
                && (borderPaint == null || borderPaint.getColor() == other.borderPaint.getColor());
    }

    @Override
    public int hashCode() {
        int hash = CACHE_KEY.length;
        hash = 31 * hash + Float.floatToIntBits(cornerRadius);
        hash = 31 * hash + Float.floatToIntBits(borderWidth);
        hash = 31 * hash + (borderPaint != null ? borderPaint.getColor() : 0);
        return 31 * hash + (borderPaint != null ? 1 : 0);
    }
}
