package app.filter.effect;

import android.opengl.GLES20;

import app.filter.RawShaderFilter;
import app.sticker.landmark.GlProgram;
import com.cherisher.beauty.camera.videocall.R;
import e.c.p.l.texture.GLTexture;

import java.nio.FloatBuffer;

/**
 * Structure (clarity): draws the image with its local detail raised or lowered by intensity,
 * which callers map into rangeMin..rangeMax. structureFilter holds the detail pass and its size.
 */
public class StructureIntensityFilter extends GlProgram {
    public float rangeMin = 0f;
    public float rangeMax = 1f;
    public int width;
    public int height;
    public float intensity = 0f;
    public RawShaderFilter structureFilter = new RawShaderFilter(R.raw.pgfviuom, R.raw.sharp_fs);

    public StructureIntensityFilter() {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;}",
                GlProgram.loadEncryptedShader("shader/glsl/structure_fs"), true);
    }

    /**
     * Draws into target, which the caller has bound, with the texel size of structureFilter.
     */
    public void renderWithIntermediate(int textureId, FloatBuffer positions, FloatBuffer texCoords, GLTexture target) {
        positionBuffer = positions;
        texCoordBuffer = texCoords;
        GLES20.glViewport(0, 0, target.width, target.height);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        setUniformByName("intensity", "1f", intensity);
        setUniformByName("texelSize", "2f", new float[]{1f / structureFilter.outputSize[0], 1f / structureFilter.outputSize[1]});
        super.draw();
    }

    @Override
    public void release() {
        super.release();
        structureFilter.release();
    }
}
