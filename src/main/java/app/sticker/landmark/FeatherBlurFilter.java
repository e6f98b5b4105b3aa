/*
 * Runs a feather blur shader over one texture; drawFeatherBlur binds it to unit 0, sets the texel
 * width and height offsets and draws through the base class with the options true and false. The
 * init and release overrides only call the base versions.
 */
package app.sticker.landmark;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.render2.GlUtils2;

public class FeatherBlurFilter extends GlProgram {



    public FeatherBlurFilter() {
        super(
                GlUtils2.loadShaderFromRaw(R.raw.sticker_feather_blur_vsh),
                GlUtils2.loadShaderFromRaw(R.raw.sticker_feather_blur),
                true);
    }

    @Override
    public void init(String vs, String fs) {
        super.init(vs, fs);
    }

    @Override
    public void release() {
        super.release();
    }

    public void drawFeatherBlur(int texId, float texelWidth, float texelHeight) {
        float[] vs = GlUtils2.identityMatrix;

        GLES20.glUseProgram(this.programId);
        bindTexture("inputImageTexture", texId, 0);
        setUniformByName("texelWidthOffset", "1f", texelWidth);
        setUniformByName("texelHeightOffset", "1f", texelHeight);
        this.defaultTexCoords = vs.clone();
        this.defaultTexCoordBuffer = GlUtils2.toFloatBuffer(vs);
        super.drawWithOptions(true, false);
    }
}
