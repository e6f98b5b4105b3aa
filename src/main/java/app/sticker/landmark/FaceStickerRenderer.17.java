package app.sticker.landmark;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.opengl.GLES20;

import com.prilaren.whatsappbeautycam.entity.style.EffectSticker;

import app.face.geom.FaceUtils;
import app.camera.controller.RenderTargetPool;
import app.sticker.filter.FaceMaskCropFilter;
import e.c.p.l.texture.GLTexture;
import app.render2.BitmapUtils;
import app.render2.GlUtils2;
import app.util.misc.Helpers;

import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.imgproc.Imgproc;

/**
 * 人脸/人体贴纸绘制器。
 * 根据给定的关键点数据计算顶点坐标，并处理抠图式贴纸的遮罩逻辑。
 */
public class FaceStickerRenderer extends GlProgram {

    // --- Mask/Crop for Effect Stickers ---
    public FaceMaskCropFilter anchor;
    /**
     * paint and path are reused on every call and are only changed by drawFaceCropBlurred. anchor
     * is dereferenced there without a null check, so it must be set before that method runs.
     */
    public Paint paint = new Paint();
    public Path path = new Path();
    public RectF bounds = null;

    // --- Core Drawing Logic ---
    public void drawLandmarkSticker(int texture, int tWidth, int tHeight, EffectSticker sticker) {
        // Types 2 and 6 take the face path and types 3 and 5 the body path. Any other value falls
        // through to the frame-relative box layout below.
        int landmarkType = sticker.landmarkType;
        if (landmarkType == 2 || landmarkType == 6) {
            // 人脸关键点贴纸
            float[] points = new float[212];
            if (sticker.faceLandmarks == null) return;
            // Without center indexes nothing is drawn, even when face landmarks are present.
            if (sticker.centerIndexes == null || sticker.centerIndexes.length == 0) return;

            // Each face is 212 floats (106 x,y pairs). The start offset fi*212 + (fi+1)*4+1 skips
            // one leading value plus four floats per face, so face 0 starts at 5 and face 1 at
            // 221.
            for (int fi = 0; fi < sticker.faceLandmarks.length / 212; fi++) {
                Helpers.copyFloatsAndApply(fi, 212, (fi + 1) * 4 + 1, sticker.faceLandmarks, points, 0, 212, this, points, tWidth, tHeight);

                PointF left = getLandmark(points, sticker.faceDisLeftIdx), right = getLandmark(points, sticker.faceDisRightIdx);
                float dis = (float) Helpers.sqrtPowSum(right.y - left.y, 2.0, Math.pow(right.x - left.x, 2.0));
                // Smoothing state is keyed by resDir plus the face index, so each face keeps its
                // own history. A face that changes index between frames takes over another face's
                // history.
                float size = stabilizeDistance(sticker.resDir + fi, dis, tWidth);
                float angle = computeAngle(points, sticker.faceAngleRightIdx, sticker.faceAngleLeftIdx);

                updatePosition(buildLandmarkVertices(points, size, stabilizeAngle(sticker.resDir + fi, angle), tWidth, tHeight, sticker));
                GLES20.glUseProgram(mGLProgId);
                bindTexture("inputImageTexture", texture, 0);
                super.drawWithOptions(false, true);
            }
            return;
        }
        if (landmarkType == 3 || landmarkType == 5) {
            // 人体关键点贴纸 (17 个点, 第一个值为人数)
            float[] points = new float[34];
            if (sticker.bodyLandmarks == null) return;

            // bodyLandmarks[0] holds the person count. Person bi's 34 floats (17 x,y pairs) start
            // at bi*34+1, so person 1 starts at 35.
            for (int bi = 0; bi < sticker.bodyLandmarks[0]; bi++) {
                System.arraycopy(sticker.bodyLandmarks, bi * 34 + 1, points, 0, 34);
                for (int i = 0; i < 17; i++) {
                    points[i * 2] *= (float) tWidth;
                    // x is scaled to pixels, and y is scaled and mirrored, so a normalized 0 lands
                    // at tHeight and 1 lands at 0.
                    points[i * 2 + 1] = (float) tHeight - points[i * 2 + 1] * tHeight;
                }

                PointF left = getLandmark(points, sticker.bodyDisLeftIdx), right = getLandmark(points, sticker.bodyDisRightIdx);
                float dis = (float) Helpers.sqrtPowSum(right.y - left.y, 2.0, Math.pow(right.x - left.x, 2.0));
                float size = stabilizeDistance(sticker.resDir + bi, dis, tWidth);
                float angle = computeAngle(points, sticker.bodyAngleRightIdx, sticker.bodyAngleLeftIdx);

                updatePosition(buildLandmarkVertices(points, size, stabilizeAngle(sticker.resDir + bi, angle), tWidth, tHeight, sticker));
                GLES20.glUseProgram(mGLProgId);
                bindTexture("inputImageTexture", texture, 0);
                super.drawWithOptions(false, true);
            }
            return;
        }

        // 默认逻辑: 基于四角位置的通用贴纸
        float uw = tWidth, uh = tHeight;
        // The factors are fractions of the frame. cx, cy, cr and cb are the box's left, top, right
        // and bottom edges in pixels, with y measured from the top.
        float cx = uw * sticker.leftFactor, cy = uh * sticker.topFactor;
        float cr = uw * sticker.rightFactor, cb = uh * sticker.bottomFactor;
        int tw = sticker.width;
        int th = sticker.height;
        float dx, dy, rw, rh;

        // scaleType 1 stretches the sticker over the whole frame and ignores its aspect.
        if (sticker.scaleType == 1) {
            dx = uw / 2.0f;
            dy = uh / 2.0f;
            rw = uw;
            rh = uh;
        } else {
            boolean uu = sticker.useWidth;
            if (sticker.scaleType == 2) {
                // Width drives the size when the frame is relatively taller than the sticker. For
                // example, a 1080x1920 frame (1.78) against a square sticker (1.0) is
                // width-driven. scaleType 3 is the reverse, and other types keep useWidth as
                // given.
                uu = uh / uw > ((float) th / tw);
            } else if (sticker.scaleType == 3) {
                uu = uh / uw <= ((float) th / tw);
            }

            // One edge pair fixes one side, and the other side follows the sticker aspect.
            // useLeftTop pins the free axis to the top/left edge instead of the bottom/right edge.
            if (uu) {
                rw = cr - cx;
                rh = rw / ((float) tw / th);
                dx = cx + rw / 2;
                dy = sticker.useLeftTop ? cy + rh / 2 : cb - rh / 2;
            } else {
                rh = cb - cy;
                rw = rh * ((float) tw / th);
                dx = sticker.useLeftTop ? cx + rw / 2 : cr - rw / 2;
                dy = cy + rh / 2;
            }
        }

        if (sticker.centerH) dx = uw / 2.0f;
        if (sticker.centerV) dy = uh / 2.0f;

        // Drawing is skipped only when both sides are non-positive. A single negative side still
        // draws.
        if (rw <= 0 && rh <= 0) return;

        // dy was measured from the top, so it is flipped here to match the mirrored y of the
        // landmark paths. The vertical offset is subtracted for the same reason.
        PointF center = new PointF(dx, uh - dy);
        center.x += rw * sticker.offsetHFactor;
        center.y -= rh * sticker.offsetVFactor;

        // angleOffset is in degrees and is negated before the conversion to radians.
        updatePosition(makeRectVertices(center, rw, rh, uw, uh, (float) Math.toRadians(-sticker.angleOffset)));
        GLES20.glUseProgram(mGLProgId);
        bindTexture("inputImageTexture", texture, 0);
        super.drawWithOptions(false, true);
    }

