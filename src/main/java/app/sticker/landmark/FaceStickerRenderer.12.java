package app.sticker.landmark;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;

import app.sticker.filter.FaceMaskCropFilter;
import app.sticker.filter.StickerHairBlendFilter;
import app.util.misc.Helpers;
import com.prilaren.whatsappbeautycam.entity.style.EffectSticker;

/**
 * Draws one textured sticker quad per call, or one per face. Band and corner methods place it from
 * the view size alone; landmark methods place and rotate it for each detected face. Every draw
 * computes the vertices, calls updatePosition, selects programId and binds the texture with index
 * 0 before drawing.
 */
public class FaceStickerRenderer extends BaseFilter {

    public FaceMaskCropFilter anchor;

    public StickerHairBlendFilter bodyFilter;

    //Paint Objects

    public Paint paint = new Paint();
    public Path path = new Path();
    public RectF bounds = null;

    /**
     * Converts a pixel rectangle centred on center into four clip-space corners. Pixel y grows
     * downward, so y is negated to make the top of the view +1 and the bottom -1. Example: for a
     * 1000x2000 view, center (500,1000) and size 200x400, left is -0.2, right 0.2, bottom -0.2 and
     * top 0.2. A zero pwidth or pheight makes every value infinite or NaN.
     */
    public float[] quadVertices(PointF center, float width, float height, float pwidth, float pheight) {

        float[] out = new float[4];

        out[0] = center.x - width / 2f; //left
        out[1] = center.y - height / 2f; //top
        out[2] = center.x + width / 2f; //right
        out[3] = center.y + height / 2f; //bottom

        // Keep the corner order bottom-left, bottom-right, top-left, top-right. Every caller
        // passes these eight floats to updatePosition as four x,y pairs in this order.
        float[] v = {
                //Left bottom
                (out[0] - pwidth / 2f) / (pwidth / 2f), -(out[3] - pheight / 2f) / (pheight / 2f),
                //Right bottom
                (out[2] - pwidth / 2f) / (pwidth / 2f), -(out[3] - pheight / 2f) / (pheight / 2f),
                //left top
                (out[0] - pwidth / 2f) / (pwidth / 2f), -(out[1] - pheight / 2f) / (pheight / 2f),
                //Right top
                (out[2] - pwidth / 2f) / (pwidth / 2f), -(out[1] - pheight / 2f) / (pheight / 2f),
        };

        return v;
    }

    public void drawLeftBand(int textureId, int width, int height, EffectSticker currentFace) {

        float ratio = width / (float) height;

        // A ratio of exactly 1 counts as landscape here and uses the full height. The width
        // follows from the height and the image aspect, so a wide image can come out wider than
        // the view.
        float ASPECT_RATIO;

        //Portrait views use 90% of the height
        if (ratio < 1) {
            ASPECT_RATIO = 0.9f;
        } else {
            ASPECT_RATIO = 1.0f;
        }

        float stickerHeight = ASPECT_RATIO * height;
        float stickerWidth = ASPECT_RATIO * height * currentFace.width / currentFace.height;

        // Despite the name, the sticker's right edge sits on the view's right edge, centred
        // vertically. Example: 1080x1920 with a 1:2 image gives height 1728, width 864 and center
        // x 648.
        PointF center = new PointF(width - stickerWidth * 0.5f, 0.5f * height);


        //We have width and height, so calculate left right top bottom based on center
        float[] vertice3 = quadVertices(center, stickerWidth, stickerHeight, width, height);
        updatePosition(vertice3);

        GLES20.glUseProgram(programId);

        bindTexture("inputImageTexture", textureId, 0);

        super.drawWithOptions(false, true);

    }

