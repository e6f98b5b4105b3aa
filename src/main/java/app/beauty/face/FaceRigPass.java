/*
 * Draws makeup onto a frame using the first tracked face. It returns the input untouched when no
 * cosmetic item has a positive value or no face is tracked. Otherwise it loads each makeup type's
 * material into a FaceRig, scales the face's 280 normalized landmarks to pixels, rebuilds the face
 * and lip masks, and runs every effect with positive opacity in turn. Textures pass by ownership:
 * each pass releases its input and returns a new pooled texture, so the caller gets back either
 * its own texture or a fresh one.
 */
package app.beauty.face;

import android.graphics.PointF;
import android.util.Log;
import android.util.Size;

import com.annimon.stream.Optional;
import com.prilaren.whatsappbeautycam.entity.detect.PTFace;
import com.prilaren.whatsappbeautycam.entity.detect.PTFaceArr;

import app.beauty.model.cosmetic.CosmeticState;
import e.c.p.l.texture.GLTexture;
import app.camera.controller.RenderTargetPool;
import app.face.geom.FaceUtils;
import app.gl.filter.QuadDrawer;
import app.geometry.GeometryUtils;
import app.makeup.lips.LipMaskRect;
import app.render2.GlUtils2;
import app.sticker.landmark.GlProgramHandle;
import beauty.filter.makeup.FaceRig;
import beauty.filter.makeup.FaceRig.FaceRigParam;
import beauty.filter.makeup.overlay.OverlayFilter;
import beauty.filter.makeup.overlay.blend.face.FaceMaskGenerator;

import java.util.Arrays;
import java.util.Map;

public class FaceRigPass {
    public QuadDrawer faceEngine;
    public FaceRig faceRig;

    public CosmeticState cosmeticState;

    public FaceRigPass() {
        this.cosmeticState = new CosmeticState();
    }

