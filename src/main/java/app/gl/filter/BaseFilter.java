package app.gl.filter;

import e.c.p.l.texture.GLTexture;

/**
 * A multi-pass blur: process runs the subclass's passes from the input into the output texture,
 * release frees them.
 */
public abstract class BaseFilter {
    public boolean process(GLTexture input, GLTexture output) {
        return applyBlur(input, output);
    }

    public void release() {
        releasePasses();
    }

    public abstract boolean applyBlur(GLTexture input, GLTexture output);

    public abstract void releasePasses();
}
