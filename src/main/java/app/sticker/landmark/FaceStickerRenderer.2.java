package app.sticker.landmark;

import android.graphics.PointF;
import android.opengl.GLES20;

import app.sticker.filter.StickerHairBlendFilter;
import app.util.misc.Helpers;

import com.prilaren.whatsappbeautycam.entity.style.EffectSticker;

//
// Draws sticker overlays on detected faces.
// Landmark stickers are scaled, rotated and placed from the face landmarks of each face;
// the other stickers are centered in the view or fill it.
//
public class FaceStickerRenderer extends GlProgram {

    public StickerHairBlendFilter bodyFilter;

    /**
     * Draws a full-width band of height quadHeight whose center lies half its height from y 0 in
     * view pixels. No landmarks are used.
     */
    public void renderCenteredTopSticker(int texture, int displayWidth, int displayHeight,
                                         int quadHeight) {
        // A view 1080 wide with quadHeight 200 gives a center at (540, 100) and a 1080x200 quad.
        float[] squareVertices = quadVertices(new PointF((float) displayWidth * 0.5f, 0.5f * (float) quadHeight),
                (float) displayWidth, (float) quadHeight, (float) displayWidth, displayHeight);

        updatePosition(squareVertices);

        GLES20.glUseProgram(programId);

        bindTexture("inputImageTexture", texture, 0);
        super.drawWithOptions(false, true);
    }

