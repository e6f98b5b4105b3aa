package app.sticker.landmark;

import android.graphics.PointF;
import android.opengl.GLES20;

import app.util.misc.Helpers;
import com.prilaren.whatsappbeautycam.entity.style.EffectSticker;
import com.prilaren.whatsappbeautycam.enums.Body;

/**
 * Draws stickers positioned from face or body landmarks.
 *
 * Each method places one type of sticker relative to landmark points,
 * updates the quad position, binds the sticker texture and draws it.
 */
public class FaceStickerRenderer extends GlProgram {

    /**
     * Sticker centered between landmarks 45 and 46, width 1.7 times the landmark 104/105 distance.
     */

    public void renderOverMidFace(int textureId, int glWidth, int glHeight, EffectSticker effectSticker) {
        float[] landmarks = new float[212];
        int N = 212;
        final int N1 = N;
        final float[] landmarkBuf = landmarks;
        // Without face landmarks the method returns before drawing anything.
        if (effectSticker.faceLandmarks == null)
            return;
        // This is integer division, so a trailing block shorter than 212 floats is ignored, and an
        // empty array draws nothing. The same 212-float buffer is reused for every face in the
        // loop.
        int nn = effectSticker.faceLandmarks.length / N;
        for (int i = 0; i < nn; i++) {
            Helpers.copyAndScaleLandmarks(i, N1, (i + 1) * 4 + 1, effectSticker.faceLandmarks, landmarkBuf, 0, N1, this, landmarkBuf, glWidth, glHeight);
            // position
            int w = (int) (effectSticker.width);
            int h = (int) (effectSticker.height);
            PointF p32 = getLandmark(landmarkBuf, 104);
            PointF p39 = getLandmark(landmarkBuf, 105);
            float faceRotation = computeAngle(landmarkBuf, 32, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p39.y - p32.y, 2.0, Math.pow(p39.x - p32.x, 2));
            // Each method uses its own key, the same one for both lookups, together with the face
            // index; keep the two calls in step when changing either.
            eyeDis = Helpers.readFloatKeyWithIndex("139_7", i, this, eyeDis, glWidth);
            float rotationDegree = Helpers.readFloatKey("139_7", i, this, faceRotation);
            float boxWidth = eyeDis * 1.7f;
            PointF p45 = getLandmark(landmarkBuf, 45);
            PointF p46 = getLandmark(landmarkBuf, 46);
            PointF centerPoint = new PointF((p45.x + p46.x) * 0.5f, (p45.y + p46.y) * 0.5f);
            // The height is boxWidth divided by the sticker's width/height ratio, which keeps the
            // sticker's proportions. For example, eyeDis 0.1 gives width 0.17, and a 400x200
            // sticker gives height 0.085. Width and height are truncated to int first. A zero
            // height makes the float ratio infinite and the box height zero rather than throwing.
            updatePosition(makeRectVertices(centerPoint, boxWidth, boxWidth / ((float) w / h), glWidth, glHeight, rotationDegree));

            // draw sticker
            GLES20.glUseProgram(this.programId);
            // The program is made current before the texture is bound, since GLES20 uniform values
            // apply to the program in use. The quad position is updated before stroke so each face
            // is drawn with its own vertices.
            bindTexture("inputImageTexture", textureId, 0);
            super.stroke(false, true);
        }
    }

    /**
     * Sticker in the top-left corner of the frame; its width is a fraction of the frame width
     * that depends on the frame's aspect ratio.
     */

    public void renderFullFrameCentered(int textureId, int glWidth, int glHeight, EffectSticker effectSticker) {
        int w = (int) (effectSticker.width);
        int h = (int) (effectSticker.height);
        float scale = 0.55f;
        // A ratio of exactly 1 counts as landscape, so square frames get the smaller 0.38
        // fraction. On a 720x1280 frame the ratio is 0.5625, giving 0.55 * 720 = 396 wide. A
        // 200x100 sticker then gets height 198 and center (198, 99), half its size in from the
        // origin on each axis.
        if (glWidth / (float) glHeight >= 1) {
            scale = 0.38f;
        }
        float boxWidth = scale * glWidth;
        float fullRatio = (float) w / h;
        float boxHeight = boxWidth / fullRatio;
        updatePosition(quadVertices(new PointF(boxWidth * 0.5f, boxHeight * 0.5f), boxWidth, boxHeight, glWidth, glHeight));

        // draw
        GLES20.glUseProgram(this.programId);
        // The program is made current before the texture is bound, since GLES20 uniform values
        // apply to the program in use.
        bindTexture("inputImageTexture", textureId, 0);
        super.stroke(false, true);
    }

