/*
 * Renders one sticker layer onto a frame texture and returns the resulting texture. For most
 * layers, render asks the ResourceProvider for the sticker texture, has applyStickerProgram draw
 * it into a cleared pooled texture chosen by layer.program, and blends that texture over the input
 * with a host blend program. Layers with landmarkType 6 and program 38_2 take a different route.
 * They place the sticker per face from landmark points, clip and feather it against a mask, and
 * composite the merged result over the frame. Per-face state lives in a LandmarkGeometry that is
 * built on first use and freed by release().
 */
package app.filter.kira;

import android.graphics.PointF;
import android.opengl.GLES20;

import app.core.gl.render.FrameBuffer;
import app.camera.controller.RenderTargetPool;
import app.gl.filter.QuadDrawer;
import app.gl.filter.FilterShaderRegistry;
import app.sticker.landmark.BlendFilter;
import app.sticker.landmark.FeatherBlurFilter;
import app.sticker.landmark.GlProgram;
import app.sticker.filter.StickerMaskCropFilter;
import app.sticker.filter.StickerMaskMergeFilter;
import app.beauty.model.frame.StickerFrameLayer;
import e.c.p.l.texture.GLTexture;
import app.render2.GlUtils2;
import app.face.geom.FaceUtils;
import app.geometry.GeometryUtils;
import app.util.misc.Helpers;
import com.prilaren.whatsappbeautycam.entity.style.EffectSticker;
import com.prilaren.whatsappbeautycam.entity.style.StyleLayer;

/**
 * Extends LayerDrawer, and the host field used throughout comes from that base class through the
 * constructor's super call. Every GLES20 call here needs a current GL context on the calling
 * thread, and this class makes no check of its own for one.
 */
public class StickerRenderer extends LayerDrawer {

    /**
     * Supplies the loaded sticker for a resource directory. render calls it once per frame with
     * layer.resDir. A null result turns the frame into a plain copy of the input. A result whose
     * textureId is -1 does the same when the layer has frames.
     */
    public interface ResourceProvider {
        StickerFrameLayer loadResource(String path);
    }

    /**
     * Created on the first 38_2 render with landmarkType 6 and kept across frames. Its frame
     * buffers, crop filter, rotation matrix and smoothing state therefore carry over from one
     * frame to the next. release() frees its GL objects and sets this back to null, so the next
     * such frame starts from empty state.
     */
    public LandmarkGeometry faceTracker;
    /**
     * Queried on every render call. This class keeps no copy of the loaded layer between frames,
     * so any caching has to live behind the provider.
     */
    public ResourceProvider assetLoader;

    /**
     * host goes to LayerDrawer and later supplies the blend programs, the filter group, the skin
     * resources and the shared edge and mask shaders. loader must be non-null, because render
     * dereferences it with no check.
     */
    public StickerRenderer(FilterShaderRegistry host, ResourceProvider loader) {
        super(host);
        this.assetLoader = loader;
    }

