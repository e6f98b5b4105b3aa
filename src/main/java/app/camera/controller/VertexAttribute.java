/*
 * Attaches one float buffer of two-component vertices to a shader attribute slot, and detaches it
 * again. The slot index is fixed at construction, while the buffer can be swapped between draws.
 */
package app.camera.controller;

import android.opengl.GLES20;
import android.util.Log;

import app.util.misc.Helpers;

import java.nio.FloatBuffer;

/**
 * Binds a buffer of two-component float vertices to a shader attribute.
 */
public class VertexAttribute {
    public final int attribIndex;
    public FloatBuffer buffer;

    public VertexAttribute(int attribIndex, FloatBuffer buffer) {
        this.attribIndex = attribIndex;
        this.buffer = buffer;
    }


    /**
     * An index of -1, which GL returns for an attribute it cannot find, is logged and skipped
     * rather than passed to GL.
     */
    public void disableAttribute() {
        if (this.attribIndex == -1) {
            Log.w("GLContextOP", Helpers.newBuilderWith("enableAttribute error. AttribIndex is invalid. value: ").append(this.attribIndex).toString());
            return;
        }
        GLES20.glDisableVertexAttribArray(this.attribIndex);
    }

    /**
     * Does nothing when there is no buffer or the index is -1. The buffer is rewound to 0 so GL
     * reads from the first vertex; stride 0 means the pairs are tightly packed.
     */
    public void enableAttribute() {
        if (this.buffer == null) {
            return;
        }
        if (this.attribIndex == -1) {
            Log.w("GLContextOP", Helpers.newBuilderWith("enableAttribute error. AttribIndex is invalid. value: ").append(this.attribIndex).toString());
            return;
        }
        this.buffer.position(0);
        GLES20.glEnableVertexAttribArray(this.attribIndex);
        GLES20.glVertexAttribPointer(this.attribIndex, 2, 5126, false, 0, this.buffer);
    }
}
