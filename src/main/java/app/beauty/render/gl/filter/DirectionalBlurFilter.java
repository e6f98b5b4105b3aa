package app.beauty.render.gl.filter;

import android.opengl.GLES20;

import app.sticker.landmark.GaussianBlurProgram;
import e.c.p.l.texture.GLTexture;

import java.nio.FloatBuffer;

/**
 * One blur step along (texelWidthOffset, texelHeightOffset); a vertical and a horizontal call make
 * a full blur. vertexCoords and textureCoords, when set, replace the full-screen quad.
 */
public class DirectionalBlurFilter extends GaussianBlurProgram {
    public float texelWidthOffset;
    public float texelHeightOffset;
    public FloatBuffer vertexCoords;
    public FloatBuffer textureCoords;

    /** Draws input into the target bound now, which is output. */
    public void blur(GLTexture input, GLTexture output) {
        if (vertexCoords != null) {
            positionBuffer = vertexCoords;
        }
        if (textureCoords != null) {
            texCoordBuffer = textureCoords;
        }
        GLES20.glViewport(0, 0, output.width, output.height);
        drawBlur(input.textureId, texelWidthOffset, texelHeightOffset);
    }
}
