/*
 * Decodes and prepares images as Bitmaps. decodeRotatedBitmap reads the file's bounds first and
 * picks a sample size or scale to limit resolution. It then decodes and applies the EXIF
 * orientation, recycling each intermediate Bitmap it replaces. rotateBitmap does the same for a
 * given angle and flip; imageProxyToBitmap decodes a CameraX frame, and the last two helpers test
 * and release Bitmaps.
 */
package app.render2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import androidx.camera.core.ImageProxy;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Bitmap工具类
 * 职责：
 * - 图片解码和旋转处理
 * - EXIF信息处理
 * - 图片尺寸调整
 * - Bitmap回收管理
 */
public class BitmapUtils {
    /**
     * An image whose longer side reaches this value is subsampled at decode time instead of being
     * scaled.
     */
    private static final int MAX_DIMENSION = 3600;
    /**
     * An image whose longer side is between 1800 and 3600 pixels is scaled down to this; smaller
     * images keep their size.
     */
    private static final int TARGET_SIZE = 1800;

    public static Bitmap decodeRotatedBitmap(String imagePath) {
        BitmapFactory.Options options;
        Bitmap bitmap = null;
        Matrix matrix;

        // 第一次解码：只读取尺寸
        options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This bounds-only pass allocates no pixels and only fills in outWidth and outHeight.
        BitmapFactory.decodeFile(imagePath, options);

        int height = options.outHeight;
        int width = options.outWidth;
        float maxDim = Math.max(width, height);

        // 计算采样率（针对超大图片）
        int scale = 1;
        if (maxDim >= MAX_DIMENSION) {
            int hs = (int) Math.ceil(width / (float) MAX_DIMENSION);
            int vs = (int) Math.ceil(height / (float) MAX_DIMENSION);
            // Together these two lines pick the larger of hs and vs. For 8000x4000, hs is 3 and vs
            // is 2, so scale is 3, which BitmapFactory rounds down to a power of two, 2.
            scale = (hs >= vs && vs >= 1) ? hs : scale;
            scale = (hs < vs && hs >= 1) ? vs : scale;
        }

        // 第二次解码：读取实际数据
        options.inJustDecodeBounds = false;
        options.inSampleSize = scale;
        bitmap = BitmapFactory.decodeFile(imagePath, options);

        Bitmap rotatedBitmap = null;
        // A file that cannot be decoded returns null here, before any scaling or EXIF work.
        if (bitmap == null) {
            return null;
        }

        // 缩小大图到TARGET_SIZE
        if (maxDim > TARGET_SIZE && maxDim < MAX_DIMENSION) {
            matrix = new Matrix();
            float ratio = TARGET_SIZE / maxDim;
            matrix.postScale(ratio, ratio);
            Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (bitmap != scaledBitmap) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                    System.gc();
                }
                bitmap = scaledBitmap;
            }
        }

        // 读取EXIF方向信息并旋转图片
        int originalOrientation = 1;
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            originalOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException | Error ex) {
            ex.getMessage();
        }

        // Values 2 to 8 are the EXIF orientations; the mirrored ones combine a rotation with a
        // horizontal flip. Case 8 needs no break because it is the last case.
        if (originalOrientation != 1 && originalOrientation != 0) {
            matrix = new Matrix();
            switch (originalOrientation) {
                default:
                    break;
                case 2: {
                    matrix.setScale(-1.0F, 1.0F);
                    break;
                }
                case 3: {
                    matrix.postRotate(180.0F);
                    break;
                }
                case 4: {
                    matrix.postRotate(180.0F);
                    matrix.postScale(-1.0F, 1.0F);
                    break;
                }
                case 6: {
                    matrix.postRotate(90.0F);
                    break;
                }
                case 5: {
                    matrix.postRotate(90.0F);
                    matrix.postScale(-1.0F, 1.0F);
                    break;
                }
                case 7: {
                    matrix.setRotate(270.0F);
                    matrix.postScale(-1.0F, 1.0F);
                    break;
                }
                case 8: {
                    matrix.postRotate(270.0F);
                }
            }

            try {
                rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            if (rotatedBitmap == null) {
                rotatedBitmap = bitmap;
            }
            if (bitmap != rotatedBitmap) {
                bitmap.recycle();
            }
        } else {
            rotatedBitmap = bitmap;
        }
        if (bitmap != rotatedBitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
            System.gc();
        }
        return rotatedBitmap;
    }

    /**
     * 旋转Bitmap，然后根据需要水平翻转
     * @param bitmap 要处理的Bitmap
     * @param flip 是否水平翻转
     * @param degree 旋转角度
     * @return 处理后的Bitmap
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, boolean flip, int degree) {
        Matrix m = new Matrix();
        // Rotation is applied first, so the flip mirrors the already rotated image.
        m.postRotate(degree);
        if (flip) {
            m.postScale(-1, 1);
        }

        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);

        if (bmp == null) {
            bmp = bitmap;
        }
        // The input is recycled when a new Bitmap was created, so callers must use only the
        // returned one.
        if (bitmap != bmp) {
            bitmap.recycle();
        }

        return bmp;
    }

    /**
     * 将ImageProxy转换为Bitmap
     * @param imageProxy CameraX的ImageProxy
     * @return 转换后的Bitmap
     */
    public static Bitmap imageProxyToBitmap(ImageProxy imageProxy) {
        ImageProxy.PlaneProxy[] planes = imageProxy.getPlanes();
        int totalLength = 0;
        for (ImageProxy.PlaneProxy p : planes) {
            totalLength += p.getBuffer().remaining();
        }
        // The buffer is sized from the remaining bytes of every plane. put then consumes each
        // plane buffer, so a second call on the same proxy gets no data.
        ByteBuffer buffer = ByteBuffer.allocate(totalLength);
        for (ImageProxy.PlaneProxy p : imageProxy.getPlanes()) {
            buffer.put(p.getBuffer());
        }
        byte[] jpegBytes = buffer.array();
        // 解码字节为 Bitmap
        return BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length);
    }

    /**
     * 检查Bitmap是否可用
     * @param bitmap 要检查的Bitmap
     * @return 如果Bitmap可用返回true，否则返回false
     */
    public static boolean isBitmapUsable(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * 回收Bitmap
     * @param bitmap 要回收的Bitmap
     */
    public static void recycleBitmap(Bitmap bitmap) {
        // Null and already recycled bitmaps are ignored, so repeated calls are harmless.
        if (isBitmapUsable(bitmap) && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
