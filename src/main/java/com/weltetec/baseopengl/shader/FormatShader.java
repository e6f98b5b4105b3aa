/*
 * Draws a texture as a full quad whose positions and texture coordinates each go through a 4x4
 * column-major matrix. HShaderImp.draw drives it: the program is built on first use, initAttrs
 * reads the locations, workBeforeRendering uploads the two matrices, and onDraw binds the texture
 * on unit 0 and draws the strip. Matrices given through the setters are used from the next draw
 * onward.
 */
package com.weltetec.baseopengl.shader;

import android.opengl.GLES20;

import com.weltetec.baseopengl.GlUtils;

/**
 * 约定语法  两个 mat4 :  uTextureMatrix uVertexMatrix  列主序
 *         一个sampler: inputImageTexture
 */
public class FormatShader extends HShaderImp {

    public static final String BASE_ONE_INPUT_VERT =
            "attribute vec2 aPosition;\n" +
                    "attribute vec2 aTexCoord;\n" +
                    "\n" +
                    "uniform mat4 uTextureMatrix;\n" +
                    "uniform mat4 uVertexMatrix;\n" +
                    "\n" +
                    "varying vec2 uTexCoord;\n" +
                    "\n" +
                    "void main() {\n" +
                    "    gl_Position = uVertexMatrix*vec4(aPosition, 0.0, 1.0);\n" +
                    "    uTexCoord = (uTextureMatrix * vec4(aTexCoord, 0.0, 1.0)).xy;\n" +
                    "}";

    public static final String BASE_ONE_INPUT_FRAG =
            "#extension GL_OES_EGL_image_external : require\n" +
                    "precision mediump float;\n" +
                    "varying vec2 uTexCoord;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "void main() {\n" +
                    "     gl_FragColor = texture2D(inputImageTexture, uTexCoord);\n" +
                    "}";

    public int texLoc;
    public int texMatrixLoc;
    public int vertexMatrixLoc;

    public int vertexLoc;
    public int texCoordLoc;

    /**
     * Kept by reference, not copied, so later changes to the caller's array show up on the next
     * draw; null means identity.
     */
    public float[] textureMatrix;
    public float[] vertexMatrix;

    public void setTextureMatrix(float[] textureMatrix) {
        this.textureMatrix = textureMatrix;
    }

    public void setVertexMatrix(float[] vertexMatrix) {
        this.vertexMatrix = vertexMatrix;
    }

    /**
     * Uses this class's vertex shader and pass-through fragment shader; the one-argument form
     * keeps the same vertex shader, so a custom fragment shader has to read the varying uTexCoord.
     */
    public FormatShader() {
        super(BASE_ONE_INPUT_VERT, BASE_ONE_INPUT_FRAG);
    }

    public FormatShader(String fragShader) {
        super(BASE_ONE_INPUT_VERT, fragShader);
    }

    public FormatShader(String vertexShader, String fragShader) {
        super(vertexShader, fragShader);
    }

    @Override
    public void initAttrs() {
        super.initAttrs();
        vertexLoc  = GLES20.glGetAttribLocation(programId, "aPosition");
        texCoordLoc = GLES20.glGetAttribLocation(programId, "aTexCoord");
        texLoc    = GLES20.glGetUniformLocation(programId, "inputImageTexture");
        texMatrixLoc = GLES20.glGetUniformLocation(programId, "uTextureMatrix");
        vertexMatrixLoc = GLES20.glGetUniformLocation(programId, "uVertexMatrix");
    }

    @Override
    public void onDraw(int textureId) {
        super.onDraw(textureId);
        // -1 skips binding, so whatever texture is already bound on the active unit gets sampled.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(texLoc, 0);
        }
        GLES20.glEnableVertexAttribArray(vertexLoc);
        GLES20.glVertexAttribPointer(vertexLoc, 2, GLES20.GL_FLOAT, false, 2 * 4, GlUtils.VERTEX_BUFFER);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        // Texture coordinates come from GlUtils.TEXTURE_V_FLIP_BUFFER and uTextureMatrix is
        // applied on top in the vertex shader; stride 8 is two 4-byte floats.
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 2 * 4, GlUtils.TEXTURE_V_FLIP_BUFFER);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(vertexLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    public void workBeforeRendering() {
        super.workBeforeRendering();
        // draw calls this after glUseProgram, so the uniforms land in this program; transpose
        // false means the arrays must already be column-major, and null falls back to identity,
        // e.g. a vertex matrix with 0.5 at index 0 halves every x of the quad.
        GLES20.glUniformMatrix4fv(texMatrixLoc,
                1, false, textureMatrix == null ? GlUtils.IDENTITY_MATRIX : textureMatrix, 0);

        GLES20.glUniformMatrix4fv(vertexMatrixLoc,
                1, false, vertexMatrix == null ? GlUtils.IDENTITY_MATRIX : vertexMatrix, 0);
    }

}
