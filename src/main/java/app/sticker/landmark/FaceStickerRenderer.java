package app.sticker.landmark;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;

import com.prilaren.whatsappbeautycam.entity.style.EffectSticker;
import app.sticker.filter.FaceMaskCropFilter;
import app.sticker.filter.StickerHairBlendFilter;
import app.util.misc.Helpers;
import java.util.HashMap;
import java.util.Map;

/**
 * Draws sticker quads anchored to face landmarks; each face takes 212 floats (106 x/y pairs).
 */
public class FaceStickerRenderer extends GlProgram {
    /**
     * Positions pass through vertexMatrix. Texture coordinates are widened to (u, v, 0, 1), which
     * lets textureMatrix translate them as well as scale or flip them.
     */
    private static final String VERTEX_SHADER =
            "precision highp float;\n" +
                    "attribute vec4 position;\n" +
                    "attribute vec2 inputTextureCoordinate;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform mat4 vertexMatrix;\n" +
                    "uniform mat4 textureMatrix;\n" +
                    "void main()\n" +
                    "{\n" +
                    "    gl_Position = vertexMatrix * position;\n" +
                    "    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;" +
                    "}";

    /**
     * Outputs the texel unchanged; this shader does no tinting or alpha math of its own.
     */
    private static final String FRAGMENT_SHADER =
            "precision highp float;\n" +
                    "varying vec2 textureCoordinate;" +
                    "uniform sampler2D inputImageTexture;" +
                    "void main()\n" +
                    "{\n" +
                    "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "}";

    public Matrix matrix = new Matrix();

    public Map<String, Float> landmarkScales = new HashMap<>();
    public Map<String, Float> landmarkAngles = new HashMap<>();

    public FaceMaskCropFilter anchor;
    public StickerHairBlendFilter bodyFilter;

    public Paint paint = new Paint();

    public Path path = new Path();
    public int textureId = -1;
    public RectF bounds = null;

    public FaceStickerRenderer() {

        super(VERTEX_SHADER, FRAGMENT_SHADER, true);
    }

    /**
     * One quad per face, with scaleBase 3.0, centered between landmarks 46 and 45.
     */
    public void drawEyebrowSticker(int targetTexture,
                                   int viewWidth, int viewHeight,
                                   EffectSticker s) {

        // Without landmarks there is no face to anchor to, so nothing is drawn.
        if (s.faceLandmarks == null) return;

        // A single buffer is shared by every face in the loop, so landmark reads must come after
        // the copy for the current index i.
        float[] pointsIn = new float[212];

        // Integer division: a trailing block shorter than 212 floats is skipped, and an empty
        // array draws nothing.
        for (int i = 0; i < s.faceLandmarks.length / pointsIn.length; i++) {

            Helpers.copyFloatsAndApply(i, pointsIn.length, (i + 1) * 4 + 1,
                    s.faceLandmarks, pointsIn, 0, pointsIn.length, this,
                    pointsIn,
                    viewWidth, viewHeight);

            final int imageWidth = s.width;
            final int imageHeight = s.height;

            // The spacing of landmarks 104 and 105 is the size reference that every sticker width
            // below is derived from. theta, taken from landmarks 32 and 0, rotates the quad.
            PointF A = getLandmark(pointsIn, 104);
            PointF B = getLandmark(pointsIn, 105);

            float theta = computeAngle(pointsIn, 32, 0);
            float distance = (float) Helpers.sqrtPowSum(B.y - A.y, 2.0, Math.pow(B.x - A.x, 2.0));

            // The keyed reads take the landmark values as input, and their results replace
            // distance and theta for every later size and offset in this iteration. Each sticker
            // method passes its own key.
            distance = Helpers.readFloatKeyWithIndex("104_1", i, this, distance, viewWidth);
            theta = Helpers.readFloatKey("104_1", i, this, theta);

            float scaleBase = 3.0f;

            final float w = 0.5F, h = 0.5F;

            float displayWidth = Helpers.scaleProduct(distance, viewWidth, scaleBase, viewWidth);
            // Height follows the image's aspect ratio. Example: a 400x200 image with displayWidth
            // 0.6 gives displayHeight 0.3. Since the division is in float, a zero s.width or
            // s.height yields an infinite or zero height instead of an exception.
            float displayHeight = displayWidth / (imageWidth / (float) imageHeight);

            PointF l = getLandmark(pointsIn, 46);
            PointF r = getLandmark(pointsIn, 45);

            // w and h are blend weights, not sizes. Because they sum to 1, center lies at the
            // midpoint of landmarks 46 and 45.
            PointF center = new PointF(w * l.x + h * r.x, w * l.y + h * r.y);

            // This runs after the keyed read, so the extra 5° tilt is added on top of whatever
            // readFloatKey returns.
            theta += Math.toRadians(5);

            float[] targetPoints = makeRectVertices(center,
                    displayWidth, displayHeight,
                    viewWidth, viewHeight,
                    theta);

            updatePosition(targetPoints);

            // The program is made current before binding the texture and drawing, since GL uniform
            // and draw calls act on the current program.
            GLES20.glUseProgram(programId);

            bindTexture("inputImageTexture", targetTexture, 0);

            super.drawWithOptions(false, true);
        }
    }

    /**
     * One quad per face, with scaleBase 4.75, centered between landmarks 35 and 40 at the
     * unmodified theta.
     */
    public void drawEyeCornerSticker(int targetTexture,
                                     int viewWidth, int viewHeight,
                                     EffectSticker s) {

        float[] pointsIn = new float[212];

        if (s.faceLandmarks == null) return;

        for (int i = 0; i < s.faceLandmarks.length / pointsIn.length; i++) {

            Helpers.copyFloatsAndApply(i, pointsIn.length, (i + 1) * 4 + 1,
                    s.faceLandmarks, pointsIn, 0, pointsIn.length, this,
                    pointsIn,
                    viewWidth, viewHeight);

            final int imageWidth = s.width;
            final int imageHeight = s.height;

            PointF A = getLandmark(pointsIn, 104);
            PointF B = getLandmark(pointsIn, 105);

            float theta = computeAngle(pointsIn, 32, 0);
            float distance = (float) Helpers.sqrtPowSum(B.y - A.y, 2.0, Math.pow(B.x - A.x, 2.0));

            distance = Helpers.readFloatKeyWithIndex("131_1", i, this, distance, viewWidth);
            theta = Helpers.readFloatKey("131_1", i, this, theta);

            float scaleBase = 4.75f;

            float displayWidth = Helpers.scaleProduct(distance, viewWidth, scaleBase, viewWidth);
            float displayHeight = displayWidth / (imageWidth / (float) imageHeight);

            PointF l = getLandmark(pointsIn, 35);
            PointF r = getLandmark(pointsIn, 40);

            PointF center = new PointF(0.5F * (l.x + r.x), 0.5F * (l.y + r.y));

            float[] targetPoints = makeRectVertices(center,
                    displayWidth, displayHeight,
                    viewWidth, viewHeight, theta);

            updatePosition(targetPoints);

            GLES20.glUseProgram(programId);

            bindTexture("inputImageTexture", targetTexture, 0);

            super.drawWithOptions(false, true);

        }
    }

    /**
     * One quad per face, with scaleBase 2.875, pushed off landmark 40 along the rotated axis.
     */
    public void drawCheekSticker(int targetTexture,
                                 int viewWidth, int viewHeight,
                                 EffectSticker s) {

        float[] pointsIn = new float[212];

        if (s.faceLandmarks == null) return;

        for (int i = 0; i < s.faceLandmarks.length / pointsIn.length; i++) {

            Helpers.copyFloatsAndApply(i, pointsIn.length, (i + 1) * 4 + 1,
                    s.faceLandmarks, pointsIn, 0, pointsIn.length, this,
                    pointsIn,
                    viewWidth, viewHeight);

            final int imageWidth = s.width;
            final int imageHeight = s.height;

            PointF A = getLandmark(pointsIn, 104);
            PointF B = getLandmark(pointsIn, 105);

            float theta = computeAngle(pointsIn, 32, 0);
            float distance = (float) Helpers.sqrtPowSum(B.y - A.y, 2.0, Math.pow(B.x - A.x, 2.0));

            distance = Helpers.readFloatKeyWithIndex("157_2", i, this, distance, viewWidth);
            theta = Helpers.readFloatKey("157_2", i, this, theta);

            float scaleBase = 2.875f;

            float displayWidth = Helpers.scaleProduct(distance, viewWidth, scaleBase, viewWidth);
            float displayHeight = displayWidth / (imageWidth / (float) imageHeight);

            PointF r = getLandmark(pointsIn, 40);

            PointF center = new PointF(r.x, r.y);

            float bias = 0.8F;

            // Moves the center away from landmark 40 by 0.8 of the sticker height, along the axis
            // rotated by -theta.
            center.x = (float) Helpers.sinScaleOffset(-theta, displayHeight * bias, center.x);
            center.y = (float) Helpers.cosScaleOffset(-theta, displayHeight * bias, center.y);

            float[] targetPoints = makeRectVertices(center,
                    displayWidth, displayHeight,
                    viewWidth, viewHeight, theta);

            updatePosition(targetPoints);

            GLES20.glUseProgram(programId);

            bindTexture("inputImageTexture", targetTexture, 0);

            super.drawWithOptions(false, true);
        }
    }

    public void drawBrowMidSticker(int targetTexture,
                                   int viewWidth, int viewHeight,
                                   EffectSticker s) {

        float[] pointsIn = new float[212];

        if (s.faceLandmarks == null) return;

        for (int i = 0; i < s.faceLandmarks.length / pointsIn.length; i++) {

            Helpers.copyFloatsAndApply(i, pointsIn.length, (i + 1) * 4 + 1,
                    s.faceLandmarks, pointsIn, 0, pointsIn.length, this,
                    pointsIn,
                    viewWidth, viewHeight);

            final int imageWidth = s.width;
            final int imageHeight = s.height;

            PointF A = getLandmark(pointsIn, 104);
            PointF B = getLandmark(pointsIn, 105);

            float theta = computeAngle(pointsIn, 32, 0);
            float distance = (float) Helpers.sqrtPowSum(B.y - A.y, 2.0, Math.pow(B.x - A.x, 2.0));

            distance = Helpers.readFloatKeyWithIndex("31_1", i, this, distance, viewWidth);
            theta = Helpers.readFloatKey("31_1", i, this, theta);

            float scaleBase = 2.5f;

            float displayWidth = Helpers.scaleProduct(distance, viewWidth, scaleBase, viewWidth);
            float displayHeight = displayWidth / (imageWidth / (float) imageHeight);

            PointF l = getLandmark(pointsIn, 43);
            PointF r = getLandmark(pointsIn, 44);

            PointF center = new PointF((l.x + r.x) / 2.0f, (l.y + r.y) / 2.0f);

            float[] targetPoints = makeRectVertices(center,
                    displayWidth, displayHeight,
                    viewWidth, viewHeight, theta);

            updatePosition(targetPoints);

            GLES20.glUseProgram(programId);

            bindTexture("inputImageTexture", targetTexture, 0);

            super.drawWithOptions(false, true);
        }
    }

    /**
     * One quad per face, anchored near landmark 44, with a stepped width.
     */
    public void drawNoseBridgeSticker(int targetTexture,
                                      int viewWidth, int viewHeight,
                                      EffectSticker s) {

        float[] pointsIn = new float[212];

        if (s.faceLandmarks == null) return;

        for (int i = 0; i < s.faceLandmarks.length / pointsIn.length; i++) {

            Helpers.copyFloatsAndApply(i, pointsIn.length, (i + 1) * 4 + 1,
                    s.faceLandmarks, pointsIn, 0, pointsIn.length, this,
                    pointsIn,
                    viewWidth, viewHeight);

            final int imageWidth = s.width;
            final int imageHeight = s.height;

            PointF A = getLandmark(pointsIn, 104);
            PointF B = getLandmark(pointsIn, 105);

            float theta = computeAngle(pointsIn, 32, 0);
            float distance = (float) Helpers.sqrtPowSum(B.y - A.y, 2.0, Math.pow(B.x - A.x, 2.0));

            distance = Helpers.readFloatKeyWithIndex("77_1", i, this, distance, viewWidth);
            theta = Helpers.readFloatKey("77_1", i, this, theta);

            float scaleBase = 4.0f;

            // Math.floor limits the width to multiples of 10 / viewWidth, so small changes in
            // distance leave the size unchanged until the next step is crossed.
            float displayWidth = (float) (Math.floor(Helpers.scaleProduct(viewWidth, distance, scaleBase, 10.0f)) * 10.0) / viewWidth;
            float displayHeight = displayWidth / (imageWidth / (float) imageHeight);

            PointF l = getLandmark(pointsIn, 44);

            // The shift is a fraction of distance, so it scales with face size: 0.14 of distance
            // is taken off x and 0.1 off y of landmark 44.
            PointF center = new PointF(l.x - 0.14F * distance, l.y - distance * 0.1F);

            float[] targetPoints = makeRectVertices(center,
                    displayWidth, displayHeight,
                    viewWidth, viewHeight, theta);

            updatePosition(targetPoints);

            GLES20.glUseProgram(programId);

            bindTexture("inputImageTexture", targetTexture, 0);

            super.drawWithOptions(false, true);
        }
    }

    /**
     * Draws the sticker centered and covering the whole view. Landmarks are never read, so this
     * still draws when faceLandmarks is null.
     */
    public void drawFullScreenQuad(int targetTexture,
                                   int viewWidth, int viewHeight,
                                   EffectSticker s) {

        float viewRatio = viewWidth / (float) viewHeight;

        final int imageWidth = s.width;
        final int imageHeight = s.height;
        float imageRatio = imageWidth / (float) imageHeight;

        // fit the sticker so that it covers the whole view
        float scale;

        // Cover fit: a wider image is scaled to the view height, otherwise to the view width, so
        // one side matches the view exactly and the other overflows it.
        if (imageRatio > viewRatio) {
            scale = viewHeight / (float) imageHeight;
        } else {
            scale = viewWidth / (float) imageWidth;
        }

        float tw = imageWidth * scale;
        float th = imageHeight * scale;

        // Dividing by half the view size puts the view edge at ±1. Example: view 1080x1920, image
        // 1000x1000: scale 1.92, tw = th = 1920, so x spans about ±1.78 and y spans ±1; the excess
        // lies beyond the view edge.
        float minX = -0.5f * tw / (0.5f * viewWidth);
        float maxX = 0.5f * tw / (0.5f * viewWidth);
        float minY = -0.5f * th / (0.5f * viewHeight);
        float maxY = 0.5f * th / (0.5f * viewHeight);


        // Corner order is (minX,minY), (maxX,minY), (minX,maxY), (maxX,maxY). drawQuadInRect uses
        // the same order.
        float[] points = new float[]{
                minX, minY,
                maxX, minY,
                minX, maxY,
                maxX, maxY,};

        updatePosition(points);

        GLES20.glUseProgram(programId);

        bindTexture("inputImageTexture", targetTexture, 0);

        super.drawWithOptions(false, true);
    }


    /**
     * One quad per face, anchored at landmark 93 and offset by 0.15 of the face spacing on each
     * axis.
     */
    public void drawTempleSticker(int targetTexture,
                                  int viewWidth, int viewHeight,
                                  EffectSticker s) {

        if (s.faceLandmarks == null) return;

        float[] pointsIn = new float[212];

        for (int i = 0; i < s.faceLandmarks.length / pointsIn.length; i++) {

            Helpers.copyFloatsAndApply(i, pointsIn.length, (i + 1) * 4 + 1,
                    s.faceLandmarks, pointsIn, 0, pointsIn.length, this,
                    pointsIn,
                    viewWidth, viewHeight);

            final int imageWidth = s.width;
            final int imageHeight = s.height;

            PointF A = getLandmark(pointsIn, 104);
            PointF B = getLandmark(pointsIn, 105);

            float theta = computeAngle(pointsIn, 32, 0);
            float distance = (float) Helpers.sqrtPowSum(B.y - A.y, 2.0, Math.pow(B.x - A.x, 2.0));

            distance = Helpers.readFloatKeyWithIndex("104_3", i, this, distance, viewWidth);
            theta = Helpers.readFloatKey("104_3", i, this, theta);

            float scaleBase = 2.75f;

            // viewWidth cancels in displayWidth, which equals 2.75 * distance. Example: distance
            // 0.2 and viewWidth 1080 give pixelDistance 216 and displayWidth 0.55.
            float pixelDistance = viewWidth * distance;

            float displayWidth = scaleBase * pixelDistance / viewWidth;
            float displayHeight = displayWidth / (imageWidth / (float) imageHeight);

            PointF r = getLandmark(pointsIn, 93);

            PointF center = new PointF(r.x, r.y);

            float bias = 0.15F;

            // Each offset is scaled by its own view dimension. With distance 0.2 on a 1080x1920
            // view, x shifts by up to 32.4 and y by up to 57.6 before the angle terms are applied.
            center.x = (float) Helpers.sinSubtract(-theta, pixelDistance * bias, center.x);
            center.y = (float) Helpers.cosOffset(-theta, distance * viewHeight * bias, center.y);

            float[] targetPoints = makeRectVertices(center,
                    displayWidth, displayHeight,
                    viewWidth, viewHeight, theta);

            updatePosition(targetPoints);

            GLES20.glUseProgram(programId);

            bindTexture("inputImageTexture", targetTexture, 0);

            super.drawWithOptions(false, true);

        }
    }

    /**
     * One quad per face, with scaleBase 2.5, centered on landmark 45 and tilted 5° past theta.
     */
    public void drawCheekboneSticker(int targetTexture,
                                     int viewWidth, int viewHeight,
                                     EffectSticker s) {

        float[] pointsIn = new float[212];

        if (s.faceLandmarks == null) return;

        for (int i = 0; i < s.faceLandmarks.length / pointsIn.length; i++) {

            Helpers.copyFloatsAndApply(i, pointsIn.length, (i + 1) * 4 + 1,
                    s.faceLandmarks, pointsIn, 0, pointsIn.length, this,
                    pointsIn,
                    viewWidth, viewHeight);

            final int imageWidth = s.width;
            final int imageHeight = s.height;

            PointF A = getLandmark(pointsIn, 104);
            PointF B = getLandmark(pointsIn, 105);

            float theta = computeAngle(pointsIn, 32, 0);
            float distance = (float) Helpers.sqrtPowSum(B.y - A.y, 2.0, Math.pow(B.x - A.x, 2.0));

            distance = Helpers.readFloatKeyWithIndex("131_2", i, this, distance, viewWidth);
            theta = Helpers.readFloatKey("131_2", i, this, theta);

            float scaleBase = 2.5f;

            float displayWidth = Helpers.scaleProduct(distance, viewWidth, scaleBase, viewWidth);
            float displayHeight = displayWidth / (imageWidth / (float) imageHeight);

            PointF l = getLandmark(pointsIn, 45);

            PointF center = new PointF(l.x, l.y);

            // This runs after the keyed read, so the extra 5° tilt is added on top of whatever
            // readFloatKey returns.
            theta += Math.toRadians(5);

            float[] targetPoints = makeRectVertices(center,
                    displayWidth, displayHeight,
                    viewWidth, viewHeight, theta);

            updatePosition(targetPoints);

            GLES20.glUseProgram(programId);

            bindTexture("inputImageTexture", targetTexture, 0);

            super.drawWithOptions(false, true);

        }
    }


    /**
     * One quad per face, with scaleBase 3.5, centered on landmark 43.
     */
    public void drawForeheadSticker(int targetTexture,
                                    int viewWidth, int viewHeight,
                                    EffectSticker s) {

        float[] pointsIn = new float[212];

        if (s.faceLandmarks == null) return;

        for (int i = 0; i < s.faceLandmarks.length / pointsIn.length; i++) {

            Helpers.copyFloatsAndApply(i, pointsIn.length, (i + 1) * 4 + 1,
                    s.faceLandmarks, pointsIn, 0, pointsIn.length, this,
                    pointsIn,
                    viewWidth, viewHeight);

            final int imageWidth = s.width;
            final int imageHeight = s.height;

            PointF A = getLandmark(pointsIn, 104);
            PointF B = getLandmark(pointsIn, 105);

            float theta = computeAngle(pointsIn, 32, 0);
            float distance = (float) Helpers.sqrtPowSum(B.y - A.y, 2.0, Math.pow(B.x - A.x, 2.0));

            distance = Helpers.readFloatKeyWithIndex("157_3", i, this, distance, viewWidth);
            theta = Helpers.readFloatKey("157_3", i, this, theta);

            float scaleBase = 3.5f;

            float displayWidth = Helpers.scaleProduct(distance, viewWidth, scaleBase, viewWidth);
            float displayHeight = displayWidth / (imageWidth / (float) imageHeight);

            PointF l = getLandmark(pointsIn, 43);

            PointF center = new PointF(l.x, l.y);

            float[] targetPoints = makeRectVertices(center,
                    displayWidth, displayHeight,
                    viewWidth, viewHeight, theta);

            updatePosition(targetPoints);

            GLES20.glUseProgram(programId);

            bindTexture("inputImageTexture", targetTexture, 0);

            super.drawWithOptions(false, true);

        }
    }

    public void drawNoseTipSticker(int targetTexture,
                                   int viewWidth, int viewHeight,
                                   EffectSticker s) {

        float[] pointsIn = new float[212];

        if (s.faceLandmarks == null) return;

        for (int i = 0; i < s.faceLandmarks.length / pointsIn.length; i++) {

            Helpers.copyFloatsAndApply(i, pointsIn.length, (i + 1) * 4 + 1,
                    s.faceLandmarks, pointsIn, 0, pointsIn.length, this,
                    pointsIn,
                    viewWidth, viewHeight);

            final int imageWidth = s.width;
            final int imageHeight = s.height;

            PointF A = getLandmark(pointsIn, 104);
            PointF B = getLandmark(pointsIn, 105);

            float theta = computeAngle(pointsIn, 32, 0);
            float distance = (float) Helpers.sqrtPowSum(B.y - A.y, 2.0, Math.pow(B.x - A.x, 2.0));

            distance = Helpers.readFloatKeyWithIndex("31_2", i, this, distance, viewWidth);
            theta = Helpers.readFloatKey("31_2", i, this, theta);

            float scaleBase = 2.5f;

            float displayWidth = Helpers.scaleProduct(distance, viewWidth, scaleBase, viewWidth);
            float displayHeight = displayWidth / (imageWidth / (float) imageHeight);

            PointF l = getLandmark(pointsIn, 44);
            PointF r = getLandmark(pointsIn, 45);

            PointF center = new PointF((l.x + r.x) / 2.0f, (l.y + r.y) / 2.0f);

            float[] targetPoints = makeRectVertices(center,
                    displayWidth, displayHeight,
                    viewWidth, viewHeight, theta);

            updatePosition(targetPoints);

            GLES20.glUseProgram(programId);

            bindTexture("inputImageTexture", targetTexture, 0);

            super.drawWithOptions(false, true);

        }
    }

    /**
     * One quad per face, with scaleBase 4.5, centered on landmark 45, with a stepped width.
     */
    public void drawJawSticker(int targetTexture,
                               int viewWidth, int viewHeight,
                               EffectSticker s) {

        float[] pointsIn = new float[212];

        if (s.faceLandmarks == null) return;

        for (int i = 0; i < s.faceLandmarks.length / pointsIn.length; i++) {

            Helpers.copyFloatsAndApply(i, pointsIn.length, (i + 1) * 4 + 1,
                    s.faceLandmarks, pointsIn, 0, pointsIn.length, this,
                    pointsIn,
                    viewWidth, viewHeight);

            final int imageWidth = s.width;
            final int imageHeight = s.height;

            PointF A = getLandmark(pointsIn, 104);
            PointF B = getLandmark(pointsIn, 105);

            float theta = computeAngle(pointsIn, 32, 0);
            float distance = (float) Helpers.sqrtPowSum(B.y - A.y, 2.0, Math.pow(B.x - A.x, 2.0));

            distance = Helpers.readFloatKeyWithIndex("78_2", i, this, distance, viewWidth);
            theta = Helpers.readFloatKey("78_2", i, this, theta);

            float scaleBase = 4.5f;

            // Same stepping as the nose bridge sticker: the width only takes multiples of 10 /
            // viewWidth.
            float displayWidth = (float) Math.floor(Helpers.scaleProduct(distance, viewWidth, scaleBase, 10.0f)) * 10.0f / viewWidth;
            float displayHeight = displayWidth / (imageWidth / (float) imageHeight);

            PointF l = getLandmark(pointsIn, 45);

            PointF center = new PointF(l.x, l.y);

            float[] targetPoints = makeRectVertices(center,
                    displayWidth, displayHeight,
                    viewWidth, viewHeight, theta);

            updatePosition(targetPoints);

            GLES20.glUseProgram(programId);

            bindTexture("inputImageTexture", targetTexture, 0);

            super.drawWithOptions(false, true);

        }
    }

    /**
     * Draws the sticker covering the rectangle l, t, r, b, given in view pixels with y growing
     * downward, centered on it and keeping the image's aspect ratio.
     */
    public void drawQuadInRect(int targetTexture,
                               int viewWidth, int viewHeight,
                               EffectSticker s,
                               float l, float t, float r, float b) {

        float rectWidth = r - l;
        float rectHeight = b - t;

        float viewRatio = rectWidth / rectHeight;

        final int imageWidth = s.width;
        final int imageHeight = s.height;
        float imageRatio = imageWidth / (float) imageHeight;

        // fit the sticker so that it covers the rectangle
        float scale;

        // Cover fit: an image wider than the rect is scaled to the rect height and overflows left
        // and right; otherwise it is scaled to the width and overflows top and bottom.
        if (imageRatio > viewRatio) {
            scale = rectHeight / imageHeight;
        } else {
            scale = rectWidth / imageWidth;
        }

        float tw = imageWidth * scale;
        float th = imageHeight * scale;

        final float cw = 0.5F * viewWidth;
        final float ch = 0.5F * viewHeight;

        // c and d run from the rect center to the view center in pixels. c is subtracted and d
        // added because pixel y grows downward while these positions grow upward.
        float c = cw - 0.5f * (r + l);
        float d = ch - 0.5f * (b + t);

        // Positions are in half-view units, so ±1 is the view edge, and c and d shift the quad
        // onto the rect center. Example: view 1000x800, rect (100,100)-(300,300), square image:
        // scale 2, tw = th = 200, c = 300, d = 200, giving x from -0.8 to -0.4 and y from 0.25 to
        // 0.75.
        float minX = (-0.5f * tw - c) / cw;
        float maxX = (0.5f * tw - c) / cw;
        float minY = (-0.5f * th + d) / ch;
        float maxY = (0.5f * th + d) / ch;


        float[] points = new float[]{
                minX, minY,
                maxX, minY,
                minX, maxY,
                maxX, maxY,};

        updatePosition(points);

        GLES20.glUseProgram(programId);

        bindTexture("inputImageTexture", targetTexture, 0);

        super.drawWithOptions(false, true);
    }

    /**
     * One quad per face, placed from landmarks 45, 35, 40 and 16, with scaleBase 2.0.
     */
    public void drawNoseSideSticker(int targetTexture,
                                    int viewWidth, int viewHeight,
                                    EffectSticker s) {

        if (s.faceLandmarks == null) return;

        float[] pointsIn = new float[212];

        for (int i = 0; i < s.faceLandmarks.length / pointsIn.length; i++) {

            Helpers.copyFloatsAndApply(i, pointsIn.length, (i + 1) * 4 + 1,
                    s.faceLandmarks, pointsIn, 0, pointsIn.length, this,
                    pointsIn,
                    viewWidth, viewHeight);

            final int imageWidth = s.width;
            final int imageHeight = s.height;

            PointF A = getLandmark(pointsIn, 104);
            PointF B = getLandmark(pointsIn, 105);

            float theta = computeAngle(pointsIn, 32, 0);
            float distance = (float) Helpers.sqrtPowSum(B.y - A.y, 2.0, Math.pow(B.x - A.x, 2.0));

            distance = Helpers.readFloatKeyWithIndex("105_1", i, this, distance, viewWidth);
            theta = Helpers.readFloatKey("105_1", i, this, theta);

            float scaleBase = 2.0f;

            float displayWidth = Helpers.scaleProduct(distance, viewWidth, scaleBase, viewWidth);
            float displayHeight = displayWidth / (imageWidth / (float) imageHeight);

            PointF c = getLandmark(pointsIn, 45);
            PointF nx = getLandmark(pointsIn, 35);
            PointF ny = getLandmark(pointsIn, 40);
            PointF la = getLandmark(pointsIn, 16);

            // noseWidth is measured between landmarks 35 and 16, so the offsets below scale with
            // the face rather than with the sticker.
            float noseWidth = (float) Helpers.sqrtPowSum(nx.y - la.y, 2.0, Math.pow(nx.x - la.x, 2.0));

            float bias = 0.92F;
            float bias1 = 0.56F;

            // x starts at landmark 45 and y at the mean height of landmarks 35 and 40. Both are
            // then pushed along the rotated axis, by 0.92 and 0.56 of noseWidth respectively.
            PointF center = new PointF(
                    (float) Helpers.sinScaleOffset(-theta, bias * (float) noseWidth, c.x),
                    (float) Helpers.cosScaleOffset(-theta, bias1 * (float) noseWidth, (nx.y + ny.y) * 0.5f));

            float[] targetPoints = makeRectVertices(center,
                    displayWidth, displayHeight, viewWidth, viewHeight, theta);

            updatePosition(targetPoints);

            GLES20.glUseProgram(programId);

            bindTexture("inputImageTexture", targetTexture, 0);

            super.drawWithOptions(false, true);
        }
    }

    /**
     * One quad per face, with scaleBase 6.0, offset from landmark 45 by fractions of the sticker's
     * own size.
     */
    public void drawMouthSticker(int targetTexture,
                                 int viewWidth, int viewHeight,
                                 EffectSticker s) {

        float[] pointsIn = new float[212];

        if (s.faceLandmarks == null) return;

        for (int i = 0; i < s.faceLandmarks.length / pointsIn.length; i++) {

            Helpers.copyFloatsAndApply(i, pointsIn.length, (i + 1) * 4 + 1,
                    s.faceLandmarks, pointsIn, 0, pointsIn.length, this,
                    pointsIn,
                    viewWidth, viewHeight);

            final int imageWidth = s.width;
            final int imageHeight = s.height;

            PointF A = getLandmark(pointsIn, 104);
            PointF B = getLandmark(pointsIn, 105);

            float theta = computeAngle(pointsIn, 32, 0);
            float distance = (float) Helpers.sqrtPowSum(B.y - A.y, 2.0, Math.pow(B.x - A.x, 2.0));

            distance = Helpers.readFloatKeyWithIndex("133_1", i, this, distance, viewWidth);
            theta = Helpers.readFloatKey("133_1", i, this, theta);

            float scaleBase = 6.0f;

            float displayWidth = Helpers.scaleProduct(distance, viewWidth, scaleBase, viewWidth);
            float displayHeight = displayWidth / (imageWidth / (float) imageHeight);

            PointF l = getLandmark(pointsIn, 45);

            PointF center = new PointF(l.x, l.y);

            float bias = 0.4F;

            // At theta 0 this shifts center by 0.05 * displayWidth in x and 0.4 * displayHeight in
            // y. A nonzero theta rotates that offset together with the quad.
            center.x += (displayHeight * bias) * Math.sin(-theta) + 0.05F * displayWidth * Math.cos(-theta);
            center.y += (displayHeight * bias) * Math.cos(-theta) - 0.05F * displayWidth * Math.sin(-theta);

            float[] targetPoints = makeRectVertices(center,
                    displayWidth, displayHeight,
                    viewWidth, viewHeight, theta);

            updatePosition(targetPoints);

            GLES20.glUseProgram(programId);

            bindTexture("inputImageTexture", targetTexture, 0);

            super.drawWithOptions(false, true);

        }
    }
}
