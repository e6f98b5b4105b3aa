package app.core.gl.render;

import com.weltetec.baseopengl.GLFrameBuffer;

/**
 * Framebuffer with its own texture, as RenderTargetPool.getFrameBuffer hands it out.
 */
public class FrameBuffer extends GLFrameBuffer {
    public void bind(int width, int height) {
        bindFrameBuffer(width, height);
    }

    public void unbind() {
        unBindFrameBuffer();
    }
}
