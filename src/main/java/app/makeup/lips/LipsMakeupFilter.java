/*
 * Blends an overlay texture onto the source image through a triangle mesh the caller supplies,
 * optionally limited by a mask texture. The caller fills vertexBuffer, texCoordBuffer3,
 * indexBuffer and overlayTexture, and optionally maskTexture and maskRect, before calling apply.
 * apply renders into a new texture the size of the input and returns it.
 */
package app.makeup.lips;

import android.opengl.GLES20;
import android.opengl.GLES30;

import androidx.annotation.Nullable;

import com.cherisher.beauty.camera.videocall.R;

import beauty.filter.makeup.overlay.OverlayFilter;
import e.c.p.l.texture.GLTexture;
import app.render2.GlUtils2;
import app.face.geom.FaceUtils;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class LipsMakeupFilter extends OverlayFilter {

    /**
     * Indices are drawn as unsigned ints, three per triangle, and the buffer's capacity is used as
     * the index count.
     */
    public IntBuffer indexBuffer;
    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer3;

    /**
     * Multiplied by the inherited opacity and alpha to give the shader's intensity uniform.
     */
    public float intensity;

    @Nullable
    public GLTexture maskTexture;
    public float[] maskRect;

    public GLTexture overlayTexture;

    public LipsMakeupFilter(String blendMode) {
        // The fragment shader's #blend# placeholder is replaced with FaceUtils' code for
        // blendMode, so the blend mode is fixed per instance.
        super(
                GlUtils2.loadShaderFromRaw(R.raw.blend_makeup_vs),
                GlUtils2.loadShaderFromRaw(R.raw.blend_lips_makeup_fs)
                        .replace("#blend#", FaceUtils.getBlendShader(blendMode)),
                true
        );
    }

    @Override
    public void release() {
        super.release();
        if (overlayTexture != null) {
            overlayTexture.release();
            overlayTexture = null;
        }
        if (maskTexture != null) {
            maskTexture.release();
            maskTexture = null;
        }
    }

    @Override
    public GLTexture apply(GLTexture texture) {
        //创建输出Fbo
        GLTexture fb = frameBuffer.createTexture(texture.width, texture.height);
        frameBuffer.attachTexture(fb);

        GLES30.glUseProgram(programId);

        GLES30.glClearColor(0, 0, 0, 0);
        GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT);

        bindTexture("srcTexture", texture.textureId, 0);
        texture.applyParams(GLTexture.TextureParams.NEAREST);

        bindTexture("overlayTexture", overlayTexture.textureId, 1);
        overlayTexture.applyParams(GLTexture.TextureParams.LINEAR_MIPMAP);

        if (maskTexture != null) {
            bindTexture("maskTexture", maskTexture.textureId, 2);
            maskTexture.applyParams(GLTexture.TextureParams.LINEAR);
            setUniformByName("maskRect", "4fv", maskRect);
        } else {
            bindTexture("maskTexture", 0, 2);
            setUniformByName("maskRect", "4fv", new float[]{0, 0, 1, 1});
        }

        setUniformByName("intensity", "1f", opacity * alpha * intensity);

        // Buffers are rewound because glVertexAttribPointer reads from each buffer's current
        // position; the stride of 8 bytes means two floats per vertex.
        vertexBuffer.position(0);
        int position = GLES30.glGetAttribLocation(programId, "position");
        GLES20.glVertexAttribPointer(position, 2, GLES30.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(position);

        texCoordBuffer3.position(0);
        int texCoord = GLES30.glGetAttribLocation(programId, "inputTextureCoordinate");
        GLES20.glVertexAttribPointer(texCoord, 2, GLES30.GL_FLOAT, false, 8, texCoordBuffer3);
        GLES20.glEnableVertexAttribArray(texCoord);

        indexBuffer.position(0);
        // The count comes from capacity, not limit, so the entire index buffer is drawn.
        GLES20.glDrawElements(GLES30.GL_TRIANGLES, indexBuffer.capacity(),
                GLES30.GL_UNSIGNED_INT, indexBuffer);

        frameBuffer.unbindFramebuffer();

        return fb;
    }
}
