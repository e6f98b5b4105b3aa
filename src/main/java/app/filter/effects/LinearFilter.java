/*
 * Runs one full-frame pass over a texture with the linear fragment resource, giving the shader the
 * size of one texel in texture coordinates.
 */
package app.filter.effects;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.sticker.landmark.GlProgram;
import app.render2.GlUtils2;

public class LinearFilter extends GlProgram {
    /**
     * This field starts at -1 and is replaced in the constructor. Java runs this initializer after
     * the superclass constructor but before the constructor body, so the lookup result is what
     * remains.
     */
    public int texelStepLocation = -1;

    public LinearFilter() {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;}",
                GlUtils2.loadShaderFromRaw(R.raw.linear_fs), true);
        texelStepLocation = GLES20.glGetUniformLocation(programId, "texelStep");
    }

    public void renderLinear(int inputTexture, int width, int height) {
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", inputTexture, 0);
        // This is one texel in texture units: width 720 gives about 0.00139. The ints promote to
        // float, so a zero size gives infinity. The call must follow glUseProgram because
        // glUniform2f targets the program in use.
        GLES20.glUniform2f(texelStepLocation, 1.0f / width, 1.0f / height);
        super.draw();
    }
}
