package app.sticker.landmark;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;

import app.sticker.filter.StickerHairBlendFilter;
import app.util.misc.Helpers;
import com.prilaren.whatsappbeautycam.entity.style.EffectSticker;

/**
 * Draws a sticker texture as one quad per detected face or body, sized and placed from landmarks.
 * Each draw updates positions, selects the program, binds the texture to unit 0 as
 * "inputImageTexture" and draws. The GLES20 calls need a current GL context on the calling thread.
 */
public class FaceStickerRenderer extends GlProgram {
    public StickerHairBlendFilter hairBlendFilter;
    public Path path = new Path();
    public int lastIndex = -1;
    public RectF clipRect = null;

    public void warpBodyEyes(int texId, int viewWidth, int viewHeight, EffectSticker effectSticker) {
        float[] bodyLMs = new float[17 * 2];
        if (null == effectSticker.bodyLandmarks) {
            return;
        }

        // A null array draws nothing, but a non-null empty array throws when element 0 is read.
        // Element 0 is a float count, so a fractional count runs one extra pass.
        for (int i = 0; i < effectSticker.bodyLandmarks[0]; i++) {
            // Body i occupies 34 floats (17 x,y pairs) starting at 1 + i * 34, after the count.
            // The array must hold at least 1 + count * 34 values or arraycopy throws. The buffer
            // is refilled before each scaleLandmarks call, so nothing carries over between bodies.
            System.arraycopy(effectSticker.bodyLandmarks, i * 17 * 2 + 1, bodyLMs, 0, 17 * 2);
            scaleLandmarks(bodyLMs, viewWidth, viewHeight);
            final float originalWidth = effectSticker.width;
            final float originalHeight = effectSticker.height;

            PointF righEyeInner = landmarkPoint(bodyLMs, 2, viewWidth, viewHeight); // Body.RIGHT_EYE
            PointF lefEyeInner = landmarkPoint(bodyLMs, 1, viewWidth, viewHeight); // Body.LEFT_EYE
            float squareRoot = (float) Helpers.sqrtPowSum(lefEyeInner.y - righEyeInner.y, 2.0, Math.pow(lefEyeInner.x - righEyeInner.x, 2.0));

            PointF lefEyebrow = getLandmark(bodyLMs, 1); // Body.LEFT_EYE
            PointF rigEyebrow = getLandmark(bodyLMs, 2); // Body.RIGHT_EYE

            // anchor on the eye that lies further to the right
            if (!(lefEyebrow.x > rigEyebrow.x)) {
                lefEyebrow = rigEyebrow;
            }
            final PointF center = new PointF();
            // Moves the anchor right by 0.35 and up by 2 eye distances, each scaled by the view
            // size. This writes into whichever PointF lefEyebrow now refers to.
            lefEyebrow.x = (float) (lefEyebrow.x + squareRoot * 0.35 * viewWidth);
            lefEyebrow.y = lefEyebrow.y - squareRoot * 2 * viewHeight;
            center.x = lefEyebrow.x;
            center.y = lefEyebrow.y;
            float newWidth = squareRoot * viewWidth * 6.6666665f;// 20/3 of the eye distance
            // Height follows the sticker's own aspect ratio. originalWidth is a float here, so no
            // integer division happens. A zero sticker height makes the ratio infinite and the
            // quad flat.
            float newHeight = newWidth / (originalWidth / originalHeight);
            float[] vertices = new float[8];
            vertices[0] = center.x - newWidth / 2;
            vertices[1] = center.y - newHeight / 2;
            vertices[2] = center.x + newWidth / 2;
            vertices[3] = center.y - newHeight / 2;
            vertices[4] = center.x + newWidth / 2;
            vertices[5] = center.y + newHeight / 2;
            vertices[6] = center.x - newWidth / 2;
            vertices[7] = center.y + newHeight / 2;

            // Converts pixels to clip space: x maps [0, viewWidth] to [-1, 1], and y is negated
            // because pixel rows grow downward. With a 1000-pixel view, x = 250 becomes -0.5 and y
            // = 250 becomes +0.5.
            vertices[0] = (vertices[0] - viewWidth / 2f) / (viewWidth / 2f);
            vertices[1] = -(vertices[1] - viewHeight / 2f) / (viewHeight / 2f);

            vertices[2] = (vertices[2] - viewWidth / 2f) / (viewWidth / 2f);
            vertices[3] = -(vertices[3] - viewHeight / 2f) / (viewHeight / 2f);

            vertices[4] = (vertices[4] - viewWidth / 2f) / (viewWidth / 2f);
            vertices[5] = -(vertices[5] - viewHeight / 2f) / (viewHeight / 2f);

            vertices[6] = (vertices[6] - viewWidth / 2f) / (viewWidth / 2f);
            vertices[7] = -(vertices[7] - viewHeight / 2f) / (viewHeight / 2f);

            // Corners go right-top, left-top, right-bottom, left-bottom. Since the quad is
            // axis-aligned, only vertices[0], [1], [2] and [5] are needed.
            float[] positions = {vertices[2], vertices[1], vertices[0], vertices[1], vertices[2], vertices[5], vertices[0], vertices[5],};

            updatePosition(positions);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void warpFaceCenter(int texId, int viewWidth, int viewHeight, EffectSticker sticker) {
        float[] faceLMs = new float[106 * 2];
        if (null == sticker.faceLandmarks) {
            return;
        }

        // Each face takes 212 floats (106 x,y pairs). Integer division drops any shorter tail, and
        // an empty array draws nothing.
        for (int n = 0; n < sticker.faceLandmarks.length / 212; n++) {
            Helpers.copyFloatsAndApply(n, 212, (n + 1) * 4 + 1, sticker.faceLandmarks, faceLMs, 0, 212, this, faceLMs, viewWidth, viewHeight);

            final int originalWidth = sticker.width;
            final int originalHeight = sticker.height;

            PointF lefEyebrow = getLandmark(faceLMs, 104);
            PointF rigEyebrow = getLandmark(faceLMs, 105);
            float angle = computeAngle(faceLMs, 32, 0);
            float squareRoot = (float) Helpers.sqrtPowSum(rigEyebrow.y - lefEyebrow.y, 2.0, Math.pow(rigEyebrow.x - lefEyebrow.x, 2.0));
            // The measured size and angle pass through the keyed readers before sizing, and the
            // returned values replace them for every later step.
            squareRoot = Helpers.readFloatKeyWithIndex("71_1", n, this, squareRoot, viewWidth);
            angle = Helpers.readFloatKey("71_1", n, this, angle);

            float newWidth = Helpers.scaleProduct(squareRoot, viewWidth, 3.0f, viewWidth);
            // The float cast avoids integer division of the two int sizes. A 400x200 sticker gives
            // an aspect of 2, so the height is half the width.
            float newHeight = newWidth / (originalWidth / (float) originalHeight);

            PointF eyeL = getLandmark(faceLMs, 37);
            PointF eyeR = getLandmark(faceLMs, 38);
            final PointF center = new PointF((eyeL.x + eyeR.x) / 2f, (eyeL.y + eyeR.y) / 2f);

            float[] vertices = makeRectVertices(center, newWidth, newHeight, viewWidth, viewHeight, angle);
            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void warpWholeImage(int texId, int viewWidth, int viewHeight, EffectSticker effectSticker) {
        float baseSize = viewHeight;
        // The cast comes before the division so the aspect keeps its fraction. The quad fills the
        // view height and its width follows the aspect, rounded up; a 300x600 sticker on a
        // 1280-pixel-high view gives wpx 640. A zero sticker height makes the aspect infinite and
        // wpx Integer.MAX_VALUE.
        float imageAspect = (float) effectSticker.width / effectSticker.height;
        int wpx = (int) Math.ceil(imageAspect * baseSize);
        // The center sits at half the quad's own width and height, not at half of viewWidth.
        PointF centerPoint = new PointF(wpx * 0.5f, 0.5f * baseSize);

        updatePosition(quadVertices(centerPoint, wpx, baseSize, viewWidth, baseSize));
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", texId, 0);
        super.drawWithOptions(false, true);
    }

    public void warpFaceJaw(int texId, int viewWidth, int viewHeight, final EffectSticker sticker) {
        float[] faceLMs = new float[106 * 2];
        if (null == sticker.faceLandmarks) {
            return;
        }

        for (int n = 0; n < sticker.faceLandmarks.length / 212; n++) {
            Helpers.copyFloatsAndApply(n, 212, (n + 1) * 4 + 1, sticker.faceLandmarks, faceLMs, 0, 212, this, faceLMs, viewWidth, viewHeight);
            final int originalWidth = sticker.width;
            final int originalHeight = sticker.height;

            PointF lefEyebrow = getLandmark(faceLMs, 104);
            PointF rigEyebrow = getLandmark(faceLMs, 105);
            float angle = computeAngle(faceLMs, 32, 0);
            float squareRoot = (float) Helpers.sqrtPowSum(rigEyebrow.y - lefEyebrow.y, 2.0, Math.pow(rigEyebrow.x - lefEyebrow.x, 2.0));
            squareRoot = Helpers.readFloatKeyWithIndex("102_1", n, this, squareRoot, viewWidth);
            angle = Helpers.readFloatKey("102_1", n, this, angle);

            float newWidth = Helpers.scaleProduct(viewWidth, squareRoot, 0.8f, viewWidth);
            float newHeight = newWidth / (originalWidth / (float) originalHeight);

            PointF bottom = getLandmark(faceLMs, 82);
            PointF top = getLandmark(faceLMs, 5);
            PointF leftJaw = getLandmark(faceLMs, 73);
            PointF rightJaw = getLandmark(faceLMs, 14);
            float squareRootJaw = (float) Helpers.sqrtPowSum(leftJaw.y - rightJaw.y, 2.0, Math.pow(leftJaw.x - rightJaw.x, 2.0));
            // Center x is midway between landmarks 82 and 5, while center y comes from landmark 73
            // alone.
            final PointF center = new PointF((bottom.x + top.x) / 2f, leftJaw.y);

            // shift is 0.95 of half the distance from 73 to 14; a distance of 200 gives 95.
            float shift = squareRootJaw / 2.0f;
            shift *= 0.95f;
            // Adds -10 degrees to the face angle; warpFaceTemple adds +10 instead.
            angle = (float) (Math.toRadians(-10) + angle);
            // x moves by 0.14 of the brow distance and y by shift, both using the tilted angle.
            center.x = (float) Helpers.sinSubtract(-angle, squareRoot * 0.14f, center.x);
            center.y = (float) Helpers.cosOffset(-angle, shift, center.y);

            final float[] vertices = makeRectVertices(center, newWidth, newHeight, viewWidth, viewHeight, angle);
            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void warpFaceBrow(int texId, int viewWidth, int viewHeight, final EffectSticker sticker) {
        float[] faceLMs = new float[106 * 2];
        if (null == sticker.faceLandmarks) {
            return;
        }

        for (int n = 0; n < sticker.faceLandmarks.length / 212; n++) {
            Helpers.copyFloatsAndApply(n, 212, (n + 1) * 4 + 1, sticker.faceLandmarks, faceLMs, 0, 212, this, faceLMs, viewWidth, viewHeight);
            final int originalWidth = sticker.width;
            final int originalHeight = sticker.height;

            PointF lefEyebrowTail = getLandmark(faceLMs, 84);
            PointF lefEyebrowHead = getLandmark(faceLMs, 90);
            PointF rigEyebrowTail = getLandmark(faceLMs, 87);
            PointF rigEyebrowHead = getLandmark(faceLMs, 93);

            float angle = computeAngle(faceLMs, 90, 84);
            float square1 = (float) Helpers.sqrtPowSum(lefEyebrowHead.y - lefEyebrowTail.y, 2.0, Math.pow(lefEyebrowHead.x - lefEyebrowTail.x, 2.0));
            float square2 = (float) Helpers.sqrtPowSum(rigEyebrowTail.y - rigEyebrowHead.y, 2.0, Math.pow(rigEyebrowTail.x - rigEyebrowHead.x, 2.0));
            float squareRoot = square1;
            float newWidth1;
            float newHeight1;
            squareRoot = Helpers.readFloatKeyWithIndex("127_6", n, this, squareRoot, viewWidth);
            angle = Helpers.readFloatKey("127_6", n, this, angle);

            float imageAspect = (float) originalWidth / (float) originalHeight;
            // When the adjusted left brow length is under 2.173913 times the right one, the size
            // comes from the height of the right brow; otherwise it comes from the width of the
            // left brow. If square2 is 0, the quotient is infinite or NaN, the test is false and
            // the width branch runs.
            if (squareRoot / square2 < 2.173913f) {
                // Multiplying and dividing by viewHeight cancel, leaving square2 * 289/130, about
                // 2.223 times. For example, square2 = 40 gives a height near 88.9. A zero
                // viewHeight turns this into NaN.
                newHeight1 = square2 * viewHeight * 289.0f / 130.0f / viewHeight;
                newWidth1 = imageAspect * newHeight1;
            } else {
                // Here viewWidth cancels the same way, leaving squareRoot * 660/270, about 2.444
                // times.
                newWidth1 = squareRoot * viewWidth * 660.0f / 270.0f / viewWidth;
                newHeight1 = newWidth1 / imageAspect;
            }

            PointF midEyebrowLeft = getLandmark(faceLMs, 98);
            PointF midEyebrowRight = getLandmark(faceLMs, 102);
            PointF lefEyebrow = getLandmark(faceLMs, 84);
            PointF rigEyebrow = getLandmark(faceLMs, 90);
            PointF center1 = new PointF((midEyebrowLeft.x + midEyebrowRight.x) * 0.5f, (midEyebrowLeft.y + midEyebrowRight.y) * 0.5f);
            PointF center2 = new PointF((lefEyebrow.x + rigEyebrow.x) * 0.5f, (lefEyebrow.y + rigEyebrow.y) * 0.5f);

            // mix both anchors by how far the face is rotated within a quarter turn
            float ratio = (float) (Math.abs(Math.toDegrees(angle)) % 90 / 90.0);
            // ratio lies in [0, 1) and wraps back to 0 at every multiple of 90 degrees; 30 degrees
            // gives 0.333. x weights center2 by 1 - ratio while y weights center2 by ratio, so at
            // 0 degrees the center is (center2.x, center1.y).
            final PointF center = new PointF(center2.x * (1 - ratio) + center1.x * ratio, center2.y * ratio + center1.y * (1 - ratio));
            float shift = 0.095f * newHeight1;
            float radians = -angle;
            center.x = (float) Helpers.sinScaleOffset(radians, shift, center.x);
            center.y = (float) Helpers.cosScaleOffset(radians, shift, center.y);

            final float[] vertices = makeRectVertices(center, newWidth1, newHeight1, viewWidth, viewHeight, angle);
            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void warpFaceMouth(int texId, int viewWidth, int viewHeight, final EffectSticker sticker) {
        float[] faceLMs = new float[106 * 2];
        if (null == sticker.faceLandmarks) {
            return;
        }

        for (int n = 0; n < sticker.faceLandmarks.length / 212; n++) {
            Helpers.copyFloatsAndApply(n, 212, (n + 1) * 4 + 1, sticker.faceLandmarks, faceLMs, 0, 212, this, faceLMs, viewWidth, viewHeight);
            final int originalWidth = sticker.width;
            final int originalHeight = sticker.height;

            PointF lefEyebrow = getLandmark(faceLMs, 104);
            PointF rigEyebrow = getLandmark(faceLMs, 105);
            float angle = computeAngle(faceLMs, 32, 0);
            float squareRoot = (float) Helpers.sqrtPowSum(rigEyebrow.y - lefEyebrow.y, 2.0, Math.pow(rigEyebrow.x - lefEyebrow.x, 2.0));
            squareRoot = Helpers.readFloatKeyWithIndex("155_2", n, this, squareRoot, viewWidth);
            angle = Helpers.readFloatKey("155_2", n, this, angle);

            float newWidth = Helpers.scaleProduct(squareRoot, viewWidth, 7.0f / 8.0f, viewWidth);
            float newHeight = newWidth / (originalWidth / (float) originalHeight);

            PointF mouth = getLandmark(faceLMs, 62);
            final PointF center = new PointF(mouth.x, mouth.y);
            // The offset is half the sticker height, so it grows with the sticker.
            float shift = newHeight;
            shift *= 0.5f;
            float radians = -angle;
            center.x = (float) Helpers.sinSubtract(radians, shift, center.x);
            center.y = (float) Helpers.cosOffset(radians, shift, center.y);

            final float[] vertices = makeRectVertices(center, newWidth, newHeight, viewWidth, viewHeight, angle);
            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texId, 0);
            super.drawWithOptions(false, true);
        }
    }


    public void warpBodyShoulders(final int texId, int wpx, int tar, final EffectSticker sticker) {
        float[] bodyLMs = new float[17 * 2];
        if (null == sticker.bodyLandmarks) {
            return;
        }

        // wpx and tar stand where the other methods take view width and height. The null, empty
        // and count rules of warpBodyEyes apply here too.
        for (int n = 0; n < sticker.bodyLandmarks[0]; n++) {
            System.arraycopy(sticker.bodyLandmarks, n * 17 * 2 + 1, bodyLMs, 0, 17 * 2);
            final int originalWidth = sticker.width;
            final int originalHeight = sticker.height;

            scaleLandmarks(bodyLMs, wpx, tar);
            PointF lSpule = landmarkPoint(bodyLMs, 6, wpx, tar); // Body.RIGHT_SHOULDER
            PointF rSpule = landmarkPoint(bodyLMs, 5, wpx, tar); // Body.LEFT_SHOULDER
            float squareRoot = (float) Helpers.sqrtPowSum(rSpule.y - lSpule.y, 2.0, Math.pow(rSpule.x - lSpule.x, 2.0));

            PointF left = getLandmark(bodyLMs, 5); // Body.LEFT_SHOULDER
            PointF right = getLandmark(bodyLMs, 6); // Body.RIGHT_SHOULDER
            final PointF center = new PointF();
            center.x = (float) ((left.x + right.x) * 0.5f);
            // The center drops below the shoulder midpoint by half the shoulder distance scaled by
            // tar. warpBodyShouldersWide uses 0.35 here, and warpBodyShouldersCentered uses no
            // offset.
            center.y = (float) ((left.y + right.y) * 0.5f + 0.50f * tar * squareRoot);
            // Width is six shoulder distances here and five in the wide and centered variants.
            float newWidth1 = squareRoot * wpx * 6.0f;
            float newHeight1 = newWidth1 / (originalWidth / (float) originalHeight);

            updatePosition(quadVertices(center, newWidth1, newHeight1, wpx, tar));
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void warpBodyShouldersSoft(final int texId, int viewWidth, int viewHeight, final EffectSticker sticker) {
        renderScaledCentered(texId, viewWidth, viewHeight, sticker, 0.5f);
    }

    public void warpFrameOffset(int texId, int viewWidth, int viewHeight, EffectSticker sticker, float xOffset, float yOffset) {
        float imageAspect = (float) sticker.width / sticker.height;
        float stickerAspect = imageAspect;
        float frameAspect = viewWidth / (float) viewHeight;
        float newWidth;
        float newHeight;
        // scale the sticker so that it covers the whole frame
        if (stickerAspect > frameAspect) {
            // Cover fit: the side that is relatively shorter matches the frame, and the other side
            // overflows, rounded up. A 1000x500 sticker (aspect 2) in a 1080x1920 frame gets
            // height 1920 and width 3840.
            newHeight = viewHeight;
            newWidth = (int) Math.ceil(stickerAspect * newHeight);
        } else {
            newWidth = viewWidth;
            newHeight = (int) Math.ceil(newWidth / stickerAspect);
        }

        PointF center = new PointF();
        // Offsets are fractions of the scaled sticker, not of the frame. 0.5 on both puts the
        // center at half the sticker's own size.
        center.x = (float) newWidth * xOffset;
        center.y = (float) newHeight * yOffset;
        updatePosition(quadVertices(center, newWidth, newHeight, viewWidth, viewHeight));
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", texId, 0);
        super.drawWithOptions(false, true);
    }

    public void warpFaceTemple(int texId, int viewWidth, int viewHeight, final EffectSticker sticker) {
        float[] faceLMs = new float[106 * 2];
        if (null == sticker.faceLandmarks) {
            return;
        }

        for (int n = 0; n < sticker.faceLandmarks.length / 212; n++) {
            Helpers.copyFloatsAndApply(n, 212, (n + 1) * 4 + 1, sticker.faceLandmarks, faceLMs, 0, 212, this, faceLMs, viewWidth, viewHeight);
            final int originalWidth = sticker.width;
            final int originalHeight = sticker.height;

            PointF lefEyebrow = getLandmark(faceLMs, 104);
            PointF rigEyebrow = getLandmark(faceLMs, 105);
            float angle = computeAngle(faceLMs, 32, 0);
            float squareRoot = (float) Helpers.sqrtPowSum(rigEyebrow.y - lefEyebrow.y, 2.0, Math.pow(rigEyebrow.x - lefEyebrow.x, 2.0));
            squareRoot = Helpers.readFloatKeyWithIndex("102_1", n, this, squareRoot, viewWidth);
            angle = Helpers.readFloatKey("102_1", n, this, angle);

            float newWidth = Helpers.scaleProduct(viewWidth, squareRoot, 0.8f, viewWidth);
            float newHeight = newWidth / (originalWidth / (float) originalHeight);

            PointF bottom = getLandmark(faceLMs, 83);
            PointF top = getLandmark(faceLMs, 27);
            PointF leftJaw = getLandmark(faceLMs, 73);
            PointF rightJaw = getLandmark(faceLMs, 76);
            PointF rightPoint = getLandmark(faceLMs, 14);
            float squareRootJaw = (float) Helpers.sqrtPowSum(leftJaw.y - rightPoint.y, 2.0, Math.pow(leftJaw.x - rightPoint.x, 2.0));
            // Unlike warpFaceJaw, center y comes from landmark 76, while the distance still runs
            // from 73 to 14.
            final PointF center = new PointF((bottom.x + top.x) / 2f, rightJaw.y);

            float shift = squareRootJaw / 2.0f;
            shift *= 0.95f;
            // Adds +10 degrees, where warpFaceJaw adds -10.
            angle += (float) Math.toRadians(10);
            center.x = (float) Helpers.sinSubtract(-angle, squareRoot * 0.14f, center.x);
            center.y = (float) Helpers.cosOffset(-angle, shift, center.y);

            final float[] vertices = makeRectVertices(center, newWidth, newHeight, viewWidth, viewHeight, angle);
            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void warpFaceEye(int texId, int viewWidth, int viewHeight, final EffectSticker sticker) {
        float[] faceLMs = new float[106 * 2];
        if (null == sticker.faceLandmarks) {
            return;
        }

        for (int n = 0; n < sticker.faceLandmarks.length / 212; n++) {
            Helpers.copyFloatsAndApply(n, 212, (n + 1) * 4 + 1, sticker.faceLandmarks, faceLMs, 0, 212, this, faceLMs, viewWidth, viewHeight);
            final int originalWidth = sticker.width;
            final int originalHeight = sticker.height;

            PointF lefEyebrow = getLandmark(faceLMs, 104);
            PointF rigEyebrow = getLandmark(faceLMs, 105);
            float angle = computeAngle(faceLMs, 32, 0);
            float squareRoot = (float) Helpers.sqrtPowSum(rigEyebrow.y - lefEyebrow.y, 2.0, Math.pow(rigEyebrow.x - lefEyebrow.x, 2.0));
            squareRoot = Helpers.readFloatKeyWithIndex("128_1", n, this, squareRoot, viewWidth);
            angle = Helpers.readFloatKey("128_1", n, this, angle);

            float newWidth = Helpers.scaleProduct(squareRoot, viewWidth, 0.5f, viewWidth);
            float newHeight = newWidth / (originalWidth / (float) originalHeight);

            PointF eyeL = getLandmark(faceLMs, 46);
            final PointF center = new PointF(eyeL.x, eyeL.y);

            final float[] vertices = makeRectVertices(center, newWidth, newHeight, viewWidth, viewHeight, angle);
            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void warpFaceLipCorner(int texId, int viewWidth, int viewHeight, final EffectSticker sticker) {
        float[] faceLMs = new float[106 * 2];
        if (null == sticker.faceLandmarks) {
            return;
        }

        for (int n = 0; n < sticker.faceLandmarks.length / 212; n++) {
            Helpers.copyFloatsAndApply(n, 212, (n + 1) * 4 + 1, sticker.faceLandmarks, faceLMs, 0, 212, this, faceLMs, viewWidth, viewHeight);
            final int originalWidth = sticker.width;
            final int originalHeight = sticker.height;

            PointF lefEyebrow = getLandmark(faceLMs, 104);
            PointF rigEyebrow = getLandmark(faceLMs, 105);
            float angle = computeAngle(faceLMs, 32, 0);
            float squareRoot = (float) Helpers.sqrtPowSum(rigEyebrow.y - lefEyebrow.y, 2.0, Math.pow(rigEyebrow.x - lefEyebrow.x, 2.0));
            squareRoot = Helpers.readFloatKeyWithIndex("155_3", n, this, squareRoot, viewWidth);
            angle = Helpers.readFloatKey("155_3", n, this, angle);

            float newWidth = Helpers.scaleProduct(squareRoot, viewWidth, 27.0f / 8.0f, viewWidth);
            float newHeight = newWidth / (originalWidth / (float) originalHeight);

            PointF lip = getLandmark(faceLMs, 43);
            final PointF center = new PointF(lip.x, lip.y);
            // The offset is the full sticker height.
            float shift = newHeight;
            shift *= 1.0f;
            float radians = -angle;
            center.x = (float) Helpers.sinScaleOffset(radians, shift, center.x);
            center.y = (float) Helpers.cosScaleOffset(radians, shift, center.y);

            final float[] vertices = makeRectVertices(center, newWidth, newHeight, viewWidth, viewHeight, angle);
            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void warpBodyShouldersWide(final int texId, int wpx, int tar, final EffectSticker sticker) {
        float[] bodyLMs = new float[17 * 2];
        if (null == sticker.bodyLandmarks) {
            return;
        }

        // Same layout as warpBodyEyes: element 0 is the count and each body takes 34 floats after
        // it.
        for (int n = 0; n < sticker.bodyLandmarks[0]; n++) {
            System.arraycopy(sticker.bodyLandmarks, n * 17 * 2 + 1, bodyLMs, 0, 17 * 2);
            final int originalWidth = sticker.width;
            final int originalHeight = sticker.height;

            scaleLandmarks(bodyLMs, wpx, tar);
            PointF lSpule = landmarkPoint(bodyLMs, 6, wpx, tar); // Body.RIGHT_SHOULDER
            PointF rSpule = landmarkPoint(bodyLMs, 5, wpx, tar); // Body.LEFT_SHOULDER
            float squareRoot = (float) Helpers.sqrtPowSum(rSpule.y - lSpule.y, 2.0, Math.pow(rSpule.x - lSpule.x, 2.0));

            PointF left = getLandmark(bodyLMs, 5); // Body.LEFT_SHOULDER
            PointF right = getLandmark(bodyLMs, 6); // Body.RIGHT_SHOULDER
            final PointF center = new PointF();
            center.x = (float) ((left.x + right.x) * 0.5f);
            center.y = (float) ((left.y + right.y) * 0.5f + 0.35f * squareRoot * tar);
            float newWidth1 = squareRoot * wpx * 5.0f;
            float newHeight1 = newWidth1 / (originalWidth / (float) originalHeight);

            updatePosition(quadVertices(center, newWidth1, newHeight1, wpx, tar));
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void warpBodyShouldersCentered(final int texId, int wpx, int tar, final EffectSticker sticker) {
        float[] bodyLMs = new float[17 * 2];
        if (null == sticker.bodyLandmarks) {
            return;
        }

        for (int n = 0; n < sticker.bodyLandmarks[0]; n++) {
            System.arraycopy(sticker.bodyLandmarks, n * 17 * 2 + 1, bodyLMs, 0, 17 * 2);
            final int originalWidth = sticker.width;
            final int originalHeight = sticker.height;

            scaleLandmarks(bodyLMs, wpx, tar);
            PointF lSpule = landmarkPoint(bodyLMs, 6, wpx, tar); // Body.RIGHT_SHOULDER
            PointF rSpule = landmarkPoint(bodyLMs, 5, wpx, tar); // Body.LEFT_SHOULDER
            float squareRoot = (float) Helpers.sqrtPowSum(rSpule.y - lSpule.y, 2.0, Math.pow(rSpule.x - lSpule.x, 2.0));

            PointF left = getLandmark(bodyLMs, 5); // Body.LEFT_SHOULDER
            PointF right = getLandmark(bodyLMs, 6); // Body.RIGHT_SHOULDER
            final PointF center = new PointF();
            center.x = (float) ((left.x + right.x) * 0.5f);
            center.y = (float) ((left.y + right.y) * 0.5f);
            float newWidth = squareRoot * wpx * 5.0f;
            float newHeight = newWidth / (originalWidth / (float) originalHeight);

            updatePosition(quadVertices(center, newWidth, newHeight, wpx, tar));
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texId, 0);
            super.drawWithOptions(false, true);
        }
    }

}
