package app.sticker.landmark;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.util.Size;

import com.prilaren.whatsappbeautycam.entity.style.EffectSticker;

import java.util.ArrayList;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Rect;
import org.opencv.imgproc.Imgproc;

import app.render2.BitmapUtils;
import app.render2.GlUtils2;
import app.sticker.filter.StickerHairBlendFilter;
import app.util.misc.FileUtils;

/**
 * Places a sticker texture on the surface. Methods that read sticker.faceLandmarks draw once per
 * 212-float face block, the others place the sticker from the surface size alone, and
 * drawHairSticker draws through bodyFilter using the hair mask.
 */
public class FaceStickerRenderer extends GlProgram {
    public StickerHairBlendFilter bodyFilter;
    /**
     * GL texture built from the hair mask; -1 means none has been created yet.
     */
    public int textureId = -1;
    /**
     * Bounding box of the largest outer contour in the hair mask, in mask pixels; null means it
     * has not been computed yet.
     */
    public RectF bounds = null;


    public void drawFaceOffsetSticker(int inputTextureId, int surfaceWidth, int surfaceHeight, EffectSticker sticker) {
        float[] mPoints = new float[106 * 2];
        if (sticker.faceLandmarks != null) {
            // Each face takes 212 floats, 106 x,y pairs. Integer division ignores a trailing
            // partial block, and an array shorter than 212 draws nothing. mPoints is allocated
            // once and reused for every face.
            for (int index = 0; index < sticker.faceLandmarks.length / 212; index++) {
                FileUtils.copyFloatsAndApply(index, 212, (index + 1) * 4 + 1, sticker.faceLandmarks, mPoints, 0, 212, this, mPoints, surfaceWidth, surfaceHeight);
                // sticker安放
                int w = sticker.width;
                int h = sticker.height;
                PointF leftEye = getLandmark(mPoints, 104);
                PointF rightEye = getLandmark(mPoints, 105);
                // Rotation comes from landmarks 32 and 0 and is in radians: drawEyePairSticker
                // adds Math.toRadians to it and drawCheekSticker3 passes it to Math.cos.
                float rotation = computeAngle(mPoints, 32, 0);
                // The raw value comes from landmarks 104 and 105. Both it and the rotation then go
                // through FileUtils calls keyed by "87_1" and the face index.
                float distance = FileUtils.readFloatKeyWithIndex("87_1", index, this, (float) FileUtils.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), surfaceWidth);
                rotation = FileUtils.readFloatKey("87_1", index, this, rotation);
                // width rounded down to a multiple of ten pixels, relative to the surface width
                float width = (float) (Math.floor(FileUtils.scaleProduct(surfaceWidth, distance, 5.7f, 10f)) * 10.0) / surfaceWidth;
                PointF leftEyebrow = getLandmark(mPoints, 44);
                float offset = distance * 0.45f;
                float xOffset = distance * 0.14f;
                PointF headOffset = new PointF(leftEyebrow.x, leftEyebrow.y);
                // The point starts at landmark 44 and is shifted through FileUtils by xOffset and
                // offset at angle -rotation. A distance of 100 gives shifts of 14 and 45.
                headOffset.x = (float) FileUtils.cosSubtract(-rotation, -xOffset, headOffset.x);
                headOffset.y = (float) FileUtils.cosScaleOffset(-rotation, offset, headOffset.y);
                // Width here has already been divided by surfaceWidth. The height keeps the
                // sticker's aspect, width * h / w, so 0.3 for a 200 by 100 sticker gives 0.15. A
                // zero sticker height gives a height of zero, and a zero sticker width gives
                // infinity.
                float[] vertex = makeRectVertices(headOffset, width, width / ((float) w / h), surfaceWidth, surfaceHeight, rotation);
                // Vertices are set inside the loop, so every face gets its own draw call.
                updatePosition(vertex);
                // GL uniform calls act on the program in use, so the program is made current
                // before bindTexture is called with the sampler name inputImageTexture.
                GLES20.glUseProgram(programId);
                bindTexture("inputImageTexture", inputTextureId, 0);
                super.drawWithOptions(false, true);
            }
        }
    }

    public void drawFrameSticker(int inputTextureId, int surfaceWidth, int surfaceHeight, float scaleX, float scaleY, float scaleZ, EffectSticker sticker) {
        // sticker安放
        int w = sticker.width;
        int h = sticker.height;
        // Width and height are truncated to whole pixels. scaleX is the fraction of the surface
        // width, scaleY of 1 puts offset.x at half the surface width, and scaleZ of 1 makes
        // offset.y half the sticker height, the value drawCenterSticker uses.
        float width = (int) (scaleX * surfaceWidth);
        float height = (int) (width / ((float) w / h));
        float offsetW = 0.5f * surfaceWidth * scaleY;
        float offsetH = 0.5f * height * scaleZ;
        PointF offset = new PointF(offsetW, offsetH);
        float[] vertex = quadVertices(offset, width, height, surfaceWidth, surfaceHeight);
        updatePosition(vertex);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", inputTextureId, 0);
        super.drawWithOptions(false, false);
    }

    public void drawFaceSticker(int inputTextureId, int surfaceWidth, int surfaceHeight, EffectSticker sticker) {
        if (sticker.faceLandmarks == null)
            return;
        float[] mPoints = new float[106 * 2];
        for (int index = 0; index < sticker.faceLandmarks.length / 212; index++) {
            FileUtils.copyFloatsAndApply(index, 212, (index + 1) * 4 + 1, sticker.faceLandmarks, mPoints, 0, 212, this, mPoints, surfaceWidth, surfaceHeight);
            // sticker安放
            int w = sticker.width;
            int h = sticker.height;
            PointF leftEye = getLandmark(mPoints, 104);
            PointF rightEye = getLandmark(mPoints, 105);
            float rotation = computeAngle(mPoints, 32, 0);
            float distance = FileUtils.readFloatKeyWithIndex("111_4", index, this, (float) FileUtils.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), surfaceWidth);
            rotation = FileUtils.readFloatKey("111_4", index, this, rotation);
            float width = FileUtils.scaleProduct(distance, surfaceWidth, 2.625f, surfaceWidth);
            // For example, a width of 300 for a 200 by 100 sticker gives a height of 150. The quad
            // is then moved from landmark 43 by 0.9 of that height at angle -rotation.
            float height = width / ((float) w / h);
            PointF noseBottom = getLandmark(mPoints, 43);
            PointF offset = new PointF(noseBottom.x, noseBottom.y);
            offset.x = (float) FileUtils.sinScaleOffset(-rotation, height * 0.9f, offset.x);
            offset.y = (float) FileUtils.cosScaleOffset(-rotation, height * 0.9f, offset.y);
            float[] vertex = makeRectVertices(offset, width, height, surfaceWidth, surfaceHeight, rotation);
            updatePosition(vertex);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", inputTextureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void drawEyeRegionSticker(int inputTextureId, int surfaceWidth, int surfaceHeight, EffectSticker sticker) {
        if (sticker.faceLandmarks == null)
            return;
        float[] mPoints = new float[106 * 2];
        for (int index = 0; index < sticker.faceLandmarks.length / 212; index++) {
            FileUtils.copyFloatsAndApply(index, 212, (index + 1) * 4 + 1, sticker.faceLandmarks, mPoints, 0, 212, this, mPoints, surfaceWidth, surfaceHeight);
            // sticker安放
            int w = sticker.width;
            int h = sticker.height;
            PointF leftEye = getLandmark(mPoints, 104);
            PointF rightEye = getLandmark(mPoints, 105);
            float rotation = computeAngle(mPoints, 32, 0);
            float distance = FileUtils.readFloatKeyWithIndex("145_2", index, this, (float) FileUtils.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), surfaceWidth);
            rotation = FileUtils.readFloatKey("145_2", index, this, rotation);
            // The quad is 2.25 times the distance wide and centered on the midpoint of landmarks
            // 45 and 46. drawEyeCenterSticker differs from this method only in its key.
            distance = distance * 2.25f;
            PointF leftEyeCorner = getLandmark(mPoints, 45);
            PointF rightEyeCorner = getLandmark(mPoints, 46);
            float cornerX = 0.5f * (leftEyeCorner.x + rightEyeCorner.x);
            float cornerY = 0.5f * (leftEyeCorner.y + rightEyeCorner.y);
            float height = distance / ((float) w / h);
            float[] vertex = makeRectVertices(new PointF(cornerX, cornerY), distance, height, surfaceWidth, surfaceHeight, rotation);
            updatePosition(vertex);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", inputTextureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void drawBottomSticker(int inputTextureId, int surfaceWidth, int surfaceHeight, EffectSticker sticker) {
        // sticker安放
        int w = sticker.width;
        int h = sticker.height;
        // The sticker is 12% of the surface width. On a 1000-wide surface it is 120 wide, offset.x
        // is 1000 - 78 = 922, and offset.y is about 421.1 * 1.1 = 463.2 plus half the height. The
        // vertical position is derived from the width, not the surface height.
        float width = (surfaceWidth * 0.12f);
        float height = width / ((float) w / h);
        PointF offset = new PointF(surfaceWidth - width * 0.5f * 1.3f, (surfaceWidth / 2.374718f) * 1.1f + 0.5f * height);
        float[] vertex = quadVertices(offset, width, height, surfaceWidth, surfaceHeight);
        updatePosition(vertex);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", inputTextureId, 0);
        super.drawWithOptions(false, true);
    }

    public void drawChinSticker3(int inputTextureId, int surfaceWidth, int surfaceHeight, EffectSticker sticker) {
        if (sticker.faceLandmarks == null)
            return;
        float[] mPoints = new float[106 * 2];
        for (int index = 0; index < sticker.faceLandmarks.length / 212; index++) {
            FileUtils.copyFloatsAndApply(index, 212, (index + 1) * 4 + 1, sticker.faceLandmarks, mPoints, 0, 212, this, mPoints, surfaceWidth, surfaceHeight);
            // sticker安放
            int w = sticker.width;
            int h = sticker.height;
            PointF leftEye = getLandmark(mPoints, 104);
            PointF rightEye = getLandmark(mPoints, 105);
            float rotation = computeAngle(mPoints, 32, 0);
            float distance = FileUtils.readFloatKeyWithIndex("41_3_1", index, this, (float) FileUtils.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), surfaceWidth);
            rotation = FileUtils.readFloatKey("41_3_1", index, this, rotation);
            float width = FileUtils.scaleProduct(distance, surfaceWidth, 3.5f, surfaceWidth);
            float height = width / ((float) w / h);
            PointF eyebrowLeft = getLandmark(mPoints, 43);
            PointF eyebrowRight = getLandmark(mPoints, 67);
            // y is the mean of landmarks 43 and 67, while x comes from landmark 43 alone.
            float eyebrowY = 0.5f * (eyebrowLeft.y + eyebrowRight.y);
            PointF offset = new PointF(eyebrowLeft.x, eyebrowY);
            offset.y = (float) FileUtils.cosScaleOffset(-rotation, height / 2f, offset.y);
            offset.x = (float) FileUtils.sinScaleOffset(-rotation, height / 2f, offset.x);
            float[] vertex = makeRectVertices(offset, width, height, surfaceWidth, surfaceHeight, rotation);
            updatePosition(vertex);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", inputTextureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void drawEyePairSticker(int inputTextureId, int surfaceWidth, int surfaceHeight, EffectSticker sticker) {
        float[] mPoints = new float[106 * 2];
        if (sticker.faceLandmarks == null)
            return;
        for (int index = 0; index < sticker.faceLandmarks.length / 212; index++) {
            FileUtils.copyFloatsAndApply(index, 212, (index + 1) * 4 + 1, sticker.faceLandmarks, mPoints, 0, 212, this, mPoints, surfaceWidth, surfaceHeight);
            // sticker安放
            int w = sticker.width;
            int h = sticker.height;
            PointF leftEye = getLandmark(mPoints, 104);
            PointF rightEye = getLandmark(mPoints, 105);
            float rotation = computeAngle(mPoints, 32, 0);
            float distance = FileUtils.readFloatKeyWithIndex("87_2", index, this, (float) FileUtils.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), surfaceWidth);
            rotation = FileUtils.readFloatKey("87_1", index, this, rotation);
            float width = FileUtils.scaleProduct(surfaceWidth, distance, 2.05f, surfaceWidth);
            PointF brown1 = getLandmark(mPoints, 45);
            PointF brown2 = getLandmark(mPoints, 46);
            PointF brownCenter = new PointF(0.5f * (brown1.x + brown2.x), 0.5f * (brown1.y + brown2.y));
            brownCenter.y = (float) FileUtils.cosScaleOffset(-rotation, distance * 0.1f, brownCenter.y);
            float height = width / ((float) w / h);
            // The extra 5.5 degrees adds about 0.096 radians to the face rotation.
            float[] vertex = makeRectVertices(brownCenter, width, height, surfaceWidth, surfaceHeight, (float) (rotation + Math.toRadians(5.5f)));
            updatePosition(vertex);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", inputTextureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void drawCenterSticker(int inputTextureId, int surfaceWidth, int surfaceHeight, EffectSticker sticker) {
        // sticker安放
        int w = sticker.width;
        int h = sticker.height;
        float width = surfaceWidth;
        // Height is truncated to whole pixels, and the width is always the full surface width.
        float height = (int) (width / ((float) w / h));
        float offsetW = 0.5f * width;
        float offsetH = 0.5f * height;
        PointF offset = new PointF(offsetW, offsetH);
        float[] vertex = quadVertices(offset, width, height, surfaceWidth, surfaceHeight);
        updatePosition(vertex);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", inputTextureId, 0);
        super.drawWithOptions(false, true);
    }

    public void drawCheekSticker3(int inputTextureId, int surfaceWidth, int surfaceHeight, EffectSticker sticker) {
        if (sticker.faceLandmarks == null)
            return;
        float[] mPoints = new float[106 * 2];
        for (int index = 0; index < sticker.faceLandmarks.length / 212; index++) {
            FileUtils.copyFloatsAndApply(index, 212, (index + 1) * 4 + 1, sticker.faceLandmarks, mPoints, 0, 212, this, mPoints, surfaceWidth, surfaceHeight);
            // sticker安放
            int w = sticker.width;
            int h = sticker.height;
            PointF leftEye = getLandmark(mPoints, 104);
            PointF rightEye = getLandmark(mPoints, 105);
            float rotation = computeAngle(mPoints, 32, 0);
            float distance = FileUtils.readFloatKeyWithIndex("111_6", index, this, (float) FileUtils.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), surfaceWidth);
            rotation = FileUtils.readFloatKey("111_6", index, this, rotation);
            float width = FileUtils.scaleProduct(distance, surfaceWidth, 1.75f, surfaceWidth);
            float height = width / ((float) w / h);
            PointF cheekLeft = getLandmark(mPoints, 73);
            PointF cheekRight = getLandmark(mPoints, 76);
            PointF offset = new PointF(0.5f * (cheekLeft.x + cheekRight.x), 0.5f * (cheekLeft.y + cheekRight.y));
            // The offset (0.12 * width, 0.4 * height) is rotated by -rotation, then x is added and
            // y subtracted. With no rotation and a 200 by 100 sticker, x grows by 24 and y drops
            // by 40 from the midpoint of landmarks 73 and 76.
            offset.x += 0.12f * width * Math.cos(-rotation) - 0.4f * height * Math.sin(-rotation);
            offset.y -= 0.12f * width * Math.sin(-rotation) + 0.4f * height * Math.cos(-rotation);
            float[] vertex = makeRectVertices(offset, width, height, surfaceWidth, surfaceHeight, rotation);
            updatePosition(vertex);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", inputTextureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void drawEyeCenterSticker(int inputTextureId, int surfaceWidth, int surfaceHeight, EffectSticker sticker) {
        if (sticker.faceLandmarks == null)
            return;
        float[] mPoints = new float[106 * 2];
        for (int index = 0; index < sticker.faceLandmarks.length / 212; index++) {
            FileUtils.copyFloatsAndApply(index, 212, (index + 1) * 4 + 1, sticker.faceLandmarks, mPoints, 0, 212, this, mPoints, surfaceWidth, surfaceHeight);
            // sticker安放
            int w = sticker.width;
            int h = sticker.height;
            PointF leftEye = getLandmark(mPoints, 104);
            PointF rightEye = getLandmark(mPoints, 105);
            float rotation = computeAngle(mPoints, 32, 0);
            float distance = FileUtils.readFloatKeyWithIndex("146_1", index, this, (float) FileUtils.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), surfaceWidth);
            rotation = FileUtils.readFloatKey("146_1", index, this, rotation);
            // Same placement as drawEyeRegionSticker, read under key "146_1".
            distance = distance * 2.25f;
            PointF leftEyeCorner = getLandmark(mPoints, 45);
            PointF rightEyeCorner = getLandmark(mPoints, 46);
            float cornerX = 0.5f * (leftEyeCorner.x + rightEyeCorner.x);
            float cornerY = 0.5f * (leftEyeCorner.y + rightEyeCorner.y);
            float height = distance / ((float) w / h);
            float[] vertex = makeRectVertices(new PointF(cornerX, cornerY), distance, height, surfaceWidth, surfaceHeight, rotation);
            updatePosition(vertex);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", inputTextureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void drawBottomLeftSticker(int inputTextureId, int surfaceWidth, int surfaceHeight, EffectSticker sticker) {
        // sticker安放
        int w = sticker.width;
        int h = sticker.height;
        float scale = 0.7f;
        // A square surface counts as landscape and gets the smaller scale.
        if (surfaceWidth / (float) surfaceHeight >= 1.f) {
            scale = 0.37f;
        }
        float width = scale * surfaceWidth;
        float height = width / ((float) w / h);
        // offsetW is 0.142 * width and offsetH is surfaceHeight - 0.242 * height. On a 1000 by
        // 2000 surface with a square sticker, width is 700, which gives 99.4 and 1830.6.
        float offsetW = 0.5f * width - 0.358f * width;
        float offsetH = surfaceHeight - 0.5f * height + 0.258f * height;
        PointF offset = new PointF(offsetW, offsetH);
        float[] vertex = quadVertices(offset, width, height, surfaceWidth, surfaceHeight);
        updatePosition(vertex);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", inputTextureId, 0);
        super.drawWithOptions(false, true);
    }

    public void drawNoseSticker(int inputTextureId, int surfaceWidth, int surfaceHeight, EffectSticker sticker) {
        if (sticker.faceLandmarks == null)
            return;
        float[] mPoints = new float[106 * 2];
        for (int index = 0; index < sticker.faceLandmarks.length / 212; index++) {
            FileUtils.copyFloatsAndApply(index, 212, (index + 1) * 4 + 1, sticker.faceLandmarks, mPoints, 0, 212, this, mPoints, surfaceWidth, surfaceHeight);
            // sticker安放
            int w = sticker.width;
            int h = sticker.height;
            PointF leftEye = getLandmark(mPoints, 104);
            PointF rightEye = getLandmark(mPoints, 105);
            float rotation = computeAngle(mPoints, 32, 0);
            float distance = FileUtils.readFloatKeyWithIndex("41_3_2", index, this, (float) FileUtils.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), surfaceWidth);
            rotation = FileUtils.readFloatKey("41_3_2", index, this, rotation);
            float width = FileUtils.scaleProduct(distance, surfaceWidth, 0.5f, surfaceWidth);
            float height = width / ((float) w / h);
            // The quad is placed at landmark 46 itself, with no offset.
            PointF offset = getLandmark(mPoints, 46);
            float[] vertex = makeRectVertices(offset, width, height, surfaceWidth, surfaceHeight, rotation);
            updatePosition(vertex);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", inputTextureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void drawEyeSideSticker(int inputTextureId, int surfaceWidth, int surfaceHeight, EffectSticker sticker) {
        float[] mPoints = new float[106 * 2];
        if (sticker.faceLandmarks == null)
            return;
        for (int index = 0; index < sticker.faceLandmarks.length / 212; index++) {
            FileUtils.copyFloatsAndApply(index, 212, (index + 1) * 4 + 1, sticker.faceLandmarks, mPoints, 0, 212, this, mPoints, surfaceWidth, surfaceHeight);
            // sticker安放
            int w = sticker.width;
            int h = sticker.height;
            PointF leftEye = getLandmark(mPoints, 104);
            PointF rightEye = getLandmark(mPoints, 105);
            float rotation = computeAngle(mPoints, 32, 0);
            float distance = FileUtils.readFloatKeyWithIndex("88_1", index, this, (float) FileUtils.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), surfaceWidth);
            rotation = FileUtils.readFloatKey("88_1", index, this, rotation);
            float scaleBase = 1.0f;
            // width rounded down to a multiple of ten pixels, relative to the surface width
            float scale = (float) (Math.floor(FileUtils.scaleProduct(distance, surfaceWidth, scaleBase, 10f)) * 10.0) / surfaceWidth;
            float width = scale;
            // Height follows the fractional width, so it is also relative to the surface width
            // rather than in pixels.
            float height = width / ((float) w / h);
            PointF leftEyeCorner = getLandmark(mPoints, 43);
            PointF upperEyeCorner = getLandmark(mPoints, 46);
            float sideLength = (float) FileUtils.sqrtPowSum(leftEyeCorner.y - upperEyeCorner.y, 2, Math.pow(leftEyeCorner.x - upperEyeCorner.x, 2));
            PointF offset = new PointF(leftEyeCorner.x, leftEyeCorner.y);
            offset.x = (float) FileUtils.sinScaleOffset(-rotation, height / 2f, offset.x);
            // The x shift uses half the sticker height, while the y shift uses sideLength from
            // landmarks 43 and 46.
            offset.y = (float) FileUtils.cosScaleOffset(-rotation, sideLength, offset.y);
            float[] vertex = makeRectVertices(offset, width, height, surfaceWidth, surfaceHeight, rotation);
            updatePosition(vertex);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", inputTextureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void drawHairSticker(int inputTextureId, int surfaceWidth, int surfaceHeight, EffectSticker sticker) {
        // An unusable mask, or hasHair being false, draws nothing and leaves the cached texture
        // and bounds as they were.
        if (!BitmapUtils.isBitmapUsable(sticker.hairMask)) {
            return;
        }
        if (sticker.hasHair) {
            // The contour bounds and mask texture are built once and reused on later frames. A new
            // hairMask is picked up only after textureId is set back to -1 or bounds to null. The
            // delete below runs only when bounds was null while a texture already existed.
            if (textureId == -1 || bounds == null) {
                Bitmap maskWillUse = sticker.hairMask;
                //提取轮廓的bounds
                Mat rgbaInputMat = new Mat();
                Utils.bitmapToMat(maskWillUse, rgbaInputMat);
                Mat alphaImage = new Mat();
                Imgproc.cvtColor(rgbaInputMat, alphaImage, Imgproc.COLOR_BGR2GRAY);
                ArrayList<MatOfPoint> contours = new ArrayList<>();
                Mat hierarchy = new Mat();
                // findContours treats every non-zero gray pixel as foreground, and RETR_EXTERNAL
                // keeps only outer contours, dropping holes and nested ones.
                Imgproc.findContours(alphaImage, contours, hierarchy, Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE);
                Rect bound = new Rect();
                // Only the bounding box with the largest area among the outer contours is kept.
                // With no contours, bound stays the empty Rect, so bounds is all zero and the
                // scale below becomes zero.
                for (int i = 0; i < contours.size(); i++) {
                    Rect rect = Imgproc.boundingRect(contours.get(i));
                    if (rect.width * rect.height > bound.width * bound.height) {
                        bound = rect;
                    }
                }
                rgbaInputMat.release();
                alphaImage.release();
                bounds = new RectF(bound.x, bound.y, bound.x + bound.width, bound.y + bound.height);
                if (textureId != -1) {
                    GlUtils2.deleteTexture(textureId);
                }
                textureId = GlUtils2.createTextureFromBitmap(maskWillUse);
            }
            int w = sticker.width;
            int h = sticker.height;
            // The mask bounds are read as coordinates in a 320 by 320 space and stretched to the
            // surface on each axis separately. For example, a left edge of 160 on a 1080-wide
            // surface maps to 540.
            RectF bg_screen_rect = new RectF(bounds);
            bg_screen_rect.left = bounds.left / 320f * surfaceWidth;
            bg_screen_rect.top = bounds.top / 320f * surfaceHeight;
            bg_screen_rect.right = bounds.right / 320f * surfaceWidth;
            bg_screen_rect.bottom = bounds.bottom / 320f * surfaceHeight;

            // For example, a bounds width of 160 on a 1080-wide surface gives 160/320 * 1 * 2.2 =
            // 1.1, so a 400 by 200 sticker is passed as 440 by 220. The int casts truncate.
            float scale = bounds.width() / 320f * (surfaceWidth / 1080f) * 2.2f;
            Size orgSize = new Size(((int) (w * scale)), ((int) (h * scale)));
            // bodyFilter is used without a null check, so it must be assigned before any hair
            // sticker is drawn.
            bodyFilter.draw(textureId, inputTextureId, bg_screen_rect, orgSize, surfaceWidth, surfaceHeight);
        }
    }

    public void drawLowerFaceSticker(int inputTextureId, int surfaceWidth, int surfaceHeight, EffectSticker sticker) {
        if (sticker.faceLandmarks == null)
            return;
        float[] mPoints = new float[106 * 2];
        for (int index = 0; index < sticker.faceLandmarks.length / 212; index++) {
            FileUtils.copyFloatsAndApply(index, 212, (index + 1) * 4 + 1, sticker.faceLandmarks, mPoints, 0, 212, this, mPoints, surfaceWidth, surfaceHeight);
            // sticker安放
            int w = sticker.width;
            int h = sticker.height;
            PointF leftEye = getLandmark(mPoints, 104);
            PointF rightEye = getLandmark(mPoints, 105);
            float rotation = computeAngle(mPoints, 32, 0);
            float distance = FileUtils.readFloatKeyWithIndex("112_1", index, this, (float) FileUtils.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), surfaceWidth);
            rotation = FileUtils.readFloatKey("112_1", index, this, rotation);
            float width = FileUtils.scaleProduct(distance, surfaceWidth, 2.25f, surfaceWidth);
            // The layout matches drawFaceSticker, but with a factor of 2.25 instead of 2.625 and a
            // shift of the full height instead of 0.9.
            float height = width / ((float) w / h);
            PointF noseBottom = getLandmark(mPoints, 43);
            PointF offset = new PointF(noseBottom.x, noseBottom.y);
            offset.x = (float) FileUtils.sinScaleOffset(-rotation, height * 1.f, offset.x);
            offset.y = (float) FileUtils.cosScaleOffset(-rotation, height * 1.f, offset.y);
            float[] vertex = makeRectVertices(offset, width, height, surfaceWidth, surfaceHeight, rotation);
            updatePosition(vertex);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", inputTextureId, 0);
            super.drawWithOptions(false, true);
        }
    }
}