    public void drawRightBand(int textureId, int width, int height, EffectSticker currentFace) {

        float ratio = width / (float) height;

        float ASPECT_RATIO;

        // Portrait uses 28% of the height, while landscape and square views use 36%.
        if (ratio < 1) {
            ASPECT_RATIO = 0.28f;
        } else {
            ASPECT_RATIO = 0.36f;
        }

        float stickerHeight = ASPECT_RATIO * height;
        float stickerWidth = ASPECT_RATIO * height * currentFace.width / currentFace.height;

        // The left edge sits 10% of the view width in from the left; the sticker is centred
        // vertically.
        PointF center = new PointF(0.1f * width + stickerWidth * 0.5f, 0.5f * height);


        //We have width and height, so calculate left right top bottom based on center
        float[] vertice3 = quadVertices(center, stickerWidth, stickerHeight, width, height);
        updatePosition(vertice3);

        GLES20.glUseProgram(programId);

        bindTexture("inputImageTexture", textureId, 0);

        super.drawWithOptions(false, true);

    }

    public void drawBottomRightCorner(int textureId, int width, int height, EffectSticker currentFace) {

        float ASPECT_RATIO = 0.190f;

        float stickerWidth = width * ASPECT_RATIO;
        // The float cast keeps the image aspect out of integer division. A 300x400 image would
        // otherwise give 0 and an infinite height. A zero image width still makes the height
        // infinite.
        float stickerHeight = stickerWidth / ((float) currentFace.width / currentFace.height);

        // Bottom-right corner, inset 2.6% of the width and 3.5% of the height. Example at
        // 1080x1920 with a square image: width 205.2, center (1080 - 102.6 - 28.08, 1920 - 102.6 -
        // 67.2) = (949.32, 1750.2).
        PointF center = new PointF(width - (stickerWidth * 0.5f + width * 0.026f), height - (stickerHeight * 0.5f + height * 0.035f));


        //We have width and height, so calculate left right top bottom based on center
        float[] vertice = quadVertices(center, stickerWidth, stickerHeight, width, height);
        updatePosition(vertice);

        GLES20.glUseProgram(programId);

        bindTexture("inputImageTexture", textureId, 0);

        super.drawWithOptions(false, true);

    }

    public void drawBottomLeftCorner(int textureId, int width, int height, EffectSticker currentFace) {

        float ASPECT_RATIO = 0.190f;

        float stickerWidth = width * ASPECT_RATIO;
        float stickerHeight = stickerWidth / ((float) currentFace.width / currentFace.height);

        // Bottom-left corner, with the same insets as the bottom-right placement mirrored
        // horizontally.
        PointF center = new PointF(stickerWidth * 0.5f + width * 0.026f, height - (stickerHeight * 0.5f + height * 0.035f));


        //We have width and height, so calculate left right top bottom based on center
        float[] vertice = quadVertices(center, stickerWidth, stickerHeight, width, height);
        updatePosition(vertice);

        GLES20.glUseProgram(programId);

        bindTexture("inputImageTexture", textureId, 0);

        super.drawWithOptions(false, true);

    }

    public void drawLeftCornerSticker(int textureId, int width, int height, EffectSticker currentFace) {

        float ASPECT_RATIO = 0.190f;
        float stickerWidth = width * ASPECT_RATIO;
        float stickerHeight = stickerWidth / ((float) currentFace.width / currentFace.height);

        // Despite the name, this places the sticker in the top-right corner. x is measured from
        // the right edge and y from the top, because pixel y grows downward.
        PointF center = new PointF(width - (stickerWidth * 0.5f + width * 0.026f), stickerHeight * 0.5f + height * 0.035f);


        //We have width and height, so calculate left right top bottom based on center
        float[] vertice = quadVertices(center, stickerWidth, stickerHeight, width, height);
        updatePosition(vertice);

        GLES20.glUseProgram(programId);

        bindTexture("inputImageTexture", textureId, 0);

        super.drawWithOptions(false, true);
    }

