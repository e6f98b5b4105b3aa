/*
 * Composites one eye's material texture over a source image. The caller sets the public fields,
 * and drawIris then binds three textures and uploads the position, axis, resolution,
 * mask-rectangle and opacity uniforms. It draws a full quad from the shared RenderTargetPool
 * buffers into the currently bound framebuffer.
 */
package app.makeup.iris;

import android.opengl.GLES20;
import android.opengl.GLES30;

import com.cherisher.beauty.camera.videocall.R;

import app.camera.controller.RenderTargetPool;
import app.sticker.landmark.GlProgram;
import e.c.p.l.texture.GLTexture;
import app.render2.GlUtils2;
import app.face.geom.FaceUtils;

// 虹膜渲染器, 单个眼睛
public class IrisRenderer extends GlProgram {
    public GLTexture sucaiTexture;

    public float[] irisPos; // 虹膜中心坐标
    public float[] irisOffsetI; // x方向轴向量
    public float[] irisOffsetJ; // y方向轴向量

    public float sucaiOpacity = 1;

    public GLTexture maskTexture; // 虹膜Mask
    public float[] maskRect; // 虹膜Mask的矩形

    public IrisRenderer(String blendName) {
        // The fragment shader's #blend# placeholder is replaced with the code FaceUtils returns
        // for blendName, so the blend mode is fixed for each instance.
        super(
                GlUtils2.loadShaderFromRaw(R.raw.blend_iris_makeup_vs),
                GlUtils2.loadShaderFromRaw(R.raw.blend_iris_makeup_fs)
                        .replace("#blend#", FaceUtils.getBlendShader(blendName)),
                true
        );
    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * sucaiTexture and maskTexture must be non-null, and the output target must already be bound,
     * because the transparent-black clear wipes that target before drawing.
     */
    public void drawIris(GLTexture texture, int width, int height) {
        GLES30.glUseProgram(programId);

        GLES30.glClearColor(0, 0, 0, 0);
        GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT);

        // Units 0, 1 and 2 hold the source, material and mask; the source uses nearest sampling,
        // the material mipmapped linear, and the mask linear.
        bindTexture("srcTexture", texture.textureId, 0);
        texture.applyParams(GLTexture.TextureParams.NEAREST);

        bindTexture("sucaiTexture", sucaiTexture.textureId, 1);
        sucaiTexture.applyParams(GLTexture.TextureParams.LINEAR_MIPMAP);

        bindTexture("maskTexture", maskTexture.textureId, 2);
        maskTexture.applyParams(GLTexture.TextureParams.LINEAR);

        setUniformByName("u_irisPos", "2f", irisPos);
        setUniformByName("u_i", "2f", irisOffsetI);
        setUniformByName("u_j", "2f", irisOffsetJ);
        setUniformByName("u_Resolution", "2f", new float[]{width, height});
        setUniformByName("u_maskRect", "4fv", maskRect);
        setUniformByName("u_sucaiOpacity", "1f", sucaiOpacity);

        // Attributes are looked up by name on each call; both arrays hold two floats per vertex
        // and are read as a 4-vertex triangle strip.
        int position = GLES30.glGetAttribLocation(programId, "position");
        GLES20.glVertexAttribPointer(position, 2, GLES30.GL_FLOAT, false, 0, RenderTargetPool.vertexBuffer);
        GLES20.glEnableVertexAttribArray(position);

        int texCoord = GLES30.glGetAttribLocation(programId, "inputTextureCoordinate");
        GLES20.glVertexAttribPointer(texCoord, 2, GLES30.GL_FLOAT, false, 0, RenderTargetPool.texCoordBuffer);
        GLES20.glEnableVertexAttribArray(texCoord);

        GLES20.glDrawArrays(GLES30.GL_TRIANGLE_STRIP, 0, 4);
    }

}
