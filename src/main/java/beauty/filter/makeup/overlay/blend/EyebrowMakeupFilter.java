/*
 * Draws an eyebrow overlay texture over the source frame along a triangle mesh supplied by the
 * caller, writing into a new texture from the frame buffer pool. The mesh supplies positions plus
 * two texture coordinate sets. The #blend# placeholder in the fragment shader is replaced with the
 * blend code FaceUtils returns for the type. frameBuffer, overlayTexture and all four buffers must
 * be set before apply.
 */
package beauty.filter.makeup.overlay.blend;

import android.opengl.GLES30;

import com.cherisher.beauty.camera.videocall.R;

import app.face.geom.FaceUtils;
import app.render2.GlUtils2;
import beauty.filter.makeup.overlay.OverlayFilter;
import e.c.p.l.texture.GLTexture;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class EyebrowMakeupFilter extends OverlayFilter {
    public GLTexture overlayTexture;
    public float strength;
    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;
    public FloatBuffer secondTextureBuffer;
    public IntBuffer indexBuffer;
    /**
     * Scales the configured eyebrow warp; 1 applies it as configured.
     */
    public float warpScale = 1f;
    public EyebrowMakeupFilter(String type) {
        super(
                GlUtils2.loadShaderFromRaw(R.raw.blend_eyebrow_makeup_vs),
                GlUtils2.loadShaderFromRaw(R.raw.blend_eyebrow_makeup_fs).replace("#blend#", FaceUtils.getBlendShader(type)),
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
    }
    @Override
    public GLTexture apply(GLTexture srcTexture) {
        // The output matches the source size and becomes the render target, so the draw below
        // writes into dst instead of the current target.
        GLTexture dst = frameBuffer.createTexture(srcTexture.width, srcTexture.height);
        frameBuffer.attachTexture(dst);
        GLES30.glUseProgram(programId);
        // Clearing to transparent black leaves every pixel outside the mesh at zero alpha.
        GLES30.glClearColor(0, 0, 0, 0);
        GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT);
        bindTexture("srcTexture", srcTexture.textureId, 0);
        srcTexture.applyParams(GLTexture.TextureParams.NEAREST);
        bindTexture("overlayTexture", overlayTexture.textureId, 1);
        overlayTexture.applyParams(GLTexture.TextureParams.LINEAR_MIPMAP);
        // Effective intensity is the product of three factors. For example, opacity 0.8, alpha 0.5
        // and strength 0.5 give 0.2, and any zero factor gives 0.
        setUniformByName("intensity", "1f", opacity * alpha * strength);
        // Each buffer is rewound because glVertexAttribPointer reads from the buffer's current
        // position.
        vertexBuffer.position(0);
        int posLoc = GLES30.glGetAttribLocation(programId, "position");
        GLES30.glVertexAttribPointer(posLoc, 2, GLES30.GL_FLOAT, false, 0, vertexBuffer);
        GLES30.glEnableVertexAttribArray(posLoc);
        textureBuffer.position(0);
        int texCoordLoc = GLES30.glGetAttribLocation(programId, "inputTextureCoordinate");
        GLES30.glVertexAttribPointer(texCoordLoc, 2, GLES30.GL_FLOAT, false, 0, textureBuffer);
        GLES30.glEnableVertexAttribArray(texCoordLoc);
        secondTextureBuffer.position(0);
        int texCoord2Loc = GLES30.glGetAttribLocation(programId, "inputTextureCoordinate2");
        GLES30.glVertexAttribPointer(texCoord2Loc, 2, GLES30.GL_FLOAT, false, 0, secondTextureBuffer);
        GLES30.glEnableVertexAttribArray(texCoord2Loc);
        indexBuffer.position(0);
        // The index count is the buffer's capacity, so every index is drawn, three per triangle.
        // 32-bit indices require GL_UNSIGNED_INT support, which is core in GLES 3.
        GLES30.glDrawElements(GLES30.GL_TRIANGLES, indexBuffer.capacity(), GLES30.GL_UNSIGNED_INT, indexBuffer);
        frameBuffer.unbindFramebuffer();
        return dst;
    }
}