    public void drawCornerSticker(int textureId, int width, int height, EffectSticker currentFace) {

        float ASPECT_RATIO = 0.190f;
        float stickerWidth = width * ASPECT_RATIO;
        float stickerHeight = stickerWidth / ((float) currentFace.width / currentFace.height);

        // Top-left corner, inset 2.6% of the width from the left and 3.5% of the height from the
        // top.
        PointF center = new PointF(stickerWidth * 0.5f + width * 0.026f, stickerHeight * 0.5f + height * 0.035f);


        //We have width and height, so calculate left right top bottom based on center
        float[] vertice = quadVertices(center, stickerWidth, stickerHeight, width, height);
        updatePosition(vertice);

        GLES20.glUseProgram(programId);

        bindTexture("inputImageTexture", textureId, 0);

        super.drawWithOptions(false, true);
    }

    public void drawBottomCenterBand(int textureId, int width, int height, EffectSticker currentFace) {
        final float BOTTOM_PADDING = 0.072916664f;

        float ASPECT_RATIO = 0.65f;

        float ratio = width / (float) height;
        // A square view keeps 65%; only strictly landscape views drop to 50% of the width.
        if (ratio > 1.0f) {
            ASPECT_RATIO = 0.5f;
        }

        float stickerWidth = ASPECT_RATIO * width;
        float stickerHeight = stickerWidth / ((float) currentFace.width / currentFace.height);

        // The bottom edge stays BOTTOM_PADDING of the height above the bottom of the view; at
        // height 1920 that is 140 px.
        PointF center = new PointF(0.5f * width, height - BOTTOM_PADDING * height - 0.5f * stickerHeight);

        //We have width and height, so calculate left right top bottom based on center
        float[] vertice = quadVertices(center, stickerWidth, stickerHeight, width, height);
        updatePosition(vertice);

        GLES20.glUseProgram(programId);

        bindTexture("inputImageTexture", textureId, 0);

        super.drawWithOptions(false, true);
    }

    public void drawBottomBand(int textureId, int width, int height, EffectSticker currentFace) {

        float ratio = width / (float) height;

        float ASPECT_RATIO;

        //Portrait views use 90% of the height
        if (ratio < 1) {
            ASPECT_RATIO = 0.9f;
        } else {
            ASPECT_RATIO = 1.0f;
        }

        float stickerHeight = ASPECT_RATIO * height;
        float stickerWidth = ASPECT_RATIO * height * currentFace.width / currentFace.height;

        // The sticker's left edge sits on x = 0 and it is centred vertically. Despite the name,
        // this is a band along the left side, not the bottom.
        PointF center = new PointF(0.5f * stickerWidth, 0.5f * height);


        //We have width and height, so calculate left right top bottom based on center
        float[] vertice = quadVertices(center, stickerWidth, stickerHeight, width, height);
        updatePosition(vertice);

        GLES20.glUseProgram(programId);

        bindTexture("inputImageTexture", textureId, 0);

        super.drawWithOptions(false, true);
    }

