package app.sticker.landmark;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;

import app.render2.GlUtils2;
import app.sticker.filter.FaceMaskCropFilter;
import app.sticker.filter.StickerHairBlendFilter;
import app.util.misc.Helpers;
import com.prilaren.whatsappbeautycam.entity.style.EffectSticker;
import com.prilaren.whatsappbeautycam.enums.Body;
import java.util.HashMap;
import java.util.Map;

/**
 * Draws the sticker texture as one quad per detected body or face. Each face method reads 212
 * floats per face from sticker.faceLandmarks and places the quad from a few landmark indices, with
 * no drawing when the array is null.
 */
public class FaceStickerRenderer extends GlProgram {

    public StickerHairBlendFilter bodyFilter;
    public FaceMaskCropFilter anchor;

    public int textureId = -1;
    public RectF bounds = null;

    public Map<String, Float> landmarkScales = new HashMap<>();
    public Map<String, Float> landmarkAngles = new HashMap<>();

    /**
     * The loop compares an int with the float count in bodyLandmarks[0], so a fractional count
     * runs one extra pass. For example, a count of 1.5 draws bodies 0 and 1.
     */
    public void drawBodyOverlay(int textureId, int width, int height, EffectSticker sticker) {
        float[] bodyLandmark = new float[34];
        if (sticker.bodyLandmarks == null) {
            return;
        }
        // the first value holds the number of bodies, each body takes 34 floats
        for (int i = 0; i < sticker.bodyLandmarks[0]; i++) {
            // Body i starts at i * 34 + 1, so body 0 uses indices 1..34 and body 1 uses 35..68.
            // The array must hold at least 1 + 34 × count floats, or System.arraycopy throws
            // ArrayIndexOutOfBoundsException. Each copy overwrites all 34 entries of the reused
            // buffer, so nothing carries over between bodies.
            int offset = i * 34 + 1;
            System.arraycopy(sticker.bodyLandmarks, offset, bodyLandmark, 0, 34);
            scaleLandmarks(bodyLandmark, width, height);

            // Casting height to float forces float division, so a 3×2 sticker gives ratio 1.5 and
            // not 1. A zero sticker height makes the ratio non-finite, and then h is not a usable
            // size.
            float ratio = sticker.width / (float) sticker.height;

            Body rightShoulderPart = Body.RIGHT_SHOULDER;
            PointF rightShoulder = landmarkPoint(bodyLandmark, 6, width, height);
            Body leftShoulderPart = Body.LEFT_SHOULDER;
            PointF leftShoulder = landmarkPoint(bodyLandmark, 5, width, height);
            float distance = (float) Helpers.sqrtPowSum(leftShoulder.y - rightShoulder.y, 2.0, Math.pow(leftShoulder.x - rightShoulder.x, 2.0));
            Body leftPart = Body.LEFT_SHOULDER;
            PointF pointer1 = getLandmark(bodyLandmark, 5);
            Body rightPart = Body.RIGHT_SHOULDER;
            PointF pointer2 = getLandmark(bodyLandmark, 6);
            PointF center = new PointF();
            center.x = (pointer1.x + pointer2.x) * 0.5f;
            center.y = (pointer1.y + pointer2.y) * 0.5f + 0.25f * distance * height;
            // The quad is four shoulder distances wide, scaled by width. Its center sits a quarter
            // distance below the shoulder midpoint, scaled by height. For example, distance 0.2
            // and width 720 give w = 576.
            float w = 4f * distance * width;
            float h = w / ratio;
            float[] vertexCoord = quadVertices(center, w, h, width, height);
            updatePosition(vertexCoord);
            // glUseProgram must come before bindTexture, which takes the sampler name. This way
            // anything it sets applies to this program, and the positions set just above are used
            // by the draw that follows. There is one draw per body or face.
            GLES20.glUseProgram(mProgramID);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void drawFaceSticker96(int textureId, int width, int height, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) {
            return;
        }
        final int faceSize = 212;
        float[] faceLandmark = new float[faceSize];
        // Integer division ignores any tail shorter than 212 floats. For example, a length of 430
        // gives two faces and leaves 6 floats unused. A length under 212 draws nothing.
        for (int i = 0; i < sticker.faceLandmarks.length / faceSize; i++) {
            // The offset passed along is 5 for face 0, 9 for face 1, and so on, growing by 4 per
            // face.
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, faceSize, offset, sticker.faceLandmarks, faceLandmark, 0, faceSize, this, faceLandmark, width, height);
            float ratio = sticker.width / (float) sticker.height;

            PointF leftEye = getLandmark(faceLandmark, 104);
            PointF rightEye = getLandmark(faceLandmark, 105);
            float angle = computeAngle(faceLandmark, 32, 0);
            float distance = (float) Helpers.sqrtPowSum(rightEye.y - leftEye.y, 2.0, Math.pow(rightEye.x - leftEye.x, 2.0));
            distance = Helpers.readFloatKeyWithIndex("96_6", i, this, distance, width);
            angle = Helpers.readFloatKey("96_6", i, this, angle);

            float w = Helpers.scaleProduct(distance, width, 2.25f, width);
            float h = w / ratio;
            // 45 46
            PointF pointer1 = getLandmark(faceLandmark, 45);
            PointF pointer2 = getLandmark(faceLandmark, 46);
            PointF center = new PointF();
            // The quad is centred on the midpoint of landmarks 45 and 46.
            center.x = (pointer1.x + pointer2.x) * 0.5f;
            center.y = (pointer1.y + pointer2.y) * 0.5f;
            float[] vertexCoord = makeRectVertices(center, w, h, width, height, angle);
            updatePosition(vertexCoord);
            GLES20.glUseProgram(mProgramID);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void drawFaceStickerLarge(int textureId, int width, int height, EffectSticker sticker) {
        float[] landmark = new float[212];
        if (sticker.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < sticker.faceLandmarks.length / landmark.length; i++) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, landmark.length, offset, sticker.faceLandmarks, landmark, 0, landmark.length, this, landmark, width, height);
            float ratio = sticker.width / (float) sticker.height;

            // 104 105
            PointF pLeftEye = getLandmark(landmark, 104);
            PointF pRightEye = getLandmark(landmark, 105);
            float angle = computeAngle(landmark, 32, 0);
            float distance = (float) Helpers.sqrtPowSum(pRightEye.y - pLeftEye.y, 2.0, Math.pow(pRightEye.x - pLeftEye.x, 2.0));
            float randomFactor = 6.75f;
            distance = Helpers.readFloatKeyWithIndex("53_1", i, this, distance, width);
            angle = Helpers.readFloatKey("53_1", i, this, angle);

            float noseW = Helpers.scaleProduct(distance, width, randomFactor, width);
            float noseH = noseW / ratio;

            // The quad is centred on landmark 43 with no offset.
            PointF pNose = getLandmark(landmark, 43);
            float[] vertexCoord = makeRectVertices(pNose, noseW, noseH, width, height, angle);
            updatePosition(vertexCoord);
            GLES20.glUseProgram(mProgramID);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void drawFaceStickerWide(int textureId, int width, int height, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) return;
        float[] mFacePoint = new float[212];
        for (int i = 0; i < sticker.faceLandmarks.length / mFacePoint.length; i++) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, mFacePoint.length, offset, sticker.faceLandmarks, mFacePoint, 0, mFacePoint.length, this, mFacePoint, width, height);
            float ratio = sticker.width / (float) sticker.height;

            float randomFactor = 4.5f;
            PointF pLeftEye = getLandmark(mFacePoint, 104);
            PointF pRightEye = getLandmark(mFacePoint, 105);
            float angle = computeAngle(mFacePoint, 32, 0);
            float distance = (float) Helpers.sqrtPowSum(pRightEye.y - pLeftEye.y, 2.0, Math.pow(pRightEye.x - pLeftEye.x, 2.0));
            distance = Helpers.readFloatKeyWithIndex("97_1", i, this, distance, width);
            angle = Helpers.readFloatKey("97_1", i, this, angle);

            float w = Helpers.scaleProduct(distance, width, randomFactor, width);
            float h = w / ratio;

            PointF pLeft = getLandmark(mFacePoint, 45);
            PointF pRight = getLandmark(mFacePoint, 46);
            PointF pTop = getLandmark(mFacePoint, 44);
            PointF pStart = new PointF();
            pStart.x = (pLeft.x + pRight.x) * 0.5f;
            // The x position is the midpoint of landmarks 45 and 46, but the y position is taken
            // from landmark 44.
            pStart.y = pTop.y;
            float[] vertexCoord = makeRectVertices(pStart, w, h, width, height, angle);
            updatePosition(vertexCoord);
            GLES20.glUseProgram(mProgramID);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void drawFaceStickerPair(int textureId, int width, int height, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) {
            return;
        }
        float[] mFacePoint = new float[212];
        for (int i = 0; i < sticker.faceLandmarks.length / mFacePoint.length; i++) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, mFacePoint.length, offset, sticker.faceLandmarks, mFacePoint, 0, mFacePoint.length, this, mFacePoint, width, height);
            float stickerRatio = sticker.width / (float) sticker.height;

