package app.sticker.landmark;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.prilaren.whatsappbeautycam.entity.style.EffectSticker;

import app.util.misc.Helpers;

/**
 * Draws one face-anchored sticker per detected face. Each method sizes the quad from a per-face
 * scale, keeps the sticker texture's aspect ratio, centres it on chosen landmarks, then draws once
 * per face.
 */
public class FaceStickerRenderer extends GlProgram {

    /**
     * Nothing is drawn when faceLandmarks is null or shorter than one face. A trailing partial
     * block of fewer than 212 floats is skipped.
     */
    public void drawChinSticker5(int texture, int width, int height, EffectSticker faceArtEffect) {
        final int faceRecognLength = 212;
        float[] ptArray = new float[faceRecognLength];
        if (faceArtEffect.faceLandmarks == null) {
            return;
        }
        // each detected face takes 212 floats (106 landmark points)
        for (int i = 0; i < (faceArtEffect.faceLandmarks.length / faceRecognLength); i++) {
            // ptArray is one buffer shared by all faces, so every landmark read below must come
            // after this call for face i.
            Helpers.copyFloatsAndApply(i, faceRecognLength, (i + 1) * 4 + 1, faceArtEffect.faceLandmarks, ptArray, 0, ptArray.length, this, ptArray, width, height);

            int f_width = faceArtEffect.width;
            int f_height = faceArtEffect.height;

            PointF leftEyePt = getLandmark(ptArray, 104);
            PointF rightEyePt = getLandmark(ptArray, 105);
            // The scale comes from the y and x differences between landmarks 104 and 105. This
            // method reads no angle, so the sticker is never rotated with head tilt.
            float widthFix = (float) Helpers.sqrtPowSum(rightEyePt.y - leftEyePt.y, 2.0, Math.pow(rightEyePt.x - leftEyePt.x, 2.0));
            // Key plus face index i may replace the computed scale for this face.
            widthFix = Helpers.readFloatKeyWithIndex("42_1", i, this, widthFix, width);

            float surfaceWidth = width;
            float finalStickerWidth = Helpers.scaledSize(surfaceWidth, widthFix, 15.0F, surfaceWidth);
            // Height is width * f_height / f_width, which keeps the texture's aspect ratio. For
            // example, 300 wide with a 200x100 texture gives 150. If f_width is 0 the height
            // becomes infinite, and if both are 0 it is NaN.
            float finalStickerHeight = finalStickerWidth / ((float) f_width / (float) f_height);

            PointF rightMouthConr = getLandmark(ptArray,  16);
            // The shift is 3 × widthFix toward smaller y on the raw x/y axes, not along the face
            // axis.
            rightMouthConr = new PointF(rightMouthConr.x, rightMouthConr.y - widthFix * 3F);
            float[] rectVertices = makeRectVertices(rightMouthConr, finalStickerWidth, finalStickerHeight, surfaceWidth, height, 0);
            // The quad must be uploaded before the draw because each face gets its own vertices.
            this.updatePosition(rectVertices);

            GLES20.glUseProgram(programId);
            // The texture is bound to unit 0 under the sampler name "inputImageTexture".
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }

    }

