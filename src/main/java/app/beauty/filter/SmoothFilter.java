/*
 * Draws one texture, bound to unit 0 as inputImageTexture, through this filter's program.
 */
package app.beauty.filter;

import android.opengl.GLES20;

/**
 * Skin-detection pass over one texture.
 */
public class SmoothFilter extends SingleInputBase {
    @Override
    public void draw(int texId) {
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", texId, 0);
        super.draw();
    }
}