            PointF rightEye = getLandmark(mFacePoint, 105);
            PointF leftEye = getLandmark(mFacePoint, 104);
            float angle = computeAngle(mFacePoint, 32, 0);
            float distance = (float) Helpers.sqrtPowSum(rightEye.y - leftEye.y, 2.0, Math.pow(rightEye.x - leftEye.x, 2.0));
            distance = Helpers.readFloatKeyWithIndex("97_2", i, this, distance, width);
            angle = Helpers.readFloatKey("97_2", i, this, angle);

            float w = Helpers.scaleProduct(distance, width, 4.0f, width);
            float h = w / stickerRatio;

            PointF rigth = getLandmark(mFacePoint, 45);
            PointF left = getLandmark(mFacePoint, 46);
            PointF start = new PointF();
            start.x = (left.x + rigth.x) * 0.5f;
            // The y position comes only from landmark 46 (held in left), not from the midpoint.
            start.y = left.y;
            float[] vertexCoord = makeRectVertices(start, w, h, width, height, angle);
            updatePosition(vertexCoord);
            GLES20.glUseProgram(mProgramID);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void drawFaceStickerOffset(int textureId, int width, int height, EffectSticker sticker) {
        float[] faceLandmark = new float[212];
        if (sticker.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < sticker.faceLandmarks.length / faceLandmark.length; i++) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, faceLandmark.length, offset, sticker.faceLandmarks, faceLandmark, 0, faceLandmark.length, this, faceLandmark, width, height);
            float ratio = sticker.width / (float) sticker.height;

