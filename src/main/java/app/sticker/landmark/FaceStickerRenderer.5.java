package app.sticker.landmark;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;

import app.util.misc.Helpers;
import com.prilaren.whatsappbeautycam.entity.style.EffectSticker;
import com.prilaren.whatsappbeautycam.entity.style.StyleMotion;

/**
 * Draws one textured quad per call, or one per detected face. Landmark methods place the quad from
 * a face's points, size it from the distance between points 104 and 105 and turn it by the face
 * angle; the others lay it out from the view size alone.
 */
public class FaceStickerRenderer extends GlProgram {

    public RectF bounds = null;

    public void drawCheekSticker2(int stickerTex, int viewW, int viewH, EffectSticker entity) {
        float[] currFace = new float[212];

        if (entity.faceLandmarks == null) {
            return;
        }
        // Each face takes 212 consecutive floats, so a trailing partial block is ignored and an
        // empty array draws nothing. currFace is reused for every face.
        for (int i = 0; i < entity.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, entity.faceLandmarks, currFace, 0, 212, this, currFace, viewW, viewH);
            int imgW = entity.width;
            int imgH = entity.height;
            PointF leftEye = getLandmark(currFace, 104);
            PointF rightEye = getLandmark(currFace, 105);
            float expectedAngle = computeAngle(currFace, 32, 0);
            // The same key string feeds both the distance and the angle lookups; each sticker
            // method uses its own key.
            float expectedDistance = Helpers.readFloatKeyWithIndex("38_2", i, FaceStickerRenderer.this, (float) Helpers.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), viewW);
            float angle = Helpers.readFloatKey("38_2", i, FaceStickerRenderer.this, expectedAngle);
            float size = Helpers.scaleProduct(expectedDistance, viewW, 5.5F, viewW);
            // key point
            PointF center = getLandmark(currFace, 43);
            PointF right = new PointF(center.x, center.y);
            // transform
            float[] transformedVertices = makeRectVertices(right, size, size / ((float) imgW / imgH), viewW, viewH, angle);

