/*
 * Blends through a fixed multiply shader pair with no uniforms of its own; init only delegates to
 * the superclass.
 */
package app.filter.kira2;

import com.cherisher.beauty.camera.videocall.R;

import app.sticker.landmark.GlProgram;

public class MultiplyFilter extends GlProgram {
    public MultiplyFilter() {
        super(R.raw.kira_default_vs, R.raw.kira_multiply2_fs);
    }

    @Override
    public void init(String vert, String frag) {
        super.init(vert, frag);
    }
}
