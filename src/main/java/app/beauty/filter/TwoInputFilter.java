/*
 * Draws one texture through the mdoifcnd fragment shader. The texture is bound to unit 0 once the
 * program is current.
 */
package app.beauty.filter;

import android.opengl.GLES20;

import app.render2.GlUtils2;
import app.sticker.landmark.GlProgram;

import com.cherisher.beauty.camera.videocall.R;

public class TwoInputFilter extends GlProgram {
    public TwoInputFilter() {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;}",
                GlUtils2.loadShaderFromRaw(R.raw.mdoifcnd), true);
    }

    public void draw(int texture) {
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", texture,0);
        super.draw();
    }
}
