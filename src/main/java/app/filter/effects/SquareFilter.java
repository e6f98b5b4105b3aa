/*
 * Runs one full-frame pass over one texture on unit 0 with the square fragment resource and no
 * further uniforms. All behaviour beyond binding the texture lives in that shader.
 */
package app.filter.effects;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.sticker.landmark.GlProgram;
import app.render2.GlUtils2;

public class SquareFilter extends GlProgram {
    public SquareFilter() {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;}",
                GlUtils2.loadShaderFromRaw(R.raw.square_fs), true);
    }

    public void renderSquare(int tex) {
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", tex, 0);
        super.draw();
    }
}
