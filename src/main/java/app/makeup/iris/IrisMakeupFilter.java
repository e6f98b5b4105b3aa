/*
 * Draws an iris material texture onto each eye in two render passes. Each apply builds a fresh
 * EyeRegion from landmarks, eyePoints and the input size. It then sets up one shared IrisRenderer
 * for the left eye and renders into a new texture. The right eye repeats this, using the left
 * pass's output as its input. Per-eye masks are built for each pass and released at the end of the
 * call.
 */
package app.makeup.iris;

import beauty.filter.makeup.overlay.OverlayFilter;
import e.c.p.l.texture.GLTexture;

public class IrisMakeupFilter extends OverlayFilter {
    /**
     * The per-eye material textures are owned here and released in release().
     */
    public GLTexture leftSucaiTexture;
    public GLTexture rightSucaiTexture;
    public float leftOpacity;
    public float rightOpacity;

    public float[] eyePoints;
    public float[] landmarks;

    /**
     * Read only when irisRenderer is first created; later changes take effect only after release()
     * clears the renderer.
     */
    public String blendMode;

    public IrisRenderer irisRenderer;

    @Override
    public void release() {
        super.release();
        if (leftSucaiTexture != null) {
            leftSucaiTexture.release();
            leftSucaiTexture = null;
        }
        if (rightSucaiTexture != null) {
            rightSucaiTexture.release();
            rightSucaiTexture = null;
        }
        if (irisRenderer != null) {
            irisRenderer.release();
            irisRenderer = null;
        }
    }

    @Override
    public GLTexture apply(GLTexture texture) {
        // Without landmarks the input passes through unchanged; retain adds a reference so the
        // caller can release the returned texture like any other output.
        if (landmarks == null || eyePoints == null) {
            texture.retain();
            return texture;
        }
        int width = texture.width;
        int height = texture.height;
        // This extra reference is dropped by the first texture.release() below, so each pass
        // releases exactly the texture it replaced.
        texture.retain();

        EyeRegion eyeRegion = new EyeRegion(landmarks, eyePoints,
                new float[]{width, height}
        );

        if (irisRenderer == null) {
            irisRenderer = new IrisRenderer(blendMode);
        }
        // draw left
        {
            float[] irisPos = eyeRegion.leftEyeCenter;
            float irisScale = eyeRegion.leftEyeScale;

            irisRenderer.sucaiTexture = leftSucaiTexture;
            irisRenderer.maskTexture = eyeRegion.buildLeftMask();
            // irisPos and maskRect are both pixel coordinates from EyeRegion, and drawIris also
            // passes the output size as u_Resolution.
            irisRenderer.maskRect = eyeRegion.leftBounds;

            irisRenderer.irisPos = irisPos;
            // The axis vectors are axis-aligned and scaled by the eye's mean contour distance, so
            // the material grows with eye size.
            irisRenderer.irisOffsetI = new float[]{ irisScale, 0 };
            irisRenderer.irisOffsetJ = new float[]{ 0, irisScale };
            irisRenderer.sucaiOpacity = opacity * alpha * leftOpacity;

            // The render target must be attached before drawIris, which clears and draws into
            // whatever framebuffer is bound.
            GLTexture sbt = frameBuffer.createTexture(width, height);
            frameBuffer.attachTexture(sbt);
            irisRenderer.drawIris(texture, width, height);
            frameBuffer.unbindFramebuffer();
            // The previous texture is released only after the draw has read it, and the new one
            // becomes the input for the next pass.
            texture.release();
            texture = sbt;
        }

        // draw right
        {
            float[] irisPos = eyeRegion.rightEyeCenter;
            float irisScale = eyeRegion.rightEyeScale;

            irisRenderer.sucaiTexture = rightSucaiTexture;
            irisRenderer.maskTexture = eyeRegion.buildRightMask();
            irisRenderer.maskRect = eyeRegion.rightBounds;

            irisRenderer.irisPos = irisPos;
            irisRenderer.irisOffsetI = new float[]{ irisScale, 0 };
            irisRenderer.irisOffsetJ = new float[]{ 0, irisScale };
            irisRenderer.sucaiOpacity = opacity * alpha * rightOpacity;

            GLTexture sbt = frameBuffer.createTexture(width, height);
            frameBuffer.attachTexture(sbt);
            irisRenderer.drawIris(texture, width, height);
            frameBuffer.unbindFramebuffer();
            texture.release();
            texture = sbt;
        }

        // release mask
        if (eyeRegion.leftMask != null) {
            eyeRegion.leftMask.release();
            eyeRegion.leftMask = null;
        }
        if (eyeRegion.rightMask != null) {
            eyeRegion.rightMask.release();
            eyeRegion.rightMask = null;
        }

        return texture;
    }

}
