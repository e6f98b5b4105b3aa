/*
 * Blends sticker and hair masks in the sticker_hair_blend_fs shader, using a crop rectangle, a
 * resolution and a result size as uniforms.
 */
package app.sticker.filter;

import android.graphics.RectF;
import android.opengl.GLES20;
import android.util.Size;

import app.render2.GlUtils2;
import app.sticker.landmark.GlProgram;

import com.cherisher.beauty.camera.videocall.R;

public class StickerHairBlendFilter extends GlProgram {

    public StickerHairBlendFilter() {
        super(
                "precision highp float;\nattribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;}", GlUtils2.loadShaderFromRaw(R.raw.sticker_hair_blend_fs), true
        );
    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * Only units 1 and 2 are bound here; unit 0, inputImageTexture, keeps whatever texture was
     * bound to it before. maskRect is sent as left, top, width, height, so RectF(0.1, 0.2, 0.5,
     * 0.6) becomes (0.1, 0.2, 0.4, 0.4). The two int ratios become the float resolution pair.
     */
    public void draw(int tex1, int tex2, RectF maskCropRect, Size maskCropSize, int maskCropRatio, int maskRatio2) {
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture2", tex1, 1);
        bindTexture("inputImageTexture3", tex2, 2);
        setUniformByName("maskRect", "4f", new float[]{maskCropRect.left, maskCropRect.top, maskCropRect.width(), maskCropRect
                .height()});
        setUniformByName("resolution", "2f", new float[]{maskCropRatio, maskRatio2});
        float[] resSize = new float[]{maskCropSize.getWidth(), maskCropSize.getHeight()};
        setUniformByName("resSize", "2f", resSize);
        super.draw();
    }
}