    /**
     * Sticker centered between landmarks 98 and 102.
     */

    public void renderAtCheekPair(int textureId, int glWidth, int glHeight, EffectSticker effectSticker) {
        float[] landmarks = new float[212];
        int N = 212;
        final int N1 = N;
        final float[] landmarkBuf = landmarks;
        if (effectSticker.faceLandmarks == null)
            return;
        int nn = effectSticker.faceLandmarks.length / N;
        for (int i = 0; i < nn; i++) {
            Helpers.copyAndScaleLandmarks(i, N1, (i + 1) * 4 + 1, effectSticker.faceLandmarks, landmarkBuf, 0, N1, this, landmarkBuf, glWidth, glHeight);
            // position
            int w = (int) (effectSticker.width);
            int h = (int) (effectSticker.height);
            PointF p32 = getLandmark(landmarkBuf, 104);
            PointF p39 = getLandmark(landmarkBuf, 105);
            float faceRotation = computeAngle(landmarkBuf, 32, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p39.y - p32.y, 2.0, Math.pow(p39.x - p32.x, 2));
            eyeDis = Helpers.readFloatKeyWithIndex("40_3", i, this, eyeDis, glWidth);
            float rotationDegree = Helpers.readFloatKey("40_3", i, this, faceRotation);
            float boxWidth = Helpers.scaleProduct(eyeDis, glWidth, 2.0f, glWidth);
            // Despite its name, this is the box height: the width divided by the sticker's
            // width/height ratio. It goes into the height slot of makeRectVertices.
            float zoomScaleX = boxWidth / ((float) w / h);
            PointF p37 = getLandmark(landmarkBuf, 98);
            PointF p41 = getLandmark(landmarkBuf, 102);
            PointF centerPoint = new PointF();
            centerPoint.x = (p37.x + p41.x) * 0.5f;
            centerPoint.y = (p37.y + p41.y) * 0.5f;
            updatePosition(makeRectVertices(centerPoint, boxWidth, zoomScaleX, glWidth, glHeight, rotationDegree));

            // draw sticker
            GLES20.glUseProgram(this.programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.stroke(false, true);
        }
    }

    /**
     * Sticker centered between landmarks 46 and 49, sized from the landmark 82/83 distance.
     */

    public void renderAtJawMidpoint(int textureId, int glWidth, int glHeight, EffectSticker effectSticker) {
        float[] landmarks = new float[212];
        int N = 212;
        final int N1 = N;
        final float[] landmarkBuf = landmarks;
        if (effectSticker.faceLandmarks == null)
            return;
        int nn = effectSticker.faceLandmarks.length / N;
        for (int i = 0; i < nn; i++) {
            Helpers.copyAndScaleLandmarks(i, N1, (i + 1) * 4 + 1, effectSticker.faceLandmarks, landmarkBuf, 0, N1, this, landmarkBuf, glWidth, glHeight);
            // position
            int w = (int) (effectSticker.width);
            int h = (int) (effectSticker.height);
            PointF p32 = getLandmark(landmarkBuf, 104);
            PointF p39 = getLandmark(landmarkBuf, 105);
            float faceRotation = computeAngle(landmarkBuf, 32, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p39.y - p32.y, 2.0, Math.pow(p39.x - p32.x, 2));
            eyeDis = Helpers.readFloatKeyWithIndex("83_2", i, this, eyeDis, glWidth);
            float rotationDegree = Helpers.readFloatKey("83_2", i, this, faceRotation);

            PointF p36 = getLandmark(landmarkBuf, 82);
            PointF p40 = getLandmark(landmarkBuf, 83);
            // The glWidth factor here is divided out again when boxWidth is computed, so boxWidth
            // is just the larger of the 82/83 distance and half of eyeDis. For example, a distance
            // of 0.05 with eyeDis 0.2 gives max(0.05, 0.1) = 0.1, so half an eye distance is the
            // smallest width this sticker can get.
            float length = (float) (Math.max(Helpers.sqrtPowSum(p40.y - p36.y, 2.0, Math.pow(p40.x - p36.x, 2)), eyeDis * 0.5) * glWidth);
            float frameWidth = glWidth;
            float boxWidth = length / frameWidth;
            float boxHeight = boxWidth / ((float) w / h);
            PointF p37 = getLandmark(landmarkBuf, 46);
            PointF p41 = getLandmark(landmarkBuf, 49);
            PointF centerPoint = new PointF();
            centerPoint.x = (p37.x + p41.x) * 0.5f;
            centerPoint.y = (p37.y + p41.y) * 0.5f;
            updatePosition(makeRectVertices(centerPoint, boxWidth, boxHeight, frameWidth, glHeight, rotationDegree));

            // draw sticker
            GLES20.glUseProgram(this.programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.stroke(false, true);
        }
    }

    /**
     * Sticker in the top-left corner of the frame; its width is the given fraction of the frame width.
     */

    public void renderScaledCentered(int textureId, int glWidth, int glHeight, EffectSticker effectSticker, float scale) {
        final float ratio = (float) effectSticker.width / effectSticker.height;
        // Both sizes are truncated to whole pixels: scale 0.3 on a 1080-wide frame gives 324, and
        // a 1.5 ratio gives a height of 216. The ratio uses the sticker's width and height as they
        // are, without the int cast the landmark methods apply first.
        int sticker_width = (int) (scale * glWidth);
        final int sticker_height = (int) (sticker_width / ratio);
        final PointF cp = new PointF(sticker_width * 0.5f, sticker_height * 0.5f);
        updatePosition(this.quadVertices(cp, sticker_width, sticker_height, glWidth, glHeight));

        GLES20.glUseProgram(this.programId);
        // The program is made current before the texture is bound, since GLES20 uniform values
        // apply to the program in use.
        bindTexture("inputImageTexture", textureId, 0);
        super.stroke(false, true);
    }

    /**
     * Sticker centered on landmark 46, width 3.75 times the landmark 104/105 distance.
     */

    public void renderAtNosePoint(int textureId, int glWidth, int glHeight, EffectSticker effectSticker) {
        if (effectSticker.faceLandmarks == null)
            return;
        float[] landmarks = new float[212];
        int N = 212;
        final int N1 = N;
        final float[] landmarkBuf = landmarks;
        int nn = effectSticker.faceLandmarks.length / N;
        for (int i = 0; i < nn; i++) {
            Helpers.copyAndScaleLandmarks(i, N1, (i + 1) * 4 + 1, effectSticker.faceLandmarks, landmarkBuf, 0, N1, this, landmarkBuf, glWidth, glHeight);
            // position
            int w = (int) (effectSticker.width);
            int h = (int) (effectSticker.height);
            PointF p32 = getLandmark(landmarkBuf, 104);
            PointF p39 = getLandmark(landmarkBuf, 105);
            float faceRotation = computeAngle(landmarkBuf, 32, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p39.y - p32.y, 2.0, Math.pow(p39.x - p32.x, 2));
            eyeDis = Helpers.readFloatKeyWithIndex("110_1", i, this, eyeDis, glWidth);
            float rotationDegree = Helpers.readFloatKey("110_1", i, this, faceRotation);
            float boxWidth = Helpers.scaleProduct(eyeDis, glWidth, 3.75f, glWidth);
            // Despite its name, this is the box height passed to makeRectVertices: the width
            // divided by the sticker's width/height ratio.
            float zoomScaleY = boxWidth / ((float) w / h);

            PointF p7 = getLandmark(landmarkBuf, 46);
            updatePosition(makeRectVertices(new PointF(p7.x, p7.y), boxWidth, zoomScaleY, glWidth, glHeight, rotationDegree));

            // draw sticker
            GLES20.glUseProgram(this.programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.stroke(false, true);
        }
    }

    /**
     * Sticker placed to the right of and below landmark 41.
     */

    public void renderBelowEyeLeft(int textureId, int glWidth, int glHeight, EffectSticker effectSticker) {
        if (effectSticker.faceLandmarks == null)
            return;
        float[] landmarks = new float[212];
        int N = 212;
        final int N1 = N;
        final float[] landmarkBuf = landmarks;
        int nn = effectSticker.faceLandmarks.length / N;
        for (int i = 0; i < nn; i++) {
            Helpers.copyAndScaleLandmarks(i, N1, (i + 1) * 4 + 1, effectSticker.faceLandmarks, landmarkBuf, 0, N1, this, landmarkBuf, glWidth, glHeight);
            // position
            final int w = (int) (effectSticker.width);
            final int h = (int) (effectSticker.height);
            PointF p32 = getLandmark(landmarkBuf, 104);
            PointF p39 = getLandmark(landmarkBuf, 105);
            float faceRotation = computeAngle(landmarkBuf, 32, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p39.y - p32.y, 2.0, Math.pow(p39.x - p32.x, 2));
            eyeDis = Helpers.readFloatKeyWithIndex("141_1", i, this, eyeDis, glWidth);
            float rotationDegree = Helpers.readFloatKey("141_1", i, this, faceRotation);
            float boxWidth = eyeDis * 0.5f;
            float boxHeight = boxWidth / ((float) w / h);
            PointF p142 = getLandmark(landmarkBuf, 41);
            // offset from landmark 41 by 0.3 eye distances in x and half an eye distance in y
            float borderRight = p142.x + eyeDis * 0.3f;
            // The vertical offset reuses boxWidth, so changing the 0.5 factor above moves the
            // sticker as well as resizing it.
            float borderBottom = p142.y + boxWidth;
            PointF centerPoint = new PointF(borderRight, borderBottom);
            updatePosition(makeRectVertices(centerPoint, boxWidth, boxHeight, glWidth, glHeight, rotationDegree));

            // draw sticker
            GLES20.glUseProgram(this.programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.stroke(false, true);
        }
    }

    /**
     * Sticker centered on landmark 46, width 3.875 times the landmark 104/105 distance.
     */

    public void renderAtPoint46Scaled(int textureId, int glWidth, int glHeight, EffectSticker effectSticker) {
        float[] landmarks = new float[212];
        int N = 212;
        final int N1 = N;
        final float[] landmarkBuf = landmarks;
        if (effectSticker.faceLandmarks == null)
            return;
        int nn = effectSticker.faceLandmarks.length / N;
        for (int i = 0; i < nn; i++) {
            Helpers.copyAndScaleLandmarks(i, N1, (i + 1) * 4 + 1, effectSticker.faceLandmarks, landmarkBuf, 0, N1, this, landmarkBuf, glWidth, glHeight);
            // position
            int w = (int) (effectSticker.width);
            int h = (int) (effectSticker.height);
            PointF p32 = getLandmark(landmarkBuf, 104);
            PointF p39 = getLandmark(landmarkBuf, 105);
            float faceRotation = computeAngle(landmarkBuf, 32, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p39.y - p32.y, 2.0, Math.pow(p39.x - p32.x, 2));
            eyeDis = Helpers.readFloatKeyWithIndex("170_3", i, this, eyeDis, glWidth);
            float rotationDegree = Helpers.readFloatKey("170_3", i, this, faceRotation);
            float boxWidth = Helpers.scaleProduct(eyeDis, glWidth, 3.875f, glWidth);
            // Despite its name, this is the box height passed to makeRectVertices: the width
            // divided by the sticker's width/height ratio.
            float zoomScaleY = boxWidth / ((float) w / h);

            PointF p7 = getLandmark(landmarkBuf, 46);
            updatePosition(makeRectVertices(new PointF(p7.x, p7.y), boxWidth, zoomScaleY, glWidth, glHeight, rotationDegree));

            // draw sticker
            GLES20.glUseProgram(this.programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.stroke(false, true);
        }
    }

    /**
     * Sticker anchored at (landmark 43 x, landmark 35 y), shifted along the face rotation.
     */

    public void renderAtChinOffset(int textureId, int glWidth, int glHeight, EffectSticker effectSticker) {
        if (effectSticker.faceLandmarks == null)
            return;
        float[] landmarks = new float[212];
        int N = 212;
        final int N1 = N;
        final float[] landmarkBuf = landmarks;
        int nn = effectSticker.faceLandmarks.length / N;
        for (int i = 0; i < nn; i++) {
            Helpers.copyAndScaleLandmarks(i, N1, (i + 1) * 4 + 1, effectSticker.faceLandmarks, landmarkBuf, 0, N1, this, landmarkBuf, glWidth, glHeight);
            // position
            int w = (int) (effectSticker.width);
            int h = (int) (effectSticker.height);
            PointF p32 = getLandmark(landmarkBuf, 104);
            PointF p39 = getLandmark(landmarkBuf, 105);
            float faceRotation = computeAngle(landmarkBuf, 32, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p39.y - p32.y, 2.0, Math.pow(p39.x - p32.x, 2));
            eyeDis = Helpers.readFloatKeyWithIndex("41_1_1", i, this, eyeDis, glWidth);
            float rotationDegree = Helpers.readFloatKey("41_1_1", i, this, faceRotation);
            float boxWidth = Helpers.scaleProduct(glWidth, eyeDis, 3.25f, glWidth);
            float boxHeight = boxWidth / ((float) w / h);
            PointF p49 = new PointF(getLandmark(landmarkBuf, 43).x, getLandmark(landmarkBuf, 35).y);
            PointF temp = new PointF(p49.x, p49.y);
            // The anchor moves along the axis given by -rotationDegree by half the sticker height
            // plus a tenth of eyeDis. For example, eyeDis 0.2 and boxHeight 0.4 give 0.02 + 0.2 =
            // 0.22. Both coordinates are read from temp, so each shift starts from the unshifted
            // anchor.
            p49.y = (float) Helpers.cosScaleOffset(-rotationDegree, (float) (eyeDis * 0.1 + boxHeight / 2.0f), temp.y);
            p49.x = (float) Helpers.sinScaleOffset(-rotationDegree, (float) (eyeDis * 0.1 + boxHeight / 2.0f), temp.x);
            updatePosition(makeRectVertices(p49, boxWidth, boxHeight, glWidth, glHeight, rotationDegree));

            // draw sticker
            GLES20.glUseProgram(this.programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.stroke(false, true);
        }
    }

    /**
     * Sticker centered between landmarks 98 and 102, width 2.5 times the landmark 104/105 distance.
     */

    public void renderAtLowerFace(int textureId, int glWidth, int glHeight, EffectSticker effectSticker) {
        float[] landmarks = new float[212];
        int N = 212;
        final int N1 = N;
        final float[] landmarkBuf = landmarks;
        if (effectSticker.faceLandmarks == null)
            return;
        int nn = effectSticker.faceLandmarks.length / N;
        for (int i = 0; i < nn; i++) {
            Helpers.copyAndScaleLandmarks(i, N1, (i + 1) * 4 + 1, effectSticker.faceLandmarks, landmarkBuf, 0, N1, this, landmarkBuf, glWidth, glHeight);
            // position
            int w = (int) (effectSticker.width);
            int h = (int) (effectSticker.height);
            PointF p32 = getLandmark(landmarkBuf, 104);
            PointF p39 = getLandmark(landmarkBuf, 105);
            float faceRotation = computeAngle(landmarkBuf, 32, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p39.y - p32.y, 2.0, Math.pow(p39.x - p32.x, 2));
            eyeDis = Helpers.readFloatKeyWithIndex("84_1", i, this, eyeDis, glWidth);
            float rotationDegree = Helpers.readFloatKey("84_1", i, this, faceRotation);
            float boxWidth = Helpers.scaleProduct(eyeDis, glWidth, 2.5f, glWidth);
            // Despite its name, this is the box height passed to makeRectVertices: the width
            // divided by the sticker's width/height ratio.
            float zoomScaleY = boxWidth / ((float) w / h);

            PointF  p7 = getLandmark(landmarkBuf, 98);
            PointF p9 = getLandmark(landmarkBuf, 102);
            float centerX = (p7.x + p9.x) / 2.0f;
            float centerY = (p7.y + p9.y) / 2.0f;

            updatePosition(makeRectVertices(new PointF(centerX, centerY), boxWidth, zoomScaleY, glWidth, glHeight, rotationDegree));

            // draw sticker
            GLES20.glUseProgram(this.programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.stroke(false, true);
        }
    }

    /**
     * Sticker whose width is the given fraction of the frame width, placed at a position
     * measured from the bottom-right corner and scaled by offsetX / offsetY.
     */

    public void renderScaledAtOffset(int textureId, int glWidth, int glHeight, float scale, float offsetX, float offsetY, EffectSticker effectSticker) {
        float ratio = (float) effectSticker.width / effectSticker.height;
        float frameWidth = glWidth;
        // The int cast truncates the width to whole pixels before it is stored back in a float;
        // the height below is truncated the same way.
        float boxWidth = (int) (scale * frameWidth);
        float frameHeight = glHeight;
        float boxHeight = (int) (boxWidth / ratio);
        // offsetX and offsetY scale the position at which the box would sit flush with the right
        // and bottom edges. 1 puts it flush, 0 puts its center on the origin. With frame width
        // 1080 and scale 0.2, the box is 216 wide and its center x is (1080 - 108) * offsetX = 972
        // * offsetX.
        updatePosition(quadVertices(new PointF((frameWidth - boxWidth * 0.5f) * offsetX, (frameHeight - 0.5f * boxHeight) * offsetY), boxWidth, boxHeight, frameWidth, frameHeight));

        GLES20.glUseProgram(this.programId);
        bindTexture("inputImageTexture", textureId, 0);
        // This is the only method here that passes false as the second argument to stroke.
        super.stroke(false, false);
    }

    /**
     * Sticker below the midpoint of the two shoulders.
     * Width = 6.0 * shoulder distance in frame pixels.
     */

    public void renderAtShoulders(int textureId, int glWidth, int glHeight, EffectSticker effectSticker) {
        // body landmarks come in blocks of 34 floats; the first value of the array is the body count
        float[] landmarks = new float[34];
        int N = 34;
        final int N1 = N;
        final float[] landmarkBuf = landmarks;
        // Without body landmarks the method returns before drawing anything.
        if (effectSticker.bodyLandmarks == null)
            return;
        // The loop bound is read from the first array element on every pass, and body i is copied
        // from index i * 34 + 1: body 0 from index 1, body 1 from index 35. System.arraycopy
        // throws IndexOutOfBoundsException unless the array holds at least 1 + count * 34 values.
        for (int i = 0; i < effectSticker.bodyLandmarks[0]; i++) {
            System.arraycopy(effectSticker.bodyLandmarks, i * N1 + 1, landmarkBuf, 0, N1);
            scaleLandmarks(landmarkBuf, glWidth, glHeight);
            // position
            int w = (int) (effectSticker.width);
            int h = (int) (effectSticker.height);
            // landmark 6 is the right shoulder, 5 the left one
            Body rightShoulder = Body.RIGHT_SHOULDER;
            PointF rightPoint = landmarkPoint(landmarkBuf, 6, glWidth, glHeight);
            Body leftShoulder = Body.LEFT_SHOULDER;
            PointF leftPoint = landmarkPoint(landmarkBuf, 5, glWidth, glHeight);
            // This distance comes from landmarkPoint, while the center below comes from
            // getLandmark. The box width multiplies it by the frame width, so it is taken as a
            // fraction of the frame: a distance of 0.1 on a 720-wide frame gives 0.1 * 720 * 6 =
            // 432.
            float shoulderDis = (float) Helpers.sqrtPowSum(leftPoint.y - rightPoint.y, 2.0, Math.pow(leftPoint.x - rightPoint.x, 2));

            Body leftCenterShoulder = Body.LEFT_SHOULDER;
            PointF p10 = getLandmark(landmarkBuf, 5);
            Body rightCenterShoulder = Body.RIGHT_SHOULDER;
            PointF p11 = getLandmark(landmarkBuf, 6);
            PointF centerPoint = new PointF();
            centerPoint.x = (p10.x + p11.x) * 0.5f;
            // The center is pushed below the shoulder midpoint by one full shoulder distance, so a
            // wider stance also moves the sticker further down.
            centerPoint.y = (p10.y + p11.y) * 0.5f + shoulderDis;
            float frameWidth = glWidth;
            float boxWidth = shoulderDis * frameWidth * 6.0f;
            float boxHeight = boxWidth / ((float) w / h);
            // No rotation angle is passed here, unlike the face-anchored methods, which all hand
            // rotationDegree to makeRectVertices.
            updatePosition(quadVertices(centerPoint, boxWidth, boxHeight, frameWidth, glHeight));

            // draw sticker
            GLES20.glUseProgram(this.programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.stroke(false, true);
        }
    }

    /**
     * Sticker at landmark 37, shifted along the face rotation by half the sticker height.
     * Width = 3.5 times the landmark 104/105 distance.
     */

    public void renderLeftOfPoint37(int textureId, int glWidth, int glHeight, EffectSticker effectSticker) {
        if (effectSticker.faceLandmarks == null)
            return;
        float[] landmarks = new float[212];
        int N = 212;
        final int N1 = N;
        final float[] landmarkBuf = landmarks;
        int nn = effectSticker.faceLandmarks.length / N;
        for (int i = 0; i < nn; i++) {
            Helpers.copyAndScaleLandmarks(i, N1, (i + 1) * 4 + 1, effectSticker.faceLandmarks, landmarkBuf, 0, N1, this, landmarkBuf, glWidth, glHeight);
            // position
            int w = (int) (effectSticker.width);
            int h = (int) (effectSticker.height);
            PointF p32 = getLandmark(landmarkBuf, 104);
            PointF p39 = getLandmark(landmarkBuf, 105);
            float faceRotation = computeAngle(landmarkBuf, 32, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p39.y - p32.y, 2.0, Math.pow(p39.x - p32.x, 2));
            eyeDis = Helpers.readFloatKeyWithIndex("110_2", i, this, eyeDis, glWidth);
            float rotationDegree = Helpers.readFloatKey("110_2", i, this, faceRotation);
            float boxWidth = Helpers.scaleProduct(eyeDis, glWidth, 3.5f, glWidth);
            float boxHeight = boxWidth / ((float) w / h);

            PointF p37 = getLandmark(landmarkBuf, 37);

            PointF temp = new PointF(p37.x, p37.y);
            // The shift is half the sticker height, so it grows with eyeDis and with how tall the
            // sticker is relative to its width. It uses the negated rotation, so the offset
            // follows the tilt the box is drawn with.
            temp.x = (float) Helpers.sinScaleOffset(-rotationDegree, boxHeight * 0.5f, temp.x);
            temp.y = (float) Helpers.cosScaleOffset(-rotationDegree, boxHeight * 0.5f, temp.y);
            updatePosition(makeRectVertices(temp, boxWidth, boxHeight, glWidth, glHeight, rotationDegree));

            // draw sticker
            GLES20.glUseProgram(this.programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.stroke(false, true);
        }
    }

    /**
     * Sticker centered at x = midpoint of landmarks 45 and 50, y = midpoint of landmarks 45 and 46.
     */

    public void renderBetweenBrows(int textureId, int glWidth, int glHeight, EffectSticker effectSticker) {
        if (effectSticker.faceLandmarks == null)
            return;
        float[] landmarks = new float[212];
        int N = 212;
        final int N1 = N;
        final float[] landmarkBuf = landmarks;
        int nn = effectSticker.faceLandmarks.length / N;
        for (int i = 0; i < nn; i++) {
            Helpers.copyAndScaleLandmarks(i, N1, (i + 1) * 4 + 1, effectSticker.faceLandmarks, landmarkBuf, 0, N1, this, landmarkBuf, glWidth, glHeight);
            // position
            int w = (int) (effectSticker.width);
            int h = (int) (effectSticker.height);
            PointF p32 = getLandmark(landmarkBuf, 104);
            PointF p39 = getLandmark(landmarkBuf, 105);
            float faceRotation = computeAngle(landmarkBuf, 32, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p39.y - p32.y, 2.0, Math.pow(p39.x - p32.x, 2));
            eyeDis = Helpers.readFloatKeyWithIndex("141_2", i, this, eyeDis, glWidth);
            float rotationDegree = Helpers.readFloatKey("141_2", i, this, faceRotation);
            float boxWidth = eyeDis * 2.0f;
            float boxHeight = boxWidth / ((float) w / h);
            PointF p45 = getLandmark(landmarkBuf, 45);
            PointF p46 = getLandmark(landmarkBuf, 46);
            PointF p50 = getLandmark(landmarkBuf, 50);
            float centerX = (p45.x + p50.x) * 0.5f;
            float centerY = (p45.y + p46.y) * 0.5f;
            updatePosition(makeRectVertices(new PointF(centerX, centerY), boxWidth, boxHeight, glWidth, glHeight, rotationDegree));

            // draw sticker
            GLES20.glUseProgram(this.programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.stroke(false, true);
        }
    }

    /**
     * Sticker at landmark 40, shifted along the face rotation by 1.32 times the sticker height.
     */

    public void renderAtCheekLeft40(int textureId, int glWidth, int glHeight, EffectSticker effectSticker) {
        float[] landmarks = new float[212];
        int N = 212;
        final int N1 = N;
        final float[] landmarkBuf = landmarks;
        if (effectSticker.faceLandmarks == null)
            return;
        int nn = effectSticker.faceLandmarks.length / N;
        for (int i = 0; i < nn; i++) {
            Helpers.copyAndScaleLandmarks(i, N1, (i + 1) * 4 + 1, effectSticker.faceLandmarks, landmarkBuf, 0, N1, this, landmarkBuf, glWidth, glHeight);
            // position
            int w = (int) (effectSticker.width);
            int h = (int) (effectSticker.height);
            PointF p32 = getLandmark(landmarkBuf, 104);
            PointF p39 = getLandmark(landmarkBuf, 105);
            float faceRotation = computeAngle(landmarkBuf, 32, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p39.y - p32.y, 2.0, Math.pow(p39.x - p32.x, 2));
            eyeDis = Helpers.readFloatKeyWithIndex("170_4", i, this, eyeDis, glWidth);
            float rotationDegree = Helpers.readFloatKey("170_4", i, this, faceRotation);
            float boxWidth = Helpers.scaleProduct(eyeDis, glWidth, 0.75f, glWidth);
            float boxHeight = boxWidth / ((float) w / h);

            PointF p38 = getLandmark(landmarkBuf, 40);

            PointF temp = new PointF(p38.x, p38.y);
            // A shift of 1.32 sticker heights along the negated rotation. A taller sticker moves
            // the anchor further from landmark 40, not only its own size.
            temp.x = (float) Helpers.sinScaleOffset(-rotationDegree, boxHeight * 1.32f, temp.x);
            temp.y = (float) Helpers.cosScaleOffset(-rotationDegree, boxHeight * 1.32f, temp.y);
            updatePosition(makeRectVertices(temp, boxWidth, boxHeight, glWidth, glHeight, rotationDegree));

            // draw sticker
            GLES20.glUseProgram(this.programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.stroke(false, true);
        }
    }

    /**
     * Sticker centered between landmarks 87 and 88, width 2.5 times the landmark 104/105 distance.
     */

    public void renderAtUpperLip(int textureId, int glWidth, int glHeight, EffectSticker effectSticker) {
        if (effectSticker.faceLandmarks == null)
            return;
        float[] landmarks = new float[212];
        int N = 212;
        final int N1 = N;
        final float[] landmarkBuf = landmarks;
        int nn = effectSticker.faceLandmarks.length / N;
        for (int i = 0; i < nn; i++) {
            Helpers.copyAndScaleLandmarks(i, N1, (i + 1) * 4 + 1, effectSticker.faceLandmarks, landmarkBuf, 0, N1, this, landmarkBuf, glWidth, glHeight);
            // position
            int w = (int) (effectSticker.width);
            int h = (int) (effectSticker.height);
            PointF p32 = getLandmark(landmarkBuf, 104);
            PointF p39 = getLandmark(landmarkBuf, 105);
            float faceRotation = computeAngle(landmarkBuf, 32, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p39.y - p32.y, 2.0, Math.pow(p39.x - p32.x, 2));
            eyeDis = Helpers.readFloatKeyWithIndex("41_1_2", i, this, eyeDis, glWidth);
            float rotationDegree = Helpers.readFloatKey("41_1_2", i, this, faceRotation);
            float boxWidth = Helpers.scaleProduct(eyeDis, glWidth, 2.5f, glWidth);
            float boxHeight = boxWidth / ((float) w / h);
            PointF p49 = getLandmark(landmarkBuf, 87);
            PointF p50 = getLandmark(landmarkBuf, 88);

            float centerX = (p49.x + p50.x) * 0.5f;
            float centerY = (p49.y + p50.y) * 0.5f;
            updatePosition(makeRectVertices(new PointF(centerX, centerY), boxWidth, boxHeight, glWidth, glHeight, rotationDegree));

            // draw sticker
            GLES20.glUseProgram(this.programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.stroke(false, true);
        }
    }
}