            PointF pLeftEye = getLandmark(faceLandmark, 104);
            PointF pRightEye = getLandmark(faceLandmark, 105);
            float angle = computeAngle(faceLandmark, 32, 0);
            float distance = (float) Helpers.sqrtPowSum(pRightEye.y - pLeftEye.y, 2.0, Math.pow(pRightEye.x - pLeftEye.x, 2.0));
            float randomFactor = 2.5f;
            distance = Helpers.readFloatKeyWithIndex("125_1", i, this, distance, width);
            angle = Helpers.readFloatKey("125_1", i, this, angle);

            float w = Helpers.scaleProduct(distance, width, randomFactor, width);
            float noseH = w / ratio;

            PointF pNose = getLandmark(faceLandmark, 45);
            // A fresh PointF is made so the shifted coordinates go into a separate object, not
            // into the one getLandmark returned.
            pNose = new PointF(pNose.x, pNose.y);
            double factor1 = pNose.x;
            double factor2 = -angle;
            double factor3 = 0.02f * w;
            // The anchor is shifted by 0.02 × w using the negated face angle before the quad is
            // built. For example, w 500 gives a shift magnitude of 10.
            pNose.x = (float) Helpers.cosScaleOffset(factor2, factor3, factor1);
            pNose.y = (float) Helpers.sinSubtract(factor2, factor3, pNose.y);
            float[] vertexCoord = makeRectVertices(pNose, w, noseH, width, height, angle);
            updatePosition(vertexCoord);
            GLES20.glUseProgram(mProgramID);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void drawFaceStickerNose(int textureId, int width, int height, EffectSticker sticker) {
        float[] faceLandmark = new float[212];
        if (sticker.faceLandmarks == null) return;
        for (int i = 0; i < sticker.faceLandmarks.length / faceLandmark.length; i++) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, faceLandmark.length, offset, sticker.faceLandmarks, faceLandmark, 0, faceLandmark.length, this, faceLandmark, width, height);
            float ratio = sticker.width / (float) sticker.height;

            PointF pLeftEye = getLandmark(faceLandmark, 104);
            PointF pRightEye = getLandmark(faceLandmark, 105);
            float angle = computeAngle(faceLandmark, 32, 0);
            float distance = (float) Helpers.sqrtPowSum(pRightEye.y - pLeftEye.y, 2.0, Math.pow(pRightEye.x - pLeftEye.x, 2.0));
            float randomFactor = 2.25f;
            distance = Helpers.readFloatKeyWithIndex("152_2", i, this, distance, width);
            angle = Helpers.readFloatKey("152_2", i, this, angle);

