package app.sticker.landmark;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;

import app.sticker.filter.StickerHairBlendFilter;
import app.util.misc.Helpers;

import com.prilaren.whatsappbeautycam.entity.style.EffectSticker;

/**
 * Draws one textured sticker quad with this program. The drawX methods size and place the quad
 * from the output size alone. The warpX methods draw one quad per face found in
 * sticker.faceLandmarks. Every path uploads the vertices, selects programId, binds the texture to
 * unit 0 as "inputImageTexture", and then draws.
 */
public class FaceStickerRenderer extends GlProgram {
    public StickerHairBlendFilter bodyFilter;

    public RectF bounds = null;

    /**
     * Places the sticker centre at a point given as fractions of the output size. The width is
     * widthRatio of outputWidth, and the height follows the sticker's own aspect. This and
     * drawScaledCentered are the only paths that call drawWithOptions with false as the second
     * argument.
     */
    public void drawAtAnchor(
            int textureId,
            int outputWidth,
            int outputHeight,
            EffectSticker sticker,
            float widthRatio,
            float anchorXRatio,
            float anchorYRatio
    ) {
        // Float division, so a zero sticker.height gives an infinite ratio instead of an
        // exception, and hDiv then becomes 0.
        float imgRatio = sticker.width / (float) sticker.height;

        // Both sizes are truncated to whole pixels. For example, output 1080x1920, widthRatio 0.5
        // and a 400x200 sticker give wDiv 540 and hDiv 270.
        int wDiv = (int) (outputWidth * widthRatio);
        int hDiv = (int) (wDiv / imgRatio);

        PointF anchor = new PointF(
                outputWidth * anchorXRatio,
                outputHeight * anchorYRatio
        );

        float[] vertices = quadVertices(anchor, wDiv, hDiv, outputWidth, outputHeight);
        updatePosition(vertices);

        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, false);
    }

    /**
     * 贴纸高度铺满画面，贴着画面右边绘制
     */
    public void drawRightAligned(
            int textureId,
            int outputWidth, int outputHeight,
            EffectSticker sticker) {
        // The quad is as tall as the output, and its width follows the sticker aspect. For
        // example, output 1080x1920 and a 300x600 sticker give newWidth 960 and centre (600, 960).
        float imgRatio = (float) sticker.width / sticker.height;
        float height = outputHeight;
        int newWidth = (int) Math.ceil(imgRatio * height);

        // The centre sits half a quad width in from outputWidth, so the right edge always lands on
        // outputWidth. A quad wider than the output runs past the opposite side.
        PointF center = new PointF(outputWidth - newWidth * 0.5f, 0.5f * height);

        // The float height stands in for outputHeight here. It has the same value.
        float[] vertices = quadVertices(center, newWidth, height, outputWidth, height);
        updatePosition(vertices);

        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }

    // 按画面宽度缩放，水平和垂直居中
    public void drawScaledCentered(
            int textureId,
            int outputWidth, int outputHeight,
            EffectSticker sticker,
            float widthRatio) {
        // Inherits drawAtAnchor's second drawWithOptions flag (false), unlike the other drawX
        // methods.
        drawAtAnchor(textureId, outputWidth, outputHeight, sticker, widthRatio, 0.5f, 0.5f);
    }

    /**
     * 按贴纸比例放大至覆盖整个画面
     */
    public void drawFitAspect(
            int textureId,
            int outputWidth, int outputHeight,
            EffectSticker sticker) {

        float imgRatio = sticker.width / (float) sticker.height;
        // If the sticker is at least as wide, relative to its height, as the output, its height is
        // matched and its width overflows. Otherwise its width is matched and its height
        // overflows. Equal aspects take the first branch.
        boolean landscape = imgRatio >= outputWidth / (float) outputHeight;
        int newWidth, newHeight;

        if (landscape) {
            // ceil keeps the covering side from falling a fraction of a pixel short.
            newWidth = (int) Math.ceil(outputHeight * imgRatio);
            newHeight = outputHeight;
        } else {
            newWidth = outputWidth;
            newHeight = (int) Math.ceil(outputWidth / imgRatio);
        }

        // The centre is half the quad size from the origin, so the quad starts at the origin
        // corner and any overflow falls past the opposite edges rather than being split. For
        // example, output 1080x1920 with a square sticker gives 1920x1920 and centre (960, 960).
        PointF center = new PointF(newWidth * 0.5f, newHeight * 0.5f);
        float[] vertices = quadVertices(center, newWidth, newHeight, outputWidth, outputHeight);
        updatePosition(vertices);

        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }

    /**
     * 水平居中、纵向紧贴 y=0 边绘制贴纸，
     * 横屏时宽度占输出宽度的 45%，竖屏时占 85%
     */
    public void drawFitLongSide(
            int textureId,
            int outputWidth,
            int outputHeight,
            EffectSticker sticker
    ) {
        // Strictly greater than 1, so a square output uses the 85% width.
        boolean isLandscape = outputWidth / (float) outputHeight > 1.0f;

        // 计算贴纸显示宽度
        float stickerWidth = outputWidth * (isLandscape ? 0.45f : 0.85f);
        // The height follows the sticker aspect. With centre y at half that height, one edge sits
        // on y=0. For example, output 1920x1080 and a 400x200 sticker give 864x432 and centre
        // (960, 216).
        float stickerHeight = stickerWidth / (sticker.width / (float) sticker.height);

        PointF center = new PointF(outputWidth * 0.5f, stickerHeight * 0.5f);

        float[] vertices = quadVertices(center, stickerWidth, stickerHeight, outputWidth, outputHeight);
        updatePosition(vertices);

        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }

    // 缩放2.625，使用103_1贴纸矩阵，基于眼睛距离调整位置
    public void warpByEyeDistance(
            int textureId,
            int outputWidth, int outputHeight,
            EffectSticker sticker) {

        // Each face takes 212 floats in sticker.faceLandmarks. One scratch array of that size is
        // reused for every face in the loop.
        int landmarkLength = 212;
        float[] landmarks = new float[landmarkLength];

        // With no landmarks, nothing is drawn.
        if (null == sticker.faceLandmarks) {
            return;
        }

        // Integer division, so a trailing block shorter than 212 floats is skipped and an array
        // under 212 floats draws nothing. Each full block yields one quad.
        for (int i = 0; i < sticker.faceLandmarks.length / landmarkLength; i++) {
            // The fourth index argument is (i + 1) * 4 + 1, which is 5 for the first face and 9
            // for the second.
            int rectOffset = 1;
            Helpers.copyLandmarks(
                    i,
                    landmarkLength,
                    (i + 1) * 4 + rectOffset,
                    sticker.faceLandmarks,
                    landmarks,
                    0,
                    landmarkLength,
                    this,
                    landmarks,
                    outputWidth,
                    outputHeight
            );

            float stickerWidth = sticker.width;
            float stickerHeight = sticker.height;

            // 基本信息
            PointF eyeL = getLandmark(landmarks, 104);
            PointF eyeR = getLandmark(landmarks, 105);
            float angle = computeAngle(landmarks, 32, 0);

            float eyeDist = (float) Helpers.sqrtPowSum(eyeR.y - eyeL.y, 2.0, Math.pow(eyeR.x - eyeL.x, 2.0));
            // The keyed lookups run before any size or offset is derived. Every later length and
            // the quad rotation use the values they return, not the raw landmark ones.
            eyeDist = Helpers.readFloatKeyWithIndex("103_1", i, this, eyeDist, outputWidth);
            angle = Helpers.readFloatKey("103_1", i, this, angle);

            float baseScale = 2.625f;
            // The width scales with eyeDist, and the height below keeps the sticker aspect. For
            // example, a width of 300 with a 600x200 sticker gives a height of 100.
            float stickerScaleWidth = Helpers.scaledWidth(eyeDist, outputWidth, baseScale, outputWidth);
            float ratio = stickerWidth / stickerHeight;

            // 绘制顶点
            PointF noseCenter = getLandmark(landmarks, 43);
            PointF drawCenter = new PointF(noseCenter.x, noseCenter.y);
            float eyeShiftX = eyeDist * 0.09f;
            float eyeShiftY = eyeDist * 0.15f;
            float eyeShift = eyeDist * 0.2f;
            // This is the x part of the (0.09, 0.15) * eyeDist offset turned by -angle. At angle 0
            // with eyeDist 100, the centre moves 9 px toward smaller x. The y move uses 0.2 *
            // eyeDist instead.
            drawCenter.x -= Math.cos(-angle) * eyeShiftX - Math.sin(-angle) * eyeShiftY;
            drawCenter.y = (float) Helpers.shiftByAngle(-angle, eyeShift, drawCenter.y);

            float[] vertices = makeRectVertices(
                    drawCenter,
                    stickerScaleWidth,
                    stickerScaleWidth / ratio,
                    outputWidth,
                    outputHeight,
                    angle
            );

            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    // 缩放1.875，使用128_2贴纸矩阵，基于眼睛距离调整位置
    public void warpCheekCenter(
            int textureId,
            int outputWidth, int outputHeight,
            EffectSticker sticker) {
        int landmarkLength = 212;
        float[] landmarks = new float[landmarkLength];

        if (null == sticker.faceLandmarks) {
            return;
        }

        for (int i = 0; i < sticker.faceLandmarks.length / landmarkLength; i++) {
            int rectOffset = 1;
            Helpers.copyLandmarks(
                    i,
                    landmarkLength,
                    (i + 1) * 4 + rectOffset,
                    sticker.faceLandmarks,
                    landmarks,
                    0,
                    landmarkLength,
                    this,
                    landmarks,
                    outputWidth,
                    outputHeight
            );

            float stickerWidth = sticker.width;
            float stickerHeight = sticker.height;

            // 基本信息
            PointF eyeL = getLandmark(landmarks, 104);
            PointF eyeR = getLandmark(landmarks, 105);
            float angle = computeAngle(landmarks, 32, 0);

            float eyeDist = (float) Helpers.sqrtPowSum(eyeR.y - eyeL.y, 2.0, Math.pow(eyeR.x - eyeL.x, 2.0));
            eyeDist = Helpers.readFloatKeyWithIndex("128_2", i, this, eyeDist, outputWidth);
            angle = Helpers.readFloatKey("128_2", i, this, angle);

            float baseScale = 1.875f;
            float stickerScaleWidth = Helpers.scaledWidth(eyeDist, outputWidth, baseScale, outputWidth);
            float ratio = stickerWidth / stickerHeight;

            // 绘制顶点
            PointF eyeLLmk = getLandmark(landmarks, 73);
            PointF eyeRLmk = getLandmark(landmarks, 76);

            // The anchor is the midpoint of landmarks 73 and 76.
            PointF drawCenter = new PointF(
                    (eyeLLmk.x + eyeRLmk.x) * 0.5f,
                    (eyeLLmk.y + eyeRLmk.y) * 0.5f);
            // The offset scales with the quad height, not eyeDist. For example, a width of 300
            // with a 1.5 aspect gives a height of 200 and an offset of 170.
            float eyeShiftX = stickerScaleWidth / ratio * 0.85f;

            drawCenter.x = (float) Helpers.shiftCenterX(-angle, eyeShiftX, drawCenter.x);
            drawCenter.y = (float) Helpers.shiftCenterY(-angle, eyeShiftX, drawCenter.y);

            float[] vertices = makeRectVertices(
                    drawCenter,
                    stickerScaleWidth,
                    stickerScaleWidth / ratio,
                    outputWidth,
                    outputHeight,
                    angle
            );

            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    // 缩放4.5，使用24_2贴纸矩阵，绕贴纸内锚点额外旋转 -13°
    public void warpNoseQuad(
            int textureId,
            int outputWidth, int outputHeight,
            EffectSticker sticker) {
        int landmarkLength = 212;
        float[] landmarks = new float[landmarkLength];

        if (null == sticker.faceLandmarks) {
            return;
        }

        for (int i = 0; i < sticker.faceLandmarks.length / landmarkLength; i++) {
            int rectOffset = 1;
            Helpers.copyLandmarks(
                    i,
                    landmarkLength,
                    (i + 1) * 4 + rectOffset,
                    sticker.faceLandmarks,
                    landmarks,
                    0,
                    landmarkLength,
                    this,
                    landmarks,
                    outputWidth,
                    outputHeight
            );

            float stickerWidth = sticker.width;
            float stickerHeight = sticker.height;

            // 基本信息
            PointF eyeL = getLandmark(landmarks, 104);
            PointF eyeR = getLandmark(landmarks, 105);
            float angle = computeAngle(landmarks, 32, 0);

            float eyeDist = (float) Helpers.sqrtPowSum(eyeR.y - eyeL.y, 2.0, Math.pow(eyeR.x - eyeL.x, 2.0));
            eyeDist = Helpers.readFloatKeyWithIndex("24_2", i, this, eyeDist, outputWidth);
            angle = Helpers.readFloatKey("24_2", i, this, angle);

            float baseScale = 4.5f;
            // Here outputWidth is passed first and eyeDist second. Most other warp methods use the
            // reverse order.
            float stickerScaleWidth = Helpers.scaledWidth(outputWidth, eyeDist, baseScale, outputWidth);

            // 绘制顶点
            PointF noseCenter = getLandmark(landmarks, 43);
            // x comes from landmark 83, and y comes from landmark 43 plus 0.3 * eyeDist along the
            // y axis, before any rotation.
            PointF tipNose = getLandmark(landmarks, 83);
            PointF drawCenter = new PointF(
                    tipNose.x,
                    noseCenter.y + eyeDist * 0.3f);

            // -13 degrees is about -0.227 rad. It is added after the keyed angle lookup, so it
            // applies on top of whatever that returns.
            float rotateOffsetAngle = (float) Math.toRadians(-13);
            angle += rotateOffsetAngle;

            float ratio = stickerWidth / stickerHeight;
            float rectHalfWidth = stickerScaleWidth * 0.5f;
            float rectHalfHeight = rectHalfWidth / ratio;

            // The order is left, smaller y, right, larger y, in output pixels.
            float[] rectBounds = new float[]{
                    drawCenter.x - rectHalfWidth,
                    drawCenter.y - rectHalfHeight,
                    drawCenter.x + rectHalfWidth,
                    drawCenter.y + rectHalfHeight};

            // The corners are moved so the origin is the output centre, in the order (left,
            // smaller y), (right, smaller y), (left, larger y), (right, larger y). The rotation
            // pivot below blends the two x values of the first edge with weight 0.44, and the two
            // y values of the left edge with weight 0.75. Rotating here, before x and y get
            // different divisors, keeps the rotation from shearing on non-square outputs.
            float[] quadrilateralPoints = new float[]{
                    rectBounds[0] - outputWidth * 0.5f, rectBounds[1] - outputHeight * 0.5f,
                    rectBounds[2] - outputWidth * 0.5f, rectBounds[1] - outputHeight * 0.5f,
                    rectBounds[0] - outputWidth * 0.5f, rectBounds[3] - outputHeight * 0.5f,
                    rectBounds[2] - outputWidth * 0.5f, rectBounds[3] - outputHeight * 0.5f};

            // 先在像素坐标下绕锚点旋转，再归一化
            rotatePoints(
                    angle,
                    quadrilateralPoints,
                    new PointF(
                            Helpers.interpolate(quadrilateralPoints[2], quadrilateralPoints[0], 0.44f, quadrilateralPoints[0]),
                            Helpers.interpolate(quadrilateralPoints[1], quadrilateralPoints[5], 0.75f, quadrilateralPoints[5])));
            // Even indices are x and are divided by half the width. Odd indices are y and are
            // divided by half the height, which puts the output edges at ±1. For example, 270 px
            // on a 1080-wide output becomes 0.5.
            for (int idx = 0; idx < quadrilateralPoints.length; idx++) {
                if (idx % 2 == 0) {
                    quadrilateralPoints[idx] /= outputWidth * 0.5f;
                } else {
                    quadrilateralPoints[idx] /= outputHeight * 0.5f;
                }
            }

            updatePosition(quadrilateralPoints);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    // 缩放4.5，使用24_4贴纸矩阵，基于眼睛距离调整位置
    public void warpBetweenBrows(
            int textureId,
            int outputWidth, int outputHeight,
            EffectSticker sticker) {
        int landmarkLength = 212;
        float[] landmarks = new float[landmarkLength];

        if (null == sticker.faceLandmarks) {
            return;
        }

        for (int i = 0; i < sticker.faceLandmarks.length / landmarkLength; i++) {
            int rectOffset = 1;
            Helpers.copyLandmarks(
                    i,
                    landmarkLength,
                    (i + 1) * 4 + rectOffset,
                    sticker.faceLandmarks,
                    landmarks,
                    0,
                    landmarkLength,
                    this,
                    landmarks,
                    outputWidth,
                    outputHeight
            );

            float stickerWidth = sticker.width;
            float stickerHeight = sticker.height;

            // 基本信息
            PointF eyeL = getLandmark(landmarks, 104);
            PointF eyeR = getLandmark(landmarks, 105);
            float angle = computeAngle(landmarks, 32, 0);

            float eyeDist = (float) Helpers.sqrtPowSum(eyeR.y - eyeL.y, 2.0, Math.pow(eyeR.x - eyeL.x, 2.0));
            eyeDist = Helpers.readFloatKeyWithIndex("24_4", i, this, eyeDist, outputWidth);
            angle = Helpers.readFloatKey("24_4", i, this, angle);

            float baseScale = 4.5f;
            float stickerScaleWidth = Helpers.scaledWidth(eyeDist, outputWidth, baseScale, outputWidth);

            // 绘制顶点
            PointF browLLmk = getLandmark(landmarks, 45);
            PointF browRLmk = getLandmark(landmarks, 46);
            // Midpoint of landmarks 45 and 46, used with no further offset.
            PointF browCenter = new PointF(
                    (browLLmk.x + browRLmk.x) * 0.5f,
                    (browLLmk.y + browRLmk.y) * 0.5f);

            float[] vertices = makeRectVertices(
                    browCenter,
                    stickerScaleWidth,
                    stickerScaleWidth / (stickerWidth / stickerHeight),
                    outputWidth,
                    outputHeight,
                    angle
            );

            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }


    /**
     * 缩放0.5，使用128_3贴纸矩阵，基于眼睛距离调整位置
     */
    public void warpFromCheek(
            int textureId,
            int outputWidth, int outputHeight,
            EffectSticker sticker) {
        int landmarkLength = 212;
        float[] landmarks = new float[landmarkLength];

        if (null == sticker.faceLandmarks) {
            return;
        }

        for (int i = 0; i < sticker.faceLandmarks.length / landmarkLength; i++) {
            int rectOffset = 1;
            Helpers.copyLandmarks(
                    i,
                    landmarkLength,
                    (i + 1) * 4 + rectOffset,
                    sticker.faceLandmarks,
                    landmarks,
                    0,
                    landmarkLength,
                    this,
                    landmarks,
                    outputWidth,
                    outputHeight
            );

            float stickerWidth = sticker.width;
            float stickerHeight = sticker.height;

            // 基本信息
            PointF eyeL = getLandmark(landmarks, 104);
            PointF eyeR = getLandmark(landmarks, 105);
            float angle = computeAngle(landmarks, 32, 0);

            float eyeDist = (float) Helpers.sqrtPowSum(eyeR.y - eyeL.y, 2.0, Math.pow(eyeR.x - eyeL.x, 2.0));
            eyeDist = Helpers.readFloatKeyWithIndex("128_3", i, this, eyeDist, outputWidth);
            angle = Helpers.readFloatKey("128_3", i, this, angle);

            float baseScale = 0.5f;
            float stickerScaleWidth = Helpers.scaledWidth(eyeDist, outputWidth, baseScale, outputWidth);
            float ratio = stickerWidth / stickerHeight;

            // 绘制顶点
            PointF cheekLLmk = getLandmark(landmarks, 40);
            PointF drawCenter = new PointF(cheekLLmk.x, cheekLLmk.y);
            // The offset is 0.3 of the quad height. For example, a width of 200 with aspect 2
            // gives a height of 100 and an offset of 30.
            float rectHeight = stickerScaleWidth / ratio;
            float eyeShiftX = rectHeight * 0.3f;

            drawCenter.x = (float) Helpers.shiftXByAngle(-angle, eyeShiftX, drawCenter.x);
            drawCenter.y = (float) Helpers.shiftByAngle(-angle, eyeShiftX, drawCenter.y);

            float[] vertices = makeRectVertices(
                    drawCenter,
                    stickerScaleWidth,
                    stickerScaleWidth / ratio,
                    outputWidth,
                    outputHeight,
                    angle
            );

            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }



    /**
     * 缩放1.125，使用103_2贴纸矩阵，基于眼睛距离调整位置
     */
    public void warpFromJaw(
            int textureId,
            int outputWidth, int outputHeight,
            EffectSticker sticker) {
        int landmarkLength = 212;
        float[] landmarks = new float[landmarkLength];

        if (null == sticker.faceLandmarks) {
            return;
        }

        for (int i = 0; i < sticker.faceLandmarks.length / landmarkLength; i++) {
            int rectOffset = 1;
            Helpers.copyLandmarks(
                    i,
                    landmarkLength,
                    (i + 1) * 4 + rectOffset,
                    sticker.faceLandmarks,
                    landmarks,
                    0,
                    landmarkLength,
                    this,
                    landmarks,
                    outputWidth,
                    outputHeight
            );

            float stickerWidth = sticker.width;
            float stickerHeight = sticker.height;

            // 基本信息
            PointF eyeL = getLandmark(landmarks, 104);
            PointF eyeR = getLandmark(landmarks, 105);
            float angle = computeAngle(landmarks, 32, 0);

            float eyeDist = (float) Helpers.sqrtPowSum(eyeR.y - eyeL.y, 2.0, Math.pow(eyeR.x - eyeL.x, 2.0));
            eyeDist = Helpers.readFloatKeyWithIndex("103_2", i, this, eyeDist, outputWidth);
            angle = Helpers.readFloatKey("103_2", i, this, angle);

            float baseScale = 1.125f;
            float stickerScaleWidth = Helpers.scaledWidth(eyeDist, outputWidth, baseScale, outputWidth);
            float ratio = stickerWidth / stickerHeight;

            // 绘制顶点
            PointF jawLmk = getLandmark(landmarks, 22);
            PointF drawCenter = new PointF(jawLmk.x, jawLmk.y);
            float eyeShiftX = eyeDist * 0.17f;

            // Only x is shifted, by 0.17 * eyeDist (17 px for eyeDist 100). y stays on landmark
            // 22.
            drawCenter.x = (float) Helpers.shiftByAngle(-angle, eyeShiftX, drawCenter.x);

            float[] vertices = makeRectVertices(
                    drawCenter,
                    stickerScaleWidth,
                    stickerScaleWidth / ratio,
                    outputWidth,
                    outputHeight,
                    angle
            );

            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }


    /**
     * 水平居中，横屏时宽度占输出宽度的 50%，竖屏时占 95%，
     * 贴纸边缘对齐画面高度的 98% 处，保持贴纸比例不变。
     */
    public void drawFitTop(
            int textureId,
            int outputWidth, int outputHeight,
            EffectSticker sticker
    ) {
        boolean landscape = outputWidth / (float) outputHeight > 1.0f;
        float widthScale = landscape ? 0.5f : 0.95f;

        float imgRatio = sticker.width / (float) sticker.height;
        // Square outputs count as portrait and use 95%.
        float baseSize = outputWidth * widthScale;
        float drawWidth = baseSize;
        float drawHeight = drawWidth / imgRatio;

        float offsetY = drawHeight * 0.5f;
        float topOffset = outputHeight * 0.98f;                         // 整体偏移
        // The centre is half the sticker height short of 0.98 * outputHeight, so that edge lands
        // there. For example, 1080x1920 with a 2:1 sticker gives 1026x513 and centre y 1625.1,
        // which puts the edge at 1881.6.
        offsetY = topOffset - offsetY;                                  // 贴纸中心偏移
        PointF center = new PointF(outputWidth * 0.5f, offsetY);

        float[] vertices = quadVertices(center, drawWidth, drawHeight, outputWidth, outputHeight);
        updatePosition(vertices);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }

    /**
     * 贴纸宽度为画面宽度的 1.3 倍，居中绘制并略向右偏移
     */
    public void drawFullWidthStrip(
            int textureId,
            int outputWidth, int outputHeight,
            EffectSticker sticker
    ) {
        float imgWidth = sticker.width;
        float imgHeight = sticker.height;

        // The drawn width is always 1.3 * outputWidth. In the normalised units below, this gives
        // left -1.3 and right 1.3 whatever the sticker size.
        float scale = outputWidth / imgWidth * 1.3f;
        float halfOutputWidth = outputWidth / 2f;
        float right = imgWidth * scale / 2 / halfOutputWidth;
        float left = -imgWidth * scale / 2 / halfOutputWidth;

        // 整体向右平移宽度的 2%
        float shift = (right - left) * 0.02f;
        // The shift is 2% of 2.6, which is 0.052 units, or 1.3% of the output width.
        right += shift;
        left += shift;

        float halfOutputHeight = outputHeight / 2f;
        // The height keeps the sticker aspect at the same scale. For example, output 1080x1920
        // with a 1000x500 sticker gives a height of 702 px and a top of 702 / 960 ≈ 0.731.
        float bottom = -imgHeight * scale / 2 / halfOutputHeight;
        float top = imgHeight * scale / 2 / halfOutputHeight;

        // Already in ±1 units, so quadVertices is not used. The corner order matches
        // warpNoseQuad's.
        float[] vertices = new float[]{
                left, bottom,
                right, bottom,
                left, top,
                right, top
        };

        updatePosition(vertices);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }

    // 缩放4，使用76_1贴纸矩阵，基于眼睛距离调整位置
    public void warpForehead2(
            int textureId,
            int outputWidth, int outputHeight,
            EffectSticker sticker) {
        int landmarkLength = 212;
        float[] landmarks = new float[landmarkLength];

        if (null == sticker.faceLandmarks) {
            return;
        }

        for (int i = 0; i < sticker.faceLandmarks.length / landmarkLength; i++) {
            int rectOffset = 1;
            Helpers.copyLandmarks(
                    i,
                    landmarkLength,
                    (i + 1) * 4 + rectOffset,
                    sticker.faceLandmarks,
                    landmarks,
                    0,
                    landmarkLength,
                    this,
                    landmarks,
                    outputWidth,
                    outputHeight
            );

            float stickerWidth = sticker.width;
            float stickerHeight = sticker.height;

            // 基本信息
            PointF eyeL = getLandmark(landmarks, 104);
            PointF eyeR = getLandmark(landmarks, 105);
            float angle = computeAngle(landmarks, 32, 0);

            float eyeDist = (float) Helpers.sqrtPowSum(eyeR.y - eyeL.y, 2.0, Math.pow(eyeR.x - eyeL.x, 2.0));
            eyeDist = Helpers.readFloatKeyWithIndex("76_1", i, this, eyeDist, outputWidth);
            angle = Helpers.readFloatKey("76_1", i, this, angle);

            float baseScale = 4f;
            // floor then * 10 snaps the value down to a multiple of 10 before dividing by
            // outputWidth. For example, 37.8 becomes 370, which over 1080 gives about 0.343. Both
            // width and height passed below are therefore this ratio, not pixels.
            float multipleDivision =
                    (float) (Math.floor(Helpers.scaledWidth(outputWidth, eyeDist, baseScale, 10f)) * 10.0) / outputWidth;

            // 绘制顶点
            PointF browLmk = getLandmark(landmarks, 44);
            // The anchor is landmark 44 minus 0.14 * eyeDist in x and 0.1 * eyeDist in y, without
            // rotation.
            PointF drawCenter = new PointF(
                    browLmk.x - eyeDist * 0.14f,
                    browLmk.y - eyeDist * 0.1f);

            float ratio = stickerWidth / stickerHeight;

            float[] vertices = makeRectVertices(
                    drawCenter,
                    multipleDivision,
                    multipleDivision / ratio,
                    outputWidth,
                    outputHeight,
                    angle
            );

            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    // 缩放2.5，使用104_1贴纸矩阵，基于眼睛距离调整位置
    public void warpBesideBrows(
            int textureId,
            int outputWidth, int outputHeight,
            EffectSticker sticker) {
        if (null == sticker.faceLandmarks) {
            return;
        }

        int landmarkLength = 212;
        float[] landmarks = new float[landmarkLength];

        for (int i = 0; i < sticker.faceLandmarks.length / landmarkLength; i++) {
            int rectOffset = 1;
            Helpers.copyLandmarks(
                    i,
                    landmarkLength,
                    (i + 1) * 4 + rectOffset,
                    sticker.faceLandmarks,
                    landmarks,
                    0,
                    landmarkLength,
                    this,
                    landmarks,
                    outputWidth,
                    outputHeight
            );

            float stickerWidth = sticker.width;
            float stickerHeight = sticker.height;

            // 基本信息
            PointF eyeL = getLandmark(landmarks, 104);
            PointF eyeR = getLandmark(landmarks, 105);
            float angle = computeAngle(landmarks, 32, 0);

            float eyeDist = (float) Helpers.sqrtPowSum(eyeR.y - eyeL.y, 2.0, Math.pow(eyeR.x - eyeL.x, 2.0));
            eyeDist = Helpers.readFloatKeyWithIndex("104_1", i, this, eyeDist, outputWidth);
            angle = Helpers.readFloatKey("104_1", i, this, angle);

            float baseScale = 2.5f;
            float stickerScaleWidth = Helpers.scaledWidth(eyeDist, outputWidth, baseScale, outputWidth);

            // 绘制顶点
            PointF anchorLmk = getLandmark(landmarks, 45);
            PointF browLLmk = getLandmark(landmarks, 35);
            PointF browRLmk = getLandmark(landmarks, 40);
            PointF refLmk = getLandmark(landmarks, 16);
            // refDist is measured between landmarks 35 and 16. The offsets below scale with it,
            // while the size still scales with eyeDist.
            float refDist = (float) Helpers.sqrtPowSum(browLLmk.y - refLmk.y, 2.0, Math.pow(browLLmk.x - refLmk.x, 2.0));

            // x starts from landmark 45. y starts from the mean y of landmarks 35 and 40. Both are
            // shifted through -angle by 0.82 and 0.48 of refDist.
            PointF drawCenter = new PointF(
                    (float) Helpers.shiftXByAngle(-angle, 0.82f * refDist, anchorLmk.x),
                    (float) Helpers.shiftByAngle(-angle, refDist * 0.48f, (browLLmk.y + browRLmk.y) * 0.5f));

            float[] vertices = makeRectVertices(
                    drawCenter,
                    stickerScaleWidth,
                    stickerScaleWidth / (stickerWidth / stickerHeight),
                    outputWidth,
                    outputHeight,
                    angle
            );

            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    // 缩放2.5，使用30_2贴纸矩阵，基于眼睛距离调整位置
    public void warpAboveMouth(
            int textureId,
            int outputWidth, int outputHeight,
            EffectSticker sticker) {
        int landmarkLength = 212;
        float[] landmarks = new float[landmarkLength];

        if (null == sticker.faceLandmarks) {
            return;
        }

        for (int i = 0; i < sticker.faceLandmarks.length / landmarkLength; i++) {
            int rectOffset = 1;
            Helpers.copyLandmarks(
                    i,
                    landmarkLength,
                    (i + 1) * 4 + rectOffset,
                    sticker.faceLandmarks,
                    landmarks,
                    0,
                    landmarkLength,
                    this,
                    landmarks,
                    outputWidth,
                    outputHeight
            );

            float stickerWidth = sticker.width;
            float stickerHeight = sticker.height;

            // 基本信息
            PointF eyeL = getLandmark(landmarks, 104);
            PointF eyeR = getLandmark(landmarks, 105);
            float angle = computeAngle(landmarks, 32, 0);

            float eyeDist = (float) Helpers.sqrtPowSum(eyeR.y - eyeL.y, 2.0, Math.pow(eyeR.x - eyeL.x, 2.0));
            eyeDist = Helpers.readFloatKeyWithIndex("30_2", i, this, eyeDist, outputWidth);
            angle = Helpers.readFloatKey("30_2", i, this, angle);

            float baseScale = 2.5f;
            float stickerScaleWidth = Helpers.scaledWidth(outputWidth, eyeDist, baseScale, outputWidth);

            // 绘制顶点
            PointF browLLmk = getLandmark(landmarks, 35);
            PointF browRLmk = getLandmark(landmarks, 40);
            // The 0.75 * eyeDist drop is added straight to y, without angle.
            PointF drawCenter = new PointF(
                    (browLLmk.x + browRLmk.x) / 2f,
                    (browLLmk.y + browRLmk.y) / 2f + eyeDist * 0.75f);

            float[] vertices = makeRectVertices(
                    drawCenter,
                    stickerScaleWidth,
                    stickerScaleWidth / (stickerWidth / stickerHeight),
                    outputWidth,
                    outputHeight,
                    angle
            );

            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    // 缩放1.625，使用128_4贴纸矩阵，基于眼睛距离调整位置
    public void warpFromEyeline(
            int textureId,
            int outputWidth, int outputHeight,
            EffectSticker sticker) {
        if (null == sticker.faceLandmarks) {
            return;
        }

        int landmarkLength = 212;
        float[] landmarks = new float[landmarkLength];

        for (int i = 0; i < sticker.faceLandmarks.length / landmarkLength; i++) {
            int rectOffset = 1;
            Helpers.copyLandmarks(
                    i,
                    landmarkLength,
                    (i + 1) * 4 + rectOffset,
                    sticker.faceLandmarks,
                    landmarks,
                    0,
                    landmarkLength,
                    this,
                    landmarks,
                    outputWidth,
                    outputHeight
            );

            float stickerWidth = sticker.width;
            float stickerHeight = sticker.height;

            // 基本信息
            PointF eyeL = getLandmark(landmarks, 104);
            PointF eyeR = getLandmark(landmarks, 105);
            float angle = computeAngle(landmarks, 32, 0);

            float eyeDist = (float) Helpers.sqrtPowSum(eyeR.y - eyeL.y, 2.0, Math.pow(eyeR.x - eyeL.x, 2.0));
            eyeDist = Helpers.readFloatKeyWithIndex("128_4", i, this, eyeDist, outputWidth);
            angle = Helpers.readFloatKey("128_4", i, this, angle);

            float baseScale = 1.625f;
            float stickerScaleWidth = Helpers.scaledWidth(eyeDist, outputWidth, baseScale, outputWidth);

            // 绘制顶点
            PointF eyeLlmk = getLandmark(landmarks, 39);
            PointF drawCenter = new PointF(eyeLlmk.x, eyeLlmk.y);
            float rectHeight = stickerScaleWidth / (stickerWidth / stickerHeight);
            // The offset is 1.4 times the quad height. For example, a height of 100 gives 140.
            float eyeShiftX = rectHeight * 1.4f;

            drawCenter.x = (float) Helpers.shiftXByAngle(-angle, eyeShiftX, drawCenter.x);
            drawCenter.y = (float) Helpers.shiftByAngle(-angle, eyeShiftX, drawCenter.y);

            float[] vertices = makeRectVertices(
                    drawCenter,
                    stickerScaleWidth,
                    stickerScaleWidth / (stickerWidth / stickerHeight),
                    outputWidth,
                    outputHeight,
                    angle
            );

            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void drawFitNarrow(
            int textureId,
            int outputWidth, int outputHeight,
            EffectSticker sticker) {
        // 占输出宽度的比例
        float widthRatio = 0.9f;
        float imgRatio = sticker.width / (float) sticker.height;
        // Fixed at 90% of the output width with one edge on y=0. For example, output 1080 gives a
        // width of 972.
        float w = widthRatio * outputWidth;
        float h = w / imgRatio;
        PointF center = new PointF(outputWidth * 0.5f, h * 0.5f);

        float[] vertices = quadVertices(center, w, h, outputWidth, outputHeight);
        updatePosition(vertices);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }


    /* ========== 底部 ========== */

    public void drawBottomAligned(
            int textureId,
            int outputWidth, int outputHeight,
            EffectSticker sticker) {

        // 原图比例
        float ratio = sticker.width / (float) sticker.height;

        int newWidth = outputWidth;
        // Truncated to a whole pixel.
        int newHeight = (int) (outputWidth / ratio);
        // The base centre y is outputHeight minus half of outputWidth, so a square sticker, whose
        // height equals outputWidth, ends exactly on the outputHeight edge. Above a 0.75
        // width-to-height aspect, a further 0.15 * (outputWidth / 0.75 - outputHeight) is added.
        // This is 0 at exactly 0.75, so both branches meet there. For example, 1080x1920 gives
        // 1380, and 1080x1080 gives 540 + 54 = 594.
        float y = 1.0f * outputWidth / outputHeight > 0.75f
                ? outputHeight - 0.5f * outputWidth + (outputWidth / 0.75f - outputHeight) * 0.15f
                : outputHeight - 0.5f * outputWidth;
        PointF center = new PointF(0.5f * outputWidth, y);

        float[] vertices = quadVertices(center, newWidth, newHeight, outputWidth, outputHeight);
        updatePosition(vertices);

        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }
}
