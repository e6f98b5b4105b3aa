/*
 * Samples one texture with a stride and a resolution uniform. BlurPipeline uses it as its final
 * pass.
 */
package app.beauty.filter;

import android.opengl.GLES20;

import app.render2.GlUtils2;
import app.sticker.landmark.GlProgram;

import com.cherisher.beauty.camera.videocall.R;

public class StrideResolutionFilter extends GlProgram {
    /**
     * Defaults to 1, so the uniform has a usable value even if setScale has never run.
     */
    public float stride = 1;
    public int width;
    public int height;

    public StrideResolutionFilter() {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;}",
                GlUtils2.loadShaderFromRaw(R.raw.mdoifcna), true);
    }

    /**
     * The stride and the resolution, as floats, are uploaded on each draw.
     */
    @Override
    public void onPreDraw() {
        setUniformByName("stride", "1f", stride);
        setUniformByName("iResolution", "2f", new float[]{width, height});
    }

    public void draw(int texture) {
        GLES20.glUseProgram(programId);
        // The texture goes to unit 0 after the program is made current.
        bindTexture("inputImageTexture", texture,0);
        super.draw();
    }
}
