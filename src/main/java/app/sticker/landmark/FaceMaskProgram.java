/*
 * Draws one texture through the face_mask shaders as an indexed triangle list, with the vertex
 * matrix supplied per call. init resolves attribute and uniform locations after the base class has
 * set programId. drawMask refills the direct buffers from the current arrays, so changes made
 * through the three setters take effect on the next draw. The generic draw from GlProgram is
 * blocked, leaving drawMask as the way to render.
 */
package app.sticker.landmark;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.render2.GlUtils2;
import app.util.misc.Helpers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

// 脸部遮罩程序
public class FaceMaskProgram extends GlProgram{
    public int positionLocation;
    public int texCoordLocation;
    public int vertexMatrixLocation;
    public int inputTextureLocation;

    /**
     * A full-viewport quad in clip space, two floats per vertex; texCoords maps its corners to the
     * texture's 0..1 range in the same order.
     */
    public float[] vertexCoords = {-1,-1, 1,-1, -1,1, 1,1};
    public float[] texCoords = {0,0, 1,0, 0,1, 1,1};
    /**
     * Two triangles, 0-1-2 and 1-2-3, cover the quad; every index must stay below the vertex
     * count.
     */
    public short[] indices = {0,1,2,1,2,3};
    /**
     * These buffers start sized to the default arrays; the setters below resize them to the array passed in.
     */
    public FloatBuffer vertexBuffer = Helpers.asNativeFloatBuffer(ByteBuffer.allocateDirect(vertexCoords.length * 4));
    public FloatBuffer texCoordBuffer = Helpers.asNativeFloatBuffer(ByteBuffer.allocateDirect(texCoords.length * 4));
    public ShortBuffer indexBuffer = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();


    public FaceMaskProgram() {
        super(
                GlUtils2.loadShaderFromRaw(R.raw.face_mask_vs),
                GlUtils2.loadShaderFromRaw(R.raw.face_mask_fs),
                true);
    }

    @Override
    @Deprecated
    public void draw() throws UnsupportedOperationException {
        // Rendering needs the vertex matrix and index buffer that only drawMask supplies.
        throw new UnsupportedOperationException();
    }

    @Override
    public void init(String vs, String fs) {
        super.init(vs, fs);

        positionLocation = GLES20.glGetAttribLocation(programId, "aPosition");
        texCoordLocation = GLES20.glGetAttribLocation(programId, "aTexCoord");
        inputTextureLocation = GLES20.glGetUniformLocation(programId, "inputImageTexture");
        vertexMatrixLocation = GLES20.glGetUniformLocation(programId, "vertexMatrix");
    }


    public void drawMask(int textureId, float[] vertexMatrix) {
        // Null falls back to the identity matrix, drawing the quad unchanged; FaceMaskPipeline and
        // NasolabialFilter pass a Y-flip matrix instead.
        float[] matrix = (vertexMatrix == null) ? GlUtils2.identityMatrix : vertexMatrix;
        // Clearing to transparent black first leaves zeros wherever the mesh does not cover.
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        GLES20.glUseProgram(programId);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(inputTextureLocation, 0);
        GLES20.glUniformMatrix4fv(vertexMatrixLocation, 1, false, matrix, 0);

        // clear, put and position(0) rewind the buffer so GL reads from the first element.
        vertexBuffer.clear();
        vertexBuffer.put(vertexCoords).position(0);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);

        texCoordBuffer.clear();
        texCoordBuffer.put(texCoords).position(0);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);

        indexBuffer.clear();
        indexBuffer.put(indices).position(0);
        // With the default six indices this draws two triangles; the count follows indices.length,
        // so a larger mesh set through setIndices is drawn whole.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indices.length, GLES20.GL_UNSIGNED_SHORT, indexBuffer);

        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    public void setTexCoords2(float[] texCoords) {
        // The buffer is reallocated only when the length changes, at 4 bytes per float; a null
        // array skips that and is stored as given.
        if (texCoords != null && texCoords.length != this.texCoords.length) {
            texCoordBuffer = Helpers.asNativeFloatBuffer(ByteBuffer.allocateDirect(texCoords.length * 4));
        }
        this.texCoords = texCoords;
    }

    public void setVertices(float[] vertex) {
        if (vertex != null && vertex.length != vertexCoords.length) {
            vertexBuffer = Helpers.asNativeFloatBuffer(ByteBuffer.allocateDirect(vertex.length * 4));
        }
        this.vertexCoords = vertex;
    }

    public void setIndices(short[] indices) {
        if (indices != null && indices.length != this.indices.length) {
            indexBuffer = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        }
        this.indices = indices;
    }
}
