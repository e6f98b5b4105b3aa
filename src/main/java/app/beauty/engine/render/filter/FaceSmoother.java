package app.beauty.engine.render.filter;

import app.gl.filter.QuadDrawer;

/**
 * Draws the camera frame into the small detection target, where its bilinear sampling smooths the
 * frame down to detection size.
 */
public class FaceSmoother extends QuadDrawer {
    public void process(int texture, float[] vertexMatrix, float[] texMatrix) {
        draw(texture, vertexMatrix, texMatrix);
    }

    public void destroy() {
        release();
    }
}
