/*
 * OpenGL ES 3.0 helpers for a render pipeline: shared constant matrices and full-screen quad data,
 * shader compiling and program linking, texture creation and bitmap upload, and reading texture
 * pixels back into Bitmaps. compileShader feeds createProgram, and both readback methods hand
 * their result to flipBitmap when asked. The GL methods act on whatever context is current, so
 * they must run on the thread that owns that context. The static arrays are public and mutable, so
 * every user shares the same instances.
 */
package app.render2;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES30;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.text.TextUtils;

import com.prilaren.utils.EncryptShaderUtil;

import app.exception.GLException;
import app.util.misc.Helpers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GlUtils2 {
    /**
     * Column-major 4x4 identity, filled in the static block.
     */
    public static final float[] identityMatrix = new float[16];
    /**
     * Column-major matrix for texture coordinates. The -1 scales y and the 1 in the translation
     * slot shifts it, so y becomes 1 - y, e.g. 0.25 becomes 0.75, while x is unchanged.
     */
    public static final float[] flipYMatrix = new float[]{1, 0, 0, 0,
            0, -1, 0, 0,
            0, 0, 1, 0,
            0, 1, 0, 1};

    /**
     * Rotations about the Z axis, built once in the static block with android.opengl.Matrix.
     */
    public static final float[] rotate90Matrix;
    public static final float[] rotateMinus90Matrix;
    public static final float[] rotate180Matrix;

    public static final float[] rotate270Matrix;
    /**
     * Clip-space variant: y becomes -y with no shift, mirroring -1..1 about 0.
     */
    public static final float[] flipYMatrixGl = new float[]{1, 0, 0, 0,
            0, -1, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1};

    /**
     * Corners of a full-screen quad as x,y pairs in the order bottom-left, bottom-right, top-left,
     * top-right. This is the order a triangle strip needs to draw two triangles.
     */
    public static final float[] quadVertices = new float[]{-1, -1, 1, -1, -1, 1, 1, 1};
    /**
     * Texture coordinates that match quadVertices point by point. The top corners take t = 0, so a
     * bitmap uploaded with GLUtils, whose first row sits at t = 0, is drawn upright.
     */
    public static final float[] quadTexCoords = new float[]{0, 1, 1, 1, 0, 0, 1, 0};

    static {
        Matrix.setIdentityM(identityMatrix, 0);

        rotate90Matrix = new float[16];
        Matrix.setIdentityM(rotate90Matrix, 0);
        Matrix.rotateM(rotate90Matrix, 0, 90, 0, 0, 1);

        rotateMinus90Matrix = new float[16];
        Matrix.setIdentityM(rotateMinus90Matrix, 0);
        Matrix.rotateM(rotateMinus90Matrix, 0, -90, 0, 0, 1);

        rotate180Matrix = new float[16];
        Matrix.setIdentityM(rotate180Matrix, 0);
        Matrix.rotateM(rotate180Matrix, 0, 180, 0, 0, 1);

        rotate270Matrix = new float[16];
        Matrix.setIdentityM(rotate270Matrix, 0);
        Matrix.rotateM(rotate270Matrix, 0, 270, 0, 0, -1);

        toFloatBuffer(quadVertices);
        toFloatBuffer(quadTexCoords);

        toFloatBuffer(quadTexCoords);
    }

    public static void checkGlError(String str) {
        // Reads and clears one pending GL error flag; any further flags stay for the next query.
        int error = GLES30.glGetError();
        if (error != GLES30.GL_NO_ERROR) {
            Integer.toHexString(error);
        }
    }

    public static boolean hasGlError(String str) {
        boolean had = false;
        // GL can hold several error flags at once. The loop reads until GL_NO_ERROR and returns
        // true when it found at least one, leaving no error pending.
        while (true) {
            int error = GLES30.glGetError();
            if (error == GLES30.GL_NO_ERROR) {
                return had;
            }
            String hexError = Integer.toHexString(error);
            switch (error) {
                case GLES30.GL_INVALID_ENUM:
                case GLES30.GL_INVALID_VALUE:
                case GLES30.GL_INVALID_OPERATION:
                case 0x0503: // stack overflow
                case 0x0504: // stack underflow
                case GLES30.GL_OUT_OF_MEMORY:
                case GLES30.GL_INVALID_FRAMEBUFFER_OPERATION:
                // EGL error codes
                case 0x3000:
                case 0x3001:
                case 0x3002:
                case 0x3003:
                case 0x3004:
                case 0x3005:
                case 0x3006:
                case 0x3007:
                case 0x3008:
                case 0x3009:
                case 0x300A:
                case 0x300B:
                case 0x300C:
                case 0x300D:
                case 0x300E:
                    break;
                default:
                    Helpers.newBuilderWith("0x").append(Integer.toHexString(error)).toString();
                    break;
            }
            Thread.currentThread().getName();
            had = true;
        }
    }

    public static FloatBuffer toFloatBuffer(float[] a) {

        // GL calls need a direct buffer in native byte order, at 4 bytes per float, e.g. 8 floats
        // take 32 bytes. put advances the position, so it is reset to 0 for readers.
        FloatBuffer b = ByteBuffer.allocateDirect(a.length * 4).order(ByteOrder.nativeOrder()).
                asFloatBuffer().put(a);
        b.position(0);
        return b;
    }

    /**
     * Returns the linked program id, or -1 when either shader fails, linking fails or any
     * exception is thrown. Callers must test for -1 rather than 0.
     */
    public static int createProgram(String vertexShaderSrc, String fragmentShaderSrc) {
        try {
            int vertexShader;
            int fragmentShader;
            int program;
            vertexShader = compileShader(GLES30.GL_VERTEX_SHADER, vertexShaderSrc);
            if (vertexShader == 0) {
                return -1;
            }
            fragmentShader = compileShader(GLES30.GL_FRAGMENT_SHADER, fragmentShaderSrc);
            if (fragmentShader == 0) {
                // Releases the compiled vertex shader so a failed fragment shader leaks nothing.
                GLES30.glDeleteShader(vertexShader);
                return -1;
            }
            program = GLES30.glCreateProgram();
            checkGlError("glCreateProgram");
            GLES30.glAttachShader(program, vertexShader);
            checkGlError("glAttachShader");
            GLES30.glAttachShader(program, fragmentShader);
            checkGlError("glAttachShader");
            GLES30.glLinkProgram(program);
            int[] linkStatus = new int[1];
            GLES30.glGetProgramiv(program, GLES30.GL_LINK_STATUS, linkStatus, 0);
            if (linkStatus[0] != GLES30.GL_TRUE) {
                String error = GLES30.glGetProgramInfoLog(program);
                GLES30.glDeleteProgram(program);
                program = -1;
            }
            // Once linked, the program no longer needs the shader objects. GL defers their actual
            // deletion while they stay attached to the program.
            GLES30.glDeleteShader(vertexShader);
            GLES30.glDeleteShader(fragmentShader);
            return program;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Deletes one texture name; GL silently ignores 0 and names that are not textures.
     */
    public static void deleteTexture(int texture) {
        GLES30.glDeleteTextures(1, new int[]{texture}, 0);
    }

    /**
     * 生成纹理：isOes 为 true 时生成 GL_TEXTURE_EXTERNAL_OES 纹理，否则生成 GL_TEXTURE_2D 纹理
     */
    public static int createTexture(boolean isOes) {
        // 生成纹理
        int[] texture = new int[1];
        // The new texture stays bound to this target on return, so the following parameter calls,
        // and later texture calls, act on it.
        int mTextureType = isOes ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES30.GL_TEXTURE_2D;
        GLES30.glGenTextures(1, texture, 0);
        GLES30.glBindTexture(mTextureType, texture[0]);

        // 设置纹理过滤参数
        GLES30.glTexParameterf(mTextureType, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_LINEAR);
        GLES30.glTexParameterf(mTextureType, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR);
        // 环绕（超出纹理坐标范围）
        GLES30.glTexParameteri(mTextureType, GLES30.GL_TEXTURE_WRAP_S, GLES30.GL_CLAMP_TO_EDGE);
        GLES30.glTexParameteri(mTextureType, GLES30.GL_TEXTURE_WRAP_T, GLES30.GL_CLAMP_TO_EDGE);
        return texture[0];
    }


    public static String loadShaderFromRaw(int rawRes) {
        try {
            // Any Throwable from reading the resource becomes a GLException with a fixed message.
            return EncryptShaderUtil.instance.getShaderStringFromRaw(rawRes);
        } catch (Throwable e) {
            throw new GLException("read shader string error");
        }
    }

    public static int compileShader(int type, String source) {
        try {
            // Returns 0, which GL never uses as a shader name, for null or empty source, a failed
            // compile or any exception or Error. createProgram tests for that 0.
            if (TextUtils.isEmpty(source)) {
                return 0;
            }
            int shader = GLES30.glCreateShader(type);
            checkGlError("glCreateShader type=" + type);
            GLES30.glShaderSource(shader, source);
            GLES30.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES30.glGetShaderiv(shader, GLES30.GL_COMPILE_STATUS, compiled, 0);
            // A shader that failed to compile is deleted at once, so only usable shader ids leave
            // this method.
            if (compiled[0] == 0) {
                String shaderInfoLog = GLES30.glGetShaderInfoLog(shader);
                GLES30.glDeleteShader(shader);
                shader = 0;
            }
            return shader;
        } catch (Exception | Error e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int createTextureFromBitmap(Bitmap bitmap) {
        // A null or recycled bitmap gives 0 without touching GL.
        if (bitmap == null || bitmap.isRecycled()) {
            return 0;
        }

        int[] textures = new int[1];
        GLES30.glGenTextures(1, textures, 0);
        if (textures[0] != 0) {
            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textures[0]);
            GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR);
            GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_LINEAR);
            GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_S, GLES30.GL_CLAMP_TO_EDGE);
            GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_T, GLES30.GL_CLAMP_TO_EDGE);
            try {
                GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, bitmap, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The bitmap is recycled once a texture id exists, even if the upload threw, so
            // callers must not use it afterwards. When no id is generated it is left as is and 0
            // is returned.
            bitmap.recycle();
        }
        return textures[0];
    }

    public static int uploadBitmapTexture(final Bitmap bitmap, int texture, boolean autoClean) {
        // Upload to GL texture
        try {
            int[] textures = new int[1];
            int count = 1;
            // A texture of 0 or less means allocate: a new texture is generated, retried while the
            // id is -1 for at most 10 calls, and filled with texImage2D. A positive id is reused
            // and overwritten from its origin with texSubImage2D, so the bitmap must fit inside
            // that texture's existing size.
            if (texture <= 0) {
                GLES30.glGenTextures(1, textures, 0);
                while (textures[0] == -1) {
                    GLES30.glGenTextures(1, textures, 0);
                    if (++count >= 10) {
                        break;
                    }
                }
                GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textures[0]);
                GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_LINEAR);
                GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR);
                GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_S, GLES30.GL_CLAMP_TO_EDGE);
                GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_T, GLES30.GL_CLAMP_TO_EDGE);
                GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, bitmap, 0);
            } else {
                textures[0] = texture;
                GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textures[0]);
                GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_LINEAR);
                GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR);
                GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_S, GLES30.GL_CLAMP_TO_EDGE);
                GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_T, GLES30.GL_CLAMP_TO_EDGE);
                GLUtils.texSubImage2D(GLES30.GL_TEXTURE_2D, 0, 0, 0, bitmap);
            }
            // autoClean recycles the bitmap after upload; an exception skips this and returns -1.
            if (autoClean) {
                bitmap.recycle();
            }
            return textures[0];
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Attaches the texture to a temporary framebuffer, reads the rectangle as RGBA bytes into an
     * ARGB_8888 bitmap, then rebinds the framebuffer that was bound before and deletes the
     * temporary one.
     */
    public static Bitmap readPixelsToBitmap(int texture, int x, int y, int width, int height, boolean autoRecycle) {
        int[] frame = new int[1];
        GLES30.glGenFramebuffers(1, frame, 0);
        int[] boundFbo = new int[1];
        // Saves the current draw framebuffer so it can be rebound on both exit paths.
        GLES30.glGetIntegerv(GLES30.GL_DRAW_FRAMEBUFFER_BINDING, boundFbo, 0);

        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, frame[0]);
        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, texture, 0);

        // Any pending error, including one raised before this call, makes the method return null
        // after restoring the earlier framebuffer.
        int status = GLES30.glGetError();
        if (status != GLES30.GL_NO_ERROR) {//fail
            GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, boundFbo[0]);
            GLES30.glDeleteFramebuffers(1, frame, 0);
            return null;
        }

        // Four bytes per pixel, e.g. 100x50 needs 20000 bytes.
        ByteBuffer pixelBuffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());

        GLES30.glReadPixels(x, y, width, height, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, pixelBuffer);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        bitmap.copyPixelsFromBuffer(pixelBuffer);

        // Detaches the texture before the framebuffer is deleted.
        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, 0, 0);

        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, boundFbo[0]);
        GLES30.glDeleteFramebuffers(1, frame, 0);

        // GL returns rows bottom first, so the bitmap comes out upside down. When autoRecycle is
        // true, flipBitmap mirrors it vertically and recycles the unflipped one.
        if (autoRecycle) {
            bitmap = flipBitmap(bitmap);
        }

        return bitmap;
    }

    /**
     * Same readback as readPixelsToBitmap, but reads only the red channel, one byte per pixel,
     * into an ALPHA_8 bitmap, with no error check after attaching.
     */
    public static Bitmap readAlphaPixelsToBitmap(int texture, int x, int y, int width, int height, boolean autoRecycle) {
        int[] frame = new int[1];
        GLES30.glGenFramebuffers(1, frame, 0);
        int[] boundFbo = new int[1];
        GLES30.glGetIntegerv(GLES30.GL_DRAW_FRAMEBUFFER_BINDING, boundFbo, 0);

        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, frame[0]);
        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, texture, 0);

        ByteBuffer pixelBuffer = ByteBuffer.allocateDirect(width * height).order(ByteOrder.nativeOrder());

        // Pack alignment 1 stops GL from padding each row to 4 bytes. Width 30, for example, would
        // otherwise take 32 bytes per row and overrun the width*height buffer. Afterwards 4, the
        // GL default, is restored.
        GLES30.glPixelStorei(GLES30.GL_PACK_ALIGNMENT, 1);
        GLES30.glReadPixels(x, y, width, height, GLES30.GL_RED, GLES30.GL_UNSIGNED_BYTE, pixelBuffer);
        GLES30.glPixelStorei(GLES30.GL_PACK_ALIGNMENT, 4);

        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, 0, 0);

        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, boundFbo[0]);
        GLES30.glDeleteFramebuffers(1, frame, 0);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        bitmap.copyPixelsFromBuffer(pixelBuffer);

        if (autoRecycle) {
            bitmap = flipBitmap(bitmap);
        }

        return bitmap;
    }

    /**
     * Mirrors the bitmap vertically into a new filtered bitmap and recycles the input, so only the
     * returned bitmap can be used afterwards.
     */
    public static Bitmap flipBitmap(Bitmap bitmap) {
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setScale(1, -1);

        Bitmap newBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return newBmp;
    }
}
