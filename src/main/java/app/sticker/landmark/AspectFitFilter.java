/*
 * Draws a texture through a pass-through shader in two ways: scaled to cover a destination size
 * with the source aspect kept, or cropped to an NDC rectangle into a new pooled texture.
 * renderAspectFit widens the quad past clip space, then hands off to a lazily created tracker and
 * returns that tracker's texture id. renderToFrame keeps the quad full screen and moves the
 * texture coordinates instead. Both write the inherited positionCoords field, so the last call
 * decides the quad this object holds.
 */
package app.sticker.landmark;

import android.opengl.GLES20;

import app.camera.controller.LandmarkTracker;
import app.camera.controller.RenderTargetPool;
import e.c.p.l.texture.GLTexture;

public class AspectFitFilter extends GlProgram {
    /**
     * Null until the first renderAspectFit call creates it, and set back to null by release.
     */
    public LandmarkTracker tracker;

    public AspectFitFilter() {
        // The vertex stage applies vertexMatrix to the position and textureMatrix to the texture
        // coordinate.
        super(
                "precision highp float;\n" +
                        "attribute vec4 position;\n" +
                        "attribute vec2 inputTextureCoordinate;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "uniform mat4 vertexMatrix;\n" +
                        "uniform mat4 textureMatrix;\n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = vertexMatrix * position;\n" +
                        "    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;}",
                "precision highp float;\n" +
                        "varying vec2 textureCoordinate;" +
                        "uniform sampler2D inputImageTexture;" +
                        "void main()\n" +
                        "{\n" +
                        "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "}",
                true);
    }

    @Override
    public void release() {
        // The tracker is released before the base program and then nulled, so a later
        // renderAspectFit builds a new one.
        LandmarkTracker landmarkTracker = this.tracker;
        if (landmarkTracker != null) {
            landmarkTracker.release();
            this.tracker = null;
        }
        super.release();
    }

    // Scales the source to cover the target, centered. Returns the tracker's texture.
    public int renderAspectFit(int textureId, int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        int scaledWidth;
        int scaledHeight;
        float srcW = srcWidth;
        float srcH = srcHeight;

        // Both heights must be nonzero; a zero height gives an infinite or NaN aspect, and the
        // integer casts below lose the size.
        float aspect = srcW / srcH;
        float targetAspect = (float) dstWidth / (float) dstHeight;

        // Example: a 1920x1080 source into 1080x1080 compares an aspect of 1.78 with 1.0, so the
        // width grows to 1920 and the height stays 1080.
        if (aspect >= targetAspect) {
            scaledWidth = (int) (aspect * ((float) dstHeight));
            scaledHeight = dstHeight;
        } else {
            scaledHeight = (int) (((float) dstWidth) / aspect);
            scaledWidth = dstWidth;
        }

        float deltaW = (float) (scaledWidth - dstWidth);
        float halfDeltaW = (deltaW / 2.0F);
        float deltaH = (float) (scaledHeight - dstHeight);
        float halfDeltaH = (deltaH / 2.0F);

        float centerW = (float) dstWidth / 2.0f;
        float centerH = (float) dstHeight / 2.0f;

        // In the example, the 840-pixel overflow splits into 420 per side, which is 420/540 = 0.78
        // of half the viewport, so x runs from -1.78 to 1.78 while y stays at -1 to 1.
        float x1 = -1.0f - (halfDeltaW / centerW);
        float y1 = -1.0f - (halfDeltaH / centerH);
        float x2 = (halfDeltaW / centerW) + 1.0f;
        float y2 = (halfDeltaH / centerH) + 1.0f;

        // Quad corners stretched past the viewport so the source keeps its aspect
        float[] v0 = new float[]{x1, y2, x2, y2, x1, y1, x2, y1};

        this.positionCoords = v0;
        updatePosition(v0);

        if (this.tracker == null) {
            this.tracker = new LandmarkTracker();
        }

        // The tracker is resized on every call, so a change in destination size between frames
        // reaches it.
        this.tracker.setSize(dstWidth, dstHeight);
        GLES20.glViewport(0, 0, dstWidth, dstHeight);
        GLES20.glUseProgram(this.programId);
        bindTexture("inputImageTexture", textureId, 0);
        super.draw();

        // The tracker renders only after the quad is drawn, and its texture id, not textureId, is
        // the result.
        this.tracker.render();
        return this.tracker.getTextureId();
    }

    // Renders the region given by bounds (left, top, right, bottom in NDC) into a new frame
    public GLTexture renderToFrame(int textureId, int dstWidth, int dstHeight, float[] bounds) {
        float xmin = bounds[0];
        float ymin = bounds[1];
        float xmax = bounds[2];
        float ymax = bounds[3];

        // Half the NDC span times the size gives pixels; bounds (-0.5, 0.5, 0.5, -0.5) on 1000x800
        // give a 500x400 texture. Top must exceed bottom, or the height is zero or negative.
        float outW = dstWidth * (xmax - xmin) / 2.0F;
        float outH = dstHeight * (ymin - ymax) / 2.0F;

        int intW = (int) outW;
        int intH = (int) outH;

        // No unbindFramebuffer follows the attach, unlike the passes in the other classes here, so
        // the draw below lands in tex and it is still attached on return.
        GLTexture tex = RenderTargetPool.getInstance().createTexture(intW, intH);
        RenderTargetPool.getInstance().attachTexture(tex);

        float[] vertCoords = new float[]{
                -1.0F, 1.0F,
                1.0F, 1.0F,
                -1.0F, -1.0F,
                1.0F, -1.0F};

        // Each NDC edge v maps to (v+1)/2, with y taken as one minus that; for the bounds above, s
        // runs from 0.25 to 0.75, the top vertices sample t = 0.75 and the bottom ones t = 0.25.
        float[] texCoords = new float[]{
                (1.0F + xmin) * 0.5F, 1.0F - ((ymax + 1.0F) * 0.5F),
                (1.0F + xmax) * 0.5F, 1.0F - ((ymax + 1.0F) * 0.5F),
                (1.0F + xmin) * 0.5F, 1.0F - ((1.0F + ymin) * 0.5F),
                (1.0F + xmax) * 0.5F, 1.0F - ((1.0F + ymin) * 0.5F)};

        this.positionCoords = vertCoords;
        this.texCoords = texCoords;
        setVertexCoords(vertCoords, texCoords);

        GLES20.glUseProgram(this.programId);
        // The GLSL shader just samples inputImageTexture at textureCoordinate and writes gl_FragColor.
        bindTexture("inputImageTexture", textureId, 0);
        super.draw();

        return tex;
    }
}
