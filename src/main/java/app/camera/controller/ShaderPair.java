/*
 * Holds a vertex and fragment shader source pair together with its program name, a link flag and a
 * reference count.
 */
package app.camera.controller;

public class ShaderPair {
    public final String vertexSource;
    public final String fragmentSource;
    public boolean linked;
    public int refCount = 0;
    public int program;

    public ShaderPair(String vertexSource, String fragmentSource) {
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;
    }
}