    public void drawLandmarkOffsetA(int textureId, int width, int height, EffectSticker currentFace) {
        // This buffer is passed to copyFaceLandmarks for each face and then read by getLandmark.
        float mLandMatrix[] = new float[212];

        if (currentFace.faceLandmarks == null)
            return;

        // One face is 212 floats, so the count rounds down and a trailing partial block is
        // skipped. An array shorter than 212 draws nothing. Each face gets its own updatePosition
        // and draw call.
        for (int i = 0; i < currentFace.faceLandmarks.length / 212; i++) {
            Helpers.copyFaceLandmarks(i, 212, (i + 1) * 4 + 1, currentFace.faceLandmarks, mLandMatrix, 0, 212, this, mLandMatrix, width, height);

            int faceWidth = currentFace.width;
            int faceHeight = currentFace.height;
            PointF kid1 = getLandmark(mLandMatrix, 104);
            PointF kid2 = getLandmark(mLandMatrix, 105);
            float angRad = computeAngle(mLandMatrix, 32, 0);

            //Adapt the sticker dimensions to the user's face
            double powX = Math.pow(kid2.x - kid1.x, 2.0);
            // powX is the squared x gap between landmarks 104 and 105. It and the y gap go to
            // sqrtPowSum, and that result feeds the keyed read for face i.
            float defaultWidth = Helpers.readFloatKeyWithIndex("113_5", i, this, (float) Helpers.sqrtPowSum(kid2.y - kid1.y, 2.0, powX), width);
            float rotation = Helpers.readFloatKey("113_5", i, this, angRad);
            float stickerWidth = Helpers.scaleProduct(defaultWidth, width, 0.65f, width);

            // Height follows the image's width-to-height ratio, as in the fixed placements. The
            // float cast avoids integer division.
            float stickerHeight = stickerWidth / (faceWidth / (float)faceHeight);

            //Place the sticker
            PointF point = getLandmark(mLandMatrix, 73);
            PointF dimensions = new PointF(point.x, point.y);
            float angle = -rotation;

            // The shift length is 53% of the sticker height, with the negated rotation passed as
            // angle. A 200 px tall sticker moves 106 px from landmark 73.
            dimensions.x = (float) Helpers.sinSubtract(angle, stickerHeight * 0.53f, dimensions.x);
            dimensions.y = (float) Helpers.cosOffset(angle, stickerHeight * 0.53f, dimensions.y);

            float[] vertice3 = makeRectVertices(dimensions, stickerWidth, stickerHeight, width, height, rotation);
            updatePosition(vertice3);

            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }

    }

