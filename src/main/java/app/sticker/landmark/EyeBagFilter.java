/*
 * Draws one of two eye bag fragment shaders behind the common pass-through vertex stage, with the
 * shader picked at construction by the mode. onPreDraw fills the uniforms from the public fields,
 * so callers set those fields before the draw.
 */
package app.sticker.landmark;

import com.cherisher.beauty.camera.videocall.R;

import app.render2.GlUtils2;

public class EyeBagFilter extends GlProgram {
    /**
     * 1 selects the first shader, and any other value selects the second.
     */
    public int eyeBagMode;
    public float[] imageSize = new float[2];
    public int inputTextureId;
    public int inputTextureId2;
    /**
     * Read only in mode 1, along with both input texture ids.
     */
    public float[] texelSize = new float[2];
    /**
     * leftEye, rightEye, eyeRadii and imageSize are read only outside mode 1; eyeRadii holds the
     * left radius at index 0 and the right at index 1.
     */
    public float[] leftEye = new float[2];
    public float[] rightEye = new float[2];
    public float[] eyeRadii = new float[2];

    public EyeBagFilter(int eyeBagMode) {
        super(
                "precision highp float;\n" +
                        "attribute vec4 position;\n" +
                        "attribute vec2 inputTextureCoordinate;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "uniform mat4 vertexMatrix;\n" +
                        "uniform mat4 textureMatrix;\n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = vertexMatrix * position;\n" +
                        "    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;}",
                GlUtils2.loadShaderFromRaw(eyeBagMode == 1 ? R.raw.eye_bag_fs1 : R.raw.eye_bag_fs2),
                true);

        this.eyeBagMode = eyeBagMode;
    }

    @Override
    public void onPreDraw() {
        // Mode 1 works on two textures on units 0 and 1, while the other mode works on one texture
        // with eye positions and radii.
        if (this.eyeBagMode == 1) {
            this.setUniformByName("texelSize", "2f", this.texelSize);
            this.bindTexture("inputImageTexture", this.inputTextureId, 0);
            this.bindTexture("inputImageTexture2", this.inputTextureId2, 1);
        } else {
            this.setUniformByName("uImageSize", "2f", this.imageSize);
            this.setUniformByName("lefteye", "2f", this.leftEye);
            this.setUniformByName("righteye", "2f", this.rightEye);
            this.setUniformByName("leftradius", "1f", this.eyeRadii[0]);
            this.setUniformByName("rightradius", "1f", this.eyeRadii[1]);
            this.bindTexture("inputImageTexture", this.inputTextureId, 0);
        }
    }
}
