package app.filter.effect;

import androidx.annotation.NonNull;

import app.sticker.landmark.GlProgram;

/**
 * A single-shader effect: a GlProgram that draws one input texture with a params array.
 */
public abstract class GlslFilter extends GlProgram {
    public GlslFilter(String vertexSrc, String fragSrc, boolean isUseShader) {
        super(vertexSrc, fragSrc, isUseShader);
    }

    public abstract void render(int textureId, @NonNull float[] params, int width, int height);
}