    /**
     * Returns a texture holding the layer drawn over input, through one of three exits. A
     * passthrough copy is returned when the sticker can't be used. A new blended texture is
     * returned for every landmarkType other than 6. For landmarkType 6 the result is either a new
     * composite (program 38_2 with at least one face drawn) or the input object itself. A caller
     * that releases the result must first check that it is not input.
     */
    @Override
    public GLTexture render(GLTexture input, GLTexture lastEffect, GLTexture yuvTexture, int width, int height, StyleLayer layerData) {
        // The cast throws ClassCastException for any StyleLayer that is not an EffectSticker, so
        // only sticker layers may be routed to this drawer.
        EffectSticker layer = (EffectSticker) layerData;
        StickerFrameLayer frameLayer = assetLoader.loadResource(layer.resDir);
        int resTexture;
        // With no loaded layer, the output is a new pooled copy of input made by
        // renderPassthrough, never input itself. The caller still receives a distinct texture to
        // own and release.
        if (frameLayer == null) {
            return renderPassthrough(input.textureId, width, height);
        }
        resTexture = frameLayer.textureId;
        // The -1 id is only rejected when layer.frames is set. With frames null, a -1 id passes on
        // to the sticker draw unchanged.
        if (layer.frames != null && resTexture == -1) {
            return renderPassthrough(input.textureId, width, height);
        }
        // Every landmarkType except 6 takes this two-pass path: draw the sticker alone into a
        // transparent texture, then blend it with the frame. Type 6 skips the blend and goes to
        // the per-program switch further down.
        if (layer.landmarkType != 6) {
            int inputTexture = input.textureId;
            // The scratch target has the full output size, so the sticker program draws in surface
            // pixels and the blend can sample both textures with the same coordinates.
            GLTexture tempTexture = RenderTargetPool.getInstance().createTexture(width, height);
            RenderTargetPool.getInstance().attachTexture(tempTexture);
            // Clearing to transparent black gives every pixel the program leaves untouched zero
            // alpha. The blend then only changes the frame where sticker pixels were drawn.
            // Without the clear, whatever the pooled texture held before could show through.
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // tempTexture is passed along as well, because program 149_4 receives it while it is
            // still the attached target.
            applyStickerProgram(resTexture, width, height, layer, tempTexture);
            RenderTargetPool.getInstance().unbindFramebuffer();

            // A second pooled texture is needed because the blend samples tempTexture and must not
            // write into it.
            GLTexture tempDst = RenderTargetPool.getInstance().createTexture(width, height);
            RenderTargetPool.getInstance().attachTexture(tempDst);
            // The blend program is looked up per layer.blendMode in the host registry. Identity
            // texture coordinates make it sample both inputs over their whole area.
            BlendFilter filterProgram = host.getProgram(layer.blendMode);
            filterProgram.setTexCoords(GlUtils2.identityMatrix);
            float intensity = layer.intensity;
            // The frame is the first texture and the sticker the second. Strength is the inherited
            // getStrength(layer) scaled by layer.intensity; for example, 0.8 and 0.5 give 0.4.
            filterProgram.drawBlend(inputTexture, tempTexture.textureId, getStrength(layer) * intensity);
            RenderTargetPool.getInstance().unbindFramebuffer();

            // Only tempDst leaves this method, so the scratch sticker texture is released here.
            // tempDst belongs to the caller.
            tempTexture.release();
            return tempDst;
        }

        // From here on landmarkType is 6. The texture of the yuvTexture argument is what gets
        // copied as the mask further down.
        int maskTexture = yuvTexture.textureId;
        // Defaulting to input means two cases return the input object itself with nothing drawn:
        // any program other than 38_2, and a 38_2 layer lacking landmarks or a segment path.
        GLTexture output = input;
        switch (layer.program) {
            case "38_2": {
                // Built lazily, so a renderer that never sees a 38_2 layer of this type allocates
                // no tracker.
                if (faceTracker == null) {
                    faceTracker = new LandmarkGeometry();
                }
                LandmarkGeometry tracker = faceTracker;
                // segmentPath is only tested for null here. The mask actually read comes from
                // yuvTexture.
                if (layer.faceLandmarks != null && layer.segmentPath != null) {
                    // The two accumulation buffers and the crop filter are created once and reused
                    // on later frames. release() is the only place in this class that frees them.
                    if (tracker.stickerBuffer == null) {
                        tracker.stickerBuffer = new FrameBuffer();
                    }
                    if (tracker.maskBuffer == null) {
                        tracker.maskBuffer = new FrameBuffer();
                    }
                    if (tracker.cropFilter == null) {
                        tracker.cropFilter = new StickerMaskCropFilter();
                    }

                    // Copy the segmentation mask into its own frame buffer.
                    FrameBuffer maskCopy = RenderTargetPool.getFrameBuffer(1);
                    // Pool index 1 holds the mask copy for the whole face loop. It is requested
                    // again only for the merge after the loop, so no step inside the loop may use
                    // index 1.
                    maskCopy.bind(width, height);
                    GLES20.glViewport(0, 0, width, height);
                    // The copy is drawn with the identity matrix over the full viewport, so the
                    // mask lines up pixel for pixel with the surface.
                    host.getFilterGroup().draw(maskTexture, GlUtils2.identityMatrix, null);
                    maskCopy.unbind();
                    // This id is read by the crop step of every face, so it must stay valid until
                    // the loop ends.
                    int maskCopyTexture = maskCopy.getTexture();

                    // 106 landmark points (x, y) per face.
                    float[] points = new float[212];
                    // The face count is the integer quotient of the array length by 212. Face k
                    // copies 212 values starting at index 216 × k + 5: face 0 reads indices 5 to
                    // 216, and face 1 reads 221 to 432.
                    for (int face = 0; face < layer.faceLandmarks.length / 212; face++) {
                        int next = face + 1;
                        System.arraycopy(layer.faceLandmarks, face * 212 + (next * 4 + 1), points, 0, 212);
                        // Map the points from [-1, 1] to pixel coordinates.
                        for (int p = 0; p < 106; p++) {
                            int xi = p * 2;
                            // Example with width 720: x = -1 gives 0, x = 0 gives 360 and x = 0.5
                            // gives 540. The y values are scaled the same way by height.
                            points[xi] = points[xi] * width / 2f + width / 2f;
                            int yi = xi + 1;
                            points[yi] = points[yi] * height / 2f + height / 2f;
                        }
                        // Only the ratio of these two is used, with float division, to turn the
                        // sticker width into its height.
                        int stickerWidth = layer.width;
                        int stickerHeight = layer.height;
                        // Points 104 and 105 go through scaledPoint with the surface size. Their
                        // separation sets the sticker size.
                        PointF eyeLeft = tracker.scaledPoint(points, 104, width, height);
                        PointF eyeRight = tracker.scaledPoint(points, 105, width, height);
                        // The code treats this result as radians. It is converted with
                        // Math.toDegrees before postRotate and fed straight to Math.tan for the
                        // cut line.
                        float angle = tracker.rollAngle(points);
                        double dxSquared = Math.pow(eyeRight.x - eyeLeft.x, 2.0);
                        // Helpers.sqrtPowSum receives the y difference, the exponent 2.0 and the
                        // squared x difference. Its result is used as the separation of the two
                        // points.
                        float eyeDistance = (float) Helpers.sqrtPowSum(eyeRight.y - eyeLeft.y, 2.0, dxSquared);
                        // Smoothing state is keyed by the face's position in faceLandmarks, for
                        // example "38_20" for face 0 and "38_21" for face 1. The state therefore
                        // follows the index, not a particular face. The blur step below uses the
                        // same key, so both steps share one smoothing state per index.
                        float smoothedDistance = tracker.smooth("38_2" + face, eyeDistance);
                        float surfaceWidth = width;
                        // The separation times the surface width times 5.5 gives the sticker width
                        // in pixels. For example, a smoothed value of 0.1 on a 720-wide surface
                        // gives 0.1 × 720 × 5.5 = 396.
                        float stickerSize = smoothedDistance * surfaceWidth * 5.5f;
                        // Point 43 becomes the sticker center and is treated as a pixel position,
                        // since the bounds below add pixel half sizes to it.
                        PointF anchor = tracker.point(points, 43);
                        PointF center = new PointF(anchor.x, anchor.y);
                        float surfaceHeight = height;
                        // bounds holds left, top, right and bottom in pixels around the center.
                        // Example: size 396, a 400×200 sticker (ratio 2) and center (360, 640)
                        // give half sizes 198 and 396 / 2 / 2 = 99, so bounds = [162, 541, 558,
                        // 739].
                        float[] bounds = new float[4];
                        float x = center.x;
                        float halfWidth = stickerSize / 2f;
                        bounds[0] = x - halfWidth;
                        float y = center.y;
                        float halfHeight = stickerSize / ((float) stickerWidth / stickerHeight) / 2f;
                        bounds[1] = y - halfHeight;
                        bounds[2] = x + halfWidth;
                        bounds[3] = y + halfHeight;
                        // Subtracting half the surface moves the origin to the surface center. On
                        // a 720×1280 surface the example becomes left -198, right 198, top -99 and
                        // bottom 99.
                        float halfSurfaceWidth = surfaceWidth / 2f;
                        float left = bounds[0] - halfSurfaceWidth;
                        float right = bounds[2] - halfSurfaceWidth;
                        float halfSurfaceHeight = surfaceHeight / 2f;
                        float top = bounds[1] - halfSurfaceHeight;
                        float bottom = bounds[3] - halfSurfaceHeight;
                        // Corners are stored as x, y pairs in the order (left, top), (right, top),
                        // (right, bottom), (left, bottom). updatePosition receives them in this
                        // order.
                        float[] quad = {left, top, right, top, right, bottom, left, bottom};
                        // The rotation pivot is the quad's own center, which is point 43 in
                        // centered coordinates. Tilting therefore turns the sticker in place
                        // around that point, not around the surface center.
                        PointF quadCenter = new PointF((left + right) / 2f, (bottom + top) / 2f);
                        // The shared matrix is reset for every face so that one face's rotation is
                        // not compounded onto the next. mapPoints then rotates the eight
                        // coordinates in place.
                        tracker.matrix.reset();
                        tracker.matrix.postRotate((float) Math.toDegrees(angle), quadCenter.x, quadCenter.y);
                        tracker.matrix.mapPoints(quad);
                        // Even indices are x and odd indices are y. Dividing by the half sizes
                        // maps centered pixels into the -1 to 1 range. With no tilt the example
                        // gives -198 / 360 = -0.55 and -99 / 640 ≈ -0.155.
                        for (int v = 0; v < 8; v++) {
                            if (v % 2 == 0) {
                                quad[v] /= halfSurfaceWidth;
                            } else {
                                quad[v] /= halfSurfaceHeight;
                            }
                        }
                        // The corners are not passed to drawQuad itself, so updatePosition must
                        // run before the draw below.
                        host.getSkinResources().updatePosition(quad);

                        // Pool index 0 receives this face's sticker alone. Its texture is read
                        // twice, by the copy into stickerBuffer and by the crop, before index 0 is
                        // requested again for the blur. That order must be kept.
                        FrameBuffer stickerPass = RenderTargetPool.getFrameBuffer(0);
                        stickerPass.bind(width, height);
                        GLES20.glViewport(0, 0, width, height);
                        host.getSkinResources().drawQuad(resTexture, true, true);
                        stickerPass.unbind();
                        int stickerPassTexture = stickerPass.getTexture();

                        // stickerBuffer collects all faces of the frame. It is cleared only for
                        // face 0, and each later face draws over what earlier faces left.
                        tracker.stickerBuffer.bind(width, height);
                        GLES20.glViewport(0, 0, width, height);
                        if (face == 0) {
                            GLES20.glClearColor(0f, 0f, 0f, 0f);
                            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                        }
                        host.getFilterGroup().drawTexture(stickerPassTexture, null, null, false, true);
                        tracker.stickerBuffer.unbind();

                        // The cut line passes through point 43 at the face's tilt, in a frame
                        // whose y grows upward from the bottom edge. At x = anchor.x, slope × x +
                        // intercept equals surfaceHeight − anchor.y. With no tilt the slope is 0,
                        // so for anchor y 640 on a 1280-high surface the intercept is 640.
                        float cutAngle = tracker.rollAngle(points);
                        PointF cutAnchor = tracker.point(points, 43);
                        float slope = (float) Math.tan(-cutAngle);
                        float intercept = surfaceHeight - cutAnchor.y - cutAnchor.x * slope;
                        FrameBuffer cropPass = RenderTargetPool.getFrameBuffer(2);
                        cropPass.bind(width, height);
                        GLES20.glViewport(0, 0, width, height);
                        // The crop takes this face's sticker, the mask copy, the line and the
                        // surface size. Its output in pool index 2 is the input to the blur.
                        tracker.cropFilter.draw(stickerPassTexture, maskCopyTexture, slope, intercept, new float[]{surfaceWidth, surfaceHeight});
                        cropPass.unbind();
                        int cropTexture = cropPass.getTexture();

                        // The blur runs on a buffer whose longer side is 500 px.
                        int blurWidth = 500;
                        // Example: 1280×720 has an aspect of about 1.78, giving a 500×281 blur
                        // buffer. 720×1280 has an aspect of 0.5625, giving 281×500. The int casts
                        // truncate.
                        float aspect = surfaceWidth / surfaceHeight;
                        int blurHeight;
                        if (aspect >= 1f) {
                            blurHeight = (int) (500 / aspect);
                        } else {
                            blurHeight = 500;
                            blurWidth = (int) (500 * aspect);
                        }
                        // These are the same two points used for the size above, read again from
                        // the unchanged points array, so the separation matches the one used for
                        // placement.
                        PointF blurEyeLeft = tracker.scaledPoint(points, 104, width, height);
                        PointF blurEyeRight = tracker.scaledPoint(points, 105, width, height);
                        double blurDxSquared = Math.pow(blurEyeRight.x - blurEyeLeft.x, 2.0);
                        float blurEyeDistance = (float) Helpers.sqrtPowSum(blurEyeRight.y - blurEyeLeft.y, 2.0, blurDxSquared);
                        // The surface width multiplies in and divides out, leaving min(smoothed ×
                        // 5.5 + 0.2, 1). A smoothed value of 0.1 gives 0.75, and any value from
                        // about 0.1455 up gives 1.0. Larger stickers thus get a larger blur step,
                        // capped at 1.
                        float blurScale = (float) Math.min(tracker.smooth("38_2" + face, blurEyeDistance) * surfaceWidth * 5.5f / surfaceWidth + 0.2, 1.0);
                        FrameBuffer blurPass = RenderTargetPool.getFrameBuffer(0);
                        // The blur runs at the reduced size set above, so the viewport must match
                        // it rather than the surface size.
                        blurPass.bind(blurWidth, blurHeight);
                        GLES20.glViewport(0, 0, blurWidth, blurHeight);
                        // The blur filter is kept on the host, created on first use and shared.
                        // release() in this class does not free it.
                        if (host.edgeShader == null) {
                            host.edgeShader = new FeatherBlurFilter();
                        }
                        FeatherBlurFilter blurFilter = host.edgeShader;
                        // The step is blurScale divided by the blur height and is used for both
                        // axes. With height 281 and scale 0.75 it is about 0.00267.
                        float texelStep = 1f / blurHeight * blurScale;
                        blurFilter.drawFeatherBlur(cropTexture, texelStep, texelStep);
                        blurPass.unbind();
                        int blurTexture = blurPass.getTexture();

                        // maskBuffer gathers the blurred masks of all faces the same way
                        // stickerBuffer gathers the stickers: it is cleared on face 0 and drawn
                        // over afterwards. Drawing back at the full surface size scales the
                        // reduced blur result up to match the stickers.
                        tracker.maskBuffer.bind(width, height);
                        GLES20.glViewport(0, 0, width, height);
                        if (face == 0) {
                            GLES20.glClearColor(0f, 0f, 0f, 0f);
                            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                        }
                        host.getFilterGroup().drawTexture(blurTexture, null, null, false, true);
                        tracker.maskBuffer.unbind();
                    }

                    // The merge runs only when at least one face was drawn on this call and both
                    // accumulators report a texture other than -1.
                    // Otherwise the input object itself is returned. If faceLandmarks holds fewer
                    // than 212 values, the loop above never runs, and the accumulators are neither
                    // cleared nor redrawn on this call.
                    if (layer.faceLandmarks.length >= 212 && tracker.stickerBuffer.getTexture() != -1 && tracker.maskBuffer.getTexture() != -1) {
                        int stickerTexture = tracker.stickerBuffer.getTexture();
                        int blurredMaskTexture = tracker.maskBuffer.getTexture();
                        // Index 1 is free again, because the mask copy is no longer read after the
                        // loop.
                        FrameBuffer mergePass = RenderTargetPool.getFrameBuffer(1);
                        mergePass.bind(width, height);
                        GLES20.glViewport(0, 0, width, height);
                        // The merge filter also lives on the host and is created once. It takes
                        // the accumulated stickers and the accumulated feathered masks and writes
                        // their combination into pool index 1.
                        if (host.skinMask == null) {
                            host.skinMask = new StickerMaskMergeFilter();
                        }
                        host.skinMask.draw(stickerTexture, blurredMaskTexture);
                        mergePass.unbind();
                        int mergedTexture = mergePass.getTexture();

                        // The result goes to a new pooled texture. The frame is drawn first and
                        // the merged sticker second, so the sticker lands over the frame. This
                        // texture is the caller's to release.
                        output = RenderTargetPool.getInstance().createTexture(width, height);
                        RenderTargetPool.getInstance().attachTexture(output);
                        GLES20.glViewport(0, 0, width, height);
                        host.getFilterGroup().drawTexture(input.textureId, null, null, true, true);
                        host.getFilterGroup().drawTexture(mergedTexture, null, null, false, true);
                        RenderTargetPool.getInstance().unbindFramebuffer();
                    } else {
                        output = input;
                    }
                }
                break;
            }
        }
        // output is either the new composite or input itself; only the composite was allocated by
        // this call.
        return output;
    }

