package app.sticker.landmark;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.opengl.GLES20;

import app.util.misc.Helpers;
import com.prilaren.whatsappbeautycam.entity.style.EffectSticker;
import com.prilaren.whatsappbeautycam.entity.style.Geometry;

/**
 * Draws sticker textures positioned from per-face landmark sets. Most methods draw one rotated
 * quad per detected face into the program's current target.
 */
public class FaceStickerRenderer extends GlProgram {
    public Matrix matrix = new Matrix();


    /**
     * Anchors the sticker at landmark 43. Size comes from landmarks 104 and 105, and rotation from
     * landmark 32. When faceLandmarks is null, nothing is drawn.
     */
    public void drawNoseTipSticker2(int texture, int _width, int _height, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) {
            return;
        }

        int [] faceIndex  = {104, 105};
        int scaleIndex = 32;
        float [] aux = new float[212];
        // Landmarks arrive as consecutive blocks of 212 floats per face (106 x,y pairs). Integer
        // division drops a trailing partial block, so a length of 500 gives 2 faces and the last
        // 76 floats are ignored.
        int faceNum = sticker.faceLandmarks.length / 212;
        for (int i = 0; i < faceNum; i++) {
            // Fills aux for face i before any landmark is read. The one buffer is reused for every
            // face, so each face overwrites the previous face's points.
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, aux, 0, 212, this, aux, _width, _height);

            int stickerWidth = sticker.width;
            int stickerHeight = sticker.height;

            PointF lm1 = getLandmark(aux, faceIndex[0]);
            PointF lm2 = getLandmark(aux, faceIndex[1]);
            float angle = computeAngle(aux, scaleIndex, 0);
            // lm1 and lm2 are used only to feed this measurement. The resulting length drives the
            // sticker width below.
            float halfLen = (float) Helpers.sqrtPowSum(lm2.y - lm1.y, 2, Math.pow(lm2.x - lm1.x, 2));


            // The value measured from landmarks 104 and 105 is passed in, and the returned value
            // replaces it. Each draw method uses its own key, so two methods never share this
            // per-face value.
            halfLen = Helpers.readFloatKeyWithIndex("148_2", i, this, halfLen, _width);
            angle = Helpers.readFloatKey("148_2", i, this, angle);

            float stickerW = Helpers.scaleProduct(halfLen, _width, 4.375f, _width);
            // Height keeps the texture's aspect ratio. A 200x100 texture (ratio 2) at stickerW 300
            // gives stickerH 150. A zero sticker.height makes the float ratio Infinity and
            // stickerH 0; it does not throw.
            float stickerH = stickerW / ((float) stickerWidth / stickerHeight);
            
            int idx = 43;
            // Only this call receives the angle, so the quad is rotated about the anchor point,
            // not about the texture origin.
            float [] rectVertices = makeRectVertices(new PointF(aux[2 * idx], aux[2 * idx + 1]), stickerW, stickerH, _width, _height, angle);
            // Vertices are set before the draw so that the quad for this face, not the previous
            // one, is what gets drawn.
            updatePosition(rectVertices);

            GLES20.glUseProgram(programId);
            // Texture unit 0 is used for every face. The texture is rebound on each iteration
            // along with the program.
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Ignores faceLandmarks entirely and draws exactly once, even with no faces. The quad spans
     * the full output width and carries no rotation.
     */
    public void drawForeheadSticker4(int texture, int _width, int _height, EffectSticker sticker) {

        int stickerWidth = sticker.width;
        int stickerHeight = sticker.height;
        float ratio = (float) stickerWidth / stickerHeight;

        // Only the center y of this geometry is used. It sets the vertical base of the sticker.
        Geometry boundGeo = computeScaledGeometry(_width, _height, 960, 642);
        float stickerW = _width;
        // For a 1000x500 texture at _width 720, stickerH is 360, and the center sits 36 (0.1 *
        // 360) below boundGeo.center.y.
        float stickerH = stickerW / ratio;

        float halfWidth = _width * 0.5f;
        float halfHeight = stickerH * 0.1f;

        PointF centerPoint = new PointF(halfWidth, halfHeight + boundGeo.center.y);
        Geometry geometry = new Geometry(_width, stickerH, centerPoint);

        // No angle is passed here, unlike the per-face methods.
        float [] rectVertices = quadVertices(geometry.center, geometry.width, geometry.height, _width, _height);
        updatePosition(rectVertices);

        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", texture, 0);
        super.drawWithOptions(false, true);
    }

