/*
 * Blends two textures with a fragment shader read from a raw resource, weighted by an intensity
 * uniform and drawn over the default full-screen quad.
 */
package app.sticker.landmark;

import android.opengl.GLES20;

import app.render2.GlUtils2;

import com.cherisher.beauty.camera.videocall.R;

public class SkinTextureBlendProgram extends GlProgram {
    public int intensityLoc;
    public float intensity = 1.0F;

    public SkinTextureBlendProgram() {
        super("precision highp float;\n"
                        + "attribute vec4 position;\n"
                        + "attribute vec2 inputTextureCoordinate;\n"
                        + "varying vec2 textureCoordinate;\n"
                        + "uniform mat4 vertexMatrix;\n"
                        + "uniform mat4 textureMatrix;\n"
                        + "void main()\n"
                        + "{\n"
                        + "    gl_Position = vertexMatrix * position;\n"
                        + "    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;"
                        + "}",
                GlUtils2.loadShaderFromRaw(R.raw.skin_texture_blend_fs),
                true
        );
    }

    /**
     * Runs inside the GlProgram constructor, before this class's field initializers. intensityLoc
     * has no initializer, so the value set here survives, while intensity is set to 1.0
     * afterwards.
     */
    @Override
    public void init(String vertexSrc, String fragSrc) {
        super.init(vertexSrc, fragSrc);
        this.intensityLoc = GLES20.glGetUniformLocation(this.programId, "intensity");
    }

    /**
     * Sets intensity after glUseProgram; draw binds the same program again, so the value and both
     * texture units carry into a draw that clears the target first.
     */
    public void drawBlend(int firstTexId, int secondTexId) {
        GLES20.glUseProgram(this.programId);
        GLES20.glUniform1f(this.intensityLoc, this.intensity);
        this.bindTexture("inputImageTexture", firstTexId, 0);
        this.bindTexture("inputImageTexture2", secondTexId, 1);

        super.draw();
    }
}
