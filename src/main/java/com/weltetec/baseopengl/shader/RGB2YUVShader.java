/*
 * Runs a shader pair loaded from assets over the full quad, following HShaderImp's draw sequence.
 * onDraw feeds only the position attribute and binds no texture itself.
 */
package com.weltetec.baseopengl.shader;

import android.opengl.GLES20;
import android.opengl.GLES30;

import com.weltetec.baseopengl.GlUtils;
import com.prilaren.utils.EncryptShaderUtil;

public class RGB2YUVShader extends HShaderImp {

    public int vertexLoc;

    public void setTextureMatrix(float[] textureMatrix) {
    }

    /**
     * Shader sources are read when the object is constructed; compiling waits for the first draw,
     * where a GL context is current.
     */
    public RGB2YUVShader() {
        super(EncryptShaderUtil.instance.getShaderStringFromAsset("vertex_3d.glsl"),EncryptShaderUtil.instance.getShaderStringFromAsset("rgb2yuv_frag.glsl"));
    }

    @Override
    public void initAttrs() {
        super.initAttrs();
        vertexLoc  = GLES20.glGetAttribLocation(programId, "aPosition");
    }

    @Override
    public void onDraw(int textureId) {
        super.onDraw(textureId);

        // Each checkGlError label marks which step a reported GL error follows.
        GlUtils.checkGlError("6666");

        GLES30.glEnableVertexAttribArray(vertexLoc);
        GLES30.glVertexAttribPointer(vertexLoc, 2, GLES30.GL_FLOAT, false, 2 * 4, GlUtils.VERTEX_BUFFER);

        GlUtils.checkGlError("22222");

        GLES30.glDrawArrays(GLES30.GL_TRIANGLE_STRIP, 0, 4);

        GlUtils.checkGlError("33333");

        GLES30.glDisableVertexAttribArray(vertexLoc);
    }

    @Override
    public void workBeforeRendering() {
        super.workBeforeRendering();
    }
}
