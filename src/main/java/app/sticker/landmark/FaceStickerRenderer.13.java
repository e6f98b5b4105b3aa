package app.sticker.landmark;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.opengl.GLES20;

import app.util.misc.Helpers;
import com.prilaren.whatsappbeautycam.entity.style.EffectSticker;

/**
 * Draws a sticker texture as a quad. Face-anchored methods draw once per face in faceLandmarks;
 * the screen-anchored ones ignore landmarks and draw exactly once.
 */
public class FaceStickerRenderer extends GlProgram {

    public Matrix matrix = new Matrix();

    // Rotates the points in place about the pivot; the angle is in radians.
    public final float[] rotatePoints(float angle, float[] verts, PointF center) {
        // Matrix.postRotate takes degrees, hence the conversion. The shared matrix is reset first
        // so earlier rotations do not pile up; verts is changed in place and the same array is
        // returned.
        matrix.reset();
        matrix.postRotate((float) Math.toDegrees(angle), center.x, center.y);
        matrix.mapPoints(verts);
        return verts;
    }

    public void drawStickerAtEyeCorners(int texture, int screenWidth, int screenHeight, EffectSticker sticker) {
        // facePts is allocated once and reused for every face in the loop.
        float[] facePts = new float[212];
        if (sticker.faceLandmarks == null)
            return;
        // Each face takes 212 floats (106 landmark points).
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            // This fills facePts for face i, so it must run before any landmark is read in this
            // iteration.
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, facePts, 0, 212, this, facePts, screenWidth, screenHeight);
            int ow = sticker.width;
            int oh = sticker.height;

            // Every face-anchored method sizes and tilts from the same inputs: landmarks 104 and
            // 105 feed od, and computeAngle on indices 32 and 0 gives r.
            PointF l_p_1 = getLandmark(facePts, 104);
            PointF l_p_2 = getLandmark(facePts, 105);
            float r = computeAngle(facePts, 32, 0);

            float od = (float) Helpers.sqrtPowSum(l_p_2.y - l_p_1.y, 2.0, Math.pow(l_p_2.x - l_p_1.x, 2));
            // od and r go through Helpers with this method's own key and the face index. w must be
            // computed after these lines so it uses the values they return.
            od = Helpers.readFloatKeyWithIndex("44_2", i, this, od, screenWidth);
            r = Helpers.readFloatKey("44_2", i, this, r);
            float w = Helpers.scaleProduct(od, screenWidth, 5, screenWidth);