            float w = Helpers.scaleProduct(distance, width, randomFactor, width);
            float noseH = w / ratio;

            PointF pNose = getLandmark(faceLandmark, 45);
            pNose = new PointF(pNose.x, pNose.y);
            float[] vertexCoord = makeRectVertices(pNose, w, noseH, width, height, angle);
            updatePosition(vertexCoord);
            GLES20.glUseProgram(mProgramID);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void drawFaceStickerSlant(int textureId, int width, int height, EffectSticker sticker) {
        float[] landmark = new float[212];
        if (sticker.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < sticker.faceLandmarks.length / landmark.length; i++) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, landmark.length, offset, sticker.faceLandmarks, landmark, 0, landmark.length, this, landmark, width, height);
            float ratio = sticker.width / (float) sticker.height;

            PointF pLeftEye = getLandmark(landmark, 104);
            PointF pRightEye = getLandmark(landmark, 105);
            float angle = computeAngle(landmark, 32, 0);
            float distance = (float) Helpers.sqrtPowSum(pRightEye.y - pLeftEye.y, 2.0, Math.pow(pRightEye.x - pLeftEye.x, 2.0));
            float randomFactor = 2.5f;
            distance = Helpers.readFloatKeyWithIndex("187_4", i, this, distance, width);
            angle = Helpers.readFloatKey("187_4", i, this, angle);
            float w = Helpers.scaleProduct(distance, width, randomFactor, width);
            float h = w / ratio;

            PointF pNose = getLandmark(landmark, 43);
            pNose = new PointF(pNose.x, pNose.y);
            double coordX = pNose.x;
            double factor2 = -angle;
            // The shift here is 1.15 quad heights, rotated by the negated face angle, so the
            // sticker moves along the tilted face axis. It does not move straight down the screen.
            double factor3 = 1.15f * h;
            pNose.x = (float) Helpers.sinScaleOffset(factor2, factor3, coordX);
            pNose.y = (float) Helpers.cosScaleOffset(factor2, factor3, pNose.y);
            float[] vertexCoord = makeRectVertices(pNose, w, h, width, height, angle);
            updatePosition(vertexCoord);
            GLES20.glUseProgram(mProgramID);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void drawFaceStickerTilted(int textureId, int width, int height, EffectSticker sticker) {
        float[] landmark = new float[212];
        if (sticker.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < sticker.faceLandmarks.length / landmark.length; i++) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, landmark.length, offset, sticker.faceLandmarks, landmark, 0, landmark.length, this, landmark, width, height);
            float ratio = sticker.width / (float) sticker.height;

            PointF pLeftEye = getLandmark(landmark, 104);
            PointF pRightEye = getLandmark(landmark, 105);
            float angle = computeAngle(landmark, 32, 0);
            float distance = (float) Helpers.sqrtPowSum(pRightEye.y - pLeftEye.y, 2.0, Math.pow(pRightEye.x - pLeftEye.x, 2.0));
            float randomFactor = 3.0f;

            distance = Helpers.readFloatKeyWithIndex("118_3", i, this, distance, width);
            angle = Helpers.readFloatKey("118_3", i, this, angle);

            float w = Helpers.scaleProduct(distance, width, randomFactor, width);
            float h = w / ratio;

            PointF pNose = getLandmark(landmark, 46);
            pNose = new PointF(pNose.x, pNose.y);
            double cX = pNose.x;
            double factor2 = -angle;
            double factor3 = 0.02f * w;
            pNose.x = (float) Helpers.cosScaleOffset(factor2, factor3, cX);
            pNose.y = (float) Helpers.sinSubtract(factor2, factor3, pNose.y);

            // The extra 5 degrees is added only after the anchor shift, so the shift follows the
            // face angle and only the quad itself is tilted. Moving this line up would also rotate
            // the shift. Adding Math.toRadians shows angle is in radians here (5 degrees ≈
            // 0.0873).
            angle = (float) (Math.toRadians(5.0) + angle);

