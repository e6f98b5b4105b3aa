/*
 * Draws points along an outline found in a scene texture and blends them over the input image.
 * Each renderMotion call reads the scene back at 320x320 into a pair of swapped bitmaps, dilates
 * the newest one, extracts contour points natively into a 150-point array, and thins them to
 * points spaced by a face-scaled radius. The thinned points are cached in contourPoints and reused
 * while an 8x8 average-hash compare of the current and previous readbacks differs in fewer than 30
 * cells. The points are drawn as GL point sprites carrying a per-point value picked by animation
 * stage, and the blend pass merges them with the input image.
 */
package app.beauty.motion;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.prilaren.jni.segment.SegmentHelper;
import com.prilaren.whatsappbeautycam.entity.style.StyleMotion;

import app.core.jni.PixelFormat;
import app.camera.controller.RenderTargetPool;
import app.gl.filter.FilterShaderRegistry;
import app.filter.contour.SpotFlowBlendFilter;
import app.filter.contour.SpotFlowFilter;
import e.c.p.l.texture.GLTexture;
import app.render2.BitmapUtils;
import app.render2.GlUtils2;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class MotionContourFilter extends MotionBase {
    public SpotFlowFilter deformPass;
    public SpotFlowBlendFilter blendPass;

    // [[x1, y1], [x2, y2], ..., [xn, yn]]
    public float[] contourCoords;
    /**
     * currBitmap holds the newest readback and prevBitmap the one before; they are swapped rather
     * than reallocated, and renderMotion only writes pixels into currBitmap.
     */
    public Bitmap currBitmap, prevBitmap;
    /**
     * width and height set the readback and contour-analysis resolution, not the output size.
     */
    public int width;
    public int height;
    /**
     * Thinned points as alternating x, y in 0..1 with y already flipped; null until the first
     * renderMotion, then replaced only when the frame changes enough.
     */
    public List<Float> contourPoints;

    public MotionContourFilter(FilterShaderRegistry context) {
        super(context);
        // Sized for 150 x, y pairs; step 2 reads every fourth pair from it.
        contourCoords = new float[300]; // 150 points
        width = 320;
        height = 320;

        deformPass = new SpotFlowFilter();
        blendPass = new SpotFlowBlendFilter();
    }

    @Override
    public GLTexture renderMotion(int imageId, int sceneId, StyleMotion styleMotion, int bufferWidth, int bufferHeight) {
        // On the first call only currBitmap exists, so prevBitmap stays null and the hash compare
        // reports 100, forcing a rebuild. Later calls swap, so prevBitmap keeps last frame's
        // pixels and the older buffer is reused for this frame.
        if (currBitmap == null) {
            currBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } else {
            if (prevBitmap == null) {
                prevBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            Bitmap temp = prevBitmap;
            prevBitmap = currBitmap;
            currBitmap = temp;
        }
        GLTexture drawTexture = RenderTargetPool.getInstance().createTexture(width, height);
        RenderTargetPool.getInstance().attachTexture(drawTexture);
        context.getFilterGroup().draw(sceneId, null, null);
        // 4 bytes per RGBA pixel: 320x320 gives 409,600 bytes. glReadPixels reads the framebuffer
        // still bound to drawTexture, so it must run before unbindFramebuffer.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(4 * width * height).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, byteBuffer);
        currBitmap.copyPixelsFromBuffer(byteBuffer);
        ((Buffer) byteBuffer).clear();
        RenderTargetPool.getInstance().unbindFramebuffer();
        // The readback texture is needed only for glReadPixels and is released at once.
        drawTexture.release();

        // step 1: find contour point locations from bitmap
        Bitmap inBitmap = currBitmap;
        float[] outCoordinates = contourCoords;
        // Dilation spreads high-valued regions over the 20x20 rectangle, closing gaps narrower
        // than about 20 pixels before contours are traced; it writes to a temporary bitmap so
        // currBitmap keeps the undilated frame for the hash compare.
        Bitmap dilatedBitmap = Bitmap.createBitmap(inBitmap.getWidth(), inBitmap.getHeight(), inBitmap.getConfig());
        Mat mat = new Mat();
        Utils.bitmapToMat(inBitmap, mat);
        Mat kernel = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(20, 20));
        Imgproc.dilate(mat, mat, kernel);
        kernel.release();
        Utils.matToBitmap(mat, dilatedBitmap);
        mat.release();
        SegmentHelper.nativeGetContours2(dilatedBitmap, dilatedBitmap.getWidth(), dilatedBitmap.getHeight(), PixelFormat.PIXEL_RGBA.value, outCoordinates);
        BitmapUtils.recycleBitmap(dilatedBitmap);

        // step 2: filter contour points
        float speed = params[0], faceScale = styleMotion.rect[2];
        float base = 320;
        // Point size scales with output width and with faceScale relative to 320: bufferWidth 720
        // and faceScale 256 give 0.72 * 50 * 0.8 = 28.8, rounded to 29, made even as 28; ySpacing
        // is then 22.4 pixels.
        int yRadius = Math.round(bufferWidth / 1000.0f * 50 * (faceScale / base));
        yRadius = yRadius / 2 * 2; // rounded down to an even size
        double ySpacing = yRadius * 0.8;

        // if similarity high, use previous contour points
        Bitmap bitmap1 = currBitmap;
        float[] coordinates = contourCoords;
        Bitmap bitmap2 = prevBitmap;
        // Ends as a difference count between two 64-cell hashes (0 identical, 64 all differ);
        // stays 0 when both references are the same bitmap and becomes 100 when either is missing.
        int similarity = 0;
        if (bitmap1 != bitmap2) {
            if (bitmap1 == null || bitmap2 == null) {
                similarity = 100;
            } else {
                Mat mat1 = new Mat();
                Utils.bitmapToMat(bitmap1, mat1);
                Mat mat2 = new Mat();
                Utils.bitmapToMat(bitmap2, mat2);
                Mat resizedMat1 = new Mat();
                Mat resizedMat2 = new Mat();
                // Both frames are shrunk to 8x8 and turned gray; each of the 64 cells then becomes
                // 1 if at or above its own frame's mean gray and 0 otherwise.
                Imgproc.resize(mat1, resizedMat1, new Size(8, 8), 0, 0, Imgproc.INTER_CUBIC);
                Imgproc.resize(mat2, resizedMat2, new Size(8, 8), 0, 0, Imgproc.INTER_CUBIC);
                Mat grayResizedMat1 = new Mat();
                Mat grayResizedMat2 = new Mat();
                Imgproc.cvtColor(resizedMat1, grayResizedMat1, Imgproc.COLOR_BGR2GRAY);
                Imgproc.cvtColor(resizedMat2, grayResizedMat2, Imgproc.COLOR_BGR2GRAY);
                int[] pixels1 = new int[8 * 8];
                int[] pixels2 = new int[8 * 8];

                byte[] pxs1 = new byte[(int) grayResizedMat1.total()];
                grayResizedMat1.get(0, 0, pxs1);

                byte[] pxs2 = new byte[(int) grayResizedMat2.total()];
                grayResizedMat2.get(0, 0, pxs2);
                mat1.release();
                mat2.release();
                resizedMat1.release();
                resizedMat2.release();
                grayResizedMat1.release();
                grayResizedMat2.release();

                int averageGray1 = 0;
                int averageGray2 = 0;
                for (int i = 0; i < 8; i++) {
                    for (int j = 0; j < 8; j++) {
                        // & 0xFF maps the signed Java byte to 0..255, so a gray of 200 is not read
                        // as -56.
                        int pixel1 = pxs1[i * 8 + j] & 0xFF;
                        pixels1[i * 8 + j] = pixel1;
                        int pixel2 = pxs2[i * 8 + j] & 0xFF;
                        pixels2[i * 8 + j] = pixel2;
                        averageGray1 += pixel1;
                        averageGray2 += pixel2;
                    }
                }
                averageGray1 /= 64;
                averageGray2 /= 64;
                for (int i = 0; i < pixels1.length; i++) {
                    pixels1[i] = pixels1[i] >= averageGray1 ? 1 : 0;
                    pixels2[i] = pixels2[i] >= averageGray2 ? 1 : 0;
                }
                int changeCount = 0;
                for (int i = 0; i < pixels1.length; i++) {
                    if (pixels1[i] != pixels2[i]) {
                        changeCount++;
                    }
                }
                similarity = changeCount;
            }
        }
        List<Float> contourPoints = this.contourPoints;
        // Points are rebuilt when 30 or more of 64 cells changed or nothing is cached; otherwise
        // the previous thinned points are reused, keeping sprites steady between similar frames.
        if (similarity >= 30 || contourPoints == null) {
            List<Float> temp = new ArrayList<>();
            // The bound i < length - 2 stops at pair 148, and i / 2 % 4 == 0 keeps pairs 0, 4,
            // ..., 148: 38 candidates out of 150.
            for (int i = 0; i < coordinates.length - 2; i += 2) {
                if (i / 2 % 4 == 0) {
                    float nx = coordinates[i];
                    float ny = 1.0f - coordinates[i + 1];
                    // Each candidate is compared only with the last kept point, in output pixels:
                    // with bufferWidth 1080 and ySpacing 43.2, a step of 0.02 in x alone is 21.6
                    // pixels and is dropped.
                    if (temp.size() >= 1) {
                        float px = temp.get(temp.size() - 2);
                        float py = temp.get(temp.size() - 1);
                        if (Math.pow((nx - px) * bufferWidth, 2) + Math.pow((ny - py) * bufferHeight, 2) < Math.pow(ySpacing, 2)) {
                            continue;
                        }
                    }
                    temp.add(nx);
                    temp.add(ny);
                }
            }
            contourPoints = temp;
            this.contourPoints = temp;
        }

        // step 3: generate draw points
        long playTime = styleMotion.playTime;
        // Cycles 0..1 once per speed: with speed 2 and playTime 2,700,000 this is 2.7 % 2 / 2 =
        // 0.35, picking the second table; the lower clamp keeps it at least 0.01.
        float progress = (playTime / 1000000.0f) % speed / speed; // 四个阶段的进度
        progress = Math.min(progress, 1);
        progress = Math.max(progress, 0.01f);

        float[] a_RGB = {
                0.25f, 0.8f, 0.1f, 0.5f, 0.15f, 0.25f, 0.25f, 0.1f, 0.8f,
                0.25f, 0.25f, 0.1f, 0.1f, 0.25f, 0.25f, 0.1f, 0.25f, 0.1f,
                0.25f, 0.25f, 0.8f, 0.5f, 0.1f, 0.25f, 0.1f, 0.25f, 0.5f,
                0.5f, 0.5f, 0.1f, 0.5f, 0.1f, 0.25f, 0.5f, 0.1f, 0.2f,
                0.8f, 0.35f, 0.35f, 0.1f, 0.25f, 0.15f, 0.25f, 0.15f, 0.5f,
                0.1f, 0.1f, 0.8f, 0.25f, 0.5f, 0.25f, 0.5f, 0.1f, 0.2f,
                0.25f, 0.5f, 0.5f, 0.8f, 0.25f, 0.1f, 0.25f, 0.5f
        };
        float[] b_RGB = {
                0.8f, 0.1f, 0.8f, 0.25f, 0.1f, 0.15f, 0.1f, 0.8f, 0.25f,
                0.25f, 0.25f, 0.25f, 0.8f, 0.1f, 0.1f, 0.1f, 0.25f, 0.8f,
                0.8f, 0.8f, 0.1f, 0.15f, 0.21f, 0.8f, 0.25f, 0.8f, 0.15f,
                0.8f, 0.25f, 0.8f, 0.1f, 0.25f, 0.1f, 0.8f, 0.1f, 0.2f,
                0.8f, 0.25f, 0.1f, 0.8f, 0.15f, 0.25f, 0.8f, 0.15f, 0.15f,
                0.5f, 0.5f, 0.5f, 0.1f, 0.5f, 0.1f, 0.8f, 0.15f, 0.25f,
                0.8f, 0.15f, 0.25f, 0.15f, 0.15f, 0.25f, 0.25f, 0.25f, 0.8f,
                0.25f, 0.1f, 0.2f, 0.1f, 0.8f, 0.1f, 0.25f, 0.8f, 0.1f,
                0.25f, 0.1f, 0.1f, 0.25f, 0.5f, 0.1f, 0.25f, 0.5f, 0.25f,
                0.1f, 0.8f, 0.1f, 0.8f
        };
        float[] c_RGB = {
                0.1f, 0.8f, 0.1f, 0.8f, 0.5f, 0.8f, 0.1f, 0.1f, 0.8f, 0.8f,
                0.5f, 0.5f, 0.25f, 0.25f, 0.25f, 0.8f, 0.1f, 0.25f, 0.1f,
                0.8f, 0.1f, 0.8f, 0.1f, 0.25f, 0.25f, 0.8f, 0.25f, 0.8f,
                0.25f, 0.8f, 0.25f, 0.25f, 0.1f, 0.5f, 0.5f, 0.8f, 0.1f,
                0.25f, 0.5f, 0.8f, 0.25f, 0.1f, 0.15f, 0.8f, 0.25f, 0.8f,
                0.25f, 0.1f, 0.8f, 0.25f, 0.5f, 0.25f, 0.5f, 0.2f, 0.2f,
                0.1f, 0.5f, 0.5f, 0.8f, 0.25f, 0.1f, 0.25f, 0.5f
        };
        float[] d_RGB = {
                0.8f, 0.1f, 0.8f, 0.25f, 0.15f, 0.1f, 0.1f, 0.1f, 0.8f,
                0.25f, 0.25f, 0.25f, 0.8f, 0.1f, 0.15f, 0.35f, 0.1f, 0.8f,
                0.5f, 0.1f, 0.15f, 0.25f, 0.5f, 0.15f, 0.5f, 0.1f, 0.8f,
                0.25f, 0.8f, 0.1f, 0.25f, 0.1f, 0.1f, 0.5f, 0.1f, 0.2f,
                0.8f, 0.35f, 0.1f, 0.8f, 0.25f, 0.8f, 0.25f, 0.8f, 0.1f,
                0.1f, 0.5f, 0.5f, 0.5f, 0.5f, 0.1f, 0.8f, 0.1f, 0.2f,
                0.5f, 0.25f, 0.25f, 0.1f, 0.8f, 0.35f, 0.15f, 0.1f, 0.25f,
                0.1f, 0.8f, 0.1f, 0.25f, 0.8f, 0.1f, 0.25f, 0.8f, 0.1f,
                0.25f, 0.1f, 0.1f, 0.15f, 0.3f, 0.25f, 0.8f, 0.1f, 0.35f,
                0.2f, 0.8f, 0.1f, 0.35f, 0.8f, 0.1f
        };
        // size equals each table's length (62, 85, 63, 87), so the modulo below wraps over the
        // whole chosen table.
        float[] outColor;
        int size;
        if (progress < 0.25f) {
            outColor = a_RGB;
            size = 62;
        } else if (progress < 0.5f) {
            outColor = b_RGB;
            size = 85;
        } else if (progress < 0.75f) {
            outColor = c_RGB;
            size = 63;
        } else {
            outColor = d_RGB;
            size = 87;
        }
        // Each point becomes x, y, value: *2-1 maps 0..1 to clip space, so (0.25, 0.75) becomes
        // (-0.5, 0.5); the third float is the table entry for that point's index.
        float[] pixels = new float[contourPoints.size() / 2 * 3];
        for (int i = 0; i < contourPoints.size(); i += 2) {
            int index = 3 * (i / 2);
            pixels[index] = contourPoints.get(i) * 2 - 1;
            pixels[index + 1] = contourPoints.get(i + 1) * 2 - 1;
            pixels[index + 2] = outColor[(i / 2) % size];
        }

        // step 4: render
        GLTexture contourTexture = RenderTargetPool.getInstance().createTexture(bufferWidth, bufferHeight);
        RenderTargetPool.getInstance().attachTexture(contourTexture);
        // draw the contour points as point sprites of size yRadius
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(deformPass.programId);
        deformPass.bindTexture("inputImageTexture", imageId, 0);
        deformPass.setUniformByName("pSize", "1f", (float) yRadius);
        int positionLocation = GLES20.glGetAttribLocation(deformPass.programId, "position");
        // Stride 12 bytes matches the three floats written per point; the draw count pixels.length
        // / 3 gives one sprite per kept point.
        GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 12, GlUtils2.toFloatBuffer(pixels));
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, pixels.length / 3);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
        RenderTargetPool.getInstance().unbindFramebuffer();

        // step 5: 用处理后的motion纹理混合原始纹理
        GLTexture motionTexture = RenderTargetPool.getInstance().createTexture(bufferWidth, bufferHeight);
        RenderTargetPool.getInstance().attachTexture(motionTexture);
        // The blend reads contourTexture, so it is released only after this pass; the returned
        // motionTexture belongs to the caller.
        blendPass.renderSpotFlowBlend(imageId, contourTexture.textureId);
        RenderTargetPool.getInstance().unbindFramebuffer();
        contourTexture.release();
        return motionTexture;
    }

    @Override
    public void release() {
        super.release();
        if (deformPass != null) {
            deformPass.release();
            deformPass = null;
        }
        if (blendPass != null) {
            blendPass.release();
            blendPass = null;
        }
        if (prevBitmap != null) {
            BitmapUtils.recycleBitmap(prevBitmap);
            prevBitmap = null;
        }
        if (currBitmap != null) {
            BitmapUtils.recycleBitmap(currBitmap);
            currBitmap = null;
        }
    }
}
