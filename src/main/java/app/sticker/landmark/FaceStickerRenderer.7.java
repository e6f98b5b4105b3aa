package app.sticker.landmark;

import android.graphics.PointF;
import android.opengl.GLES20;

import app.util.misc.Helpers;
import com.prilaren.whatsappbeautycam.entity.style.EffectSticker;

// Sticker drawing routines that place a sticker on the canvas or on the face using
// landmark points and draw it through the shared GL program.
public class FaceStickerRenderer extends GlProgram {

    /**
     * Draws the sticker at its own pixel size, no wider than the canvas, flush with the far edges
     * of the canvas. No landmarks are used.
     */
    public void drawStickerAtCenter(int textureNo, int canvasWidth, int canvasHeight, EffectSticker sticker) {
        // Width is capped at the canvas width and truncated to whole pixels; height keeps the
        // sticker's aspect. A 1000 × 500 sticker on a 720-wide canvas gives 720 × 360, while a 360
        // × 180 sticker stays 360 × 180. sticker.height must be non-zero.
        float w = (int) (Math.min(sticker.width / (float) canvasWidth, 1.0f) * canvasWidth);
        float h = (int) (w / ((float) sticker.width / sticker.height));
        // The center is the canvas size minus half the quad, so the quad's far edges touch
        // canvasWidth and canvasHeight on both axes.
        PointF center = new PointF(canvasWidth - w * 0.5f, canvasHeight - h * 0.5f);
        float[] vertices = quadVertices(center, w, h, canvasWidth, canvasHeight);

        updatePosition(vertices);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureNo, 0);
        super.drawWithOptions(false, true);
    }

    public void drawStickerInLowerCenter(int textureNo, int canvasWidth, int canvasHeight, EffectSticker sticker) {
        // A square canvas counts as horizontal. 1280 × 720 gives a width of 576 (45 %), and 720 ×
        // 1280 gives 446.4 (62 %). Unlike drawStickerAtCenter, the size is not truncated to whole
        // pixels.
        boolean isHorizontal = canvasWidth / (float) canvasHeight >= 1.0f;  // 是否横屏状态到来的，还是说竖屏
        float w = canvasWidth * (isHorizontal ? 0.45f : 0.62f);
        float h = w / ((float) sticker.width / sticker.height);
        PointF center = new PointF(canvasWidth - w * 0.5f, canvasHeight - h * 0.5f);

        float[] vertices = quadVertices(center, w, h, canvasWidth, canvasHeight);

        updatePosition(vertices);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureNo, 0);
        super.drawWithOptions(false, true);
    }

    public void drawStickerAtLowerLeft(int textureNo, int canvasWidth, int canvasHeight, EffectSticker sticker) {
        float w = canvasWidth * 0.17f;
        float h = w / ((float) sticker.width / sticker.height);
        // The near y edge sits at canvasWidth / 2.374718 × 0.8, which depends only on canvas
        // width, and x puts the left edge at 0. With canvasWidth 720, the sticker is 122.4 wide.
        PointF center = new PointF(w * 0.5f, canvasWidth / 2.374718f * 0.8f + h * 0.5f);
        float[] vertices = quadVertices(center, w, h, canvasWidth, canvasHeight);

        updatePosition(vertices);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureNo, 0);
        super.drawWithOptions(false, true);
    }

    public void drawStickerAtRightScaled(int textureNo, int canvasWidth, int canvasHeight, float widthPercent, float offX, float offY, EffectSticker sticker) {
        float ratio = sticker.width / (float) sticker.height;
        float parentWidth = canvasWidth * widthPercent;
        float w = (int) parentWidth;
        float h = (int) (w / ratio);
        // With offX = offY = 1, the right edge lands on canvasWidth and the near y edge on 0;
        // smaller values move the center toward those canvas edges. For example, width 720,
        // widthPercent 0.25 and offX 1 give w = 180 and center x = 630.
        PointF center = new PointF(canvasWidth - w * 0.5f * offX, h * 0.5f * offY);
        float[] vertices = quadVertices(center, w, h, canvasWidth, canvasHeight);

        updatePosition(vertices);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureNo, 0);
        super.drawWithOptions(false, true);
    }

    /**
     * Sizes the sticker from canvas height; width follows the sticker's aspect, and both are
     * truncated to whole pixels.
     */
    public void drawStickerAtCenterScaled(int textureNo, int canvasWidth, int canvasHeight, float heightPercent, float offX, float offY, EffectSticker sticker) {
        float ratio = sticker.width / (float) sticker.height;
        float parentHeight = canvasHeight * heightPercent;
        float h = (int) parentHeight;
        float w = (int) (h * ratio);
        // With offX = offY = 1, both far edges land on canvasWidth and canvasHeight. For example,
        // canvasHeight 1280, heightPercent 0.1 and a 2:1 sticker give 128 × 256.
        PointF center = new PointF(canvasWidth - w * 0.5f * offX, canvasHeight - h * 0.5f * offY);
        float[] vertices = quadVertices(center, w, h, canvasWidth, canvasHeight);

        updatePosition(vertices);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureNo, 0);
        super.drawWithOptions(false, true);
    }

    /**
     * For each face, the sticker is sized from the width between points 104 and 105. It is
     * centered between points 44 and 45, shifted by fractions of that width, and rotated by angle.
     */
    public void drawStickerOnLandmarkMid44_45(int textureNo, int canvasWidth, int canvasHeight, EffectSticker sticker) {
        // Each face takes 106 landmark points as x,y pairs, which is 212 floats. faceLandmarks
        // holds faces back to back, and the loop runs floor(length / 212) times. For example, 424
        // floats draw two stickers, and 500 floats also draw two with the trailing 76 ignored.
        // Fewer than 212 floats draw nothing. tempFloats is reused and overwritten for every face.
        float[] tempFloats = new float[106 * 2];
        // Null landmarks draw nothing.
        if (sticker.faceLandmarks == null) {
            return;
        }

        for (int i = 0; i < (sticker.faceLandmarks.length / 212); i++) {
            // get face landmarks
            Helpers.copyFloatsAndApply(i, 212, 4 * (i + 1) + 1, sticker.faceLandmarks, tempFloats, 0, 212, this, tempFloats, canvasWidth, canvasHeight);

            int stickerBitmapWidth = sticker.width;
            int stickerBitmapHeight = sticker.height;
            // calculate landmarks
            PointF landmark104 = getLandmark(tempFloats, 104);
            PointF landmark105 = getLandmark(tempFloats, 105);
            float angle = computeAngle(tempFloats, 32, 0);
            // dist is only the squared x difference between points 104 and 105, not a distance;
            // the y difference is passed to sqrtPowSum separately. The width from 104 and 105 sets
            // the scale for the size and offsets below.
            double dist = Math.pow(landmark105.x - landmark104.x, 2);
            float faceFullPixelWidth = (float) Helpers.sqrtPowSum(landmark105.y - landmark104.y, 2, dist);
            // modify ratio
            String KEY_WIDTH = "86_2";
            String KEY_ANGLE = "84_2";
            // The measured width and angle are passed in, so they must be computed before these
            // lookups. The face index i is passed too, so each face is looked up on its own. Each
            // method uses its own key string.
            faceFullPixelWidth = Helpers.readFloatKeyWithIndex(KEY_WIDTH, i, this, faceFullPixelWidth, canvasWidth);
            angle = Helpers.readFloatKey(KEY_ANGLE, i, this, angle);

            // calculate sticker
            float widthSacle = Helpers.scaleProduct(canvasWidth, faceFullPixelWidth, 3.0f, canvasWidth);
            // Dividing width by width/height keeps the aspect: a 400 × 200 sticker at width 300
            // gets height 150. sticker.height must be non-zero.
            float stickerRatio = stickerBitmapWidth / (float) stickerBitmapHeight;
            float pixelStickerWidth = widthSacle;
            float pixelStickerHeight = pixelStickerWidth / stickerRatio;

            PointF landmark44 = getLandmark(tempFloats, 44);
            PointF landmark45 = getLandmark(tempFloats, 45);

            float percentPositionOfX = 0.2f;
            float percentPositionOfY = 0.1f;

            PointF center = new PointF((landmark44.x + landmark45.x) * 0.5f, (landmark44.y + landmark45.y) * 0.5f);
            // These are copies of the unshifted center; each axis below is offset from its own
            // original coordinate. With a face width of 200, the offsets passed in are 40 for x
            // and 20 for y.
            double centerx = center.x;
            double centery = center.y;
            center.x = (float) Helpers.sinScaleOffset(-angle, faceFullPixelWidth * percentPositionOfX, centerx);
            center.y = (float) Helpers.cosScaleOffset(-angle, faceFullPixelWidth * percentPositionOfY, centery);

            // The same angle that steered the offset also rotates the quad.
            float[] stickerVertices = makeRectVertices(center, pixelStickerWidth, pixelStickerHeight, canvasWidth, canvasHeight, angle);
            updatePosition(stickerVertices);
            // The program is activated on every draw, after the vertices are set, so each call
            // works whatever program was current before.
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureNo, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Centers the sticker between points 45 and 46; the size is scaled by 1.0.
     */
    public void drawStickerOnLandmarkMid45_46(int textureNo, int canvasWidth, int canvasHeight, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) {
            return;
        }

        float[] tempFloats = new float[106 * 2];
        for (int i = 0; i < (sticker.faceLandmarks.length / 212); i++) {
            // get face landmarks
            Helpers.copyFloatsAndApply(i, 212, 4 * (i + 1) + 1, sticker.faceLandmarks, tempFloats, 0, 212, this, tempFloats, canvasWidth, canvasHeight);

            int stickerBitmapWidth = sticker.width;
            int stickerBitmapHeight = sticker.height;
            // calculate landmarks
            PointF landmark104 = getLandmark(tempFloats, 104);
            PointF landmark105 = getLandmark(tempFloats, 105);
            float angle = computeAngle(tempFloats, 32, 0);
            double dist = Math.pow(landmark105.x - landmark104.x, 2);
            float faceFullPixelWidth = (float) Helpers.sqrtPowSum(landmark105.y - landmark104.y, 2, dist);
            // modify ratio
            String KEY_WIDTH = "41_2_3";
            faceFullPixelWidth = Helpers.readFloatKeyWithIndex(KEY_WIDTH, i, this, faceFullPixelWidth, canvasWidth);
            angle = Helpers.readFloatKey(KEY_WIDTH, i, this, angle);

            // calculate sticker
            float widthSacle = Helpers.scaleProduct(faceFullPixelWidth, canvasWidth, 1.0f, canvasWidth);
            float stickerRatio = stickerBitmapWidth / (float) stickerBitmapHeight;
            float pixelStickerWidth = widthSacle;
            float pixelStickerHeight = pixelStickerWidth / stickerRatio;

            PointF landmark45 = getLandmark(tempFloats, 45);
            PointF landmark46 = getLandmark(tempFloats, 46);
            PointF center = new PointF((landmark45.x + landmark46.x) * 0.5f, (landmark45.y + landmark46.y) * 0.5f);

            float[] stickerVertices = makeRectVertices(center, pixelStickerWidth, pixelStickerHeight, canvasWidth, canvasHeight, angle);
            updatePosition(stickerVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureNo, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Centers between points 73 and 76, then shifts by a rotated fraction of the sticker's own
     * size.
     */
    public void drawStickerOnLandmarkMid73_76(int textureNo, int canvasWidth, int canvasHeight, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) {
            return;
        }

        float[] tempFloats = new float[106 * 2];
        for (int i = 0; i < (sticker.faceLandmarks.length / 212); i++) {
            // get face landmarks
            Helpers.copyFloatsAndApply(i, 212, 4 * (i + 1) + 1, sticker.faceLandmarks, tempFloats, 0, 212, this, tempFloats, canvasWidth, canvasHeight);

            int stickerBitmapWidth = sticker.width;
            int stickerBitmapHeight = sticker.height;
            // calculate landmarks
            PointF landmark104 = getLandmark(tempFloats, 104);
            PointF landmark105 = getLandmark(tempFloats, 105);
            float angle = computeAngle(tempFloats, 32, 0);
            double dist = Math.pow(landmark105.x - landmark104.x, 2);
            float faceFullPixelWidth = (float) Helpers.sqrtPowSum(landmark105.y - landmark104.y, 2, dist);
            // modify ratio
            String KEY_WIDTH = "111_3";
            faceFullPixelWidth = Helpers.readFloatKeyWithIndex(KEY_WIDTH, i, this, faceFullPixelWidth, canvasWidth);
            angle = Helpers.readFloatKey(KEY_WIDTH, i, this, angle);

            // calculate sticker
            float widthSacle = Helpers.scaleProduct(faceFullPixelWidth, canvasWidth, 1.7f, canvasWidth);
            float stickerRatio = stickerBitmapWidth / (float) stickerBitmapHeight;
            float pixelStickerWidth = widthSacle;
            float pixelStickerHeight = pixelStickerWidth / stickerRatio;

            PointF landmark45 = getLandmark(tempFloats, 73);
            PointF landmark46 = getLandmark(tempFloats, 76);
            // landmark45 and landmark46 here hold points 73 and 76.
            PointF center = new PointF((landmark45.x + landmark46.x) * 0.5f, (landmark45.y + landmark46.y) * 0.5f);

            // shift the center by a rotated offset of the sticker size
            center.x = (float) (pixelStickerWidth * 0.08f * Math.cos(-angle) - pixelStickerHeight * 0.35f * Math.sin(-angle) + center.x);
            center.y = (float) (center.y - (pixelStickerWidth * 0.08f * Math.sin(-angle) + pixelStickerHeight * 0.35f * Math.cos(-angle)));

            float[] stickerVertices = makeRectVertices(center, pixelStickerWidth, pixelStickerHeight, canvasWidth, canvasHeight, angle);
            updatePosition(stickerVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureNo, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Anchors at point 43, offset by 70 % of the sticker height; the size is scaled by 2.625.
     */
    public void drawStickerOnLandmark43(int textureNo, int canvasWidth, int canvasHeight, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) {
            return;
        }

        float[] tempFloats = new float[106 * 2];
        for (int i = 0; i < (sticker.faceLandmarks.length / 212); i++) {
            // get face landmarks
            Helpers.copyFloatsAndApply(i, 212, 4 * (i + 1) + 1, sticker.faceLandmarks, tempFloats, 0, 212, this, tempFloats, canvasWidth, canvasHeight);

            int stickerBitmapWidth = sticker.width;
            int stickerBitmapHeight = sticker.height;
            // calculate landmarks
            PointF landmark104 = getLandmark(tempFloats, 104);
            PointF landmark105 = getLandmark(tempFloats, 105);
            float angle = computeAngle(tempFloats, 32, 0);
            double dist = Math.pow(landmark105.x - landmark104.x, 2);
            float faceFullPixelWidth = (float) Helpers.sqrtPowSum(landmark105.y - landmark104.y, 2, dist);
            // modify ratio
            String KEY_WIDTH = "111_1";
            faceFullPixelWidth = Helpers.readFloatKeyWithIndex(KEY_WIDTH, i, this, faceFullPixelWidth, canvasWidth);
            angle = Helpers.readFloatKey(KEY_WIDTH, i, this, angle);

            // calculate sticker
            float widthSacle = Helpers.scaleProduct(faceFullPixelWidth, canvasWidth, 2.625f, canvasWidth);
            float stickerRatio = stickerBitmapWidth / (float) stickerBitmapHeight;
            float pixelStickerWidth = widthSacle;
            float pixelStickerHeight = pixelStickerWidth / stickerRatio;

            PointF landmark45 = getLandmark(tempFloats, 43);

            float percentPositionOfY = 0.7f;

            PointF center = new PointF(landmark45.x, landmark45.y);
            double centerx = center.x;
            double centery = center.y;
            // The offset is 70 % of the sticker height rather than of the face width, so resizing
            // the sticker also moves it. A sticker height of 100 gives an offset of 70 on each
            // axis.
            center.x = (float) Helpers.sinScaleOffset(-angle, pixelStickerHeight * percentPositionOfY, centerx);
            center.y = (float) Helpers.cosScaleOffset(-angle, pixelStickerHeight * percentPositionOfY, centery);

            float[] stickerVertices = makeRectVertices(center, pixelStickerWidth, pixelStickerHeight, canvasWidth, canvasHeight, angle);
            updatePosition(stickerVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureNo, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Anchors at point 42 with a width of twice the face width and no measured angle.
     */
    public void drawStickerOnLandmark42(int textureNo, int canvasWidth, int canvasHeight, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) {
            return;
        }

        float[] tempFloats = new float[106 * 2];
        for (int i = 0; i < (sticker.faceLandmarks.length / 212); i++) {
            // get face landmarks
            Helpers.copyFloatsAndApply(i, 212, 4 * (i + 1) + 1, sticker.faceLandmarks, tempFloats, 0, 212, this, tempFloats, canvasWidth, canvasHeight);

            int stickerBitmapWidth = sticker.width;
            int stickerBitmapHeight = sticker.height;
            // calculate landmarks
            PointF landmark104 = getLandmark(tempFloats, 104);
            PointF landmark105 = getLandmark(tempFloats, 105);
            double dist = Math.pow(landmark105.x - landmark104.x, 2);
            float faceFullPixelWidth = (float) Helpers.sqrtPowSum(landmark105.y - landmark104.y, 2, dist);
            // modify ratio
            String KEY_WIDTH = "143_5";
            faceFullPixelWidth = Helpers.readFloatKeyWithIndex(KEY_WIDTH, i, this, faceFullPixelWidth, canvasWidth);
            // No angle is measured here. The lookup starts from 0, so the sticker is drawn
            // unrotated unless the key supplies an angle.
            float angle = Helpers.readFloatKey(KEY_WIDTH, i, this, 0.0f);

            // calculate sticker
            float widthSacle = faceFullPixelWidth * 2.0f;
            float stickerRatio = stickerBitmapWidth / (float) stickerBitmapHeight;
            float pixelStickerWidth = widthSacle;
            float pixelStickerHeight = pixelStickerWidth / stickerRatio;

            PointF landmark42 = getLandmark(tempFloats, 42);
            PointF center = new PointF(landmark42.x, landmark42.y);

            float[] stickerVertices = makeRectVertices(center, pixelStickerWidth, pixelStickerHeight, canvasWidth, canvasHeight, angle);
            updatePosition(stickerVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureNo, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Anchors at point 44; the width comes from a floored product, unlike the other methods.
     */
    public void drawStickerOnLandmark44(int textureNo, int canvasWidth, int canvasHeight, EffectSticker sticker) {
        float[] tempFloats = new float[106 * 2];
        if (sticker.faceLandmarks == null) {
            return;
        }

        for (int i = 0; i < (sticker.faceLandmarks.length / 212); i++) {
            // get face landmarks
            Helpers.copyFloatsAndApply(i, 212, 4 * (i + 1) + 1, sticker.faceLandmarks, tempFloats, 0, 212, this, tempFloats, canvasWidth, canvasHeight);

            int stickerBitmapWidth = sticker.width;
            int stickerBitmapHeight = sticker.height;
            // calculate landmarks
            PointF landmark104 = getLandmark(tempFloats, 104);
            PointF landmark105 = getLandmark(tempFloats, 105);
            float angle = computeAngle(tempFloats, 32, 0);
            double dist = Math.pow(landmark105.x - landmark104.x, 2);
            float faceFullPixelWidth = (float) Helpers.sqrtPowSum(landmark105.y - landmark104.y, 2, dist);
            // modify ratio
            String KEY_WIDTH = "86_1";
            faceFullPixelWidth = Helpers.readFloatKeyWithIndex(KEY_WIDTH, i, this, faceFullPixelWidth, canvasWidth);
            angle = Helpers.readFloatKey(KEY_WIDTH, i, this, angle);

            // calculate sticker
            float pixelStickerWidth = (float) (Math.floor(Helpers.scaleProduct(canvasWidth, faceFullPixelWidth, 4.25f, 10.0f)) * 10.0) / canvasWidth;
            float stickerRatio = stickerBitmapWidth / (float) stickerBitmapHeight;
            float pixelStickerHeight = pixelStickerWidth / stickerRatio;

            PointF landmark44 = getLandmark(tempFloats, 44);

            PointF center = new PointF(landmark44.x, landmark44.y);
            double centerx = center.x;
            // Unlike the other methods, x and y use different fractions of the face width, 0.14
            // and 0.45. Each axis starts from the unshifted point 44.
            center.x = (float) Helpers.sinScaleOffset(-angle, 0.14f * faceFullPixelWidth, centerx);
            center.y = (float) Helpers.cosScaleOffset(-angle, faceFullPixelWidth * 0.45f, center.y);

            float[] stickerVertices = makeRectVertices(center, pixelStickerWidth, pixelStickerHeight, canvasWidth, canvasHeight, angle);
            updatePosition(stickerVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureNo, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Anchors exactly at point 45 with no offset; the size is scaled by 3.0.
     */
    public void drawStickerOnLandmark45(int textureNo, int canvasWidth, int canvasHeight, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) {
            return;
        }

        float[] tempFloats = new float[106 * 2];
        for (int i = 0; i < (sticker.faceLandmarks.length / 212); i++) {
            // get face landmarks
            Helpers.copyFloatsAndApply(i, 212, 4 * (i + 1) + 1, sticker.faceLandmarks, tempFloats, 0, 212, this, tempFloats, canvasWidth, canvasHeight);

            int stickerBitmapWidth = sticker.width;
            int stickerBitmapHeight = sticker.height;
            // calculate landmarks
            PointF landmark104 = getLandmark(tempFloats, 104);
            PointF landmark105 = getLandmark(tempFloats, 105);
            float angle = computeAngle(tempFloats, 32, 0);
            double dist = Math.pow(landmark105.x - landmark104.x, 2);
            float faceFullPixelWidth = (float) Helpers.sqrtPowSum(landmark105.y - landmark104.y, 2, dist);
            // modify ratio
            String KEY_WIDTH = "111_2";
            faceFullPixelWidth = Helpers.readFloatKeyWithIndex(KEY_WIDTH, i, this, faceFullPixelWidth, canvasWidth);
            angle = Helpers.readFloatKey(KEY_WIDTH, i, this, angle);

            // calculate sticker
            float widthSacle = Helpers.scaleProduct(faceFullPixelWidth, canvasWidth, 3.0f, canvasWidth);
            float stickerRatio = stickerBitmapWidth / (float) stickerBitmapHeight;
            float pixelStickerWidth = widthSacle;
            float pixelStickerHeight = pixelStickerWidth / stickerRatio;

            PointF landmark45 = getLandmark(tempFloats, 45);
            PointF center = new PointF(landmark45.x, landmark45.y);

            float[] stickerVertices = makeRectVertices(center, pixelStickerWidth, pixelStickerHeight, canvasWidth, canvasHeight, angle);
            updatePosition(stickerVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureNo, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Combines points 43 and 35 into one center; the size is scaled by 3.25.
     */
    public void drawStickerOnLandmarkPair43_35(int textureNo, int canvasWidth, int canvasHeight, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) {
            return;
        }

        float[] tempFloats = new float[106 * 2];
        for (int i = 0; i < (sticker.faceLandmarks.length / 212); i++) {
            // get face landmarks
            Helpers.copyFloatsAndApply(i, 212, 4 * (i + 1) + 1, sticker.faceLandmarks, tempFloats, 0, 212, this, tempFloats, canvasWidth, canvasHeight);

            int stickerBitmapWidth = sticker.width;
            int stickerBitmapHeight = sticker.height;
            // calculate landmarks
            PointF landmark104 = getLandmark(tempFloats, 104);
            PointF landmark105 = getLandmark(tempFloats, 105);
            float angle = computeAngle(tempFloats, 32, 0);
            double dist = Math.pow(landmark105.x - landmark104.x, 2);
            float faceFullPixelWidth = (float) Helpers.sqrtPowSum(landmark105.y - landmark104.y, 2, dist);
            // modify ratio
            String KEY_WIDTH = "41_2_1";
            faceFullPixelWidth = Helpers.readFloatKeyWithIndex(KEY_WIDTH, i, this, faceFullPixelWidth, canvasWidth);
            angle = Helpers.readFloatKey(KEY_WIDTH, i, this, angle);

            // calculate sticker
            float widthSacle = Helpers.scaleProduct(faceFullPixelWidth, canvasWidth, 3.25f, canvasWidth);
            float stickerRatio = stickerBitmapWidth / (float) stickerBitmapHeight;
            float pixelStickerWidth = widthSacle;
            float pixelStickerHeight = pixelStickerWidth / stickerRatio;

            PointF landmark43 = getLandmark(tempFloats, 43);
            PointF landmark35 = getLandmark(tempFloats, 35);

            // The center takes x from point 43 and y from point 35. It then moves by half the
            // sticker height on both axes, with y updated first from its unshifted value.
            PointF center = new PointF(landmark43.x, landmark35.y);
            double centery = center.y;
            center.y = (float) Helpers.cosScaleOffset(-angle, pixelStickerHeight / 2f, centery);
            center.x = (float) Helpers.sinScaleOffset(-angle, pixelStickerHeight / 2f, center.x);

            float[] stickerVertices = makeRectVertices(center, pixelStickerWidth, pixelStickerHeight, canvasWidth, canvasHeight, angle);
            updatePosition(stickerVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureNo, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Centers between points 43 and 44 with no offset; the size is scaled by 2.375.
     */
    public void drawStickerOnLandmarkMid43_44(int textureNo, int canvasWidth, int canvasHeight, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) {
            return;
        }

        float[] tempFloats = new float[106 * 2];
        for (int i = 0; i < (sticker.faceLandmarks.length / 212); i++) {
            // get face landmarks
            Helpers.copyFloatsAndApply(i, 212, 4 * (i + 1) + 1, sticker.faceLandmarks, tempFloats, 0, 212, this, tempFloats, canvasWidth, canvasHeight);

            int stickerBitmapWidth = sticker.width;
            int stickerBitmapHeight = sticker.height;
            // calculate landmarks
            PointF landmark104 = getLandmark(tempFloats, 104);
            PointF landmark105 = getLandmark(tempFloats, 105);
            float angle = computeAngle(tempFloats, 32, 0);
            double dist = Math.pow(landmark105.x - landmark104.x, 2);
            float faceFullPixelWidth = (float) Helpers.sqrtPowSum(landmark105.y - landmark104.y, 2, dist);
            // modify ratio
            String KEY_WIDTH = "41_2_2";
            faceFullPixelWidth = Helpers.readFloatKeyWithIndex(KEY_WIDTH, i, this, faceFullPixelWidth, canvasWidth);
            angle = Helpers.readFloatKey(KEY_WIDTH, i, this, angle);

            // calculate sticker
            float widthSacle = Helpers.scaleProduct(faceFullPixelWidth, canvasWidth, 2.375f, canvasWidth);
            float stickerRatio = stickerBitmapWidth / (float) stickerBitmapHeight;
            float pixelStickerWidth = widthSacle;
            float pixelStickerHeight = pixelStickerWidth / stickerRatio;

            PointF landmark43 = getLandmark(tempFloats, 43);
            PointF landmark44 = getLandmark(tempFloats, 44);
            PointF center = new PointF((landmark43.x + landmark44.x) * 0.5f, (landmark43.y + landmark44.y) * 0.5f);

            float[] stickerVertices = makeRectVertices(center, pixelStickerWidth, pixelStickerHeight, canvasWidth, canvasHeight, angle);
            updatePosition(stickerVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureNo, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Centers between points 37 and 38, shifted along y by 0.8 × face width.
     */
    public void drawStickerAboveEyes(int textureNo, int canvasWidth, int canvasHeight, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) {
            return;
        }

        float[] tempFloats = new float[106 * 2];
        for (int i = 0; i < (sticker.faceLandmarks.length / 212); i++) {
            // get face landmarks
            Helpers.copyFloatsAndApply(i, 212, 4 * (i + 1) + 1, sticker.faceLandmarks, tempFloats, 0, 212, this, tempFloats, canvasWidth, canvasHeight);

            int stickerBitmapWidth = sticker.width;
            int stickerBitmapHeight = sticker.height;
            // calculate landmarks
            PointF landmark104 = getLandmark(tempFloats, 104);
            PointF landmark105 = getLandmark(tempFloats, 105);
            float angle = computeAngle(tempFloats, 32, 0);
            double dist = Math.pow(landmark105.x - landmark104.x, 2);
            float faceFullPixelWidth = (float) Helpers.sqrtPowSum(landmark105.y - landmark104.y, 2, dist);
            // modify ratio
            String KEY_WIDTH = "144_5";
            faceFullPixelWidth = Helpers.readFloatKeyWithIndex(KEY_WIDTH, i, this, faceFullPixelWidth, canvasWidth);
            angle = Helpers.readFloatKey(KEY_WIDTH, i, this, angle);

            // calculate sticker
            float widthSacle = faceFullPixelWidth * 2.5f;
            // The width is a plain multiple of face width (2.5), with no canvas-width term.
            float stickerRatio = stickerBitmapWidth / (float) stickerBitmapHeight;
            float pixelStickerWidth = widthSacle;
            float pixelStickerHeight = pixelStickerWidth / stickerRatio;

            PointF landmark37 = getLandmark(tempFloats, 37);
            PointF landmark38 = getLandmark(tempFloats, 38);
            float centerX = (landmark37.x + landmark38.x) * 0.5f;
            // The shift of 0.8 × face width is added straight to canvas y, not along a rotated
            // axis. On a tilted face the center still moves straight along y, while the quad
            // itself is rotated by angle.
            float centerY = faceFullPixelWidth * 0.8f + (landmark37.y + landmark38.y) * 0.5f;

            PointF center = new PointF(centerX, centerY);
            float[] stickerVertices = makeRectVertices(center, pixelStickerWidth, pixelStickerHeight, canvasWidth, canvasHeight, angle);
            updatePosition(stickerVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureNo, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Like drawStickerAboveEyes, but larger and shifted further.
     */
    public void drawStickerAboveEyesScaled(int textureNo, int canvasWidth, int canvasHeight, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) {
            return;
        }

        float[] tempFloats = new float[106 * 2];
        for (int i = 0; i < (sticker.faceLandmarks.length / 212); i++) {
            // get face landmarks
            Helpers.copyFloatsAndApply(i, 212, 4 * (i + 1) + 1, sticker.faceLandmarks, tempFloats, 0, 212, this, tempFloats, canvasWidth, canvasHeight);
            int stickerBitmapWidth = sticker.width;
            int stickerBitmapHeight = sticker.height;
            // calculate landmarks
            PointF landmark104 = getLandmark(tempFloats, 104);
            PointF landmark105 = getLandmark(tempFloats, 105);
            float angle = computeAngle(tempFloats, 32, 0);
            double dist = Math.pow(landmark105.x - landmark104.x, 2);
            float faceFullPixelWidth = (float) Helpers.sqrtPowSum(landmark105.y - landmark104.y, 2, dist);
            // modify ratio
            String KEY_WIDTH = "145_1";
            faceFullPixelWidth = Helpers.readFloatKeyWithIndex(KEY_WIDTH, i, this, faceFullPixelWidth, canvasWidth);
            angle = Helpers.readFloatKey(KEY_WIDTH, i, this, angle);

            // calculate sticker
            float widthSacle = faceFullPixelWidth * 3f;
            float stickerRatio = stickerBitmapWidth / (float) stickerBitmapHeight;
            float pixelStickerWidth = widthSacle;
            float pixelStickerHeight = pixelStickerWidth / stickerRatio;

            PointF landmark37 = getLandmark(tempFloats, 37);
            PointF landmark38 = getLandmark(tempFloats, 38);
            float centerX = (landmark37.x + landmark38.x) * 0.5f;
            // This is the same vertical shift as drawStickerAboveEyes, but by one full face width
            // and likewise unrotated. The sticker is 3 face widths wide instead of 2.5.
            float centerY = faceFullPixelWidth * 1f + (landmark37.y + landmark38.y) * 0.5f;

            PointF center = new PointF(centerX, centerY);
            float[] stickerVertices = makeRectVertices(center, pixelStickerWidth, pixelStickerHeight, canvasWidth, canvasHeight, angle);
            updatePosition(stickerVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureNo, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Anchors at point 61; the size is scaled by 0.375.
     */
    public void drawStickerOnLandmark61(int textureNo, int canvasWidth, int canvasHeight, EffectSticker sticker) {
        float[] tempFloats = new float[106 * 2];
        if (sticker.faceLandmarks == null) {
            return;
        }

        for (int i = 0; i < (sticker.faceLandmarks.length / 212); i++) {
            // get face landmarks
            Helpers.copyFloatsAndApply(i, 212, 4 * (i + 1) + 1, sticker.faceLandmarks, tempFloats, 0, 212, this, tempFloats, canvasWidth, canvasHeight);

            int stickerBitmapWidth = sticker.width;
            int stickerBitmapHeight = sticker.height;
            // calculate landmarks
            PointF landmark104 = getLandmark(tempFloats, 104);
            PointF landmark105 = getLandmark(tempFloats, 105);
            float angle = computeAngle(tempFloats, 32, 0);
            double dist = Math.pow(landmark105.x - landmark104.x, 2);
            float faceFullPixelWidth = (float) Helpers.sqrtPowSum(landmark105.y - landmark104.y, 2, dist);
            // modify ratio
            String KEY_WIDTH = "170_5";
            faceFullPixelWidth = Helpers.readFloatKeyWithIndex(KEY_WIDTH, i, this, faceFullPixelWidth, canvasWidth);
            angle = Helpers.readFloatKey(KEY_WIDTH, i, this, angle);

            // calculate sticker
            float widthSacle = Helpers.scaleProduct(faceFullPixelWidth, canvasWidth, 0.375f, canvasWidth);
            float stickerRatio = stickerBitmapWidth / (float) stickerBitmapHeight;
            float pixelStickerWidth = widthSacle;
            float pixelStickerHeight = pixelStickerWidth / stickerRatio;

            PointF landmark43 = getLandmark(tempFloats, 61);

            float percentPositionOfY = 0.7f;

            PointF center = new PointF(landmark43.x, landmark43.y);
            double centerx = center.x;
            double centery = center.y;
            // This uses cosSubtract and cosOffset, a different helper pair from the other methods,
            // with 70 % of the sticker height on both axes.
            center.x = (float) Helpers.sinSubtract(-angle, pixelStickerHeight * percentPositionOfY, centerx);
            center.y = (float) Helpers.cosOffset(-angle, pixelStickerHeight * percentPositionOfY, centery);

            float[] stickerVertices = makeRectVertices(center, pixelStickerWidth, pixelStickerHeight, canvasWidth, canvasHeight, angle);
            updatePosition(stickerVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureNo, 0);
            super.drawWithOptions(false, true);
        }
    }

}
