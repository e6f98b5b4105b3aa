package app.sticker.landmark;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.opengl.GLES20;

import app.util.misc.Helpers;
import com.prilaren.whatsappbeautycam.entity.style.EffectSticker;
import com.prilaren.whatsappbeautycam.entity.style.Geometry;
import java.util.HashMap;
import java.util.Map;

/**
 * Draws sticker quads placed from 106-point face landmarks, one draw per face block. It keeps
 * per-key smoothing state between frames in two maps.
 */
public class FaceStickerRenderer extends GlProgram {
    public Matrix matrix = new Matrix();
    /**
     * Last smoothed value per key for smoothValueWithThreshold. Negative entries are treated as
     * absent.
     */
    public Map<String, Float> landmarkScales = new HashMap<>();
    /**
     * Last smoothed angle per key for smoothAngle.
     */
    public Map<String, Float> landmarkAngles = new HashMap<>();

    public void drawForeheadSticker3(int texture, int canvasSize, int rotation, EffectSticker effectSticker) {
        if (effectSticker.faceLandmarks == null) return;

        float[] landmark = new float[212];
        // Each face takes 212 floats, an x and a y for each of 106 points. Integer division drops
        // a trailing partial block, and an empty array draws nothing.
        for (int i = 0; i < effectSticker.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, effectSticker.faceLandmarks, landmark, 0, 2 * 106, this, landmark, canvasSize, rotation);

            int width = effectSticker.width;
            int height = effectSticker.height;

            PointF keys3 /* 104 */ = getLandmark(landmark, 104);
            PointF keys4 /* 105 */ = getLandmark(landmark, 105);

            float rotationAngle = computeAngle(landmark, 32, 0);
            double f12 = Math.pow(keys4.x - keys3.x, 2.0);
            // The distance between points 104 and 105 is the base size that the sticker width is
            // derived from.
            float faceWidth = (float) Helpers.sqrtPowSum(keys4.y - keys3.y, 2.0, f12);
            faceWidth = Helpers.readFloatKeyWithIndex("146_2", i, this, faceWidth, canvasSize);
            rotationAngle = Helpers.readFloatKey("146_2", i, this, rotationAngle);

            // Example: faceWidth 100 gives a width of 175, anchored 20 to the right of point 32
            // and 10 above it on the y axis. These offsets follow the canvas axes, not
            // rotationAngle.
            float objectWidth = 1.75f * faceWidth;
            PointF keys2 /* 32 */ = getLandmark(landmark, 32);
            getLandmark(landmark, 42);
            PointF newAnchor = new PointF(0.2f * faceWidth + keys2.x, keys2.y - faceWidth * 0.1f);

            // Keeps the sticker's aspect ratio. Example: a 200×100 sticker at objectWidth 300 gets
            // height 150. The ints are cast to float, so a zero width or height gives zero or
            // infinity rather than an exception.
            float objectHeight = objectWidth / ((float) width / (float) height);
            updatePosition(makeRectVertices(newAnchor, objectWidth, objectHeight, canvasSize, rotation, rotationAngle));

            // The program and texture are set again on every pass of the loop, so each face gets
            // its own draw call with its own vertices.
            GLES20.glUseProgram(this.programId);
            bindTexture("inputImageTexture", texture, 0);

            super.drawWithOptions(false, true);
        }
    }

    /**
     * Uses no landmarks, so it draws exactly once whether or not any face is present.
     */
    public void drawBannerSticker(int texture, int canvasSize, int rotation, EffectSticker effectSticker) {
        float objectWidth = canvasSize * 0.25f;
        float objectHeight = objectWidth / ((float) effectSticker.width / (float) effectSticker.height);

        // Example with canvasSize 1000: width 250, x = 1000 − 137.5 = 862.5, and y = about 379.0
        // plus half the sticker height.
        PointF newAnchor = new PointF(canvasSize - objectWidth * 0.5f * 1.1f, canvasSize / 2.374718f * 0.9f + 0.5f * objectHeight);

        updatePosition(quadVertices(newAnchor, objectWidth, objectHeight, canvasSize, rotation));

        GLES20.glUseProgram(this.programId);
        bindTexture("inputImageTexture", texture, 0);

        super.drawWithOptions(false, true);
    }

    public void drawBrowSticker2(int texture, int canvasSize, int rotation, EffectSticker effectSticker) {
        if (effectSticker.faceLandmarks == null) return;

        float[] landmark = new float[212];
        for (int i = 0; i < effectSticker.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, effectSticker.faceLandmarks, landmark, 0, 2 * 106, this, landmark, canvasSize, rotation);

            int width = effectSticker.width;
            int height = effectSticker.height;

            PointF keys2 /* 104 */ = getLandmark(landmark, 104);
            PointF keys3 /* 105 */ = getLandmark(landmark, 105);

            float rotationAngle = computeAngle(landmark, 32, 0);
            double f12 = Math.pow(keys3.x - keys2.x, 2.0);
            float objectWidth = (float) Helpers.sqrtPowSum(keys3.y - keys2.y, 2.0, f12);
            objectWidth = Helpers.readFloatKeyWithIndex("41_4_1", i, this, objectWidth, canvasSize);
            rotationAngle = Helpers.readFloatKey("41_4_1", i, this, rotationAngle);

            objectWidth = Helpers.scaleProduct(objectWidth, (float) canvasSize, 4.0f, (float) canvasSize);
            float objectHeight = objectWidth / ((float) width / (float) height);

            PointF keys1 /* 43 */ = getLandmark(landmark, 43);
            PointF keys0 /* 35 */ = getLandmark(landmark, 35);
            // The anchor takes x from point 43 and y from point 35.
            PointF newAnchor = new PointF(keys1.x, keys0.y);
            double f14 = -rotationAngle;
            double f15 = (double) (objectHeight / 2.0f);
            // The two offset calls each read and write only their own coordinate, so swapping
            // their order gives the same anchor. Both receive half the sticker height and the
            // negated angle.
            newAnchor.y = (float) Helpers.cosScaleOffset(f14, f15, newAnchor.y);
            newAnchor.x = (float) Helpers.sinScaleOffset(f14, f15, newAnchor.x);

            updatePosition(makeRectVertices(newAnchor, objectWidth, objectHeight, canvasSize, rotation, rotationAngle));

            GLES20.glUseProgram(this.programId);
            bindTexture("inputImageTexture", texture, 0);

            super.drawWithOptions(false, true);
        }
    }

    public void drawCheekPairSticker(int texture, int canvasSize, int rotation, EffectSticker effectSticker) {
        float[] landmark = new float[212];
        if (effectSticker.faceLandmarks == null) return;

        for (int i = 0; i < effectSticker.faceLandmarks.length / 212; i++) {

            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, effectSticker.faceLandmarks, landmark, 0, 2 * 106, this, landmark, canvasSize, rotation);

            int width = effectSticker.width;
            int height = effectSticker.height;

            PointF keys5 /* 104 */ = getLandmark(landmark, 104);
            PointF keys6 /* 105 */ = getLandmark(landmark, 105);

            float rotationAngle = computeAngle(landmark, 32, 0);
            double f12 = Math.pow(keys6.x - keys5.x, 2.0);
            float objectWidth = (float) Helpers.sqrtPowSum(keys6.y - keys5.y, 2.0, f12);
            objectWidth = Helpers.readFloatKeyWithIndex("88_2", i, this, objectWidth, canvasSize);
            // The angle is read under a different key from the width.
            rotationAngle = Helpers.readFloatKey("88_1", i, this, rotationAngle);

            float multiply = Helpers.scaleProduct(objectWidth, (float) canvasSize, 6.25f, 10f);
            // Rounds multiply down to a whole number, then scales by 10 and divides by canvasSize.
            // Example: 37.8 with canvasSize 1000 gives 370 / 1000 = 0.37.
            objectWidth = (float) (Math.floor(multiply) * 10) / (float) canvasSize;
            float objectHeight = objectWidth / ((float) width / (float) height);

            PointF keys0 /* 7 */ = getLandmark(landmark, 7);
            PointF keys2 /* 25 */ = getLandmark(landmark, 25);
            PointF keys3 /* 43 */ = getLandmark(landmark, 43);
            PointF keys4 /* 46 */ = getLandmark(landmark, 46);

            double f13 = Math.pow(keys3.x - keys4.x, 2.0);
            float f14 = (float) Helpers.sqrtPowSum(keys3.y - keys4.y, 2.0, f13);
            // x is the midpoint of points 7 and 25, and y is taken from point 43.
            PointF newAnchor = new PointF((keys0.x + keys2.x) / 2.0f, keys3.y);
            double f15 = -rotationAngle;
            newAnchor.x = (float) Helpers.sinScaleOffset(f15, objectHeight / 2.0f, newAnchor.x);
            // The y offset is 1.5 times the distance between points 43 and 46, while the x offset
            // is half the sticker height.
            newAnchor.y = (float) Helpers.cosScaleOffset(f15, f14 * 1.5f, newAnchor.y);

            updatePosition(makeRectVertices(newAnchor, objectWidth, objectHeight, canvasSize, rotation, rotationAngle));

            GLES20.glUseProgram(this.programId);
            bindTexture("inputImageTexture", texture, 0);

            super.drawWithOptions(false, true);
        }
    }

    /** Smooths a value between frames: small changes move halfway, larger jumps are taken directly. */
    public final float smoothAngle(String landmarkId, float currentValue) {
        Float lastValue;
        if (landmarkAngles.containsKey(landmarkId)) {
            lastValue = landmarkAngles.get(landmarkId);
        } else {
            lastValue = null;
        }
        // The first sample for a key, or a key mapped to null, is stored and returned unchanged.
        if (lastValue == null) {
            landmarkAngles.put(landmarkId, currentValue);
            return currentValue;
        }
        // Changes larger than this fixed threshold replace the stored value at once, so a real
        // turn is not dragged behind.
        if (Math.abs(currentValue - lastValue) > 0.023271056693257727) {
            landmarkAngles.put(landmarkId, currentValue);
            return currentValue;
        }
        float previous = lastValue;
        // Example: last 0.010 and current 0.020 give 0.015, which becomes the base for the next
        // call.
        Float newValue = (currentValue - lastValue) * 0.5f + previous;
        landmarkAngles.put(landmarkId, newValue);
        return newValue;
    }

    public void drawJawSticker3(int texture, int canvasSize, int rotation, EffectSticker effectSticker) {
        if (effectSticker.faceLandmarks == null) return;

        float[] landmark = new float[212];
        for (int i = 0; i < effectSticker.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, effectSticker.faceLandmarks, landmark, 0, 2 * 106, this, landmark, canvasSize, rotation);

            int width = effectSticker.width;
            int height = effectSticker.height;

            PointF keys4 /*104*/ = getLandmark(landmark, 104);
            PointF keys5 /*105*/ = getLandmark(landmark, 105);

            float rotationAngle = computeAngle(landmark, 32, 0);
            double f9 = Math.pow(keys5.x - keys4.x, 2.0);
            float objectWidth = (float) Helpers.sqrtPowSum(keys5.y - keys4.y, 2.0, f9);
            objectWidth = Helpers.readFloatKeyWithIndex("112_2", i, this, objectWidth, canvasSize);
            rotationAngle = Helpers.readFloatKey("112_2", i, this, rotationAngle);

            objectWidth = Helpers.scaleProduct(objectWidth, (float) canvasSize, 2.625f, (float) canvasSize);
            float objectHeight = objectWidth / ((float) width / (float) height);

            PointF keys0 /*0*/ = getLandmark(landmark, 0);
            PointF keys2 /*32*/ = getLandmark(landmark, 32);
            PointF keys1 /*16*/ = getLandmark(landmark, 16);
            getLandmark(landmark, 45);

            // x is the midpoint of points 0 and 32, and y is taken from point 16.
            PointF newAnchor = new PointF((keys0.x + keys2.x) * 0.5f, keys1.y);
            double f10 = -rotationAngle;
            // The x offset is 0.09 of the sticker height and the y offset is 0.4 of it, both using
            // the negated angle.
            newAnchor.x = (float) Helpers.sinSubtract(f10, objectHeight * 0.09f, newAnchor.x);
            newAnchor.y = (float) Helpers.cosScaleOffset(f10, objectHeight * 0.4f, newAnchor.y);

            updatePosition(makeRectVertices(newAnchor, objectWidth, objectHeight, canvasSize, rotation, rotationAngle));

            GLES20.glUseProgram(this.programId);
            bindTexture("inputImageTexture", texture, 0);

            super.drawWithOptions(false, true);
        }
    }

    public void drawLeftCheekSticker(int texture, int canvasSize, int rotation, EffectSticker effectSticker) {
        if (effectSticker.faceLandmarks == null) return;

        float[] landmark = new float[212];
        for (int i = 0; i < effectSticker.faceLandmarks.length / 212; i++) {

            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, effectSticker.faceLandmarks, landmark, 0, 2 * 106, this, landmark, canvasSize, rotation);

            int width = effectSticker.width;
            int height = effectSticker.height;

            PointF keys3 /* 104 */ = getLandmark(landmark, 104);
            PointF keys4 /* 105 */ = getLandmark(landmark, 105);

            float rotationAngle = computeAngle(landmark, 32, 0);
            double f12 = Math.pow(keys4.x - keys3.x, 2.0);
            float faceWidth = (float) Helpers.sqrtPowSum(keys4.y - keys3.y, 2.0, f12);
            faceWidth = Helpers.readFloatKeyWithIndex("146_3", i, this, faceWidth, canvasSize);
            rotationAngle = Helpers.readFloatKey("146_3", i, this, rotationAngle);

            float objectWidth = 1.75f * faceWidth;
            PointF keys0 /* 0 */ = getLandmark(landmark, 0);
            getLandmark(landmark, 33);
            // This mirrors the forehead placement: it is offset from point 0 by 0.2 × faceWidth to
            // the left instead of to the right of point 32.
            PointF newAnchor = new PointF(keys0.x - 0.2f * faceWidth, keys0.y - faceWidth * 0.1f);
            float objectHeight = objectWidth / ((float) width / (float) height);
            updatePosition(makeRectVertices(newAnchor, objectWidth, objectHeight, canvasSize, rotation, rotationAngle));

            GLES20.glUseProgram(this.programId);
            bindTexture("inputImageTexture", texture, 0);

            super.drawWithOptions(false, true);
        }
    }

    public void drawCenteredSticker(int texture, int canvasSize, int rotation, EffectSticker effectSticker) {
        // The size and centre come from computeGeometry and not from landmarks, so this draws once
        // per call.
        Geometry geometry = computeGeometry(canvasSize, rotation, effectSticker.width, effectSticker.height);
        float objectWidth = geometry.width;
        float objectHeight = geometry.height;

        updatePosition(quadVertices(geometry.center, objectWidth, objectHeight, canvasSize, rotation));

        GLES20.glUseProgram(this.programId);
        bindTexture("inputImageTexture", texture, 0);

        super.drawWithOptions(false, true);
    }

    public void drawSideBrowSticker(int texture, int canvasSize, int rotation, EffectSticker effectSticker) {
        if (effectSticker.faceLandmarks == null) return;

        float[] landmark = new float[212];
        for (int i = 0; i < effectSticker.faceLandmarks.length / 212; i++) {

            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, effectSticker.faceLandmarks, landmark, 0, 2 * 106, this, landmark, canvasSize, rotation);

            int width = effectSticker.width;
            int height = effectSticker.height;

            PointF keys2 /* 104 */ = getLandmark(landmark, 104);
            PointF keys3 /* 105 */ = getLandmark(landmark, 105);

            float rotationAngle = computeAngle(landmark, 32, 0);
            double f12 = Math.pow(keys3.x - keys2.x, 2.0);
            float objectWidth = (float) Helpers.sqrtPowSum(keys3.y - keys2.y, 2.0, f12);
            objectWidth = Helpers.readFloatKeyWithIndex("41_5_1", i, this, objectWidth, canvasSize);
            rotationAngle = Helpers.readFloatKey("41_5_1", i, this, rotationAngle);

            objectWidth = Helpers.scaleProduct(objectWidth, (float) canvasSize, 3.75f, (float) canvasSize);
            float objectHeight = objectWidth / ((float) width / (float) height);

            PointF keys1 /* 43 */ = getLandmark(landmark, 43);
            PointF keys0 /* 35 */ = getLandmark(landmark, 35);
            PointF newAnchor = new PointF(keys1.x, keys0.y);
            double f14 = -rotationAngle;
            double f15 = (double) (objectHeight / 2.0f);
            newAnchor.y = (float) Helpers.cosScaleOffset(f14, f15, newAnchor.y);
            newAnchor.x = (float) Helpers.sinScaleOffset(f14, f15, newAnchor.x);

            updatePosition(makeRectVertices(newAnchor, objectWidth, objectHeight, canvasSize, rotation, rotationAngle));

            GLES20.glUseProgram(this.programId);
            bindTexture("inputImageTexture", texture, 0);

            super.drawWithOptions(false, true);
        }
    }

    public void drawMidEyeSticker(int texture, int canvasSize, int rotation, EffectSticker effectSticker) {
        if (effectSticker.faceLandmarks == null) return;

        float[] landmark = new float[212];
        for (int i = 0; i < effectSticker.faceLandmarks.length / 212; i++) {

            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, effectSticker.faceLandmarks, landmark, 0, 2 * 106, this, landmark, canvasSize, rotation);

            int width = effectSticker.width;
            int height = effectSticker.height;

            PointF keys2 /* 104 */ = getLandmark(landmark, 104);
            PointF keys3 /* 105 */ = getLandmark(landmark, 105);

            float rotationAngle = computeAngle(landmark, 32, 0);
            double f10 = Math.pow(keys3.x - keys2.x, 2.0);
            float objectWidth = (float) Helpers.sqrtPowSum(keys3.y - keys2.y, 2.0, f10);
            objectWidth = Helpers.readFloatKeyWithIndex("91_1", i, this, objectWidth, canvasSize);
            rotationAngle = Helpers.readFloatKey("91_1", i, this, rotationAngle);

            objectWidth = Helpers.scaleProduct(objectWidth, (float) canvasSize, 3.75f, (float) canvasSize);
            PointF keys0 /* 45 */ = getLandmark(landmark, 45);
            PointF keys1 /* 46 */ = getLandmark(landmark, 46);
            // The sticker centres on the midpoint of points 45 and 46.
            PointF newAnchor = new PointF((keys0.x + keys1.x) / 2.0f, (keys0.y + keys1.y) / 2.0f);
            float objectHeight = objectWidth / ((float) width / (float) height);

            updatePosition(makeRectVertices(newAnchor, objectWidth, objectHeight, canvasSize, rotation, rotationAngle));

            GLES20.glUseProgram(this.programId);
            bindTexture("inputImageTexture", texture, 0);

            super.drawWithOptions(false, true);
        }
    }

    /**
     * Returns the direction from the second point to the first in radians, from -π to π, as given
     * by atan2. Every draw method passes 32 and 0, so the sticker tilts with the line from point 0
     * to point 32.
     */
    public float computeAngle(float[] landmarks, int index0, int index1) {
        PointF p0 = getLandmark(landmarks, index0);
        PointF p1 = getLandmark(landmarks, index1);
        return (float) Math.atan2(p0.y - p1.y, p0.x - p1.x);
    }

    public void drawTempleSticker3(int texture, int canvasSize, int rotation, EffectSticker effectSticker) {
        if (effectSticker.faceLandmarks == null) return;

        float[] landmark = new float[212];
        for (int i = 0; i < effectSticker.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, effectSticker.faceLandmarks, landmark, 0, 2 * 106, this, landmark, canvasSize, rotation);

            int width = effectSticker.width;
            int height = effectSticker.height;

            PointF keys1 /* 104 */ = getLandmark(landmark, 104);
            PointF keys4 /* 105 */ = getLandmark(landmark, 105);

            float rotationAngle = computeAngle(landmark, 32, 0);
            double f8 = Math.pow(keys4.x - keys1.x, 2.0);
            float objectWidth = (float) Helpers.sqrtPowSum(keys4.y - keys1.y, 2.0, f8);
            objectWidth = Helpers.readFloatKeyWithIndex("112_3", i, this, objectWidth, canvasSize);
            rotationAngle = Helpers.readFloatKey("112_3", i, this, rotationAngle);

            objectWidth = Helpers.scaleProduct(objectWidth, (float) canvasSize, 3.0f, (float) canvasSize);
            PointF keys0 /* 45 */ = getLandmark(landmark, 45);
            float objectHeight = objectWidth / ((float) width / (float) height);

            // The anchor is a copy of point 45 with no offset.
            PointF newAnchor = new PointF(keys0.x, keys0.y);
            updatePosition(makeRectVertices(newAnchor, objectWidth, objectHeight, canvasSize, rotation, rotationAngle));
            GLES20.glUseProgram(this.programId);
            bindTexture("inputImageTexture", texture, 0);

            super.drawWithOptions(false, true);
        }
    }

    public void drawLowerFaceSticker2(int texture, int canvasSize, int rotation, EffectSticker effectSticker) {
        if (effectSticker.faceLandmarks == null) return;

        float[] landmark = new float[212];
        for (int i = 0; i < effectSticker.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, effectSticker.faceLandmarks, landmark, 0, 2 * 106, this, landmark, canvasSize, rotation);

            int width = effectSticker.width;
            int height = effectSticker.height;

            PointF keys2 /* 104 */ = getLandmark(landmark, 104);
            PointF keys3 /* 105 */ = getLandmark(landmark, 105);

            float rotationAngle = computeAngle(landmark, 32, 0);
            double f12 = Math.pow(keys3.x - keys2.x, 2.0);
            float faceWidth = (float) Helpers.sqrtPowSum(keys3.y - keys2.y, 2.0, f12);
            faceWidth = Helpers.readFloatKeyWithIndex("146_4", i, this, faceWidth, canvasSize);
            rotationAngle = Helpers.readFloatKey("146_4", i, this, rotationAngle);

            float objectWidth = 2.75f * faceWidth;
            PointF keys0 /* 37 */ = getLandmark(landmark, 37);
            PointF keys1 /* 38 */ = getLandmark(landmark, 38);

            // Example: faceWidth 100 gives a width of 275, placed 26 along x and 150 along y from
            // the midpoint of points 37 and 38.
            PointF newAnchor = new PointF(0.26f * faceWidth + (keys0.x + keys1.x) * 0.5f, faceWidth * 1.5f + (keys0.y + keys1.y) * 0.5f);
            float objectHeight = objectWidth / ((float) width / (float) height);
            updatePosition(makeRectVertices(newAnchor, objectWidth, objectHeight, canvasSize, rotation, rotationAngle));

            GLES20.glUseProgram(this.programId);
            bindTexture("inputImageTexture", texture, 0);

            super.drawWithOptions(false, true);
        }
    }

    public void drawAltCenteredSticker(int texture, int canvasSize, int rotation, EffectSticker effectSticker) {
        // This is the same as the centred sticker, but it takes its size and centre from
        // computeScaledGeometry.
        Geometry geometry = computeScaledGeometry(canvasSize, rotation, effectSticker.width, effectSticker.height);
        float objectWidth = geometry.width;
        float objectHeight = geometry.height;

        updatePosition(quadVertices(geometry.center, objectWidth, objectHeight, canvasSize, rotation));

        GLES20.glUseProgram(this.programId);
        bindTexture("inputImageTexture", texture, 0);

        super.drawWithOptions(false, true);
    }

    public void drawSinglePointSticker(int texture, int canvasSize, int rotation, EffectSticker effectSticker) {
        if (effectSticker.faceLandmarks == null) return;

        float[] landmark = new float[212];
        for (int i = 0; i < effectSticker.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, effectSticker.faceLandmarks, landmark, 0, 2 * 106, this, landmark, canvasSize, rotation);

            int width = effectSticker.width;
            int height = effectSticker.height;

            PointF keys1 /* 104 */ = getLandmark(landmark, 104);
            PointF keys2 /* 105 */ = getLandmark(landmark, 105);

            float rotationAngle = computeAngle(landmark, 32, 0);
            double f8 = Math.pow(keys2.x - keys1.x, 2.0);
            float objectWidth = (float) Helpers.sqrtPowSum(keys2.y - keys1.y, 2.0, f8);
            objectWidth = Helpers.readFloatKeyWithIndex("41_5_2", i, this, objectWidth, canvasSize);
            rotationAngle = Helpers.readFloatKey("41_5_2", i, this, rotationAngle);

            objectWidth = Helpers.scaleProduct(objectWidth, (float) canvasSize, 2.25f, (float) canvasSize);
            PointF keys0 /* 46 */ = getLandmark(landmark, 46);
            float objectHeight = objectWidth / ((float) width / (float) height);

            // Point 46 is passed directly as the anchor, with no offset.
            updatePosition(makeRectVertices(keys0, objectWidth, objectHeight, canvasSize, rotation, rotationAngle));

            GLES20.glUseProgram(this.programId);
            bindTexture("inputImageTexture", texture, 0);

            super.drawWithOptions(false, true);
        }
    }

    public void drawJawPairSticker(int texture, int canvasSize, int rotation, EffectSticker effectSticker) {
        if (effectSticker.faceLandmarks == null) return;

        float[] landmark = new float[212];
        for (int i = 0; i < effectSticker.faceLandmarks.length / 212; i++) {

            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, effectSticker.faceLandmarks, landmark, 0, 2 * 106, this, landmark, canvasSize, rotation);

            int width = effectSticker.width;
            int height = effectSticker.height;

            PointF keys3 /* 104 */ = getLandmark(landmark, 104);
            PointF keys4 /* 105 */ = getLandmark(landmark, 105);

            float rotationAngle = computeAngle(landmark, 32, 0);
            double f12 = Math.pow(keys4.x - keys3.x, 2.0);
            float objectWidth = (float) Helpers.sqrtPowSum(keys4.y - keys3.y, 2.0, f12);
            objectWidth = Helpers.readFloatKeyWithIndex("92_1", i, this, objectWidth, canvasSize);
            rotationAngle = Helpers.readFloatKey("92_1", i, this, rotationAngle);

            objectWidth = Helpers.scaleProduct(objectWidth, (float) canvasSize, 3.25f, (float) canvasSize);

            PointF keys2 /* 45 */ = getLandmark(landmark, 45);
            PointF keys0 /* 35 */ = getLandmark(landmark, 35);
            PointF keys1 /* 16 */ = getLandmark(landmark, 16);
            double f13 = Math.pow(keys0.x - keys1.x, 2.0);
            // The offset is 0.9 times the distance between points 35 and 16, applied from point 45
            // with the negated angle.
            float f14 = (float) Helpers.sqrtPowSum(keys0.y - keys1.y, 2.0, f13);
            PointF newAnchor = new PointF(keys2.x, keys2.y);
            double f15 = -rotationAngle;
            newAnchor.x = (float) Helpers.sinScaleOffset(f15, (double) (f14 * 0.9f), keys2.x);
            newAnchor.y = (float) Helpers.cosScaleOffset(f15, (double) (f14 * 0.9f), keys2.y);
            float objectHeight = objectWidth / ((float) width / (float) height);
            updatePosition(makeRectVertices(newAnchor, objectWidth, objectHeight, canvasSize, rotation, rotationAngle));

            GLES20.glUseProgram(this.programId);
            bindTexture("inputImageTexture", texture, 0);

            super.drawWithOptions(false, true);
        }
    }

    /** Smooths a value between frames unless it jumps by more than 5% of the given size or 10% of itself. */
    public final float smoothValueWithThreshold(String landmarkId, float currentValue, int rotation) {
        // A stored value below zero counts as no history, the same as a missing key, so negative
        // inputs are never smoothed: each is stored and returned as it is.
        float lastValue = landmarkScales.containsKey(landmarkId) ? landmarkScales.get(landmarkId).floatValue() : -1;
        if (lastValue < 0) {
            landmarkScales.put(landmarkId, currentValue);
            return currentValue;
        }

        // The threshold comes from the parameter named rotation, used here as a size: 0.05 of it.
        // With rotation 1000, a change above 50 is taken directly.
        float f6 = 0.05f * rotation;
        double t6 = f6;
        if (Math.abs(currentValue - lastValue) > t6) {
            landmarkScales.put(landmarkId, currentValue);
            return currentValue;
        }

        // A second threshold is relative to the last value. With last 100 and rotation 1000,
        // current 115 differs by 15, which is more than 10, so it is taken directly. Current 105
        // gives 100 + 0.2 × 5 = 101.
        if (Math.abs(currentValue - lastValue) > 0.1f * lastValue) {
            landmarkScales.put(landmarkId, currentValue);
            return currentValue;
        }
        // Moves only a fifth of the way toward the new value, which is slower than the halfway
        // step used for angles.
        float newValue = lastValue + 0.2f * (currentValue - lastValue);
        landmarkScales.put(landmarkId, newValue);
        return newValue;
    }
}