            updatePosition(transformedVertices);
            // The program is made current before bindTexture, so a uniform set by name lands on
            // this program.
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", stickerTex, 0);
            super.drawWithOptions(false, true);

        }
    }

    public void drawChinSticker2(int stickerTex, int viewW, int viewH, EffectSticker entity) {
        float[] currFace = new float[212];

        if (entity.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < entity.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, entity.faceLandmarks, currFace, 0, 212, this, currFace, viewW, viewH);
            int imgW = entity.width;
            int imgH = entity.height;
            PointF leftEye = getLandmark(currFace, 104);
            PointF rightEye = getLandmark(currFace, 105);
            float expectedAngle = computeAngle(currFace, 32, 0);
            float expectedDistance = Helpers.readFloatKeyWithIndex("82_2_1", i, FaceStickerRenderer.this, (float) Helpers.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), viewW);
            float angle = Helpers.readFloatKey("82_2_1", i, FaceStickerRenderer.this, expectedAngle);
            float size = Helpers.scaleProduct(expectedDistance, viewW, 3.5F, viewW);
            // Keeps the image aspect: a 200x100 sticker at size 300 gets height 150. An imgH of 0
            // makes the ratio infinite and the height 0.
            float height = size / ((float) imgW / imgH);
            // key point
            PointF ll = getLandmark(currFace, 37);
            PointF lr = getLandmark(currFace, 38);
            // The anchor starts at the midpoint of landmarks 37 and 38, before the shift below.
            PointF right = new PointF((ll.x + lr.x) / 2, (ll.y + lr.y) / 2);
            // shift along the rotated vertical axis by the sticker height
            right.x = (float) Helpers.sinScaleOffset(-angle, height, right.x);
            right.y = (float) Helpers.cosScaleOffset(-angle, height, right.y);
            // transform
            float[] transformedVertices = makeRectVertices(right, size, height, viewW, viewH, angle);

            updatePosition(transformedVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", stickerTex, 0);
            super.drawWithOptions(false, true);

        }
    }

    public void drawScaledSticker(int textureId, int viewW, int viewH, float ratio, float xPos, float yPos, EffectSticker entity) {
        int imgW = entity.width;
        int imgH = entity.height;
        float aspectRatio = (float) imgW / imgH;
        // Height comes from viewH and is truncated to int. With viewH 1920 and ratio 0.25 it is
        // 480; a 2:1 image then gets width 960, and xPos = yPos = 1 puts the center at (480, 240).
        int height = (int) (viewH * ratio);
        int width = (int) (height * aspectRatio);

        PointF center = new PointF(width * 0.5F * xPos, height * 0.5F * yPos);
        float[] triangleVertices = quadVertices(center, width, height, viewW, viewH);

        updatePosition(triangleVertices);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }

    /**
     * The null check runs before currFace is allocated, so a face-less sticker allocates nothing.
     */
    public void drawEyeAnchorSticker(int stickerTex, int viewW, int viewH, EffectSticker entity) {
        if (entity.faceLandmarks == null) {
            return;
        }
        float[] currFace = new float[212];
        for (int i = 0; i < entity.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, entity.faceLandmarks, currFace, 0, 212, this, currFace, viewW, viewH);
            int imgW = entity.width;
            int imgH = entity.height;
            PointF leftEye = getLandmark(currFace, 104);
            PointF rightEye = getLandmark(currFace, 105);
            float expectedAngle = computeAngle(currFace, 32, 0);
            float expectedDistance = Helpers.readFloatKeyWithIndex("107_3", i, FaceStickerRenderer.this, (float) Helpers.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), viewW);
            float angle = Helpers.readFloatKey("107_3", i, FaceStickerRenderer.this, expectedAngle);
            float size = Helpers.scaleProduct(expectedDistance, viewW, 4.f, viewW);
            PointF leftEyeLandmark = getLandmark(currFace, 36);
            PointF rightEyeLandmark = getLandmark(currFace, 39);
            PointF noseLandmark = getLandmark(currFace, 38);
            float eyeAvgY = (leftEyeLandmark.y + rightEyeLandmark.y) * 0.5F;
            // x comes from landmark 38 and y is the mean of landmarks 36 and 39.
            PointF center = new PointF(noseLandmark.x, eyeAvgY);
            // transform
            float[] transformedVertices = makeRectVertices(center, size, size / ((float) imgW / imgH), viewW, viewH, angle);

            updatePosition(transformedVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", stickerTex, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void drawRotatedSticker(int stickerTex, int viewW, int viewH, EffectSticker entity) {
        float[] currFace = new float[212];

        if (entity.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < entity.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, entity.faceLandmarks, currFace, 0, 212, this, currFace, viewW, viewH);
            int imgW = entity.width;
            int imgH = entity.height;
            PointF leftEye = getLandmark(currFace, 104);
            PointF rightEye = getLandmark(currFace, 105);
            float expectedAngle = computeAngle(currFace, 32, 0);
            float expectedDistance = Helpers.readFloatKeyWithIndex("139_3", i, FaceStickerRenderer.this, (float) Helpers.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), viewW);
            float angle = Helpers.readFloatKey("139_3", i, FaceStickerRenderer.this, expectedAngle);
            // Size is the looked-up distance times 3.75 directly, with no scaleProduct call,
            // unlike most methods here.
            float size = expectedDistance * 3.75F;
            float height = size / ((float) imgW / imgH);
            // key point
            PointF centre = getLandmark(currFace, 43);
            PointF center = new PointF(centre.x, centre.y);
            // At angle 0 this moves the anchor by -0.12*size in x and +1.7*height in y; with size
            // 300 and height 150 that is (-36, +255). The y line reads only center.y, so this x
            // update does not feed into it.
            center.x = (float) (Math.sin(-angle) * (1.7F * height) - Math.cos(-angle) * (0.12F * size) + center.x);
            center.y = (float) (Math.sin(-angle) * (0.12F * size) + Math.cos(-angle) * (1.7F * height) + center.y);
            // transform
            float[] transformedVertices = makeRectVertices(center, size, height, viewW, viewH, angle);

            updatePosition(transformedVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", stickerTex, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void drawTempleSticker2(int stickerTex, int viewW, int viewH, EffectSticker entity) {
        float[] currFace = new float[212];

        if (entity.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < entity.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, entity.faceLandmarks, currFace, 0, 212, this, currFace, viewW, viewH);
            int imgW = entity.width;
            int imgH = entity.height;
            PointF leftEye = getLandmark(currFace, 104);
            PointF rightEye = getLandmark(currFace, 105);
            float expectedAngle = computeAngle(currFace, 32, 0);
            float expectedDistance = Helpers.readFloatKeyWithIndex("169_7", i, FaceStickerRenderer.this, (float) Helpers.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), viewW);
            float angle = Helpers.readFloatKey("169_7", i, FaceStickerRenderer.this, expectedAngle);
            float size = Helpers.scaleProduct(expectedDistance, viewW, 3.5F, viewW);
            // key point
            PointF center = getLandmark(currFace, 46);
            PointF right = new PointF(center.x, center.y);
            // transform
            float[] transformedVertices = makeRectVertices(right, size, size / ((float) imgW / imgH), viewW, viewH, angle);

            updatePosition(transformedVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", stickerTex, 0);
            super.drawWithOptions(false, true);

        }
    }


    public void drawBrowSticker(int stickerTex, int viewW, int viewH, EffectSticker entity) {
        float[] currFace = new float[212];

        if (entity.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < entity.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, entity.faceLandmarks, currFace, 0, 212, this, currFace, viewW, viewH);
            int imgW = entity.width;
            int imgH = entity.height;
            PointF leftEye = getLandmark(currFace, 104);
            PointF rightEye = getLandmark(currFace, 105);
            float expectedAngle = computeAngle(currFace, 32, 0);
            float expectedDistance = Helpers.readFloatKeyWithIndex("40_1", i, FaceStickerRenderer.this, (float) Helpers.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), viewW);
            float angle = Helpers.readFloatKey("40_1", i, FaceStickerRenderer.this, expectedAngle);
            // Here scaleProduct gets viewW first and expectedDistance second, the reverse of most
            // methods; drawLeftBrowSticker uses the same order.
            float size = Helpers.scaleProduct(viewW, expectedDistance, 1.325F, viewW);
            float height = size / ((float) imgW / imgH);
            // key point
            PointF center = getLandmark(currFace, 40);
            PointF right = new PointF(center.x, center.y);
            // At angle 0 the y shift is height / 2. drawLeftBrowSticker repeats this with landmark
            // 35 and -0.4 in place of 0.4.
            right.x = right.x + (float) Helpers.sinScaleOffset(-angle, height / 2, expectedDistance * 0.4F * Math.cos(-angle));
            right.y += (float) (Math.cos(-angle) * (height / 2));
            // transform
            float[] transformedVertices = makeRectVertices(right, size, height, viewW, viewH, angle);

            updatePosition(transformedVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", stickerTex, 0);
            super.drawWithOptions(false, true);

        }
    }

    /**
     * Same placement as the sticker methods, but the aspect comes from motion.params and the scale
     * can be reported back through minScaleOut.
     */
    public void drawMotionSticker(int stickerTex, int viewW, int viewH, StyleMotion motion, float scale, float[] minScaleOut) {
        float[] currFace = new float[212];

        if (motion.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < motion.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, motion.faceLandmarks, currFace, 0, 212, this, currFace, viewW, viewH);
            // params needs at least two entries, read as width then height. A motionH of 0 makes
            // the height 0; if both are 0 the height is NaN.
            float motionW = motion.params.get(0).floatValue();
            float motionH = motion.params.get(1).floatValue();
            PointF leftEye = getLandmark(currFace, 104);
            PointF rightEye = getLandmark(currFace, 105);
            float expectedAngle = computeAngle(currFace, 32, 0);
            float expectedDistance = Helpers.readFloatKeyWithIndex("108_1", i, FaceStickerRenderer.this, (float) Helpers.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), viewW);
            float angle = Helpers.readFloatKey("108_1", i, FaceStickerRenderer.this, expectedAngle);
            float size = Helpers.scaleProduct(expectedDistance, viewW, 2.25F, viewW);
            float height = size / (motionW / motionH);
            // key point
            PointF anchor = getLandmark(currFace, 71);
            PointF center = new PointF(anchor.x, anchor.y);
            // report the smallest scale seen across faces
            if (minScaleOut != null && minScaleOut.length > 0) {
                // This only ever lowers minScaleOut[0], so the caller must seed it high. Size 270
                // in a 1080-wide view at scale 1 gives 2 * 270 / 1080 = 0.5. A null or empty array
                // skips reporting but still draws.
                minScaleOut[0] = Math.min(2.0F * size / viewW * scale, minScaleOut[0]);
            }
            // transform
            float[] transformedVertices = makeRectVertices(center, size, height, viewW, viewH, angle);

            updatePosition(transformedVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", stickerTex, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void drawTiltedSticker(int stickerTex, int viewW, int viewH, EffectSticker entity) {
        float[] currFace = new float[212];

        if (entity.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < entity.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, entity.faceLandmarks, currFace, 0, 212, this, currFace, viewW, viewH);
            int imgW = entity.width;
            int imgH = entity.height;
            PointF leftEye = getLandmark(currFace, 104);
            PointF rightEye = getLandmark(currFace, 105);
            float expectedAngle = computeAngle(currFace, 32, 0);
            float expectedDistance = Helpers.readFloatKeyWithIndex("139_6", i, FaceStickerRenderer.this, (float) Helpers.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), viewW);
            float angle = Helpers.readFloatKey("139_6", i, FaceStickerRenderer.this, expectedAngle);
            // Size is the looked-up distance times 4 directly, with no scaleProduct call.
            float size = expectedDistance * 4.0F;
            float height = size / ((float) imgW / imgH);
            // key point
            PointF centre = getLandmark(currFace, 45);
            PointF center = new PointF(centre.x, centre.y);
            // At angle 0 the anchor moves by -0.14*size in x and +0.15*height in y; with size 400
            // and height 200 that is (-56, +30).
            center.x = (float) (Math.sin(-angle) * (0.15F * height) - Math.cos(-angle) * (0.14F * size) + center.x);
            center.y = (float) (Math.sin(-angle) * (0.14F * size) + Math.cos(-angle) * (0.15F * height) + center.y);
            // transform
            float[] transformedVertices = makeRectVertices(center, size, height, viewW, viewH, angle);

            updatePosition(transformedVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", stickerTex, 0);
            super.drawWithOptions(false, true);

        }
    }

    public void drawBottomCenterSticker(int textureId, int viewW, int viewH, EffectSticker entity) {
        int imgW = entity.width;
        int imgH = entity.height;
        float aspectRatio = (float) imgW / imgH;
        // Square and landscape views use 38% of the width, portrait views 60%. A 1080x1920 view
        // gives width 648, and a 2:1 image gives height 324.
        float ratio = viewW / (float) viewH >= 1 ? 0.38F : 0.60F;
        float width = viewW * ratio;
        float height = width / aspectRatio;
        float xRatio = 0.5F;

        // The bottom edge sits on viewH. Continuing the example, the center is at (540, 1758).
        float xPos = viewW * xRatio, yPos = viewH - height * 0.5F;

        PointF center = new PointF(xPos, yPos);
        float[] triangleVertices = quadVertices(center, width, height, viewW, viewH);

        updatePosition(triangleVertices);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }

    public void drawLeftBrowSticker(int stickerTex, int viewW, int viewH, EffectSticker entity) {
        float[] currFace = new float[212];

        if (entity.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < entity.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, entity.faceLandmarks, currFace, 0, 212, this, currFace, viewW, viewH);
            int imgW = entity.width;
            int imgH = entity.height;
            PointF leftEye = getLandmark(currFace, 104);
            PointF rightEye = getLandmark(currFace, 105);
            float expectedAngle = computeAngle(currFace, 32, 0);
            float expectedDistance = Helpers.readFloatKeyWithIndex("40_2", i, FaceStickerRenderer.this, (float) Helpers.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), viewW);
            float angle = Helpers.readFloatKey("40_2", i, FaceStickerRenderer.this, expectedAngle);
            float size = Helpers.scaleProduct(viewW, expectedDistance, 1.325F, viewW);
            float height = size / ((float) imgW / imgH);
            // key point
            PointF center = getLandmark(currFace, 35);
            PointF right = new PointF(center.x, center.y);
            // The mirror of the brow offset in drawBrowSticker: the cosine term has the opposite
            // sign.
            right.x = right.x + (float) Helpers.sinScaleOffset(-angle, height / 2, expectedDistance * -0.4F * Math.cos(-angle));
            right.y += (float) (Math.cos(-angle) * (height / 2));
            // transform
            float[] transformedVertices = makeRectVertices(right, size, height, viewW, viewH, angle);

            updatePosition(transformedVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", stickerTex, 0);
            super.drawWithOptions(false, true);

        }
    }

    public void drawMidpointSticker(int stickerTex, int viewW, int viewH, EffectSticker entity) {
        float[] currFace = new float[212];

        if (entity.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < entity.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, entity.faceLandmarks, currFace, 0, 212, this, currFace, viewW, viewH);
            int imgW = entity.width;
            int imgH = entity.height;
            PointF leftEye = getLandmark(currFace, 104);
            PointF rightEye = getLandmark(currFace, 105);
            float expectedAngle = computeAngle(currFace, 32, 0);
            float expectedDistance = Helpers.readFloatKeyWithIndex("83_1", i, FaceStickerRenderer.this, (float) Helpers.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), viewW);
            float angle = Helpers.readFloatKey("83_1", i, FaceStickerRenderer.this, expectedAngle);
            float size = Helpers.scaleProduct(expectedDistance, viewW, 4F, viewW);
            float height = size / ((float) imgW / imgH);
            // key point
            PointF leftBrow = getLandmark(currFace, 43);
            PointF rightBrow = getLandmark(currFace, 35);
            // The center takes x from landmark 43 and y from landmark 35, then moves by half the
            // sticker height.
            PointF center = new PointF(leftBrow.x, rightBrow.y);
            center.x = (float) (Helpers.sinScaleOffset(-angle, height / 2, center.x));
            center.y = (float) (Helpers.cosScaleOffset(-angle, height / 2, center.y));
            // transform
            float[] transformedVertices = makeRectVertices(center, size, height, viewW, viewH, angle);

            updatePosition(transformedVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", stickerTex, 0);
            super.drawWithOptions(false, true);

        }
    }

    public void drawFitSticker(int textureId, int viewW, int viewH, EffectSticker entity) {
        int imgW = entity.width;
        int imgH = entity.height;
        float aspectRatio = (float) imgW / imgH;
        // never wider than the view, never upscaled beyond the image width
        float width = (int) (Math.min(imgW / (float) viewW, 1.0F) * viewW);
        float height = (int) (width / aspectRatio);
        float xRatio = 0.5F;
        // The quad is centered at half its own size. A 540x270 image in a 1080-wide view keeps
        // 540x270 with center (270, 135); a 2000-wide image is cut down to width 1080.
        float xPos = width * xRatio, yPos = height * 0.5F;

        PointF center = new PointF(xPos, yPos);
        float[] triangleVertices = quadVertices(center, width, height, viewW, viewH);

        updatePosition(triangleVertices);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }

    public void drawJawSticker2(int stickerTex, int viewW, int viewH, EffectSticker entity) {
        float[] currFace = new float[212];

        if (entity.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < entity.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, entity.faceLandmarks, currFace, 0, 212, this, currFace, viewW, viewH);
            int imgW = entity.width;
            int imgH = entity.height;
            PointF leftEye = getLandmark(currFace, 104);
            PointF rightEye = getLandmark(currFace, 105);
            float expectedAngle = computeAngle(currFace, 32, 0);
            float expectedDistance = Helpers.readFloatKeyWithIndex("82_2_2", i, FaceStickerRenderer.this, (float) Helpers.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), viewW);
            float angle = Helpers.readFloatKey("82_2_2", i, FaceStickerRenderer.this, expectedAngle);
            float size = Helpers.scaleProduct(expectedDistance, viewW, 3.f, viewW);
            // key point
            PointF center = getLandmark(currFace, 46);
            PointF right = new PointF(center.x, center.y);
            // transform
            float[] transformedVertices = makeRectVertices(right, size, size / ((float) imgW / imgH), viewW, viewH, angle);

            updatePosition(transformedVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", stickerTex, 0);
            super.drawWithOptions(false, true);

        }
    }

    /**
     * Like drawScaledSticker, but the size comes from the view width rather than the view height.
     */
    public void drawBottomAnchoredSticker(int textureId, int viewW, int viewH, float ratio, float xPos, float yPos, EffectSticker entity) {
        int imgW = entity.width;
        int imgH = entity.height;
        float aspectRatio = (float) imgW / imgH;

        // Both sides are truncated to int. With viewW 1080 and ratio 0.5 a 2:1 image gets 540x270;
        // with xPos = yPos = 1 the center is (270, 135).
        int width = (int) (viewW * ratio);
        int height = (int) (width / aspectRatio);

        float xRatio = 0.5F;

        PointF center = new PointF(width * xRatio * xPos, height * 0.5F * yPos);
        float[] triangleVertices = quadVertices(center, width, height, viewW, viewH);

        updatePosition(triangleVertices);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }

    public void drawForeheadSticker2(int stickerTex, int viewW, int viewH, EffectSticker entity) {
        float[] currFace = new float[212];

        if (entity.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < entity.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, entity.faceLandmarks, currFace, 0, 212, this, currFace, viewW, viewH);
            int imgW = entity.width;
            int imgH = entity.height;
            PointF leftEye = getLandmark(currFace, 104);
            PointF rightEye = getLandmark(currFace, 105);
            float expectedAngle = computeAngle(currFace, 32, 0);
            float expectedDistance = Helpers.readFloatKeyWithIndex("109_1", i, FaceStickerRenderer.this, (float) Helpers.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), viewW);
            float angle = Helpers.readFloatKey("109_1", i, FaceStickerRenderer.this, expectedAngle);
            float size = Helpers.scaleProduct(expectedDistance, viewW, 4.375F, viewW);
            float height = size / ((float) imgW / imgH);
            // key point
            PointF q = getLandmark(currFace, 43);
            PointF b = getLandmark(currFace, 79);
            // The anchor is the midpoint of landmarks 43 and 79. It then moves by 0.32 of the
            // sticker height, so a 300-high sticker moves by 96.
            PointF center = new PointF((q.x + b.x) * 0.5f, (q.y + b.y) * 0.5f);
            center.x = (float) (Helpers.sinScaleOffset(-angle, height * 0.32F, center.x));
            center.y = (float) (Helpers.cosScaleOffset(-angle, height * 0.32F, center.y));
            // transform
            float[] transformedVertices = makeRectVertices(center, size, height, viewW, viewH, angle);

            updatePosition(transformedVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", stickerTex, 0);
            super.drawWithOptions(false, true);

        }
    }

}
