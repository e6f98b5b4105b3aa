/*
 * Blends an input texture with a second, bilateral texture, weighted by a float strength uniform.
 * The ids and strength are stored in fields and bound in onPreDraw.
 */
package app.beauty.filter;

import app.render2.GlUtils2;
import app.sticker.landmark.GlProgram;

import com.cherisher.beauty.camera.videocall.R;

public class SkinStrengthFilter extends GlProgram {
    /**
     * Uploaded as the skinStrength float uniform during onPreDraw, so a change takes effect on the
     * next draw.
     */
    public float skinStrength;
    public int bilateralTexture;
    public int inputTexture;

    public SkinStrengthFilter() {
        super(
            "precision highp float;\nattribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;}", GlUtils2.loadShaderFromRaw(R.raw.gfdghdef), true
        );
    }

    @Override
    public void onPreDraw() {
        bindTexture("inputImageTexture",inputTexture,0);
        bindTexture("inputImageTexture2", bilateralTexture, 1);
        setUniformByName("skinStrength", "1f", skinStrength);
    }

    /**
     * The first argument is bound to unit 0 and the second to unit 1.
     */
    public void draw(int bitframTexture, int bilateralTexture) {
        this.inputTexture = bitframTexture;
        this.bilateralTexture = bilateralTexture;
        super.draw();
    };
}
