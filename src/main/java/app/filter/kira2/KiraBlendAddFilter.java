/*
 * Sends a width and height as the u_Size uniform of the kira additive-blend shader, resolved after
 * init and re-sent on each draw.
 */
package app.filter.kira2;

import android.opengl.GLES20;

import app.sticker.landmark.GlProgram;

import com.cherisher.beauty.camera.videocall.R;

public class KiraBlendAddFilter extends GlProgram {
    /**
     * Both default to 0, so u_Size is (0, 0) until a caller sets them.
     */
    public int width = 0;
    public int height = 0;

    public int sizeLocation;

    public KiraBlendAddFilter() {
        super(R.raw.kira_default_vs, R.raw.kira_blend_add_fs);
    }


    @Override
    public void onPreDraw() {
        GLES20.glUniform2f(sizeLocation, width, height);
    }

    @Override
    public void init(String vsh, String fsh) {
        super.init(vsh, fsh);
        sizeLocation = GLES20.glGetUniformLocation(programId, "u_Size");
    }
}
