/*
 * Merges three textures in one pass. It uses the same fixed vertex shader as the asset filter and
 * takes its fragment shader from the sticker_merge raw resource.
 */
package app.sticker.landmark;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.render2.GlUtils2;

/**
 * 贴纸合成渲染器
 */
public class StickerMergeFilter extends GlProgram {

    public StickerMergeFilter() {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;}",
                GlUtils2.loadShaderFromRaw(R.raw.sticker_merge), true);
    }

    /**
     * The three textures go to units 0, 1 and 2 under inputImageTexture, inputImageTexture2 and
     * inputImageTexture3. The program has to be current before bindTexture so the samplers are set
     * on it.
     */
    public void drawMerge(int tex1, int tex2, int tex3) {
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", tex1, 0);
        bindTexture("inputImageTexture2", tex2, 1);
        bindTexture("inputImageTexture3", tex3, 2);
        super.draw();
    }
}
