package app.camera.controller;

import com.weltetec.baseopengl.GLFrameBuffer;

/**
 * A render target with its own texture: setSize makes it the current target at that size, render
 * ends drawing into it and getTextureId gives the result.
 */
public class LandmarkTracker extends GLFrameBuffer {
    public void setSize(int width, int height) {
        bindFrameBuffer(width, height);
    }

    public void render() {
        unBindFrameBuffer();
    }

    public int getTextureId() {
        return getTexture();
    }
}
