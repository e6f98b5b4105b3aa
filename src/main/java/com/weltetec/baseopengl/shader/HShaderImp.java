/*
 * Base for single-pass texture shaders: it holds GLSL sources, compiles them into a program on
 * first draw and runs a fixed render sequence. draw(int) builds the program if needed, makes it
 * current, then calls workBeforeRendering, onDraw and workAfterRendering, which subclasses
 * override to set uniforms and issue their draw; the framebuffer overload wraps that in bind and
 * unbind at the output size. changeSize has to run before drawing, because clearing and
 * framebuffer binding use outputWidth and outputHeight. All GL calls need a context current on the
 * calling thread.
 */
package com.weltetec.baseopengl.shader;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.weltetec.baseopengl.GLFrameBuffer;
import com.weltetec.baseopengl.GlUtils;

import java.io.InputStream;

public class HShaderImp implements HShader{

    /**
     * Pass-through shaders: positions go straight to clip space and uTexture0 is sampled at the
     * given coordinates.
     */
    public static final String VERTEX_SHADER =
            "\n" +
                    "attribute vec2 aPosition;\n" +
                    "attribute vec2 aTexCoord;\n" +
                    " \n" +
                    "varying vec2 uTexCoord;\n" +
                    " \n" +
                    "void main() \n" +
                    "{\n" +
                    "   gl_Position = vec4(aPosition, 0.0, 1.0);\n" +
                    "   uTexCoord = aTexCoord;\n" +
                    "}";

    public static final String FRAGMENT_SHADER =
            "\n" +
                    "precision mediump float;\n" +
                    "varying vec2 uTexCoord;\n" +
                    "uniform sampler2D uTexture0;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "  gl_FragColor = texture2D(uTexture0, uTexCoord);\n" +
                    "}";

    public static final String VERTEX_SHADER_2= "precision mediump float;\n" +
            "\n" +
            "attribute vec2 aPosition;\n" +
            "attribute vec2 aTexCoord;\n" +
            "\n" +
            "uniform mat4 uVertexM;\n" +
            "\n" +
            "varying vec2 uTexCoord;\n" +
            "\n" +
            "void main() {\n" +
            "    gl_Position = uVertexM * vec4(aPosition, 0.0, 1.0);\n" +
            "    uTexCoord = aTexCoord;\n" +
            "}";

    /**
     * 0 means not built yet; initResIfNeeded and release both use it as that flag.
     */
    public int programId = 0;
    public final String vertexShader;
    public final String fragShader;
    public int outputWidth;
    public int outputHeight;
    public boolean clearScreen;


    public HShaderImp() {
        this(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public HShaderImp(String fragShader) {
        this(VERTEX_SHADER, fragShader);
    }

    public HShaderImp(String vertexShader, String fragShader) {
        this.vertexShader = vertexShader;
        this.fragShader = fragShader;
        // clearScreen starts true, so each draw clears the target unless it is turned off.
        clearScreen = true;
    }

    @Override
    public void changeSize(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public void setClearScreen(boolean clearScreen) {
        this.clearScreen = clearScreen;
    }

    public void clearScreenColor(float r, float g, float b, float a) {
        // The viewport is set only in the clear methods, so with clearScreen false a draw keeps
        // whatever viewport was current; zero sizes give an empty viewport.
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        GLES20.glClearColor(r, g, b, a);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    public void clearScreenColor() {
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        // Clears to transparent black.
        GLES20.glClearColor(0.0f,0.0f,0.0f,0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    @Override
    public void draw(int inputId) {
        initResIfNeeded();
        GLES20.glUseProgram(programId);
        // Order matters: uniforms can only be set while the program is current, and
        // glUseProgram(0) afterwards leaves no program bound for other code.
        workBeforeRendering();
        onDraw(inputId);
        workAfterRendering();
        GLES20.glUseProgram(0);
    }

    @Override
    public void draw(GLFrameBuffer fb, int textureId) {
        // Binds using the size from changeSize, so that must have been called first.
        fb.bindFrameBuffer(outputWidth, outputHeight);
        draw(textureId);
        fb.unBindFrameBuffer();
    }

    /**
     * If createProgram throws, the exception is printed and programId stays 0, so the next call
     * tries again; returns whether a program id is now held.
     */
    public boolean initResIfNeeded() {
        if (programId == 0) {
            try {
                programId = GlUtils.createProgram(vertexShader, fragShader);
                initAttrs();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return programId != 0;
    }

    /**
     * Called once per program build, right after linking; subclasses look up attribute and uniform
     * locations here.
     */
    public void initAttrs() {
    }

    /**
     * Subclasses call super first so the clear happens before their own drawing.
     */
    public void onDraw(int textureId) {
        if (clearScreen) {
            clearScreenColor();
        }
    }

    public void workBeforeRendering(){

    }


    public void workAfterRendering(){

    }

    @Override
    public void release() {
        // Resetting to 0 lets a later draw build the program again.
        if (programId != 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }
    }

    /**
     * Reads an asset in 1024-byte chunks, turns CRLF into LF, and returns null if opening or
     * reading fails; an opened stream is closed in the finally block.
     */
    public static String readTextFromAssets(Context context, String path) {
        String result = null;
        StringBuilder builder = new StringBuilder();
        InputStream is = null;
        try {
            is = context.getAssets().open(path);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                builder.append(new String(buffer, 0, len));
            }
            result = builder.toString();
            result = result.replaceAll("\\r\\n", "\n");
        } catch (Exception e) {
            Log.e("TAG", "readTextFromAssets: ", e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    Log.e("TAG", "readTextFromAssets: ", e);
                }
            }
        }
        return result;
    }
}
