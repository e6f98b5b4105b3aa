package app.sticker.landmark;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;

import app.util.misc.Helpers;
import com.prilaren.whatsappbeautycam.entity.style.EffectSticker;
import com.prilaren.whatsappbeautycam.entity.style.Geometry;
import java.util.HashMap;
import java.util.Map;

/**
 * Every render method sets the vertex positions with updatePosition, makes programId current,
 * binds the sticker to "inputImageTexture" on unit 0 and draws. The landmark-driven ones repeat
 * this once per face.
 */
public class FaceStickerRenderer extends GlProgram {

    public Matrix matrix = new Matrix();
    public Map<String, Float> landmarkScales = new HashMap<>();
    public Map<String, Float> landmarkAngles = new HashMap<>();
    public RectF bounds = null;

    /**
     * faceLandmarks is read in blocks of 212 floats, one per face, and each face is drawn
     * separately. A trailing partial block is ignored, and an array shorter than 212 draws
     * nothing.
     */
    public void renderCheekSticker2(int textureId, int dstWidth, int dstHeight, EffectSticker sticker) {
        // One scratch buffer serves every face in the loop, because each pass overwrites it before
        // any landmark is read.
        float[] tempPoints = new float[212];
        if (sticker.faceLandmarks == null) {
            return; // 没有人脸关键点，不绘制
        }
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            Helpers.copyAndApplyMatrix102(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, tempPoints, 0, 212, this, tempPoints, dstWidth, dstHeight);

            float stickerWidth = sticker.width;
            float stickerHeight = sticker.height;

            PointF leftEyeCenter = getLandmark(tempPoints, 104);
            PointF rightEyeCenter = getLandmark(tempPoints, 105);
            double distance1 = Helpers.sqrtPowSum(rightEyeCenter.y - leftEyeCenter.y, 2, Math.pow(rightEyeCenter.x - leftEyeCenter.x, 2));

            float angle1 = computeAngle(tempPoints, 32, 0);

            float distance = (float) distance1;
            // The eye-based distance is passed in as the default, and the returned value replaces
            // it for face i under this sticker's key. Every size and offset below uses the
            // returned value.
            distance = Helpers.readFloatKeyWithIndex("55_3", i, this, distance, dstWidth);

            // The angle is used with Math.sin and Math.cos below, so it must be in radians.
            float angle = Helpers.readFloatKey("55_3", i, this, angle1);
            float computed_increase_value = distance;
            float boxWidth = Helpers.scaleAndDivide(dstWidth, computed_increase_value, 4.0f, dstWidth);
            // Dividing by the sticker's own width-to-height ratio keeps its aspect. A sticker
            // height of 0 makes the ratio infinite and the box height zero.
            float boxHeight = boxWidth / (stickerWidth / stickerHeight);

            PointF leftCheekContour = getLandmark(tempPoints, 43);
            PointF rightCheekContour = getLandmark(tempPoints, 44);
            PointF cheekStickerCenter = new PointF(0.5f * (leftCheekContour.x + rightCheekContour.x), 0.5f * (leftCheekContour.y + rightCheekContour.y));
            // Both shifts follow the face's rotation. At angle 0 x is unchanged and y drops by
            // half boxHeight, which puts the midpoint of landmarks 43 and 44 on a horizontal edge
            // of the box rather than at its centre.
            cheekStickerCenter.x -= (float) (0.1f * distance * Math.sin(-angle));
            cheekStickerCenter.y -= (float) (0.5f * boxHeight * Math.cos(-angle));

            // makeRectVertices gets the angle as well, so the quad turns with the face about its
            // shifted centre.
            float vertices[] = makeRectVertices(cheekStickerCenter, boxWidth, boxHeight, dstWidth, dstHeight, angle);
            updatePosition(
                    vertices
            );
            // The program is made current before binding and drawing so both act on this program.
            // updatePosition has already replaced the vertices for this face.
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }

    }

    public void renderChinSticker2(int textureId, int dstWidth, int dstHeight, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) {
            return; // 没有人脸关键点，不绘制
        }
        float[] tempPoints = new float[212];
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            Helpers.copyAndApplyMatrix102(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, tempPoints, 0, 212, this, tempPoints, dstWidth, dstHeight);

            float stickerWidth = sticker.width;
            float stickerHeight = sticker.height;

            PointF leftEyeCenter = getLandmark(tempPoints, 104);
            PointF rightEyeCenter = getLandmark(tempPoints, 105);
            double distance1 = Helpers.sqrtPowSum(rightEyeCenter.y - leftEyeCenter.y, 2, Math.pow(rightEyeCenter.x - leftEyeCenter.x, 2));

            float angle1 = computeAngle(tempPoints, 32, 0);

            float distance = (float) distance1;
            distance = Helpers.readFloatKeyWithIndex("98_4", i, this, distance, dstWidth);

            float angle = Helpers.readFloatKey("98_4", i, this, angle1);
            float computed_increase_value = distance;
            float boxWidth = Helpers.scaleAndDivide(dstWidth, computed_increase_value, 3.25f, dstWidth);
            float boxHeight = boxWidth / (stickerWidth / stickerHeight);

            PointF chinCenter = getLandmark(tempPoints, 16);
            // Unlike the other face stickers, this offset is applied straight along y and does not
            // turn with the face angle.
            PointF chinStickerCenter = new PointF(chinCenter.x, chinCenter.y - 0.4f * distance);
            updatePosition(
                    makeRectVertices(chinStickerCenter, boxWidth, boxHeight, dstWidth, dstHeight, angle)
            );
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Only the aspect ratio of designWidth and designHeight is used here. The base geometry always
     * comes from computeGeometry with 1200 and 1216. For example, g.width 600 with a 300 by 400
     * design gives h = 600 / 0.75 = 800, a centre 320 below g.center in y, and a returned width of
     * 0.85 * 600 = 510.
     */
    public final Geometry computeScaledGeometry(int dstWidth, int dstHeight, int designWidth, int designHeight) {
        Geometry g = computeGeometry(dstWidth, dstHeight, 1200, 1216);
        float w = g.width;
        // The float cast keeps the ratio fractional. A designHeight of 0 makes the ratio infinite
        // and h zero.
        float h = w / ((float) designWidth / designHeight);
        PointF c = new PointF(g.center.x, 0.4f * h + g.center.y);
        return new Geometry(0.85f * w, h, c);
    }

    public void renderBrowSticker2(int textureId, int dstWidth, int dstHeight, EffectSticker sticker) {
        float[] tempPoints = new float[212];
        if (sticker.faceLandmarks == null) {
            return; // 没有人脸关键点，不绘制
        }
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            Helpers.copyAndApplyMatrix102(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, tempPoints, 0, 212, this, tempPoints, dstWidth, dstHeight);

            float stickerWidth = sticker.width;
            float stickerHeight = sticker.height;

            PointF leftEyeCenter = getLandmark(tempPoints, 104);
            PointF rightEyeCenter = getLandmark(tempPoints, 105);
            double distance1 = Helpers.sqrtPowSum(rightEyeCenter.y - leftEyeCenter.y, 2, Math.pow(rightEyeCenter.x - leftEyeCenter.x, 2));

            float angle1 = computeAngle(tempPoints, 32, 0);

            float distance = (float) distance1;
            distance = Helpers.readFloatKeyWithIndex("127_1", i, this, distance, dstWidth);

            float angle = Helpers.readFloatKey("127_1", i, this, angle1);
            float computed_increase_value = distance;
            float boxWidth = Helpers.scaleAndDivide(computed_increase_value, dstWidth, 1.875f, dstWidth);
            float boxHeight = boxWidth / (stickerWidth / stickerHeight);

            PointF leftEyebrowContour = getLandmark(tempPoints, 73);
            PointF rightEyebrowContour = getLandmark(tempPoints, 76);
            PointF eyebrowStickerCenter = new PointF(0.5f * (leftEyebrowContour.x + rightEyebrowContour.x), 0.5f * (leftEyebrowContour.y + rightEyebrowContour.y));
            // The offset is the vector (0.06 * boxWidth, -0.12 * boxHeight) rotated by the face
            // angle. At angle 0 it moves the centre 6% of the box width along x and 12% of the box
            // height against y.
            eyebrowStickerCenter.x += 0.06f * boxWidth * Math.cos(-angle) + 0.12f * boxHeight * (-Math.sin(-angle));
            eyebrowStickerCenter.y += -0.06f * boxWidth * Math.sin(-angle) + 0.12f * boxHeight * (-Math.cos(-angle));

            float vertices[] = makeRectVertices(eyebrowStickerCenter, boxWidth, boxHeight, dstWidth, dstHeight, angle);
            updatePosition(
                    vertices
            );
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void renderBottomCenterSticker(int textureId, int dstWidth, int dstHeight, EffectSticker sticker) {
        float boxWidth, boxHeight;
        // The size depends only on the canvas width and the sticker ratio, never on a face.
        boxWidth = dstWidth * 0.4f;
        float boxRatio = sticker.width / (float) sticker.height;
        boxHeight = boxWidth / boxRatio;

        float xMargin = 0.02f * dstWidth;
        // This puts the box's left edge at a 2% margin. For dstWidth 1000 the box is 400 wide,
        // centred at x 220, and spans 20 to 420.
        float center_x = xMargin + boxWidth / 2.0f;
        // The box's edge at the low end of y sits 2% of dstHeight from 0.
        float center_y = 0.5f * boxHeight + 0.02f * dstHeight;
        updatePosition(
                quadVertices(new PointF(center_x, center_y), boxWidth, boxHeight, dstWidth, dstHeight)
        );
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }

    public void renderBottomSticker(int textureId, int dstWidth, int dstHeight, EffectSticker sticker) {
        float boxWidth, boxHeight;
        boxWidth = dstWidth * 0.77f;
        float boxRatio = sticker.width / (float) sticker.height;
        boxHeight = boxWidth / boxRatio;

        float yMargin = 0.014f * dstHeight;
        float centerX = 0.5f * dstWidth;
        // This keeps a 1.4% gap between the box and dstHeight. For dstHeight 1000 and a box 200
        // high, centerY is 1000 - (14 + 100) = 886, so the box spans 786 to 986.
        float centerY = dstHeight - (yMargin + 0.5f * boxHeight);
        updatePosition(
                quadVertices(new PointF(centerX, centerY), boxWidth, boxHeight, dstWidth, dstHeight)
        );
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }

    public void renderMouthSticker2(int textureId, int dstWidth, int dstHeight, EffectSticker sticker) {
        float[] tempPoints = new float[212];
        if (sticker.faceLandmarks == null) {
            return; // 没有人脸关键点，不绘制
        }
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            Helpers.copyAndApplyMatrix102(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, tempPoints, 0, 212, this, tempPoints, dstWidth, dstHeight);

            float stickerWidth = sticker.width;
            float stickerHeight = sticker.height;

            PointF leftEyeCenter = getLandmark(tempPoints, 104);
            PointF rightEyeCenter = getLandmark(tempPoints, 105);
            double distance1 = Helpers.sqrtPowSum(rightEyeCenter.y - leftEyeCenter.y, 2, Math.pow(rightEyeCenter.x - leftEyeCenter.x, 2));

            float angle1 = computeAngle(tempPoints, 32, 0);

            float distance = (float) distance1;
            distance = Helpers.readFloatKeyWithIndex("57_1", i, this, distance, dstWidth);

            float angle = Helpers.readFloatKey("57_1", i, this, angle1);
            float computed_increase_value = distance;
            float boxWidth = Helpers.scaleAndDivide(dstWidth, computed_increase_value, 3.5f, dstWidth);
            float boxHeight = boxWidth / (stickerWidth / stickerHeight);

            PointF leftCheekContour = getLandmark(tempPoints, 43);
            PointF rightCheekContour = getLandmark(tempPoints, 44);
            // The base point is the same landmark 43/44 midpoint the cheek sticker uses.
            PointF mouthCenter = new PointF(0.5f * (leftCheekContour.x + rightCheekContour.x), 0.5f * (leftCheekContour.y + rightCheekContour.y));
            // At angle 0 this moves x by 12% of the distance. Otherwise a boxHeight share turns
            // into x as the face rotates.
            mouthCenter.x += 0.12f * computed_increase_value * Math.cos(-angle) + boxHeight * Math.sin(-angle);
            mouthCenter.y = (float) Helpers.subtractCosineTerm(-angle, boxHeight, mouthCenter.y);
            updatePosition(
                    makeRectVertices(mouthCenter, boxWidth, boxHeight, dstWidth, dstHeight, angle)
            );
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void renderNoseTipSticker(int textureId, int dstWidth, int dstHeight, EffectSticker sticker) {
        float[] tempPoints = new float[212];
        if (sticker.faceLandmarks == null) {
            return; // 没有人脸关键点，不绘制
        }
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            Helpers.copyAndApplyMatrix102(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, tempPoints, 0, 212, this, tempPoints, dstWidth, dstHeight);

            float stickerWidth = sticker.width;
            float stickerHeight = sticker.height;

            PointF leftEyeCenter = getLandmark(tempPoints, 104);
            PointF rightEyeCenter = getLandmark(tempPoints, 105);
            double distance1 = Helpers.sqrtPowSum(rightEyeCenter.y - leftEyeCenter.y, 2, Math.pow(rightEyeCenter.x - leftEyeCenter.x, 2));

            float angle1 = computeAngle(tempPoints, 32, 0);

            float distance = (float) distance1;
            distance = Helpers.readFloatKeyWithIndex("99_1", i, this, distance, dstWidth);
            float angle = Helpers.readFloatKey("99_1", i, this, angle1);
            float computed_increase_value = distance;
            // box width is snapped down to a multiple of ten pixels
            float boxWidth = (float) (Math.floor(Helpers.scaleAndDivide(dstWidth, computed_increase_value, 3.0f, 10.0f)) * 10.0) / dstWidth;
            float boxHeight = boxWidth / (stickerWidth / stickerHeight);

            // The centre starts at landmark 44 alone. Both offsets below scale with the face
            // distance, not with the box size.
            PointF noseTipCenter = getLandmark(tempPoints, 44);
            PointF noseTipStickerCenter = new PointF(noseTipCenter.x, noseTipCenter.y);
            noseTipStickerCenter.x = (float) Helpers.subtractSineTerm(-angle, -computed_increase_value * 0.14f, noseTipStickerCenter.x);
            noseTipStickerCenter.y = (float) Helpers.subtractCosineTerm(-angle, computed_increase_value * 0.15f, noseTipStickerCenter.y);

            updatePosition(
                    makeRectVertices(noseTipStickerCenter, boxWidth, boxHeight, dstWidth, dstHeight, angle)
            );
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * This is the only draw whose flip flags come from the caller. Every sticker method passes
     * false and true.
     */
    public void drawFrame(int textureId, boolean flipY, boolean needPtsFlip) {
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(flipY, needPtsFlip);
    }

    public void renderEyeSticker(int textureId, int dstWidth, int dstHeight, EffectSticker sticker) {
        float[] tempPoints = new float[212];
        if (sticker.faceLandmarks == null) {
            return; // 没有人脸关键点，不绘制
        }
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            Helpers.copyAndApplyMatrix102(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, tempPoints, 0, 212, this, tempPoints, dstWidth, dstHeight);

            float stickerWidth = sticker.width;
            float stickerHeight = sticker.height;

            PointF leftEyeCenter = getLandmark(tempPoints, 104);
            PointF rightEyeCenter = getLandmark(tempPoints, 105);
            double distance1 = Helpers.sqrtPowSum(rightEyeCenter.y - leftEyeCenter.y, 2, Math.pow(rightEyeCenter.x - leftEyeCenter.x, 2));

            float angle1 = computeAngle(tempPoints, 32, 0);
            float distance = (float) distance1;
            distance = Helpers.readFloatKeyWithIndex("127_2", i, this, distance, dstWidth);

            float computed_increase_value = distance;
            // The angle is read after the box width here, which is harmless because neither value
            // depends on the other.
            float boxWidth = Helpers.scaleAndDivide(computed_increase_value, dstWidth, 0.425f, dstWidth);
            float angle = Helpers.readFloatKey("127_2", i, this, angle1);
            float boxHeight = boxWidth / (stickerWidth / stickerHeight);
            PointF leftEyeContour = getLandmark(tempPoints, 45);
            PointF rightEyeContour = getLandmark(tempPoints, 46);
            // The sticker is centred exactly on the midpoint of landmarks 45 and 46, with no
            // offset.
            PointF eyeCenter = new PointF((leftEyeContour.x + rightEyeContour.x) * 0.5f, (leftEyeContour.y + rightEyeContour.y) * 0.5f);

            float vertices[] = makeRectVertices(eyeCenter, boxWidth, boxHeight, dstWidth, dstHeight, angle);
            updatePosition(
                    vertices
            );
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void renderLeftSideSticker(int textureId, int dstWidth, int dstHeight, EffectSticker sticker) {
        float boxWidth, boxHeight;
        // The box's corner sits at (dstWidth, dstHeight), so its right edge and its high-y edge
        // touch the canvas border.
        boxWidth = dstWidth * 0.35f;
        float boxRatio = sticker.width / (float) sticker.height;
        boxHeight = boxWidth / boxRatio;
        updatePosition(
                quadVertices(new PointF(dstWidth - boxWidth / 2.0f, dstHeight - boxHeight * 0.5f), boxWidth, boxHeight, dstWidth, dstHeight)
        );
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }

    public void renderCenterSticker(int textureId, int dstWidth, int dstHeight, EffectSticker sticker) {
        float boxWidth, boxHeight;
        final float xRatio = 0.72f;
        final float canvasRatio = dstWidth / (float) dstHeight;
        // Canvases wider than 3:4 size the sticker from height, at 7% of dstHeight. Narrower ones
        // size it from width, at 72% of dstWidth. For example, 1080 by 1920 (ratio 0.5625) gives a
        // width of 777.6, and 1920 by 1080 gives a height of 75.6.
        if (canvasRatio > 0.75f) {
            boxHeight = 0.07f * dstHeight;
            float boxRatio = sticker.width / (float) sticker.height;
            boxWidth = boxHeight * boxRatio;
        } else {
            boxWidth = xRatio * dstWidth;
            float boxRatio = sticker.width / (float) sticker.height;
            boxHeight = boxWidth / boxRatio;
        }

        float yMargin = 0.34f * dstHeight;
        // The box's edge at the low end of y is pinned to 34% of dstHeight.
        float center_y = yMargin + 0.5f * boxHeight;
        updatePosition(
                quadVertices(new PointF(0.5f * dstWidth, center_y), boxWidth, boxHeight, dstWidth, dstHeight)
        );
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }

    public void renderBridgeSticker(int textureId, int dstWidth, int dstHeight, EffectSticker sticker) {
        float[] tempPoints = new float[212];
        if (sticker.faceLandmarks == null) {
            return; // 没有人脸关键点，不绘制
        }
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            Helpers.copyAndApplyMatrix102(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, tempPoints, 0, 212, this, tempPoints, dstWidth, dstHeight);

            float stickerWidth = sticker.width;
            float stickerHeight = sticker.height;

            PointF leftEyeCenter = getLandmark(tempPoints, 104);
            PointF rightEyeCenter = getLandmark(tempPoints, 105);
            double distance1 = Helpers.sqrtPowSum(rightEyeCenter.y - leftEyeCenter.y, 2, Math.pow(rightEyeCenter.x - leftEyeCenter.x, 2));

            float angle1 = computeAngle(tempPoints, 32, 0);
            float distance = (float) distance1;
            distance = Helpers.readFloatKeyWithIndex("57_2", i, this, distance, dstWidth);

            float computed_increase_value = distance;
            float boxWidth = Helpers.scaleAndDivide(dstWidth, computed_increase_value, 4.0f, dstWidth);
            float angle = Helpers.readFloatKey("57_2", i, this, angle1);
            float boxHeight = boxWidth / (stickerWidth / stickerHeight);
            PointF leftEyeContour = getLandmark(tempPoints, 45);
            PointF rightEyeContour = getLandmark(tempPoints, 46);
            PointF bridgeCenter = new PointF((leftEyeContour.x + rightEyeContour.x) * 0.5f, (leftEyeContour.y + rightEyeContour.y) * 0.5f);
            // This shift is along x only and does not follow the face angle.
            bridgeCenter.x += 0.2f * computed_increase_value + 0;
            float vertices[] = makeRectVertices(bridgeCenter, boxWidth, boxHeight, dstWidth, dstHeight, angle);
            updatePosition(
                    vertices
            );
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void renderRightSideSticker(int textureId, int dstWidth, int dstHeight, EffectSticker sticker) {
        float boxWidth, boxHeight;
        // The box is centred at a fixed 55% and 73% of the canvas. Its width is 60% of dstWidth,
        // and its height follows the sticker ratio.
        boxWidth = dstWidth * 0.6f;
        float boxRatio = sticker.width / (float) sticker.height;
        boxHeight = boxWidth / boxRatio;
        updatePosition(
                quadVertices(new PointF(dstWidth * 0.55f, dstHeight * 0.73f), boxWidth, boxHeight, dstWidth, dstHeight)
        );
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }

    public void renderJawSticker2(int textureId, int dstWidth, int dstHeight, EffectSticker sticker) {
        float[] tempPoints = new float[212];
        if (sticker.faceLandmarks == null) {
            return; // 没有人脸关键点，不绘制
        }
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            Helpers.copyAndApplyMatrix102(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, tempPoints, 0, 212, this, tempPoints, dstWidth, dstHeight);

            float stickerWidth = sticker.width;
            float stickerHeight = sticker.height;

            PointF leftEyeCenter = getLandmark(tempPoints, 104);
            PointF rightEyeCenter = getLandmark(tempPoints, 105);
            double distance1 = Helpers.sqrtPowSum(rightEyeCenter.y - leftEyeCenter.y, 2, Math.pow(rightEyeCenter.x - leftEyeCenter.x, 2));

            float angle1 = computeAngle(tempPoints, 32, 0);

            float distance = (float) distance1;
            distance = Helpers.readFloatKeyWithIndex("100_4", i, this, distance, dstWidth);

            float angle = Helpers.readFloatKey("100_4", i, this, angle1);
            float computed_increase_value = distance;
            // box width is snapped down to a multiple of ten pixels
            float boxWidth = (float) (Math.floor(Helpers.scaleAndDivide(computed_increase_value, dstWidth, 3.0f, 10.0f)) * 10.0) / dstWidth;
            float boxHeight = boxWidth / (stickerWidth / stickerHeight);


            // The box is centred exactly on landmark 44 with no offset. Only its size and angle
            // vary per face.
            PointF noseTipCenter = getLandmark(tempPoints, 44);
            PointF jawStickerCenter = new PointF(noseTipCenter.x, noseTipCenter.y);

            updatePosition(
                    makeRectVertices(jawStickerCenter, boxWidth, boxHeight, dstWidth, dstHeight, angle)
            );
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void renderTempleSticker2(int textureId, int dstWidth, int dstHeight, EffectSticker sticker) {
        float[] tempPoints = new float[212];
        if (sticker.faceLandmarks == null) {
            return; // 没有人脸关键点，不绘制
        }
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            Helpers.copyAndApplyMatrix102(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, tempPoints, 0, 212, this, tempPoints, dstWidth, dstHeight);

            float stickerWidth = sticker.width;
            float stickerHeight = sticker.height;

            PointF leftEyeCenter = getLandmark(tempPoints, 104);
            PointF rightEyeCenter = getLandmark(tempPoints, 105);
            double distance1 = Helpers.sqrtPowSum(rightEyeCenter.y - leftEyeCenter.y, 2, Math.pow(rightEyeCenter.x - leftEyeCenter.x, 2));

            float angle1 = computeAngle(tempPoints, 32, 0);

            float distance = (float) distance1;
            distance = Helpers.readFloatKeyWithIndex("127_3", i, this, distance, dstWidth);

            float angle = Helpers.readFloatKey("127_3", i, this, angle1);
            float computed_increase_value = distance;
            float boxWidth = Helpers.scaleAndDivide(computed_increase_value, dstWidth, 1.9f, dstWidth);
            float boxHeight = boxWidth / (stickerWidth / stickerHeight);


            PointF leftEyebrowContour = getLandmark(tempPoints, 73);
            PointF rightEyebrowContour = getLandmark(tempPoints, 76);
            PointF templeStickerCenter = new PointF(0.5f * (leftEyebrowContour.x + rightEyebrowContour.x), 0.5f * (leftEyebrowContour.y + rightEyebrowContour.y));
            // The offset is 60% of the box height, applied along the face's rotated vertical axis.
            double offset = 0.6f * boxHeight;
            templeStickerCenter.x = (float) Helpers.subtractSineTerm(-angle, offset, templeStickerCenter.x);
            templeStickerCenter.y = (float) Helpers.addCosineTerm(-angle, offset, templeStickerCenter.y);

            updatePosition(
                    makeRectVertices(templeStickerCenter, boxWidth, boxHeight, dstWidth, dstHeight, angle)
            );
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void renderLeftHalfSticker(int textureId, int dstWidth, int dstHeight, EffectSticker sticker) {
        float boxWidth, boxHeight;
        boxWidth = dstWidth * 0.35f;
        float boxRatio = sticker.width / (float) sticker.height;
        boxHeight = boxWidth / boxRatio;
        // The box's corner sits at (0, dstHeight): its left edge is at 0 and its high-y edge at
        // dstHeight.
        updatePosition(
                quadVertices(new PointF(boxWidth * 0.5f, dstHeight - boxHeight * 0.5f), boxWidth, boxHeight, dstWidth, dstHeight)
        );
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }

    public void renderEyebrowSticker(int textureId, int dstWidth, int dstHeight, EffectSticker sticker) {
        float[] tempPoints = new float[212];
        if (sticker.faceLandmarks == null) {
            return; // 没有人脸关键点，不绘制
        }
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            Helpers.copyAndApplyMatrix102(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, tempPoints, 0, 212, this, tempPoints, dstWidth, dstHeight);

            float stickerWidth = sticker.width;
            float stickerHeight = sticker.height;

            PointF leftEyeCenter = getLandmark(tempPoints, 104);
            PointF rightEyeCenter = getLandmark(tempPoints, 105);
            double distance1 = Helpers.sqrtPowSum(rightEyeCenter.y - leftEyeCenter.y, 2, Math.pow(rightEyeCenter.x - leftEyeCenter.x, 2));

            float angle1 = computeAngle(tempPoints, 32, 0);

            float distance = (float) distance1;
            distance = Helpers.readFloatKeyWithIndex("189_1", i, this, distance, dstWidth);

            float angle = Helpers.readFloatKey("189_1", i, this, angle1);
            float computed_increase_value = distance;
            float boxWidth = Helpers.scaleAndDivide(computed_increase_value, dstWidth, 4.25f, dstWidth);
            float boxHeight = boxWidth / (stickerWidth / stickerHeight);

            PointF leftEyebrowContour = getLandmark(tempPoints, 45);
            PointF rightEyebrowContour = getLandmark(tempPoints, 46);
            PointF eyebrowCenter = new PointF((leftEyebrowContour.x + rightEyebrowContour.x) / 2.0f, (leftEyebrowContour.y + rightEyebrowContour.y) / 2.0f);
            // The offset is 3.2% of the box width, applied along the face's rotated horizontal
            // axis.
            double offset = 0.032f * boxWidth;
            eyebrowCenter.x = (float) Helpers.subtractCosineTerm(-angle, offset, eyebrowCenter.x);
            eyebrowCenter.y = (float) Helpers.subtractSineTerm(-angle, offset, eyebrowCenter.y);

            updatePosition(
                    makeRectVertices(eyebrowCenter, boxWidth, boxHeight, dstWidth, dstHeight, angle)
            );
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void renderFullFrameSticker(int textureId, int dstWidth, int dstHeight, EffectSticker sticker) {
        float center_x, center_y;
        float boxWidth, boxHeight;
        float boxRatio = sticker.width / (float) sticker.height;
        boxWidth = dstWidth;
        // The int cast truncates the height to whole pixels. The box always spans the full canvas
        // width.
        boxHeight = (int) (boxWidth / boxRatio);
        // There are three cases. At a ratio of 1 or less, the box's high-y edge sits on dstHeight.
        // Above 1.1/0.9 (about 1.22), centre y is 0.6 * scaledHeight. Between 1 and 1.22, it is
        // 0.8 * scaledHeight.
        if (dstWidth * 1.0f / dstHeight > 1f) {
            int scaledHeight;
            PointF scaledCenter;
            if (dstWidth * 1.0f / dstHeight > 1.1f / 0.9f) {
                // For example, dstWidth 1600 by dstHeight 900 gives (int) 960 / 0.6557377 ≈ 1464,
                // so center_y ≈ 0.3 * 1464 + 0.3 * 1464 ≈ 878.4. The inner int cast drops the
                // fraction before dividing.
                scaledHeight = (int) ((int) (dstWidth * 0.6f) / 0.6557377f);
                scaledCenter = new PointF(dstWidth * 0.5f, scaledHeight * 0.3f);
            } else {
                scaledHeight = (int) ((int) (dstWidth * 1.15f) / 0.6557377f);
                scaledCenter = new PointF(dstWidth * 0.5f, scaledHeight * 0.5f);
            }
            center_x = dstWidth * 0.5f;
            // Only the y of scaledCenter feeds the result. The x centre is always half the width.
            center_y = scaledHeight * 0.3f + scaledCenter.y;
        } else {
            center_x = dstWidth * 0.5f;
            center_y = dstHeight - boxHeight * 0.5f;
        }
        updatePosition(
                quadVertices(new PointF(center_x, center_y), boxWidth, boxHeight, dstWidth, dstHeight)
        );
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }

}