    public GLTexture applyFace(GLTexture texture) {

        if (this.cosmeticState.enabled) {
            return texture;
        }

        // Work is done only if some item has a positive value; items that are all at 0 count as
        // inactive.
        boolean active = false;
        if (!cosmeticState.itemsByType.isEmpty()) {
            for (FaceRigParam item : cosmeticState.itemsByType.values()) {
                if (item.value > 0) {
                    active = true;
                    break;
                }
            }
        }

        if (!active) {
            return texture;
        }

        PTFaceArr faceArr = FaceUtils.faceInfo;
        if (faceArr == null || faceArr.faceCount == 0) {
            return texture;
        }

        if (faceRig == null) {
            faceRig = new FaceRig();
        }

        // Load the material of every makeup type and apply its strength
        Map<Integer, FaceRigParam> params = cosmeticState.itemsByType;
        // Every listed type is rebuilt on every frame, and each overlay built for a type takes
        // that type's item value as its opacity.
        int[] types = {1, 2, 3, 4, 5, 6, 7, 8, 9, 11, 12, 13, 14, 15};
        for (int type : types) {
            FaceRigParam param = params.get(type);
            if (param == null) {
                faceRig.buildEffects(type, "");
            } else {
                for (OverlayFilter overlay : faceRig.buildEffects(type, param.path)) {
                    overlay.opacity = param.value;
                }
            }
        }
        if (faceEngine == null) {
            faceEngine = new QuadDrawer();
        }

        // Only the first tracked face is used.
        PTFace face = faceArr.faces[0].toFaceVNN280();
        float[] faceData = FaceUtils.oldFaceData;
        Size size = new Size(texture.width, texture.height);
        Log.e("TAG", "updateFace: " + Arrays.toString(faceData));
        if (size.getWidth() > 0) {
            size.getHeight();
        }
        faceRig.face = face;
        faceRig.eyeCoords = faceData;
        faceRig.viewSize = size;
        faceRig.faceIndex = 0;

        // Landmarks are normalized; scale them to pixel coordinates
        float[] landmarks = face.landmarks;
        // Landmarks are stored as x,y pairs, so point i sits at 2i and 2i+1. For example, x 0.5 on
        // a 720-wide frame becomes 360. The PointF objects are allocated once and reused.
        for (int i = 0; i < 280; i++) {
            float x = landmarks[i * 2] * size.getWidth();
            float y = landmarks[i * 2 + 1] * size.getHeight();
            if (faceRig.landmarkPoints[i] == null) {
                faceRig.landmarkPoints[i] = new PointF();
            }
            faceRig.landmarkPoints[i].set(x, y);
        }

        PointF[] points = faceRig.landmarkPoints;
        // Each eye factor is point 43's distance to the line through a landmark pair, divided by
        // the larger of the two distances. Distances of 40 and 80 give 0.5 and 1.0.
        float leftDistance = GeometryUtils.distanceToLine(points[43], points[0], points[2]);
        float rightDistance = GeometryUtils.distanceToLine(points[43], points[30], points[32]);
        float maxDistance = Math.max(leftDistance, rightDistance);
        faceRig.leftEyeFactor = GeometryUtils.clamp(leftDistance / maxDistance, 0.0f, 1.0f);
        faceRig.rightEyeFactor = GeometryUtils.clamp(rightDistance / maxDistance, 0.0f, 1.0f);

        // Cached geometry from the previous frame is dropped so that it is derived again from the
        // new landmarks.
        faceRig.faceVertices = null;
        faceRig.faceMeshBuffer = null;
        faceRig.leftEyeVertices = null;
        faceRig.rightEyeVertices = null;
        faceRig.leftEyelashVertices = null;
        faceRig.rightEyelashVertices = null;
        faceRig.wideFace = null;

        // The old mask textures are released before their generators are replaced, so their GL
        // textures are not left held.
        FaceMaskGenerator maskGenerator = faceRig.viewportState;
        if (maskGenerator != null) {
            GLTexture maskTexture = maskGenerator.cachedMask;
            if (maskTexture != null) {
                maskTexture.release();
                maskGenerator.cachedMask = null;
            }
            faceRig.viewportState = null;
        }
        LipMaskRect lipMask = faceRig.faceState;
        if (lipMask != null) {
            GLTexture maskTexture = lipMask.mLipMask;
            if (maskTexture != null) {
                maskTexture.release();
                lipMask.mLipMask = null;
            }
            faceRig.faceState = null;
        }
        faceRig.viewportState = new FaceMaskGenerator(faceRig.landmarkPoints, size.getWidth(), size.getHeight());
        faceRig.viewportState.renderer = RenderTargetPool.getInstance();
        faceRig.faceState = new LipMaskRect(landmarks, size.getWidth(), size.getHeight());

        // Every effect's prepare task runs, even at zero opacity, after the new masks exist and
        // before any drawing.
        for (OverlayFilter overlay : faceRig.getAllEffects()) {
            Runnable onFaceUpdate = overlay.prepareTask;
            if (onFaceUpdate != null) {
                onFaceUpdate.run();
            }
        }

        // The input is copied first because each effect step below releases the texture it
        // consumes.
        GLTexture source = applyFilterPass(texture);

        // Each effect with positive opacity draws from the previous result into a pooled target.
        // The previous texture is released once its successor exists.
        for (OverlayFilter item : faceRig.getAllEffects()) {
            boolean enabled = item.opacity > 0.0f;
            if (!enabled) continue;

            item.frameBuffer = RenderTargetPool.getInstance();

            Runnable runnable = item.warpTask;
            if (runnable != null) {
                runnable.run();
            }
            GLTexture dest = item.apply(source);
            source.release();
            source = dest;
        }
        return applyFilterPass(source);
    }

    /**
     * Either object may still be null if applyFace never created it.
     */
    public void release() {
        Optional.ofNullable(faceEngine).ifPresent(GlProgramHandle::release);
        Optional.ofNullable(faceRig).ifPresent(FaceRig::release);
    }

    /**
     * Copies source into a new pooled texture using the Y-flip matrix. During the copy it samples
     * with NEAREST, then restores the texture's own parameters, which count as LINEAR when unset.
     * Needs faceEngine, which applyFace creates first. Consumes source by releasing it before
     * returning.
     */
    public final GLTexture applyFilterPass(GLTexture source) {
        GLTexture texture = RenderTargetPool.getInstance().createTexture(source.width, source.height);
        RenderTargetPool.getInstance().attachTexture(texture);
        GLTexture.TextureParams params = source.params;
        if (params == null) {
            params = GLTexture.TextureParams.LINEAR;
        }
        if (params != GLTexture.TextureParams.NEAREST) {
            source.bind();
            source.applyParams(GLTexture.TextureParams.NEAREST);
        }
        faceEngine.draw(source.textureId, GlUtils2.flipYMatrixGl, null);
        if (params != GLTexture.TextureParams.NEAREST) {
            source.bind();
            source.applyParams(params);
        }
        RenderTargetPool.getInstance().unbindFramebuffer();
        source.release();
        return texture;
    }
}