    /**
     * Frees the tracker's GL objects and drops the tracker, so the next 38_2 frame rebuilds its
     * buffers and starts with an empty cache. A second call finds faceTracker null and does
     * nothing. The host's shared blur and merge filters are left untouched.
     */
    public void release() {
        LandmarkGeometry tracker = faceTracker;
        if (tracker != null) {
            tracker.cache.clear();
            FrameBuffer stickerBuffer = tracker.stickerBuffer;
            if (stickerBuffer != null) {
                stickerBuffer.release();
                tracker.stickerBuffer = null;
            }
            FrameBuffer maskBuffer = tracker.maskBuffer;
            if (maskBuffer != null) {
                maskBuffer.release();
                tracker.maskBuffer = null;
            }
            // Held as a GlProgram only for the release call. render creates it as a
            // StickerMaskCropFilter.
            GlProgram cropFilter = tracker.cropFilter;
            if (cropFilter != null) {
                cropFilter.release();
                tracker.cropFilter = null;
            }
            faceTracker = null;
        }
    }

    /**
     * Draws into whatever frame buffer is currently bound; in render's sticker path that is the
     * cleared scratch target. Texture coordinates are reset to the filter group's defaults first,
     * so coordinates left by an earlier draw don't alter this one.
     */
    public final void blitToScreen(int textureId) {
        QuadDrawer alphaStage = host.getFilterGroup();
        alphaStage.setTextureCoords(alphaStage.defaultCoords);
        host.getFilterGroup().drawTexture(textureId, null, null, true, false);
    }

