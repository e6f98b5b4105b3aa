/*
 * Crops using two textures through the sticker_mask_crop shader, driven by two scalar uniforms and
 * a resolution pair.
 */
package app.sticker.filter;

import android.opengl.GLES20;

import app.render2.GlUtils2;
import app.sticker.landmark.GlProgram;

import com.cherisher.beauty.camera.videocall.R;

public class StickerMaskCropFilter extends GlProgram {
    public StickerMaskCropFilter() {
        super(
            "precision highp float;\nattribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;}", GlUtils2.loadShaderFromRaw(R.raw.sticker_mask_crop), true
        );
    }

    /**
     * Textures go to units 0 and 1. a and b are uploaded as floats, and resolution is sent as a
     * two-component vector, so it needs at least two values.
     */
    public void draw(int texture1, int texture2, float a, float b, float[] resolution) {
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", texture1,0);
        bindTexture("inputImageTexture2", texture2,1);
        setUniformByName("a", "1f", a);
        setUniformByName("b", "1f", b);
        setUniformByName("resulotion", "2f", resolution);
        super.draw();
    }
}
