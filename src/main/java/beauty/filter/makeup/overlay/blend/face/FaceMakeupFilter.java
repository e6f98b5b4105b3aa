/*
 * Blends an overlay texture onto the source along a face mesh supplied by the caller, shaped by a
 * face mask texture and its rectangle. The result goes into a new texture from the frame buffer
 * pool. setFaceMask swaps in the mask and releases the previous one, and release frees both the
 * overlay and the mask. Unlike the other mesh blend filters, intensity here is opacity × alpha,
 * with no strength factor. frameBuffer, the overlay, the mask and the buffers must be set before
 * apply.
 */
package beauty.filter.makeup.overlay.blend.face;

import android.opengl.GLES30;

import com.cherisher.beauty.camera.videocall.R;

import app.face.geom.FaceUtils;
import app.render2.GlUtils2;
import beauty.filter.makeup.overlay.OverlayFilter;
import e.c.p.l.texture.GLTexture;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/**
 * 脸部材质效果渲染器
 */
public class FaceMakeupFilter extends OverlayFilter {
    public GLTexture overlayTexture;
    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;
    public IntBuffer indexBuffer;
    public GLTexture faceMaskTexture;
    public float[] faceMaskRect;

    public FaceMakeupFilter(String type) {
        super(
                GlUtils2.loadShaderFromRaw(R.raw.blend_makeup_vs),
                GlUtils2.loadShaderFromRaw(R.raw.blend_face_makeup_fs).replace("#blend#", FaceUtils.getBlendShader(type)),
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
        if (faceMaskTexture != null) {
            faceMaskTexture.release();
            faceMaskTexture = null;
        }
    }

    @Override
    public GLTexture apply(GLTexture srcTexture) {
        GLTexture dst = frameBuffer.createTexture(srcTexture.width, srcTexture.height);
        frameBuffer.attachTexture(dst);
        GLES30.glUseProgram(programId);
        GLES30.glClearColor(0, 0, 0, 0);
        GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT);
        // Source, overlay and mask go to units 0, 1 and 2, sampled nearest, mipmapped linear and
        // linear respectively.
        bindTexture("srcTexture", srcTexture.textureId, 0);
        srcTexture.applyParams(GLTexture.TextureParams.NEAREST);
        bindTexture("overlayTexture", overlayTexture.textureId, 1);
        overlayTexture.applyParams(GLTexture.TextureParams.LINEAR_MIPMAP);
        bindTexture("faceMaskTexture", faceMaskTexture.textureId, 2);
        faceMaskTexture.applyParams(GLTexture.TextureParams.LINEAR);
        // Uploaded as one vec4, so faceMaskRect needs at least four floats.
        setUniformByName("faceMaskRect", "4fv", faceMaskRect);
        // For example, opacity 0.6 and alpha 0.5 give intensity 0.3.
        setUniformByName("intensity", "1f", opacity * alpha);
        vertexBuffer.position(0);
        int posLoc = GLES30.glGetAttribLocation(programId, "position");
        GLES30.glVertexAttribPointer(posLoc, 2, GLES30.GL_FLOAT, false, 0, vertexBuffer);
        GLES30.glEnableVertexAttribArray(posLoc);
        textureBuffer.position(0);
        int texCoordLoc = GLES30.glGetAttribLocation(programId, "inputTextureCoordinate");
        GLES30.glVertexAttribPointer(texCoordLoc, 2, GLES30.GL_FLOAT, false, 0, textureBuffer);
        GLES30.glEnableVertexAttribArray(texCoordLoc);
        indexBuffer.position(0);
        // Every index in the buffer is drawn, three per triangle.
        GLES30.glDrawElements(GLES30.GL_TRIANGLES, indexBuffer.capacity(), GLES30.GL_UNSIGNED_INT, indexBuffer);
        frameBuffer.unbindFramebuffer();
        return dst;
    }

    /**
     * The new texture is stored as given, without a retain, after the old mask is released.
     * Passing the texture already held therefore releases it before storing it again.
     */
    public void setFaceMask(GLTexture texture, float[] rect) {
        if (faceMaskTexture != null) {
            faceMaskTexture.release();
            faceMaskTexture = null;
        }
        faceMaskTexture = texture;
        faceMaskRect = rect;
    }
}
