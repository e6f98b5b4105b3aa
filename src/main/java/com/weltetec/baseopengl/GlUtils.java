package com.weltetec.baseopengl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLES30;

import app.render2.GlUtils2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GL helpers of the base GL module: the shared quad buffers and texture, program and readback
 * utilities.
 */
public class GlUtils {
    public static final float[] IDENTITY_MATRIX = GlUtils2.identityMatrix.clone();
    public static final FloatBuffer VERTEX_BUFFER = GlUtils2.toFloatBuffer(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
    public static final FloatBuffer TEXTURE_BUFFER = GlUtils2.toFloatBuffer(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});
    public static final FloatBuffer TEXTURE_V_FLIP_BUFFER = GlUtils2.toFloatBuffer(new float[]{0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f});

    public static int genTexture(boolean isOes) {
        return GlUtils2.createTexture(isOes);
    }

    /** Uploads the bitmap into a new 2D texture; the bitmap stays usable. */
    public static int loadTexture(Bitmap bitmap) {
        return GlUtils2.uploadBitmapTexture(bitmap, 0, false);
    }

    public static int createProgram(String vertexSrc, String fragmentSrc) {
        return GlUtils2.createProgram(vertexSrc, fragmentSrc);
    }

    public static void checkGlError(String op) {
        GlUtils2.checkGlError(op);
    }

    /** Half-float render targets need the color_buffer_half_float extension. */
    public static boolean isSupportHalfFloatBuffer() {
        String extensions = GLES20.glGetString(GLES20.GL_EXTENSIONS);
        return extensions != null && extensions.contains("GL_EXT_color_buffer_half_float");
    }

    /** Reads a width x height RGBA region of a 2D texture, rows bottom first, into a heap buffer. */
    public static ByteBuffer readPixelsFrom2DTextureToBB(int texture, int x, int y, int width, int height) {
        int[] frame = new int[1];
        int[] bound = new int[1];
        GLES30.glGetIntegerv(GLES30.GL_FRAMEBUFFER_BINDING, bound, 0);
        GLES30.glGenFramebuffers(1, frame, 0);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, frame[0]);
        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, texture, 0);
        ByteBuffer buffer = ByteBuffer.allocate(width * height * 4).order(ByteOrder.nativeOrder());
        GLES30.glReadPixels(x, y, width, height, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, buffer);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, bound[0]);
        GLES30.glDeleteFramebuffers(1, frame, 0);
        buffer.position(0);
        return buffer;
    }
}
