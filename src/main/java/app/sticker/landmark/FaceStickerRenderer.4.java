package app.sticker.landmark;

import android.graphics.PointF;
import android.opengl.GLES20;

import app.util.misc.Helpers;

import com.prilaren.whatsappbeautycam.entity.style.EffectSticker;

/**
 * Each warp method places the sticker texture as one quad on this program and draws it. The
 * landmark-based methods return at once when faceLandmarks is null and draw once per complete
 * 212-float face block. warpChinCenter2, warpChinCorner and warpRightEdge place the quad from the
 * frame size alone.
 */
public class FaceStickerRenderer extends GlProgram {

    public void warpCheekPair(int textureId, int width, int height, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) return;
        float[] faceLandmark212 = new float[212];
        // This is integer division, with each face taking a block of 212 floats. A trailing
        // partial block is ignored, and fewer than 212 values draw nothing. The buffer above is
        // shared by all faces and is overwritten on every pass.
        for (int faceIndex = 0; faceIndex < sticker.faceLandmarks.length / 212; faceIndex++) {
            Helpers.copyFloatsAndApply(faceIndex, 212, (faceIndex + 1) * 4 + 1, sticker.faceLandmarks,
                    faceLandmark212, 0, 212, this, faceLandmark212, width, height);
            final int imgWidth = sticker.width;
            final int imgHeight = sticker.height;
            PointF v1 = getLandmark(faceLandmark212, 104);
            PointF v2 = getLandmark(faceLandmark212, 105);
            final float initAngle = computeAngle(faceLandmark212, 32, 0);

            // The gap and angle lookups use the same key and face index. Changing one key without
            // the other pairs the size of one slot with the rotation of another.
            final float gap = Helpers.readFloatKeyWithIndex("81_1", faceIndex,
                    this, (float) Helpers.sqrtPowSum(v2.y - v1.y, 2.0, Math.pow(v2.x - v1.x, 2.0)), width);
            // initAngle, taken from landmarks 32 and 0, is only passed in here. The angle used for
            // drawing is whatever readFloatKey returns.
            final float angle = Helpers.readFloatKey("81_1", faceIndex, this, initAngle);
            v1 = getLandmark(faceLandmark212, 82);
            v2 = getLandmark(faceLandmark212, 83);
            // max keeps this size at least half of gap, then adds 10 percent. Multiplying by width
            // and dividing by it again cancels out, apart from float rounding. Example: a span of
            // 0.2 with gap 0.3 gives max(0.2, 0.15) × 1.1 = 0.22. A width of 0 makes this 0/0,
            // which is NaN in floating point and does not throw.
            float side = (float) (Math.max(Helpers.sqrtPowSum(v2.y - v1.y, 2.0, Math.pow(v2.x - v1.x, 2.0)), gap * 0.5) * width * 1.1) / width;
            // The float cast avoids integer division: a 300×200 sticker gives 1.5, not 1. A height
            // of 0 makes the ratio infinite and side2 0, or NaN when the width is also 0; neither
            // case throws.
            final float ratio_w_h = imgWidth / (float) imgHeight;
            // Dividing by the width-to-height ratio keeps the sticker's aspect. Example: side 150
            // with ratio 1.5 gives side2 100.
            float side2 = side / ratio_w_h;
            v1 = getLandmark(faceLandmark212, 46);
            v2 = getLandmark(faceLandmark212, 49);
            PointF pointF = new PointF((v1.x + v2.x) * 0.5f, (v1.y + v2.y) * 0.5f);
            float[] vertices = makeRectVertices(pointF, side, side2, width, height, angle);
            quadVertices(vertices);
            // glUseProgram runs before bindTexture, which is given a sampler name. In GLES20,
            // uniform values are set on the program currently in use.
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            // There is one draw per face, so N faces draw the sticker N times in a single call.
            super.drawWithOptions(false, true);
        }
    }

    public void warpDefault(int textureId, int width, int height, EffectSticker sticker) {
        renderFractionalCentered(textureId, width, height, 1f, 1f, 1f, sticker);
    }

    public void warpCheekLeft2(int textureId, int width, int height, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) return;
        float[] faceLandmark212 = new float[212];
        for (int faceIndex = 0; faceIndex < sticker.faceLandmarks.length / 212; faceIndex++) {
            Helpers.copyFloatsAndApply(faceIndex, 212, (faceIndex + 1) * 4 + 1, sticker.faceLandmarks,
                    faceLandmark212, 0, 212, this, faceLandmark212, width, height);
            final int imgWidth = sticker.width;
            final int imgHeight = sticker.height;
            PointF v1 = getLandmark(faceLandmark212, 104);
            PointF v2 = getLandmark(faceLandmark212, 105);
            final float initAngle = computeAngle(faceLandmark212, 32, 0);
            final float gap = Helpers.readFloatKeyWithIndex("106_4", faceIndex,
                    this, (float) Helpers.sqrtPowSum(v2.y - v1.y, 2.0, Math.pow(v2.x - v1.x, 2.0)), width);
            final float angle = Helpers.readFloatKey("106_4", faceIndex, this, initAngle);
            // The 1.75 factor sets the sticker size relative to gap; each method passes its own
            // factor in this slot.
            final float side = Helpers.scaleProduct(gap, width, 1.75f, width);
            final float ratio_w_h = imgWidth / (float) imgHeight;
            float side2 = side / ratio_w_h;
            final PointF eyeCenter = getLandmark(faceLandmark212, 13);
            float[] vertices = makeRectVertices(new PointF(eyeCenter.x, eyeCenter.y), side, side2, width, height, angle);
            quadVertices(vertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void warpTempleRotated(int textureId, int width, int height, EffectSticker sticker) {
        float[] rectVertices;
        float[] faceLandmark212 = new float[212];
        if (sticker.faceLandmarks == null) return;
        for (int faceIndex = 0; faceIndex < sticker.faceLandmarks.length / 212; faceIndex++) {
            Helpers.copyFloatsAndApply(faceIndex, 212, (faceIndex + 1) * 4 + 1, sticker.faceLandmarks,
                    faceLandmark212, 0, 212, this, faceLandmark212, width, height);
            final int imgWidth = sticker.width;
            final int imgHeight = sticker.height;
            PointF v1 = getLandmark(faceLandmark212, 104);
            PointF v2 = getLandmark(faceLandmark212, 105);
            final float initAngle = computeAngle(faceLandmark212, 32, 0);
            final float gap = Helpers.readFloatKeyWithIndex("138_2", faceIndex,
                    this, (float) Helpers.sqrtPowSum(v2.y - v1.y, 2.0, Math.pow(v2.x - v1.x, 2.0)), width);
            final float angle = Helpers.readFloatKey("138_2", faceIndex, this, initAngle);
            final float side = Helpers.scaleProduct(gap, width, 4.25f, width);
            final float ratio_w_h = imgWidth / (float) imgHeight;
            float side2 = side / ratio_w_h;

            final PointF earCenter = getLandmark(faceLandmark212, 16);
            PointF cPoint = new PointF(earCenter.x, earCenter.y);
            // Both offsets are 20 percent of the sticker's own size, so they scale with it.
            final float yadd = 0.2f * side2;
            final float xadd = 0.2f * side;

            // shift the center against the face rotation
            cPoint.x -= Math.cos(-angle) * xadd + Math.sin(-angle) * yadd;
            cPoint.y -= Math.cos(-angle) * yadd - Math.sin(-angle) * xadd;
            rectVertices = makeRectVertices(cPoint, side, side2, width, height, angle);
            quadVertices(rectVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void warpChinCenter2(int textureId, int width, int height, EffectSticker sticker) {
        final float side = width * 0.29f;
        final float ratio_w_h = sticker.width / (float) sticker.height;
        float side2 = side / ratio_w_h;
        // If the point is the quad's centre, (width - side/2, side2/2) puts its edges on x = width
        // and y = 0. Example: width 1000 gives side 290 and centre x 855. This method reads no
        // landmarks, so it draws exactly once per call.
        float[] vertices = makeUprightRectVertices(new PointF(width - 0.5f * side, 0.5f * side2), side, side2, width, height);
        quadVertices(vertices);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }

    public void warpNoseBridge2(int textureId, int width, int height, EffectSticker sticker) {
        float[] faceLandmark212 = new float[212];
        if (sticker.faceLandmarks == null) return;
        for (int faceIndex = 0; faceIndex < sticker.faceLandmarks.length / 212; faceIndex++) {
            Helpers.copyFloatsAndApply(faceIndex, 212, (faceIndex + 1) * 4 + 1, sticker.faceLandmarks,
                    faceLandmark212, 0, 212, this, faceLandmark212, width, height);
            final int imgWidth = sticker.width;
            final int imgHeight = sticker.height;
            PointF v1 = getLandmark(faceLandmark212, 104);
            PointF v2 = getLandmark(faceLandmark212, 105);
            final float initAngle = computeAngle(faceLandmark212, 32, 0);
            final float gap = Helpers.readFloatKeyWithIndex("36_2", faceIndex,
                    this, (float) Helpers.sqrtPowSum(v2.y - v1.y, 2.0, Math.pow(v2.x - v1.x, 2.0)), width);
            final float angle = Helpers.readFloatKey("36_2", faceIndex, this, initAngle);
            final float side = Helpers.scaleProduct(gap, width, 2f, width);
            final float ratio_w_h = imgWidth / (float) imgHeight;
            float side2 = side / ratio_w_h;
            v1 = getLandmark(faceLandmark212, 45);
            v2 = getLandmark(faceLandmark212, 46);
            PointF pointF = new PointF((v1.x + v2.x) * 0.5f, (v1.y + v2.y) * 0.5f);
            float[] vertices = makeRectVertices(pointF, side, side2, width, height, angle);
            quadVertices(vertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void warpBrowCenter(int textureId, int width, int height, EffectSticker sticker) {
        float[] rectVertices;
        if (sticker.faceLandmarks == null) return;
        float[] faceLandmark212 = new float[212];
        for (int face_index = 0; face_index < sticker.faceLandmarks.length / 212; face_index++) {
            Helpers.copyFloatsAndApply(face_index, 212, (face_index + 1) * 4 + 1, sticker.faceLandmarks,
                    faceLandmark212, 0, 212, this, faceLandmark212, width, height);
            final int imgWidth = sticker.width;
            final int imgHeight = sticker.height;
            PointF v1 = getLandmark(faceLandmark212, 104);
            PointF v2 = getLandmark(faceLandmark212, 105);
            final float initAngle = computeAngle(faceLandmark212, 32, 0);
            final float gap = Helpers.readFloatKeyWithIndex("82_1_1", face_index,
                    this, (float) Helpers.sqrtPowSum(v2.y - v1.y, 2.0, Math.pow(v2.x - v1.x, 2.0)), width);
            final float angle = Helpers.readFloatKey("82_1_1", face_index, this, initAngle);
            final float side = Helpers.scaleProduct(gap, width, 2.5f, width);
            final float ratio_w_h = imgWidth / (float) imgHeight;
            float side2 = side / ratio_w_h;
            v1 = getLandmark(faceLandmark212, 67);
            v2 = getLandmark(faceLandmark212, 68);
            PointF pointF = new PointF((v1.x + v2.x) / 2f, (v1.y + v2.y) / 2f);
            double shift = side2;
            // The centre moves by side2, the sticker's own height, along -angle. The shift
            // therefore grows with the sticker and follows the face tilt.
            pointF.x = (float) Helpers.offsetAlongAngleX(-angle, shift, pointF.x);
            pointF.y = (float) Helpers.offsetAlongAngleY(-angle, shift, pointF.y);

            rectVertices = makeRectVertices(pointF, side, side2, width, height, angle);
            quadVertices(rectVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void warpChinCorner(int textureId, int width, int height, float wRatio, float hRatio, float scaleY, EffectSticker sticker) {
        final float ratio_w_h = sticker.width / (float) sticker.height;
        // The int casts truncate toward zero, so side and side2 are whole numbers. Example: wRatio
        // 0.333 at width 1000 gives side 333, and ratio 1.5 then gives side2 222.
        float side = (int) (wRatio * width);
        float side2 = (int) (side / ratio_w_h);
        // Before scaleY is applied, the centre's y is never less than height/2. The half-height
        // branch wins only when side2 exceeds height. Example: height 1000 with side2 300 gives
        // 850, and side2 1400 gives max(500, 300) = 500.
        float lowerBoundY = Math.max(height * 0.5f, height - 0.5f * side2);
        // scaleY multiplies after the floor above, so values under 1 can still put the centre y
        // under height/2. hRatio scales the frame's centre x; hRatio 1 gives width/2.
        float[] vertices = makeUprightRectVertices(new PointF(width * 0.5f * hRatio, lowerBoundY * scaleY), side, side2, width, height);
        quadVertices(vertices);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        // The second draw flag is false here and in warpRightEdge, but true in every
        // landmark-anchored method.
        super.drawWithOptions(false, false);
    }

    public void warpForehead(int textureId, int width, int height, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) return;
        float[] faceLandmark212 = new float[212];
        for (int face_index = 0; face_index < sticker.faceLandmarks.length / 212; face_index++) {
            Helpers.copyFloatsAndApply(face_index, 212, (face_index + 1) * 4 + 1, sticker.faceLandmarks,
                    faceLandmark212, 0, 212, this, faceLandmark212, width, height);

            final int imgWidth = sticker.width;
            final int imgHeight = sticker.height;
            PointF v1 = getLandmark(faceLandmark212, 104);
            PointF v2 = getLandmark(faceLandmark212, 105);
            final float initAngle = computeAngle(faceLandmark212, 32, 0);
            final float gap = Helpers.readFloatKeyWithIndex("107_1", face_index,
                    this, (float) Helpers.sqrtPowSum(v2.y - v1.y, 2.0, Math.pow(v2.x - v1.x, 2.0)), width);
            final float angle = Helpers.readFloatKey("107_1", face_index, this, initAngle);
            final float side = Helpers.scaleProduct(gap, width, 3.375f, width);
            final float ratio_w_h = imgWidth / (float) imgHeight;
            float side2 = side / ratio_w_h;
            v1 = getLandmark(faceLandmark212, 43);
            v2 = getLandmark(faceLandmark212, 79);
            // x is the midpoint of landmarks 43 and 79, while y comes from 43 alone.
            PointF pointF = new PointF((v1.x + v2.x) * 0.5f, v1.y);
            float[] vertices = makeRectVertices(pointF, side, side2, width, height, angle);
            quadVertices(vertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void warpEyeSide(int textureId, int width, int height, EffectSticker sticker) {
        float[] rectVertices;
        float[] faceLandmark212 = new float[212];
        if (sticker.faceLandmarks == null) return;
        for (int face_index = 0; face_index < sticker.faceLandmarks.length / 212; face_index++) {
            Helpers.copyFloatsAndApply(face_index, 212, (face_index + 1) * 4 + 1, sticker.faceLandmarks,
                    faceLandmark212, 0, 212, this, faceLandmark212, width, height);
            final int imgWidth = sticker.width;
            final int imgHeight = sticker.height;
            PointF v1 = getLandmark(faceLandmark212, 104);
            PointF v2 = getLandmark(faceLandmark212, 105);
            final float initAngle = computeAngle(faceLandmark212, 32, 0);
            final float gap = Helpers.readFloatKeyWithIndex("139_1", face_index,
                    this, (float) Helpers.sqrtPowSum(v2.y - v1.y, 2.0, Math.pow(v2.x - v1.x, 2.0)), width);
            final float angle = Helpers.readFloatKey("139_1", face_index, this, initAngle);
            // Unlike most sibling methods, side is gap times a constant with no scaleProduct step,
            // so it stays in gap's own units.
            final float side = gap * 3.75f;
            final float ratio_w_h = imgWidth / (float) imgHeight;
            float side2 = side / ratio_w_h;
            v1 = getLandmark(faceLandmark212, 45);
            rectVertices = makeRectVertices(new PointF(v1.x, v1.y), side, side2, width, height, angle);
            quadVertices(rectVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void warpNoseSide(int textureId, int width, int height, EffectSticker sticker) {
        float[] rectVertices;
        float[] faceLandmark212 = new float[212];
        if (sticker.faceLandmarks == null) return;
        for (int face_index = 0; face_index < sticker.faceLandmarks.length / 212; face_index++) {
            Helpers.copyFloatsAndApply(face_index, 212, (face_index + 1) * 4 + 1, sticker.faceLandmarks,
                    faceLandmark212, 0, 212, this, faceLandmark212, width, height);
            final int imgWidth = sticker.width;
            final int imgHeight = sticker.height;
            PointF v1 = getLandmark(faceLandmark212, 104);
            PointF v2 = getLandmark(faceLandmark212, 105);
            final float initAngle = computeAngle(faceLandmark212, 32, 0);
            final float gap = Helpers.readFloatKeyWithIndex("169_5", face_index,
                    this, (float) Helpers.sqrtPowSum(v2.y - v1.y, 2.0, Math.pow(v2.x - v1.x, 2.0)), width);
            final float angle = Helpers.readFloatKey("169_5", face_index, this, initAngle);
            final float side = Helpers.scaleProduct(gap, width, 2f, width);
            final float ratio_w_h = imgWidth / (float) imgHeight;
            float side2 = side / ratio_w_h;
            v1 = getLandmark(faceLandmark212, 45);
            rectVertices = makeRectVertices(new PointF(v1.x, v1.y), side, side2, width, height, angle);
            quadVertices(rectVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void warpEarLobe(int textureId, int width, int height, EffectSticker sticker) {
        float[] rectVertices;
        float[] faceLandmark212 = new float[212];
        if (sticker.faceLandmarks == null) return;
        for (int face_index = 0; face_index < sticker.faceLandmarks.length / 212; face_index++) {
            Helpers.copyFloatsAndApply(face_index, 212, (face_index + 1) * 4 + 1, sticker.faceLandmarks,
                    faceLandmark212, 0, 212, this, faceLandmark212, width, height);
            final int imgWidth = sticker.width;
            final int imgHeight = sticker.height;
            PointF v1 = getLandmark(faceLandmark212, 104);
            PointF v2 = getLandmark(faceLandmark212, 105);
            final float initAngle = computeAngle(faceLandmark212, 32, 0);
            final float tmpValue = (float) Helpers.sqrtPowSum(v2.y - v1.y, 2.0, Math.pow(v2.x - v1.x, 2.0));
            final float gap = Helpers.readFloatKeyWithIndex("37_1", face_index,
                    this, tmpValue, width);
            final float angle = Helpers.readFloatKey("37_1", face_index, this, initAngle);
            final float side = Helpers.scaleProduct(gap, width, 2f, width);
            final float ratio_w_h = imgWidth / (float) imgHeight;
            float side2 = side / ratio_w_h;
            v1 = getLandmark(faceLandmark212, 43);
            rectVertices = makeRectVertices(new PointF(v1.x, v1.y), side, side2, width, height, angle);
            quadVertices(rectVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void warpMouthCorner2(int textureId, int width, int height, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) return;
        float[] faceLandmark212 = new float[212];
        for (int face_index = 0; face_index < sticker.faceLandmarks.length / 212; face_index++) {
            Helpers.copyFloatsAndApply(face_index, 212, (face_index + 1) * 4 + 1, sticker.faceLandmarks,
                    faceLandmark212, 0, 212, this, faceLandmark212, width, height);
            final int imgWidth = sticker.width;
            final int imgHeight = sticker.height;
            PointF v1 = getLandmark(faceLandmark212, 104);
            PointF v2 = getLandmark(faceLandmark212, 105);
            final float initAngle = computeAngle(faceLandmark212, 32, 0);
            final float tmpValue = (float) Helpers.sqrtPowSum(v2.y - v1.y, 2.0, Math.pow(v2.x - v1.x, 2.0));
            final float gap = Helpers.readFloatKeyWithIndex("82_1_2", face_index, this, tmpValue, width);
            final float angle = Helpers.readFloatKey("82_1_2", face_index, this, initAngle);

            final float side = Helpers.scaleProduct(gap, width, 3f, width);
            final float ratio_w_h = imgWidth / (float) imgHeight;
            float side2 = side / ratio_w_h;
            v1 = getLandmark(faceLandmark212, 45);
            v2 = getLandmark(faceLandmark212, 46);
            PointF cf = new PointF((v1.x + v2.x) * 0.5f, (v1.y + v2.y) * 0.5f);
            float[] vertices = makeRectVertices(cf, side, side2, width, height, angle);

            quadVertices(vertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void warpRightEdge(int textureId, int width, int height, float wRatio, float hRatio, float scaleY, EffectSticker sticker) {
        final float ratio_w_h = sticker.width / (float) sticker.height;
        float side = (int) (wRatio * width);
        float side2 = (int) (side / ratio_w_h);
        // Unlike warpChinCorner there is no half-height floor here. When side2 exceeds height, the
        // centre y falls under height/2.
        float lowerBoundY = height - 0.5f * side2;
        // With hRatio 1 the centre x is half the quad's width. Example: width 1000 and wRatio 0.3
        // give side 300 and centre x 150.
        float[] vertices = makeUprightRectVertices(new PointF(side * 0.5f * hRatio, lowerBoundY * scaleY), side, side2, width, height);
        quadVertices(vertices);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, false);
    }

    public void warpLowerFace(int textureId, int width, int height, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) return;
        float[] faceLandmark212 = new float[212];
        for (int face_index = 0; face_index < sticker.faceLandmarks.length / 212; face_index++) {
            Helpers.copyFloatsAndApply(face_index, 212, (face_index + 1) * 4 + 1, sticker.faceLandmarks,
                    faceLandmark212, 0, 212, this, faceLandmark212, width, height);
            final int imgWidth = sticker.width;
            final int imgHeight = sticker.height;
            PointF v1 = getLandmark(faceLandmark212, 104);
            PointF v2 = getLandmark(faceLandmark212, 105);
            final float initAngle = computeAngle(faceLandmark212, 32, 0);
            final float tmpValue = (float) Helpers.sqrtPowSum(v2.y - v1.y, 2.0, Math.pow(v2.x - v1.x, 2.0));
            final float gap = Helpers.readFloatKeyWithIndex("107_2", face_index, this, tmpValue, width);
            final float angle = Helpers.readFloatKey("107_2", face_index, this, initAngle);

            final float side = Helpers.scaleProduct(gap, width, 3.5f, width);
            final float ratio_w_h = imgWidth / (float) imgHeight;
            float side2 = side / ratio_w_h;
            v1 = getLandmark(faceLandmark212, 67);
            v2 = getLandmark(faceLandmark212, 68);
            PointF v3 = getLandmark(faceLandmark212, 79);
            // x comes from landmark 79 alone, while y is the midpoint of 67 and 68.
            PointF cf = new PointF(v3.x, (v1.y + v2.y) * 0.5f);

            float[] vertices = makeRectVertices(cf, side, side2, width, height, angle);

            quadVertices(vertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void warpMouthCenter(int textureId, int width, int height, EffectSticker sticker) {
        float[] rectVertices;
        float[] faceLandmark212 = new float[212];
        if (sticker.faceLandmarks == null) return;
        for (int face_index = 0; face_index < sticker.faceLandmarks.length / 212; face_index++) {
            Helpers.copyFloatsAndApply(face_index, 212, (face_index + 1) * 4 + 1, sticker.faceLandmarks,
                    faceLandmark212, 0, 212, this, faceLandmark212, width, height);
            final int imgWidth = sticker.width;
            final int imgHeight = sticker.height;
            PointF v1 = getLandmark(faceLandmark212, 104);
            PointF v2 = getLandmark(faceLandmark212, 105);
            final float initAngle = computeAngle(faceLandmark212, 32, 0);
            final float tmpValue = (float) Helpers.sqrtPowSum(v2.y - v1.y, 2.0, Math.pow(v2.x - v1.x, 2.0));
            final float gap = Helpers.readFloatKeyWithIndex("139_2", face_index, this, tmpValue, width);
            final float angle = Helpers.readFloatKey("139_2", face_index, this, initAngle);

            // This is the same scheme as warpEyeSide with a factor of 1.7. Example: gap 0.1 gives
            // side 0.17.
            final float side = gap * 1.7f;
            final float ratio_w_h = imgWidth / (float) imgHeight;
            float side2 = side / ratio_w_h;
            v1 = getLandmark(faceLandmark212, 45);
            v2 = getLandmark(faceLandmark212, 46);
            PointF cf = new PointF((v1.x + v2.x) * 0.5f, (v1.y + v2.y) * 0.5f);
            rectVertices = makeRectVertices(cf, side, side2, width, height, angle);
            quadVertices(rectVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void warpEyeRotated(int textureId, int width, int height, EffectSticker sticker) {
        float[] rectVertices;
        float[] faceLandmark212 = new float[212];
        if (sticker.faceLandmarks == null) return;
        for (int face_index = 0; face_index < sticker.faceLandmarks.length / 212; face_index++) {
            Helpers.copyFloatsAndApply(face_index, 212, (face_index + 1) * 4 + 1, sticker.faceLandmarks,
                    faceLandmark212, 0, 212, this, faceLandmark212, width, height);
            final int imgWidth = sticker.width;
            final int imgHeight = sticker.height;
            PointF v1 = getLandmark(faceLandmark212, 104);
            PointF v2 = getLandmark(faceLandmark212, 105);
            final float initAngle = computeAngle(faceLandmark212, 32, 0);
            final float tmpValue = (float) Helpers.sqrtPowSum(v2.y - v1.y, 2.0, Math.pow(v2.x - v1.x, 2.0));
            final float gap = Helpers.readFloatKeyWithIndex("169_6", face_index, this, tmpValue, width);
            final float angle = Helpers.readFloatKey("169_6", face_index, this, initAngle);

            final float side = Helpers.scaleProduct(gap, width, 2f, width);
            final float ratio_w_h = imgWidth / (float) imgHeight;
            float side2 = side / ratio_w_h;
            final PointF eyeCenter = getLandmark(faceLandmark212, 43);

            PointF cPoint = new PointF(eyeCenter.x, eyeCenter.y);
            // The 1f factor leaves the shift equal to a full side2, measured from landmark 43.
            final double yadd = 1f * side2;
            cPoint.x = (float) Helpers.offsetAlongAngleX(-angle, yadd, cPoint.x);
            cPoint.y = (float) Helpers.offsetAlongAngleY(-angle, yadd, cPoint.y);
            rectVertices = makeRectVertices(cPoint, side, side2, width, height, angle);
            quadVertices(rectVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }
}
