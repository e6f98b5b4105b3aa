package app.sticker.landmark;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.prilaren.whatsappbeautycam.entity.style.EffectSticker;

import app.util.misc.Helpers;

public class FaceStickerRenderer extends GlProgram {

    // Per face: size from the distance of landmarks 104 and 105, anchored at landmark 45
    public void warpCheekRight(int textureId, int width, int height, EffectSticker sticker) {
        // Allocated once outside the loop and reused for every face.
        float[] landmark = new float[212];
        if (sticker.faceLandmarks == null) return;
        // Each face takes 212 floats, and integer division drops a trailing partial block. An
        // empty array gives zero faces, so nothing is drawn. A null array returns before any GL
        // call.
        int totalFaceCount = sticker.faceLandmarks.length / 212;
        int stickerWidth = sticker.width;
        int stickerHeight = sticker.height;

        for (int i = 0; i < totalFaceCount; i++) {
            // The third argument grows by four per face: 5 for face 0 and 9 for face 1. landmark
            // is passed twice, and no landmark is read before this call within an iteration.
            Helpers.copyFaceLandmarks(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, landmark, 0, 212, this, landmark, width, height);

            PointF p43 = getLandmark(landmark, 104);
            PointF p45 = getLandmark(landmark, 105);
            // Reads from offset 16 * 2 = 32 into the buffer. The result may then be replaced by
            // the value stored under the same key as the width.
            float rotation = computeAngle(landmark, 16 * 2, 0);
            float faceWidth = (float) Helpers.sqrtPowSum(p45.y - p43.y, 2.0, Math.pow(p45.x - p43.x, 2));
            // Evaluates to "134_3". warpCheekLeft passes "134_4", so the two methods read under
            // different keys.
            String keyword = "134_" + 3;
            // Both reads use the same key and face index. They run before any sizing, so an
            // override feeds into the width, the height and any anchor offset.
            faceWidth = Helpers.readFloatKeyWithIndex(keyword, i, this, faceWidth, width);
            rotation = Helpers.readFloatKey(keyword, i, this, rotation);

            float dialogW = Helpers.scaleProduct(faceWidth, width, 2.5f, width);
            // The height follows the sticker's own aspect ratio. A 400 by 200 sticker gives a
            // ratio of 2, so a width of 300 yields a height of 150. The float cast avoids integer
            // division. A zero sticker height makes the ratio infinite and the height 0. A zero
            // sticker width makes the height infinite, and both zero give NaN.
            float dialogH = (dialogW / (stickerWidth / (float) stickerHeight));
            PointF anchor = getLandmark(landmark, 45);
            PointF center = new PointF(anchor.x, anchor.y);

            float[] vertices = makeRectVertices(center, dialogW, dialogH, width, height, rotation);
            // The vertices are set before the program is bound and the texture attached. Each face
            // gets its own draw, so N faces mean N draws of the same texture.
            updatePosition(vertices);

            GLES20.glUseProgram(programId);
            this.bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    // Per face: same sizing with a narrower factor, anchored at landmark 44
    public void warpCheekRightNarrow(int textureId, int width, int height, EffectSticker sticker) {
        float[] lm = new float[212];
        if (sticker.faceLandmarks == null) return;
        int kRenderFaceCount = sticker.faceLandmarks.length / 212;
        int stickerW = sticker.width;
        int stickerH = sticker.height;

        for (int index = 0; index < kRenderFaceCount; index++) {
            Helpers.copyFaceLandmarks(index, 212, (index + 1) * 4 + 1, sticker.faceLandmarks, lm, 0, 212, this, lm, width, height);
            PointF p43 = getLandmark(lm, 104);
            PointF p45 = getLandmark(lm, 105);
            float rotateRadianAngle = computeAngle(lm, 16 * 2, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p45.y - p43.y, 2.0, Math.pow(p45.x - p43.x, 2));

            String key = "164_" + 3;
            eyeDis = Helpers.readFloatKeyWithIndex(key, index, this, eyeDis, width);
            rotateRadianAngle = Helpers.readFloatKey(key, index, this, rotateRadianAngle);
            // The narrower factor 2.125 is applied where warpCheekRight uses 2.5. A value of 100
            // in the sizing gives 212.5 against 250 before any further scaling by scaleProduct.
            float predictionWidth = Helpers.scaleProduct(eyeDis, width, 2.125f, width);
            float predictionHeight = (predictionWidth / (stickerW / (float) stickerH));

            PointF predictionCenter = getLandmark(lm, 44);
            PointF centerOffsetLandmark = new PointF(predictionCenter.x, predictionCenter.y);
            float[] vertices = makeRectVertices(centerOffsetLandmark, predictionWidth, predictionHeight, width, height, rotateRadianAngle);
            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            this.bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    // Per face: anchored at landmark 43, shifted down by a fifth of the landmark distance
    public void warpJawTip(int textureId, int width, int height, EffectSticker sticker) {
        float[] lm = new float[212];
        final float landmarkYOffsetFactor = 0.2f;
        if (sticker.faceLandmarks == null) return;
        int kRenderFaceCount = sticker.faceLandmarks.length / 212;
        int stickerW = sticker.width;
        int stickerH = sticker.height;
        for (int index = 0; index < kRenderFaceCount; index++) {
            Helpers.copyFaceLandmarks(index, 212, (index + 1) * 4 + 1, sticker.faceLandmarks, lm, 0, 212, this, lm, width, height);

            PointF p43 = getLandmark(lm, 104);
            PointF p45 = getLandmark(lm, 105);
            float rotateRadianAngle = computeAngle(lm, 16 * 2, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p45.y - p43.y, 2.0, Math.pow(p45.x - p43.x, 2));

            String key = "34_" + 2;
            eyeDis = Helpers.readFloatKeyWithIndex(key, index, this, eyeDis, width);
            rotateRadianAngle = Helpers.readFloatKey(key, index, this, rotateRadianAngle);
            float dialogW = Helpers.scaleProduct(width, eyeDis, 4, width);
            float dialogH = (dialogW / (stickerW / (float) stickerH));

            PointF anchor = getLandmark(lm, 43);
            // The shift uses eyeDis after the key read above, so a stored override moves the
            // anchor as well as resizing the sticker. With eyeDis 100, y grows by 20.
            PointF centerOffsetLandmark = new PointF(anchor.x, anchor.y + (eyeDis * landmarkYOffsetFactor));
            float[] vertices = makeRectVertices(centerOffsetLandmark, dialogW, dialogH, width, height, rotateRadianAngle);
            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            this.bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    // Per face: width floored to a multiple of ten before scaling, anchored at (landmark 43 x, landmark 35 y)
    public void warpJawSides(int textureId, int width, int height, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) return;
        int kRenderFaceCount = sticker.faceLandmarks.length / 212;
        int stickerW = sticker.width;
        int stickerH = sticker.height;
        float[] lm = new float[212];

        for (int fIndex = 0; fIndex < kRenderFaceCount; fIndex++) {
            Helpers.copyFaceLandmarks(fIndex, 212, (fIndex + 1) * 4 + 1, sticker.faceLandmarks, lm, 0, 212, this, lm, width, height);

            PointF p43 = getLandmark(lm, 104);
            PointF p45 = getLandmark(lm, 105);
            float rotateRadianAngle = computeAngle(lm, 16 * 2, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p45.y - p43.y, 2.0, Math.pow(p45.x - p43.x, 2));
            String keyWord = "80_" + 3;
            eyeDis = Helpers.readFloatKeyWithIndex(keyWord, fIndex, this, eyeDis, width);
            rotateRadianAngle = Helpers.readFloatKey(keyWord, fIndex, this, rotateRadianAngle);
            float dialogW = Helpers.scaleProduct(eyeDis, width, 2.875f, 10);
            // Floors to a whole number and multiplies by ten, so the width moves in steps of ten.
            // A value of 37.8 becomes 370. Math.floor rounds toward negative infinity, so -0.5
            // becomes -10, not 0.
            dialogW = (float) (Math.floor(dialogW) * 10.0);
            // Divides the stepped value by the output width. With 370 and a width of 1000, the
            // rectangle width is 0.37.
            dialogW /= width;
            float dialogH = (dialogW / (stickerW / (float) stickerH));

            PointF p1 = getLandmark(lm, 43);
            PointF p2 = getLandmark(lm, 35);
            // A fresh PointF, so the edits to x and y below never alter the points getLandmark
            // returned.
            PointF centerOffsetLandmark = new PointF(p1.x, p2.y);
            // Each helper call receives only its own coordinate, so the x and y updates give the
            // same result in either order. warpTempleSides runs them y first.
            centerOffsetLandmark.x = (float) Helpers.sinScaleOffset(-rotateRadianAngle, (dialogH * 0.5f), centerOffsetLandmark.x);
            centerOffsetLandmark.y = (float) Helpers.cosScaleOffset(-rotateRadianAngle, (dialogH * 0.5f), centerOffsetLandmark.y);
            float[] vertices = makeRectVertices(centerOffsetLandmark, dialogW, dialogH, width, height, rotateRadianAngle);
            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            this.bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    // Stretches the sticker over the whole output frame
    public void drawFullFrame(int textureId, int width, int height) {
        float dialogW = width;
        float dialogH = height;
        // A rectangle the size of the output, centered at its midpoint, covers the whole frame. No
        // landmarks are used, so no sticker or null check is needed.
        PointF centerOffsetLandmark = new PointF(width * 0.5f, height * 0.5f);
        float[] vertices = quadVertices(centerOffsetLandmark, dialogW, dialogH, width, height);
        updatePosition(vertices);
        GLES20.glUseProgram(programId);
        this.bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }

    // Per face: anchored between landmarks 43, 68 and 79
    public void warpNoseBridge(int textureId, int width, int height, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) return;
        int kRenderFaceCount = sticker.faceLandmarks.length / 212;
        int stickerW = sticker.width;
        int stickerH = sticker.height;
        float[] lm = new float[212];

        for (int fIndex = 0; fIndex < kRenderFaceCount; fIndex++) {
            Helpers.copyFaceLandmarks(fIndex, 212, (fIndex + 1) * 4 + 1, sticker.faceLandmarks, lm, 0, 212, this, lm, width, height);
            PointF p43 = getLandmark(lm, 104);
            PointF p45 = getLandmark(lm, 105);
            float rotateRadianAngle = computeAngle(lm, 16 * 2, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p45.y - p43.y, 2.0, Math.pow(p45.x - p43.x, 2));
            String keyword = "106_" + 2;
            eyeDis = Helpers.readFloatKeyWithIndex(keyword, fIndex, this, eyeDis, width);
            rotateRadianAngle = Helpers.readFloatKey(keyword, fIndex, this, rotateRadianAngle);
            // 35 / 8 is 4.375, evaluated in float.
            float dialogW = Helpers.scaleProduct(eyeDis, width, 35f / 8f, width);
            float dialogH = (dialogW / (stickerW / (float) stickerH));
            PointF p1 = getLandmark(lm, 43);
            PointF p2 = getLandmark(lm, 68);
            PointF p3 = getLandmark(lm, 79);
            // x is the midpoint of landmarks 43 and 79 and y the midpoint of 43 and 68, so the
            // anchor draws on three points.
            PointF centerOffsetLandmark = new PointF(0.5f * (p1.x + p3.x), 0.5f * (p1.y + p2.y));
            float[] vertices = makeRectVertices(centerOffsetLandmark, dialogW, dialogH, width, height, rotateRadianAngle);
            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            this.bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    // Per face: anchored at landmark 45
    public void warpCheekLeft(int textureId, int width, int height, EffectSticker sticker) {
        float[] lm = new float[212];
        if (sticker.faceLandmarks == null) return;
        int kRenderFaceCount = sticker.faceLandmarks.length / 212;
        int stickerW = sticker.width;
        int stickerH = sticker.height;
        for (int index = 0; index < kRenderFaceCount; index++) {
            Helpers.copyFaceLandmarks(index, 212, (index + 1) * 4 + 1, sticker.faceLandmarks, lm, 0, 212, this, lm, width, height);
            PointF p43 = getLandmark(lm, 104);
            PointF p45 = getLandmark(lm, 105);
            float rotateRadianAngle = computeAngle(lm, 16 * 2, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p45.y - p43.y, 2.0, Math.pow(p45.x - p43.x, 2));
            String key = "134_" + 4;
            eyeDis = Helpers.readFloatKeyWithIndex(key, index, this, eyeDis, width);
            rotateRadianAngle = Helpers.readFloatKey(key, index, this, rotateRadianAngle);
            float dialogW = Helpers.scaleProduct(eyeDis, width, 2.5f, width);
            float dialogH = (dialogW / (stickerW / (float) stickerH));
            PointF anchor = getLandmark(lm, 45);
            PointF centerOffsetLandmark = new PointF(anchor.x, anchor.y);
            float[] vertices = makeRectVertices(centerOffsetLandmark, dialogW, dialogH, width, height, rotateRadianAngle);
            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            this.bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    // Per face: anchored at landmark 43, shifted along the rotated axes
    public void rotateNoseTip(int textureId, int width, int height, EffectSticker sticker) {
        float[] lm = new float[212];
        if (sticker.faceLandmarks == null) return;
        int kRenderFaceCount = sticker.faceLandmarks.length / 212;
        int stickerW = sticker.width;
        int stickerH = sticker.height;
        for (int index = 0; index < kRenderFaceCount; index++) {
            Helpers.copyFaceLandmarks(index, 212, (index + 1) * 4 + 1, sticker.faceLandmarks, lm, 0, 212, this, lm, width, height);
            PointF p43 = getLandmark(lm, 104);
            PointF p45 = getLandmark(lm, 105);
            float rotateRadianAngle = computeAngle(lm, 16 * 2, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p45.y - p43.y, 2.0, Math.pow(p45.x - p43.x, 2));
            String key = "164_" + 5;
            eyeDis = Helpers.readFloatKeyWithIndex(key, index, this, eyeDis, width);
            rotateRadianAngle = Helpers.readFloatKey(key, index, this, rotateRadianAngle);
            float predictionWidth = Helpers.scaleProduct(eyeDis, width, 5f, width);
            float predictionHeight = (predictionWidth / (stickerW / (float) stickerH));
            PointF anchor = getLandmark(lm, 43);
            PointF centerOffsetLandmark = new PointF(anchor.x, anchor.y);
            // The offset of 0.04 of the width and 0.68 of the height is turned by minus the face
            // angle before it is added to the anchor. x gains cos·ox + sin·oy and y gains cos·oy −
            // sin·ox. At angle 0 with a 200 by 100 rectangle, the anchor moves by (8, 68). Each
            // line reads only its own coordinate of the center, so the two can swap places.
            centerOffsetLandmark.x = (float) (Math.cos(-rotateRadianAngle) * (predictionWidth * 0.04f) + Math.sin(-rotateRadianAngle) * (predictionHeight * 0.68f) + centerOffsetLandmark.x);
            centerOffsetLandmark.y = (float) (Math.cos(-rotateRadianAngle) * (predictionHeight * 0.68f) - Math.sin(-rotateRadianAngle) * (predictionWidth * 0.04f) + centerOffsetLandmark.y);
            float[] vertices = makeRectVertices(centerOffsetLandmark, predictionWidth, predictionHeight, width, height, rotateRadianAngle);
            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            this.bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    // Per face: anchored at landmark 45, shifted down by 0.3 of the landmark distance
    public void warpChinCenter(int textureId, int width, int height, EffectSticker sticker) {
        float[] lm = new float[212];
        if (sticker.faceLandmarks == null) return;
        int kRenderFaceCount = sticker.faceLandmarks.length / 212;
        int stickerW = sticker.width;
        int stickerH = sticker.height;
        for (int index = 0; index < kRenderFaceCount; index++) {
            Helpers.copyFaceLandmarks(index, 212, (index + 1) * 4 + 1, sticker.faceLandmarks, lm, 0, 212, this, lm, width, height);
            PointF p43 = getLandmark(lm, 104);
            PointF p45 = getLandmark(lm, 105);
            float rotateRadianAngle = computeAngle(lm, 16 * 2, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p45.y - p43.y, 2.0, Math.pow(p45.x - p43.x, 2));
            String key = "35_" + 1;
            eyeDis = Helpers.readFloatKeyWithIndex(key, index, this, eyeDis, width);
            rotateRadianAngle = Helpers.readFloatKey(key, index, this, rotateRadianAngle);
            float dialogW = Helpers.scaleProduct(width, eyeDis, 4f, width);
            float dialogH = (dialogW / (stickerW / (float) stickerH));
            PointF anchor = getLandmark(lm, 45);
            // The offset uses eyeDis after the key read, so an override moves the anchor too. With
            // eyeDis 100, y grows by 30.
            PointF centerOffsetLandmark = new PointF(anchor.x, anchor.y + (eyeDis * 0.3f));
            float[] vertices = makeRectVertices(centerOffsetLandmark, dialogW, dialogH, width, height, rotateRadianAngle);
            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            this.bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    // Per face: anchored at (landmark 43 x, landmark 35 y), shifted by half the sticker height
    public void warpTempleSides(int textureId, int width, int height, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) return;
        int kRenderFaceCount = sticker.faceLandmarks.length / 212;
        int stickerW = sticker.width;
        int stickerH = sticker.height;
        float[] lm = new float[212];

        for (int index = 0; index < kRenderFaceCount; index++) {
            Helpers.copyFaceLandmarks(index, 212, (index + 1) * 4 + 1, sticker.faceLandmarks, lm, 0, 212, this, lm, width, height);
            PointF p43 = getLandmark(lm, 104);
            PointF p45 = getLandmark(lm, 105);
            float rotateRadianAngle = computeAngle(lm, 16 * 2, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p45.y - p43.y, 2.0, Math.pow(p45.x - p43.x, 2));
            String keyWord = "81_" + 1;
            eyeDis = Helpers.readFloatKeyWithIndex(keyWord, index, this, eyeDis, width);
            rotateRadianAngle = Helpers.readFloatKey(keyWord, index, this, rotateRadianAngle);
            float dialogW = Helpers.scaleProduct(eyeDis, width, 4.75f, width);
            float dialogH = (dialogW / (stickerW / (float) stickerH));

            PointF p1 = getLandmark(lm, 43);
            PointF p2 = getLandmark(lm, 35);
            PointF centerOffsetLandmark = new PointF(p1.x, p2.y);
            // The same half-height shift as warpJawSides, run y first. Each call takes only its
            // own coordinate, so the result is the same.
            centerOffsetLandmark.y = (float) Helpers.cosScaleOffset(-rotateRadianAngle, (dialogH * 0.5f), centerOffsetLandmark.y);
            centerOffsetLandmark.x = (float) Helpers.sinScaleOffset(-rotateRadianAngle, (dialogH * 0.5f), centerOffsetLandmark.x);
            float[] vertices = makeRectVertices(centerOffsetLandmark, dialogW, dialogH, width, height, rotateRadianAngle);
            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            this.bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    // Overlay sized as a fraction of the output width, positioned by pX and pY
    public void drawOffsetFrame(int textureId, int width, int height, float ratio, float pX, float pY, EffectSticker sticker) {
        int stickerWidth = sticker.width;
        int stickerHeight = sticker.height;
        float stickerRatio = stickerWidth / (float) stickerHeight;
        // The int cast truncates. Width 1080 and ratio 0.3 give 324, and a 2:1 sticker then gives
        // a height of 162, also truncated. A ratio of 0 gives a zero-sized overlay.
        int imageWidth = (int) (width * ratio);
        int imageHeight = (int) (imageWidth / stickerRatio);
        // pX scales half the width, so pX = 1 puts the center at width / 2. pY = 1 puts the center
        // half the overlay height short of height. A value of 0 on either axis puts the center at
        // 0 on that axis.
        PointF offset = new PointF(0.5f * width * pX, (height - 0.5f * imageHeight) * pY);
        float[] vertices = quadVertices(offset, imageWidth, imageHeight, width, height);
        updatePosition(vertices);
        GLES20.glUseProgram(programId);
        this.bindTexture("inputImageTexture", textureId, 0);
        // Unlike every other draw in this class, the second option here is false.
        super.drawWithOptions(false, false);
    }

    // Per face: anchored at landmark 75 x and the mean y of landmarks 46 and 51
    public void warpMouthCorner(int textureId, int width, int height, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) return;
        int kRenderFaceCount = sticker.faceLandmarks.length / 212;
        int stickerW = sticker.width;
        int stickerH = sticker.height;
        float[] lm = new float[212];

        for (int fIndex = 0; fIndex < kRenderFaceCount; fIndex++) {
            Helpers.copyFaceLandmarks(fIndex, 212, (fIndex + 1) * 4 + 1, sticker.faceLandmarks, lm, 0, 212, this, lm, width, height);
            PointF p43 = getLandmark(lm, 104);
            PointF p45 = getLandmark(lm, 105);
            float rotateRadianAngle = computeAngle(lm, 16 * 2, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p45.y - p43.y, 2.0, Math.pow(p45.x - p43.x, 2));
            String keyword = "106_" + 3;
            eyeDis = Helpers.readFloatKeyWithIndex(keyword, fIndex, this, eyeDis, width);
            rotateRadianAngle = Helpers.readFloatKey(keyword, fIndex, this, rotateRadianAngle);
            float dialogW = Helpers.scaleProduct(eyeDis, width, 5.5f, width);
            float dialogH = (dialogW / (stickerW / (float) stickerH));

            PointF p4 = getLandmark(lm, 46);
            PointF p34 = getLandmark(lm, 51);
            PointF p76 = getLandmark(lm, 75);
            // y averages landmarks 46 and 51. The two calls below each take only their own
            // coordinate and 0.43 of the sticker height, with minus the face angle.
            PointF centerOffsetLandmark = new PointF(p76.x, 0.5f * (p4.y + p34.y));
            centerOffsetLandmark.y = (float) Helpers.cosScaleOffset(-rotateRadianAngle, (dialogH * 0.43f), centerOffsetLandmark.y);
            centerOffsetLandmark.x = (float) Helpers.sinScaleOffset(-rotateRadianAngle, (dialogH * 0.43f), centerOffsetLandmark.x);

            float[] vertices = makeRectVertices(centerOffsetLandmark, dialogW, dialogH, width, height, rotateRadianAngle);
            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            this.bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    // Per face: anchored at landmark 45, shifted by 0.65 of the sticker height
    public void rotateBrowLeft(int textureId, int width, int height, EffectSticker sticker) {
        float[] lm = new float[212];
        if (sticker.faceLandmarks == null) return;
        int kRenderFaceCount = sticker.faceLandmarks.length / 212;
        int stickerW = sticker.width;
        int stickerH = sticker.height;

        for (int index = 0; index < kRenderFaceCount; index++) {
            Helpers.copyFaceLandmarks(index, 212, (index + 1) * 4 + 1, sticker.faceLandmarks, lm, 0, 212, this, lm, width, height);

            PointF p43 = getLandmark(lm, 104);
            PointF p45 = getLandmark(lm, 105);
            float rotateRadianAngle = computeAngle(lm, 16 * 2, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p45.y - p43.y, 2.0, Math.pow(p45.x - p43.x, 2));
            String key = "138_" + 1;
            eyeDis = Helpers.readFloatKeyWithIndex(key, index, this, eyeDis, width);
            rotateRadianAngle = Helpers.readFloatKey(key, index, this, rotateRadianAngle);
            float dialogW = Helpers.scaleProduct(eyeDis, width, 3.75f, width);
            float dialogH = (dialogW / (stickerW / (float) stickerH));
            PointF anchor = getLandmark(lm, 45);
            // A fresh PointF, so the offsets below leave the returned landmark untouched.
            PointF centerOffsetLandmark = new PointF(anchor.x, anchor.y);
            float xOffsetFactor = 0.65f;
            // The factor scales the sticker height and feeds both the x and the y update, not just
            // x.
            centerOffsetLandmark.x = (float) Helpers.sinScaleOffset(-rotateRadianAngle, (dialogH * xOffsetFactor), centerOffsetLandmark.x);
            centerOffsetLandmark.y = (float) Helpers.cosScaleOffset(-rotateRadianAngle, (dialogH * xOffsetFactor), centerOffsetLandmark.y);
            float[] vertices = makeRectVertices(centerOffsetLandmark, dialogW, dialogH, width, height, rotateRadianAngle);
            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            this.bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    // Corner overlay, 38% of the output width wide
    public void drawBottomFrame(int textureId, int width, int height, EffectSticker sticker) {
        int originalWidth = sticker.width;
        int originalHeight = sticker.height;
        float dialogW = width * 0.38f;
        final float dialogH = dialogW / (originalWidth / (float) originalHeight);
        float ratio = 0.5f;
        // A center half the rectangle's width in from x = 0 and half its height short of height
        // places the rectangle flush against that corner. A width of 1000 with a 2:1 sticker gives
        // 380 by 190, centered at (190, height − 95).
        PointF centerOffsetLandmark = new PointF(ratio * dialogW, height - dialogH * ratio);
        float[] vertices = quadVertices(centerOffsetLandmark, dialogW, dialogH, width, height);
        updatePosition(vertices);
        GLES20.glUseProgram(programId);
        this.bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }

    // Per face: anchored at the midpoint of landmarks 43 and 44, then shifted along the rotated axes
    public void warpEyeMidpoint(int textureId, int width, int height, EffectSticker sticker) {
        float[] lm = new float[212];
        if (sticker.faceLandmarks == null) return;
        int kRenderFaceCount = sticker.faceLandmarks.length / 212;
        int stickerW = sticker.width;
        int stickerH = sticker.height;

        for (int index = 0; index < kRenderFaceCount; index++) {
            Helpers.copyFaceLandmarks(index, 212, (index + 1) * 4 + 1, sticker.faceLandmarks, lm, 0, 212, this, lm, width, height);
            PointF p43 = getLandmark(lm, 104);
            PointF p45 = getLandmark(lm, 105);
            float rotateRadianAngle = computeAngle(lm, 16 * 2, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p45.y - p43.y, 2.0, Math.pow(p45.x - p43.x, 2));
            String key = "36_" + 1;
            eyeDis = Helpers.readFloatKeyWithIndex(key, index, this, eyeDis, width);
            rotateRadianAngle = Helpers.readFloatKey(key, index, this, rotateRadianAngle);
            float dialogW = Helpers.scaleProduct(width, eyeDis, 5.5f, width);
            float dialogH = (dialogW / (stickerW / (float) stickerH));

            PointF p1 = getLandmark(lm, 43);
            PointF p2 = getLandmark(lm, 44);
            // The starting point is the midpoint of landmarks 43 and 44. The shifts below start
            // from it.
            PointF centerOffsetLandmark = new PointF(0.5f * (p1.x + p2.x), 0.5f * (p1.y + p2.y));
            float yOffset = 0.5f;
            float xOffsetFactor = 0.12f;
            centerOffsetLandmark.x = (float) Helpers.cosScaleOffset(-rotateRadianAngle, (eyeDis * xOffsetFactor), centerOffsetLandmark.x);
            centerOffsetLandmark.y = (float) Helpers.cosScaleOffset(-rotateRadianAngle, (dialogH * yOffset), centerOffsetLandmark.y);
            // x is shifted a second time here, starting from the value the cosScaleOffset call
            // above produced. Both the 0.12 eye-distance offset and the half-height offset
            // therefore reach x, while y gets only one shift.
            centerOffsetLandmark.x = (float) Helpers.sinScaleOffset(-rotateRadianAngle, (dialogH * yOffset), centerOffsetLandmark.x);

            float[] vertices = makeRectVertices(centerOffsetLandmark, dialogW, dialogH, width, height, rotateRadianAngle);
            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            this.bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }
}
