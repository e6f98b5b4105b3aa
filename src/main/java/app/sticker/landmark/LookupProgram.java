/*
 * Samples two textures with lookup_fs, the image on unit 0 and the second texture on unit 1, with
 * intensity and exposure uploaded as float uniforms. The inline vertex shader multiplies positions
 * by vertexMatrix and texture coordinates by textureMatrix.
 */
package app.sticker.landmark;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.render2.GlUtils2;

public class LookupProgram extends GlProgram {
    public LookupProgram() {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;}",
                GlUtils2.loadShaderFromRaw(R.raw.lookup_fs),
                true);
    }

    public void drawLookup(int textureId, int lookupTextureId, float intensity, float exposure) {
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        bindTexture("inputImageTexture2", lookupTextureId, 1);
        setUniformByName("intensity", "1f", intensity);
        setUniformByName("exposure", "1f", exposure);
        super.draw();
    }
}
