/*
 * Abstract base for GL programs that render from a single input texture id.
 */
package app.beauty.filter;

import app.sticker.landmark.GlProgram;

public abstract class SingleInputBase extends GlProgram {
    public abstract void draw(int texId);
}
