package app.beauty.render.gl.filter;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.render2.GlUtils2;
import app.sticker.landmark.GlProgram;
import e.c.p.l.texture.GLTexture;

import java.nio.FloatBuffer;

/**
 * One blur step along (texelWidthOffset, texelHeightOffset); a vertical and a horizontal call make
 * a full blur. vertexCoords and textureCoords, when set, replace the full-screen quad.
 */
public class DirectionalBlurFilter extends GlProgram {
    public float texelWidthOffset;
    public float texelHeightOffset;
    public FloatBuffer vertexCoords;
    public FloatBuffer textureCoords;

    public DirectionalBlurFilter() {
        super(GlUtils2.loadShaderFromRaw(R.raw.gaussian_blur_2_vs), GlUtils2.loadShaderFromRaw(R.raw.gaussian_blur_2_fs), true);
    }

    /** Draws input into the target bound now, which is output. */
    public void blur(GLTexture input, GLTexture output) {
        if (vertexCoords != null) {
            positionBuffer = vertexCoords;
        }
        if (textureCoords != null) {
            texCoordBuffer = textureCoords;
        }
        GLES20.glViewport(0, 0, output.width, output.height);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", input.textureId, 0);
        setUniformByName("texelWidthOffset", "1f", texelWidthOffset);
        setUniformByName("texelHeightOffset", "1f", texelHeightOffset);
        draw();
    }
}
