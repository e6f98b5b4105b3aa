/*
 * Runs one full-frame shader pass that samples three textures on units 0 to 2, passing a
 * two-component offset built from offsetScale and the frame size. Callers set offsetScale before
 * calling renderBlendMaskOffset, and each call reads it again.
 */
package app.filter.contour;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.sticker.landmark.GlProgram;
import app.render2.GlUtils2;

public class BlendMaskOffsetFilter extends GlProgram {
    public float offsetScale;

    public BlendMaskOffsetFilter() {
        // The inline vertex shader multiplies position by vertexMatrix and maps texture
        // coordinates through textureMatrix, so those two matrices decide both placement and
        // sampling.
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;}",
                GlUtils2.loadShaderFromRaw(R.raw.ce_blend_mask_offset_fs), true);
    }

    public void renderBlendMaskOffset(int tex1, int tex2, int tex3, int widht, int height) {
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", tex1, 0);
        bindTexture("inputImageTexture2", tex2, 1);
        bindTexture("inputImageTexture3", tex3, 2);
        // The offset is offsetScale in texture units, negated in x: offsetScale 10 with 1000 by
        // 2000 gives (-0.01, 0.005). The ints promote to float, so a zero size yields infinity
        // rather than an exception.
        setUniformByName("offset", "2f", new float[] {
                -this.offsetScale / widht, this.offsetScale / height
        });
        setUniformByName("hasOverlay", "1f", 1.0F);

        super.draw();
    }
}
