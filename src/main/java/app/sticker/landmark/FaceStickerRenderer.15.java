package app.sticker.landmark;

import android.graphics.PointF;
import android.opengl.GLES20;

import app.util.misc.Helpers;
import com.prilaren.whatsappbeautycam.entity.style.EffectSticker;
import com.prilaren.whatsappbeautycam.entity.style.Geometry;

/**
 * Draws a sticker texture as a quad. Most methods draw one quad per face, sized from the distance
 * between landmarks 104 and 105 and tilted by the roll from landmarks 32 and 0. The hat, side and
 * top methods draw one quad at a fixed screen position and read no landmarks.
 */
public class FaceStickerRenderer extends GlProgram {

    // Each detected face occupies 212 floats (106 landmark points) in sticker.faceLandmarks.
    public void renderChinSticker(int textureId, int width, int height, EffectSticker sticker) {
        // Chin sticker: anchored at landmark 16. The per-face setup below is the same in every
        // landmark method; only the key, the scale factor, the anchor landmark and the offset
        // differ.
        int frameStride = 212;
        float[] faceCopy = new float[frameStride];
        // Null landmarks means no face data, so the method returns before any GL call and nothing
        // is drawn.
        if (sticker.faceLandmarks == null) return;
        // Integer division. 424 floats gives 2 faces, and so does 500: the trailing 76 floats are
        // never read. An empty array gives 0 faces and no draw.
        int maxFrames = sticker.faceLandmarks.length / frameStride;
        for (int frame = 0; frame < maxFrames; frame++) {
            // This is 5 for face 0 and 9 for face 1, growing by 4 per face.
            int offset = (frame + 1) * 4 + 1;
            // faceCopy is one buffer shared by all faces. It is passed here for the current face
            // before any landmark is read from it in this iteration.
            Helpers.copyFloatsAndApply(frame, frameStride, offset, sticker.faceLandmarks, faceCopy, 0, frameStride, this, faceCopy, width, height);
            int stickerW = sticker.width;
            int stickerH = sticker.height;
            // Indices 104 and 105 are the last two of the 106 points (floats 208 to 211), the
            // highest indices this buffer can hold.
            PointF tempLeft = getLandmark(faceCopy, 104);
            PointF tempRight = getLandmark(faceCopy, 105);
            float rollAngle = computeAngle(faceCopy, 32, 0);
            // Only the x difference is squared here. The y difference goes to sqrtPowSum raw, with
            // exponent 2.0. Points (10,20) and (40,60) give widthDelta 900 and heightDelta 40.
            double widthDelta = Math.pow(tempRight.x - tempLeft.x, 2.0d);
            float heightDelta = tempRight.y - tempLeft.y;
            float faceWidth = (float) Helpers.sqrtPowSum(heightDelta, 2.0d, widthDelta);
            // The measured width is passed in and the returned value replaces it. Every size and
            // offset below uses the returned width, not the raw landmark distance.
            faceWidth = Helpers.readFloatKeyWithIndex("54_3", frame, this, faceWidth, width);
            // This uses the same key as the width. The landmark roll is passed in, and the
            // returned angle drives both the quad tilt and the rotated center offset.
            float stickerRot = Helpers.readFloatKey("54_3", frame, this, rollAngle);
            float stickerWidth = Helpers.scaleProduct(faceWidth, width, 4.5f, width);
            // Keeps the texture's aspect ratio; the float cast avoids integer division. A 200×100
            // texture at width 300 gives height 150. A zero sticker.height makes the ratio
            // infinite, so the height becomes 0 instead of throwing.
            float stickerHeight = stickerWidth / ((float) stickerW / stickerH);
            PointF chinPoint = getLandmark(faceCopy, 16);
            double negRot = -stickerRot;
            // The center moves from landmark 16 by half the quad's own height, along an axis
            // rotated by -stickerRot, so the offset follows the head tilt.
            double offsetH = stickerHeight / 2.0f;
            float drawX = (float) Helpers.sinScaleOffset(negRot, offsetH, chinPoint.x);
            float drawY = (float) Helpers.cosScaleOffset(negRot, offsetH, chinPoint.y);
            PointF center = new PointF(drawX, drawY);
            float[] verts = makeRectVertices(center, stickerWidth, stickerHeight, width, height, stickerRot);
            // The position is set inside the loop, just before this face's draw, so each face is
            // drawn with its own quad.
            updatePosition(verts);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            // There is one draw per face, so with several faces the same texture is drawn several
            // times.
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Nose sticker: centered on the midpoint of landmarks 37 and 38, then moved along y by 0.6 ×
     * faceWidth. That shift is not rotated, so it stays vertical on a tilted head.
     */
    public void renderNoseSticker(int textureId, int width, int height, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) return;
        float[] faceCopy = new float[212];
        int frameStride = 212;
        int maxFrames = sticker.faceLandmarks.length / frameStride;
        for (int frame = 0; frame < maxFrames; frame++) {
            int offset = (frame + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(frame, frameStride, offset, sticker.faceLandmarks, faceCopy, 0, frameStride, this, faceCopy, width, height);
            int stickerW = sticker.width;
            int stickerH = sticker.height;
            PointF tempLeft = getLandmark(faceCopy, 104);
            PointF tempRight = getLandmark(faceCopy, 105);
            float rollAngle = computeAngle(faceCopy, 32, 0);
            double widthDelta = Math.pow(tempRight.x - tempLeft.x, 2.0d);
            float heightDelta = tempRight.y - tempLeft.y;
            float faceWidth = (float) Helpers.sqrtPowSum(heightDelta, 2.0d, widthDelta);
            faceWidth = Helpers.readFloatKeyWithIndex("98_1", frame, this, faceWidth, width);
            float stickerRot = Helpers.readFloatKey("98_1", frame, this, rollAngle);
            float stickerWidth = Helpers.scaleProduct(width, faceWidth, 3.75f, width);
            float stickerHeight = stickerWidth / ((float) stickerW / stickerH);
            PointF eyeLeft = getLandmark(faceCopy, 37);
            PointF eyeRight = getLandmark(faceCopy, 38);
            float centerX = (eyeLeft.x + eyeRight.x) * 0.5f;
            // With a faceWidth of 100, this adds 60 to the midpoint's y.
            float offsetY = faceWidth * 0.6f;
            float centerY = (eyeLeft.y + eyeRight.y) * 0.5f;
            float drawY = offsetY + centerY;
            PointF center = new PointF(centerX, drawY);
            float[] verts = makeRectVertices(center, stickerWidth, stickerHeight, width, height, stickerRot);
            updatePosition(verts);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Eye-corner sticker: centered directly on landmark 45 with no offset, at 2.5 times the scale.
     */
    public void renderEyeCornerSticker(int textureId, int width, int height, EffectSticker sticker) {
        float[] faceCopy = new float[212];
        if (sticker.faceLandmarks == null) return;
        int frameStride = 212;
        int maxFrames = sticker.faceLandmarks.length / frameStride;
        for (int frame = 0; frame < maxFrames; frame++) {
            int offset = (frame + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(frame, frameStride, offset, sticker.faceLandmarks, faceCopy, 0, frameStride, this, faceCopy, width, height);
            int stickerW = sticker.width;
            int stickerH = sticker.height;
            PointF tempLeft = getLandmark(faceCopy, 104);
            PointF tempRight = getLandmark(faceCopy, 105);
            float rollAngle = computeAngle(faceCopy, 32, 0);
            double widthDelta = Math.pow(tempRight.x - tempLeft.x, 2.0d);
            float heightDelta = tempRight.y - tempLeft.y;
            float faceWidth = (float) Helpers.sqrtPowSum(heightDelta, 2.0d, widthDelta);
            faceWidth = Helpers.readFloatKeyWithIndex("125_2", frame, this, faceWidth, width);
            float stickerRot = Helpers.readFloatKey("125_2", frame, this, rollAngle);
            float stickerWidth = Helpers.scaleProduct(faceWidth, width, 2.5f, width);
            float stickerHeight = stickerWidth / ((float) stickerW / stickerH);
            PointF tempPoint = getLandmark(faceCopy, 45);
            PointF center = new PointF(tempPoint.x, tempPoint.y);
            float[] verts = makeRectVertices(center, stickerWidth, stickerHeight, width, height, stickerRot);
            updatePosition(verts);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Temple sticker: landmark 43, moved by 0.14 × stickerHeight along the rotated axis. The jaw
     * sticker uses the same anchor and scale but 0.09.
     */
    public void renderTempleSticker(int textureId, int width, int height, EffectSticker sticker) {
        float[] faceCopy = new float[212];
        if (sticker.faceLandmarks == null) return;
        int frameStride = 212;
        int maxFrames = sticker.faceLandmarks.length / frameStride;
        for (int frame = 0; frame < maxFrames; frame++) {
            int offset = (frame + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(frame, frameStride, offset, sticker.faceLandmarks, faceCopy, 0, frameStride, this, faceCopy, width, height);
            int stickerW = sticker.width;
            int stickerH = sticker.height;
            PointF tempLeft = getLandmark(faceCopy, 104);
            PointF tempRight = getLandmark(faceCopy, 105);
            float rollAngle = computeAngle(faceCopy, 32, 0);
            double widthDelta = Math.pow(tempRight.x - tempLeft.x, 2.0d);
            float heightDelta = tempRight.y - tempLeft.y;
            float faceWidth = (float) Helpers.sqrtPowSum(heightDelta, 2.0d, widthDelta);
            faceWidth = Helpers.readFloatKeyWithIndex("152_3", frame, this, faceWidth, width);
            float stickerRot = Helpers.readFloatKey("152_3", frame, this, rollAngle);
            float stickerWidth = Helpers.scaleProduct(faceWidth, width, 3.875f, width);
            float stickerHeight = stickerWidth / ((float) stickerW / stickerH);
            PointF tempPoint = getLandmark(faceCopy, 43);
            PointF center = new PointF(tempPoint.x, tempPoint.y);
            double negRot = -stickerRot;
            // With a stickerHeight of 200, the shift is 28; the jaw sticker's shift would be 18.
            float offsetH = 0.14f * stickerHeight;
            float drawX = (float) Helpers.sinScaleOffset(negRot, offsetH, center.x);
            float drawY = (float) Helpers.cosScaleOffset(negRot, offsetH, center.y);
            center.x = drawX;
            center.y = drawY;
            float[] verts = makeRectVertices(center, stickerWidth, stickerHeight, width, height, stickerRot);
            updatePosition(verts);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Forehead sticker: anchored at landmark 40. x is moved in two steps, first by 0.4 × faceWidth
     * and then by half the sticker height; y is moved by 1.2 × the sticker height.
     */
    public void renderForeheadSticker(int textureId, int width, int height, EffectSticker sticker) {
        float[] faceCopy = new float[212];
        if (sticker.faceLandmarks == null) return;
        int frameStride = 212;
        int maxFrames = sticker.faceLandmarks.length / frameStride;
        for (int frame = 0; frame < maxFrames; frame++) {
            int offset = (frame + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(frame, frameStride, offset, sticker.faceLandmarks, faceCopy, 0, frameStride, this, faceCopy, width, height);
            int stickerW = sticker.width;
            int stickerH = sticker.height;
            PointF tempLeft = getLandmark(faceCopy, 104);
            PointF tempRight = getLandmark(faceCopy, 105);
            float rollAngle = computeAngle(faceCopy, 32, 0);
            double widthDelta = Math.pow(tempRight.x - tempLeft.x, 2.0d);
            float heightDelta = tempRight.y - tempLeft.y;
            float faceWidth = (float) Helpers.sqrtPowSum(heightDelta, 2.0d, widthDelta);
            faceWidth = Helpers.readFloatKeyWithIndex("55_1", frame, this, faceWidth, width);
            float stickerRot = Helpers.readFloatKey("55_1", frame, this, rollAngle);
            float stickerWidth = Helpers.scaleProduct(width, faceWidth, 0.5f, width);
            float stickerHeight = stickerWidth / ((float) stickerW / stickerH);
            PointF browPoint = getLandmark(faceCopy, 40);
            PointF outPoint = new PointF();
            double negRot = -stickerRot;
            // With a faceWidth of 100 and a stickerHeight of 80, the three shifts are 40, 40 and
            // 96.
            float offsetBase = faceWidth * 0.4f;
            double drawXBase = Helpers.cosScaleOffset(negRot, offsetBase, browPoint.x);
            outPoint.x = (float) Helpers.sinScaleOffset(negRot, stickerHeight / 2.0f, drawXBase);
            outPoint.y = (float) Helpers.cosScaleOffset(negRot, stickerHeight * 1.2f, browPoint.y);
            PointF center = outPoint;
            float[] verts = makeRectVertices(center, stickerWidth, stickerHeight, width, height, stickerRot);
            updatePosition(verts);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Brow sticker: centered on the midpoint of landmarks 45 and 46, with no offset.
     */
    public void renderBrowSticker(int textureId, int width, int height, EffectSticker sticker) {
        float[] faceCopy = new float[212];
        if (sticker.faceLandmarks == null) return;
        int frameStride = 212;
        int maxFrames = sticker.faceLandmarks.length / frameStride;
        for (int frame = 0; frame < maxFrames; frame++) {
            int offset = (frame + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(frame, frameStride, offset, sticker.faceLandmarks, faceCopy, 0, frameStride, this, faceCopy, width, height);
            int stickerW = sticker.width;
            int stickerH = sticker.height;
            PointF tempLeft = getLandmark(faceCopy, 104);
            PointF tempRight = getLandmark(faceCopy, 105);
            float rollAngle = computeAngle(faceCopy, 32, 0);
            double widthDelta = Math.pow(tempRight.x - tempLeft.x, 2.0d);
            float heightDelta = tempRight.y - tempLeft.y;
            float faceWidth = (float) Helpers.sqrtPowSum(heightDelta, 2.0d, widthDelta);
            faceWidth = Helpers.readFloatKeyWithIndex("98_2", frame, this, faceWidth, width);
            float stickerRot = Helpers.readFloatKey("98_2", frame, this, rollAngle);
            float stickerWidth = Helpers.scaleProduct(faceWidth, width, 3.5f, width);
            float stickerHeight = stickerWidth / ((float) stickerW / stickerH);
            PointF eyeLeft = getLandmark(faceCopy, 45);
            PointF eyeRight = getLandmark(faceCopy, 46);
            float centerX = (eyeLeft.x + eyeRight.x) * 0.5f;
            float centerY = (eyeLeft.y + eyeRight.y) * 0.5f;
            PointF center = new PointF(centerX, centerY);
            float[] verts = makeRectVertices(center, stickerWidth, stickerHeight, width, height, stickerRot);
            updatePosition(verts);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Outer-eye sticker: centered directly on landmark 44, at 4.0 times the scale.
     */
    public void renderOuterEyeSticker(int textureId, int width, int height, EffectSticker sticker) {
        float[] faceCopy = new float[212];
        if (sticker.faceLandmarks == null) return;
        int frameStride = 212;
        int maxFrames = sticker.faceLandmarks.length / frameStride;
        for (int frame = 0; frame < maxFrames; frame++) {
            int offset = (frame + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(frame, frameStride, offset, sticker.faceLandmarks, faceCopy, 0, frameStride, this, faceCopy, width, height);
            int stickerW = sticker.width;
            int stickerH = sticker.height;
            PointF tempLeft = getLandmark(faceCopy, 104);
            PointF tempRight = getLandmark(faceCopy, 105);
            float rollAngle = computeAngle(faceCopy, 32, 0);
            double widthDelta = Math.pow(tempRight.x - tempLeft.x, 2.0d);
            float heightDelta = tempRight.y - tempLeft.y;
            float faceWidth = (float) Helpers.sqrtPowSum(heightDelta, 2.0d, widthDelta);
            faceWidth = Helpers.readFloatKeyWithIndex("126_1", frame, this, faceWidth, width);
            float stickerRot = Helpers.readFloatKey("126_1", frame, this, rollAngle);
            float stickerWidth = Helpers.scaleProduct(faceWidth, width, 4.0f, width);
            float stickerHeight = stickerWidth / ((float) stickerW / stickerH);
            PointF tempPoint = getLandmark(faceCopy, 44);
            PointF center = new PointF(tempPoint.x, tempPoint.y);
            float[] verts = makeRectVertices(center, stickerWidth, stickerHeight, width, height, stickerRot);
            updatePosition(verts);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Jaw sticker: same as the temple sticker, but with its own key and a 0.09 offset factor.
     */
    public void renderJawSticker(int textureId, int width, int height, EffectSticker sticker) {
        float[] faceCopy = new float[212];
        if (sticker.faceLandmarks == null) return;
        int frameStride = 212;
        int maxFrames = sticker.faceLandmarks.length / frameStride;
        for (int frame = 0; frame < maxFrames; frame++) {
            int offset = (frame + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(frame, frameStride, offset, sticker.faceLandmarks, faceCopy, 0, frameStride, this, faceCopy, width, height);
            int stickerW = sticker.width;
            int stickerH = sticker.height;
            PointF tempLeft = getLandmark(faceCopy, 104);
            PointF tempRight = getLandmark(faceCopy, 105);
            float rollAngle = computeAngle(faceCopy, 32, 0);
            double widthDelta = Math.pow(tempRight.x - tempLeft.x, 2.0d);
            float heightDelta = tempRight.y - tempLeft.y;
            float faceWidth = (float) Helpers.sqrtPowSum(heightDelta, 2.0d, widthDelta);
            faceWidth = Helpers.readFloatKeyWithIndex("152_4", frame, this, faceWidth, width);
            float stickerRot = Helpers.readFloatKey("152_4", frame, this, rollAngle);
            float stickerWidth = Helpers.scaleProduct(faceWidth, width, 3.875f, width);
            float stickerHeight = stickerWidth / ((float) stickerW / stickerH);
            PointF tempPoint = getLandmark(faceCopy, 43);
            PointF center = new PointF(tempPoint.x, tempPoint.y);
            double negRot = -stickerRot;
            float offsetH = 0.09f * stickerHeight;
            float drawX = (float) Helpers.sinScaleOffset(negRot, offsetH, center.x);
            float drawY = (float) Helpers.cosScaleOffset(negRot, offsetH, center.y);
            center.x = drawX;
            center.y = drawY;
            float[] verts = makeRectVertices(center, stickerWidth, stickerHeight, width, height, stickerRot);
            updatePosition(verts);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Hat sticker: screen-anchored, so it reads no landmarks and draws once even when no face is
     * present. A zero sticker.height gives stickerH 0.
     */
    public void renderHatSticker(int textureId, int width, int height, EffectSticker sticker) {
        float stickerW = width * 0.27f;
        float stickerH = stickerW / ((float) sticker.width / sticker.height);
        // At width 1000 the quad is 270 wide with center x 185, so a quad centered there starts at
        // x 50, which is 5% of the width.
        float centerX = 0.05f * width + (0.5f * stickerW);
        float centerY = 0.42f * height;
        PointF center = new PointF(centerX, centerY);
        // quadVertices takes no angle, so screen-anchored stickers never tilt.
        float[] verts = quadVertices(center, stickerW, stickerH, width, height);
        updatePosition(verts);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }

    /**
     * Side sticker: screen-anchored, centered vertically.
     */
    public void renderSideSticker(int textureId, int width, int height, EffectSticker sticker) {
        float stickerW = width * 0.29f;
        float stickerH = stickerW / ((float) sticker.width / sticker.height);
        // The center sits half a quad in from the right edge. At width 1000 the quad is 290 wide
        // with center 855, spanning 710 to 1000.
        float centerX = width - stickerW * 0.5f;
        float centerY = 0.5f * height;
        PointF center = new PointF(centerX, centerY);
        float[] verts = quadVertices(center, stickerW, stickerH, width, height);
        updatePosition(verts);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }

    /**
     * Arch sticker: same layout as the forehead sticker, but anchored at landmark 35 and using
     * cosOffset for the first x step.
     */
    public void renderArchSticker(int textureId, int width, int height, EffectSticker sticker) {
        float[] faceCopy = new float[212];
        if (sticker.faceLandmarks == null) return;
        int frameStride = 212;
        int maxFrames = sticker.faceLandmarks.length / frameStride;
        for (int frame = 0; frame < maxFrames; frame++) {
            int offset = (frame + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(frame, frameStride, offset, sticker.faceLandmarks, faceCopy, 0, frameStride, this, faceCopy, width, height);
            int stickerW = sticker.width;
            int stickerH = sticker.height;
            PointF tempLeft = getLandmark(faceCopy, 104);
            PointF tempRight = getLandmark(faceCopy, 105);
            float rollAngle = computeAngle(faceCopy, 32, 0);
            double widthDelta = Math.pow(tempRight.x - tempLeft.x, 2.0d);
            float heightDelta = tempRight.y - tempLeft.y;
            float faceWidth = (float) Helpers.sqrtPowSum(heightDelta, 2.0d, widthDelta);
            faceWidth = Helpers.readFloatKeyWithIndex("55_2", frame, this, faceWidth, width);
            float stickerRot = Helpers.readFloatKey("55_2", frame, this, rollAngle);
            float stickerWidth = Helpers.scaleProduct(width, faceWidth, 0.5f, width);
            float stickerHeight = stickerWidth / ((float) stickerW / stickerH);
            PointF browPoint = getLandmark(faceCopy, 35);
            PointF outPoint = new PointF();
            double negRot = -stickerRot;
            float offsetBase = faceWidth * 0.4f;
            double drawXBase = Helpers.cosOffset(negRot, offsetBase, browPoint.x);
            outPoint.x = (float) Helpers.sinScaleOffset(negRot, stickerHeight / 2.0f, drawXBase);
            outPoint.y = (float) Helpers.cosScaleOffset(negRot, stickerHeight * 1.2f, browPoint.y);
            PointF center = outPoint;
            float[] verts = makeRectVertices(center, stickerWidth, stickerHeight, width, height, stickerRot);
            updatePosition(verts);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Mouth sticker: same anchor as the nose sticker, but with a 0.16 factor. A faceWidth of 100
     * adds 16 to y.
     */
    public void renderMouthSticker(int textureId, int width, int height, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) return;
        float[] faceCopy = new float[212];
        int frameStride = 212;
        int maxFrames = sticker.faceLandmarks.length / frameStride;
        for (int frame = 0; frame < maxFrames; frame++) {
            int offset = (frame + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(frame, frameStride, offset, sticker.faceLandmarks, faceCopy, 0, frameStride, this, faceCopy, width, height);
            int stickerW = sticker.width;
            int stickerH = sticker.height;
            PointF tempLeft = getLandmark(faceCopy, 104);
            PointF tempRight = getLandmark(faceCopy, 105);
            float rollAngle = computeAngle(faceCopy, 32, 0);
            double widthDelta = Math.pow(tempRight.x - tempLeft.x, 2.0d);
            float heightDelta = tempRight.y - tempLeft.y;
            float faceWidth = (float) Helpers.sqrtPowSum(heightDelta, 2.0d, widthDelta);
            faceWidth = Helpers.readFloatKeyWithIndex("98_3", frame, this, faceWidth, width);
            float stickerRot = Helpers.readFloatKey("98_3", frame, this, rollAngle);
            float stickerWidth = Helpers.scaleProduct(width, faceWidth, 3.75f, width);
            float stickerHeight = stickerWidth / ((float) stickerW / stickerH);
            PointF eyeLeft = getLandmark(faceCopy, 37);
            PointF eyeRight = getLandmark(faceCopy, 38);
            float centerX = (eyeLeft.x + eyeRight.x) * 0.5f;
            float offsetY = faceWidth * 0.16f;
            float centerY = (eyeLeft.y + eyeRight.y) * 0.5f;
            float drawY = offsetY + centerY;
            PointF center = new PointF(centerX, drawY);
            float[] verts = makeRectVertices(center, stickerWidth, stickerHeight, width, height, stickerRot);
            updatePosition(verts);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Fits a texture-shaped box to the screen. Wide screens get 80% of the screen width, and all
     * others get the full screen height; the other side follows the texture aspect.
     */
    public final Geometry computeGeometry(int width, int height, int textureWidth, int textureHeight) {
        float geoW;
        float geoH;
        float screenRatio = ((float) width / height);
        // The test is strictly wider than 4:3, so exactly 4:3 takes the else branch. 1920×1080 has
        // a ratio of about 1.78, which gives geoW 1536, and a 4:3 texture then gives geoH 1152. A
        // zero height makes the ratio infinite, or NaN for 0/0, which fails the test and takes the
        // else branch.
        if (screenRatio > 4f / 3) {
            geoW = width * 0.8f;
            geoH = geoW / ((float) textureWidth / textureHeight);
            // The x offset is a quarter of the box width in both branches; the y offset is 20% of
            // the height here and 50% in the else branch.
            PointF offset = new PointF(0.25f * geoW, 0.2f * geoH);
            return new Geometry(geoW, geoH, offset);
        } else {
            // A 1080×1920 screen with a 4:3 texture gives geoH 1920 and geoW 2560, wider than the
            // screen itself.
            geoH = height * 1f;
            geoW = ((float) textureWidth / textureHeight) * geoH;
            PointF offset = new PointF(0.25f * geoW, 0.5f * geoH);
            return new Geometry(geoW, geoH, offset);
        }
    }

    /**
     * Corner sticker: same as the eye-corner sticker (landmark 45, scale factor 2.5), but read
     * under its own key.
     */
    public void renderCornerSticker(int textureId, int width, int height, EffectSticker sticker) {
        float[] faceCopy = new float[212];
        if (sticker.faceLandmarks == null) return;
        int frameStride = 212;
        int maxFrames = sticker.faceLandmarks.length / frameStride;
        for (int frame = 0; frame < maxFrames; frame++) {
            int offset = (frame + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(frame, frameStride, offset, sticker.faceLandmarks, faceCopy, 0, frameStride, this, faceCopy, width, height);
            int stickerW = sticker.width;
            int stickerH = sticker.height;
            PointF tempLeft = getLandmark(faceCopy, 104);
            PointF tempRight = getLandmark(faceCopy, 105);
            float rollAngle = computeAngle(faceCopy, 32, 0);
            double widthDelta = Math.pow(tempRight.x - tempLeft.x, 2.0d);
            float heightDelta = tempRight.y - tempLeft.y;
            float faceWidth = (float) Helpers.sqrtPowSum(heightDelta, 2.0d, widthDelta);
            faceWidth = Helpers.readFloatKeyWithIndex("126_3", frame, this, faceWidth, width);
            float stickerRot = Helpers.readFloatKey("126_3", frame, this, rollAngle);
            float stickerWidth = Helpers.scaleProduct(faceWidth, width, 2.5f, width);
            float stickerHeight = stickerWidth / ((float) stickerW / stickerH);
            PointF tempPoint = getLandmark(faceCopy, 45);
            PointF center = new PointF(tempPoint.x, tempPoint.y);
            float[] verts = makeRectVertices(center, stickerWidth, stickerHeight, width, height, stickerRot);
            updatePosition(verts);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Rotated jaw sticker: landmark 40, moved by 0.9 × stickerHeight. x uses cosSubtract and y
     * uses cosScaleOffset, both with the unadjusted angle.
     */
    public void renderRotatedJawSticker(int textureId, int width, int height, EffectSticker sticker) {
        float[] faceCopy = new float[212];
        if (sticker.faceLandmarks == null) return;
        int frameStride = 212;
        int maxFrames = sticker.faceLandmarks.length / frameStride;
        for (int frame = 0; frame < maxFrames; frame++) {
            int offset = (frame + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(frame, frameStride, offset, sticker.faceLandmarks, faceCopy, 0, frameStride, this, faceCopy, width, height);
            int stickerW = sticker.width;
            int stickerH = sticker.height;
            PointF tempLeft = getLandmark(faceCopy, 104);
            PointF tempRight = getLandmark(faceCopy, 105);
            float rollAngle = computeAngle(faceCopy, 32, 0);
            double widthDelta = Math.pow(tempRight.x - tempLeft.x, 2.0d);
            float heightDelta = tempRight.y - tempLeft.y;
            float faceWidth = (float) Helpers.sqrtPowSum(heightDelta, 2.0d, widthDelta);
            faceWidth = Helpers.readFloatKeyWithIndex("153_1", frame, this, faceWidth, width);
            float stickerRot = Helpers.readFloatKey("153_1", frame, this, rollAngle);
            float stickerWidth = Helpers.scaleProduct(faceWidth, width, 2.75f, width);
            float stickerHeight = stickerWidth / ((float) stickerW / stickerH);
            PointF tempPoint = getLandmark(faceCopy, 40);
            PointF center = new PointF(tempPoint.x, tempPoint.y);
            double negRot = -stickerRot;
            float offsetH = 0.9f * stickerHeight;
            float drawX = (float) Helpers.sinSubtract(negRot, offsetH, center.x);
            float drawY = (float) Helpers.cosScaleOffset(negRot, offsetH, center.y);
            center.x = drawX;
            center.y = drawY;
            // The extra tilt of about 0.314 radians (18 degrees) applies only to the quad. The
            // center offset above was computed from the unadjusted angle.
            float rollAngle2 = (float) (stickerRot - 0.3141592700403172);
            float[] verts = makeRectVertices(center, stickerWidth, stickerHeight, width, height, rollAngle2);
            updatePosition(verts);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Top sticker: screen-anchored and centered horizontally, 83% of the screen width.
     */
    public void renderTopSticker(int textureId, int width, int height, EffectSticker sticker) {
        float stickerW = width * 0.83f;
        float stickerH = stickerW / ((float) sticker.width / sticker.height);
        float centerX = 0.5f * width;
        // The edge sits 2% of the height from y = 0. With a height of 2000 and a stickerH of 300,
        // centerY is 40 + 150 = 190, spanning 40 to 340.
        float centerY = 0.02f * height + (0.5f * stickerH);
        PointF center = new PointF(centerX, centerY);
        float[] verts = quadVertices(center, stickerW, stickerH, width, height);
        updatePosition(verts);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }

}
