/*
 * GL program that pairs GlProgram's default quad vertex shader with a mask-merge fragment shader
 * read from a raw resource.
 */
package app.sticker.landmark;

import com.cherisher.beauty.camera.videocall.R;

import app.render2.GlUtils2;

public class BeautyMaskMergeProgram extends GlProgram {
    /**
     * Passing true compiles and links in the GlProgram constructor, so a GL context must be
     * current when this is built.
     */
    public BeautyMaskMergeProgram() {
        super("precision highp float;\n"
                        + "attribute vec4 position;\n"
                        + "attribute vec2 inputTextureCoordinate;\n"
                        + "varying vec2 textureCoordinate;\n"
                        + "uniform mat4 vertexMatrix;\n"
                        + "uniform mat4 textureMatrix;\n"
                        + "void main()\n"
                        + "{\n"
                        + "    gl_Position = vertexMatrix * position;\n"
                        + "    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;"
                        + "}",
                GlUtils2.loadShaderFromRaw(R.raw.beauty_mask_merge_fs),
                true
        );
    }
}