    public void drawNoseSticker2(int texture, int width, int height, EffectSticker faceArtEffect) {

        if (faceArtEffect.faceLandmarks == null) {
            return;
        }
        int faceRecognLength = 212;
        float[] ptArray = new float[faceRecognLength];
        for (int i = 0; i < (faceArtEffect.faceLandmarks.length / faceRecognLength); i++) {
            Helpers.copyFloatsAndApply(i, faceRecognLength, (i + 1) * 4 + 1, faceArtEffect.faceLandmarks, ptArray, 0, ptArray.length, this, ptArray, width, height);

            int f_width = faceArtEffect.width;
            int f_height = faceArtEffect.height;

            PointF leftEyePt = getLandmark(ptArray, 104);
            PointF rightEyePt = getLandmark(ptArray, 105);
            // Head tilt is taken from landmarks 32 and 0. Below, the same key used for the scale
            // can also override it per face.
            float angle = computeAngle(ptArray, 32, 0);
            float widthFix = (float) Helpers.sqrtPowSum(rightEyePt.y - leftEyePt.y, 2.0, Math.pow(rightEyePt.x - leftEyePt.x, 2.0));

            widthFix = Helpers.readFloatKeyWithIndex("93_3", i, this, widthFix, width);
            angle = Helpers.readFloatKey("93_3", i, this, angle);

            float surfaceWidth = width;
            float finalStickerWidth = Helpers.scaledSize(widthFix, surfaceWidth, 1.5F, surfaceWidth);
            float finalStickerHeight = finalStickerWidth / ((float) f_width / (float) f_height);

            PointF nosePt = getLandmark(ptArray, 83);
            PointF nosePt20 = getLandmark(ptArray, 27);
            // The centre takes x from landmark 27 and y halfway between landmarks 83 and 27.
            nosePt = new PointF(nosePt20.x, (nosePt.y + nosePt20.y) * 0.5F);
            float[] rectVertices = makeRectVertices(nosePt, finalStickerWidth, finalStickerHeight, surfaceWidth, height, angle);
            this.updatePosition(rectVertices);

            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }

    }

    // Builds a quad of the given size around point, rotated by angle, in normalized surface coordinates
    public float[] makeRectVertices(PointF point, float width, float height, float surfaceWidth, float surfaceHeight, float angle){
        float[] orginVertexCoord = new float[4];
        orginVertexCoord[0] = point.x - width / 2.0f;
        orginVertexCoord[1] = point.y - height / 2.0f;
        orginVertexCoord[2] = point.x + width / 2.0f;
        orginVertexCoord[3] = point.y + height / 2.0f;
        // Shifting by half the surface puts its centre at the origin, so dividing by the half-size
        // below maps the surface edges to -1 and 1.
        float[] vertexCoord = {
                orginVertexCoord[0] - surfaceWidth / 2, orginVertexCoord[1] - surfaceHeight / 2,
                orginVertexCoord[2] - surfaceWidth / 2, orginVertexCoord[1] - surfaceHeight / 2,
                orginVertexCoord[0] - surfaceWidth / 2, orginVertexCoord[3] - surfaceHeight / 2,
                orginVertexCoord[2] - surfaceWidth / 2, orginVertexCoord[3] - surfaceHeight / 2,
        };
        // The rotation pivot is the quad's own centre, the midpoint of left/right x and top/bottom
        // y.
        PointF center = new PointF((vertexCoord[0] + vertexCoord[2]) / 2,(vertexCoord[5] + vertexCoord[1]) / 2);
        // Rotation runs in pixel units before normalising, so the quad keeps its right angles on a
        // non-square surface.
        rotatePoints(angle, vertexCoord, center);
        for(int i=0;i<vertexCoord.length;i++){
            if(i % 2 == 0){
                vertexCoord[i] = vertexCoord[i] /  (surfaceWidth / 2);
            } else {
                vertexCoord[i] = vertexCoord[i] /  (surfaceHeight / 2);
            }
        }
        return vertexCoord;
    }

