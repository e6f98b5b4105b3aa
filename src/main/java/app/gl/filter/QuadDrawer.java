package app.gl.filter;

import android.opengl.GLES30;

import com.cherisher.beauty.camera.videocall.R;

import app.sticker.landmark.GlProgramHandle;
import app.render2.GlUtils2;

import java.nio.FloatBuffer;

/**
 * Draws a textured quad.
 */
public class QuadDrawer extends GlProgramHandle {

    /**
     * Strip order is bottom-left, bottom-right, top-left, top-right, which gives two triangles
     * covering clip space from -1 to 1. textureCoords follow the same corner order.
     */
    public float[] vertexCoords = new float[] {
            -1, -1,
            1, -1,
            -1,  1,
            1,  1,
    };
    public float[] textureCoords = new float[] {
            0, 0,
            1, 0,
            0, 1,
            1, 1,
    };
    /**
     * Java zero-initializes the array, so the default clear color is transparent black.
     */
    public float[] clearColor = new float[4];
    /**
     * The starting texture coordinates, which callers pass back to reset the shared
     * drawer.
     */
    public final float[] defaultCoords = textureCoords.clone();

    public int positionLoc;
    public int texCoordLoc;
    public int texMatrixLoc;
    public int vertexMatrixLoc;
    public int textureLoc;
    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;

    /**
     * A GL context must be current here. Both buffers hold 8 floats, and the setters write into
     * them.
     */
    public QuadDrawer() {
        super(R.raw.wveamhxp, R.raw.paetjfmr);

        positionLoc = GLES30.glGetAttribLocation(programId, "position");
        texCoordLoc = GLES30.glGetAttribLocation(programId, "texCoord");
        texMatrixLoc = GLES30.glGetUniformLocation(programId, "texMatrix");
        vertexMatrixLoc = GLES30.glGetUniformLocation(programId, "vertexMatrix");
        textureLoc = GLES30.glGetUniformLocation(programId, "texture");

        vertexBuffer = GlUtils2.toFloatBuffer(vertexCoords);
        texCoordBuffer = GlUtils2.toFloatBuffer(textureCoords);
    }

    public void draw(int texture, float[] vertexMatrix, float[] texMatrix) {
        drawTexture(texture, vertexMatrix, texMatrix, true, false);
    }

    /**
     * Draws a given texture with given matrices using the draw shader.
     *
     * @param textureId The texture to bind to the shader
     * @param vertexMatrix The vertex matrix for the vertex shader
     * @param texMatrix The texture matrix for the shader
     * @param clear If true, clears the color buffers with the given clear color
     * @param alphaBlend If true, enables alpha blending
     */
    public void drawTexture(int textureId, float[] vertexMatrix, float[] texMatrix, boolean clear, boolean alphaBlend) {

        // A null matrix falls back to identity.
        if (texMatrix == null) {
            texMatrix = GlUtils2.identityMatrix;
        }
        if (vertexMatrix == null) {
            vertexMatrix = GlUtils2.identityMatrix;
        }

        if (clear) {
            GLES30.glClearColor(clearColor[0], clearColor[1], clearColor[2], clearColor[3]);
            GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT);
        }

        GLES30.glUseProgram(programId);
        if (alphaBlend) {
            GLES30.glEnable(GLES30.GL_BLEND);
            // This blend function expects premultiplied-alpha sources. Blending is disabled again
            // after the draw only if it was enabled here.
            GLES30.glBlendFunc(GLES30.GL_ONE, GLES30.GL_ONE_MINUS_SRC_ALPHA);
        }

        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        GLES30.glUniform1i(textureLoc, 0);
        GLES30.glUniformMatrix4fv(texMatrixLoc, 1, false, texMatrix, 0);
        GLES30.glUniformMatrix4fv(vertexMatrixLoc, 1, false, vertexMatrix, 0);
        vertexBuffer.position(0);
        GLES30.glEnableVertexAttribArray(positionLoc);
        // Each buffer is rewound before its pointer is set, because GL reads from the current
        // position. The stride of 8 is 2 floats of 4 bytes each.
        GLES30.glVertexAttribPointer(positionLoc, 2, GLES30.GL_FLOAT, false, 8, vertexBuffer);
        texCoordBuffer.position(0);
        GLES30.glEnableVertexAttribArray(texCoordLoc);
        GLES30.glVertexAttribPointer(texCoordLoc, 2, GLES30.GL_FLOAT, false, 8, texCoordBuffer);
        GLES30.glDrawArrays(GLES30.GL_TRIANGLE_STRIP, 0, 4);
        GLES30.glDisableVertexAttribArray(positionLoc);
        GLES30.glDisableVertexAttribArray(texCoordLoc);

        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        if (alphaBlend) {
            GLES30.glDisable(GLES30.GL_BLEND);
        }
        GLES30.glUseProgram(0);
        // Clears one pending error flag. The value is ignored.
        GLES30.glGetError();
    }

    /**
     * Sets the vertex coordinates used when drawing a texture.
     */
    public void setVertexCoords(float[] coords) {
        // Arrays shorter than 8 are ignored. Only the buffer changes; the vertexCoords array stays
        // as it was.
        if (coords != null && coords.length >= vertexCoords.length) {
            vertexBuffer.position(0);
            vertexBuffer.put(coords);
            vertexBuffer.position(0);
        }
    }

    /**
     * Sets the texture coordinates used when drawing a texture.
     */
    public void setTextureCoords(float[] coords) {
        if (coords != null && coords.length >= textureCoords.length) {
            // textureCoords now refers to the caller's array, so later edits to that array are
            // visible here.
            textureCoords = coords;
            System.arraycopy(coords, 0, coords, 0, coords.length);
            texCoordBuffer.position(0);
            texCoordBuffer.put(coords);
            texCoordBuffer.position(0);
        }
    }
}
