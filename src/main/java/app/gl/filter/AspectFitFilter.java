package app.gl.filter;

import app.sticker.landmark.GaussianBlurProgram;

/**
 * A blur step whose texel offset is set ahead of the draw.
 */
public class AspectFitFilter extends GaussianBlurProgram {
    public float texelWidthOffset;
    public float texelHeightOffset;

    public void setTexelOffset(float width, float height) {
        texelWidthOffset = width;
        texelHeightOffset = height;
    }

    public void drawTexture(int texture) {
        drawBlur(texture, texelWidthOffset, texelHeightOffset);
    }
}