    public void drawEyeAnchoredSticker(int texture, int tWidth, int tHeight, EffectSticker sticker) {
        float[] points = new float[212];
        if (sticker.faceLandmarks == null) return;

        for (int fi = 0; fi < sticker.faceLandmarks.length / 212; fi++) {
            Helpers.copyFloatsAndApply(fi, 212, (fi + 1) * 4 + 1, sticker.faceLandmarks, points, 0, 212, this, points, tWidth, tHeight);

            final int rw = sticker.width;
            final int rh = sticker.height;
            PointF left = getLandmark(points, 104), right = getLandmark(points, 105);
            float angle = computeAngle(points, 32, 0);
            // The key "101_1" keeps this sticker's smoothing state apart from the other anchored
            // stickers, and the face index keeps faces apart.
            float dis = Helpers.stabilizeDistanceFor("101_1", fi, this, (float) Helpers.sqrtPowSum(right.y - left.y, 2.0, Math.pow(right.x - left.x, 2.0)), tWidth);
            float rotate = Helpers.stabilizeAngleFor("101_1", fi, this, angle);
            // The floor times 10 makes the width change in steps of 10 before it is divided by
            // tWidth.
            float outerW = (float) (Math.floor(Helpers.scaleProduct(tWidth, dis, 4.75f, 10.0f)) * 10) / tWidth;
            // Height keeps the sticker's aspect. The float casts make 300/200 give 1.5 rather than
            // 1.
            float outerH = outerW / ((float) rw / (float) rh);

            PointF center = getLandmark(points, 44);
            center = new PointF(center.x, center.y);
            // The offsets from landmark 44 are proportional to dis, so they scale with face size.
            center.x = (float) Helpers.cosSubtract(-rotate, -dis * 0.14f, center.x);
            center.y = (float) Helpers.cosOffset(-rotate, dis * 0.1f, center.y);

            updatePosition(makeRectVertices(center, outerW, outerH, tWidth, tHeight, rotate));
            GLES20.glUseProgram(mGLProgId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void drawCheekAnchoredSticker(int texture, int tWidth, int tHeight, EffectSticker sticker) {
        float[] points = new float[212];

        if (sticker.faceLandmarks == null) return;

        for (int fi = 0; fi < sticker.faceLandmarks.length / 212; fi++) {

            Helpers.copyFloatsAndApply(fi, 212, (fi + 1) * 4 + 1, sticker.faceLandmarks, points, 0, 212, this, points, tWidth, tHeight);

            final int rw = sticker.width;
            final int rh = sticker.height;


            PointF left = getLandmark(points, 104), right = getLandmark(points, 105);
            float angle = computeAngle(points, 32, 0);
            float dis = Helpers.stabilizeDistanceFor("127_4", fi, this, (float) Helpers.sqrtPowSum(right.y - left.y, 2.0, Math.pow(right.x - left.x, 2.0)), tWidth);
            float rotate = Helpers.stabilizeAngleFor("127_4", fi, this, angle);
            float outerW = Helpers.scaleProduct(dis, tWidth, 2f, tWidth);
            float outerH = outerW / ((float) rw / (float) rh);

            PointF center = getLandmark(points, 73);
            PointF top = getLandmark(points, 76);

            // The anchor is the midpoint of landmarks 73 and 76, then shifted by 0.18 of the
            // sticker height.
            center = new PointF((float) (0.5 * (center.x + top.x)), (float) (0.5 * (center.y + top.y)));
            center.x = (float) Helpers.cosSubtract(-rotate, 0.18f * outerH, center.x);
            center.y = (float) Helpers.cosOffset(-rotate, 0.18f * outerH, center.y);

            updatePosition(makeRectVertices(center, outerW, outerH, tWidth, tHeight, rotate));
            GLES20.glUseProgram(mGLProgId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void drawBottomAnchoredSticker(int texture, int tWidth, int tHeight, EffectSticker sticker) {
        // Fixed layout: the sticker is 40% of the frame width, with height from its aspect.
        // marginBottom is 59*1.5 = 88.5 px on a 1080 px tall frame and scales with height. It is
        // applied on the x axis.
        float stickerWidth = tWidth * 0.4f;
        float stickerHeight = stickerWidth / ((float) sticker.width / sticker.height);
        float marginBottom = tHeight / 1080.0f * 59.0f * 1.5f;

        // Example: a 1920x1080 frame with a 2:1 sticker gives a 768x384 quad. Then x = 1920 - 88.5
        // - 384 = 1447.5 and y = 1058.4 - 192 = 866.4.
        PointF center = new PointF(tWidth - marginBottom - stickerWidth * 0.5f, tHeight * 0.98f - stickerHeight * 0.5f);
        updatePosition(quadVertices(center, stickerWidth, stickerHeight, tWidth, tHeight));

        GLES20.glUseProgram(mGLProgId);
        bindTexture("inputImageTexture", texture, 0);
        super.drawWithOptions(false, true);
    }

    public void drawNoseAnchoredSticker(int texture, int tWidth, int tHeight, EffectSticker sticker) {
        float[] points = new float[212];
        if (sticker.faceLandmarks == null) return;

        for (int fi = 0; fi < sticker.faceLandmarks.length / 212; fi++) {
            Helpers.copyFloatsAndApply(fi, 212, (fi + 1) * 4 + 1, sticker.faceLandmarks, points, 0, 212, this, points, tWidth, tHeight);

            final int rw = sticker.width;
            final int rh = sticker.height;
            PointF nose = getLandmark(points, 44);
            PointF left = getLandmark(points, 104), right = getLandmark(points, 105);
            float angle = computeAngle(points, 32, 0);
            float dis = Helpers.stabilizeDistanceFor("21", fi, this, (float) Helpers.sqrtPowSum(right.y - left.y, 2.0, Math.pow(right.x - left.x, 2.0)), tWidth);
            float rotate = Helpers.stabilizeAngleFor("21", fi, this, angle);
            float width = Helpers.scaleProduct(dis, tWidth, 4.5454545f, tWidth);
            float height = width / ((float) rw / (float) rh);

            updatePosition(makeRectVertices(nose, width, height, tWidth, tHeight, rotate));
            GLES20.glUseProgram(mGLProgId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void drawCenteredSticker3(int texture, int tWidth, int tHeight, EffectSticker sticker) {
        int w, h; PointF center;
        float aspect = 1f * sticker.width / sticker.height;
        // Frames wider than 2200/1800 (about 1.22) get a sticker at 60% of the width, centered at
        // 30% of its own height. Narrower frames get 115% of the width, so the sticker overflows
        // the sides. Both sizes are truncated to int.
        if (1f * tWidth / tHeight > 2200 / 1800f) {
            w = (int) (0.6f * tWidth);
            h = (int) (w / aspect);
            center = new PointF(0.5f * tWidth, h * 0.3f);
        } else {
            w = (int) (1.15f * tWidth);
            h = (int) (w / aspect);
            center = new PointF(tWidth * 0.5f, h * 0.5f);
        }
        updatePosition(quadVertices(center, w, h, tWidth, tHeight));
        GLES20.glUseProgram(mGLProgId);
        bindTexture("inputImageTexture", texture, 0);
        super.drawWithOptions(false, true);
    }

    public void drawFaceCropBlurred(int texture, int tWidth, int tHeight, EffectSticker sticker, GLTexture out) {
        if (sticker.faceLandmarks == null) return;

        // One bitmap serves as the mask canvas for every face. It is cleared per face and recycled
        // after the loop.
        Bitmap map = Bitmap.createBitmap(tWidth, tHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(map);
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);

        float[] points = new float[212];
        for (int fi = 0; fi < sticker.faceLandmarks.length / 212; fi++) {
            // This uses the same slice offset as the other face paths, with denormalization done
            // explicitly.
            System.arraycopy(sticker.faceLandmarks, fi * 212 + ((fi + 1) * 4 + 1), points, 0, 212);
            denormalizePoints(points, tWidth, tHeight);

            // Each face renders its crop into a pooled target cleared to transparent. That target
            // is released after compositing.
            final GLTexture temp = RenderTargetPool.getInstance().obtain(tWidth, tHeight);
            RenderTargetPool.getInstance().setTarget(temp);
            GLES20.glViewport(0, 0, tWidth, tHeight);
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            final int rw = sticker.width;
            final int rh = sticker.height;
            float angle = computeAngle(points, 32, 0);
            float rotate = Helpers.stabilizeAngleFor("face_crop", fi, this, angle);

            PointF top = getLandmark(points, 16), bottom = getLandmark(points, 35);
            PointF left = getLandmark(points, 0), right = getLandmark(points, 32);
            PointF chin = getLandmark(points, 44);
            // Crop box: 1.6 times the distance between landmarks 16 and 35 vertically, and 1.2
            // times the distance between 0 and 32 horizontally.
            float verticalDis = 1.6f * (float) Helpers.sqrtPowSum(top.y - bottom.y, 2.0, Math.pow(top.x - bottom.x, 2.0));
            float horizontalDis = 1.2f * (float) Helpers.sqrtPowSum(left.y - right.y, 2.0, Math.pow(left.x - right.x, 2.0));

            float cropW, cropH;
            // Whichever side exceeds the sticker aspect fixes the size. Width and height use
            // separate smoothing keys, so switching branch also switches history.
            if (horizontalDis / verticalDis > (float) rw / (float) rh) {
                cropW = Helpers.stabilizeDistanceFor("face_crop_w", fi, this, horizontalDis, tWidth);
                cropH = cropW / ((float) rw / (float) rh);
            } else {
                cropH = Helpers.stabilizeDistanceFor("face_crop_h", fi, this, verticalDis, tWidth);
                cropW = cropH * ((float) rw / (float) rh);
            }
            PointF center = new PointF(chin.x, chin.y);
            PointF midpoint = new PointF(0.5f * (left.x + right.x), 0.5f * (left.y + right.y));
            // factor is |angle| in degrees modulo 90, divided by 90: 0 upright, 0.5 at 45°, and
            // back to 0 at 90°. At 0 the center is (contour midpoint x, landmark 44 y). As factor
            // grows, x moves toward landmark 44 and y toward the midpoint.
            float factor = (float) (Math.abs(Math.toDegrees(rotate)) % 90.0 / 90.0);
            center = new PointF(factor * center.x + (1 - factor) * midpoint.x, factor * midpoint.y + (1 - factor) * center.y);

            updatePosition(makeRectVertices(center, cropW, cropH, tWidth, tHeight, rotate));
            GLES20.glUseProgram(mGLProgId);
            bindTexture("inputImageTexture", texture, 0);
            // Unlike every other draw here, the first option is true.
            super.drawWithOptions(true, true);

            // The previous face's mask is erased before this face is traced.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            // 脸部轮廓 (前 32 个点) 加外扩点, 组成遮罩区域
            path.reset();
            for (int i = 0; i < 32; i++) {
                if (i == 0) path.moveTo(points[i * 2], points[i * 2 + 1]);
                else path.lineTo(points[i * 2], points[i * 2 + 1]);
            }

            PointF p2 = getLandmark(points, 0), p30 = getLandmark(points, 32);
            // faceWidth is 1.2 times the 0–32 distance and only sets the blur size.
            float faceWidth = (float) Helpers.sqrtPowSum(p2.y - p30.y, 2.0, Math.pow(p2.x - p30.x, 2.0)) * 1.2f;
            float[] outerPoints2 = FaceUtils.buildContourPoints(points, 1, 1, 5, 1.0f, -1.8f, 0.0f);
            // The outer points are appended in reverse, so the path goes out along the contour and
            // back along the outer ring, forming one closed loop.
            for (int i = outerPoints2.length / 2 - 1; i >= 0; i--) {
                path.lineTo(outerPoints2[i * 2], outerPoints2[i * 2 + 1]);
            }
            path.close();
            canvas.drawPath(path, paint);

            RenderTargetPool.getInstance().clearTarget();

            // The kernel is 20 times the face-width fraction, with a minimum of 6 px. Example: a
            // 450 px contour in a 1080 px frame gives 540/1080 = 0.5, so a 10 px kernel.
            float blurRatio = faceWidth / (float) tWidth;
            // If the bitmap is unusable, the mask is uploaded without blurring.
            if (BitmapUtils.isBitmapUsable(map)) {
                float maxPixelSizeX = Math.max(blurRatio * 20.0f, 6.0f);
                Mat srcMat = new Mat();
                Mat dstMat = new Mat();
                org.opencv.android.Utils.bitmapToMat(map, srcMat);
                Imgproc.blur(srcMat, dstMat, new org.opencv.core.Size(maxPixelSizeX, maxPixelSizeX), new Point(-3, -3));
                org.opencv.android.Utils.matToBitmap(dstMat, map);
                srcMat.release();
                dstMat.release();
            }
            // A mask texture is created per face and deleted once the crop and mask are composited
            // into out.
            int maskTexture = GlUtils2.createTextureFromBitmap(map);
            RenderTargetPool.getInstance().setTarget(out);
            anchor.draw(temp.textureId, maskTexture);
            // A missing current target after compositing raises an exception. The mask texture and
            // pooled target are then not released, and the bitmap is not recycled.
            if (RenderTargetPool.getInstance().currentTarget == null) {
                throw new NullPointerException();
            }
            temp.release();
            GlUtils2.deleteTexture(maskTexture);
        }
        BitmapUtils.recycleBitmap(map);
    }

    public void drawEyeAnchoredStickerVariant(int texture, int tWidth, int tHeight, EffectSticker sticker) {
        float[] points = new float[212];
        if (sticker.faceLandmarks == null) return;

        for (int fi = 0; fi < sticker.faceLandmarks.length / 212; fi++) {
            Helpers.copyFloatsAndApply(fi, 212, (fi + 1) * 4 + 1, sticker.faceLandmarks, points, 0, 212, this, points, tWidth, tHeight);

            final int rw = sticker.width;
            final int rh = sticker.height;
            PointF left = getLandmark(points, 104), right = getLandmark(points, 105);
            float angle = computeAngle(points, 32, 0);
            float dis = Helpers.stabilizeDistanceFor("101_2", fi, this, (float) Helpers.sqrtPowSum(right.y - left.y, 2.0, Math.pow(right.x - left.x, 2.0)), tWidth);
            float rotate = Helpers.stabilizeAngleFor("101_2", fi, this, angle);
            // Same as drawEyeAnchoredSticker, but with a 4.0 factor, a 0.05·dis vertical shift
            // through shiftAlongAngle, and its own smoothing key.
            float outerW = (float) (Math.floor(Helpers.scaleProduct(tWidth, dis, 4.0f, 10.0f)) * 10) / tWidth;
            float outerH = outerW / ((float) rw / (float) rh);

            PointF center = getLandmark(points, 44);
            center = new PointF(center.x, center.y);
            center.x = (float) Helpers.cosSubtract(-rotate, -dis * 0.14f, center.x);
            center.y = (float) Helpers.shiftAlongAngle(-rotate, dis * 0.05f, center.y);

            updatePosition(makeRectVertices(center, outerW, outerH, tWidth, tHeight, rotate));
            GLES20.glUseProgram(mGLProgId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void drawCheekAnchoredStickerVariant(int texture, int tWidth, int tHeight, EffectSticker sticker) {
        float[] points = new float[212];
        if (sticker.faceLandmarks == null) return;

        for (int fi = 0; fi < sticker.faceLandmarks.length / 212; fi++) {
            Helpers.copyFloatsAndApply(fi, 212, (fi + 1) * 4 + 1, sticker.faceLandmarks, points, 0, 212, this, points, tWidth, tHeight);

            final int rw = sticker.width;
            final int rh = sticker.height;
            PointF left = getLandmark(points, 104), right = getLandmark(points, 105);
            float angle = computeAngle(points, 32, 0);
            float dis = Helpers.stabilizeDistanceFor("127_5", fi, this, (float) Helpers.sqrtPowSum(right.y - left.y, 2.0, Math.pow(right.x - left.x, 2.0)), tWidth);
            float rotate = Helpers.stabilizeAngleFor("127_5", fi, this, angle);
            // Same as drawCheekAnchoredSticker, but with a 1.75 factor, a 0.55·outerH shift and
            // its own smoothing key.
            float outerW = Helpers.scaleProduct(dis, tWidth, 1.75f, tWidth);
            float outerH = outerW / ((float) rw / (float) rh);

            PointF center = getLandmark(points, 73);
            PointF top = getLandmark(points, 76);

            center = new PointF((center.x + top.x) * 0.5f, (center.y + top.y) * 0.5f);
            center.x = (float) Helpers.cosSubtract(-rotate, 0.55f * outerH, center.x);
            center.y = (float) Helpers.cosOffset(-rotate, 0.55f * outerH, center.y);

            updatePosition(makeRectVertices(center, outerW, outerH, tWidth, tHeight, rotate));
            GLES20.glUseProgram(mGLProgId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void drawEyebrowAnchoredSticker(int texture, int tWidth, int tHeight, EffectSticker sticker) {
        float[] points = new float[212];
        if (sticker.faceLandmarks == null) return;

        for (int fi = 0; fi < sticker.faceLandmarks.length / 212; fi++) {
            Helpers.copyFloatsAndApply(fi, 212, (fi + 1) * 4 + 1, sticker.faceLandmarks, points, 0, 212, this, points, tWidth, tHeight);

            final int rw = sticker.width;
            final int rh = sticker.height;
            PointF centerEye = getLandmark(points, 104), rightEye = getLandmark(points, 105);
            float angle = computeAngle(points, 32, 0);
            float dis = Helpers.stabilizeDistanceFor("155_1", fi, this, (float) Helpers.sqrtPowSum(rightEye.y - centerEye.y, 2.0, Math.pow(rightEye.x - centerEye.x, 2.0)), tWidth);
            float rotate = Helpers.stabilizeAngleFor("155_1", fi, this, angle);
            // The factor 0.25 is far below the other anchored stickers. The quad is centered on
            // landmark 57, shifted by 1.2 of its own height.
            float width = Helpers.scaleProduct(dis, tWidth, 0.25f, tWidth);
            float height = width / ((float) rw / (float) rh);

            PointF center = getLandmark(points, 57);
            center = new PointF(center.x, center.y);
            center.x = (float) Helpers.cosSubtract(-rotate, 1.2f * height, center.x);
            center.y = (float) Helpers.cosOffset(-rotate, 1.2f * height, center.y);
            updatePosition(makeRectVertices(center, width, height, tWidth, tHeight, rotate));

            GLES20.glUseProgram(mGLProgId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }
}
