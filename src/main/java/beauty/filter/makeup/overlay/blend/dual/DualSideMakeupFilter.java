/*
 * Applies separate left and right material textures around two eye regions in two chained passes.
 * The left pass draws over the source into an intermediate texture, and the right pass draws over
 * that intermediate into the output. An EyeRegion built from both point sets and the frame size
 * gives each side's center, scale, bounds and mask. A single IrisRenderer, created on first use,
 * is reconfigured between the passes.
 */
package beauty.filter.makeup.overlay.blend.dual;

import app.makeup.iris.EyeRegion;
import app.makeup.iris.IrisRenderer;
import beauty.filter.makeup.overlay.OverlayFilter;
import e.c.p.l.texture.GLTexture;

/**
 * 双边材质效果
 */
public class DualSideMakeupFilter extends OverlayFilter {
    public GLTexture leftTexture;
    public GLTexture rightTexture;
    public String shaderName;
    public float leftStrength;
    public float rightStrength;
    public float[] leftPoints;
    public float[] rightPoints;
    public IrisRenderer blender;

    public DualSideMakeupFilter(String shaderName) {
        this.shaderName = shaderName;
    }

    @Override
    public void release() {
        super.release();
        if (leftTexture != null) {
            leftTexture.release();
            leftTexture = null;
        }
        if (rightTexture != null) {
            rightTexture.release();
            rightTexture = null;
        }
        if (blender != null) {
            blender.release();
            blender = null;
        }
    }

    @Override
    public GLTexture apply(GLTexture srcTexture) {
        // Without both point sets the source itself is returned with one more reference, so
        // nothing is drawn.
        if (leftPoints == null || rightPoints == null) {
            srcTexture.retain();
            return srcTexture;
        }
        int width = srcTexture.width;
        int height = srcTexture.height;
        // This retain is paired with the release after the left pass, which keeps the source alive
        // while it is read.
        srcTexture.retain();

        float sW = width, sH = height;

        EyeRegion region = new EyeRegion(leftPoints, rightPoints, new float[]{sW, sH});

        if (blender == null) {
            blender = new IrisRenderer(shaderName);
        }

        float[] irisCenter = region.leftEyeCenter;
        float irisRadius = region.leftEyeScale;
        GLTexture mask = region.buildLeftMask();
        blender.sucaiTexture = leftTexture;
        blender.maskTexture = mask;
        blender.maskRect = region.leftBounds;
        blender.irisPos = irisCenter;
        // The offsets span a square of the side's scale on each axis. For example, scale 40 gives
        // (40, 0) and (0, 40).
        blender.irisOffsetI = new float[]{irisRadius, 0};
        blender.irisOffsetJ = new float[]{0, irisRadius};
        // Each side gets its own strength. For example, opacity 1, alpha 0.5 and leftStrength 0.8
        // give 0.4.
        blender.sucaiOpacity = opacity * alpha * leftStrength;

        GLTexture leftOverlay = frameBuffer.createTexture(width, height);
        frameBuffer.attachTexture(leftOverlay);
        blender.drawIris(srcTexture, width, height);
        frameBuffer.unbindFramebuffer();

        srcTexture.release();

        irisCenter = region.rightEyeCenter;
        irisRadius = region.rightEyeScale;
        mask = region.buildRightMask();
        blender.sucaiTexture = rightTexture;
        blender.maskTexture = mask;
        blender.maskRect = region.rightBounds;
        blender.irisPos = irisCenter;
        blender.irisOffsetI = new float[]{irisRadius, 0};
        blender.irisOffsetJ = new float[]{0, irisRadius};
        blender.sucaiOpacity = opacity * alpha * rightStrength;

        GLTexture outputTexture = frameBuffer.createTexture(width, height);
        frameBuffer.attachTexture(outputTexture);
        // The right pass reads leftOverlay rather than the source, so both eyes end up in
        // outputTexture.
        blender.drawIris(leftOverlay, width, height);
        frameBuffer.unbindFramebuffer();

        // Once both passes are done, the intermediate and the region's masks are released, leaving
        // outputTexture as the result.
        leftOverlay.release();
        if (region.leftMask != null) {
            region.leftMask.release();
            region.leftMask = null;
        }
        if (region.rightMask != null) {
            region.rightMask.release();
            region.rightMask = null;
        }
        return outputTexture;
    }
}