    /**
     * Anchors at landmark 62 and shifts by 0.4 of the sticker height along the face rotation.
     */
    public void drawEarSticker(int texture, int _width, int _height, EffectSticker sticker) {
        int [] faceIndex  = {104, 105};
        int scaleIndex = 32;
        float [] aux = new float[212];
        if (sticker.faceLandmarks == null) {
            return;
        }
        int faceNum = sticker.faceLandmarks.length / 212;
        for (int i = 0; i < faceNum; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, aux, 0, 212, this, aux, _width, _height);

            int stickerWidth = sticker.width;
            int stickerHeight = sticker.height;

            PointF lm1 = getLandmark(aux, faceIndex[0]);
            PointF lm2 = getLandmark(aux, faceIndex[1]);
            float angle = computeAngle(aux, scaleIndex, 0);
            float halfLen = (float) Helpers.sqrtPowSum(lm2.y - lm1.y, 2, Math.pow(lm2.x - lm1.x, 2));


            halfLen = Helpers.readFloatKeyWithIndex("113_2", i, this, halfLen, _width);
            angle = Helpers.readFloatKey("113_2", i, this, angle);

            float stickerW = Helpers.scaleProduct(halfLen, _width, 0.6f, _width);
            float stickerH = stickerW / (stickerWidth / (float) stickerHeight);

            int idx = 62;
            // dir scales the shift. A value of -1 would move the sticker to the other side of the
            // anchor.
            int dir = 1;
            PointF center = new PointF(aux[2 * idx], aux[2 * idx + 1]);


            // The offset helpers take -angle while makeRectVertices takes angle. Keep the two
            // signs paired, or the shift and the quad rotate in opposite directions. With stickerH
            // 100, the shift magnitude is 40.
            center.x = (float) Helpers.sinSubtract(-angle, dir * stickerH * 0.4f, center.x);
            center.y = (float) Helpers.cosOffset(-angle, dir  * stickerH * 0.4f, center.y);
            float [] rectVertices = makeRectVertices(center, stickerW, stickerH, _width, _height, angle);
            updatePosition(rectVertices);

            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Uses landmark 43 for x and landmark 35 for y, then pushes the center out by a small margin
     * plus half the sticker height.
     */
    public void drawMouthCornerSticker(int texture, int _width, int _height, EffectSticker sticker) {
        int [] faceIndex  = {104, 105};
        int scaleIndex = 32;
        float [] aux = new float[212];
        if (sticker.faceLandmarks == null) {
            return;
        }
        int faceNum = sticker.faceLandmarks.length / 212;
        for (int i = 0; i < faceNum; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, aux, 0, 212, this, aux, _width, _height);

            int stickerWidth = sticker.width;
            int stickerHeight = sticker.height;

            PointF lm1 = getLandmark(aux, faceIndex[0]);
            PointF lm2 = getLandmark(aux, faceIndex[1]);
            float angle = computeAngle(aux, scaleIndex, 0);
            float halfLen = (float) Helpers.sqrtPowSum(lm2.y - lm1.y, 2, Math.pow(lm2.x - lm1.x, 2));

            halfLen = Helpers.readFloatKeyWithIndex("41_6_1", i, this, halfLen, _width);
            angle = Helpers.readFloatKey("41_6_1", i, this, angle);

            // The arguments to scaleProduct are in a different order here than in the other
            // methods.
            float stickerW = Helpers.scaleProduct(_width, halfLen, 4.25f, _width);
            float stickerH = stickerW / (stickerWidth / (float) stickerHeight);


            int idx = 43;
            PointF center = new PointF(aux[2 * idx], aux[2 * idx + 1]);
            // Overrides the y read from landmark 43 on the line above.
            center.y = aux[2 * 35 + 1];
            // With halfLen 100 and stickerH 80, the shift is 10 + 40 = 50 along the rotated axis.
            center.y = (float) Helpers.cosScaleOffset(-angle, (float) (halfLen * 0.1 + stickerH / 2), center.y);
            center.x = (float) Helpers.sinScaleOffset(-angle, (float) (halfLen * 0.1 + stickerH / 2), center.x);


            float [] rectVertices = makeRectVertices(center, stickerW, stickerH, _width, _height, angle);
            updatePosition(rectVertices);

            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Centers on the midpoint of landmarks 73 and 76, then shifts by one full sticker height.
     */
    public void drawBridgeSticker(int texture, int _width, int _height, EffectSticker sticker) {
        int [] faceIndex  = {104, 105};
        int scaleIndex = 32;
        float [] aux = new float[212];
        if (sticker.faceLandmarks == null) {
            return;
        }
        int faceNum = sticker.faceLandmarks.length / 212;
        for (int i = 0; i < faceNum; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, aux, 0, 212, this, aux, _width, _height);

            int stickerWidth = sticker.width;
            int stickerHeight = sticker.height;

            PointF lm1 = getLandmark(aux, faceIndex[0]);
            PointF lm2 = getLandmark(aux, faceIndex[1]);
            float angle = computeAngle(aux, scaleIndex, 0);
            float halfLen = (float) Helpers.sqrtPowSum(lm2.y - lm1.y, 2, Math.pow(lm2.x - lm1.x, 2));

            halfLen = Helpers.readFloatKeyWithIndex("112_4", i, this, halfLen, _width);
            angle = Helpers.readFloatKey("112_4", i, this, angle);

            float stickerW = Helpers.scaleProduct(halfLen, _width, 1.75f, _width);
            float stickerH = stickerW / (stickerWidth / (float) stickerHeight);

            int lp = 73;
            int rp = 76;
            PointF lm = getLandmark(aux, lp);
            PointF rm = getLandmark(aux, rp);
            PointF center = new PointF(0.5f * (lm.x + rm.x), 0.5f * (lm.y + rm.y));

            center.x = (float) Helpers.sinSubtract(-angle, 1.0f * stickerH, center.x);
            center.y = (float) Helpers.cosOffset(-angle, 1.0f * stickerH, center.y);

            float [] rectVertices = makeRectVertices(center, stickerW, stickerH, _width, _height, angle);
            updatePosition(rectVertices);

            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Centers directly on landmark 49, with no offset.
     */
    public void drawCheekSticker4(int texture, int _width, int _height, EffectSticker sticker) {
        int [] faceIndex  = {104, 105};
        int scaleIndex = 32;
        float [] aux = new float[212];
        if (sticker.faceLandmarks == null) {
            return;
        }
        int faceNum = sticker.faceLandmarks.length / 212;
        for (int i = 0; i < faceNum; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, aux, 0, 212, this, aux, _width, _height);

            int stickerWidth = sticker.width;
            int stickerHeight = sticker.height;

            PointF lm1 = getLandmark(aux, faceIndex[0]);
            PointF lm2 = getLandmark(aux, faceIndex[1]);
            float angle = computeAngle(aux, scaleIndex, 0);
            float halfLen = (float) Helpers.sqrtPowSum(lm2.y - lm1.y, 2, Math.pow(lm2.x - lm1.x, 2));

            halfLen = Helpers.readFloatKeyWithIndex("41_6_2", i, this, halfLen, _width);
            angle = Helpers.readFloatKey("41_6_2", i, this, angle);

            float stickerW = Helpers.scaleProduct(halfLen, _width, 1.125f, _width);
            float stickerH = stickerW / (stickerWidth / (float) stickerHeight);

            int idx = 49;
            PointF center = new PointF(aux[2 * idx], aux[2 * idx + 1]);


            float [] rectVertices = makeRectVertices(center, stickerW, stickerH, _width, _height, angle);
            updatePosition(rectVertices);

            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * The x comes from landmark 5, and y is halfway between the y values of landmarks 82 and 5.
     */
    public void drawLipSticker(int texture, int _width, int _height, EffectSticker sticker) {
        int [] faceIndex  = {104, 105};
        int scaleIndex = 32;
        float [] aux = new float[212];
        if (sticker.faceLandmarks == null) {
            return;
        }
        int faceNum = sticker.faceLandmarks.length / 212;
        for (int i = 0; i < faceNum; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, aux, 0, 212, this, aux, _width, _height);

            int stickerWidth = sticker.width;
            int stickerHeight = sticker.height;

            PointF lm1 = getLandmark(aux, faceIndex[0]);
            PointF lm2 = getLandmark(aux, faceIndex[1]);
            float angle = computeAngle(aux, scaleIndex, 0);
            float halfLen = (float) Helpers.sqrtPowSum(lm2.y - lm1.y, 2, Math.pow(lm2.x - lm1.x, 2));

            halfLen = Helpers.readFloatKeyWithIndex("93_2", i, this, halfLen, _width);
            angle = Helpers.readFloatKey("93_2", i, this, angle);

            float stickerW = Helpers.scaleProduct(halfLen, _width, 1.5f, _width);
            float stickerH = stickerW / (stickerWidth / (float) stickerHeight);

            int p1 = 82;
            int p2 = 5;
            PointF fixedPoint82 = getLandmark(aux, p1);
            PointF fixedPoint05 = getLandmark(aux, p2);

            PointF center = new PointF(fixedPoint05.x, 0.5f * (fixedPoint82.y + fixedPoint05.y));

            float [] rectVertices = makeRectVertices(center, stickerW, stickerH, _width, _height, angle);
            updatePosition(rectVertices);

            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Anchors at landmark 57 and shifts by 0.47 of the sticker height. The pattern matches the ear
     * sticker.
     */
    public void drawLowerFaceSticker3(int texture, int _width, int _height, EffectSticker sticker) {
        int [] faceIndex  = {104, 105};
        int scaleIndex = 32;
        float [] aux = new float[212];
        if (sticker.faceLandmarks == null) {
            return;
        }
        int faceNum = sticker.faceLandmarks.length / 212;
        for (int i = 0; i < faceNum; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, aux, 0, 212, this, aux, _width, _height);

            int stickerWidth = sticker.width;
            int stickerHeight = sticker.height;

            PointF lm1 = getLandmark(aux, faceIndex[0]);
            PointF lm2 = getLandmark(aux, faceIndex[1]);
            float angle = computeAngle(aux, scaleIndex, 0);
            float halfLen = (float) Helpers.sqrtPowSum(lm2.y - lm1.y, 2, Math.pow(lm2.x - lm1.x, 2));

            halfLen = Helpers.readFloatKeyWithIndex("113_1", i, this, halfLen, _width);
            angle = Helpers.readFloatKey("113_1", i, this, angle);

            float stickerW = Helpers.scaleProduct(halfLen, _width, 0.6f, _width);
            float stickerH = stickerW / (stickerWidth / (float) stickerHeight);

            int idx = 57;
            int dir = 1;
            PointF center = new PointF(aux[2 * idx], aux[2 * idx + 1]);

            center.x = (float) Helpers.sinSubtract(-angle, dir * stickerH * 0.47f, center.x);
            center.y = (float) Helpers.cosOffset(-angle, dir  * stickerH * 0.47f, center.y);

            float [] rectVertices = makeRectVertices(center, stickerW, stickerH, _width, _height, angle);
            updatePosition(rectVertices);

            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * The offsets scale with the measurement from landmarks 35 and 16, not with the sticker size.
     * A face twice as large moves the sticker twice as far.
     */
    public void drawChinSticker4(int texture, int _width, int _height, EffectSticker sticker) {
        int [] faceIndex  = {104, 105};
        int scaleIndex = 32;
        float [] aux = new float[212];
        if (sticker.faceLandmarks == null) {
            return;
        }
        int faceNum = sticker.faceLandmarks.length / 212;
        for (int i = 0; i < faceNum; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, aux, 0, 212, this, aux, _width, _height);

            int stickerWidth = sticker.width;
            int stickerHeight = sticker.height;

            PointF lm1 = getLandmark(aux, faceIndex[0]);
            PointF lm2 = getLandmark(aux, faceIndex[1]);
            float angle = computeAngle(aux, scaleIndex, 0);
            float halfLen = (float) Helpers.sqrtPowSum(lm2.y - lm1.y, 2, Math.pow(lm2.x - lm1.x, 2));

            halfLen = Helpers.readFloatKeyWithIndex("93_1", i, this, halfLen, _width);
            angle = Helpers.readFloatKey("93_1", i, this, angle);

            float stickerW = Helpers.scaleProduct(halfLen, _width, 1.75f, _width);
            float stickerH = stickerW / (stickerWidth / (float) stickerHeight);

            int idx = 45;
            int p1 = 40;
            int p2 = 35;
            int p3 = 16;
            PointF fixedPoint40 = getLandmark(aux, p1);
            PointF fixedPoint45 = getLandmark(aux, idx);
            PointF fixedPoint35 = getLandmark(aux, p2);
            PointF fixedPoint16 = getLandmark(aux, p3);

            float val = (float) Helpers.sqrtPowSum(fixedPoint35.y - fixedPoint16.y, 2, Math.pow(fixedPoint35.x - fixedPoint16.x, 2));

            // x starts at landmark 45 and is shifted by 0.9 * val. y starts halfway between the y
            // values of landmarks 35 and 40 and is shifted by 0.45 * val. For val 100, those
            // shifts are 90 and 45.
            PointF center = new PointF((float) Helpers.sinScaleOffset(-angle,  0.9f * val, fixedPoint45.x), (float) Helpers.cosScaleOffset(-angle, 0.45f * val, 0.5f * (fixedPoint35.y + fixedPoint40.y)));

            float [] rectVertices = makeRectVertices(center, stickerW, stickerH, _width, _height, angle);
            updatePosition(rectVertices);

            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Anchors at landmark 44 and shifts by the 35-16 measurement. It then adds a second small
     * shift sized by the sticker itself.
     */
    public void drawJawSticker4(int texture, int _width, int _height, EffectSticker sticker) {
        int [] faceIndex  = {104, 105};
        int scaleIndex = 32;
        float [] aux = new float[212];
        if (sticker.faceLandmarks == null) {
            return;
        }
        int faceNum = sticker.faceLandmarks.length / 212;
        for (int i = 0; i < faceNum; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, aux, 0, 212, this, aux, _width, _height);

            int stickerWidth = sticker.width;
            int stickerHeight = sticker.height;

            PointF lm1 = getLandmark(aux, faceIndex[0]);
            PointF lm2 = getLandmark(aux, faceIndex[1]);
            float angle = computeAngle(aux, scaleIndex, 0);
            float halfLen = (float) Helpers.sqrtPowSum(lm2.y - lm1.y, 2, Math.pow(lm2.x - lm1.x, 2));

            halfLen = Helpers.readFloatKeyWithIndex("148_3", i, this, halfLen, _width);
            angle = Helpers.readFloatKey("148_3", i, this, angle);

            float stickerW = Helpers.scaleProduct(halfLen, _width, 2.75f, _width);
            float stickerH = stickerW / (stickerWidth / (float) stickerHeight);


            int idx = 44;
            int p2 = 35;
            int p3 = 16;
            PointF fixedPoint44 = getLandmark(aux, idx);
            PointF fixedPoint35 = getLandmark(aux, p2);
            PointF fixedPoint16 = getLandmark(aux, p3);


            float val = (float) Helpers.sqrtPowSum(fixedPoint35.y - fixedPoint16.y, 2, Math.pow(fixedPoint35.x - fixedPoint16.x, 2));

            // The shifts are 0.93 * val in x and 0.81 * val in y. For val 100, that is 93 and 81.
            PointF center = new PointF((float) Helpers.sinScaleOffset(-angle,  0.93f * val, fixedPoint44.x), (float) Helpers.cosScaleOffset(-angle, 0.81f * val, fixedPoint44.y));
            // The nudge is 4% of the sticker's own size. For stickerW 200, it is 8. It is applied
            // after the landmark shift, so both add up.
            center.x = (float) Helpers.cosScaleOffset(-angle,  0.04 * stickerW, center.x);
            center.y = (float) Helpers.sinScaleOffset(-angle,  0.04 * stickerH, center.y);

            float [] rectVertices = makeRectVertices(center, stickerW, stickerH, _width, _height, angle);
            updatePosition(rectVertices);

            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Anchors at landmark 40 and shifts by 0.8 of the sticker height along the face rotation.
     */
    public void drawTempleSticker4(int texture, int _width, int _height, EffectSticker sticker) {
        int [] faceIndex  = {104, 105};
        int scaleIndex = 32;
        float [] aux = new float[212];

        if (sticker.faceLandmarks == null) {
            return;
        }
        int faceNum = sticker.faceLandmarks.length / 212;

        for (int i = 0; i < faceNum; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, aux, 0, 212, this, aux, _width, _height);

            int stickerWidth = sticker.width;
            int stickerHeight = sticker.height;

            PointF lm1 = getLandmark(aux, faceIndex[0]);
            PointF lm2 = getLandmark(aux, faceIndex[1]);
            float angle = computeAngle(aux, scaleIndex, 0);
            float halfLen = (float) Helpers.sqrtPowSum(lm2.y - lm1.y, 2, Math.pow(lm2.x - lm1.x, 2));

            halfLen = Helpers.readFloatKeyWithIndex("175_4", i, this, halfLen, _width);
            angle = Helpers.readFloatKey("175_4", i, this, angle);

            // Width is a plain multiple of halfLen and does not depend on _width. With halfLen
            // 100, stickerW is 212.5.
            float stickerW = halfLen * 2.125f;
            float stickerH = stickerW / (stickerWidth / (float) stickerHeight);

            int idx = 40;
            int dir = 1;
            PointF center = new PointF(aux[2 * idx], aux[2 * idx + 1]);

            center.x = (float) Helpers.sinScaleOffset(-angle,  dir * stickerH * 0.8f, center.x);
            center.y = (float) Helpers.cosScaleOffset(-angle,  dir  * stickerH * 0.8f, center.y);

            float [] rectVertices = makeRectVertices(center, stickerW, stickerH, _width, _height, angle);
            updatePosition(rectVertices);

            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * x comes from landmark 43, and y is halfway between the y values of landmarks 35 and 40. The
     * center then shifts by half the sticker height.
     */
    public void drawSideFaceSticker(int texture, int _width, int _height, EffectSticker sticker) {
        int [] faceIndex  = {104, 105};
        int scaleIndex = 32;
        float [] aux = new float[212];
        if (sticker.faceLandmarks == null) {
            return;
        }
        int faceNum = sticker.faceLandmarks.length / 212;
        for (int i = 0; i < faceNum; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, aux, 0, 212, this, aux, _width, _height);

            int stickerWidth = sticker.width;
            int stickerHeight = sticker.height;

            PointF lm1 = getLandmark(aux, faceIndex[0]);
            PointF lm2 = getLandmark(aux, faceIndex[1]);
            float angle = computeAngle(aux, scaleIndex, 0);
            float halfLen = (float) Helpers.sqrtPowSum(lm2.y - lm1.y, 2, Math.pow(lm2.x - lm1.x, 2));

            halfLen = Helpers.readFloatKeyWithIndex("176_1", i, this, halfLen, _width);
            angle = Helpers.readFloatKey("176_1", i, this, angle);

            // With halfLen 100, stickerW is 310.
            float stickerW = halfLen * 3.1f;
            float stickerH = stickerW / (stickerWidth / (float) stickerHeight);

            int lp = 35;
            int rp = 40;
            int idx = 43;
            PointF fixedPoint1 = getLandmark(aux, lp);
            PointF fixedPoint2 = getLandmark(aux, rp);
            PointF fixedPoint3 = getLandmark(aux, idx);
            PointF center = new PointF(fixedPoint3.x, 0.5f * (fixedPoint1.y + fixedPoint2.y));

            center.x = (float) Helpers.sinScaleOffset(-angle,  0.5f * stickerH, center.x);
            center.y = (float) Helpers.cosScaleOffset(-angle,  0.5f * stickerH, center.y);

            float [] rectVertices = makeRectVertices(center, stickerW, stickerH, _width, _height, angle);
            updatePosition(rectVertices);

            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Anchors at landmark 16. The offsets are scaled by two measured lengths: 16 to 35, and 0 to
     * 32.
     */
    public void drawBrowSticker3(int texture, int _width, int _height, EffectSticker sticker) {
        int [] faceIndex  = {104, 105};
        int scaleIndex = 32;
        float [] aux = new float[212];
        if (sticker.faceLandmarks == null) {
            return;
        }
        int faceNum = sticker.faceLandmarks.length / 212;
        for (int i = 0; i < faceNum; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, aux, 0, 212, this, aux, _width, _height);

            int stickerWidth = sticker.width;
            int stickerHeight = sticker.height;

            PointF lm1 = getLandmark(aux, faceIndex[0]);
            PointF lm2 = getLandmark(aux, faceIndex[1]);
            float angle = computeAngle(aux, scaleIndex, 0);
            float halfLen = (float) Helpers.sqrtPowSum(lm2.y - lm1.y, 2, Math.pow(lm2.x - lm1.x, 2));


            halfLen = Helpers.readFloatKeyWithIndex("149_1", i, this, halfLen, _width);
            angle = Helpers.readFloatKey("149_1", i, this, angle);

            float stickerW = Helpers.scaleProduct(halfLen, _width, 2.875f, _width);
            float stickerH = stickerW / (stickerWidth / (float) stickerHeight);
            int idx = 16;
            int p1 = 35;
            int p2 = 0;
            int p3 = 32;
            PointF fixedPoint1 = getLandmark(aux, idx);
            PointF fixedPoint2 = getLandmark(aux, p1);
            PointF fixedPoint3 = getLandmark(aux, p2);
            PointF fixedPoint4 = getLandmark(aux, p3);

            float val1 = (float) Helpers.sqrtPowSum(fixedPoint1.y - fixedPoint2.y, 2, Math.pow(fixedPoint1.x - fixedPoint2.x, 2));
            float val2 = (float) Helpers.sqrtPowSum(fixedPoint3.y - fixedPoint4.y, 2, Math.pow(fixedPoint3.x - fixedPoint4.x, 2));

            // These offsets are added in raw image axes, with no rotation, unlike the other
            // methods. With val2 100 and val1 80, x grows by 30 and y shrinks by 12.
            PointF center = new PointF(fixedPoint1.x + 0.3f * val2, fixedPoint1.y - 0.15f * val1);
            float [] rectVertices = makeRectVertices(center, stickerW, stickerH, _width, _height, angle);
            updatePosition(rectVertices);

            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    // Landmark at the given index, divided by the given width and height.
    public final PointF getNormalizedLandmark(float[] points, int index, int width, int height) {
        int offset;
        return new PointF(points[offset = index * 2] / width, points[offset + 1] / height);
    }

    /**
     * Reads pair number index from a flat x,y array: index 43 reads points[86] and points[87]. For
     * a 212-float buffer, index must be 0 to 105. Anything larger throws
     * ArrayIndexOutOfBoundsException.
     */
    public final PointF getLandmark(float[] points, int index) {
        int offset;
        return new PointF(points[offset = index * 2], points[offset + 1]);
    }
}
