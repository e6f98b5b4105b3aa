/*
 * Blends three textures in mask_merge_fs: base on unit 0, overlay on unit 1, mask on unit 2.
 * strength is uploaded as a float, and the color flag is sent as 1 or 0 because it is set through
 * a float uniform. FaceMaskPipeline calls this with strength 1 and color false, drawing into a
 * pooled target.
 */
package app.sticker.landmark;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.render2.GlUtils2;

public class MaskMergeProgram extends GlProgram {

    public MaskMergeProgram() {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;}",
                GlUtils2.loadShaderFromRaw(R.raw.mask_merge_fs),
                true);
    }

    public void drawMerge(int baseTextureId, int overlayTextureId, int maskTextureId, float strength, boolean color) {
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", baseTextureId, 0);
        bindTexture("inputImageTexture2", overlayTextureId, 1);
        bindTexture("inputImageTexture3", maskTextureId, 2);
        setUniformByName("strength", "1f", strength);
        setUniformByName("color", "1f", color ? 1f : 0f);
        super.draw();
    }
}
