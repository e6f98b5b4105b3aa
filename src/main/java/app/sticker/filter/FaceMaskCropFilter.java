/*
 * Crops using two textures through the face_mask_crop_fs shader. It draws through drawWithOptions
 * rather than the plain draw used by the sibling filters.
 */
package app.sticker.filter;

import android.opengl.GLES20;

import app.render2.GlUtils2;
import app.sticker.landmark.GlProgram;

import com.cherisher.beauty.camera.videocall.R;

public class FaceMaskCropFilter extends GlProgram {

    public FaceMaskCropFilter() {
        super(
                "precision highp float;\nattribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;}", GlUtils2.loadShaderFromRaw(R.raw.face_mask_crop_fs), true
        );
    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * texture1 is bound to unit 0 and texture2 to unit 1, then it draws with the flags false and
     * true.
     */
    public void draw(int texture1, int texture2) {
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", texture1,0);
        bindTexture("inputImageTexture2", texture2,1);
        super.drawWithOptions(false, true);
    }
}