    /**
     * Draws the sticker for layer.program into the already bound and cleared target. Many programs
     * share one draw method, sometimes with fixed arguments. A program with no case draws nothing,
     * so the blend sees a transparent sticker. tempTexture is passed on only to 149_4. Programs
     * whose own placement is not among FaceStickerRenderer's draws use its config-driven draw.
     */
    public final void applyStickerProgram(int resTexture, int width, int height, EffectSticker layer, GLTexture tempTexture) {
        // Each case only picks a draw call; render binds and clears the target before this runs. A
        // program maps either to a shared layout (drawFromConfig, drawCenterCrop,
        // drawCenterInside, drawScaled) or to a draw method of its own on the skin resources. Keys
        // are matched as exact strings, so "21" and "21_1" are different keys.
        switch (layer.program) {
            case "21":
                host.getSkinResources().draw21(resTexture, width, height, layer);
                break;
            case "22_1":
                // drawFromConfig receives only the texture, the surface size and the layer.
                // Programs routed to it can therefore differ from each other only through the
                // layer data.
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "22_2":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "23":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "24_1":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "24_2":
                // Programs with a dedicated method, like this one, get the same four arguments.
                // The method itself, not extra arguments, sets their layout.
                host.getSkinResources().draw24_2(resTexture, width, height, layer);
                break;
            case "24_3":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "24_4":
                host.getSkinResources().draw24_4(resTexture, width, height, layer);
                break;
            case "28_1":
                // drawCenterCrop takes the same arguments as drawFromConfig; moving a program
                // between the two changes only which layout method draws it.
                host.getSkinResources().drawCenterCrop(resTexture, width, height, layer);
                break;
            case "28_3":
                host.getSkinResources().drawCenterCrop(resTexture, width, height, layer);
                break;
            case "28_4":
                host.getSkinResources().drawCenterCrop(resTexture, width, height, layer);
                break;
            case "28_5":
                host.getSkinResources().drawCenterCrop(resTexture, width, height, layer);
                break;
            case "28_6":
                host.getSkinResources().drawCenterCrop(resTexture, width, height, layer);
                break;
            case "29_1":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "29_2":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "30_1":
                host.getSkinResources().drawCenterCrop(resTexture, width, height, layer);
                break;
            case "30_2":
                host.getSkinResources().draw30_2(resTexture, width, height, layer);
                break;
            case "31_1":
                host.getSkinResources().draw31_1(resTexture, width, height, layer);
                break;
            case "31_2":
                host.getSkinResources().draw31_2(resTexture, width, height, layer);
                break;
            case "32_1":
                host.getSkinResources().drawCenterCrop(resTexture, width, height, layer);
                break;
            case "32_2":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "33_1":
                host.getSkinResources().drawCenterCrop(resTexture, width, height, layer);
                break;
            case "33_2":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "34_1":
                host.getSkinResources().draw34_1(resTexture, width, height, layer);
                break;
            case "34_2":
                host.getSkinResources().draw34_2(resTexture, width, height, layer);
                break;
            case "35_1":
                host.getSkinResources().draw35_1(resTexture, width, height, layer);
                break;
            case "36_1":
                host.getSkinResources().draw36_1(resTexture, width, height, layer);
                break;
            case "36_2":
                host.getSkinResources().draw36_2(resTexture, width, height, layer);
                break;
            case "37_1":
                host.getSkinResources().draw37_1(resTexture, width, height, layer);
                break;
            case "40_1":
                host.getSkinResources().draw40_1(resTexture, width, height, layer);
                break;
            case "40_2":
                host.getSkinResources().draw40_2(resTexture, width, height, layer);
                break;
            case "40_3":
                host.getSkinResources().draw40_3(resTexture, width, height, layer);
                break;
            case "41_1_1":
                host.getSkinResources().draw41_1_1(resTexture, width, height, layer);
                break;
            case "41_1_2":
                host.getSkinResources().draw41_1_2(resTexture, width, height, layer);
                break;
            case "41_2_1":
                host.getSkinResources().draw41_2_1(resTexture, width, height, layer);
                break;
            case "41_2_2":
                host.getSkinResources().draw41_2_2(resTexture, width, height, layer);
                break;
            case "41_2_3":
                host.getSkinResources().draw41_2_3(resTexture, width, height, layer);
                break;
            case "41_3_1":
                host.getSkinResources().draw41_3_1(resTexture, width, height, layer);
                break;
            case "41_3_2":
                host.getSkinResources().draw41_3_2(resTexture, width, height, layer);
                break;
            case "41_4_1":
                host.getSkinResources().draw41_4_1(resTexture, width, height, layer);
                break;
            case "41_5_1":
                host.getSkinResources().draw41_5_1(resTexture, width, height, layer);
                break;
            case "41_5_2":
                host.getSkinResources().draw41_5_2(resTexture, width, height, layer);
                break;
            case "41_6_1":
                host.getSkinResources().draw41_6_1(resTexture, width, height, layer);
                break;
            case "41_6_2":
                host.getSkinResources().draw41_6_2(resTexture, width, height, layer);
                break;
            case "42_1":
                host.getSkinResources().draw42_1(resTexture, width, height, layer);
                break;
            case "42_2":
                host.getSkinResources().drawCenterCrop(resTexture, width, height, layer);
                break;
            case "42_3":
                host.getSkinResources().draw42_3(resTexture, width, height, layer);
                break;
            case "42_4":
                host.getSkinResources().draw42_4(resTexture, width, height, layer);
                break;
            case "42_5":
                host.getSkinResources().draw42_5(resTexture, width, height, layer);
                break;
            case "43_1":
                host.getSkinResources().draw43_1(resTexture, width, height, layer);
                break;
            case "44_1":
                host.getSkinResources().draw44_1(resTexture, width, height, layer);
                break;
            case "44_2":
                host.getSkinResources().draw44_2(resTexture, width, height, layer);
                break;
            case "44_3":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "56_1":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "56_2":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "57_1":
                host.getSkinResources().draw57_1(resTexture, width, height, layer);
                break;
            case "57_2":
                host.getSkinResources().draw57_2(resTexture, width, height, layer);
                break;
            case "58_1":
                host.getSkinResources().drawCenterCrop(resTexture, width, height, layer);
                break;
            case "58_2":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "58_3":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "70_1":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "70_2":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "70_3":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "71_1":
                host.getSkinResources().draw71_1(resTexture, width, height, layer);
                break;
            case "71_2":
                host.getSkinResources().drawCenterCrop(resTexture, width, height, layer);
                break;
            case "45_1":
                host.getSkinResources().draw45_1(resTexture, width, height, layer);
                break;
            case "45_2":
                host.getSkinResources().draw45_2(resTexture, width, height, layer);
                break;
            case "46_1":
                host.getSkinResources().drawCenterCrop(resTexture, width, height, layer);
                break;
            case "47_2":
                host.getSkinResources().drawCenterCrop(resTexture, width, height, layer);
                break;
            case "48_2":
                host.getSkinResources().drawCenterCrop(resTexture, width, height, layer);
                break;
            case "49_2":
                host.getSkinResources().drawCenterCrop(resTexture, width, height, layer);
                break;
            case "50_1":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "50_2":
                host.getSkinResources().drawCenterCrop(resTexture, width, height, layer);
                break;
            case "53_1":
                host.getSkinResources().draw53_1(resTexture, width, height, layer);
                break;
            case "54_1":
                host.getSkinResources().draw54_1(resTexture, width, height, layer);
                break;
            case "54_2":
                host.getSkinResources().drawCenterCrop(resTexture, width, height, layer);
                break;
            case "54_3":
                host.getSkinResources().draw54_3(resTexture, width, height, layer);
                break;
            case "55_1":
                host.getSkinResources().draw55_1(resTexture, width, height, layer);
                break;
            case "55_2":
                host.getSkinResources().draw55_2(resTexture, width, height, layer);
                break;
            case "55_3":
                host.getSkinResources().draw55_3(resTexture, width, height, layer);
                break;
            // 51_2 draws the sticker texture straight into the bound target with default
            // coordinates, bypassing the skin resources.
            case "51_2":
                blitToScreen(resTexture);
                break;
            case "62_1":
                host.getSkinResources().drawCenterCrop(resTexture, width, height, layer);
                break;
            case "62_2":
                host.getSkinResources().drawCenterCrop(resTexture, width, height, layer);
                break;
            case "62_3":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "62_4":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            // drawScaled takes no layer, so programs routed to it ignore every layer field; only
            // the texture and the surface size reach the draw.
            case "63_1":
                host.getSkinResources().drawScaled(resTexture, width, height);
                break;
            case "63_2":
                host.getSkinResources().drawScaled(resTexture, width, height);
                break;
            case "64_1":
                host.getSkinResources().drawCenterCrop(resTexture, width, height, layer);
                break;
            case "64_2":
                host.getSkinResources().drawScaled(resTexture, width, height);
                break;
            case "65_1":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "65_2":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "69_1":
                host.getSkinResources().drawCenterCrop(resTexture, width, height, layer);
                break;
            case "52_2":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "52_3":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "72_1":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "72_2":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "74_1":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "74_2":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "74_3":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "75_1":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "76_1":
                host.getSkinResources().draw76_1(resTexture, width, height, layer);
                break;
            case "77_1":
                host.getSkinResources().draw77_1(resTexture, width, height, layer);
                break;
            case "78_1":
                host.getSkinResources().drawCenterCrop(resTexture, width, height, layer);
                break;
            case "78_2":
                host.getSkinResources().draw78_2(resTexture, width, height, layer);
                break;
            case "79_2":
                host.getSkinResources().draw79_2(resTexture, width, height, layer);
                break;
            case "80_1":
                host.getSkinResources().draw80_1(resTexture, width, height, layer);
                break;
            case "80_2":
                host.getSkinResources().draw80_2(resTexture, width, height, layer);
                break;
            case "80_3":
                host.getSkinResources().draw80_3(resTexture, width, height, layer);
                break;
            case "81_1":
                host.getSkinResources().draw81_1(resTexture, width, height, layer);
                break;
            case "81_2":
                host.getSkinResources().draw81_2(resTexture, width, height, layer);
                break;
            case "82_1_1":
                host.getSkinResources().draw82_1_1(resTexture, width, height, layer);
                break;
            case "82_1_2":
                host.getSkinResources().draw82_1_2(resTexture, width, height, layer);
                break;
            case "82_2_1":
                host.getSkinResources().draw82_2_1(resTexture, width, height, layer);
                break;
            case "82_2_2":
                host.getSkinResources().draw82_2_2(resTexture, width, height, layer);
                break;
            case "83_1":
                host.getSkinResources().draw83_1(resTexture, width, height, layer);
                break;
            case "83_2":
                host.getSkinResources().draw83_2(resTexture, width, height, layer);
                break;
            case "38_1":
                host.getSkinResources().drawCenterCrop(resTexture, width, height, layer);
                break;
            // On this path 38_2 is drawn by draw38_2 and then blended normally. The per-face
            // landmark path in render runs only when landmarkType is 6.
            case "38_2":
                host.getSkinResources().draw38_2(resTexture, width, height, layer);
                break;
            case "84_1":
                host.getSkinResources().draw84_1(resTexture, width, height, layer);
                break;
            case "85_1":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "86_1":
                host.getSkinResources().draw86_1(resTexture, width, height, layer);
                break;
            case "86_2":
                host.getSkinResources().draw86_2(resTexture, width, height, layer);
                break;
            case "87_1":
                host.getSkinResources().draw87_1(resTexture, width, height, layer);
                break;
            case "87_2":
                host.getSkinResources().draw87_2(resTexture, width, height, layer);
                break;
            case "88_1":
                host.getSkinResources().draw88_1(resTexture, width, height, layer);
                break;
            case "88_2":
                host.getSkinResources().draw88_2(resTexture, width, height, layer);
                break;
            case "91_1":
                host.getSkinResources().draw91_1(resTexture, width, height, layer);
                break;
            case "91_2":
                host.getSkinResources().drawCenterCrop(resTexture, width, height, layer);
                break;
            case "92_1":
                host.getSkinResources().draw92_1(resTexture, width, height, layer);
                break;
            case "92_2":
                host.getSkinResources().drawCenterInside(resTexture, width, height, layer);
                break;
            case "93_1":
                host.getSkinResources().draw93_1(resTexture, width, height, layer);
                break;
            case "93_2":
                host.getSkinResources().draw93_2(resTexture, width, height, layer);
                break;
            case "93_3":
                host.getSkinResources().draw93_3(resTexture, width, height, layer);
                break;
            case "93_4":
                host.getSkinResources().draw93_4(resTexture, width, height, layer);
                break;
            case "93_5":
                host.getSkinResources().draw93_5(resTexture, width, height, layer);
                break;
            case "93_6":
                host.getSkinResources().draw93_6(resTexture, width, height, layer);
                break;
            // 94_1 falls through and is drawn exactly like 94_2.
            case "94_1":
            case "94_2":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "94_3":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "95_1":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "95_2":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "95_3":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "95_4":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "96_1":
                host.getSkinResources().draw96_1(resTexture, width, height, layer);
                break;
            case "96_2":
                host.getSkinResources().draw96_2(resTexture, width, height, layer);
                break;
            case "96_3":
                host.getSkinResources().draw96_3(resTexture, width, height, layer);
                break;
            case "96_4":
                host.getSkinResources().draw96_4(resTexture, width, height, layer);
                break;
            case "96_5":
                host.getSkinResources().draw96_5(resTexture, width, height, layer);
                break;
            case "96_6":
                host.getSkinResources().draw96_6(resTexture, width, height, layer);
                break;
            case "97_1":
                host.getSkinResources().draw97_1(resTexture, width, height, layer);
                break;
            case "97_2":
                host.getSkinResources().draw97_2(resTexture, width, height, layer);
                break;
            case "98_1":
                host.getSkinResources().draw98_1(resTexture, width, height, layer);
                break;
            case "98_2":
                host.getSkinResources().draw98_2(resTexture, width, height, layer);
                break;
            case "98_3":
                host.getSkinResources().draw98_3(resTexture, width, height, layer);
                break;
            case "98_4":
                host.getSkinResources().draw98_4(resTexture, width, height, layer);
                break;
            case "99_1":
                host.getSkinResources().draw99_1(resTexture, width, height, layer);
                break;
            case "99_2":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "99_3":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "99_4":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "99_5":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "100_1":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "100_3":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "100_4":
                host.getSkinResources().draw100_4(resTexture, width, height, layer);
                break;
            case "101_1_1":
                host.getSkinResources().draw101_1_1(resTexture, width, height, layer);
                break;
            case "101_1_2":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "101_1_3":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "101_2_1":
                host.getSkinResources().draw101_2_1(resTexture, width, height, layer);
                break;
            case "101_2_2":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "101_2_3":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "102_1":
                host.getSkinResources().draw102_1(resTexture, width, height, layer);
                break;
            case "102_2":
                host.getSkinResources().draw102_2(resTexture, width, height, layer);
                break;
            case "103_1":
                host.getSkinResources().draw103_1(resTexture, width, height, layer);
                break;
            case "103_2":
                host.getSkinResources().draw103_2(resTexture, width, height, layer);
                break;
            case "104_1":
                host.getSkinResources().draw104_1(resTexture, width, height, layer);
                break;
            case "104_2":
                host.getSkinResources().draw104_2(resTexture, width, height, layer);
                break;
            case "104_3":
                host.getSkinResources().draw104_3(resTexture, width, height, layer);
                break;
            case "105_1":
                host.getSkinResources().draw105_1(resTexture, width, height, layer);
                break;
            case "105_2":
                host.getSkinResources().draw105_2(resTexture, width, height, layer);
                break;
            case "105_3":
                host.getSkinResources().draw105_3(resTexture, width, height, layer);
                break;
            case "106_1":
                host.getSkinResources().draw106_1(resTexture, width, height, layer);
                break;
            case "106_2":
                host.getSkinResources().draw106_2(resTexture, width, height, layer);
                break;
            case "106_3":
                host.getSkinResources().draw106_3(resTexture, width, height, layer);
                break;
            case "106_4":
                host.getSkinResources().draw106_4(resTexture, width, height, layer);
                break;
            case "107_1":
                host.getSkinResources().draw107_1(resTexture, width, height, layer);
                break;
            case "107_2":
                host.getSkinResources().draw107_2(resTexture, width, height, layer);
                break;
            case "107_3":
                host.getSkinResources().draw107_3(resTexture, width, height, layer);
                break;
            case "109_1":
                host.getSkinResources().draw109_1(resTexture, width, height, layer);
                break;
            case "110_1":
                host.getSkinResources().draw110_1(resTexture, width, height, layer);
                break;
            case "110_2":
                host.getSkinResources().draw110_2(resTexture, width, height, layer);
                break;
            case "111_1":
                host.getSkinResources().draw111_1(resTexture, width, height, layer);
                break;
            case "111_2":
                host.getSkinResources().draw111_2(resTexture, width, height, layer);
                break;
            case "111_3":
                host.getSkinResources().draw111_3(resTexture, width, height, layer);
                break;
            case "111_4":
                host.getSkinResources().draw111_4(resTexture, width, height, layer);
                break;
            case "111_6":
                host.getSkinResources().draw111_6(resTexture, width, height, layer);
                break;
            case "112_1":
                host.getSkinResources().draw112_1(resTexture, width, height, layer);
                break;
            case "112_2":
                host.getSkinResources().draw112_2(resTexture, width, height, layer);
                break;
            case "112_3":
                host.getSkinResources().draw112_3(resTexture, width, height, layer);
                break;
            case "112_4":
                host.getSkinResources().draw112_4(resTexture, width, height, layer);
                break;
            case "113_1":
                host.getSkinResources().draw113_1(resTexture, width, height, layer);
                break;
            case "113_2":
                host.getSkinResources().draw113_2(resTexture, width, height, layer);
                break;
            case "113_3":
                host.getSkinResources().draw113_3(resTexture, width, height, layer);
                break;
            case "113_4":
                host.getSkinResources().draw113_4(resTexture, width, height, layer);
                break;
            case "113_5":
                host.getSkinResources().draw113_5(resTexture, width, height, layer);
                break;
            case "113_6":
                host.getSkinResources().draw113_6(resTexture, width, height, layer);
                break;
            case "114_1":
                host.getSkinResources().draw114_1(resTexture, width, height, layer);
                break;
            case "117_1":
                host.getSkinResources().draw117_1(resTexture, width, height, layer);
                break;
            case "117_2":
                host.getSkinResources().draw117_2(resTexture, width, height, layer);
                break;
            case "118_1":
                host.getSkinResources().draw118_1(resTexture, width, height, layer);
                break;
            case "118_2":
                host.getSkinResources().draw118_2(resTexture, width, height, layer);
                break;
            case "118_3":
                host.getSkinResources().draw118_3(resTexture, width, height, layer);
                break;
            // The scale is 1.2 when the surface's width-to-height ratio is at least the sticker's.
            // Otherwise it grows to stickerRatio × height / width × 1.2. Example: 720×1280 with a
            // 1000×500 sticker gives 0.5625 < 2, so 2 × 1280 / 720 × 1.2 ≈ 4.27. The last argument
            // is layer.height × 0.143 / (2 × height) + 0.5, and 500 × 0.143 / 2560 + 0.5 ≈ 0.528.
            case "119_1": {
                float surfaceWidth = width;
                float surfaceHeight = height;
                float stickerRatio = (float) layer.width / layer.height;
                float scale = (surfaceWidth / surfaceHeight < stickerRatio ? stickerRatio * surfaceHeight / surfaceWidth : 1f) * 1.2f;
                host.getSkinResources().draw119_1(resTexture, width, height, layer, scale, 0.5f, layer.height * 0.143f / (height * 2) + 0.5f);
                break;
            }
            // prepare120 is called on every frame immediately before draw120, inside the same
            // bound target.
            case "120":
                host.getSkinResources().prepare120();
                host.getSkinResources().draw120(resTexture, width, height, layer);
                break;
            case "122_2":
                host.getSkinResources().drawCenterCrop(resTexture, width, height, layer);
                break;
            case "124_1":
                host.getSkinResources().draw124_1(resTexture, width, height, layer);
                break;
            case "125_1":
                host.getSkinResources().draw125_1(resTexture, width, height, layer);
                break;
            case "125_2":
                host.getSkinResources().draw125_2(resTexture, width, height, layer);
                break;
            // 126_2 falls through and is drawn exactly like 126_1.
            case "126_1":
            case "126_2":
                host.getSkinResources().draw126_1(resTexture, width, height, layer);
                break;
            case "126_3":
                host.getSkinResources().draw126_3(resTexture, width, height, layer);
                break;
            case "127_1":
                host.getSkinResources().draw127_1(resTexture, width, height, layer);
                break;
            case "127_2":
                host.getSkinResources().draw127_2(resTexture, width, height, layer);
                break;
            case "127_3":
                host.getSkinResources().draw127_3(resTexture, width, height, layer);
                break;
            case "127_4":
                host.getSkinResources().draw127_4(resTexture, width, height, layer);
                break;
            case "127_5":
                host.getSkinResources().draw127_5(resTexture, width, height, layer);
                break;
            case "127_6":
                host.getSkinResources().draw127_6(resTexture, width, height, layer);
                break;
            case "128_1":
                host.getSkinResources().draw128_1(resTexture, width, height, layer);
                break;
            case "128_2":
                host.getSkinResources().draw128_2(resTexture, width, height, layer);
                break;
            case "128_3":
                host.getSkinResources().draw128_3(resTexture, width, height, layer);
                break;
            case "128_4":
                host.getSkinResources().draw128_4(resTexture, width, height, layer);
                break;
            case "128_5":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "129_1":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "129_2":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "129_3":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "130_1":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "130_2":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "131_1":
                host.getSkinResources().draw131_1(resTexture, width, height, layer);
                break;
            case "131_2":
                host.getSkinResources().draw131_2(resTexture, width, height, layer);
                break;
            // 132_1 and 132_2 both use draw132_1 with both extra arguments fixed at 0.5.
            case "132_1":
                host.getSkinResources().draw132_1(resTexture, width, height, layer, 0.5f, 0.5f);
                break;
            case "132_2":
                host.getSkinResources().draw132_1(resTexture, width, height, layer, 0.5f, 0.5f);
                break;
            case "132_3":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "133_1":
                host.getSkinResources().draw133_1(resTexture, width, height, layer);
                break;
            case "133_2":
                host.getSkinResources().draw133_2(resTexture, width, height, layer);
                break;
            // 134_1 and 134_2 share draw134_1.
            case "134_1":
            case "134_2":
                host.getSkinResources().draw134_1(resTexture, width, height, layer);
                break;
            case "134_3":
                host.getSkinResources().draw134_3(resTexture, width, height, layer);
                break;
            case "134_4":
                host.getSkinResources().draw134_4(resTexture, width, height, layer);
                break;
            case "135_1":
                host.getSkinResources().drawCenterCrop(resTexture, width, height, layer);
                break;
            case "136_1":
                host.getSkinResources().drawCenterCrop(resTexture, width, height, layer);
                break;
            case "137_1": {
                if ((float) width / height >= (float) layer.width / layer.height) {
                    host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                    break;
                }
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            }
            case "137_2":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "138_1":
                host.getSkinResources().draw138_1(resTexture, width, height, layer);
                break;
            case "138_2":
                host.getSkinResources().draw138_2(resTexture, width, height, layer);
                break;
            case "139_1":
                host.getSkinResources().draw139_1(resTexture, width, height, layer);
                break;
            case "139_2":
                host.getSkinResources().draw139_2(resTexture, width, height, layer);
                break;
            case "139_3":
                host.getSkinResources().draw139_3(resTexture, width, height, layer);
                break;
            case "139_4":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "139_5":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "139_6":
                host.getSkinResources().draw139_6(resTexture, width, height, layer);
                break;
            case "139_7":
                host.getSkinResources().draw139_7(resTexture, width, height, layer);
                break;
            case "140_1": {
                float ratio = (float) width / height;
                float scale = ratio > 1f ? 0.75f / ratio : 0.75f;
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            }
            case "140_2": {
                float ratio = (float) width / height;
                float scale = ratio > 1f ? 0.4f / ratio : 0.4f;
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            }
            case "140_3":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "140_4":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "140_5": {
                float ratio = (float) width / height;
                if (ratio < 1f) {
                    host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                    break;
                }
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            }
            // All four extra arguments derive from the surface size. Example on 720×1280: inset =
            // 1280 × 0.05775922 ≈ 73.9. The arguments are then about 73.9, 720 / 15 = 48, 720 −
            // 73.9 ≈ 646.1 and 1280 − 720 / 2.7067668 ≈ 1014. The third argument mixes the surface
            // width with the height-based inset.
            case "140_6": {
                float surfaceWidth = width;
                float surfaceHeight = height;
                float inset = surfaceHeight * 0.05775922f;
                host.getSkinResources().draw140_6(resTexture, width, height, layer, inset, surfaceWidth / 15f, surfaceWidth - inset, surfaceHeight - surfaceWidth / 2.7067668f);
                break;
            }
            case "140_7":
                host.getSkinResources().drawCenterCrop(resTexture, width, height, layer);
                break;
            case "140_8": {
                float ratio = (float) width / height;
                float scale = ratio > 1f ? 0.6f / ratio : 0.6f;
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            }
            case "140_9": {
                float ratio = (float) width / height;
                float scale = ratio > 1f ? 0.3f / ratio : 0.3f;
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            }
            case "141_1":
                host.getSkinResources().draw141_1(resTexture, width, height, layer);
                break;
            case "141_2":
                host.getSkinResources().draw141_2(resTexture, width, height, layer);
                break;
            case "142_1": {
                float scale = GeometryUtils.clamp((float) width / height - 0.96f, 0f, 2f) * 0.8f + 1f;
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            }
            case "142_2": {
                float sizeScale = 0.6f - GeometryUtils.clamp((float) width / height - 0.96f, 0f, 1f) * 0.3f;
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            }
            case "143_1": {
                float scale = (float) width / height >= 1f ? 0.4f : 1f;
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            }
            case "143_2": {
                float scale = (float) width / height >= 1f ? 0.4f : 1f;
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            }
            // The int cast truncates before the division as well as after it. A 720×1280 surface
            // uses factor 1: 720 / 2.8125 = 256. A 1280×720 surface uses 0.4: 1280 × 0.4 = 512,
            // then 512 / 2.8125 ≈ 182.04, giving 182.
            case "143_3": {
                float surfaceWidth = width;
                int size = (int) ((int) (surfaceWidth * (surfaceWidth / height >= 1f ? 0.4f : 1f)) / 2.8125f);
                host.getSkinResources().draw143_3(resTexture, width, height, size);
                break;
            }
            // Same rule with divisor 5.4545455. A 640×1136 surface gives 640 / 5.4545455 ≈ 117.3,
            // so 117. A 1280×720 surface gives 512 / 5.4545455 ≈ 93.9, so 93.
            case "143_4": {
                float surfaceWidth = width;
                int size = (int) ((int) (surfaceWidth * (surfaceWidth / height >= 1f ? 0.4f : 1f)) / 5.4545455f);
                host.getSkinResources().draw143_4(resTexture, width, height, size);
                break;
            }
            case "143_5":
                host.getSkinResources().draw143_5(resTexture, width, height, layer);
                break;
            // 144_1 reuses draw119_1 with fixed arguments 0.9, 0.5 and 0.5 instead of the values
            // 119_1 derives from the surface and sticker sizes.
            case "144_1":
                host.getSkinResources().draw119_1(resTexture, width, height, layer, 0.9f, 0.5f, 0.5f);
                break;
            case "144_2":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "144_3":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "144_4": {
                float scale = (float) width / height > 1f ? 0.4f : 0.75f;
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            }
            case "144_5":
                host.getSkinResources().draw144_5(resTexture, width, height, layer);
                break;
            case "145_1":
                host.getSkinResources().draw145_1(resTexture, width, height, layer);
                break;
            case "145_2":
                host.getSkinResources().draw145_2(resTexture, width, height, layer);
                break;
            // 145_3 is drawn with 145_2's method.
            case "145_3":
                host.getSkinResources().draw145_2(resTexture, width, height, layer);
                break;
            case "146_1":
                host.getSkinResources().draw146_1(resTexture, width, height, layer);
                break;
            // 146_5 is drawn with 146_1's method.
            case "146_5":
                host.getSkinResources().draw146_1(resTexture, width, height, layer);
                break;
            case "146_2":
                host.getSkinResources().draw146_2(resTexture, width, height, layer);
                break;
            case "146_3":
                host.getSkinResources().draw146_3(resTexture, width, height, layer);
                break;
            case "146_4":
                host.getSkinResources().draw146_4(resTexture, width, height, layer);
                break;
            case "147_2":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "147_3":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "147_4":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "147_5":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "147_7":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "147_8":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "147_9":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "148_1":
                host.getSkinResources().drawCenterCrop(resTexture, width, height, layer);
                break;
            case "148_2":
                host.getSkinResources().draw148_2(resTexture, width, height, layer);
                break;
            case "148_3":
                host.getSkinResources().draw148_3(resTexture, width, height, layer);
                break;
            case "149_1":
                host.getSkinResources().draw149_1(resTexture, width, height, layer);
                break;
            case "149_2":
                host.getSkinResources().draw149_2(resTexture, width, height, layer);
                break;
            case "149_3":
                host.getSkinResources().draw149_3(resTexture, width, height, layer);
                break;
            // prepare149_4 runs first. draw149_4 is the only draw given tempTexture, which at this
            // point is still the texture render attached as the target.
            case "149_4":
                host.getSkinResources().prepare149_4();
                host.getSkinResources().draw149_4(resTexture, width, height, layer, tempTexture);
                break;
            case "150_1":
                host.getSkinResources().drawCenterCrop(resTexture, width, height, layer);
                break;
            case "151_1":
                host.getSkinResources().drawScaled(resTexture, width, height);
                break;
            case "151_2":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "151_3":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "151_4":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "151_5":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "151_6":
                host.getSkinResources().draw151_6(resTexture, width, height, layer);
                break;
            case "151_7":
                host.getSkinResources().draw151_7(resTexture, width, height, layer);
                break;
            case "151_8":
                host.getSkinResources().draw151_8(resTexture, width, height, layer);
                break;
            case "151_9":
                host.getSkinResources().draw151_9(resTexture, width, height, layer);
                break;
            case "152_1":
                host.getSkinResources().draw152_1(resTexture, width, height, layer);
                break;
            case "152_2":
                host.getSkinResources().draw152_2(resTexture, width, height, layer);
                break;
            case "152_3":
                host.getSkinResources().draw152_3(resTexture, width, height, layer);
                break;
            case "152_4":
                host.getSkinResources().draw152_4(resTexture, width, height, layer);
                break;
            case "153_1":
                host.getSkinResources().draw153_1(resTexture, width, height, layer);
                break;
            case "153_2":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "153_3":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "153_4":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "154_1":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "154_2":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "154_3":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "154_4":
                // 154_4 joins the other drawScaled programs, so no layer field affects it.
                host.getSkinResources().drawScaled(resTexture, width, height);
                break;
            case "155_1":
                host.getSkinResources().draw155_1(resTexture, width, height, layer);
                break;
            case "155_2":
                host.getSkinResources().draw155_2(resTexture, width, height, layer);
                break;
            case "155_3":
                host.getSkinResources().draw155_3(resTexture, width, height, layer);
                break;
            case "156_1":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "156_2":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "157_1":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "157_2":
                host.getSkinResources().draw157_2(resTexture, width, height, layer);
                break;
            case "157_3":
                host.getSkinResources().draw157_3(resTexture, width, height, layer);
                break;
            case "157_4":
                host.getSkinResources().draw157_4(resTexture, width, height, layer);
                break;
            case "158_1":
                host.getSkinResources().draw158_1(resTexture, width, height, layer);
                break;
            case "164_1":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "164_2":
                host.getSkinResources().draw164_2(resTexture, width, height, layer);
                break;
            case "164_3":
                host.getSkinResources().draw164_3(resTexture, width, height, layer);
                break;
            case "164_5":
                host.getSkinResources().draw164_5(resTexture, width, height, layer);
                break;
            case "165":
                host.getSkinResources().drawCenterCrop(resTexture, width, height, layer);
                break;
            case "169_1":
                host.getSkinResources().drawCenterCrop(resTexture, width, height, layer);
                break;
            case "169_2":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "169_3":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "169_4":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "169_5":
                host.getSkinResources().draw169_5(resTexture, width, height, layer);
                break;
            case "169_6":
                host.getSkinResources().draw169_6(resTexture, width, height, layer);
                break;
            case "169_7":
                host.getSkinResources().draw169_7(resTexture, width, height, layer);
                break;
            case "169_8":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "170_1":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "170_2":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "170_3":
                host.getSkinResources().draw170_3(resTexture, width, height, layer);
                break;
            case "170_4":
                host.getSkinResources().draw170_4(resTexture, width, height, layer);
                break;
            case "170_5":
                host.getSkinResources().draw170_5(resTexture, width, height, layer);
                break;
            case "170_6":
                host.getSkinResources().drawCenterCrop(resTexture, width, height, layer);
                break;
            case "171_1": {
                float scale = (float) width / height >= 1f ? 0.65f : 1f;
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            }
            case "171_2":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "171_3":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "171_4":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "171_5":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "171_6":
                host.getSkinResources().drawScaled(resTexture, width, height);
                break;
            case "171_7":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "175_1":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "175_2":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "175_3":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "175_4":
                host.getSkinResources().draw175_4(resTexture, width, height, layer);
                break;
            case "176_1":
                host.getSkinResources().draw176_1(resTexture, width, height, layer);
                break;
            case "176_2":
                host.getSkinResources().draw176_2(resTexture, width, height, layer);
                break;
            case "184_1":
                host.getSkinResources().drawCenterCrop(resTexture, width, height, layer);
                break;
            case "184_2":
                host.getSkinResources().drawCenterCrop(resTexture, width, height, layer);
                break;
            case "185_2":
                host.getSkinResources().draw185_2(resTexture, width, height, layer);
                break;
            case "185_3":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "185_4":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "185_5":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "185_6":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "186_2":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "186_3":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "187_1":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "187_2":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "187_3":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "187_4":
                host.getSkinResources().draw187_4(resTexture, width, height, layer);
                break;
            case "187_5":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "187_6":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "187_7":
                host.getSkinResources().drawCenterCrop(resTexture, width, height, layer);
                break;
            case "188_1":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "188_2":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "188_3":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            case "189_1":
                host.getSkinResources().draw189_1(resTexture, width, height, layer);
                break;
            case "190_1":
                host.getSkinResources().drawCenterCrop(resTexture, width, height, layer);
                break;
            // These named keys are generic layouts reachable without a numbered program. They call
            // the same shared draw methods the numbered cases use.
            case "centerCrop":
                host.getSkinResources().drawCenterCrop(resTexture, width, height, layer);
                break;
            case "centerInside":
                host.getSkinResources().drawCenterInside(resTexture, width, height, layer);
                break;
            case "scale":
                host.getSkinResources().drawScaled(resTexture, width, height);
                break;
            case "config":
                host.getSkinResources().drawFromConfig(resTexture, width, height, layer);
                break;
            default:
                break;
        }
    }

    /**
     * Copies the texture with the given id into a new pooled texture of width × height and returns
     * it; render passes input.textureId here. Coordinates are reset to the defaults first, so
     * state left by another draw doesn't change the copy. The caller owns the returned texture.
     */
    public final GLTexture renderPassthrough(int resTexture, int width, int height) {
        GLTexture tempTexture = RenderTargetPool.getInstance().createTexture(width, height);
        RenderTargetPool.getInstance().attachTexture(tempTexture);
        QuadDrawer alphaStage = host.getFilterGroup();
        alphaStage.setTextureCoords(alphaStage.defaultCoords);
        host.getFilterGroup().draw(resTexture, null, null);

        RenderTargetPool.getInstance().unbindFramebuffer();
        return tempTexture;
    }

}
