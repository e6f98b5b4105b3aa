/*
 * Copies an external OES texture, the kind a camera or SurfaceTexture produces, into whatever
 * framebuffer is bound, using a fragment shader that samples samplerExternalOES. Attribute and
 * uniform locations are read in field initializers, which Java runs right after the superclass
 * constructor builds the program, so programId is already valid. drawTexture clears the target,
 * binds the texture to unit 0 and uploads the two matrices. It then points the attributes at
 * RenderTargetPool's shared quad buffers and draws four vertices as a triangle strip.
 */
package app.gl.filter;

import android.opengl.GLES11Ext;
import android.opengl.GLES30;

import app.camera.controller.RenderTargetPool;
import app.sticker.landmark.GlProgramHandle;

import java.nio.FloatBuffer;

public class ExternalTextureFilter extends GlProgramHandle {

    public ExternalTextureFilter() {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;" +
                "uniform mat4 vertexMatrix;" +
                "uniform mat4 textureMatrix;" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = vertexMatrix * position;\n" +
                "    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;" +
                "}",
                "#extension GL_OES_EGL_image_external : require\n" +
                        "precision highp float;\n" +
                        "varying vec2 textureCoordinate;" +
                        "uniform samplerExternalOES inputImageTexture;" +
                        "void main()\n" +
                        "{\n" +
                        "       gl_FragColor = texture2D(inputImageTexture, textureCoordinate);" +
                        "  }");
    }

    /**
     * A location of -1 means the name is not an active variable in the linked program.
     */
    public int positionLoc = GLES30.glGetAttribLocation(programId, "position");
    public int texCoordLoc = GLES30.glGetAttribLocation(programId, "inputTextureCoordinate");
    public int vertexMatrixLoc = GLES30.glGetUniformLocation(programId, "vertexMatrix");
    public int textureLoc = GLES30.glGetUniformLocation(programId, "inputImageTexture");
    public int textureMatrixLoc = GLES30.glGetUniformLocation(programId, "textureMatrix");

    public void drawTexture(int texture, float[] vertexMatrix, float[] textureMatrix) {
        FloatBuffer textureCoords = RenderTargetPool.texCoordBuffer;

        // Clearing to transparent black first leaves any area the quad does not cover empty rather
        // than holding the previous frame.
        GLES30.glClearColor(0, 0, 0, 0);
        GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT);

        GLES30.glUseProgram(programId);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);
        GLES30.glUniform1i(textureLoc, 0);

        GLES30.glUniformMatrix4fv(textureMatrixLoc, 1, false, textureMatrix, 0);
        GLES30.glUniformMatrix4fv(vertexMatrixLoc, 1, false, vertexMatrix, 0);

        RenderTargetPool.vertexBuffer.position(0);
        GLES30.glEnableVertexAttribArray(positionLoc);
        // Two floats per vertex with an 8-byte stride (2 floats × 4 bytes), read from position 0
        // of the shared buffer.
        GLES30.glVertexAttribPointer(positionLoc, 2, GLES30.GL_FLOAT, false, 8, RenderTargetPool.vertexBuffer);
        textureCoords.position(0);
        GLES30.glEnableVertexAttribArray(texCoordLoc);
        GLES30.glVertexAttribPointer(texCoordLoc, 2, GLES30.GL_FLOAT, false, 8, textureCoords);

        // Four vertices as a strip form the two triangles of the quad.
        GLES30.glDrawArrays(android.opengl.GLES30.GL_TRIANGLE_STRIP, 0, 4);

        GLES30.glDisableVertexAttribArray(positionLoc);
        GLES30.glDisableVertexAttribArray(texCoordLoc);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        GLES30.glUseProgram(0);
        // Reads and discards any pending GL error so it is not seen by a later check.
        GLES30.glGetError();
    }
}
