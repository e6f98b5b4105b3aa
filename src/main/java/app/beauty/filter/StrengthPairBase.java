/*
 * Abstract base for two-texture GL programs that carry softness and intensity values.
 */
package app.beauty.filter;

import app.sticker.landmark.GlProgram;

public abstract class StrengthPairBase extends GlProgram {
    public float softness;
    public float intensity;

    public abstract void draw(int texture1, int texture2);
}