    public void drawLandmarkOffsetB(int textureId, int width, int height, EffectSticker currentFace) {
        float mLandMatrix[] = new float[212];

        if (currentFace.faceLandmarks == null)
            return;

        for (int i = 0; i < currentFace.faceLandmarks.length / 212; i++) {
            Helpers.copyFaceLandmarks(i, 212, (i + 1) * 4 + 1, currentFace.faceLandmarks, mLandMatrix, 0, 212, this, mLandMatrix, width, height);

            int faceWidth = currentFace.width;
            int faceHeight = currentFace.height;
            PointF kid1 = getLandmark(mLandMatrix, 104);
            PointF kid2 = getLandmark(mLandMatrix, 105);
            float angRad = computeAngle(mLandMatrix, 32, 0);

            //Adapt the sticker dimensions to the user's face
            double powX = Math.pow(kid2.x - kid1.x, 2.0);
            float defaultWidth = Helpers.readFloatKeyWithIndex("113_6", i, this, (float) Helpers.sqrtPowSum(kid2.y - kid1.y, 2.0, powX), width);
            // Rotation is read under the same key and face index as the width above.
            float rotation = Helpers.readFloatKey("113_6", i, this, angRad);
            float stickerWidth = Helpers.scaleProduct(defaultWidth, width, 0.80f, width);

            float stickerHeight = stickerWidth / (faceWidth / (float)faceHeight);

            //Place the sticker
            PointF point = getLandmark(mLandMatrix, 61);
            PointF dimensions = new PointF(point.x, point.y);
            float angle = -rotation;

            // Same kind of shift as the other offset placement, but 48% of the sticker height from
            // landmark 61.
            dimensions.x = (float) Helpers.sinSubtract(angle, stickerHeight * 0.48f, dimensions.x);
            dimensions.y = (float) Helpers.cosOffset(angle, stickerHeight * 0.48f, dimensions.y);

            float[] vertice3 = makeRectVertices(dimensions, stickerWidth, stickerHeight, width, height, rotation);
            updatePosition(vertice3);

            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void drawLandmarkOffsetC(int textureId, int width, int height, EffectSticker currentFace) {
        float mLandMatrix[] = new float[212];

        if (currentFace.faceLandmarks == null)
            return;

        for (int i = 0; i < currentFace.faceLandmarks.length / 212; i++) {
            Helpers.copyFaceLandmarks(i, 212, (i + 1) * 4 + 1, currentFace.faceLandmarks, mLandMatrix, 0, 212, this, mLandMatrix, width, height);

            int faceWidth = currentFace.width;
            int faceHeight = currentFace.height;
            PointF kid1 = getLandmark(mLandMatrix, 104);
            PointF kid2 = getLandmark(mLandMatrix, 105);
            float angRad = computeAngle(mLandMatrix, 32, 0);

            //Adapt the sticker dimensions to the user's face
            double powX = Math.pow(kid2.x - kid1.x, 2.0);
            float defaultWidth = Helpers.readFloatKeyWithIndex("114_1", i, this, (float) Helpers.sqrtPowSum(kid2.y - kid1.y, 2.0, powX), width);
            float rotation = Helpers.readFloatKey("114_1", i, this, angRad);
            float stickerWidth = Helpers.scaleProduct(defaultWidth, width, 4.0f, width);

            float stickerHeight = stickerWidth / (faceWidth / (float)faceHeight);

            //Place the sticker
            PointF point = getLandmark(mLandMatrix, 43);
            PointF dimensions = new PointF(point.x, point.y);
            float angle = -rotation;

            // Uses the sin and cos scale helpers with 80% of the sticker height from landmark 43;
            // a 400 px tall sticker gives 320.
            dimensions.x = (float) Helpers.sinScaleOffset(angle, stickerHeight * 0.80f, dimensions.x);
            dimensions.y = (float) Helpers.cosScaleOffset(angle, stickerHeight * 0.80f, dimensions.y);

            float[] vertice3 = makeRectVertices(dimensions, stickerWidth, stickerHeight, width, height, rotation);
            updatePosition(vertice3);

            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }

    }

    public void drawTopSticker(int textureId, int width, int height, EffectSticker currentFace) {
        float mLandMatrix[] = new float[212];

        if (currentFace.faceLandmarks == null)
            return;


        for (int i = 0; i < currentFace.faceLandmarks.length / 212; i++) {

            Helpers.copyFaceLandmarks(i, 212, (i + 1) * 4 + 1, currentFace.faceLandmarks, mLandMatrix, 0, 212, this, mLandMatrix, width, height);

            int faceWidth = currentFace.width;
            int faceHeight = currentFace.height;

            PointF kid1 = getLandmark(mLandMatrix, 104);
            PointF kid2 = getLandmark(mLandMatrix, 105);
            float angRad = computeAngle(mLandMatrix, 32, 0);

            //Adapt the sticker dimensions to the user's face
            double powX = Math.pow(kid2.x - kid1.x, 2.0);
            float defaultWidth = Helpers.readFloatKeyWithIndex("44_1", i, this, (float) Helpers.sqrtPowSum(kid2.y - kid1.y, 2.0, powX), width);
            float angle = Helpers.readFloatKey("44_1", i, this, angRad);
            float stickerWidth = Helpers.scaleProduct(width, defaultWidth, 8.5f, width);

            float stickerHeight = stickerWidth / (faceWidth / (float) faceHeight);

            //Place the sticker
            PointF min = getLandmark(mLandMatrix, 16);

            // Moves the center up so the unrotated bottom edge sits 2 * defaultWidth above
            // landmark 16. For example, defaultWidth 40 and stickerHeight 300 move it up by 230.
            // The shift is along the y axis only and does not follow angle.
            min.y -= (defaultWidth * 2f + 0.5f * stickerHeight);

            float[] vertices = makeRectVertices(min, stickerWidth, stickerHeight, width, height, angle);
            updatePosition(vertices);

            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void drawBrowSticker5(int textureId, int width, int height, EffectSticker currentFace) {
        float mLandMatrix[] = new float[212];

        if (currentFace.faceLandmarks == null) {
            return;
        }

        for (int i = 0; i < currentFace.faceLandmarks.length / 212; i++) {
            Helpers.copyFaceLandmarks(i, 212, (i + 1) * 4 + 1, currentFace.faceLandmarks, mLandMatrix, 0, 212, this, mLandMatrix, width, height);

            int faceWidth = currentFace.width;
            int faceHeight = currentFace.height;

            PointF kid1 = getLandmark(mLandMatrix, 104);
            PointF kid2 = getLandmark(mLandMatrix, 105);
            float angle = computeAngle(mLandMatrix, 32, 0);

            //Adapt the sticker dimensions to the user's face
            double powX = Math.pow(kid2.x - kid1.x, 2.0);
            float defaultWidth = Helpers.readFloatKeyWithIndex("42_5", i, this, (float) Helpers.sqrtPowSum(kid2.y - kid1.y, 2.0, powX), width);
            float rotation = Helpers.readFloatKey("42_5", i, this, angle);
            float stickerWidth = Helpers.scaleProduct(defaultWidth, width, 1.875f, width);

            float stickerHeight = stickerWidth / (faceWidth / (float)faceHeight);


            //Place the sticker
            PointF dimensions = getLandmark(mLandMatrix, 45);


            float[] vertice3 = makeRectVertices(dimensions, stickerWidth, stickerHeight, width, height, rotation);
            updatePosition(vertice3);

            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }

    }

    public void drawEyeSticker2(int textureId, int width, int height, EffectSticker currentFace) {
        float mLandMatrix[] = new float[212];

        if (currentFace.faceLandmarks == null)
            return;


        for (int i = 0; i < currentFace.faceLandmarks.length / 212; i++) {
            Helpers.copyFaceLandmarks(i, 212, (i + 1) * 4 + 1, currentFace.faceLandmarks, mLandMatrix, 0, 212, this, mLandMatrix, width, height);

            int faceWidth = currentFace.width;
            int faceHeight = currentFace.height;


            PointF kid1 = getLandmark(mLandMatrix, 104);
            PointF kid2 = getLandmark(mLandMatrix, 105);
            float angle = computeAngle(mLandMatrix, 32, 0);

            //Adapt the sticker dimensions to the user's face
            double powX = Math.pow(kid2.x - kid1.x, 2.0);
            float defaultWidth = Helpers.readFloatKeyWithIndex("117_1", i, this, (float) Helpers.sqrtPowSum(kid2.y - kid1.y, 2.0, powX), width);
            float rotation = Helpers.readFloatKey("117_1", i, this, angle);
            float stickerWidth = Helpers.scaleProduct(defaultWidth, width, 2.5f, width);

            float stickerHeight = stickerWidth / (faceWidth / (float)faceHeight);

            //Place the sticker
            PointF point = getLandmark(mLandMatrix, 46);
            PointF dimensions = new PointF(point.x, point.y);

            float[] vertice3 = makeRectVertices(dimensions, stickerWidth, stickerHeight, width, height, rotation);
            updatePosition(vertice3);

            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }

    }

    public void drawNoseBridgeSticker(int textureId, int width, int height, EffectSticker currentFace) {
        // Returning before the allocation means no buffer is created when there are no landmarks.
        if (currentFace.faceLandmarks == null)
            return;

        float mLandMatrix[] = new float[212];

        for (int i = 0; i < currentFace.faceLandmarks.length / 212; i++) {

            Helpers.copyFaceLandmarks(i, 212, (i + 1) * 4 + 1, currentFace.faceLandmarks, mLandMatrix, 0, 212, this, mLandMatrix, width, height);

            int faceWidth = currentFace.width;
            int faceHeight = currentFace.height;


            PointF kid1 = getLandmark(mLandMatrix, 104);
            PointF kid2 = getLandmark(mLandMatrix, 105);
            float angle = computeAngle(mLandMatrix, 32, 0);

            //Adapt the sticker dimensions to the user's face
            double powX = Math.pow(kid2.x - kid1.x, 2.0);
            float defaultWidth = Helpers.readFloatKeyWithIndex("96_2", i, this, (float) Helpers.sqrtPowSum(kid2.y - kid1.y, 2.0, powX), width);
            float rotation = Helpers.readFloatKey("96_2", i, this, angle);
            float stickerWidth = Helpers.scaleProduct(defaultWidth, width, 2.5f, width);

            float stickerHeight = stickerWidth / (faceWidth / (float)faceHeight);


            PointF k45 = getLandmark(mLandMatrix, 45);
            PointF k46 = getLandmark(mLandMatrix, 46);
            PointF dimensions = new PointF((k45.x + k46.x) * 0.5f, (k45.y + k46.y) * 0.5f);


            float[] vertice = makeRectVertices(dimensions, stickerWidth, stickerHeight, width, height, rotation);
            updatePosition(vertice);

            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }

    }

    public void drawForeheadSticker5(int textureId, int width, int height, EffectSticker currentFace) {
        if (currentFace.faceLandmarks == null)
            return;

        float mLandMatrix[] = new float[212];

        for (int i = 0; i < currentFace.faceLandmarks.length / 212; i++) {

            Helpers.copyFaceLandmarks(i, 212, (i + 1) * 4 + 1, currentFace.faceLandmarks, mLandMatrix, 0, 212, this, mLandMatrix, width, height);

            int faceWidth = currentFace.width;
            int faceHeight = currentFace.height;

            PointF kid1 = getLandmark(mLandMatrix, 104);
            PointF kid2 = getLandmark(mLandMatrix, 105);
            float angle = computeAngle(mLandMatrix, 32, 0);

            //Adapt the sticker dimensions to the user's face
            double powX = Math.pow(kid2.x - kid1.x, 2.0);
            float defaultWidth = Helpers.readFloatKeyWithIndex("96_1", i, this, (float) Helpers.sqrtPowSum(kid2.y - kid1.y, 2.0, powX), width);
            float rotation = Helpers.readFloatKey("96_1", i, this, angle);
            float stickerWidth = Helpers.scaleProduct(width, defaultWidth, 2.5f, width);

            float stickerHeight = stickerWidth / (faceWidth / (float)faceHeight);

            PointF k37 = getLandmark(mLandMatrix, 37);
            PointF k38 = getLandmark(mLandMatrix, 38);
            // Centred horizontally between landmarks 37 and 38, then moved down in pixel y by 0.98
            // * defaultWidth. No rotation is applied to that shift.
            PointF dimensions = new PointF((k37.x + k38.x) * 0.5f, defaultWidth * 0.98f + (k37.y + k38.y) * 0.5f);

            float[] vertice = makeRectVertices(dimensions, stickerWidth, stickerHeight, width, height, rotation);
            updatePosition(vertice);

            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }

    }

    public void drawMouthSticker3(int textureId, int width, int height, EffectSticker currentFace) {
        if (currentFace.faceLandmarks == null)
            return;

        float mLandMatrix[] = new float[212];

        for (int i = 0; i < currentFace.faceLandmarks.length / 212; i++) {
            Helpers.copyFaceLandmarks(i, 212, (i + 1) * 4 + 1, currentFace.faceLandmarks, mLandMatrix, 0, 212, this, mLandMatrix, width, height);

            int faceWidth = currentFace.width;
            int faceHeight = currentFace.height;


            PointF kid1 = getLandmark(mLandMatrix, 104);
            PointF kid2 = getLandmark(mLandMatrix, 105);
            float angle = computeAngle(mLandMatrix, 32, 0);

            //Adapt the sticker dimensions to the user's face
            double powX = Math.pow(kid2.x - kid1.x, 2.0);
            float defaultWidth = Helpers.readFloatKeyWithIndex("93_6", i, this, (float) Helpers.sqrtPowSum(kid2.y - kid1.y, 2.0, powX), width);
            float rotation = Helpers.readFloatKey("93_6", i, this, angle);
            float stickerWidth = Helpers.scaleProduct(defaultWidth, width, 2.375f, width);

            float stickerHeight = stickerWidth / (faceWidth / (float)faceHeight);

            PointF p45 = getLandmark(mLandMatrix, 45);
            PointF p46 = getLandmark(mLandMatrix, 46);
            PointF dimensions = new PointF((p46.x + p45.x) * 0.5f, (p46.y + p45.y) * 0.5f);

            float[] vertice3 = makeRectVertices(dimensions, stickerWidth, stickerHeight, width, height, rotation);
            updatePosition(vertice3);

            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }

    }

    public void drawChinSticker6(int textureId, int width, int height, EffectSticker currentFace) {
        float mLandMatrix[] = new float[212];

        if (currentFace.faceLandmarks == null)
            return;

        for (int i = 0; i < currentFace.faceLandmarks.length / 212; i++) {

            Helpers.copyFaceLandmarks(i, 212, (i + 1) * 4 + 1, currentFace.faceLandmarks, mLandMatrix, 0, 212, this, mLandMatrix, width, height);

            int faceWidth = currentFace.width;
            int faceHeight = currentFace.height;

            PointF kid1 = getLandmark(mLandMatrix, 104);
            PointF kid2 = getLandmark(mLandMatrix, 105);
            float angle = computeAngle(mLandMatrix, 32, 0);

            //Adapt the sticker dimensions to the user's face
            double powX = Math.pow(kid2.x - kid1.x, 2.0);
            float defaultWidth = Helpers.readFloatKeyWithIndex("43_1", i, this, (float) Helpers.sqrtPowSum(kid2.y - kid1.y, 2.0, powX), width);
            float rotation = Helpers.readFloatKey("43_1", i, this, angle);
            float stickerWidth = Helpers.scaleProduct(defaultWidth, width, 6.5f, width);

            float stickerHeight = stickerWidth / (faceWidth / (float)faceHeight);

            // k46 and k47 hold landmarks 45 and 46. The sticker is centred on their midpoint, the
            // same anchor as the nose-bridge and mouth placements.
            PointF k46 = getLandmark(mLandMatrix, 45);
            PointF k47 = getLandmark(mLandMatrix, 46);
            PointF dimensions = new PointF((k46.x + k47.x) * 0.5f, (k46.y + k47.y) * 0.5f);

            float[] vertice = makeRectVertices(dimensions, stickerWidth, stickerHeight, width, height, rotation);
            updatePosition(vertice);

            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);

        }
    }


    /**
     * Creates bodyFilter only on the first call; later calls keep the existing instance.
     */
    public void initTracker() {

        if (bodyFilter == null) {
            bodyFilter = new StickerHairBlendFilter();
        }
    }

    /**
     * Each object is created only when null. paint and path start non-null from their field
     * initialisers, so those two checks matter only after a field has been set to null.
     */
    public void initPaintObjects() {

        if (anchor == null) {
            anchor = new FaceMaskCropFilter();
        }

        if (paint == null) {
            paint = new Paint();
        }

        if (path == null) {
            path = new Path();
        }
    }


    /**
     * Scales normalised landmarks to pixels in place, as interleaved x,y pairs. Example: (0.25,
     * 0.5) at 1080x1920 becomes (270, 960). Calling it twice scales twice, and an odd-length array
     * leaves its last value unscaled.
     */
    public final void scaleLandmarks(float[] landmarks, int width, int height) {
        for (int i = 0; i < landmarks.length / 2; i++) {
            //Every even index is an X coordinate, and we scale it by our current width
            landmarks[2 * i] *= width;
            //The following index is Y, scaled by height
            landmarks[2 * i + 1] *= height;
        }
    }
}
