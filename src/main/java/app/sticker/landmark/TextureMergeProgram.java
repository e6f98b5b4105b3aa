/*
 * Draws two textures together with the merge_2 shaders onto the current framebuffer, as a
 * four-vertex strip read from RenderTargetPool's shared vertex and texture-coordinate buffers. All
 * locations are resolved once in the constructor, so it must be built with the GL context that
 * will later draw. drawMerge then uploads the flip flag, both textures and both matrices on each
 * call.
 */
package app.sticker.landmark;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.camera.controller.RenderTargetPool;
import app.render2.GlUtils2;

public class TextureMergeProgram extends GlProgramHandle {

    public int positionLocation;
    public int texCoordLocation;
    public int texMatrixLocation;
    public int vertexMatrixLocation;

    public int textureLocation;
    public int texture2Location;
    public int flipLocation;

    /**
     * Read at every drawMerge and sent as 1 or 0 to the flip uniform.
     */
    public boolean flipped = false;

    public TextureMergeProgram() {
        super(R.raw.merge_2_vs, R.raw.merge_2_fs);

        positionLocation = GLES20.glGetAttribLocation(programId, "position");
        texCoordLocation = GLES20.glGetAttribLocation(programId, "texCoord");
        texMatrixLocation = GLES20.glGetUniformLocation(programId, "texMatrix");
        vertexMatrixLocation = GLES20.glGetUniformLocation(programId, "vertexMatrix");
        textureLocation = GLES20.glGetUniformLocation(programId, "texture");
        texture2Location = GLES20.glGetUniformLocation(programId, "texture2");
        flipLocation = GLES20.glGetUniformLocation(programId, "flip");
    }

    public void drawMerge(int textureId, int texture2Id, float[] texMatrix, float[] vertexMatrix) {
        float[] matrix = GlUtils2.identityMatrix;
        // Clears to transparent black before drawing, so the target holds only this merge.
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        GLES20.glUseProgram(programId);

        GLES20.glUniform1f(flipLocation, flipped ? 1f : 0f);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureLocation, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture2Id);
        GLES20.glUniform1i(texture2Location, 1);

        // A null matrix falls back to identity, independently for texture and vertex.
        GLES20.glUniformMatrix4fv(texMatrixLocation, 1, false, texMatrix == null ? matrix : texMatrix, 0);
        GLES20.glUniformMatrix4fv(vertexMatrixLocation, 1, false, vertexMatrix == null ? matrix : vertexMatrix, 0);

        GLES20.glEnableVertexAttribArray(positionLocation);
        // Stride 8 is two floats per vertex; the four vertices form the strip.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 8, RenderTargetPool.vertexBuffer);

        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, RenderTargetPool.texCoordBuffer);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

}
