/*
 * Builds a GL program from a fixed vertex shader and a fragment shader loaded from the assets
 * under shader/glsl/, then draws a single texture through it. The vertex shader multiplies
 * position by vertexMatrix and the texture coordinate by textureMatrix.
 */
package app.sticker.landmark;

import android.opengl.GLES20;

import com.prilaren.utils.EncryptShaderUtil;

/**
 * 支持从 assets 中加载自定义 shader 文件的 filter
 */
public class AssetShaderFilter extends GlProgram {
    public String shaderPath;

    public AssetShaderFilter(String shaderPath) {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;}",
                EncryptShaderUtil.instance.getShaderStringFromAsset("shader/glsl/" + shaderPath), true);
        this.shaderPath = shaderPath;
    }

    /**
     * The program is made current first so that the sampler uniform inputImageTexture is set on
     * this program, with tex on unit 0, before the base draw runs.
     */
    public void drawTexture(int tex) {
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", tex, 0);
        super.draw();
    }
}
