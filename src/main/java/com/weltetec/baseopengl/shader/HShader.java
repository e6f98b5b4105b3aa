/*
 * Contract for drawing a texture, directly or into a framebuffer, resizing and releasing.
 */
package com.weltetec.baseopengl.shader;

import com.weltetec.baseopengl.GLFrameBuffer;

public interface HShader {
    void draw(int texture);
    void draw(GLFrameBuffer buffer, int texture);
    void changeSize(int width, int height);
    void release();
}