    /**
     * For each face, size comes from the distance between points 104 and 105 and the angle from
     * points 32 and 0. Either can be replaced by the value stored under this method's key. The
     * sticker is anchored near point 22 and scaled with factor 0.875. A null landmark array draws
     * nothing.
     */
    public void renderLandmarkStickerCheek(int texture, int displayWidth, int displayHeight,
                                           EffectSticker sticker) {
        // 212 floats per face: x and y of 106 landmark points
        float[] landmarks = new float[212];
        if (sticker.faceLandmarks == null) {
            return;
        }
        // Only whole 212-float faces are drawn. A trailing partial block is ignored, an array
        // shorter than 212 draws nothing, and the landmarks buffer is overwritten for each face.
        for (int i = 0; i < sticker.faceLandmarks.length / 212; ++i) {
            // Worked values: face 0 gives 5, face 1 gives 9 and face 2 gives 13.
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, 212, offset, sticker.faceLandmarks,
                    landmarks, 0, 212,
                    this, landmarks, displayWidth, displayHeight);
            int widthPixel = sticker.width;
            int heightPixel = sticker.height;
            PointF startPoint = getLandmark(landmarks, 104);
            PointF endPoint = getLandmark(landmarks, 105);
            float rotz = computeAngle(landmarks, 32, 0);
            float distance = Helpers.readFloatKeyWithIndex("105_3", i, this,
                    (float) Helpers.sqrtPowSum(endPoint.y - startPoint.y, 2.0, Math.pow(endPoint.x - startPoint.x, 2.0)),
                    displayWidth);
            // This key must match the one in the distance lookup above, so that the size and the
            // angle for face i come from the same entry.
            rotz = Helpers.readFloatKey("105_3", i, this, rotz);
            float targetWidth = Helpers.scaleProduct(distance, displayWidth, 0.875f, displayWidth);
            // Keeps the sticker's aspect ratio. A 400x200 sticker with targetWidth 300 gets
            // targetHeight 150. A sticker height of 0 makes the ratio infinite and the height 0.
            float targetHeight = targetWidth / ((float) widthPixel / heightPixel);
            PointF targetPos = getLandmark(landmarks, 22);
            // Copies the point so that the shift below changes only this local value, not the
            // object that getLandmark returned.
            targetPos = new PointF(targetPos.x, targetPos.y);
            // Only x is shifted, by 0.17 of the distance and turned by -rotz. The y coordinate
            // stays at point 22.
            targetPos.x = (float) Helpers.cosScaleOffset(-rotz, 0.17f * distance, targetPos.x);
            float[] squareVertices = makeRectVertices(targetPos, targetWidth, targetHeight, displayWidth, displayHeight, rotz);
            updatePosition(squareVertices);
            // Each face is its own draw, with vertices uploaded before the program is made current
            // and the texture bound to unit 0 after it.
            GLES20.glUseProgram(programId);

            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Same per-face steps as renderLandmarkStickerCheek, with key "134_1" and factor 3.0, anchored
     * at point 45.
     */
    public void renderLandmarkStickerTemple(int texture, int displayWidth, int displayHeight,
                                            EffectSticker sticker) {
        float[] landmarks = new float[212];
        if (sticker.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < sticker.faceLandmarks.length / 212; ++i) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, 212, offset, sticker.faceLandmarks,
                    landmarks, 0, 212,
                    this, landmarks, displayWidth, displayHeight);
            int widthPixel = sticker.width;
            int heightPixel = sticker.height;
            PointF startPoint = getLandmark(landmarks, 104);
            PointF endPoint = getLandmark(landmarks, 105);
            float rotz = computeAngle(landmarks, 32, 0);
            float distance = Helpers.readFloatKeyWithIndex("134_1", i, this,
                    (float) Helpers.sqrtPowSum(endPoint.y - startPoint.y, 2.0, Math.pow(endPoint.x - startPoint.x, 2.0)),
                    displayWidth);
            rotz = Helpers.readFloatKey("134_1", i, this, rotz);
            float targetWidth = Helpers.scaleProduct(distance, displayWidth, 3.0f, displayWidth);
            float targetHeight = targetWidth / ((float) widthPixel / heightPixel);
            PointF layoutAnchorPoint = getLandmark(landmarks, 45);
            float[] squareVertices = makeRectVertices(new PointF(layoutAnchorPoint.x, layoutAnchorPoint.y), targetWidth, targetHeight,
                    displayWidth, displayHeight, rotz);
            updatePosition(squareVertices);
            GLES20.glUseProgram(programId);

            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Same per-face steps as renderLandmarkStickerCheek, with key "164_2" and factor 3.25,
     * anchored at point 45.
     */
    public void renderLandmarkStickerJaw(int texture, int displayWidth, int displayHeight,
                                         EffectSticker sticker) {
        float[] landmarks = new float[212];
        if (sticker.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < sticker.faceLandmarks.length / 212; ++i) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, 212, offset, sticker.faceLandmarks,
                    landmarks, 0, 212,
                    this, landmarks, displayWidth, displayHeight);
            int widthPixel = sticker.width;
            int heightPixel = sticker.height;
            PointF startPoint = getLandmark(landmarks, 104);
            PointF endPoint = getLandmark(landmarks, 105);
            float rotz = computeAngle(landmarks, 32, 0);
            float distance = Helpers.readFloatKeyWithIndex("164_2", i, this,
                    (float) Helpers.sqrtPowSum(endPoint.y - startPoint.y, 2.0, Math.pow(endPoint.x - startPoint.x, 2.0)),
                    displayWidth);
            rotz = Helpers.readFloatKey("164_2", i, this, rotz);
            float targetWidth = Helpers.scaleProduct(distance, displayWidth, 3.25f, displayWidth);
            float targetHeight = targetWidth / ((float) widthPixel / heightPixel);
            PointF layoutAnchorPoint = getLandmark(landmarks, 45);
            float[] squareVertices = makeRectVertices(new PointF(layoutAnchorPoint.x, layoutAnchorPoint.y), targetWidth, targetHeight,
                    displayWidth, displayHeight, rotz);
            updatePosition(squareVertices);
            GLES20.glUseProgram(programId);

            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Same per-face steps as renderLandmarkStickerCheek, with key "157_4" and factor 0.75,
     * anchored between points 49 and 87.
     */
    public void renderLandmarkSticker157(int texture, int displayWidth, int displayHeight,
                                         EffectSticker sticker) {
        float[] landmarks = new float[212];
        if (sticker.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < sticker.faceLandmarks.length / 212; ++i) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, 212, offset, sticker.faceLandmarks,
                    landmarks, 0, 212,
                    this, landmarks, displayWidth, displayHeight);
            int widthPixel = sticker.width;
            int heightPixel = sticker.height;
            PointF startPoint = getLandmark(landmarks, 104);
            PointF endPoint = getLandmark(landmarks, 105);
            float rotz = computeAngle(landmarks, 32, 0);
            float distance = Helpers.readFloatKeyWithIndex("157_4", i, this,
                    (float) Helpers.sqrtPowSum(endPoint.y - startPoint.y, 2.0, Math.pow(endPoint.x - startPoint.x, 2.0)),
                    displayWidth);
            rotz = Helpers.readFloatKey("157_4", i, this, rotz);
            float targetWidth = Helpers.scaleProduct(distance, displayWidth, 0.75f, displayWidth);
            float targetHeight = targetWidth / ((float) widthPixel / heightPixel);
            PointF layoutStartPoint = getLandmark(landmarks, 49);
            PointF layoutEndPoint = getLandmark(landmarks, 87);
            // Anchor is the midpoint of points 49 and 87. For example, (100, 200) and (140, 260)
            // give (120, 230).
            PointF layoutTargetPoint = new PointF(0.5f * (layoutStartPoint.x + layoutEndPoint.x),
                    0.5f * (layoutStartPoint.y + layoutEndPoint.y));
            float[] squareVertices = makeRectVertices(new PointF(layoutTargetPoint.x, layoutTargetPoint.y), targetWidth, targetHeight,
                    displayWidth, displayHeight, rotz);
            updatePosition(squareVertices);
            GLES20.glUseProgram(programId);

            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Same per-face steps as renderLandmarkStickerCheek, with key "158_1" and factor 4.375,
     * anchored at point 44.
     */
    public void renderLandmarkStickerChin(int texture, int displayWidth, int displayHeight,
                                          EffectSticker sticker) {
        float[] landmarks = new float[212];
        if (sticker.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < sticker.faceLandmarks.length / 212; ++i) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, 212, offset, sticker.faceLandmarks,
                    landmarks, 0, 212,
                    this, landmarks, displayWidth, displayHeight);
            int widthPixel = sticker.width;
            int heightPixel = sticker.height;
            PointF startPoint = getLandmark(landmarks, 104);
            PointF endPoint = getLandmark(landmarks, 105);
            float rotz = computeAngle(landmarks, 32, 0);
            float distance = Helpers.readFloatKeyWithIndex("158_1", i, this,
                    (float) Helpers.sqrtPowSum(endPoint.y - startPoint.y, 2.0, Math.pow(endPoint.x - startPoint.x, 2.0)),
                    displayWidth);
            rotz = Helpers.readFloatKey("158_1", i, this, rotz);
            float targetWidth = Helpers.scaleProduct(distance, displayWidth, 4.375f, displayWidth);
            float targetHeight = targetWidth / ((float) widthPixel / heightPixel);
            PointF layoutAnchorPoint = getLandmark(landmarks, 44);
            float[] squareVertices = makeRectVertices(new PointF(layoutAnchorPoint.x, layoutAnchorPoint.y), targetWidth, targetHeight,
                    displayWidth, displayHeight, rotz);
            updatePosition(squareVertices);
            GLES20.glUseProgram(programId);

            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Same per-face steps as renderLandmarkStickerCheek, with key "106_1" and factor 4.125,
     * anchored between points 43 and 79 at the height of point 43.
     */
    public void renderLandmarkStickerBrow(int texture, int displayWidth, int displayHeight,
                                          EffectSticker sticker) {
        float[] landmarks = new float[212];
        if (sticker.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < sticker.faceLandmarks.length / 212; ++i) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, 212, offset, sticker.faceLandmarks,
                    landmarks, 0, 212,
                    this, landmarks, displayWidth, displayHeight);
            int widthPixel = sticker.width;
            int heightPixel = sticker.height;
            PointF startPoint = getLandmark(landmarks, 104);
            PointF endPoint = getLandmark(landmarks, 105);
            float rotz = computeAngle(landmarks, 32, 0);
            float distance = Helpers.readFloatKeyWithIndex("106_1", i, this,
                    (float) Helpers.sqrtPowSum(endPoint.y - startPoint.y, 2.0, Math.pow(endPoint.x - startPoint.x, 2.0)),
                    displayWidth);
            rotz = Helpers.readFloatKey("106_1", i, this, rotz);
            float targetWidth = Helpers.scaleProduct(distance, displayWidth, 4.125f, displayWidth);
            float targetHeight = targetWidth / ((float) widthPixel / heightPixel);
            PointF layoutStartPoint = getLandmark(landmarks, 43);
            PointF layoutEndPoint = getLandmark(landmarks, 79);
            PointF layoutTargetPoint = new PointF(0.5f * (layoutStartPoint.x + layoutEndPoint.x),
                    layoutStartPoint.y);
            float[] squareVertices = makeRectVertices(new PointF(layoutTargetPoint.x, layoutTargetPoint.y), targetWidth, targetHeight,
                    displayWidth, displayHeight, rotz);
            updatePosition(squareVertices);
            GLES20.glUseProgram(programId);

            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Same per-face steps as renderLandmarkStickerCheek, with key "133_2" and factor 2.25,
     * anchored at point 45.
     */
    public void renderLandmarkSticker133(int texture, int displayWidth, int displayHeight,
                                         EffectSticker sticker) {
        float[] landmarks = new float[212];
        if (sticker.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < sticker.faceLandmarks.length / 212; ++i) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, 212, offset, sticker.faceLandmarks,
                    landmarks, 0, 212,
                    this, landmarks, displayWidth, displayHeight);
            int widthPixel = sticker.width;
            int heightPixel = sticker.height;
            PointF startPoint = getLandmark(landmarks, 104);
            PointF endPoint = getLandmark(landmarks, 105);
            float rotz = computeAngle(landmarks, 32, 0);
            float distance = Helpers.readFloatKeyWithIndex("133_2", i, this,
                    (float) Helpers.sqrtPowSum(endPoint.y - startPoint.y, 2.0, Math.pow(endPoint.x - startPoint.x, 2.0)),
                    displayWidth);
            rotz = Helpers.readFloatKey("133_2", i, this, rotz);
            float targetWidth = Helpers.scaleProduct(distance, displayWidth, 2.25f, displayWidth);
            float targetHeight = targetWidth / ((float) widthPixel / heightPixel);
            PointF layoutAnchorPoint = getLandmark(landmarks, 45);
            float[] squareVertices = makeRectVertices(new PointF(layoutAnchorPoint.x, layoutAnchorPoint.y), targetWidth, targetHeight,
                    displayWidth, displayHeight, rotz);
            updatePosition(squareVertices);
            GLES20.glUseProgram(programId);

            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Same per-face steps as renderLandmarkStickerCheek, with key "105_2" and factor 1.625,
     * anchored between points 46 and 45. The null check comes before the buffer is allocated.
     */
    public void renderLandmarkStickerEyes(int texture, int displayWidth, int displayHeight,
                                          EffectSticker sticker) {
        if (sticker.faceLandmarks == null) {
            return;
        }
        float[] landmarks = new float[212];
        for (int i = 0; i < sticker.faceLandmarks.length / 212; ++i) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, 212, offset, sticker.faceLandmarks,
                    landmarks, 0, 212,
                    this, landmarks, displayWidth, displayHeight);
            int widthPixel = sticker.width;
            int heightPixel = sticker.height;
            PointF startPoint = getLandmark(landmarks, 104);
            PointF endPoint = getLandmark(landmarks, 105);
            float rotz = computeAngle(landmarks, 32, 0);
            float distance = Helpers.readFloatKeyWithIndex("105_2", i, this,
                    (float) Helpers.sqrtPowSum(endPoint.y - startPoint.y, 2.0, Math.pow(endPoint.x - startPoint.x, 2.0)),
                    displayWidth);
            rotz = Helpers.readFloatKey("105_2", i, this, rotz);
            float targetWidth = Helpers.scaleProduct(distance, displayWidth, 1.625f, displayWidth);
            float targetHeight = targetWidth / ((float) widthPixel / heightPixel);
            PointF layoutStartPoint = getLandmark(landmarks, 46);
            PointF layoutEndPoint = getLandmark(landmarks, 45);
            // Anchor is the midpoint of points 46 and 45 in both coordinates.
            PointF layoutAnchor = new PointF(0.5f * (layoutStartPoint.x + layoutEndPoint.x),
                    0.5f * (layoutStartPoint.y + layoutEndPoint.y));
            float[] squareVertices = makeRectVertices(new PointF(layoutAnchor.x, layoutAnchor.y),
                    targetWidth, targetHeight, displayWidth, displayHeight, rotz);
            updatePosition(squareVertices);
            GLES20.glUseProgram(programId);

            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Same per-face steps as renderLandmarkStickerCheek, with key "34_1" and factor 2.5. The
     * anchor at point 43 is pushed out along the face angle.
     */
    public void renderLandmarkStickerSide(int texture, int displayWidth, int displayHeight,
                                          EffectSticker sticker) {
        float[] landmarks = new float[212];
        if (sticker.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < sticker.faceLandmarks.length / 212; ++i) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, 212, offset, sticker.faceLandmarks,
                    landmarks, 0, 212,
                    this, landmarks, displayWidth, displayHeight);
            int widthPixel = sticker.width;
            int heightPixel = sticker.height;
            PointF startPoint = getLandmark(landmarks, 104);
            PointF endPoint = getLandmark(landmarks, 105);
            float rotz = computeAngle(landmarks, 32, 0);
            float distance = Helpers.readFloatKeyWithIndex("34_1", i, this,
                    (float) Helpers.sqrtPowSum(endPoint.y - startPoint.y, 2.0, Math.pow(endPoint.x - startPoint.x, 2.0)),
                    displayWidth);
            rotz = Helpers.readFloatKey("34_1", i, this, rotz);
            // Here displayWidth is passed first and distance second, the reverse of the other
            // landmark methods.
            float targetWidth = Helpers.scaleProduct(displayWidth, distance, 2.5f, displayWidth);
            float targetHeight = targetWidth / ((float) widthPixel / heightPixel);
            PointF layoutAnchor = getLandmark(landmarks, 43);
            PointF targetPos = new PointF();
            // The anchor at point 43 is moved by half the sticker height, turned by -rotz. The y
            // shift also adds 0.3 of the distance, so the sticker sits further out along that
            // direction than in x.
            targetPos.x = (float) Helpers.sinScaleOffset(-rotz, targetHeight / 2, layoutAnchor.x);
            targetPos.y = (float) Helpers.cosScaleOffset(-rotz, targetHeight / 2 + 0.3f * distance, layoutAnchor.y);
            float[] squareVertices = makeRectVertices(targetPos, targetWidth, targetHeight, displayWidth, displayHeight, rotz);
            updatePosition(squareVertices);
            GLES20.glUseProgram(programId);

            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Same per-face steps as renderLandmarkStickerCheek, with key "80_2" and factor 3.0. The width
     * is snapped, and the anchor between points 43 and 79 is pushed out along the face angle.
     */
    public void renderLandmarkStickerMidline(int texture, int displayWidth, int displayHeight,
                                             EffectSticker sticker) {
        if (sticker.faceLandmarks == null) {
            return;
        }
        float[] landmarks = new float[212];
        for (int i = 0; i < sticker.faceLandmarks.length / 212; ++i) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, 212, offset, sticker.faceLandmarks,
                    landmarks, 0, 212,
                    this, landmarks, displayWidth, displayHeight);
            int widthPixel = sticker.width;
            int heightPixel = sticker.height;
            PointF startPoint = getLandmark(landmarks, 104);
            PointF endPoint = getLandmark(landmarks, 105);
            float rotz = computeAngle(landmarks, 32, 0);
            float distance = Helpers.readFloatKeyWithIndex("80_2", i, this,
                    (float) Helpers.sqrtPowSum(endPoint.y - startPoint.y, 2.0, Math.pow(endPoint.x - startPoint.x, 2.0)),
                    displayWidth);
            rotz = Helpers.readFloatKey("80_2", i, this, rotz);
            float targetWidth = Helpers.scaleProduct(distance, displayWidth, 3.0f, 10.0f);
            // snap the width down to a multiple of 10 pixels
            targetWidth = (float) Math.floor(targetWidth) * 10f / displayWidth;
            float targetHeight = targetWidth / ((float) widthPixel / heightPixel);
            PointF layoutStartPoint = getLandmark(landmarks, 43);
            PointF layoutEndPoint = getLandmark(landmarks, 79);
            float layoutTargetX = 0.5f * (layoutStartPoint.x + layoutEndPoint.x);
            PointF layoutTargetPoint = new PointF(layoutTargetX, layoutStartPoint.y);
            // Shifts the anchor by half the sticker height, turned by -rotz, in both x and y.
            layoutTargetPoint.x = (float) Helpers.sinScaleOffset(-rotz, 0.5f * targetHeight, layoutTargetPoint.x);
            layoutTargetPoint.y = (float) Helpers.cosScaleOffset(-rotz, 0.5f * targetHeight, layoutTargetPoint.y);
            float[] squareVertices = makeRectVertices(layoutTargetPoint, targetWidth, targetHeight, displayWidth, displayHeight, rotz);
            updatePosition(squareVertices);
            GLES20.glUseProgram(programId);

            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Same per-face steps as renderLandmarkStickerCheek, with key "79_2" and factor 2.75. The
     * anchor is point 43, moved vertically relative to point 44.
     */
    public void renderLandmarkStickerLower(int texture, int displayWidth, int displayHeight,
                                           EffectSticker sticker) {
        float[] landmarks = new float[212];
        if (sticker.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < sticker.faceLandmarks.length / 212; ++i) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, 212, offset, sticker.faceLandmarks,
                    landmarks, 0, 212,
                    this, landmarks, displayWidth, displayHeight);
            int widthPixel = sticker.width;
            int heightPixel = sticker.height;
            PointF startPoint = getLandmark(landmarks, 104);
            PointF endPoint = getLandmark(landmarks, 105);
            float rotz = computeAngle(landmarks, 32, 0);
            float distance = Helpers.readFloatKeyWithIndex("79_2", i, this,
                    (float) Helpers.sqrtPowSum(endPoint.y - startPoint.y, 2.0, Math.pow(endPoint.x - startPoint.x, 2.0)),
                    displayWidth);
            rotz = Helpers.readFloatKey("79_2", i, this, rotz);
            float targetWidth = Helpers.scaleProduct(distance, displayWidth, 2.75f, displayWidth);
            float targetHeight = targetWidth / ((float) widthPixel / heightPixel);
            PointF layoutAnchorPoint = getLandmark(landmarks, 43);
            PointF layoutEndPoint = getLandmark(landmarks, 44);
            float[] squareVertices = makeRectVertices(new PointF(layoutAnchorPoint.x,
                            (float) (layoutAnchorPoint.y - 0.5 * (layoutEndPoint.y - layoutAnchorPoint.y))), targetWidth,
                    targetHeight, displayWidth, displayHeight, rotz);
            updatePosition(squareVertices);
            GLES20.glUseProgram(programId);

            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Same per-face steps as renderLandmarkStickerCheek, with key "80_1" and factor 3.0. The width
     * is snapped, and point 45 is pushed out along the face angle.
     */
    public void renderLandmarkStickerSnapped(int texture, int displayWidth, int displayHeight,
                                             EffectSticker sticker) {
        if (sticker.faceLandmarks == null) {
            return;
        }
        float[] landmarks = new float[212];
        for (int i = 0; i < sticker.faceLandmarks.length / 212; ++i) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, 212, offset, sticker.faceLandmarks,
                    landmarks, 0, 212,
                    this, landmarks, displayWidth, displayHeight);
            int widthPixel = sticker.width;
            int heightPixel = sticker.height;
            PointF startPoint = getLandmark(landmarks, 104);
            PointF endPoint = getLandmark(landmarks, 105);
            float rotz = computeAngle(landmarks, 32, 0);
            float distance = Helpers.readFloatKeyWithIndex("80_1", i, this,
                    (float) Helpers.sqrtPowSum(endPoint.y - startPoint.y, 2.0, Math.pow(endPoint.x - startPoint.x, 2.0)),
                    displayWidth);
            rotz = Helpers.readFloatKey("80_1", i, this, rotz);
            float targetWidth = Helpers.scaleProduct(distance, displayWidth, 3.0f, 10.0f);
            // snap the width down to a multiple of 10 pixels
            targetWidth = (float) Math.floor(targetWidth) * 10f / displayWidth;
            float targetHeight = targetWidth / ((float) widthPixel / heightPixel);
            PointF layoutStartPoint = getLandmark(landmarks, 45);
            PointF targetPos = new PointF(layoutStartPoint.x, layoutStartPoint.y);
            // Shifts point 45 by half the sticker height, turned by -rotz, in both x and y.
            targetPos.x = (float) Helpers.sinScaleOffset(-rotz, 0.5f * targetHeight, targetPos.x);
            targetPos.y = (float) Helpers.cosScaleOffset(-rotz, 0.5f * targetHeight, targetPos.y);
            float[] squareVertices = makeRectVertices(targetPos, targetWidth, targetHeight, displayWidth, displayHeight, rotz);
            updatePosition(squareVertices);
            GLES20.glUseProgram(programId);

            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Draws the sticker once, centered and scaled to fit the view while keeping its aspect ratio.
     * It does not depend on face landmarks.
     */
    public void renderQuadSticker(int texture, int displayWidth, int displayHeight,
                                  EffectSticker sticker) {
        int stickerWidth = sticker.width;
        int stickerHeight = sticker.height;
        // scale so the sticker fits inside the view
        float multiplyFactor;
        // If the sticker is relatively narrower than the view, its height fills the view.
        // Otherwise its width does, so one side always matches and the other fits inside.
        if ((float) stickerWidth / stickerHeight < 1.0f * displayWidth / displayHeight) {
            multiplyFactor = (float) displayHeight / stickerHeight;
        } else {
            multiplyFactor = (float) displayWidth / stickerWidth;
        }
        // Converts to units of -1..1 across the view, with the origin at its center. A 1080x1920
        // view and a 1000x1000 sticker give a factor of 1.08, x from -1 to 1 and y from -0.5625 to
        // 0.5625.
        float left = -1.0f * (float) stickerWidth * multiplyFactor / 2.0f / ((float) displayWidth / 2.0f);
        float right = 1.0f * (float) stickerWidth * multiplyFactor / 2.0f / ((float) displayWidth / 2.0f);
        float bottom = -1.0f * (float) stickerHeight * multiplyFactor / 2.0f / ((float) displayHeight / 2.0f);
        float top = 1.0f * (float) stickerHeight * multiplyFactor / 2.0f / ((float) displayHeight / 2.0f);
        // Corner order is bottom-left, bottom-right, top-left, top-right.
        float[] squareVertices = {left, bottom, right, bottom, left, top, right, top
        };

        updatePosition(squareVertices);

        GLES20.glUseProgram(programId);

        bindTexture("inputImageTexture", texture, 0);
        super.drawWithOptions(false, true);
    }

    /**
     * Mirror of renderCenteredTopSticker. The band's center lies half its height from
     * displayHeight, so it touches the opposite edge.
     */
    public void renderCenteredQuadSticker(int texture, int displayWidth, int displayHeight, int quadHeight) {
        float[] squareVertices = quadVertices(new PointF(0.5f * displayWidth, displayHeight - 0.5f * quadHeight),
                displayWidth, quadHeight, displayWidth, displayHeight);

        updatePosition(squareVertices);

        GLES20.glUseProgram(programId);

        bindTexture("inputImageTexture", texture, 0);
        super.drawWithOptions(false, true);
    }

    /**
     * Draws the sticker once at 65% of the view width, with its center at half the width and a
     * quarter of the height.
     */
    public void renderCenteredSticker(int texture, int displayWidth, int displayHeight,
                                      EffectSticker sticker) {
        int stickerWidth = sticker.width;
        int stickerHeight = sticker.height;
        float w = 0.65f * displayWidth;
        // A 1080-wide view gives w 702, and a 500x250 sticker then gets h 351.
        float h = w / ((float) stickerWidth / stickerHeight);

        float[] squareVertices = quadVertices(new PointF(0.5f * displayWidth, 0.25f * displayHeight),
                w, h, displayWidth, displayHeight);

        updatePosition(squareVertices);

        GLES20.glUseProgram(programId);

        bindTexture("inputImageTexture", texture, 0);
        super.drawWithOptions(false, true);
    }

    /**
     * Like renderCenteredSticker, but at 80% of the width and with its center at 40% of the view
     * height.
     */
    public void renderCenteredStickerLow(int texture, int displayWidth, int displayHeight,
                                         EffectSticker sticker) {
        int stickerWidth = sticker.width;
        int stickerHeight = sticker.height;
        float w = 0.8f * displayWidth;
        // A 1080-wide view gives w 864, and a 500x250 sticker then gets h 432.
        float h = w / ((float) stickerWidth / stickerHeight);
        float[] squareVertices = quadVertices(new PointF(0.5f * displayWidth, 0.4f * displayHeight),
                w, h, displayWidth, displayHeight);

        updatePosition(squareVertices);

        GLES20.glUseProgram(programId);

        bindTexture("inputImageTexture", texture, 0);
        super.drawWithOptions(false, true);
    }

}