    /**
     * Same layout as the left-cheek variant but anchored on landmark 73, with the same 0.8 width
     * factor and 0.23 height offset.
     */
    public void drawCheekSticker5(int texture, int width, int height, EffectSticker faceArtEffect) {
        final int faceRecognLength = 212;
        float[] ptArray = new float[faceRecognLength];
        if (faceArtEffect.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < (faceArtEffect.faceLandmarks.length / faceRecognLength); i++) {
            Helpers.copyFloatsAndApply(i, faceRecognLength, (i + 1) * 4 + 1, faceArtEffect.faceLandmarks, ptArray, 0, ptArray.length, this, ptArray, width, height);

            int f_width = faceArtEffect.width;
            int f_height = faceArtEffect.height;

            PointF leftEyePt = getLandmark(ptArray, 104);
            PointF rightEyePt = getLandmark(ptArray, 105);
            float angle = computeAngle(ptArray, 32, 0);
            float widthFix = (float) Helpers.sqrtPowSum(rightEyePt.y - leftEyePt.y, 2.0, Math.pow(rightEyePt.x - leftEyePt.x, 2.0));

            widthFix = Helpers.readFloatKeyWithIndex("113_3", i, this, widthFix, width);
            angle = Helpers.readFloatKey("113_3", i, this, angle);

            float surfaceWidth = width;
            float finalStickerWidth = Helpers.scaledSize(widthFix, surfaceWidth, 0.8F, surfaceWidth);
            float finalStickerHeight = finalStickerWidth / ((float) f_width / (float) f_height);

            PointF nosePt = getLandmark(ptArray, 73);
            nosePt = new PointF(nosePt.x, nosePt.y);
            // The offset scales with the sticker height, so placement stays proportional when the
            // scale override changes the size.
            double offset = 0.23F * finalStickerHeight;
            nosePt.x = (float) Helpers.addSinScaled(-angle, offset, nosePt.x);
            nosePt.y = (float) Helpers.addCosScaled(-angle, offset, nosePt.y);
            float[] rectVertices = makeRectVertices(nosePt, finalStickerWidth, finalStickerHeight, surfaceWidth, height, angle);
            this.updatePosition(rectVertices);

            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);

        }


    }

    public void drawTempleSticker5(int texture, int width, int height, EffectSticker faceArtEffect) {
        if (faceArtEffect.faceLandmarks == null) {
            return;
        }
        int faceRecognLength = 212;
        float[] ptArray = new float[faceRecognLength];
        for (int i = 0; i < (faceArtEffect.faceLandmarks.length / faceRecognLength); i++) {
            Helpers.copyFloatsAndApply(i, faceRecognLength, (i + 1) * 4 + 1, faceArtEffect.faceLandmarks, ptArray, 0, ptArray.length, this, ptArray, width, height);

            int f_width = faceArtEffect.width;
            int f_height = faceArtEffect.height;

            PointF leftEyePt = getLandmark(ptArray, 104);
            PointF rightEyePt = getLandmark(ptArray, 105);
            float angle = computeAngle(ptArray, 32, 0);
            float widthFix = (float) Helpers.sqrtPowSum(rightEyePt.y - leftEyePt.y, 2.0, Math.pow(rightEyePt.x - leftEyePt.x, 2.0));

            widthFix = Helpers.readFloatKeyWithIndex("149_2", i, this, widthFix, width);
            angle = Helpers.readFloatKey("149_2", i, this, angle);

            float surfaceWidth = width;
            // The width factor here is 1.5. The jaw-line variant uses the same anchor landmark 53
            // with 1.375 and no offset.
            float finalStickerWidth = Helpers.scaledSize(widthFix, surfaceWidth, 1.5F, surfaceWidth);
            float finalStickerHeight = finalStickerWidth / ((float) f_width / (float) f_height);

            PointF eyePt = getLandmark(ptArray, 53);
            eyePt = new PointF(eyePt.x, eyePt.y);
            // shift down along the face axis and sideways against it
            double vOffset = 0.28F * finalStickerHeight;
            double rad = -angle;
            double hOffset = 0.08F * finalStickerWidth;
            // With angle 0 this is x -= hOffset and y += vOffset. For a 200x100 quad that is (-16,
            // +28) before rotation is taken into account.
            eyePt.x = (float) (Math.sin(rad) * vOffset - Math.cos(rad) * hOffset + eyePt.x);
            eyePt.y = (float) (Math.sin(rad) * hOffset + Math.cos(rad) * vOffset + eyePt.y);
            float[] rectVertices = makeRectVertices(eyePt, finalStickerWidth, finalStickerHeight, surfaceWidth, height, angle);
            this.updatePosition(rectVertices);

            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }

    }

    /**
     * Width is 3.625 × widthFix with no scaledSize step, so it does not depend on the surface
     * width.
     */
    public void drawJawSticker5(int texture, int width, int height, EffectSticker faceArtEffect) {
        if (faceArtEffect.faceLandmarks == null) {
            return;
        }
        final int faceRecognLength = 212;
        float[] ptArray = new float[faceRecognLength];
        for (int i = 0; i < (faceArtEffect.faceLandmarks.length / faceRecognLength); i++) {
            Helpers.copyFloatsAndApply(i, faceRecognLength, (i + 1) * 4 + 1, faceArtEffect.faceLandmarks, ptArray, 0, ptArray.length, this, ptArray, width, height);

            int f_width = faceArtEffect.width;
            int f_height = faceArtEffect.height;

            PointF leftEyePt = getLandmark(ptArray, 104);
            PointF rightEyePt = getLandmark(ptArray, 105);
            float angle = computeAngle(ptArray, 32, 0);
            float widthFix = (float) Helpers.sqrtPowSum(rightEyePt.y - leftEyePt.y, 2.0, Math.pow(rightEyePt.x - leftEyePt.x, 2.0));

            widthFix = Helpers.readFloatKeyWithIndex("176_2", i, this, widthFix, width);
            angle = Helpers.readFloatKey("176_2", i, this, angle);

            float finalStickerWidth = widthFix * 3.625F;
            float finalStickerHeight = finalStickerWidth / ((float) f_width / (float) f_height);

            PointF nosePt = getLandmark(ptArray, 99);
            nosePt = new PointF(nosePt.x, nosePt.y);
            // The offset is half the sticker height, measured from landmark 99.
            double offset = 0.5F * finalStickerHeight;
            nosePt.x = (float) Helpers.addSinScaled(-angle, offset, nosePt.x);
            nosePt.y = (float) Helpers.addCosScaled(-angle, offset, nosePt.y);
            float[] rectVertices = makeRectVertices(nosePt, finalStickerWidth, finalStickerHeight, width, height, angle);
            this.updatePosition(rectVertices);

            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }

    }

    public void drawMouthSticker2(int texture, int width, int height, EffectSticker faceArtEffect) {
        final int faceRecognLength = 212;
        float[] ptArray = new float[faceRecognLength];
        if (faceArtEffect.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < (faceArtEffect.faceLandmarks.length / faceRecognLength); i++) {
            Helpers.copyFloatsAndApply(i, faceRecognLength, (i + 1) * 4 + 1, faceArtEffect.faceLandmarks, ptArray, 0, ptArray.length, this, ptArray, width, height);

            int f_width = faceArtEffect.width;
            int f_height = faceArtEffect.height;

            PointF leftEyePt = getLandmark(ptArray, 104);
            PointF rightEyePt = getLandmark(ptArray, 105);
            float angle = computeAngle(ptArray, 32, 0);
            float widthFix = (float) Helpers.sqrtPowSum(rightEyePt.y - leftEyePt.y, 2.0, Math.pow(rightEyePt.x - leftEyePt.x, 2.0));

            widthFix = Helpers.readFloatKeyWithIndex("42_3", i, this, widthFix, width);
            angle = Helpers.readFloatKey("42_3", i, this, angle);

            float surfaceWidth = width;
            float finalStickerWidth = Helpers.scaledSize(widthFix, surfaceWidth, 2.75F, surfaceWidth);
            float finalStickerHeight = finalStickerWidth / ((float) f_width / (float) f_height);

            PointF nosePt = getLandmark(ptArray, 35);
            PointF nosePt63 = getLandmark(ptArray, 40);
            // The anchor is the midpoint of landmarks 35 and 40. It is then shifted by half the
            // sticker height through the sinScaleOffset/cosScaleOffset helpers, not the
            // addSin/addCos pair.
            nosePt = new PointF((nosePt.x + nosePt63.x) * 0.5F, (nosePt.y + nosePt63.y) * 0.5F);
            double offset = finalStickerHeight / 2.0F;
            nosePt.x = (float) Helpers.sinScaleOffset(-angle, offset, nosePt.x);
            nosePt.y = (float) Helpers.cosScaleOffset(-angle, offset, nosePt.y);
            float[] rectVertices = makeRectVertices(nosePt, finalStickerWidth, finalStickerHeight, surfaceWidth, height, angle);
            this.updatePosition(rectVertices);

            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }

    }

    public void drawBrowSticker4(int texture, int width, int height, EffectSticker faceArtEffect) {

        if (faceArtEffect.faceLandmarks == null) {
            return;
        }
        float[] ptArray = new float[212];
        for (int i = 0; i < (faceArtEffect.faceLandmarks.length / 212); i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, faceArtEffect.faceLandmarks, ptArray, 0, ptArray.length, this, ptArray, width, height);
            int f_width = faceArtEffect.width;
            int f_height = faceArtEffect.height;

            PointF leftEyePt = getLandmark(ptArray, 104);
            PointF rightEyePt = getLandmark(ptArray, 105);
            float angle = computeAngle(ptArray, 32, 0);
            float widthFix = (float) Helpers.sqrtPowSum(rightEyePt.y - leftEyePt.y, 2.0, Math.pow(rightEyePt.x - leftEyePt.x, 2.0));

            widthFix = Helpers.readFloatKeyWithIndex("93_4", i, this, widthFix, width);
            angle = Helpers.readFloatKey("93_4", i, this, angle);

            float surfaceWidth = width;
            float finalStickerWidth = Helpers.scaledSize(widthFix, surfaceWidth, 2.25F, surfaceWidth);
            float finalStickerHeight = finalStickerWidth / ((float) f_width / (float) f_height);

            PointF MouthCon = getLandmark(ptArray, 16);
            PointF MouthCon35 = getLandmark(ptArray, 35);
            PointF point0 = getLandmark(ptArray, 0);
            PointF point32 = getLandmark(ptArray, 32);
            // p23 comes from landmarks 16 and 35 and p32 from landmarks 0 and 32. Both offsets
            // scale with the face rather than the surface.
            float p23 = (float) (Helpers.sqrtPowSum(MouthCon.y - MouthCon35.y, 2.0, Math.pow(MouthCon.x - MouthCon35.x, 2.0)));
            float p32 = (float) (Helpers.sqrtPowSum(point0.y - point32.y, 2.0, Math.pow(point0.x - point32.x, 2.0)));
            // These offsets are applied on raw x/y, so only the quad itself rotates with the head,
            // not the shift.
            PointF browPt = new PointF(MouthCon.x - p32 * 0.5F, MouthCon.y - p23 * 0.34F);
            float[] rectVertices = makeRectVertices(browPt, finalStickerWidth, finalStickerHeight, surfaceWidth, height, angle);
            this.updatePosition(rectVertices);

            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }

    }

    /**
     * This is a data-driven form of the draw methods: scale, anchor landmarks, offsets and extra
     * rotation all come from faceArtEffect. It returns the quad and does not upload it or draw.
     * ptArray must already hold one face's landmarks.
     */
    public final float[] computeStickerQuad(float[] ptArray, float widthFix, float angle, int width, int height, EffectSticker faceArtEffect){
        int f_width = faceArtEffect.width;
        int f_height = faceArtEffect.height;
        float finalStickerWidth = widthFix * faceArtEffect.scaleFactor;
        float finalStickerHeight = finalStickerWidth / ((float) f_width / (float) f_height);

        float xSum = 0, ySum = 0;
        for(int i: faceArtEffect.centerIndexes){
            PointF curPt = getLandmark(ptArray, i);
            xSum += curPt.x;
            ySum += curPt.y;
        }
        // The centre is the mean of the centerIndexes landmarks. An empty centerIndexes makes both
        // coordinates NaN.
        PointF nosePt = new PointF(xSum / faceArtEffect.centerIndexes.length, ySum / faceArtEffect.centerIndexes.length);
        // The offset (H, V) = (offsetHFactor × width, offsetVFactor × height) is rotated by
        // -angle. At angle 0 the centre simply moves by (H, V), for example (20, 10) for factors
        // 0.1 and 0.1 on a 200x100 quad.
        nosePt = new PointF((float)(nosePt.x + (Math.cos(-angle)*(faceArtEffect.offsetHFactor*finalStickerWidth) + Math.sin(-angle)*(faceArtEffect.offsetVFactor*finalStickerHeight))),
                (float)(Math.cos(-angle)*(faceArtEffect.offsetVFactor*finalStickerHeight) - Math.sin(-angle)*(faceArtEffect.offsetHFactor*finalStickerWidth) + nosePt.y));

        // angle is in radians and angleOffset in degrees, negated before adding. An angleOffset of
        // 90 subtracts about 1.571.
        float[] rectVertices = makeRectVertices(nosePt, finalStickerWidth , finalStickerHeight , width , height, (float) (Math.toRadians(-faceArtEffect.angleOffset) + angle));
        return rectVertices;
    }

    /**
     * Same layout as drawCheekSticker5 but anchored on landmark 62, with its factors kept in named
     * locals.
     */
    public void drawLeftCheekSticker2(int texture, int width, int height, EffectSticker faceArtEffect) {
        float[] ptArray = new float[212];
        if (faceArtEffect.faceLandmarks == null) {
            return;
        }

        for (int i = 0; i < (faceArtEffect.faceLandmarks.length / 212); i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, faceArtEffect.faceLandmarks, ptArray, 0, ptArray.length, this, ptArray, width, height);
            int f_width = faceArtEffect.width;
            int f_height = faceArtEffect.height;

            PointF leftEyePt = getLandmark(ptArray, 104);
            PointF rightEyePt = getLandmark(ptArray, 105);
            float angle = computeAngle(ptArray, 32, 0);
            float widthFix = (float) Helpers.sqrtPowSum(rightEyePt.y - leftEyePt.y, 2.0, Math.pow(rightEyePt.x - leftEyePt.x, 2.0));

            widthFix = Helpers.readFloatKeyWithIndex("113_4", i, this, widthFix, width);
            angle = Helpers.readFloatKey("113_4", i, this, angle);
            float widthFactor = 0.8F;
            float xFactor = 0.23F;

            float surfaceWidth = width;
            float finalStickerWidth = Helpers.scaledSize(widthFix, surfaceWidth, widthFactor, surfaceWidth);
            float finalStickerHeight = finalStickerWidth / ((float) f_width / (float) f_height);

            PointF nosePt = getLandmark(ptArray, 62);
            nosePt = new PointF(nosePt.x, nosePt.y);
            double offset = xFactor * finalStickerHeight;
            nosePt.x = (float) Helpers.addSinScaled(-angle, offset, nosePt.x);
            nosePt.y = (float) Helpers.addCosScaled(-angle, offset, nosePt.y);
            float[] rectVertices = makeRectVertices(nosePt, finalStickerWidth, finalStickerHeight, surfaceWidth, height, angle);
            this.updatePosition(rectVertices);

            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);

        }
    }

    public void drawJawLineSticker(int texture, int width, int height, EffectSticker faceArtEffect) {
        if (faceArtEffect.faceLandmarks == null) {
            return;
        }
        int faceRecognLength = 212;
        float[] ptArray = new float[faceRecognLength];
        for (int i = 0; i < (faceArtEffect.faceLandmarks.length / faceRecognLength); i++) {
            Helpers.copyFloatsAndApply(i, faceRecognLength, (i + 1) * 4 + 1, faceArtEffect.faceLandmarks, ptArray, 0, ptArray.length, this, ptArray, width, height);

            int f_width = faceArtEffect.width;
            int f_height = faceArtEffect.height;

            PointF leftEyePt = getLandmark(ptArray, 104);
            PointF rightEyePt = getLandmark(ptArray, 105);
            float angle = computeAngle(ptArray, 32, 0);
            float widthFix = (float) Helpers.sqrtPowSum(rightEyePt.y - leftEyePt.y, 2.0, Math.pow(rightEyePt.x - leftEyePt.x, 2.0));

            widthFix = Helpers.readFloatKeyWithIndex("149_3", i, this, widthFix, width);
            angle = Helpers.readFloatKey("149_3", i, this, angle);

            float surfaceWidth = width;
            float finalStickerWidth = Helpers.scaledSize(widthFix, surfaceWidth, 1.375F, surfaceWidth);
            float finalStickerHeight = finalStickerWidth / ((float) f_width / (float) f_height);

            PointF eyePt = getLandmark(ptArray, 53);
            eyePt = new PointF(eyePt.x, eyePt.y);
            float[] rectVertices = makeRectVertices(eyePt, finalStickerWidth, finalStickerHeight, surfaceWidth, height, angle);
            this.updatePosition(rectVertices);

            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }

    }

    /**
     * Width is 2 × widthFix with no surface-based scaling. The quad is centred directly on
     * landmark 46.
     */
    public void drawNoseTipSticker3(int texture, int width, int height, EffectSticker faceArtEffect) {
        if (faceArtEffect.faceLandmarks == null) {
            return;
        }
        float[] ptArray = new float[212];
        for (int i = 0; i < (faceArtEffect.faceLandmarks.length / 212); i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, faceArtEffect.faceLandmarks, ptArray, 0, ptArray.length, this, ptArray, width, height);

            int f_width = faceArtEffect.width;
            int f_height = faceArtEffect.height;

            PointF leftEyePt = getLandmark(ptArray, 104);
            PointF rightEyePt = getLandmark(ptArray, 105);
            float angle = computeAngle(ptArray, 32, 0);
            float widthFix = (float) Helpers.sqrtPowSum(rightEyePt.y - leftEyePt.y, 2.0, Math.pow(rightEyePt.x - leftEyePt.x, 2.0));

            widthFix = Helpers.readFloatKeyWithIndex("185_2", i, this, widthFix, width);
            angle = Helpers.readFloatKey("185_2", i, this, angle);

            float finalStickerWidth = widthFix * 2.0F;
            float finalStickerHeight = finalStickerWidth / ((float) f_width / (float) f_height);

            PointF nosePt = getLandmark(ptArray, 46);
            nosePt = new PointF(nosePt.x, nosePt.y);
            float[] rectVertices = makeRectVertices(nosePt, finalStickerWidth, finalStickerHeight, width, height, angle);
            this.updatePosition(rectVertices);

            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }


    }

    public void drawEyeSticker(int texture, int width, int height, EffectSticker faceArtEffect) {
        float[] ptArray = new float[212];
        if (faceArtEffect.faceLandmarks == null) {
            return;
        }

        for (int i = 0; i < (faceArtEffect.faceLandmarks.length / 212); i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, faceArtEffect.faceLandmarks, ptArray, 0, ptArray.length, this, ptArray, width, height);

            int f_width = faceArtEffect.width;
            int f_height = faceArtEffect.height;

            PointF leftEyePt = getLandmark(ptArray, 104);
            PointF rightEyePt = getLandmark(ptArray, 105);
            float angle = computeAngle(ptArray, 32, 0);
            float widthFix = (float) Helpers.sqrtPowSum(rightEyePt.y - leftEyePt.y, 2.0, Math.pow(rightEyePt.x - leftEyePt.x, 2.0));

            widthFix = Helpers.readFloatKeyWithIndex("42_4", i, this, widthFix, width);
            angle = Helpers.readFloatKey("42_4", i, this, angle);

            float surfaceWidth = width;
            float finalStickerWidth = Helpers.scaledSize(widthFix, surfaceWidth, 1.875F, surfaceWidth);
            float finalStickerHeight = finalStickerWidth / ((float) f_width / (float) f_height);

            PointF rightCenterPoint = getLandmark(ptArray, 43);
            PointF leftCenterPoint = getLandmark(ptArray, 44);

            // The centre is the midpoint of landmarks 43 and 44, with no further offset.
            PointF eyePt = new PointF((rightCenterPoint.x + leftCenterPoint.x) * 0.5F, (rightCenterPoint.y + leftCenterPoint.y) * 0.5F);
            float[] rectVertices = makeRectVertices(eyePt, finalStickerWidth, finalStickerHeight, surfaceWidth, height, angle);
            this.updatePosition(rectVertices);

            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);

        }

    }

    public void drawLowerLipSticker(int texture, int width, int height, EffectSticker faceArtEffect) {
        if (faceArtEffect.faceLandmarks == null) {
            return;
        }

        int faceRecognLength = 212;
        float[] ptArray = new float[faceRecognLength];
        for (int i = 0; i < (faceArtEffect.faceLandmarks.length / faceRecognLength); i++) {
            Helpers.copyFloatsAndApply(i, faceRecognLength, (i + 1) * 4 + 1, faceArtEffect.faceLandmarks, ptArray, 0, ptArray.length, this, ptArray, width, height);

            int f_width = faceArtEffect.width;
            int f_height = faceArtEffect.height;

            PointF leftEyePt = getLandmark(ptArray, 104);
            PointF rightEyePt = getLandmark(ptArray, 105);
            float angle = computeAngle(ptArray, 32, 0);
            float widthFix = (float) Helpers.sqrtPowSum(rightEyePt.y - leftEyePt.y, 2.0, Math.pow(rightEyePt.x - leftEyePt.x, 2.0));

            widthFix = Helpers.readFloatKeyWithIndex("93_5", i, this, widthFix, width);
            angle = Helpers.readFloatKey("93_5", i, this, angle);

            float surfaceWidth = width;
            float finalStickerWidth = Helpers.scaledSize(widthFix, surfaceWidth, 2.75F, surfaceWidth);
            float finalStickerHeight = finalStickerWidth / ((float) f_width / (float) f_height);

            PointF lowerLipPoint = getLandmark(ptArray, 45);
            PointF centerPoint1 = getLandmark(ptArray, 35);
            PointF centerPoint2 = getLandmark(ptArray, 16);

            // dis1, from landmarks 35 and 16, sets the first shift: 0.93 × dis1 on x and 0.81 ×
            // dis1 on y from landmark 45.
            float dis1 = (float) (Helpers.sqrtPowSum(centerPoint1.y - centerPoint2.y, 2.0, Math.pow(centerPoint1.x - centerPoint2.x, 2.0)));
            PointF nosePt = new PointF(
                    (float)Helpers.sinScaleOffset(-angle, 0.93f*dis1, lowerLipPoint.x),
                    (float)Helpers.cosScaleOffset(-angle,0.81f*dis1, lowerLipPoint.y));
            // The second shift is 4% of the sticker's width on x and 4% of its height on y. Note
            // that x goes through the cos helper and y through the sin helper, the reverse of the
            // line above.
            nosePt.x = (float)Helpers.cosScaleOffset(-angle, finalStickerWidth*0.04, nosePt.x);
            nosePt.y = (float)Helpers.sinScaleOffset(-angle, finalStickerHeight*0.04, nosePt.y);

            float[] rectVertices = makeRectVertices(nosePt, finalStickerWidth, finalStickerHeight, surfaceWidth, height, angle);
            this.updatePosition(rectVertices);

            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);

        }

    }
}
