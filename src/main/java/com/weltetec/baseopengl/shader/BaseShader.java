package com.weltetec.baseopengl.shader;

import android.opengl.GLES20;

import com.weltetec.baseopengl.GlUtils;

/**
 * 约定:
 *  顶点坐标属性名  : aPosition
 *  纹理坐标属性名  : aTexCoord
 *
 *  获取shader属性:
 *              顶点坐标         vertexLoc
 *              纹理坐标         texCoordLoc
 */
public class BaseShader extends HShaderImp {

    public int vertexLoc;
    public int texCoordLoc;

    public BaseShader() {
    }

    public BaseShader(String fragShader) {
        super(fragShader);
    }

    public BaseShader(String vertexShader, String fragShader) {
        super(vertexShader, fragShader);
    }

    /**
     * Locations are looked up by the fixed names aPosition and aTexCoord, so a custom vertex
     * shader must declare both; a name that is missing gives -1.
     */
    @Override
    public void initAttrs() {
        super.initAttrs();
        vertexLoc   = GLES20.glGetAttribLocation(programId, "aPosition");
        texCoordLoc = GLES20.glGetAttribLocation(programId, "aTexCoord");
    }

    /**
     * Binds textureId on unit 0, which the sampler reads by default, and draws the four vertices
     * as one triangle strip; the stride 2 * 4 is two floats of four bytes per vertex.
     */
    @Override
    public void onDraw(int textureId) {
        super.onDraw(textureId);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glEnableVertexAttribArray(vertexLoc);
        GLES20.glVertexAttribPointer(vertexLoc, 2, GLES20.GL_FLOAT, false, 2 * 4, GlUtils.VERTEX_BUFFER);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 2 * 4, GlUtils.TEXTURE_BUFFER);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(vertexLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
}