            // Height keeps the texture's aspect ratio: h = w * oh / ow, so a 200x100 texture drawn
            // 300 wide is 150 high. This is float division, so ow == 0 throws nothing but gives an
            // infinite or NaN height, and oh == 0 gives h == 0.
            float h = w / ((float) ow / (float) oh);
            PointF l_p_4 = getLandmark(facePts, 36);
            PointF l_p_5 = getLandmark(facePts, 39);
            // The centre is the midpoint of landmarks 36 and 39.
            float pos_x = (l_p_4.x + l_p_5.x) * 0.5f;
            float pos_y = (l_p_4.y + l_p_5.y) * 0.5f;
            float[] vertices = makeRectVertices(new PointF(pos_x, pos_y), w, h, screenWidth, screenHeight, r);
            updatePosition(vertices);
            // The program is made current before binding, because GL uniform calls apply only to
            // the current program.
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            // Each face issues its own draw call with the quad set by updatePosition above.
            super.drawWithOptions(false, true);
        }
    }

    public void drawStickerAtEyeCornersBelow(int texture, int screenWidth, int screenHeight, EffectSticker sticker) {
        if (sticker.faceLandmarks == null)
            return;
        float[] facePts = new float[212];
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, facePts, 0, 212, this, facePts, screenWidth, screenHeight);
            int ow = sticker.width;
            int oh = sticker.height;

            PointF l_p_1 = getLandmark(facePts, 104);
            PointF l_p_2 = getLandmark(facePts, 105);
            float r = computeAngle(facePts, 32, 0);

            float od = (float) Helpers.sqrtPowSum(l_p_2.y - l_p_1.y, 2.0, Math.pow(l_p_2.x - l_p_1.x, 2));
            od = Helpers.readFloatKeyWithIndex("96_3", i, this, od, screenWidth);
            r = Helpers.readFloatKey("96_3", i, this, r);
            float w = Helpers.scaleProduct(screenWidth, od, 3.75f, screenWidth);
            float h = w / ((float) ow / (float) oh);

            // The centre starts at the midpoint of landmarks 37 and 38, then is moved by od below.
            PointF l_p_4 = getLandmark(facePts, 37);
            PointF l_p_5 = getLandmark(facePts, 38);
            float pos_x = (l_p_4.x + l_p_5.x) * 0.5f;
            float pos_y = (l_p_4.y + l_p_5.y) * 0.5f;

            // The shift is by od along screen y only and does not follow r, unlike the rotated
            // offsets used around landmark 43.
            pos_y += od;
            float[] vertices = makeRectVertices(new PointF(pos_x, pos_y), w, h, screenWidth, screenHeight, r);

            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    // Maps coordinates from the [-1, 1] range to pixels.
    public final void denormalizePoints(float[] verts, int w, int h) {
        for (int i = 0; i < verts.length / 2; i++) {
            // -1 maps to 0, 0 to w/2 and 1 to w; with w = 1080, 0.5 becomes 810. Values outside
            // [-1, 1] land off-screen rather than being clamped.
            verts[i * 2 + 0] = w * verts[i * 2 + 0] / 2.f + w / 2.f;
            verts[i * 2 + 1] = h * verts[i * 2 + 1] / 2.f + h / 2.f;
        }
    }

    public void drawStickerRotatedAtLandmark43(int texture, int screenWidth, int screenHeight, EffectSticker sticker) {
        float[] facePts = new float[212];
        if (sticker.faceLandmarks == null)
            return;
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, facePts, 0, 212, this, facePts, screenWidth, screenHeight);
            int ow = sticker.width;
            int oh = sticker.height;

            PointF l_p_1 = getLandmark(facePts, 104);
            PointF l_p_2 = getLandmark(facePts, 105);
            float r = computeAngle(facePts, 32, 0);

            float od = (float) Helpers.sqrtPowSum(l_p_2.y - l_p_1.y, 2.0, Math.pow(l_p_2.x - l_p_1.x, 2));
            od = Helpers.readFloatKeyWithIndex("117_2", i, this, od, screenWidth);
            r = Helpers.readFloatKey("117_2", i, this, r);
            float w = Helpers.scaleProduct(od, screenWidth, 4.f, screenWidth);
            float h = w / ((float) ow / (float) oh);

            PointF l_p_4 = getLandmark(facePts, 43);
            PointF centerPos = new PointF(l_p_4.x, l_p_4.y);
            double baseX = centerPos.x;
            double down = .79f * h;
            // Math.sin and Math.cos take radians, so r must be in radians here, the same unit
            // rotatePoints expects.
            double angle = -r;
            double downPart = Math.sin(angle) * down;
            double side = .04f * w;
            // The centre moves by the vector (side, down) in the sticker's own frame, rotated by r
            // so it follows head tilt. With a = -r these lines equal side*cos r - down*sin r and
            // down*cos r + side*sin r. At r = 0 the centre lands 0.04*w along x and 0.79*h along y
            // from landmark 43.
            centerPos.x = (float) (Math.cos(angle) * side + downPart + baseX);
            double baseY = centerPos.y;
            centerPos.y = (float) (Math.cos(angle) * down - Math.sin(angle) * side + baseY);

            float[] vertices = makeRectVertices(centerPos, w, h, screenWidth, screenHeight, r);

            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void drawStickerRotatedAtLandmark43Large(int texture, int screenWidth, int screenHeight, EffectSticker sticker) {
        if (sticker.faceLandmarks == null)
            return;
        float[] facePts = new float[212];
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, facePts, 0, 212, this, facePts, screenWidth, screenHeight);
            int ow = sticker.width;
            int oh = sticker.height;

            PointF l_p_1 = getLandmark(facePts, 104);
            PointF l_p_2 = getLandmark(facePts, 105);
            float r = computeAngle(facePts, 32, 0);

            float od = (float) Helpers.sqrtPowSum(l_p_2.y - l_p_1.y, 2.0, Math.pow(l_p_2.x - l_p_1.x, 2));
            od = Helpers.readFloatKeyWithIndex("151_6", i, this, od, screenWidth);
            r = Helpers.readFloatKey("151_6", i, this, r);
            float w = Helpers.scaleProduct(od, screenWidth, 2.5f, screenWidth);
            float h = w / ((float) ow / (float) oh);

            PointF l_p_4 = getLandmark(facePts, 43);
            PointF centerPos = new PointF(l_p_4.x, l_p_4.y);
            double baseX = centerPos.x;
            double down = 1.3f * h;
            double angle = -r;
            double downPart = Math.sin(angle) * down;
            double side = .04f * w;
            // This is the same rotated offset as drawStickerRotatedAtLandmark43, but pushed 1.3*h
            // along the sticker's own y instead of 0.79*h.
            centerPos.x = (float) (Math.cos(angle) * side + downPart + baseX);
            double baseY = centerPos.y;
            centerPos.y = (float) (Math.cos(angle) * down - Math.sin(angle) * side + baseY);

            float[] vertices = makeRectVertices(centerPos, w, h, screenWidth, screenHeight, r);

            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * This draws once regardless of how many faces were found.
     */
    public void drawStickerAtBottomCenter(int texture, int screenWidth, int screenHeight, EffectSticker sticker) {
        int ow = sticker.width;
        int oh = sticker.height;
        // The sticker is 88% of screen width, and its bottom edge sits 12% of screen height above
        // screenHeight. With 1080x1920 and a square texture, w = h = 950.4 and the centre y is
        // 1920 - (475.2 + 230.4) = 1214.4.
        float w = screenWidth * .88f;
        float h = w / ((float) ow / (float) oh);
        float[] vertices = quadVertices(new PointF(screenWidth / 2.f, screenHeight - (.5f * h + .12f * (float) screenHeight)), w, h, screenWidth, screenHeight);
        updatePosition(vertices);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", texture, 0);
        super.drawWithOptions(false, true);
    }

    public void drawStickerAtMouthCenter(int texture, int screenWidth, int screenHeight, EffectSticker sticker) {
        float[] facePts = new float[212];
        if (sticker.faceLandmarks == null)
            return;
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, facePts, 0, 212, this, facePts, screenWidth, screenHeight);
            int ow = sticker.width;
            int oh = sticker.height;

            PointF l_p_1 = getLandmark(facePts, 104);
            PointF l_p_2 = getLandmark(facePts, 105);
            float r = computeAngle(facePts, 32, 0);

            float od = (float) Helpers.sqrtPowSum(l_p_2.y - l_p_1.y, 2.0f, Math.pow(l_p_2.x - l_p_1.x, 2));
            od = Helpers.readFloatKeyWithIndex("45_1", i, this, od, screenWidth);
            r = Helpers.readFloatKey("45_1", i, this, r);
            float w = Helpers.scaleProduct(od, screenWidth, 2.5f, screenWidth);
            float h = w / ((float) ow / (float) oh);

            // The centre is the midpoint of landmarks 98 and 102.
            PointF l_p_4 = getLandmark(facePts, 98);
            PointF l_p_5 = getLandmark(facePts, 102);

            float pos_x = (l_p_4.x + l_p_5.x) / 2.f;
            float pos_y = (l_p_4.y + l_p_5.y) / 2.f;
            float[] vertices = makeRectVertices(new PointF(pos_x, pos_y), w, h, screenWidth, screenHeight, r);

            updatePosition(vertices);
            GLES20.glUseProgram(this.programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void drawStickerAtLandmarks45And46(int texture, int screenWidth, int screenHeight, EffectSticker sticker) {
        if (sticker.faceLandmarks == null)
            return;
        float[] facePts = new float[212];
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, facePts, 0, 212, this, facePts, screenWidth, screenHeight);

            int ow = sticker.width;
            int oh = sticker.height;

            PointF l_p_1 = getLandmark(facePts, 104);
            PointF l_p_2 = getLandmark(facePts, 105);
            float r = computeAngle(facePts, 32, 0);

            float od = (float) Helpers.sqrtPowSum(l_p_2.y - l_p_1.y, 2.0, Math.pow(l_p_2.x - l_p_1.x, 2));
            od = Helpers.readFloatKeyWithIndex("96_4", i, this, od, screenWidth);
            r = Helpers.readFloatKey("96_4", i, this, r);
            float w = Helpers.scaleProduct(od, screenWidth, 2.5f, screenWidth);
            float h = w / ((float) ow / (float) oh);

            // The centre is the midpoint of landmarks 45 and 46.
            PointF l_p_4 = getLandmark(facePts, 45);
            PointF l_p_5 = getLandmark(facePts, 46);
            float pos_x = (l_p_4.x + l_p_5.x) * 0.5f;
            float pos_y = (l_p_4.y + l_p_5.y) * 0.5f;
            float[] vertices = makeRectVertices(new PointF(pos_x, pos_y), w, h, screenWidth, screenHeight, r);

            updatePosition(vertices);
            GLES20.glUseProgram(this.programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void drawStickerRotatedAtLandmark43Medium(int texture, int screenWidth, int screenHeight, EffectSticker sticker) {
        float[] facePts = new float[212];
        if (sticker.faceLandmarks == null)
            return;
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, facePts, 0, 212, this, facePts, screenWidth, screenHeight);
            int ow = sticker.width;
            int oh = sticker.height;

            PointF l_p_1 = getLandmark(facePts, 104);
            PointF l_p_2 = getLandmark(facePts, 105);
            float r = computeAngle(facePts, 32, 0);

            float od = (float) Helpers.sqrtPowSum(l_p_2.y - l_p_1.y, 2.0, Math.pow(l_p_2.x - l_p_1.x, 2));
            od = Helpers.readFloatKeyWithIndex("118_1", i, this, od, screenWidth);
            r = Helpers.readFloatKey("118_1", i, this, r);
            float w = Helpers.scaleProduct(od, screenWidth, 3.5f, screenWidth);
            float h = w / ((float) ow / (float) oh);

            PointF l_p_4 = getLandmark(facePts, 43);
            PointF centerPos = new PointF(l_p_4.x, l_p_4.y);
            double baseX = centerPos.x;
            double down = 1.f * h;
            double angle = -r;
            double downPart = Math.sin(angle) * down;
            double side = .04f * w;
            centerPos.x = (float) (Math.cos(angle) * side + downPart + baseX);
            double baseY = centerPos.y;
            // This is the same rotated offset again, with down equal to h itself.
            centerPos.y = (float) (Math.cos(angle) * down - Math.sin(angle) * side + baseY);

            float[] vertices = makeRectVertices(centerPos, w, h, screenWidth, screenHeight, r);

            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void drawStickerAtLandmarks44And46(int texture, int screenWidth, int screenHeight, EffectSticker sticker) {
        float[] facePts = new float[212];
        if (sticker.faceLandmarks == null)
            return;
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, facePts, 0, 212, this, facePts, screenWidth, screenHeight);

            int ow = sticker.width;
            int oh = sticker.height;

            PointF l_p_1 = getLandmark(facePts, 104);
            PointF l_p_2 = getLandmark(facePts, 105);
            float r = computeAngle(facePts, 32, 0);

            float od = (float) Helpers.sqrtPowSum(l_p_2.y - l_p_1.y, 2.0, Math.pow(l_p_2.x - l_p_1.x, 2));
            od = Helpers.readFloatKeyWithIndex("151_7", i, this, od, screenWidth);
            r = Helpers.readFloatKey("151_7", i, this, r);
            float w = Helpers.scaleProduct(od, screenWidth, 2.025f, screenWidth);
            float h = w / ((float) ow / (float) oh);

            // The centre is the midpoint of landmarks 44 and 46.
            PointF l_p_4 = getLandmark(facePts, 44);
            PointF l_p_5 = getLandmark(facePts, 46);
            float pos_x = (l_p_4.x + l_p_5.x) * 0.5f;
            float pos_y = (l_p_4.y + l_p_5.y) * 0.5f;
            float[] vertices = makeRectVertices(new PointF(pos_x, pos_y), w, h, screenWidth, screenHeight, r);

            updatePosition(vertices);
            GLES20.glUseProgram(this.programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void drawStickerAtTopCenter(int texture, int screenWidth, int screenHeight, EffectSticker sticker) {
        int ow = sticker.width;
        int oh = sticker.height;
        float w = screenWidth * .37f;
        float h = w / ((float) ow / (float) oh);
        // The sticker is 37% of screen width, and its top edge sits 0.0625*screenHeight from y =
        // 0, which is 120 on a 1920-high screen.
        float[] vertices = quadVertices(new PointF(screenWidth / 2.f, .5f * h + .0625f * (float) screenHeight), w, h, screenWidth, screenHeight);
        updatePosition(vertices);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", texture, 0);
        super.drawWithOptions(false, true);
    }

    public void drawStickerAtLandmarks98And102Offset(int texture, int screenWidth, int screenHeight, EffectSticker sticker) {
        float[] facePts = new float[212];
        if (sticker.faceLandmarks == null)
            return;
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, facePts, 0, 212, this, facePts, screenWidth, screenHeight);
            int ow = sticker.width;
            int oh = sticker.height;

            PointF l_p_1 = getLandmark(facePts, 104);
            PointF l_p_2 = getLandmark(facePts, 105);
            float r = computeAngle(facePts, 32, 0);

            float od = (float) Helpers.sqrtPowSum(l_p_2.y - l_p_1.y, 2.0, Math.pow(l_p_2.x - l_p_1.x, 2));
            od = Helpers.readFloatKeyWithIndex("45_2", i, this, od, screenWidth);
            r = Helpers.readFloatKey("45_2", i, this, r);
            float w = Helpers.scaleProduct(od, screenWidth, 2.625f, screenWidth);
            float h = w / ((float) ow / (float) oh);

            // The centre starts at the midpoint of landmarks 98 and 102 and is then nudged by
            // 0.02*h.
            PointF l_p_4 = getLandmark(facePts, 98);
            PointF l_p_5 = getLandmark(facePts, 102);
            float pos_x = (l_p_4.x + l_p_5.x) / 2.f;
            float pos_y = (l_p_4.y + l_p_5.y) / 2.f;

            PointF centerPos = new PointF(pos_x, pos_y);

            double baseX = centerPos.x;
            double angle = -r;
            double offset = .02f * h;
            // Both coordinates are moved by the same small offset, with the direction derived from
            // -r by Helpers.
            centerPos.x = (float) Helpers.offsetByAngle(angle, offset, baseX);
            centerPos.y = (float) Helpers.offsetYByAngle(angle, offset, centerPos.y);
            float[] vertices = makeRectVertices(centerPos, w, h, screenWidth, screenHeight, r);
            updatePosition(vertices);
            GLES20.glUseProgram(this.programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void drawStickerAtLandmarks37And38Offset(int texture, int screenWidth, int screenHeight, EffectSticker sticker) {
        if (sticker.faceLandmarks == null)
            return;
        float[] facePts = new float[212];
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, facePts, 0, 212, this, facePts, screenWidth, screenHeight);
            int ow = sticker.width;
            int oh = sticker.height;

            PointF l_p_1 = getLandmark(facePts, 104);
            PointF l_p_2 = getLandmark(facePts, 105);
            float r = computeAngle(facePts, 32, 0);

            float od = (float) Helpers.sqrtPowSum(l_p_2.y - l_p_1.y, 2.0, Math.pow(l_p_2.x - l_p_1.x, 2));
            od = Helpers.readFloatKeyWithIndex("96_5", i, this, od, screenWidth);
            r = Helpers.readFloatKey("96_5", i, this, r);
            float w = Helpers.scaleProduct(screenWidth, od, 4.25f, screenWidth);
            float h = w / ((float) ow / (float) oh);

            PointF l_p_4 = getLandmark(facePts, 37);
            PointF l_p_5 = getLandmark(facePts, 38);
            float pos_x = (l_p_4.x + l_p_5.x) * 0.5f;
            float pos_y = (l_p_4.y + l_p_5.y) * 0.5f;

            // This is the same shift as drawStickerAtEyeCornersBelow: od along screen y only,
            // independent of r.
            pos_y += od * 1.f;
            float[] vertices = makeRectVertices(new PointF(pos_x, pos_y), w, h, screenWidth, screenHeight, r);

            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void drawStickerAtLandmark44(int texture, int screenWidth, int screenHeight, EffectSticker sticker) {
        float[] facePts = new float[212];
        if (sticker.faceLandmarks == null)
            return;
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, facePts, 0, 212, this, facePts, screenWidth, screenHeight);
            int ow = sticker.width;
            int oh = sticker.height;

            PointF l_p_1 = getLandmark(facePts, 104);
            PointF l_p_2 = getLandmark(facePts, 105);
            float r = computeAngle(facePts, 32, 0);

            float od = (float) Helpers.sqrtPowSum(l_p_2.y - l_p_1.y, 2.0, Math.pow(l_p_2.x - l_p_1.x, 2));
            od = Helpers.readFloatKeyWithIndex("118_2", i, this, od, screenWidth);
            r = Helpers.readFloatKey("118_2", i, this, r);
            float w = Helpers.scaleProduct(od, screenWidth, 3.625f, screenWidth);
            float h = w / ((float) ow / (float) oh);

            PointF l_p_4 = getLandmark(facePts, 44);
            PointF centerPos = new PointF(l_p_4.x, l_p_4.y);

            // The sticker is centred directly on landmark 44 with no offset.
            float[] vertices = makeRectVertices(centerPos, w, h, screenWidth, screenHeight, r);
            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void drawStickerRotatedAtLandmark62(int texture, int screenWidth, int screenHeight, EffectSticker sticker) {
        float[] facePts = new float[212];
        if (sticker.faceLandmarks == null)
            return;
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, facePts, 0, 212, this, facePts, screenWidth, screenHeight);
            int ow = sticker.width;
            int oh = sticker.height;

            PointF l_p_1 = getLandmark(facePts, 104);
            PointF l_p_2 = getLandmark(facePts, 105);
            float r = computeAngle(facePts, 32, 0);

            float od = (float) Helpers.sqrtPowSum(l_p_2.y - l_p_1.y, 2.0, Math.pow(l_p_2.x - l_p_1.x, 2));
            od = Helpers.readFloatKeyWithIndex("151_8", i, this, od, screenWidth);
            r = Helpers.readFloatKey("151_8", i, this, r);
            float w = Helpers.scaleProduct(od, screenWidth, 0.6f, screenWidth);
            float h = w / ((float) ow / (float) oh);

            PointF l_p_4 = getLandmark(facePts, 62);
            PointF centerPos = new PointF(l_p_4.x, l_p_4.y);
            double baseX = centerPos.x;
            double angle = -r;
            double offset = 1.f * h;
            // The offset here is the full sticker height, with its direction derived from -r by
            // Helpers.
            centerPos.x = (float) Helpers.offsetXByAngle(angle, offset, baseX);
            centerPos.y = (float) Helpers.offsetByAngle(angle, offset, centerPos.y);

            float[] vertices = makeRectVertices(centerPos, w, h, screenWidth, screenHeight, r);
            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void drawStickerAtLeftTop(int texture, int screenWidth, int screenHeight, EffectSticker sticker) {
        int ow = sticker.width;
        int oh = sticker.height;
        float w = screenWidth * .09f;
        float h = w / ((float) ow / (float) oh);
        // The sticker is 9% of screen width, its left edge is 3.5% of width in from x = 0, and it
        // is centred vertically. With a width of 1080, w = 97.2 and the centre x is 37.8 + 48.6 =
        // 86.4.
        float[] vertices = quadVertices(new PointF(.035f * screenWidth + .5f * w, .5f * (float) screenHeight), w, h, screenWidth, screenHeight);
        updatePosition(vertices);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", texture, 0);
        super.drawWithOptions(false, true);
    }


}
