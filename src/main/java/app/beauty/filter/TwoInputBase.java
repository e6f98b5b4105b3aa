/*
 * Abstract base for two-texture GL programs that carry a coefficient array.
 */
package app.beauty.filter;

import app.sticker.landmark.GlProgram;

public abstract class TwoInputBase extends GlProgram {

    public float[] coefficients;
    public abstract void draw(int texture1, int texture2);
}
