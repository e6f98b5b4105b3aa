/*
 * Draws an external OES texture as a full quad through a texture-coordinate matrix, following
 * HShaderImp's draw sequence. Locations are read in initAttrs, the matrix is uploaded in
 * workBeforeRendering, and onDraw binds the texture to the external target on unit 0 and draws the
 * strip.
 */
package com.weltetec.baseopengl.shader;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.weltetec.baseopengl.GlUtils;

public class OESShader extends HShaderImp {

    /**
     * The shader flips y before applying uTextureMatrix, e.g. an input y of 0.25 becomes 0.75;
     * positions are passed through untransformed.
     */
    public static final String BASE_ONE_INPUT_VERT =
            "attribute vec2 aPosition;\n" +
                    "attribute vec2 aTexCoord;\n" +
                    "\n" +
                    "uniform mat4 uTextureMatrix;\n" +
                    "\n" +
                    "varying vec2 uTexCoord;\n" +
                    "\n" +
                    "void main() {\n" +
                    "    gl_Position = vec4(aPosition, 0.0, 1.0);\n" +
                    "    uTexCoord = (uTextureMatrix * vec4(aTexCoord.x,1.-aTexCoord.y, 0.0, 1.0)).xy;\n" +
                    "}";

    public static final String BASE_ONE_INPUT_FRAG =
            "#extension GL_OES_EGL_image_external : require\n" +
                    "precision mediump float;\n" +
                    "varying vec2 uTexCoord;\n" +
                    "uniform samplerExternalOES inputImageTexture;\n" +
                    "void main() {\n" +
                    "     gl_FragColor = texture2D(inputImageTexture, uTexCoord);\n" +
                    "}";

    public int oesTexLoc;
    public int texMatrixLoc;

    public int vertexLoc;
    public int texCoordLoc;

    /**
     * Stored by reference, not copied; null uploads identity.
     */
    public float[] textureMatrix;

    public void setTextureMatrix(float[] textureMatrix) {
        this.textureMatrix = textureMatrix;
    }

    /**
     * Keeps this class's vertex shader, so the fragment shader has to read uTexCoord.
     */
    public OESShader(String fragShader) {
        super(BASE_ONE_INPUT_VERT, fragShader);
    }

    public OESShader(String vertexShader, String fragShader) {
        super(vertexShader, fragShader);
    }

    public OESShader() {
        super(BASE_ONE_INPUT_VERT, BASE_ONE_INPUT_FRAG);
    }

    @Override
    public void initAttrs() {
        super.initAttrs();
        vertexLoc  = GLES20.glGetAttribLocation(programId, "aPosition");
        texCoordLoc = GLES20.glGetAttribLocation(programId, "aTexCoord");
        oesTexLoc    = GLES20.glGetUniformLocation(programId, "inputImageTexture");
        texMatrixLoc = GLES20.glGetUniformLocation(programId, "uTextureMatrix");
    }

    @Override
    public void onDraw(int textureId) {
        super.onDraw(textureId);
        // The external target is what samplerExternalOES reads; -1 skips binding and leaves the
        // current texture in place.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            GLES20.glUniform1i(oesTexLoc, 0);
        }
        GLES20.glEnableVertexAttribArray(vertexLoc);
        GLES20.glVertexAttribPointer(vertexLoc, 2, GLES20.GL_FLOAT, false, 2 * 4, GlUtils.VERTEX_BUFFER);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        // These coordinates then go through the shader's 1 - y step and the texture matrix.
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 2 * 4, GlUtils.TEXTURE_V_FLIP_BUFFER);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(vertexLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
        // Unbinds the external target, since that is where the texture was bound, not
        // GL_TEXTURE_2D.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
    }

    @Override
    public void workBeforeRendering() {
        super.workBeforeRendering();
        // Runs after glUseProgram in draw; transpose false needs a column-major array.
        GLES20.glUniformMatrix4fv(texMatrixLoc,
                1, false, textureMatrix == null ? GlUtils.IDENTITY_MATRIX : textureMatrix, 0);
    }
}