            float[] vertexCoord = makeRectVertices(pNose, w, h, width, height, angle);
            updatePosition(vertexCoord);
            GLES20.glUseProgram(mProgramID);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void drawFaceStickerLowered(int textureId, int width, int height, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) {
            return;
        }
        float[] landmark = new float[212];
        for (int i = 0; i < sticker.faceLandmarks.length / landmark.length; i++) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, landmark.length, offset, sticker.faceLandmarks, landmark, 0, landmark.length, this, landmark, width, height);
            float ratio = sticker.width / (float) sticker.height;

            PointF pLeftEye = getLandmark(landmark, 104);
            PointF pRightEye = getLandmark(landmark, 105);
            float angle = computeAngle(landmark, 32, 0);
            float distance = (float) Helpers.sqrtPowSum(pRightEye.y - pLeftEye.y, 2.0, Math.pow(pRightEye.x - pLeftEye.x, 2.0));
            float randomFactor = 2.5f;

            distance = Helpers.readFloatKeyWithIndex("151_9", i, this, distance, width);
            angle = Helpers.readFloatKey("151_9", i, this, angle);

            float w = Helpers.scaleProduct(distance, width, randomFactor, width);
            float h = w / ratio;

            PointF pNose = getLandmark(landmark, 43);
            pNose = new PointF(pNose.x, pNose.y);
            // shift the anchor along the face axis, rotated by the face angle
            double coordX = pNose.x;
            double shiftY = 0.9f * h;
            double rotation = -angle;
            double rotatedY = Math.sin(rotation) * shiftY;
            double shiftX = 0.04f * w;
            // This rotates the offset (shiftX, shiftY) by -angle: x gains cos·shiftX + sin·shiftY
            // and y gains cos·shiftY − sin·shiftX. For example, angle 0, w 300 and h 200 move the
            // anchor by (12, 180).
            pNose.x = (float) (Math.cos(rotation) * shiftX + rotatedY + coordX);
            double coordY = pNose.y;
            pNose.y = (float) (Math.cos(rotation) * shiftY - Math.sin(rotation) * shiftX + coordY);
            float[] vertexCoord = makeRectVertices(pNose, w, h, width, height, angle);
            updatePosition(vertexCoord);
            GLES20.glUseProgram(mProgramID);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void drawCenteredSticker2(int textureId, int width, int height, EffectSticker sticker) {
        // This sticker does not use landmarks: it is 90% of the output width and its top edge sits
        // at 0.023 × height. For example, width 1000, height 1600 and a 2:1 sticker give a 900×450
        // quad centred at y = 36.8 + 225 = 261.8.
        float pfMaskWidth = 0.90f * width;
        float pfMaskHeight = pfMaskWidth / (sticker.width / (float) sticker.height);
        float centerX = width * 0.5f;
        float centerY = height * 0.023f + pfMaskHeight * 0.5f;
        PointF pCenter = new PointF(centerX, centerY);
        float[] vertexCoord = quadVertices(pCenter, pfMaskWidth, pfMaskHeight, width, height);
        updatePosition(vertexCoord);
        GLES20.glUseProgram(mProgramID);
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }

    public void drawBottomSticker2(int textureId, int width, int height, EffectSticker sticker) {
        float pfMaskWidth = 0.72f * width;
        float pfMaskHeight = pfMaskWidth / (sticker.width / (float) sticker.height);
        float centerX = width * 0.5f;
        // This quad is 72% of the output width and its bottom edge sits 0.023 × height above
        // height. For example, height 1600 and a quad height of 400 give centerY = 1600 − 36.8 −
        // 200 = 1363.2.
        float centerY = height - (height * 0.023f) - (pfMaskHeight * 0.5f);
        PointF pCenter = new PointF(centerX, centerY);
        float[] vertexCoord = quadVertices(pCenter, pfMaskWidth, pfMaskHeight, width, height);
        updatePosition(vertexCoord);
        GLES20.glUseProgram(mProgramID);
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }

    public void drawForeheadSticker6(int textureId, int width, int height, EffectSticker sticker) {
        float[] landmark = new float[212];
        if (sticker.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < sticker.faceLandmarks.length / landmark.length; i++) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, landmark.length, offset, sticker.faceLandmarks, landmark, 0, landmark.length, this, landmark, width, height);
            float ratio = sticker.width / (float) sticker.height;

            PointF pLeftEye = getLandmark(landmark, 104);
            PointF pRightEye = getLandmark(landmark, 105);
            float distance = (float) Helpers.sqrtPowSum(pRightEye.y - pLeftEye.y, 2.0, Math.pow(pRightEye.x - pLeftEye.x, 2.0));
            float randomFactor = 13.75f;
            distance = Helpers.readFloatKeyWithIndex("54_1", i, this, distance, width);

            float w = Helpers.scaleProduct(width, distance, randomFactor, width);
            float h = w / ratio;

            PointF pNose = getLandmark(landmark, 16);
            // This method never reads or sets an angle, so the quad is always drawn upright (angle
            // 0.0f) whatever the head tilt. The anchor is landmark 16 moved toward smaller y by
            // 1.2 × distance. For example, distance 50 moves it by 60.
            pNose = new PointF(pNose.x, pNose.y - distance * 1.2f);
            float[] vertexCoord = makeRectVertices(pNose, w, h, width, height, 0.0f);
            updatePosition(vertexCoord);
            GLES20.glUseProgram(mProgramID);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void drawBrowSticker6(int textureId, int width, int height, EffectSticker sticker) {
        float[] landmark = new float[212];
        if (sticker.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < sticker.faceLandmarks.length / landmark.length; i++) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, landmark.length, offset, sticker.faceLandmarks, landmark, 0, landmark.length, this, landmark, width, height);
            float ratio = sticker.width / (float) sticker.height;

            PointF pLeftEye = getLandmark(landmark, 104);
            PointF pRightEye = getLandmark(landmark, 105);
            float angle = computeAngle(landmark, 32, 0);
            float distance = (float) Helpers.sqrtPowSum(pRightEye.y - pLeftEye.y, 2.0, Math.pow(pRightEye.x - pLeftEye.x, 2.0));
            float randomFactor = 3.5f;

            distance = Helpers.readFloatKeyWithIndex("124_1", i, this, distance, width);
            angle = Helpers.readFloatKey("124_1", i, this, angle);

            float w = Helpers.scaleProduct(distance, width, randomFactor, width);
            float h = w / ratio;

            PointF pNose = getLandmark(landmark, 43);
            PointF pLeft = getLandmark(landmark, 73);
            PointF pRight = getLandmark(landmark, 76);
            // The x position comes from landmark 43 and the y position is the mean of landmarks 73
            // and 76.
            float y = (pLeft.y + pRight.y) * 0.5f;
            pNose = new PointF(pNose.x, y);
            float[] vertexCoord = makeRectVertices(pNose, w, h, width, height, angle);
            updatePosition(vertexCoord);
            GLES20.glUseProgram(mProgramID);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void drawChinSticker7(int textureId, int width, int height, EffectSticker sticker) {
        float[] landmark = new float[212];
        if (sticker.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < sticker.faceLandmarks.length / landmark.length; i++) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, landmark.length, offset, sticker.faceLandmarks, landmark, 0, landmark.length, this, landmark, width, height);
            float ratio = sticker.width / (float) sticker.height;

            PointF pLeftEye = getLandmark(landmark, 104);
            PointF pRightEye = getLandmark(landmark, 105);
            float angle = computeAngle(landmark, 32, 0);
            float distance = (float) Helpers.sqrtPowSum(pRightEye.y - pLeftEye.y, 2.0, Math.pow(pRightEye.x - pLeftEye.x, 2.0));
            float randomFactor = 5.5f;

            distance = Helpers.readFloatKeyWithIndex("152_1", i, this, distance, width);
            angle = Helpers.readFloatKey("152_1", i, this, angle);

            float w = Helpers.scaleProduct(distance, width, randomFactor, width);
            float h = w / ratio;

            PointF pNose = getLandmark(landmark, 55);
            PointF pLeft = getLandmark(landmark, 78);
            PointF pRight = getLandmark(landmark, 38);
            // The x position is the midpoint of landmarks 55 and 78, and the y position comes from
            // landmark 38 alone.
            float x = (pNose.x + pLeft.x) * 0.5f;
            pNose = new PointF(x, pRight.y);
            float[] vertexCoord = makeRectVertices(pNose, w, h, width, height, angle);
            updatePosition(vertexCoord);
            GLES20.glUseProgram(mProgramID);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    @Override
    public void release() {
        // The base release runs first. After that, every owned object is released and its field
        // reset to null or -1, so a second call to release() does nothing more.
        super.release();
        landmarkScales.clear();
        landmarkAngles.clear();

        if (bodyFilter != null) {
            bodyFilter.release();
            bodyFilter = null;
        }

        // A value of -1 marks that no texture is owned. Resetting to it keeps the texture from
        // being deleted twice.
        if (textureId != -1) {
            GlUtils2.deleteTexture(textureId);
            textureId = -1;
        }
        if (bounds != null) {
            bounds = null;
        }
        if (anchor != null) {
            anchor.destroy();
            anchor = null;
        }
    }
}
