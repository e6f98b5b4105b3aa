/*
 * Generates one GL framebuffer object and holds a slot for saving the previously bound
 * framebuffer.
 */
package e.c.p.l.texture;

import android.opengl.GLES30;

public class Framebuffer {
	public final int handle;
	public final int[] savedBinding = { 0 };
	public Framebuffer() {
		int[] fboHandle = new int[1];
		GLES30.glGenFramebuffers(1, fboHandle, 0);
		handle = fboHandle[0];
	}
}
