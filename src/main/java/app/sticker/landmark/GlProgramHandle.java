/*
 * Owns only the id of a GL program linked from raw resources or source strings. The value -1 means
 * no program, and release deletes the program once and resets the id to -1, so later calls do
 * nothing.
 */
package app.sticker.landmark;

import android.opengl.GLES20;

import app.render2.GlUtils2;

public class GlProgramHandle {
    public int programId = -1;

    public GlProgramHandle(int vertexRawId, int fragmentRawId) {
        String vsText = GlUtils2.loadShaderFromRaw(vertexRawId);
        String fsText = GlUtils2.loadShaderFromRaw(fragmentRawId);
        this.programId = GlUtils2.createProgram(vsText, fsText);
    }

    public void release() {
        if (this.programId != -1) {
            GLES20.glDeleteProgram(this.programId);
            this.programId = -1;
        }
    }

    public GlProgramHandle(String vertexSrc, String fragSrc) {
        this.programId = GlUtils2.createProgram(vertexSrc, fragSrc);
    }
}
