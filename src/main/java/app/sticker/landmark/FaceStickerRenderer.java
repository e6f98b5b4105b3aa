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
import com.prilaren.whatsappbeautycam.entity.style.StyleMotion;
import com.prilaren.whatsappbeautycam.enums.Body;
import android.graphics.Bitmap;
import android.util.Size;
import java.util.ArrayList;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Rect;
import org.opencv.imgproc.Imgproc;
import app.render2.BitmapUtils;
import app.render2.GlUtils2;
import com.prilaren.whatsappbeautycam.entity.style.Geometry;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import app.face.geom.FaceUtils;
import app.camera.controller.RenderTargetPool;
import e.c.p.l.texture.GLTexture;
import org.opencv.core.Point;

//
// Draws sticker overlays on detected faces.
// Landmark stickers are scaled, rotated and placed from the face landmarks of each face;
// the other stickers are centered in the view or fill it.
//
/**
 * Each warp method places the sticker texture as one quad on this program and draws it. The
 * landmark-based methods return at once when faceLandmarks is null and draw once per complete
 * 212-float face block. warpChinCenter2, warpChinCorner and warpRightEdge place the quad from the
 * frame size alone.
 */
/**
 * Draws one textured quad per call, or one per detected face. Landmark methods place the quad from
 * a face's points, size it from the distance between points 104 and 105 and turn it by the face
 * angle; the others lay it out from the view size alone.
 */
/**
 * Draws stickers positioned from face or body landmarks.
 *
 * Each method places one type of sticker relative to landmark points,
 * updates the quad position, binds the sticker texture and draws it.
 */
// Sticker drawing routines that place a sticker on the canvas or on the face using
// landmark points and draw it through the shared GL program.
/**
 * Places a sticker texture on the surface. Methods that read sticker.faceLandmarks draw once per
 * 212-float face block, the others place the sticker from the surface size alone, and
 * drawHairSticker draws through bodyFilter using the hair mask.
 */
/**
 * Draws sticker quads placed from 106-point face landmarks, one draw per face block. It keeps
 * per-key smoothing state between frames in two maps.
 */
/**
 * Draws sticker textures positioned from per-face landmark sets. Most methods draw one rotated
 * quad per detected face into the program's current target.
 */
/**
 * Draws one face-anchored sticker per detected face. Each method sizes the quad from a per-face
 * scale, keeps the sticker texture's aspect ratio, centres it on chosen landmarks, then draws once
 * per face.
 */
/**
 * Draws one textured sticker quad per call, or one per face. Band and corner methods place it from
 * the view size alone; landmark methods place and rotate it for each detected face. Every draw
 * computes the vertices, calls updatePosition, selects programId and binds the texture with index
 * 0 before drawing.
 */
/**
 * Draws a sticker texture as a quad. Face-anchored methods draw once per face in faceLandmarks;
 * the screen-anchored ones ignore landmarks and draw exactly once.
 */
/**
 * Draws the sticker texture as one quad per detected body or face. Each face method reads 212
 * floats per face from sticker.faceLandmarks and places the quad from a few landmark indices, with
 * no drawing when the array is null.
 */
/**
 * Draws a sticker texture as a quad. Most methods draw one quad per face, sized from the distance
 * between landmarks 104 and 105 and tilted by the roll from landmarks 32 and 0. The hat, side and
 * top methods draw one quad at a fixed screen position and read no landmarks.
 */
/**
 * Every render method sets the vertex positions with updatePosition, makes programId current,
 * binds the sticker to "inputImageTexture" on unit 0 and draws. The landmark-driven ones repeat
 * this once per face.
 */
/**
 * 人脸/人体贴纸绘制器。
 * 根据给定的关键点数据计算顶点坐标，并处理抠图式贴纸的遮罩逻辑。
 */
/**
 * Draws a sticker texture as one quad per detected face or body, sized and placed from landmarks.
 * Each draw updates positions, selects the program, binds the texture to unit 0 as
 * "inputImageTexture" and draws. The GLES20 calls need a current GL context on the calling thread.
 */
/**
 * Draws one textured sticker quad with this program. The drawX methods size and place the quad
 * from the output size alone. The warpX methods draw one quad per face found in
 * sticker.faceLandmarks. Every path uploads the vertices, selects programId, binds the texture to
 * unit 0 as "inputImageTexture", and then draws.
 */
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

    /**
     * Last smoothed value per key for smoothValueWithThreshold. Negative entries are treated as
     * absent.
     */
    public Map<String, Float> landmarkScales = new HashMap<>();
    /**
     * Last smoothed angle per key for smoothAngle.
     */
    public Map<String, Float> landmarkAngles = new HashMap<>();

    // --- Mask/Crop for Effect Stickers ---
    public FaceMaskCropFilter anchor;
    public StickerHairBlendFilter bodyFilter;

    //Paint Objects
    /**
     * paint and path are reused on every call and are only changed by drawFaceCropBlurred. anchor
     * is dereferenced there without a null check, so it must be set before that method runs.
     */
    public Paint paint = new Paint();

    public Path path = new Path();
    /**
     * GL texture built from the hair mask; -1 means none has been created yet.
     */
    public int textureId = -1;
    /**
     * Bounding box of the largest outer contour in the hair mask, in mask pixels; null means it
     * has not been computed yet.
     */
    public RectF bounds = null;

    public FaceStickerRenderer() {

        super(VERTEX_SHADER, FRAGMENT_SHADER, true);
    }

    /**
     * One quad per face, with scaleBase 3.0, centered between landmarks 46 and 45.
     */
    public void draw104_1(int targetTexture,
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
    public void draw131_1(int targetTexture,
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
    public void draw157_2(int targetTexture,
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

    public void draw31_1(int targetTexture,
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
    public void draw77_1(int targetTexture,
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
    public void draw104_3(int targetTexture,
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
    public void draw131_2(int targetTexture,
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
    public void draw157_3(int targetTexture,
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

    public void draw31_2(int targetTexture,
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
    public void draw78_2(int targetTexture,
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
    public void draw140_6(int targetTexture,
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
    public void draw105_1(int targetTexture,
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
    public void draw133_1(int targetTexture,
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

    /**
     * Draws a full-width band of height quadHeight whose center lies half its height from y 0 in
     * view pixels. No landmarks are used.
     */
    public void draw143_3(int texture, int displayWidth, int displayHeight,
                                         int quadHeight) {
        // A view 1080 wide with quadHeight 200 gives a center at (540, 100) and a 1080x200 quad.
        float[] squareVertices = quadVertices(new PointF((float) displayWidth * 0.5f, 0.5f * (float) quadHeight),
                (float) displayWidth, (float) quadHeight, (float) displayWidth, displayHeight);

        updatePosition(squareVertices);

        GLES20.glUseProgram(programId);

        bindTexture("inputImageTexture", texture, 0);
        super.drawWithOptions(false, true);
    }

    /**
     * For each face, size comes from the distance between points 104 and 105 and the angle from
     * points 32 and 0. Either can be replaced by the value stored under this method's key. The
     * sticker is anchored near point 22 and scaled with factor 0.875. A null landmark array draws
     * nothing.
     */
    public void draw105_3(int texture, int displayWidth, int displayHeight,
                                           EffectSticker sticker) {
        // 212 floats per face: x and y of 106 landmark points
        float[] landmarks = new float[212];
        if (sticker.faceLandmarks == null) {
            return;
        }
        // Only whole 212-float faces are drawn. A trailing partial block is ignored, an array
        // shorter than 212 draws nothing, and the landmarks buffer is overwritten for each face.
        for (int i = 0; i < sticker.faceLandmarks.length / 212; ++i) {
            // Worked values: face 0 gives 5, face 1 gives 9 and face 2 gives 13.
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, 212, offset, sticker.faceLandmarks,
                    landmarks, 0, 212,
                    this, landmarks, displayWidth, displayHeight);
            int widthPixel = sticker.width;
            int heightPixel = sticker.height;
            PointF startPoint = getLandmark(landmarks, 104);
            PointF endPoint = getLandmark(landmarks, 105);
            float rotz = computeAngle(landmarks, 32, 0);
            float distance = Helpers.readFloatKeyWithIndex("105_3", i, this,
                    (float) Helpers.sqrtPowSum(endPoint.y - startPoint.y, 2.0, Math.pow(endPoint.x - startPoint.x, 2.0)),
                    displayWidth);
            // This key must match the one in the distance lookup above, so that the size and the
            // angle for face i come from the same entry.
            rotz = Helpers.readFloatKey("105_3", i, this, rotz);
            float targetWidth = Helpers.scaleProduct(distance, displayWidth, 0.875f, displayWidth);
            // Keeps the sticker's aspect ratio. A 400x200 sticker with targetWidth 300 gets
            // targetHeight 150. A sticker height of 0 makes the ratio infinite and the height 0.
            float targetHeight = targetWidth / ((float) widthPixel / heightPixel);
            PointF targetPos = getLandmark(landmarks, 22);
            // Copies the point so that the shift below changes only this local value, not the
            // object that getLandmark returned.
            targetPos = new PointF(targetPos.x, targetPos.y);
            // Only x is shifted, by 0.17 of the distance and turned by -rotz. The y coordinate
            // stays at point 22.
            targetPos.x = (float) Helpers.cosScaleOffset(-rotz, 0.17f * distance, targetPos.x);
            float[] squareVertices = makeRectVertices(targetPos, targetWidth, targetHeight, displayWidth, displayHeight, rotz);
            updatePosition(squareVertices);
            // Each face is its own draw, with vertices uploaded before the program is made current
            // and the texture bound to unit 0 after it.
            GLES20.glUseProgram(programId);

            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Same per-face steps as renderLandmarkStickerCheek, with key "134_1" and factor 3.0, anchored
     * at point 45.
     */
    public void draw134_1(int texture, int displayWidth, int displayHeight,
                                            EffectSticker sticker) {
        float[] landmarks = new float[212];
        if (sticker.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < sticker.faceLandmarks.length / 212; ++i) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, 212, offset, sticker.faceLandmarks,
                    landmarks, 0, 212,
                    this, landmarks, displayWidth, displayHeight);
            int widthPixel = sticker.width;
            int heightPixel = sticker.height;
            PointF startPoint = getLandmark(landmarks, 104);
            PointF endPoint = getLandmark(landmarks, 105);
            float rotz = computeAngle(landmarks, 32, 0);
            float distance = Helpers.readFloatKeyWithIndex("134_1", i, this,
                    (float) Helpers.sqrtPowSum(endPoint.y - startPoint.y, 2.0, Math.pow(endPoint.x - startPoint.x, 2.0)),
                    displayWidth);
            rotz = Helpers.readFloatKey("134_1", i, this, rotz);
            float targetWidth = Helpers.scaleProduct(distance, displayWidth, 3.0f, displayWidth);
            float targetHeight = targetWidth / ((float) widthPixel / heightPixel);
            PointF layoutAnchorPoint = getLandmark(landmarks, 45);
            float[] squareVertices = makeRectVertices(new PointF(layoutAnchorPoint.x, layoutAnchorPoint.y), targetWidth, targetHeight,
                    displayWidth, displayHeight, rotz);
            updatePosition(squareVertices);
            GLES20.glUseProgram(programId);

            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Same per-face steps as renderLandmarkStickerCheek, with key "164_2" and factor 3.25,
     * anchored at point 45.
     */
    public void draw164_2(int texture, int displayWidth, int displayHeight,
                                         EffectSticker sticker) {
        float[] landmarks = new float[212];
        if (sticker.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < sticker.faceLandmarks.length / 212; ++i) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, 212, offset, sticker.faceLandmarks,
                    landmarks, 0, 212,
                    this, landmarks, displayWidth, displayHeight);
            int widthPixel = sticker.width;
            int heightPixel = sticker.height;
            PointF startPoint = getLandmark(landmarks, 104);
            PointF endPoint = getLandmark(landmarks, 105);
            float rotz = computeAngle(landmarks, 32, 0);
            float distance = Helpers.readFloatKeyWithIndex("164_2", i, this,
                    (float) Helpers.sqrtPowSum(endPoint.y - startPoint.y, 2.0, Math.pow(endPoint.x - startPoint.x, 2.0)),
                    displayWidth);
            rotz = Helpers.readFloatKey("164_2", i, this, rotz);
            float targetWidth = Helpers.scaleProduct(distance, displayWidth, 3.25f, displayWidth);
            float targetHeight = targetWidth / ((float) widthPixel / heightPixel);
            PointF layoutAnchorPoint = getLandmark(landmarks, 45);
            float[] squareVertices = makeRectVertices(new PointF(layoutAnchorPoint.x, layoutAnchorPoint.y), targetWidth, targetHeight,
                    displayWidth, displayHeight, rotz);
            updatePosition(squareVertices);
            GLES20.glUseProgram(programId);

            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Same per-face steps as renderLandmarkStickerCheek, with key "157_4" and factor 0.75,
     * anchored between points 49 and 87.
     */
    public void draw157_4(int texture, int displayWidth, int displayHeight,
                                         EffectSticker sticker) {
        float[] landmarks = new float[212];
        if (sticker.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < sticker.faceLandmarks.length / 212; ++i) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, 212, offset, sticker.faceLandmarks,
                    landmarks, 0, 212,
                    this, landmarks, displayWidth, displayHeight);
            int widthPixel = sticker.width;
            int heightPixel = sticker.height;
            PointF startPoint = getLandmark(landmarks, 104);
            PointF endPoint = getLandmark(landmarks, 105);
            float rotz = computeAngle(landmarks, 32, 0);
            float distance = Helpers.readFloatKeyWithIndex("157_4", i, this,
                    (float) Helpers.sqrtPowSum(endPoint.y - startPoint.y, 2.0, Math.pow(endPoint.x - startPoint.x, 2.0)),
                    displayWidth);
            rotz = Helpers.readFloatKey("157_4", i, this, rotz);
            float targetWidth = Helpers.scaleProduct(distance, displayWidth, 0.75f, displayWidth);
            float targetHeight = targetWidth / ((float) widthPixel / heightPixel);
            PointF layoutStartPoint = getLandmark(landmarks, 49);
            PointF layoutEndPoint = getLandmark(landmarks, 87);
            // Anchor is the midpoint of points 49 and 87. For example, (100, 200) and (140, 260)
            // give (120, 230).
            PointF layoutTargetPoint = new PointF(0.5f * (layoutStartPoint.x + layoutEndPoint.x),
                    0.5f * (layoutStartPoint.y + layoutEndPoint.y));
            float[] squareVertices = makeRectVertices(new PointF(layoutTargetPoint.x, layoutTargetPoint.y), targetWidth, targetHeight,
                    displayWidth, displayHeight, rotz);
            updatePosition(squareVertices);
            GLES20.glUseProgram(programId);

            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Same per-face steps as renderLandmarkStickerCheek, with key "158_1" and factor 4.375,
     * anchored at point 44.
     */
    public void draw158_1(int texture, int displayWidth, int displayHeight,
                                          EffectSticker sticker) {
        float[] landmarks = new float[212];
        if (sticker.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < sticker.faceLandmarks.length / 212; ++i) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, 212, offset, sticker.faceLandmarks,
                    landmarks, 0, 212,
                    this, landmarks, displayWidth, displayHeight);
            int widthPixel = sticker.width;
            int heightPixel = sticker.height;
            PointF startPoint = getLandmark(landmarks, 104);
            PointF endPoint = getLandmark(landmarks, 105);
            float rotz = computeAngle(landmarks, 32, 0);
            float distance = Helpers.readFloatKeyWithIndex("158_1", i, this,
                    (float) Helpers.sqrtPowSum(endPoint.y - startPoint.y, 2.0, Math.pow(endPoint.x - startPoint.x, 2.0)),
                    displayWidth);
            rotz = Helpers.readFloatKey("158_1", i, this, rotz);
            float targetWidth = Helpers.scaleProduct(distance, displayWidth, 4.375f, displayWidth);
            float targetHeight = targetWidth / ((float) widthPixel / heightPixel);
            PointF layoutAnchorPoint = getLandmark(landmarks, 44);
            float[] squareVertices = makeRectVertices(new PointF(layoutAnchorPoint.x, layoutAnchorPoint.y), targetWidth, targetHeight,
                    displayWidth, displayHeight, rotz);
            updatePosition(squareVertices);
            GLES20.glUseProgram(programId);

            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Same per-face steps as renderLandmarkStickerCheek, with key "106_1" and factor 4.125,
     * anchored between points 43 and 79 at the height of point 43.
     */
    public void draw106_1(int texture, int displayWidth, int displayHeight,
                                          EffectSticker sticker) {
        float[] landmarks = new float[212];
        if (sticker.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < sticker.faceLandmarks.length / 212; ++i) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, 212, offset, sticker.faceLandmarks,
                    landmarks, 0, 212,
                    this, landmarks, displayWidth, displayHeight);
            int widthPixel = sticker.width;
            int heightPixel = sticker.height;
            PointF startPoint = getLandmark(landmarks, 104);
            PointF endPoint = getLandmark(landmarks, 105);
            float rotz = computeAngle(landmarks, 32, 0);
            float distance = Helpers.readFloatKeyWithIndex("106_1", i, this,
                    (float) Helpers.sqrtPowSum(endPoint.y - startPoint.y, 2.0, Math.pow(endPoint.x - startPoint.x, 2.0)),
                    displayWidth);
            rotz = Helpers.readFloatKey("106_1", i, this, rotz);
            float targetWidth = Helpers.scaleProduct(distance, displayWidth, 4.125f, displayWidth);
            float targetHeight = targetWidth / ((float) widthPixel / heightPixel);
            PointF layoutStartPoint = getLandmark(landmarks, 43);
            PointF layoutEndPoint = getLandmark(landmarks, 79);
            PointF layoutTargetPoint = new PointF(0.5f * (layoutStartPoint.x + layoutEndPoint.x),
                    layoutStartPoint.y);
            float[] squareVertices = makeRectVertices(new PointF(layoutTargetPoint.x, layoutTargetPoint.y), targetWidth, targetHeight,
                    displayWidth, displayHeight, rotz);
            updatePosition(squareVertices);
            GLES20.glUseProgram(programId);

            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Same per-face steps as renderLandmarkStickerCheek, with key "133_2" and factor 2.25,
     * anchored at point 45.
     */
    public void draw133_2(int texture, int displayWidth, int displayHeight,
                                         EffectSticker sticker) {
        float[] landmarks = new float[212];
        if (sticker.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < sticker.faceLandmarks.length / 212; ++i) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, 212, offset, sticker.faceLandmarks,
                    landmarks, 0, 212,
                    this, landmarks, displayWidth, displayHeight);
            int widthPixel = sticker.width;
            int heightPixel = sticker.height;
            PointF startPoint = getLandmark(landmarks, 104);
            PointF endPoint = getLandmark(landmarks, 105);
            float rotz = computeAngle(landmarks, 32, 0);
            float distance = Helpers.readFloatKeyWithIndex("133_2", i, this,
                    (float) Helpers.sqrtPowSum(endPoint.y - startPoint.y, 2.0, Math.pow(endPoint.x - startPoint.x, 2.0)),
                    displayWidth);
            rotz = Helpers.readFloatKey("133_2", i, this, rotz);
            float targetWidth = Helpers.scaleProduct(distance, displayWidth, 2.25f, displayWidth);
            float targetHeight = targetWidth / ((float) widthPixel / heightPixel);
            PointF layoutAnchorPoint = getLandmark(landmarks, 45);
            float[] squareVertices = makeRectVertices(new PointF(layoutAnchorPoint.x, layoutAnchorPoint.y), targetWidth, targetHeight,
                    displayWidth, displayHeight, rotz);
            updatePosition(squareVertices);
            GLES20.glUseProgram(programId);

            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Same per-face steps as renderLandmarkStickerCheek, with key "105_2" and factor 1.625,
     * anchored between points 46 and 45. The null check comes before the buffer is allocated.
     */
    public void draw105_2(int texture, int displayWidth, int displayHeight,
                                          EffectSticker sticker) {
        if (sticker.faceLandmarks == null) {
            return;
        }
        float[] landmarks = new float[212];
        for (int i = 0; i < sticker.faceLandmarks.length / 212; ++i) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, 212, offset, sticker.faceLandmarks,
                    landmarks, 0, 212,
                    this, landmarks, displayWidth, displayHeight);
            int widthPixel = sticker.width;
            int heightPixel = sticker.height;
            PointF startPoint = getLandmark(landmarks, 104);
            PointF endPoint = getLandmark(landmarks, 105);
            float rotz = computeAngle(landmarks, 32, 0);
            float distance = Helpers.readFloatKeyWithIndex("105_2", i, this,
                    (float) Helpers.sqrtPowSum(endPoint.y - startPoint.y, 2.0, Math.pow(endPoint.x - startPoint.x, 2.0)),
                    displayWidth);
            rotz = Helpers.readFloatKey("105_2", i, this, rotz);
            float targetWidth = Helpers.scaleProduct(distance, displayWidth, 1.625f, displayWidth);
            float targetHeight = targetWidth / ((float) widthPixel / heightPixel);
            PointF layoutStartPoint = getLandmark(landmarks, 46);
            PointF layoutEndPoint = getLandmark(landmarks, 45);
            // Anchor is the midpoint of points 46 and 45 in both coordinates.
            PointF layoutAnchor = new PointF(0.5f * (layoutStartPoint.x + layoutEndPoint.x),
                    0.5f * (layoutStartPoint.y + layoutEndPoint.y));
            float[] squareVertices = makeRectVertices(new PointF(layoutAnchor.x, layoutAnchor.y),
                    targetWidth, targetHeight, displayWidth, displayHeight, rotz);
            updatePosition(squareVertices);
            GLES20.glUseProgram(programId);

            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Same per-face steps as renderLandmarkStickerCheek, with key "34_1" and factor 2.5. The
     * anchor at point 43 is pushed out along the face angle.
     */
    public void draw34_1(int texture, int displayWidth, int displayHeight,
                                          EffectSticker sticker) {
        float[] landmarks = new float[212];
        if (sticker.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < sticker.faceLandmarks.length / 212; ++i) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, 212, offset, sticker.faceLandmarks,
                    landmarks, 0, 212,
                    this, landmarks, displayWidth, displayHeight);
            int widthPixel = sticker.width;
            int heightPixel = sticker.height;
            PointF startPoint = getLandmark(landmarks, 104);
            PointF endPoint = getLandmark(landmarks, 105);
            float rotz = computeAngle(landmarks, 32, 0);
            float distance = Helpers.readFloatKeyWithIndex("34_1", i, this,
                    (float) Helpers.sqrtPowSum(endPoint.y - startPoint.y, 2.0, Math.pow(endPoint.x - startPoint.x, 2.0)),
                    displayWidth);
            rotz = Helpers.readFloatKey("34_1", i, this, rotz);
            // Here displayWidth is passed first and distance second, the reverse of the other
            // landmark methods.
            float targetWidth = Helpers.scaleProduct(displayWidth, distance, 2.5f, displayWidth);
            float targetHeight = targetWidth / ((float) widthPixel / heightPixel);
            PointF layoutAnchor = getLandmark(landmarks, 43);
            PointF targetPos = new PointF();
            // The anchor at point 43 is moved by half the sticker height, turned by -rotz. The y
            // shift also adds 0.3 of the distance, so the sticker sits further out along that
            // direction than in x.
            targetPos.x = (float) Helpers.sinScaleOffset(-rotz, targetHeight / 2, layoutAnchor.x);
            targetPos.y = (float) Helpers.cosScaleOffset(-rotz, targetHeight / 2 + 0.3f * distance, layoutAnchor.y);
            float[] squareVertices = makeRectVertices(targetPos, targetWidth, targetHeight, displayWidth, displayHeight, rotz);
            updatePosition(squareVertices);
            GLES20.glUseProgram(programId);

            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Same per-face steps as renderLandmarkStickerCheek, with key "80_2" and factor 3.0. The width
     * is snapped, and the anchor between points 43 and 79 is pushed out along the face angle.
     */
    public void draw80_2(int texture, int displayWidth, int displayHeight,
                                             EffectSticker sticker) {
        if (sticker.faceLandmarks == null) {
            return;
        }
        float[] landmarks = new float[212];
        for (int i = 0; i < sticker.faceLandmarks.length / 212; ++i) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, 212, offset, sticker.faceLandmarks,
                    landmarks, 0, 212,
                    this, landmarks, displayWidth, displayHeight);
            int widthPixel = sticker.width;
            int heightPixel = sticker.height;
            PointF startPoint = getLandmark(landmarks, 104);
            PointF endPoint = getLandmark(landmarks, 105);
            float rotz = computeAngle(landmarks, 32, 0);
            float distance = Helpers.readFloatKeyWithIndex("80_2", i, this,
                    (float) Helpers.sqrtPowSum(endPoint.y - startPoint.y, 2.0, Math.pow(endPoint.x - startPoint.x, 2.0)),
                    displayWidth);
            rotz = Helpers.readFloatKey("80_2", i, this, rotz);
            float targetWidth = Helpers.scaleProduct(distance, displayWidth, 3.0f, 10.0f);
            // snap the width down to a multiple of 10 pixels
            targetWidth = (float) Math.floor(targetWidth) * 10f / displayWidth;
            float targetHeight = targetWidth / ((float) widthPixel / heightPixel);
            PointF layoutStartPoint = getLandmark(landmarks, 43);
            PointF layoutEndPoint = getLandmark(landmarks, 79);
            float layoutTargetX = 0.5f * (layoutStartPoint.x + layoutEndPoint.x);
            PointF layoutTargetPoint = new PointF(layoutTargetX, layoutStartPoint.y);
            // Shifts the anchor by half the sticker height, turned by -rotz, in both x and y.
            layoutTargetPoint.x = (float) Helpers.sinScaleOffset(-rotz, 0.5f * targetHeight, layoutTargetPoint.x);
            layoutTargetPoint.y = (float) Helpers.cosScaleOffset(-rotz, 0.5f * targetHeight, layoutTargetPoint.y);
            float[] squareVertices = makeRectVertices(layoutTargetPoint, targetWidth, targetHeight, displayWidth, displayHeight, rotz);
            updatePosition(squareVertices);
            GLES20.glUseProgram(programId);

            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Same per-face steps as renderLandmarkStickerCheek, with key "79_2" and factor 2.75. The
     * anchor is point 43, moved vertically relative to point 44.
     */
    public void draw79_2(int texture, int displayWidth, int displayHeight,
                                           EffectSticker sticker) {
        float[] landmarks = new float[212];
        if (sticker.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < sticker.faceLandmarks.length / 212; ++i) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, 212, offset, sticker.faceLandmarks,
                    landmarks, 0, 212,
                    this, landmarks, displayWidth, displayHeight);
            int widthPixel = sticker.width;
            int heightPixel = sticker.height;
            PointF startPoint = getLandmark(landmarks, 104);
            PointF endPoint = getLandmark(landmarks, 105);
            float rotz = computeAngle(landmarks, 32, 0);
            float distance = Helpers.readFloatKeyWithIndex("79_2", i, this,
                    (float) Helpers.sqrtPowSum(endPoint.y - startPoint.y, 2.0, Math.pow(endPoint.x - startPoint.x, 2.0)),
                    displayWidth);
            rotz = Helpers.readFloatKey("79_2", i, this, rotz);
            float targetWidth = Helpers.scaleProduct(distance, displayWidth, 2.75f, displayWidth);
            float targetHeight = targetWidth / ((float) widthPixel / heightPixel);
            PointF layoutAnchorPoint = getLandmark(landmarks, 43);
            PointF layoutEndPoint = getLandmark(landmarks, 44);
            float[] squareVertices = makeRectVertices(new PointF(layoutAnchorPoint.x,
                            (float) (layoutAnchorPoint.y - 0.5 * (layoutEndPoint.y - layoutAnchorPoint.y))), targetWidth,
                    targetHeight, displayWidth, displayHeight, rotz);
            updatePosition(squareVertices);
            GLES20.glUseProgram(programId);

            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Same per-face steps as renderLandmarkStickerCheek, with key "80_1" and factor 3.0. The width
     * is snapped, and point 45 is pushed out along the face angle.
     */
    public void draw80_1(int texture, int displayWidth, int displayHeight,
                                             EffectSticker sticker) {
        if (sticker.faceLandmarks == null) {
            return;
        }
        float[] landmarks = new float[212];
        for (int i = 0; i < sticker.faceLandmarks.length / 212; ++i) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, 212, offset, sticker.faceLandmarks,
                    landmarks, 0, 212,
                    this, landmarks, displayWidth, displayHeight);
            int widthPixel = sticker.width;
            int heightPixel = sticker.height;
            PointF startPoint = getLandmark(landmarks, 104);
            PointF endPoint = getLandmark(landmarks, 105);
            float rotz = computeAngle(landmarks, 32, 0);
            float distance = Helpers.readFloatKeyWithIndex("80_1", i, this,
                    (float) Helpers.sqrtPowSum(endPoint.y - startPoint.y, 2.0, Math.pow(endPoint.x - startPoint.x, 2.0)),
                    displayWidth);
            rotz = Helpers.readFloatKey("80_1", i, this, rotz);
            float targetWidth = Helpers.scaleProduct(distance, displayWidth, 3.0f, 10.0f);
            // snap the width down to a multiple of 10 pixels
            targetWidth = (float) Math.floor(targetWidth) * 10f / displayWidth;
            float targetHeight = targetWidth / ((float) widthPixel / heightPixel);
            PointF layoutStartPoint = getLandmark(landmarks, 45);
            PointF targetPos = new PointF(layoutStartPoint.x, layoutStartPoint.y);
            // Shifts point 45 by half the sticker height, turned by -rotz, in both x and y.
            targetPos.x = (float) Helpers.sinScaleOffset(-rotz, 0.5f * targetHeight, targetPos.x);
            targetPos.y = (float) Helpers.cosScaleOffset(-rotz, 0.5f * targetHeight, targetPos.y);
            float[] squareVertices = makeRectVertices(targetPos, targetWidth, targetHeight, displayWidth, displayHeight, rotz);
            updatePosition(squareVertices);
            GLES20.glUseProgram(programId);

            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Draws the sticker once, centered and scaled to fit the view while keeping its aspect ratio.
     * It does not depend on face landmarks.
     */
    public void drawCenterInside(int texture, int displayWidth, int displayHeight,
                                  EffectSticker sticker) {
        int stickerWidth = sticker.width;
        int stickerHeight = sticker.height;
        // scale so the sticker fits inside the view
        float multiplyFactor;
        // If the sticker is relatively narrower than the view, its height fills the view.
        // Otherwise its width does, so one side always matches and the other fits inside.
        if ((float) stickerWidth / stickerHeight < 1.0f * displayWidth / displayHeight) {
            multiplyFactor = (float) displayHeight / stickerHeight;
        } else {
            multiplyFactor = (float) displayWidth / stickerWidth;
        }
        // Converts to units of -1..1 across the view, with the origin at its center. A 1080x1920
        // view and a 1000x1000 sticker give a factor of 1.08, x from -1 to 1 and y from -0.5625 to
        // 0.5625.
        float left = -1.0f * (float) stickerWidth * multiplyFactor / 2.0f / ((float) displayWidth / 2.0f);
        float right = 1.0f * (float) stickerWidth * multiplyFactor / 2.0f / ((float) displayWidth / 2.0f);
        float bottom = -1.0f * (float) stickerHeight * multiplyFactor / 2.0f / ((float) displayHeight / 2.0f);
        float top = 1.0f * (float) stickerHeight * multiplyFactor / 2.0f / ((float) displayHeight / 2.0f);
        // Corner order is bottom-left, bottom-right, top-left, top-right.
        float[] squareVertices = {left, bottom, right, bottom, left, top, right, top
        };

        updatePosition(squareVertices);

        GLES20.glUseProgram(programId);

        bindTexture("inputImageTexture", texture, 0);
        super.drawWithOptions(false, true);
    }

    /**
     * Mirror of renderCenteredTopSticker. The band's center lies half its height from
     * displayHeight, so it touches the opposite edge.
     */
    public void draw143_4(int texture, int displayWidth, int displayHeight, int quadHeight) {
        float[] squareVertices = quadVertices(new PointF(0.5f * displayWidth, displayHeight - 0.5f * quadHeight),
                displayWidth, quadHeight, displayWidth, displayHeight);

        updatePosition(squareVertices);

        GLES20.glUseProgram(programId);

        bindTexture("inputImageTexture", texture, 0);
        super.drawWithOptions(false, true);
    }

    /**
     * Draws the sticker once at 65% of the view width, with its center at half the width and a
     * quarter of the height.
     */
    public void renderCenteredSticker(int texture, int displayWidth, int displayHeight,
                                      EffectSticker sticker) {
        int stickerWidth = sticker.width;
        int stickerHeight = sticker.height;
        float w = 0.65f * displayWidth;
        // A 1080-wide view gives w 702, and a 500x250 sticker then gets h 351.
        float h = w / ((float) stickerWidth / stickerHeight);

        float[] squareVertices = quadVertices(new PointF(0.5f * displayWidth, 0.25f * displayHeight),
                w, h, displayWidth, displayHeight);

        updatePosition(squareVertices);

        GLES20.glUseProgram(programId);

        bindTexture("inputImageTexture", texture, 0);
        super.drawWithOptions(false, true);
    }

    /**
     * Like renderCenteredSticker, but at 80% of the width and with its center at 40% of the view
     * height.
     */
    public void renderCenteredStickerLow(int texture, int displayWidth, int displayHeight,
                                         EffectSticker sticker) {
        int stickerWidth = sticker.width;
        int stickerHeight = sticker.height;
        float w = 0.8f * displayWidth;
        // A 1080-wide view gives w 864, and a 500x250 sticker then gets h 432.
        float h = w / ((float) stickerWidth / stickerHeight);
        float[] squareVertices = quadVertices(new PointF(0.5f * displayWidth, 0.4f * displayHeight),
                w, h, displayWidth, displayHeight);

        updatePosition(squareVertices);

        GLES20.glUseProgram(programId);

        bindTexture("inputImageTexture", texture, 0);
        super.drawWithOptions(false, true);
    }

    // Per face: size from the distance of landmarks 104 and 105, anchored at landmark 45
    public void draw134_3(int textureId, int width, int height, EffectSticker sticker) {
        // Allocated once outside the loop and reused for every face.
        float[] landmark = new float[212];
        if (sticker.faceLandmarks == null) return;
        // Each face takes 212 floats, and integer division drops a trailing partial block. An
        // empty array gives zero faces, so nothing is drawn. A null array returns before any GL
        // call.
        int totalFaceCount = sticker.faceLandmarks.length / 212;
        int stickerWidth = sticker.width;
        int stickerHeight = sticker.height;

        for (int i = 0; i < totalFaceCount; i++) {
            // The third argument grows by four per face: 5 for face 0 and 9 for face 1. landmark
            // is passed twice, and no landmark is read before this call within an iteration.
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, landmark, 0, 212, this, landmark, width, height);

            PointF p43 = getLandmark(landmark, 104);
            PointF p45 = getLandmark(landmark, 105);
            // Reads from offset 16 * 2 = 32 into the buffer. The result may then be replaced by
            // the value stored under the same key as the width.
            float rotation = computeAngle(landmark, 16 * 2, 0);
            float faceWidth = (float) Helpers.sqrtPowSum(p45.y - p43.y, 2.0, Math.pow(p45.x - p43.x, 2));
            // Evaluates to "134_3". warpCheekLeft passes "134_4", so the two methods read under
            // different keys.
            String keyword = "134_" + 3;
            // Both reads use the same key and face index. They run before any sizing, so an
            // override feeds into the width, the height and any anchor offset.
            faceWidth = Helpers.readFloatKeyWithIndex(keyword, i, this, faceWidth, width);
            rotation = Helpers.readFloatKey(keyword, i, this, rotation);

            float dialogW = Helpers.scaleProduct(faceWidth, width, 2.5f, width);
            // The height follows the sticker's own aspect ratio. A 400 by 200 sticker gives a
            // ratio of 2, so a width of 300 yields a height of 150. The float cast avoids integer
            // division. A zero sticker height makes the ratio infinite and the height 0. A zero
            // sticker width makes the height infinite, and both zero give NaN.
            float dialogH = (dialogW / (stickerWidth / (float) stickerHeight));
            PointF anchor = getLandmark(landmark, 45);
            PointF center = new PointF(anchor.x, anchor.y);

            float[] vertices = makeRectVertices(center, dialogW, dialogH, width, height, rotation);
            // The vertices are set before the program is bound and the texture attached. Each face
            // gets its own draw, so N faces mean N draws of the same texture.
            updatePosition(vertices);

            GLES20.glUseProgram(programId);
            this.bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    // Per face: same sizing with a narrower factor, anchored at landmark 44
    public void draw164_3(int textureId, int width, int height, EffectSticker sticker) {
        float[] lm = new float[212];
        if (sticker.faceLandmarks == null) return;
        int kRenderFaceCount = sticker.faceLandmarks.length / 212;
        int stickerW = sticker.width;
        int stickerH = sticker.height;

        for (int index = 0; index < kRenderFaceCount; index++) {
            Helpers.copyFloatsAndApply(index, 212, (index + 1) * 4 + 1, sticker.faceLandmarks, lm, 0, 212, this, lm, width, height);
            PointF p43 = getLandmark(lm, 104);
            PointF p45 = getLandmark(lm, 105);
            float rotateRadianAngle = computeAngle(lm, 16 * 2, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p45.y - p43.y, 2.0, Math.pow(p45.x - p43.x, 2));

            String key = "164_" + 3;
            eyeDis = Helpers.readFloatKeyWithIndex(key, index, this, eyeDis, width);
            rotateRadianAngle = Helpers.readFloatKey(key, index, this, rotateRadianAngle);
            // The narrower factor 2.125 is applied where warpCheekRight uses 2.5. A value of 100
            // in the sizing gives 212.5 against 250 before any further scaling by scaleProduct.
            float predictionWidth = Helpers.scaleProduct(eyeDis, width, 2.125f, width);
            float predictionHeight = (predictionWidth / (stickerW / (float) stickerH));

            PointF predictionCenter = getLandmark(lm, 44);
            PointF centerOffsetLandmark = new PointF(predictionCenter.x, predictionCenter.y);
            float[] vertices = makeRectVertices(centerOffsetLandmark, predictionWidth, predictionHeight, width, height, rotateRadianAngle);
            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            this.bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    // Per face: anchored at landmark 43, shifted down by a fifth of the landmark distance
    public void draw34_2(int textureId, int width, int height, EffectSticker sticker) {
        float[] lm = new float[212];
        final float landmarkYOffsetFactor = 0.2f;
        if (sticker.faceLandmarks == null) return;
        int kRenderFaceCount = sticker.faceLandmarks.length / 212;
        int stickerW = sticker.width;
        int stickerH = sticker.height;
        for (int index = 0; index < kRenderFaceCount; index++) {
            Helpers.copyFloatsAndApply(index, 212, (index + 1) * 4 + 1, sticker.faceLandmarks, lm, 0, 212, this, lm, width, height);

            PointF p43 = getLandmark(lm, 104);
            PointF p45 = getLandmark(lm, 105);
            float rotateRadianAngle = computeAngle(lm, 16 * 2, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p45.y - p43.y, 2.0, Math.pow(p45.x - p43.x, 2));

            String key = "34_" + 2;
            eyeDis = Helpers.readFloatKeyWithIndex(key, index, this, eyeDis, width);
            rotateRadianAngle = Helpers.readFloatKey(key, index, this, rotateRadianAngle);
            float dialogW = Helpers.scaleProduct(width, eyeDis, 4, width);
            float dialogH = (dialogW / (stickerW / (float) stickerH));

            PointF anchor = getLandmark(lm, 43);
            // The shift uses eyeDis after the key read above, so a stored override moves the
            // anchor as well as resizing the sticker. With eyeDis 100, y grows by 20.
            PointF centerOffsetLandmark = new PointF(anchor.x, anchor.y + (eyeDis * landmarkYOffsetFactor));
            float[] vertices = makeRectVertices(centerOffsetLandmark, dialogW, dialogH, width, height, rotateRadianAngle);
            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            this.bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    // Per face: width floored to a multiple of ten before scaling, anchored at (landmark 43 x, landmark 35 y)
    public void draw80_3(int textureId, int width, int height, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) return;
        int kRenderFaceCount = sticker.faceLandmarks.length / 212;
        int stickerW = sticker.width;
        int stickerH = sticker.height;
        float[] lm = new float[212];

        for (int fIndex = 0; fIndex < kRenderFaceCount; fIndex++) {
            Helpers.copyFloatsAndApply(fIndex, 212, (fIndex + 1) * 4 + 1, sticker.faceLandmarks, lm, 0, 212, this, lm, width, height);

            PointF p43 = getLandmark(lm, 104);
            PointF p45 = getLandmark(lm, 105);
            float rotateRadianAngle = computeAngle(lm, 16 * 2, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p45.y - p43.y, 2.0, Math.pow(p45.x - p43.x, 2));
            String keyWord = "80_" + 3;
            eyeDis = Helpers.readFloatKeyWithIndex(keyWord, fIndex, this, eyeDis, width);
            rotateRadianAngle = Helpers.readFloatKey(keyWord, fIndex, this, rotateRadianAngle);
            float dialogW = Helpers.scaleProduct(eyeDis, width, 2.875f, 10);
            // Floors to a whole number and multiplies by ten, so the width moves in steps of ten.
            // A value of 37.8 becomes 370. Math.floor rounds toward negative infinity, so -0.5
            // becomes -10, not 0.
            dialogW = (float) (Math.floor(dialogW) * 10.0);
            // Divides the stepped value by the output width. With 370 and a width of 1000, the
            // rectangle width is 0.37.
            dialogW /= width;
            float dialogH = (dialogW / (stickerW / (float) stickerH));

            PointF p1 = getLandmark(lm, 43);
            PointF p2 = getLandmark(lm, 35);
            // A fresh PointF, so the edits to x and y below never alter the points getLandmark
            // returned.
            PointF centerOffsetLandmark = new PointF(p1.x, p2.y);
            // Each helper call receives only its own coordinate, so the x and y updates give the
            // same result in either order. warpTempleSides runs them y first.
            centerOffsetLandmark.x = (float) Helpers.sinScaleOffset(-rotateRadianAngle, (dialogH * 0.5f), centerOffsetLandmark.x);
            centerOffsetLandmark.y = (float) Helpers.cosScaleOffset(-rotateRadianAngle, (dialogH * 0.5f), centerOffsetLandmark.y);
            float[] vertices = makeRectVertices(centerOffsetLandmark, dialogW, dialogH, width, height, rotateRadianAngle);
            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            this.bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    // Stretches the sticker over the whole output frame
    public void drawScaled(int textureId, int width, int height) {
        float dialogW = width;
        float dialogH = height;
        // A rectangle the size of the output, centered at its midpoint, covers the whole frame. No
        // landmarks are used, so no sticker or null check is needed.
        PointF centerOffsetLandmark = new PointF(width * 0.5f, height * 0.5f);
        float[] vertices = quadVertices(centerOffsetLandmark, dialogW, dialogH, width, height);
        updatePosition(vertices);
        GLES20.glUseProgram(programId);
        this.bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }

    // Per face: anchored between landmarks 43, 68 and 79
    public void draw106_2(int textureId, int width, int height, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) return;
        int kRenderFaceCount = sticker.faceLandmarks.length / 212;
        int stickerW = sticker.width;
        int stickerH = sticker.height;
        float[] lm = new float[212];

        for (int fIndex = 0; fIndex < kRenderFaceCount; fIndex++) {
            Helpers.copyFloatsAndApply(fIndex, 212, (fIndex + 1) * 4 + 1, sticker.faceLandmarks, lm, 0, 212, this, lm, width, height);
            PointF p43 = getLandmark(lm, 104);
            PointF p45 = getLandmark(lm, 105);
            float rotateRadianAngle = computeAngle(lm, 16 * 2, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p45.y - p43.y, 2.0, Math.pow(p45.x - p43.x, 2));
            String keyword = "106_" + 2;
            eyeDis = Helpers.readFloatKeyWithIndex(keyword, fIndex, this, eyeDis, width);
            rotateRadianAngle = Helpers.readFloatKey(keyword, fIndex, this, rotateRadianAngle);
            // 35 / 8 is 4.375, evaluated in float.
            float dialogW = Helpers.scaleProduct(eyeDis, width, 35f / 8f, width);
            float dialogH = (dialogW / (stickerW / (float) stickerH));
            PointF p1 = getLandmark(lm, 43);
            PointF p2 = getLandmark(lm, 68);
            PointF p3 = getLandmark(lm, 79);
            // x is the midpoint of landmarks 43 and 79 and y the midpoint of 43 and 68, so the
            // anchor draws on three points.
            PointF centerOffsetLandmark = new PointF(0.5f * (p1.x + p3.x), 0.5f * (p1.y + p2.y));
            float[] vertices = makeRectVertices(centerOffsetLandmark, dialogW, dialogH, width, height, rotateRadianAngle);
            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            this.bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    // Per face: anchored at landmark 45
    public void draw134_4(int textureId, int width, int height, EffectSticker sticker) {
        float[] lm = new float[212];
        if (sticker.faceLandmarks == null) return;
        int kRenderFaceCount = sticker.faceLandmarks.length / 212;
        int stickerW = sticker.width;
        int stickerH = sticker.height;
        for (int index = 0; index < kRenderFaceCount; index++) {
            Helpers.copyFloatsAndApply(index, 212, (index + 1) * 4 + 1, sticker.faceLandmarks, lm, 0, 212, this, lm, width, height);
            PointF p43 = getLandmark(lm, 104);
            PointF p45 = getLandmark(lm, 105);
            float rotateRadianAngle = computeAngle(lm, 16 * 2, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p45.y - p43.y, 2.0, Math.pow(p45.x - p43.x, 2));
            String key = "134_" + 4;
            eyeDis = Helpers.readFloatKeyWithIndex(key, index, this, eyeDis, width);
            rotateRadianAngle = Helpers.readFloatKey(key, index, this, rotateRadianAngle);
            float dialogW = Helpers.scaleProduct(eyeDis, width, 2.5f, width);
            float dialogH = (dialogW / (stickerW / (float) stickerH));
            PointF anchor = getLandmark(lm, 45);
            PointF centerOffsetLandmark = new PointF(anchor.x, anchor.y);
            float[] vertices = makeRectVertices(centerOffsetLandmark, dialogW, dialogH, width, height, rotateRadianAngle);
            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            this.bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    // Per face: anchored at landmark 43, shifted along the rotated axes
    public void draw164_5(int textureId, int width, int height, EffectSticker sticker) {
        float[] lm = new float[212];
        if (sticker.faceLandmarks == null) return;
        int kRenderFaceCount = sticker.faceLandmarks.length / 212;
        int stickerW = sticker.width;
        int stickerH = sticker.height;
        for (int index = 0; index < kRenderFaceCount; index++) {
            Helpers.copyFloatsAndApply(index, 212, (index + 1) * 4 + 1, sticker.faceLandmarks, lm, 0, 212, this, lm, width, height);
            PointF p43 = getLandmark(lm, 104);
            PointF p45 = getLandmark(lm, 105);
            float rotateRadianAngle = computeAngle(lm, 16 * 2, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p45.y - p43.y, 2.0, Math.pow(p45.x - p43.x, 2));
            String key = "164_" + 5;
            eyeDis = Helpers.readFloatKeyWithIndex(key, index, this, eyeDis, width);
            rotateRadianAngle = Helpers.readFloatKey(key, index, this, rotateRadianAngle);
            float predictionWidth = Helpers.scaleProduct(eyeDis, width, 5f, width);
            float predictionHeight = (predictionWidth / (stickerW / (float) stickerH));
            PointF anchor = getLandmark(lm, 43);
            PointF centerOffsetLandmark = new PointF(anchor.x, anchor.y);
            // The offset of 0.04 of the width and 0.68 of the height is turned by minus the face
            // angle before it is added to the anchor. x gains cos·ox + sin·oy and y gains cos·oy −
            // sin·ox. At angle 0 with a 200 by 100 rectangle, the anchor moves by (8, 68). Each
            // line reads only its own coordinate of the center, so the two can swap places.
            centerOffsetLandmark.x = (float) (Math.cos(-rotateRadianAngle) * (predictionWidth * 0.04f) + Math.sin(-rotateRadianAngle) * (predictionHeight * 0.68f) + centerOffsetLandmark.x);
            centerOffsetLandmark.y = (float) (Math.cos(-rotateRadianAngle) * (predictionHeight * 0.68f) - Math.sin(-rotateRadianAngle) * (predictionWidth * 0.04f) + centerOffsetLandmark.y);
            float[] vertices = makeRectVertices(centerOffsetLandmark, predictionWidth, predictionHeight, width, height, rotateRadianAngle);
            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            this.bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    // Per face: anchored at landmark 45, shifted down by 0.3 of the landmark distance
    public void draw35_1(int textureId, int width, int height, EffectSticker sticker) {
        float[] lm = new float[212];
        if (sticker.faceLandmarks == null) return;
        int kRenderFaceCount = sticker.faceLandmarks.length / 212;
        int stickerW = sticker.width;
        int stickerH = sticker.height;
        for (int index = 0; index < kRenderFaceCount; index++) {
            Helpers.copyFloatsAndApply(index, 212, (index + 1) * 4 + 1, sticker.faceLandmarks, lm, 0, 212, this, lm, width, height);
            PointF p43 = getLandmark(lm, 104);
            PointF p45 = getLandmark(lm, 105);
            float rotateRadianAngle = computeAngle(lm, 16 * 2, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p45.y - p43.y, 2.0, Math.pow(p45.x - p43.x, 2));
            String key = "35_" + 1;
            eyeDis = Helpers.readFloatKeyWithIndex(key, index, this, eyeDis, width);
            rotateRadianAngle = Helpers.readFloatKey(key, index, this, rotateRadianAngle);
            float dialogW = Helpers.scaleProduct(width, eyeDis, 4f, width);
            float dialogH = (dialogW / (stickerW / (float) stickerH));
            PointF anchor = getLandmark(lm, 45);
            // The offset uses eyeDis after the key read, so an override moves the anchor too. With
            // eyeDis 100, y grows by 30.
            PointF centerOffsetLandmark = new PointF(anchor.x, anchor.y + (eyeDis * 0.3f));
            float[] vertices = makeRectVertices(centerOffsetLandmark, dialogW, dialogH, width, height, rotateRadianAngle);
            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            this.bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    // Per face: anchored at (landmark 43 x, landmark 35 y), shifted by half the sticker height
    public void draw81_1(int textureId, int width, int height, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) return;
        int kRenderFaceCount = sticker.faceLandmarks.length / 212;
        int stickerW = sticker.width;
        int stickerH = sticker.height;
        float[] lm = new float[212];

        for (int index = 0; index < kRenderFaceCount; index++) {
            Helpers.copyFloatsAndApply(index, 212, (index + 1) * 4 + 1, sticker.faceLandmarks, lm, 0, 212, this, lm, width, height);
            PointF p43 = getLandmark(lm, 104);
            PointF p45 = getLandmark(lm, 105);
            float rotateRadianAngle = computeAngle(lm, 16 * 2, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p45.y - p43.y, 2.0, Math.pow(p45.x - p43.x, 2));
            String keyWord = "81_" + 1;
            eyeDis = Helpers.readFloatKeyWithIndex(keyWord, index, this, eyeDis, width);
            rotateRadianAngle = Helpers.readFloatKey(keyWord, index, this, rotateRadianAngle);
            float dialogW = Helpers.scaleProduct(eyeDis, width, 4.75f, width);
            float dialogH = (dialogW / (stickerW / (float) stickerH));

            PointF p1 = getLandmark(lm, 43);
            PointF p2 = getLandmark(lm, 35);
            PointF centerOffsetLandmark = new PointF(p1.x, p2.y);
            // The same half-height shift as warpJawSides, run y first. Each call takes only its
            // own coordinate, so the result is the same.
            centerOffsetLandmark.y = (float) Helpers.cosScaleOffset(-rotateRadianAngle, (dialogH * 0.5f), centerOffsetLandmark.y);
            centerOffsetLandmark.x = (float) Helpers.sinScaleOffset(-rotateRadianAngle, (dialogH * 0.5f), centerOffsetLandmark.x);
            float[] vertices = makeRectVertices(centerOffsetLandmark, dialogW, dialogH, width, height, rotateRadianAngle);
            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            this.bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    // Overlay sized as a fraction of the output width, positioned by pX and pY
    public void drawOffsetFrame(int textureId, int width, int height, float ratio, float pX, float pY, EffectSticker sticker) {
        int stickerWidth = sticker.width;
        int stickerHeight = sticker.height;
        float stickerRatio = stickerWidth / (float) stickerHeight;
        // The int cast truncates. Width 1080 and ratio 0.3 give 324, and a 2:1 sticker then gives
        // a height of 162, also truncated. A ratio of 0 gives a zero-sized overlay.
        int imageWidth = (int) (width * ratio);
        int imageHeight = (int) (imageWidth / stickerRatio);
        // pX scales half the width, so pX = 1 puts the center at width / 2. pY = 1 puts the center
        // half the overlay height short of height. A value of 0 on either axis puts the center at
        // 0 on that axis.
        PointF offset = new PointF(0.5f * width * pX, (height - 0.5f * imageHeight) * pY);
        float[] vertices = quadVertices(offset, imageWidth, imageHeight, width, height);
        updatePosition(vertices);
        GLES20.glUseProgram(programId);
        this.bindTexture("inputImageTexture", textureId, 0);
        // Unlike every other draw in this class, the second option here is false.
        super.drawWithOptions(false, false);
    }

    // Per face: anchored at landmark 75 x and the mean y of landmarks 46 and 51
    public void draw106_3(int textureId, int width, int height, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) return;
        int kRenderFaceCount = sticker.faceLandmarks.length / 212;
        int stickerW = sticker.width;
        int stickerH = sticker.height;
        float[] lm = new float[212];

        for (int fIndex = 0; fIndex < kRenderFaceCount; fIndex++) {
            Helpers.copyFloatsAndApply(fIndex, 212, (fIndex + 1) * 4 + 1, sticker.faceLandmarks, lm, 0, 212, this, lm, width, height);
            PointF p43 = getLandmark(lm, 104);
            PointF p45 = getLandmark(lm, 105);
            float rotateRadianAngle = computeAngle(lm, 16 * 2, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p45.y - p43.y, 2.0, Math.pow(p45.x - p43.x, 2));
            String keyword = "106_" + 3;
            eyeDis = Helpers.readFloatKeyWithIndex(keyword, fIndex, this, eyeDis, width);
            rotateRadianAngle = Helpers.readFloatKey(keyword, fIndex, this, rotateRadianAngle);
            float dialogW = Helpers.scaleProduct(eyeDis, width, 5.5f, width);
            float dialogH = (dialogW / (stickerW / (float) stickerH));

            PointF p4 = getLandmark(lm, 46);
            PointF p34 = getLandmark(lm, 51);
            PointF p76 = getLandmark(lm, 75);
            // y averages landmarks 46 and 51. The two calls below each take only their own
            // coordinate and 0.43 of the sticker height, with minus the face angle.
            PointF centerOffsetLandmark = new PointF(p76.x, 0.5f * (p4.y + p34.y));
            centerOffsetLandmark.y = (float) Helpers.cosScaleOffset(-rotateRadianAngle, (dialogH * 0.43f), centerOffsetLandmark.y);
            centerOffsetLandmark.x = (float) Helpers.sinScaleOffset(-rotateRadianAngle, (dialogH * 0.43f), centerOffsetLandmark.x);

            float[] vertices = makeRectVertices(centerOffsetLandmark, dialogW, dialogH, width, height, rotateRadianAngle);
            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            this.bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    // Per face: anchored at landmark 45, shifted by 0.65 of the sticker height
    public void draw138_1(int textureId, int width, int height, EffectSticker sticker) {
        float[] lm = new float[212];
        if (sticker.faceLandmarks == null) return;
        int kRenderFaceCount = sticker.faceLandmarks.length / 212;
        int stickerW = sticker.width;
        int stickerH = sticker.height;

        for (int index = 0; index < kRenderFaceCount; index++) {
            Helpers.copyFloatsAndApply(index, 212, (index + 1) * 4 + 1, sticker.faceLandmarks, lm, 0, 212, this, lm, width, height);

            PointF p43 = getLandmark(lm, 104);
            PointF p45 = getLandmark(lm, 105);
            float rotateRadianAngle = computeAngle(lm, 16 * 2, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p45.y - p43.y, 2.0, Math.pow(p45.x - p43.x, 2));
            String key = "138_" + 1;
            eyeDis = Helpers.readFloatKeyWithIndex(key, index, this, eyeDis, width);
            rotateRadianAngle = Helpers.readFloatKey(key, index, this, rotateRadianAngle);
            float dialogW = Helpers.scaleProduct(eyeDis, width, 3.75f, width);
            float dialogH = (dialogW / (stickerW / (float) stickerH));
            PointF anchor = getLandmark(lm, 45);
            // A fresh PointF, so the offsets below leave the returned landmark untouched.
            PointF centerOffsetLandmark = new PointF(anchor.x, anchor.y);
            float xOffsetFactor = 0.65f;
            // The factor scales the sticker height and feeds both the x and the y update, not just
            // x.
            centerOffsetLandmark.x = (float) Helpers.sinScaleOffset(-rotateRadianAngle, (dialogH * xOffsetFactor), centerOffsetLandmark.x);
            centerOffsetLandmark.y = (float) Helpers.cosScaleOffset(-rotateRadianAngle, (dialogH * xOffsetFactor), centerOffsetLandmark.y);
            float[] vertices = makeRectVertices(centerOffsetLandmark, dialogW, dialogH, width, height, rotateRadianAngle);
            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            this.bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    // Corner overlay, 38% of the output width wide
    public void drawBottomFrame(int textureId, int width, int height, EffectSticker sticker) {
        int originalWidth = sticker.width;
        int originalHeight = sticker.height;
        float dialogW = width * 0.38f;
        final float dialogH = dialogW / (originalWidth / (float) originalHeight);
        float ratio = 0.5f;
        // A center half the rectangle's width in from x = 0 and half its height short of height
        // places the rectangle flush against that corner. A width of 1000 with a 2:1 sticker gives
        // 380 by 190, centered at (190, height − 95).
        PointF centerOffsetLandmark = new PointF(ratio * dialogW, height - dialogH * ratio);
        float[] vertices = quadVertices(centerOffsetLandmark, dialogW, dialogH, width, height);
        updatePosition(vertices);
        GLES20.glUseProgram(programId);
        this.bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }

    // Per face: anchored at the midpoint of landmarks 43 and 44, then shifted along the rotated axes
    public void draw36_1(int textureId, int width, int height, EffectSticker sticker) {
        float[] lm = new float[212];
        if (sticker.faceLandmarks == null) return;
        int kRenderFaceCount = sticker.faceLandmarks.length / 212;
        int stickerW = sticker.width;
        int stickerH = sticker.height;

        for (int index = 0; index < kRenderFaceCount; index++) {
            Helpers.copyFloatsAndApply(index, 212, (index + 1) * 4 + 1, sticker.faceLandmarks, lm, 0, 212, this, lm, width, height);
            PointF p43 = getLandmark(lm, 104);
            PointF p45 = getLandmark(lm, 105);
            float rotateRadianAngle = computeAngle(lm, 16 * 2, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p45.y - p43.y, 2.0, Math.pow(p45.x - p43.x, 2));
            String key = "36_" + 1;
            eyeDis = Helpers.readFloatKeyWithIndex(key, index, this, eyeDis, width);
            rotateRadianAngle = Helpers.readFloatKey(key, index, this, rotateRadianAngle);
            float dialogW = Helpers.scaleProduct(width, eyeDis, 5.5f, width);
            float dialogH = (dialogW / (stickerW / (float) stickerH));

            PointF p1 = getLandmark(lm, 43);
            PointF p2 = getLandmark(lm, 44);
            // The starting point is the midpoint of landmarks 43 and 44. The shifts below start
            // from it.
            PointF centerOffsetLandmark = new PointF(0.5f * (p1.x + p2.x), 0.5f * (p1.y + p2.y));
            float yOffset = 0.5f;
            float xOffsetFactor = 0.12f;
            centerOffsetLandmark.x = (float) Helpers.cosScaleOffset(-rotateRadianAngle, (eyeDis * xOffsetFactor), centerOffsetLandmark.x);
            centerOffsetLandmark.y = (float) Helpers.cosScaleOffset(-rotateRadianAngle, (dialogH * yOffset), centerOffsetLandmark.y);
            // x is shifted a second time here, starting from the value the cosScaleOffset call
            // above produced. Both the 0.12 eye-distance offset and the half-height offset
            // therefore reach x, while y gets only one shift.
            centerOffsetLandmark.x = (float) Helpers.sinScaleOffset(-rotateRadianAngle, (dialogH * yOffset), centerOffsetLandmark.x);

            float[] vertices = makeRectVertices(centerOffsetLandmark, dialogW, dialogH, width, height, rotateRadianAngle);
            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            this.bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void draw81_2(int textureId, int width, int height, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) return;
        float[] faceLandmark212 = new float[212];
        // This is integer division, with each face taking a block of 212 floats. A trailing
        // partial block is ignored, and fewer than 212 values draw nothing. The buffer above is
        // shared by all faces and is overwritten on every pass.
        for (int faceIndex = 0; faceIndex < sticker.faceLandmarks.length / 212; faceIndex++) {
            Helpers.copyFloatsAndApply(faceIndex, 212, (faceIndex + 1) * 4 + 1, sticker.faceLandmarks,
                    faceLandmark212, 0, 212, this, faceLandmark212, width, height);
            final int imgWidth = sticker.width;
            final int imgHeight = sticker.height;
            PointF v1 = getLandmark(faceLandmark212, 104);
            PointF v2 = getLandmark(faceLandmark212, 105);
            final float initAngle = computeAngle(faceLandmark212, 32, 0);

            // The gap and angle lookups use the same key and face index. Changing one key without
            // the other pairs the size of one slot with the rotation of another.
            final float gap = Helpers.readFloatKeyWithIndex("81_1", faceIndex,
                    this, (float) Helpers.sqrtPowSum(v2.y - v1.y, 2.0, Math.pow(v2.x - v1.x, 2.0)), width);
            // initAngle, taken from landmarks 32 and 0, is only passed in here. The angle used for
            // drawing is whatever readFloatKey returns.
            final float angle = Helpers.readFloatKey("81_1", faceIndex, this, initAngle);
            v1 = getLandmark(faceLandmark212, 82);
            v2 = getLandmark(faceLandmark212, 83);
            // max keeps this size at least half of gap, then adds 10 percent. Multiplying by width
            // and dividing by it again cancels out, apart from float rounding. Example: a span of
            // 0.2 with gap 0.3 gives max(0.2, 0.15) × 1.1 = 0.22. A width of 0 makes this 0/0,
            // which is NaN in floating point and does not throw.
            float side = (float) (Math.max(Helpers.sqrtPowSum(v2.y - v1.y, 2.0, Math.pow(v2.x - v1.x, 2.0)), gap * 0.5) * width * 1.1) / width;
            // The float cast avoids integer division: a 300×200 sticker gives 1.5, not 1. A height
            // of 0 makes the ratio infinite and side2 0, or NaN when the width is also 0; neither
            // case throws.
            final float ratio_w_h = imgWidth / (float) imgHeight;
            // Dividing by the width-to-height ratio keeps the sticker's aspect. Example: side 150
            // with ratio 1.5 gives side2 100.
            float side2 = side / ratio_w_h;
            v1 = getLandmark(faceLandmark212, 46);
            v2 = getLandmark(faceLandmark212, 49);
            PointF pointF = new PointF((v1.x + v2.x) * 0.5f, (v1.y + v2.y) * 0.5f);
            float[] vertices = makeRectVertices(pointF, side, side2, width, height, angle);
            updatePosition(vertices);
            // glUseProgram runs before bindTexture, which is given a sampler name. In GLES20,
            // uniform values are set on the program currently in use.
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            // There is one draw per face, so N faces draw the sticker N times in a single call.
            super.drawWithOptions(false, true);
        }
    }

    public void warpDefault(int textureId, int width, int height, EffectSticker sticker) {
        drawOffsetFrame(textureId, width, height, 1f, 1f, 1f, sticker);
    }

    public void draw106_4(int textureId, int width, int height, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) return;
        float[] faceLandmark212 = new float[212];
        for (int faceIndex = 0; faceIndex < sticker.faceLandmarks.length / 212; faceIndex++) {
            Helpers.copyFloatsAndApply(faceIndex, 212, (faceIndex + 1) * 4 + 1, sticker.faceLandmarks,
                    faceLandmark212, 0, 212, this, faceLandmark212, width, height);
            final int imgWidth = sticker.width;
            final int imgHeight = sticker.height;
            PointF v1 = getLandmark(faceLandmark212, 104);
            PointF v2 = getLandmark(faceLandmark212, 105);
            final float initAngle = computeAngle(faceLandmark212, 32, 0);
            final float gap = Helpers.readFloatKeyWithIndex("106_4", faceIndex,
                    this, (float) Helpers.sqrtPowSum(v2.y - v1.y, 2.0, Math.pow(v2.x - v1.x, 2.0)), width);
            final float angle = Helpers.readFloatKey("106_4", faceIndex, this, initAngle);
            // The 1.75 factor sets the sticker size relative to gap; each method passes its own
            // factor in this slot.
            final float side = Helpers.scaleProduct(gap, width, 1.75f, width);
            final float ratio_w_h = imgWidth / (float) imgHeight;
            float side2 = side / ratio_w_h;
            final PointF eyeCenter = getLandmark(faceLandmark212, 13);
            float[] vertices = makeRectVertices(new PointF(eyeCenter.x, eyeCenter.y), side, side2, width, height, angle);
            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void draw138_2(int textureId, int width, int height, EffectSticker sticker) {
        float[] rectVertices;
        float[] faceLandmark212 = new float[212];
        if (sticker.faceLandmarks == null) return;
        for (int faceIndex = 0; faceIndex < sticker.faceLandmarks.length / 212; faceIndex++) {
            Helpers.copyFloatsAndApply(faceIndex, 212, (faceIndex + 1) * 4 + 1, sticker.faceLandmarks,
                    faceLandmark212, 0, 212, this, faceLandmark212, width, height);
            final int imgWidth = sticker.width;
            final int imgHeight = sticker.height;
            PointF v1 = getLandmark(faceLandmark212, 104);
            PointF v2 = getLandmark(faceLandmark212, 105);
            final float initAngle = computeAngle(faceLandmark212, 32, 0);
            final float gap = Helpers.readFloatKeyWithIndex("138_2", faceIndex,
                    this, (float) Helpers.sqrtPowSum(v2.y - v1.y, 2.0, Math.pow(v2.x - v1.x, 2.0)), width);
            final float angle = Helpers.readFloatKey("138_2", faceIndex, this, initAngle);
            final float side = Helpers.scaleProduct(gap, width, 4.25f, width);
            final float ratio_w_h = imgWidth / (float) imgHeight;
            float side2 = side / ratio_w_h;

            final PointF earCenter = getLandmark(faceLandmark212, 16);
            PointF cPoint = new PointF(earCenter.x, earCenter.y);
            // Both offsets are 20 percent of the sticker's own size, so they scale with it.
            final float yadd = 0.2f * side2;
            final float xadd = 0.2f * side;

            // shift the center against the face rotation
            cPoint.x -= Math.cos(-angle) * xadd + Math.sin(-angle) * yadd;
            cPoint.y -= Math.cos(-angle) * yadd - Math.sin(-angle) * xadd;
            rectVertices = makeRectVertices(cPoint, side, side2, width, height, angle);
            updatePosition(rectVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void warpChinCenter2(int textureId, int width, int height, EffectSticker sticker) {
        final float side = width * 0.29f;
        final float ratio_w_h = sticker.width / (float) sticker.height;
        float side2 = side / ratio_w_h;
        // If the point is the quad's centre, (width - side/2, side2/2) puts its edges on x = width
        // and y = 0. Example: width 1000 gives side 290 and centre x 855. This method reads no
        // landmarks, so it draws exactly once per call.
        float[] vertices = quadVertices(new PointF(width - 0.5f * side, 0.5f * side2), side, side2, width, height);
        updatePosition(vertices);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }

    public void draw36_2(int textureId, int width, int height, EffectSticker sticker) {
        float[] faceLandmark212 = new float[212];
        if (sticker.faceLandmarks == null) return;
        for (int faceIndex = 0; faceIndex < sticker.faceLandmarks.length / 212; faceIndex++) {
            Helpers.copyFloatsAndApply(faceIndex, 212, (faceIndex + 1) * 4 + 1, sticker.faceLandmarks,
                    faceLandmark212, 0, 212, this, faceLandmark212, width, height);
            final int imgWidth = sticker.width;
            final int imgHeight = sticker.height;
            PointF v1 = getLandmark(faceLandmark212, 104);
            PointF v2 = getLandmark(faceLandmark212, 105);
            final float initAngle = computeAngle(faceLandmark212, 32, 0);
            final float gap = Helpers.readFloatKeyWithIndex("36_2", faceIndex,
                    this, (float) Helpers.sqrtPowSum(v2.y - v1.y, 2.0, Math.pow(v2.x - v1.x, 2.0)), width);
            final float angle = Helpers.readFloatKey("36_2", faceIndex, this, initAngle);
            final float side = Helpers.scaleProduct(gap, width, 2f, width);
            final float ratio_w_h = imgWidth / (float) imgHeight;
            float side2 = side / ratio_w_h;
            v1 = getLandmark(faceLandmark212, 45);
            v2 = getLandmark(faceLandmark212, 46);
            PointF pointF = new PointF((v1.x + v2.x) * 0.5f, (v1.y + v2.y) * 0.5f);
            float[] vertices = makeRectVertices(pointF, side, side2, width, height, angle);
            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void draw82_1_1(int textureId, int width, int height, EffectSticker sticker) {
        float[] rectVertices;
        if (sticker.faceLandmarks == null) return;
        float[] faceLandmark212 = new float[212];
        for (int face_index = 0; face_index < sticker.faceLandmarks.length / 212; face_index++) {
            Helpers.copyFloatsAndApply(face_index, 212, (face_index + 1) * 4 + 1, sticker.faceLandmarks,
                    faceLandmark212, 0, 212, this, faceLandmark212, width, height);
            final int imgWidth = sticker.width;
            final int imgHeight = sticker.height;
            PointF v1 = getLandmark(faceLandmark212, 104);
            PointF v2 = getLandmark(faceLandmark212, 105);
            final float initAngle = computeAngle(faceLandmark212, 32, 0);
            final float gap = Helpers.readFloatKeyWithIndex("82_1_1", face_index,
                    this, (float) Helpers.sqrtPowSum(v2.y - v1.y, 2.0, Math.pow(v2.x - v1.x, 2.0)), width);
            final float angle = Helpers.readFloatKey("82_1_1", face_index, this, initAngle);
            final float side = Helpers.scaleProduct(gap, width, 2.5f, width);
            final float ratio_w_h = imgWidth / (float) imgHeight;
            float side2 = side / ratio_w_h;
            v1 = getLandmark(faceLandmark212, 67);
            v2 = getLandmark(faceLandmark212, 68);
            PointF pointF = new PointF((v1.x + v2.x) / 2f, (v1.y + v2.y) / 2f);
            double shift = side2;
            // The centre moves by side2, the sticker's own height, along -angle. The shift
            // therefore grows with the sticker and follows the face tilt.
            pointF.x = (float) Helpers.sinScaleOffset(-angle, shift, pointF.x);
            pointF.y = (float) Helpers.cosScaleOffset(-angle, shift, pointF.y);

            rectVertices = makeRectVertices(pointF, side, side2, width, height, angle);
            updatePosition(rectVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void warpChinCorner(int textureId, int width, int height, float wRatio, float hRatio, float scaleY, EffectSticker sticker) {
        final float ratio_w_h = sticker.width / (float) sticker.height;
        // The int casts truncate toward zero, so side and side2 are whole numbers. Example: wRatio
        // 0.333 at width 1000 gives side 333, and ratio 1.5 then gives side2 222.
        float side = (int) (wRatio * width);
        float side2 = (int) (side / ratio_w_h);
        // Before scaleY is applied, the centre's y is never less than height/2. The half-height
        // branch wins only when side2 exceeds height. Example: height 1000 with side2 300 gives
        // 850, and side2 1400 gives max(500, 300) = 500.
        float lowerBoundY = Math.max(height * 0.5f, height - 0.5f * side2);
        // scaleY multiplies after the floor above, so values under 1 can still put the centre y
        // under height/2. hRatio scales the frame's centre x; hRatio 1 gives width/2.
        float[] vertices = quadVertices(new PointF(width * 0.5f * hRatio, lowerBoundY * scaleY), side, side2, width, height);
        updatePosition(vertices);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        // The second draw flag is false here and in warpRightEdge, but true in every
        // landmark-anchored method.
        super.drawWithOptions(false, false);
    }

    public void draw107_1(int textureId, int width, int height, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) return;
        float[] faceLandmark212 = new float[212];
        for (int face_index = 0; face_index < sticker.faceLandmarks.length / 212; face_index++) {
            Helpers.copyFloatsAndApply(face_index, 212, (face_index + 1) * 4 + 1, sticker.faceLandmarks,
                    faceLandmark212, 0, 212, this, faceLandmark212, width, height);

            final int imgWidth = sticker.width;
            final int imgHeight = sticker.height;
            PointF v1 = getLandmark(faceLandmark212, 104);
            PointF v2 = getLandmark(faceLandmark212, 105);
            final float initAngle = computeAngle(faceLandmark212, 32, 0);
            final float gap = Helpers.readFloatKeyWithIndex("107_1", face_index,
                    this, (float) Helpers.sqrtPowSum(v2.y - v1.y, 2.0, Math.pow(v2.x - v1.x, 2.0)), width);
            final float angle = Helpers.readFloatKey("107_1", face_index, this, initAngle);
            final float side = Helpers.scaleProduct(gap, width, 3.375f, width);
            final float ratio_w_h = imgWidth / (float) imgHeight;
            float side2 = side / ratio_w_h;
            v1 = getLandmark(faceLandmark212, 43);
            v2 = getLandmark(faceLandmark212, 79);
            // x is the midpoint of landmarks 43 and 79, while y comes from 43 alone.
            PointF pointF = new PointF((v1.x + v2.x) * 0.5f, v1.y);
            float[] vertices = makeRectVertices(pointF, side, side2, width, height, angle);
            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void draw139_1(int textureId, int width, int height, EffectSticker sticker) {
        float[] rectVertices;
        float[] faceLandmark212 = new float[212];
        if (sticker.faceLandmarks == null) return;
        for (int face_index = 0; face_index < sticker.faceLandmarks.length / 212; face_index++) {
            Helpers.copyFloatsAndApply(face_index, 212, (face_index + 1) * 4 + 1, sticker.faceLandmarks,
                    faceLandmark212, 0, 212, this, faceLandmark212, width, height);
            final int imgWidth = sticker.width;
            final int imgHeight = sticker.height;
            PointF v1 = getLandmark(faceLandmark212, 104);
            PointF v2 = getLandmark(faceLandmark212, 105);
            final float initAngle = computeAngle(faceLandmark212, 32, 0);
            final float gap = Helpers.readFloatKeyWithIndex("139_1", face_index,
                    this, (float) Helpers.sqrtPowSum(v2.y - v1.y, 2.0, Math.pow(v2.x - v1.x, 2.0)), width);
            final float angle = Helpers.readFloatKey("139_1", face_index, this, initAngle);
            // Unlike most sibling methods, side is gap times a constant with no scaleProduct step,
            // so it stays in gap's own units.
            final float side = gap * 3.75f;
            final float ratio_w_h = imgWidth / (float) imgHeight;
            float side2 = side / ratio_w_h;
            v1 = getLandmark(faceLandmark212, 45);
            rectVertices = makeRectVertices(new PointF(v1.x, v1.y), side, side2, width, height, angle);
            updatePosition(rectVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void draw169_5(int textureId, int width, int height, EffectSticker sticker) {
        float[] rectVertices;
        float[] faceLandmark212 = new float[212];
        if (sticker.faceLandmarks == null) return;
        for (int face_index = 0; face_index < sticker.faceLandmarks.length / 212; face_index++) {
            Helpers.copyFloatsAndApply(face_index, 212, (face_index + 1) * 4 + 1, sticker.faceLandmarks,
                    faceLandmark212, 0, 212, this, faceLandmark212, width, height);
            final int imgWidth = sticker.width;
            final int imgHeight = sticker.height;
            PointF v1 = getLandmark(faceLandmark212, 104);
            PointF v2 = getLandmark(faceLandmark212, 105);
            final float initAngle = computeAngle(faceLandmark212, 32, 0);
            final float gap = Helpers.readFloatKeyWithIndex("169_5", face_index,
                    this, (float) Helpers.sqrtPowSum(v2.y - v1.y, 2.0, Math.pow(v2.x - v1.x, 2.0)), width);
            final float angle = Helpers.readFloatKey("169_5", face_index, this, initAngle);
            final float side = Helpers.scaleProduct(gap, width, 2f, width);
            final float ratio_w_h = imgWidth / (float) imgHeight;
            float side2 = side / ratio_w_h;
            v1 = getLandmark(faceLandmark212, 45);
            rectVertices = makeRectVertices(new PointF(v1.x, v1.y), side, side2, width, height, angle);
            updatePosition(rectVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void draw37_1(int textureId, int width, int height, EffectSticker sticker) {
        float[] rectVertices;
        float[] faceLandmark212 = new float[212];
        if (sticker.faceLandmarks == null) return;
        for (int face_index = 0; face_index < sticker.faceLandmarks.length / 212; face_index++) {
            Helpers.copyFloatsAndApply(face_index, 212, (face_index + 1) * 4 + 1, sticker.faceLandmarks,
                    faceLandmark212, 0, 212, this, faceLandmark212, width, height);
            final int imgWidth = sticker.width;
            final int imgHeight = sticker.height;
            PointF v1 = getLandmark(faceLandmark212, 104);
            PointF v2 = getLandmark(faceLandmark212, 105);
            final float initAngle = computeAngle(faceLandmark212, 32, 0);
            final float tmpValue = (float) Helpers.sqrtPowSum(v2.y - v1.y, 2.0, Math.pow(v2.x - v1.x, 2.0));
            final float gap = Helpers.readFloatKeyWithIndex("37_1", face_index,
                    this, tmpValue, width);
            final float angle = Helpers.readFloatKey("37_1", face_index, this, initAngle);
            final float side = Helpers.scaleProduct(gap, width, 2f, width);
            final float ratio_w_h = imgWidth / (float) imgHeight;
            float side2 = side / ratio_w_h;
            v1 = getLandmark(faceLandmark212, 43);
            rectVertices = makeRectVertices(new PointF(v1.x, v1.y), side, side2, width, height, angle);
            updatePosition(rectVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void draw82_1_2(int textureId, int width, int height, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) return;
        float[] faceLandmark212 = new float[212];
        for (int face_index = 0; face_index < sticker.faceLandmarks.length / 212; face_index++) {
            Helpers.copyFloatsAndApply(face_index, 212, (face_index + 1) * 4 + 1, sticker.faceLandmarks,
                    faceLandmark212, 0, 212, this, faceLandmark212, width, height);
            final int imgWidth = sticker.width;
            final int imgHeight = sticker.height;
            PointF v1 = getLandmark(faceLandmark212, 104);
            PointF v2 = getLandmark(faceLandmark212, 105);
            final float initAngle = computeAngle(faceLandmark212, 32, 0);
            final float tmpValue = (float) Helpers.sqrtPowSum(v2.y - v1.y, 2.0, Math.pow(v2.x - v1.x, 2.0));
            final float gap = Helpers.readFloatKeyWithIndex("82_1_2", face_index, this, tmpValue, width);
            final float angle = Helpers.readFloatKey("82_1_2", face_index, this, initAngle);

            final float side = Helpers.scaleProduct(gap, width, 3f, width);
            final float ratio_w_h = imgWidth / (float) imgHeight;
            float side2 = side / ratio_w_h;
            v1 = getLandmark(faceLandmark212, 45);
            v2 = getLandmark(faceLandmark212, 46);
            PointF cf = new PointF((v1.x + v2.x) * 0.5f, (v1.y + v2.y) * 0.5f);
            float[] vertices = makeRectVertices(cf, side, side2, width, height, angle);

            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void warpRightEdge(int textureId, int width, int height, float wRatio, float hRatio, float scaleY, EffectSticker sticker) {
        final float ratio_w_h = sticker.width / (float) sticker.height;
        float side = (int) (wRatio * width);
        float side2 = (int) (side / ratio_w_h);
        // Unlike warpChinCorner there is no half-height floor here. When side2 exceeds height, the
        // centre y falls under height/2.
        float lowerBoundY = height - 0.5f * side2;
        // With hRatio 1 the centre x is half the quad's width. Example: width 1000 and wRatio 0.3
        // give side 300 and centre x 150.
        float[] vertices = quadVertices(new PointF(side * 0.5f * hRatio, lowerBoundY * scaleY), side, side2, width, height);
        updatePosition(vertices);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, false);
    }

    public void draw107_2(int textureId, int width, int height, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) return;
        float[] faceLandmark212 = new float[212];
        for (int face_index = 0; face_index < sticker.faceLandmarks.length / 212; face_index++) {
            Helpers.copyFloatsAndApply(face_index, 212, (face_index + 1) * 4 + 1, sticker.faceLandmarks,
                    faceLandmark212, 0, 212, this, faceLandmark212, width, height);
            final int imgWidth = sticker.width;
            final int imgHeight = sticker.height;
            PointF v1 = getLandmark(faceLandmark212, 104);
            PointF v2 = getLandmark(faceLandmark212, 105);
            final float initAngle = computeAngle(faceLandmark212, 32, 0);
            final float tmpValue = (float) Helpers.sqrtPowSum(v2.y - v1.y, 2.0, Math.pow(v2.x - v1.x, 2.0));
            final float gap = Helpers.readFloatKeyWithIndex("107_2", face_index, this, tmpValue, width);
            final float angle = Helpers.readFloatKey("107_2", face_index, this, initAngle);

            final float side = Helpers.scaleProduct(gap, width, 3.5f, width);
            final float ratio_w_h = imgWidth / (float) imgHeight;
            float side2 = side / ratio_w_h;
            v1 = getLandmark(faceLandmark212, 67);
            v2 = getLandmark(faceLandmark212, 68);
            PointF v3 = getLandmark(faceLandmark212, 79);
            // x comes from landmark 79 alone, while y is the midpoint of 67 and 68.
            PointF cf = new PointF(v3.x, (v1.y + v2.y) * 0.5f);

            float[] vertices = makeRectVertices(cf, side, side2, width, height, angle);

            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void draw139_2(int textureId, int width, int height, EffectSticker sticker) {
        float[] rectVertices;
        float[] faceLandmark212 = new float[212];
        if (sticker.faceLandmarks == null) return;
        for (int face_index = 0; face_index < sticker.faceLandmarks.length / 212; face_index++) {
            Helpers.copyFloatsAndApply(face_index, 212, (face_index + 1) * 4 + 1, sticker.faceLandmarks,
                    faceLandmark212, 0, 212, this, faceLandmark212, width, height);
            final int imgWidth = sticker.width;
            final int imgHeight = sticker.height;
            PointF v1 = getLandmark(faceLandmark212, 104);
            PointF v2 = getLandmark(faceLandmark212, 105);
            final float initAngle = computeAngle(faceLandmark212, 32, 0);
            final float tmpValue = (float) Helpers.sqrtPowSum(v2.y - v1.y, 2.0, Math.pow(v2.x - v1.x, 2.0));
            final float gap = Helpers.readFloatKeyWithIndex("139_2", face_index, this, tmpValue, width);
            final float angle = Helpers.readFloatKey("139_2", face_index, this, initAngle);

            // This is the same scheme as warpEyeSide with a factor of 1.7. Example: gap 0.1 gives
            // side 0.17.
            final float side = gap * 1.7f;
            final float ratio_w_h = imgWidth / (float) imgHeight;
            float side2 = side / ratio_w_h;
            v1 = getLandmark(faceLandmark212, 45);
            v2 = getLandmark(faceLandmark212, 46);
            PointF cf = new PointF((v1.x + v2.x) * 0.5f, (v1.y + v2.y) * 0.5f);
            rectVertices = makeRectVertices(cf, side, side2, width, height, angle);
            updatePosition(rectVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void draw169_6(int textureId, int width, int height, EffectSticker sticker) {
        float[] rectVertices;
        float[] faceLandmark212 = new float[212];
        if (sticker.faceLandmarks == null) return;
        for (int face_index = 0; face_index < sticker.faceLandmarks.length / 212; face_index++) {
            Helpers.copyFloatsAndApply(face_index, 212, (face_index + 1) * 4 + 1, sticker.faceLandmarks,
                    faceLandmark212, 0, 212, this, faceLandmark212, width, height);
            final int imgWidth = sticker.width;
            final int imgHeight = sticker.height;
            PointF v1 = getLandmark(faceLandmark212, 104);
            PointF v2 = getLandmark(faceLandmark212, 105);
            final float initAngle = computeAngle(faceLandmark212, 32, 0);
            final float tmpValue = (float) Helpers.sqrtPowSum(v2.y - v1.y, 2.0, Math.pow(v2.x - v1.x, 2.0));
            final float gap = Helpers.readFloatKeyWithIndex("169_6", face_index, this, tmpValue, width);
            final float angle = Helpers.readFloatKey("169_6", face_index, this, initAngle);

            final float side = Helpers.scaleProduct(gap, width, 2f, width);
            final float ratio_w_h = imgWidth / (float) imgHeight;
            float side2 = side / ratio_w_h;
            final PointF eyeCenter = getLandmark(faceLandmark212, 43);

            PointF cPoint = new PointF(eyeCenter.x, eyeCenter.y);
            // The 1f factor leaves the shift equal to a full side2, measured from landmark 43.
            final double yadd = 1f * side2;
            cPoint.x = (float) Helpers.sinScaleOffset(-angle, yadd, cPoint.x);
            cPoint.y = (float) Helpers.cosScaleOffset(-angle, yadd, cPoint.y);
            rectVertices = makeRectVertices(cPoint, side, side2, width, height, angle);
            updatePosition(rectVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void draw38_2(int stickerTex, int viewW, int viewH, EffectSticker entity) {
        float[] currFace = new float[212];

        if (entity.faceLandmarks == null) {
            return;
        }
        // Each face takes 212 consecutive floats, so a trailing partial block is ignored and an
        // empty array draws nothing. currFace is reused for every face.
        for (int i = 0; i < entity.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, entity.faceLandmarks, currFace, 0, 212, this, currFace, viewW, viewH);
            int imgW = entity.width;
            int imgH = entity.height;
            PointF leftEye = getLandmark(currFace, 104);
            PointF rightEye = getLandmark(currFace, 105);
            float expectedAngle = computeAngle(currFace, 32, 0);
            // The same key string feeds both the distance and the angle lookups; each sticker
            // method uses its own key.
            float expectedDistance = Helpers.readFloatKeyWithIndex("38_2", i, FaceStickerRenderer.this, (float) Helpers.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), viewW);
            float angle = Helpers.readFloatKey("38_2", i, FaceStickerRenderer.this, expectedAngle);
            float size = Helpers.scaleProduct(expectedDistance, viewW, 5.5F, viewW);
            // key point
            PointF center = getLandmark(currFace, 43);
            PointF right = new PointF(center.x, center.y);
            // transform
            float[] transformedVertices = makeRectVertices(right, size, size / ((float) imgW / imgH), viewW, viewH, angle);

            updatePosition(transformedVertices);
            // The program is made current before bindTexture, so a uniform set by name lands on
            // this program.
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", stickerTex, 0);
            super.drawWithOptions(false, true);

        }
    }

    public void draw82_2_1(int stickerTex, int viewW, int viewH, EffectSticker entity) {
        float[] currFace = new float[212];

        if (entity.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < entity.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, entity.faceLandmarks, currFace, 0, 212, this, currFace, viewW, viewH);
            int imgW = entity.width;
            int imgH = entity.height;
            PointF leftEye = getLandmark(currFace, 104);
            PointF rightEye = getLandmark(currFace, 105);
            float expectedAngle = computeAngle(currFace, 32, 0);
            float expectedDistance = Helpers.readFloatKeyWithIndex("82_2_1", i, FaceStickerRenderer.this, (float) Helpers.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), viewW);
            float angle = Helpers.readFloatKey("82_2_1", i, FaceStickerRenderer.this, expectedAngle);
            float size = Helpers.scaleProduct(expectedDistance, viewW, 3.5F, viewW);
            // Keeps the image aspect: a 200x100 sticker at size 300 gets height 150. An imgH of 0
            // makes the ratio infinite and the height 0.
            float height = size / ((float) imgW / imgH);
            // key point
            PointF ll = getLandmark(currFace, 37);
            PointF lr = getLandmark(currFace, 38);
            // The anchor starts at the midpoint of landmarks 37 and 38, before the shift below.
            PointF right = new PointF((ll.x + lr.x) / 2, (ll.y + lr.y) / 2);
            // shift along the rotated vertical axis by the sticker height
            right.x = (float) Helpers.sinScaleOffset(-angle, height, right.x);
            right.y = (float) Helpers.cosScaleOffset(-angle, height, right.y);
            // transform
            float[] transformedVertices = makeRectVertices(right, size, height, viewW, viewH, angle);

            updatePosition(transformedVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", stickerTex, 0);
            super.drawWithOptions(false, true);

        }
    }

    public void drawScaledSticker(int textureId, int viewW, int viewH, float ratio, float xPos, float yPos, EffectSticker entity) {
        int imgW = entity.width;
        int imgH = entity.height;
        float aspectRatio = (float) imgW / imgH;
        // Height comes from viewH and is truncated to int. With viewH 1920 and ratio 0.25 it is
        // 480; a 2:1 image then gets width 960, and xPos = yPos = 1 puts the center at (480, 240).
        int height = (int) (viewH * ratio);
        int width = (int) (height * aspectRatio);

        PointF center = new PointF(width * 0.5F * xPos, height * 0.5F * yPos);
        float[] triangleVertices = quadVertices(center, width, height, viewW, viewH);

        updatePosition(triangleVertices);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }

    /**
     * The null check runs before currFace is allocated, so a face-less sticker allocates nothing.
     */
    public void draw107_3(int stickerTex, int viewW, int viewH, EffectSticker entity) {
        if (entity.faceLandmarks == null) {
            return;
        }
        float[] currFace = new float[212];
        for (int i = 0; i < entity.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, entity.faceLandmarks, currFace, 0, 212, this, currFace, viewW, viewH);
            int imgW = entity.width;
            int imgH = entity.height;
            PointF leftEye = getLandmark(currFace, 104);
            PointF rightEye = getLandmark(currFace, 105);
            float expectedAngle = computeAngle(currFace, 32, 0);
            float expectedDistance = Helpers.readFloatKeyWithIndex("107_3", i, FaceStickerRenderer.this, (float) Helpers.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), viewW);
            float angle = Helpers.readFloatKey("107_3", i, FaceStickerRenderer.this, expectedAngle);
            float size = Helpers.scaleProduct(expectedDistance, viewW, 4.f, viewW);
            PointF leftEyeLandmark = getLandmark(currFace, 36);
            PointF rightEyeLandmark = getLandmark(currFace, 39);
            PointF noseLandmark = getLandmark(currFace, 38);
            float eyeAvgY = (leftEyeLandmark.y + rightEyeLandmark.y) * 0.5F;
            // x comes from landmark 38 and y is the mean of landmarks 36 and 39.
            PointF center = new PointF(noseLandmark.x, eyeAvgY);
            // transform
            float[] transformedVertices = makeRectVertices(center, size, size / ((float) imgW / imgH), viewW, viewH, angle);

            updatePosition(transformedVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", stickerTex, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void draw139_3(int stickerTex, int viewW, int viewH, EffectSticker entity) {
        float[] currFace = new float[212];

        if (entity.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < entity.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, entity.faceLandmarks, currFace, 0, 212, this, currFace, viewW, viewH);
            int imgW = entity.width;
            int imgH = entity.height;
            PointF leftEye = getLandmark(currFace, 104);
            PointF rightEye = getLandmark(currFace, 105);
            float expectedAngle = computeAngle(currFace, 32, 0);
            float expectedDistance = Helpers.readFloatKeyWithIndex("139_3", i, FaceStickerRenderer.this, (float) Helpers.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), viewW);
            float angle = Helpers.readFloatKey("139_3", i, FaceStickerRenderer.this, expectedAngle);
            // Size is the looked-up distance times 3.75 directly, with no scaleProduct call,
            // unlike most methods here.
            float size = expectedDistance * 3.75F;
            float height = size / ((float) imgW / imgH);
            // key point
            PointF centre = getLandmark(currFace, 43);
            PointF center = new PointF(centre.x, centre.y);
            // At angle 0 this moves the anchor by -0.12*size in x and +1.7*height in y; with size
            // 300 and height 150 that is (-36, +255). The y line reads only center.y, so this x
            // update does not feed into it.
            center.x = (float) (Math.sin(-angle) * (1.7F * height) - Math.cos(-angle) * (0.12F * size) + center.x);
            center.y = (float) (Math.sin(-angle) * (0.12F * size) + Math.cos(-angle) * (1.7F * height) + center.y);
            // transform
            float[] transformedVertices = makeRectVertices(center, size, height, viewW, viewH, angle);

            updatePosition(transformedVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", stickerTex, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void draw169_7(int stickerTex, int viewW, int viewH, EffectSticker entity) {
        float[] currFace = new float[212];

        if (entity.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < entity.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, entity.faceLandmarks, currFace, 0, 212, this, currFace, viewW, viewH);
            int imgW = entity.width;
            int imgH = entity.height;
            PointF leftEye = getLandmark(currFace, 104);
            PointF rightEye = getLandmark(currFace, 105);
            float expectedAngle = computeAngle(currFace, 32, 0);
            float expectedDistance = Helpers.readFloatKeyWithIndex("169_7", i, FaceStickerRenderer.this, (float) Helpers.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), viewW);
            float angle = Helpers.readFloatKey("169_7", i, FaceStickerRenderer.this, expectedAngle);
            float size = Helpers.scaleProduct(expectedDistance, viewW, 3.5F, viewW);
            // key point
            PointF center = getLandmark(currFace, 46);
            PointF right = new PointF(center.x, center.y);
            // transform
            float[] transformedVertices = makeRectVertices(right, size, size / ((float) imgW / imgH), viewW, viewH, angle);

            updatePosition(transformedVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", stickerTex, 0);
            super.drawWithOptions(false, true);

        }
    }

    public void draw40_1(int stickerTex, int viewW, int viewH, EffectSticker entity) {
        float[] currFace = new float[212];

        if (entity.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < entity.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, entity.faceLandmarks, currFace, 0, 212, this, currFace, viewW, viewH);
            int imgW = entity.width;
            int imgH = entity.height;
            PointF leftEye = getLandmark(currFace, 104);
            PointF rightEye = getLandmark(currFace, 105);
            float expectedAngle = computeAngle(currFace, 32, 0);
            float expectedDistance = Helpers.readFloatKeyWithIndex("40_1", i, FaceStickerRenderer.this, (float) Helpers.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), viewW);
            float angle = Helpers.readFloatKey("40_1", i, FaceStickerRenderer.this, expectedAngle);
            // Here scaleProduct gets viewW first and expectedDistance second, the reverse of most
            // methods; drawLeftBrowSticker uses the same order.
            float size = Helpers.scaleProduct(viewW, expectedDistance, 1.325F, viewW);
            float height = size / ((float) imgW / imgH);
            // key point
            PointF center = getLandmark(currFace, 40);
            PointF right = new PointF(center.x, center.y);
            // At angle 0 the y shift is height / 2. drawLeftBrowSticker repeats this with landmark
            // 35 and -0.4 in place of 0.4.
            right.x = right.x + (float) Helpers.sinScaleOffset(-angle, height / 2, expectedDistance * 0.4F * Math.cos(-angle));
            right.y += (float) (Math.cos(-angle) * (height / 2));
            // transform
            float[] transformedVertices = makeRectVertices(right, size, height, viewW, viewH, angle);

            updatePosition(transformedVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", stickerTex, 0);
            super.drawWithOptions(false, true);

        }
    }

    /**
     * Same placement as the sticker methods, but the aspect comes from motion.params and the scale
     * can be reported back through minScaleOut.
     */
    public void drawMaterial(int stickerTex, int viewW, int viewH, StyleMotion motion, float scale, float[] minScaleOut) {
        float[] currFace = new float[212];

        if (motion.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < motion.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, motion.faceLandmarks, currFace, 0, 212, this, currFace, viewW, viewH);
            // params needs at least two entries, read as width then height. A motionH of 0 makes
            // the height 0; if both are 0 the height is NaN.
            float motionW = motion.params.get(0).floatValue();
            float motionH = motion.params.get(1).floatValue();
            PointF leftEye = getLandmark(currFace, 104);
            PointF rightEye = getLandmark(currFace, 105);
            float expectedAngle = computeAngle(currFace, 32, 0);
            float expectedDistance = Helpers.readFloatKeyWithIndex("108_1", i, FaceStickerRenderer.this, (float) Helpers.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), viewW);
            float angle = Helpers.readFloatKey("108_1", i, FaceStickerRenderer.this, expectedAngle);
            float size = Helpers.scaleProduct(expectedDistance, viewW, 2.25F, viewW);
            float height = size / (motionW / motionH);
            // key point
            PointF anchor = getLandmark(currFace, 71);
            PointF center = new PointF(anchor.x, anchor.y);
            // report the smallest scale seen across faces
            if (minScaleOut != null && minScaleOut.length > 0) {
                // This only ever lowers minScaleOut[0], so the caller must seed it high. Size 270
                // in a 1080-wide view at scale 1 gives 2 * 270 / 1080 = 0.5. A null or empty array
                // skips reporting but still draws.
                minScaleOut[0] = Math.min(2.0F * size / viewW * scale, minScaleOut[0]);
            }
            // transform
            float[] transformedVertices = makeRectVertices(center, size, height, viewW, viewH, angle);

            updatePosition(transformedVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", stickerTex, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void draw139_6(int stickerTex, int viewW, int viewH, EffectSticker entity) {
        float[] currFace = new float[212];

        if (entity.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < entity.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, entity.faceLandmarks, currFace, 0, 212, this, currFace, viewW, viewH);
            int imgW = entity.width;
            int imgH = entity.height;
            PointF leftEye = getLandmark(currFace, 104);
            PointF rightEye = getLandmark(currFace, 105);
            float expectedAngle = computeAngle(currFace, 32, 0);
            float expectedDistance = Helpers.readFloatKeyWithIndex("139_6", i, FaceStickerRenderer.this, (float) Helpers.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), viewW);
            float angle = Helpers.readFloatKey("139_6", i, FaceStickerRenderer.this, expectedAngle);
            // Size is the looked-up distance times 4 directly, with no scaleProduct call.
            float size = expectedDistance * 4.0F;
            float height = size / ((float) imgW / imgH);
            // key point
            PointF centre = getLandmark(currFace, 45);
            PointF center = new PointF(centre.x, centre.y);
            // At angle 0 the anchor moves by -0.14*size in x and +0.15*height in y; with size 400
            // and height 200 that is (-56, +30).
            center.x = (float) (Math.sin(-angle) * (0.15F * height) - Math.cos(-angle) * (0.14F * size) + center.x);
            center.y = (float) (Math.sin(-angle) * (0.14F * size) + Math.cos(-angle) * (0.15F * height) + center.y);
            // transform
            float[] transformedVertices = makeRectVertices(center, size, height, viewW, viewH, angle);

            updatePosition(transformedVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", stickerTex, 0);
            super.drawWithOptions(false, true);

        }
    }

    public void drawBottomCenterSticker(int textureId, int viewW, int viewH, EffectSticker entity) {
        int imgW = entity.width;
        int imgH = entity.height;
        float aspectRatio = (float) imgW / imgH;
        // Square and landscape views use 38% of the width, portrait views 60%. A 1080x1920 view
        // gives width 648, and a 2:1 image gives height 324.
        float ratio = viewW / (float) viewH >= 1 ? 0.38F : 0.60F;
        float width = viewW * ratio;
        float height = width / aspectRatio;
        float xRatio = 0.5F;

        // The bottom edge sits on viewH. Continuing the example, the center is at (540, 1758).
        float xPos = viewW * xRatio, yPos = viewH - height * 0.5F;

        PointF center = new PointF(xPos, yPos);
        float[] triangleVertices = quadVertices(center, width, height, viewW, viewH);

        updatePosition(triangleVertices);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }

    public void draw40_2(int stickerTex, int viewW, int viewH, EffectSticker entity) {
        float[] currFace = new float[212];

        if (entity.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < entity.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, entity.faceLandmarks, currFace, 0, 212, this, currFace, viewW, viewH);
            int imgW = entity.width;
            int imgH = entity.height;
            PointF leftEye = getLandmark(currFace, 104);
            PointF rightEye = getLandmark(currFace, 105);
            float expectedAngle = computeAngle(currFace, 32, 0);
            float expectedDistance = Helpers.readFloatKeyWithIndex("40_2", i, FaceStickerRenderer.this, (float) Helpers.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), viewW);
            float angle = Helpers.readFloatKey("40_2", i, FaceStickerRenderer.this, expectedAngle);
            float size = Helpers.scaleProduct(viewW, expectedDistance, 1.325F, viewW);
            float height = size / ((float) imgW / imgH);
            // key point
            PointF center = getLandmark(currFace, 35);
            PointF right = new PointF(center.x, center.y);
            // The mirror of the brow offset in drawBrowSticker: the cosine term has the opposite
            // sign.
            right.x = right.x + (float) Helpers.sinScaleOffset(-angle, height / 2, expectedDistance * -0.4F * Math.cos(-angle));
            right.y += (float) (Math.cos(-angle) * (height / 2));
            // transform
            float[] transformedVertices = makeRectVertices(right, size, height, viewW, viewH, angle);

            updatePosition(transformedVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", stickerTex, 0);
            super.drawWithOptions(false, true);

        }
    }

    public void draw83_1(int stickerTex, int viewW, int viewH, EffectSticker entity) {
        float[] currFace = new float[212];

        if (entity.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < entity.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, entity.faceLandmarks, currFace, 0, 212, this, currFace, viewW, viewH);
            int imgW = entity.width;
            int imgH = entity.height;
            PointF leftEye = getLandmark(currFace, 104);
            PointF rightEye = getLandmark(currFace, 105);
            float expectedAngle = computeAngle(currFace, 32, 0);
            float expectedDistance = Helpers.readFloatKeyWithIndex("83_1", i, FaceStickerRenderer.this, (float) Helpers.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), viewW);
            float angle = Helpers.readFloatKey("83_1", i, FaceStickerRenderer.this, expectedAngle);
            float size = Helpers.scaleProduct(expectedDistance, viewW, 4F, viewW);
            float height = size / ((float) imgW / imgH);
            // key point
            PointF leftBrow = getLandmark(currFace, 43);
            PointF rightBrow = getLandmark(currFace, 35);
            // The center takes x from landmark 43 and y from landmark 35, then moves by half the
            // sticker height.
            PointF center = new PointF(leftBrow.x, rightBrow.y);
            center.x = (float) (Helpers.sinScaleOffset(-angle, height / 2, center.x));
            center.y = (float) (Helpers.cosScaleOffset(-angle, height / 2, center.y));
            // transform
            float[] transformedVertices = makeRectVertices(center, size, height, viewW, viewH, angle);

            updatePosition(transformedVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", stickerTex, 0);
            super.drawWithOptions(false, true);

        }
    }

    public void drawFitSticker(int textureId, int viewW, int viewH, EffectSticker entity) {
        int imgW = entity.width;
        int imgH = entity.height;
        float aspectRatio = (float) imgW / imgH;
        // never wider than the view, never upscaled beyond the image width
        float width = (int) (Math.min(imgW / (float) viewW, 1.0F) * viewW);
        float height = (int) (width / aspectRatio);
        float xRatio = 0.5F;
        // The quad is centered at half its own size. A 540x270 image in a 1080-wide view keeps
        // 540x270 with center (270, 135); a 2000-wide image is cut down to width 1080.
        float xPos = width * xRatio, yPos = height * 0.5F;

        PointF center = new PointF(xPos, yPos);
        float[] triangleVertices = quadVertices(center, width, height, viewW, viewH);

        updatePosition(triangleVertices);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }

    public void draw82_2_2(int stickerTex, int viewW, int viewH, EffectSticker entity) {
        float[] currFace = new float[212];

        if (entity.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < entity.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, entity.faceLandmarks, currFace, 0, 212, this, currFace, viewW, viewH);
            int imgW = entity.width;
            int imgH = entity.height;
            PointF leftEye = getLandmark(currFace, 104);
            PointF rightEye = getLandmark(currFace, 105);
            float expectedAngle = computeAngle(currFace, 32, 0);
            float expectedDistance = Helpers.readFloatKeyWithIndex("82_2_2", i, FaceStickerRenderer.this, (float) Helpers.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), viewW);
            float angle = Helpers.readFloatKey("82_2_2", i, FaceStickerRenderer.this, expectedAngle);
            float size = Helpers.scaleProduct(expectedDistance, viewW, 3.f, viewW);
            // key point
            PointF center = getLandmark(currFace, 46);
            PointF right = new PointF(center.x, center.y);
            // transform
            float[] transformedVertices = makeRectVertices(right, size, size / ((float) imgW / imgH), viewW, viewH, angle);

            updatePosition(transformedVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", stickerTex, 0);
            super.drawWithOptions(false, true);

        }
    }

    /**
     * Like drawScaledSticker, but the size comes from the view width rather than the view height.
     */
    public void drawBottomAnchoredSticker(int textureId, int viewW, int viewH, float ratio, float xPos, float yPos, EffectSticker entity) {
        int imgW = entity.width;
        int imgH = entity.height;
        float aspectRatio = (float) imgW / imgH;

        // Both sides are truncated to int. With viewW 1080 and ratio 0.5 a 2:1 image gets 540x270;
        // with xPos = yPos = 1 the center is (270, 135).
        int width = (int) (viewW * ratio);
        int height = (int) (width / aspectRatio);

        float xRatio = 0.5F;

        PointF center = new PointF(width * xRatio * xPos, height * 0.5F * yPos);
        float[] triangleVertices = quadVertices(center, width, height, viewW, viewH);

        updatePosition(triangleVertices);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }

    public void draw109_1(int stickerTex, int viewW, int viewH, EffectSticker entity) {
        float[] currFace = new float[212];

        if (entity.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < entity.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, entity.faceLandmarks, currFace, 0, 212, this, currFace, viewW, viewH);
            int imgW = entity.width;
            int imgH = entity.height;
            PointF leftEye = getLandmark(currFace, 104);
            PointF rightEye = getLandmark(currFace, 105);
            float expectedAngle = computeAngle(currFace, 32, 0);
            float expectedDistance = Helpers.readFloatKeyWithIndex("109_1", i, FaceStickerRenderer.this, (float) Helpers.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), viewW);
            float angle = Helpers.readFloatKey("109_1", i, FaceStickerRenderer.this, expectedAngle);
            float size = Helpers.scaleProduct(expectedDistance, viewW, 4.375F, viewW);
            float height = size / ((float) imgW / imgH);
            // key point
            PointF q = getLandmark(currFace, 43);
            PointF b = getLandmark(currFace, 79);
            // The anchor is the midpoint of landmarks 43 and 79. It then moves by 0.32 of the
            // sticker height, so a 300-high sticker moves by 96.
            PointF center = new PointF((q.x + b.x) * 0.5f, (q.y + b.y) * 0.5f);
            center.x = (float) (Helpers.sinScaleOffset(-angle, height * 0.32F, center.x));
            center.y = (float) (Helpers.cosScaleOffset(-angle, height * 0.32F, center.y));
            // transform
            float[] transformedVertices = makeRectVertices(center, size, height, viewW, viewH, angle);

            updatePosition(transformedVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", stickerTex, 0);
            super.drawWithOptions(false, true);

        }
    }

    /**
     * Sticker centered between landmarks 45 and 46, width 1.7 times the landmark 104/105 distance.
     */

    public void draw139_7(int textureId, int glWidth, int glHeight, EffectSticker effectSticker) {
        float[] landmarks = new float[212];
        int N = 212;
        final int N1 = N;
        final float[] landmarkBuf = landmarks;
        // Without face landmarks the method returns before drawing anything.
        if (effectSticker.faceLandmarks == null)
            return;
        // This is integer division, so a trailing block shorter than 212 floats is ignored, and an
        // empty array draws nothing. The same 212-float buffer is reused for every face in the
        // loop.
        int nn = effectSticker.faceLandmarks.length / N;
        for (int i = 0; i < nn; i++) {
            Helpers.copyFloatsAndApply(i, N1, (i + 1) * 4 + 1, effectSticker.faceLandmarks, landmarkBuf, 0, N1, this, landmarkBuf, glWidth, glHeight);
            // position
            int w = (int) (effectSticker.width);
            int h = (int) (effectSticker.height);
            PointF p32 = getLandmark(landmarkBuf, 104);
            PointF p39 = getLandmark(landmarkBuf, 105);
            float faceRotation = computeAngle(landmarkBuf, 32, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p39.y - p32.y, 2.0, Math.pow(p39.x - p32.x, 2));
            // Each method uses its own key, the same one for both lookups, together with the face
            // index; keep the two calls in step when changing either.
            eyeDis = Helpers.readFloatKeyWithIndex("139_7", i, this, eyeDis, glWidth);
            float rotationDegree = Helpers.readFloatKey("139_7", i, this, faceRotation);
            float boxWidth = eyeDis * 1.7f;
            PointF p45 = getLandmark(landmarkBuf, 45);
            PointF p46 = getLandmark(landmarkBuf, 46);
            PointF centerPoint = new PointF((p45.x + p46.x) * 0.5f, (p45.y + p46.y) * 0.5f);
            // The height is boxWidth divided by the sticker's width/height ratio, which keeps the
            // sticker's proportions. For example, eyeDis 0.1 gives width 0.17, and a 400x200
            // sticker gives height 0.085. Width and height are truncated to int first. A zero
            // height makes the float ratio infinite and the box height zero rather than throwing.
            updatePosition(makeRectVertices(centerPoint, boxWidth, boxWidth / ((float) w / h), glWidth, glHeight, rotationDegree));

            // draw sticker
            GLES20.glUseProgram(this.programId);
            // The program is made current before the texture is bound, since GLES20 uniform values
            // apply to the program in use. The quad position is updated before stroke so each face
            // is drawn with its own vertices.
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Sticker in the top-left corner of the frame; its width is a fraction of the frame width
     * that depends on the frame's aspect ratio.
     */

    public void renderFullFrameCentered(int textureId, int glWidth, int glHeight, EffectSticker effectSticker) {
        int w = (int) (effectSticker.width);
        int h = (int) (effectSticker.height);
        float scale = 0.55f;
        // A ratio of exactly 1 counts as landscape, so square frames get the smaller 0.38
        // fraction. On a 720x1280 frame the ratio is 0.5625, giving 0.55 * 720 = 396 wide. A
        // 200x100 sticker then gets height 198 and center (198, 99), half its size in from the
        // origin on each axis.
        if (glWidth / (float) glHeight >= 1) {
            scale = 0.38f;
        }
        float boxWidth = scale * glWidth;
        float fullRatio = (float) w / h;
        float boxHeight = boxWidth / fullRatio;
        updatePosition(quadVertices(new PointF(boxWidth * 0.5f, boxHeight * 0.5f), boxWidth, boxHeight, glWidth, glHeight));

        // draw
        GLES20.glUseProgram(this.programId);
        // The program is made current before the texture is bound, since GLES20 uniform values
        // apply to the program in use.
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }

    /**
     * Sticker centered between landmarks 98 and 102.
     */

    public void draw40_3(int textureId, int glWidth, int glHeight, EffectSticker effectSticker) {
        float[] landmarks = new float[212];
        int N = 212;
        final int N1 = N;
        final float[] landmarkBuf = landmarks;
        if (effectSticker.faceLandmarks == null)
            return;
        int nn = effectSticker.faceLandmarks.length / N;
        for (int i = 0; i < nn; i++) {
            Helpers.copyFloatsAndApply(i, N1, (i + 1) * 4 + 1, effectSticker.faceLandmarks, landmarkBuf, 0, N1, this, landmarkBuf, glWidth, glHeight);
            // position
            int w = (int) (effectSticker.width);
            int h = (int) (effectSticker.height);
            PointF p32 = getLandmark(landmarkBuf, 104);
            PointF p39 = getLandmark(landmarkBuf, 105);
            float faceRotation = computeAngle(landmarkBuf, 32, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p39.y - p32.y, 2.0, Math.pow(p39.x - p32.x, 2));
            eyeDis = Helpers.readFloatKeyWithIndex("40_3", i, this, eyeDis, glWidth);
            float rotationDegree = Helpers.readFloatKey("40_3", i, this, faceRotation);
            float boxWidth = Helpers.scaleProduct(eyeDis, glWidth, 2.0f, glWidth);
            // Despite its name, this is the box height: the width divided by the sticker's
            // width/height ratio. It goes into the height slot of makeRectVertices.
            float zoomScaleX = boxWidth / ((float) w / h);
            PointF p37 = getLandmark(landmarkBuf, 98);
            PointF p41 = getLandmark(landmarkBuf, 102);
            PointF centerPoint = new PointF();
            centerPoint.x = (p37.x + p41.x) * 0.5f;
            centerPoint.y = (p37.y + p41.y) * 0.5f;
            updatePosition(makeRectVertices(centerPoint, boxWidth, zoomScaleX, glWidth, glHeight, rotationDegree));

            // draw sticker
            GLES20.glUseProgram(this.programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Sticker centered between landmarks 46 and 49, sized from the landmark 82/83 distance.
     */

    public void draw83_2(int textureId, int glWidth, int glHeight, EffectSticker effectSticker) {
        float[] landmarks = new float[212];
        int N = 212;
        final int N1 = N;
        final float[] landmarkBuf = landmarks;
        if (effectSticker.faceLandmarks == null)
            return;
        int nn = effectSticker.faceLandmarks.length / N;
        for (int i = 0; i < nn; i++) {
            Helpers.copyFloatsAndApply(i, N1, (i + 1) * 4 + 1, effectSticker.faceLandmarks, landmarkBuf, 0, N1, this, landmarkBuf, glWidth, glHeight);
            // position
            int w = (int) (effectSticker.width);
            int h = (int) (effectSticker.height);
            PointF p32 = getLandmark(landmarkBuf, 104);
            PointF p39 = getLandmark(landmarkBuf, 105);
            float faceRotation = computeAngle(landmarkBuf, 32, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p39.y - p32.y, 2.0, Math.pow(p39.x - p32.x, 2));
            eyeDis = Helpers.readFloatKeyWithIndex("83_2", i, this, eyeDis, glWidth);
            float rotationDegree = Helpers.readFloatKey("83_2", i, this, faceRotation);

            PointF p36 = getLandmark(landmarkBuf, 82);
            PointF p40 = getLandmark(landmarkBuf, 83);
            // The glWidth factor here is divided out again when boxWidth is computed, so boxWidth
            // is just the larger of the 82/83 distance and half of eyeDis. For example, a distance
            // of 0.05 with eyeDis 0.2 gives max(0.05, 0.1) = 0.1, so half an eye distance is the
            // smallest width this sticker can get.
            float length = (float) (Math.max(Helpers.sqrtPowSum(p40.y - p36.y, 2.0, Math.pow(p40.x - p36.x, 2)), eyeDis * 0.5) * glWidth);
            float frameWidth = glWidth;
            float boxWidth = length / frameWidth;
            float boxHeight = boxWidth / ((float) w / h);
            PointF p37 = getLandmark(landmarkBuf, 46);
            PointF p41 = getLandmark(landmarkBuf, 49);
            PointF centerPoint = new PointF();
            centerPoint.x = (p37.x + p41.x) * 0.5f;
            centerPoint.y = (p37.y + p41.y) * 0.5f;
            updatePosition(makeRectVertices(centerPoint, boxWidth, boxHeight, frameWidth, glHeight, rotationDegree));

            // draw sticker
            GLES20.glUseProgram(this.programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Sticker in the top-left corner of the frame; its width is the given fraction of the frame width.
     */

    public void renderScaledCentered(int textureId, int glWidth, int glHeight, EffectSticker effectSticker, float scale) {
        final float ratio = (float) effectSticker.width / effectSticker.height;
        // Both sizes are truncated to whole pixels: scale 0.3 on a 1080-wide frame gives 324, and
        // a 1.5 ratio gives a height of 216. The ratio uses the sticker's width and height as they
        // are, without the int cast the landmark methods apply first.
        int sticker_width = (int) (scale * glWidth);
        final int sticker_height = (int) (sticker_width / ratio);
        final PointF cp = new PointF(sticker_width * 0.5f, sticker_height * 0.5f);
        updatePosition(this.quadVertices(cp, sticker_width, sticker_height, glWidth, glHeight));

        GLES20.glUseProgram(this.programId);
        // The program is made current before the texture is bound, since GLES20 uniform values
        // apply to the program in use.
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }

    /**
     * Sticker centered on landmark 46, width 3.75 times the landmark 104/105 distance.
     */

    public void draw110_1(int textureId, int glWidth, int glHeight, EffectSticker effectSticker) {
        if (effectSticker.faceLandmarks == null)
            return;
        float[] landmarks = new float[212];
        int N = 212;
        final int N1 = N;
        final float[] landmarkBuf = landmarks;
        int nn = effectSticker.faceLandmarks.length / N;
        for (int i = 0; i < nn; i++) {
            Helpers.copyFloatsAndApply(i, N1, (i + 1) * 4 + 1, effectSticker.faceLandmarks, landmarkBuf, 0, N1, this, landmarkBuf, glWidth, glHeight);
            // position
            int w = (int) (effectSticker.width);
            int h = (int) (effectSticker.height);
            PointF p32 = getLandmark(landmarkBuf, 104);
            PointF p39 = getLandmark(landmarkBuf, 105);
            float faceRotation = computeAngle(landmarkBuf, 32, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p39.y - p32.y, 2.0, Math.pow(p39.x - p32.x, 2));
            eyeDis = Helpers.readFloatKeyWithIndex("110_1", i, this, eyeDis, glWidth);
            float rotationDegree = Helpers.readFloatKey("110_1", i, this, faceRotation);
            float boxWidth = Helpers.scaleProduct(eyeDis, glWidth, 3.75f, glWidth);
            // Despite its name, this is the box height passed to makeRectVertices: the width
            // divided by the sticker's width/height ratio.
            float zoomScaleY = boxWidth / ((float) w / h);

            PointF p7 = getLandmark(landmarkBuf, 46);
            updatePosition(makeRectVertices(new PointF(p7.x, p7.y), boxWidth, zoomScaleY, glWidth, glHeight, rotationDegree));

            // draw sticker
            GLES20.glUseProgram(this.programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Sticker placed to the right of and below landmark 41.
     */

    public void draw141_1(int textureId, int glWidth, int glHeight, EffectSticker effectSticker) {
        if (effectSticker.faceLandmarks == null)
            return;
        float[] landmarks = new float[212];
        int N = 212;
        final int N1 = N;
        final float[] landmarkBuf = landmarks;
        int nn = effectSticker.faceLandmarks.length / N;
        for (int i = 0; i < nn; i++) {
            Helpers.copyFloatsAndApply(i, N1, (i + 1) * 4 + 1, effectSticker.faceLandmarks, landmarkBuf, 0, N1, this, landmarkBuf, glWidth, glHeight);
            // position
            final int w = (int) (effectSticker.width);
            final int h = (int) (effectSticker.height);
            PointF p32 = getLandmark(landmarkBuf, 104);
            PointF p39 = getLandmark(landmarkBuf, 105);
            float faceRotation = computeAngle(landmarkBuf, 32, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p39.y - p32.y, 2.0, Math.pow(p39.x - p32.x, 2));
            eyeDis = Helpers.readFloatKeyWithIndex("141_1", i, this, eyeDis, glWidth);
            float rotationDegree = Helpers.readFloatKey("141_1", i, this, faceRotation);
            float boxWidth = eyeDis * 0.5f;
            float boxHeight = boxWidth / ((float) w / h);
            PointF p142 = getLandmark(landmarkBuf, 41);
            // offset from landmark 41 by 0.3 eye distances in x and half an eye distance in y
            float borderRight = p142.x + eyeDis * 0.3f;
            // The vertical offset reuses boxWidth, so changing the 0.5 factor above moves the
            // sticker as well as resizing it.
            float borderBottom = p142.y + boxWidth;
            PointF centerPoint = new PointF(borderRight, borderBottom);
            updatePosition(makeRectVertices(centerPoint, boxWidth, boxHeight, glWidth, glHeight, rotationDegree));

            // draw sticker
            GLES20.glUseProgram(this.programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Sticker centered on landmark 46, width 3.875 times the landmark 104/105 distance.
     */

    public void draw170_3(int textureId, int glWidth, int glHeight, EffectSticker effectSticker) {
        float[] landmarks = new float[212];
        int N = 212;
        final int N1 = N;
        final float[] landmarkBuf = landmarks;
        if (effectSticker.faceLandmarks == null)
            return;
        int nn = effectSticker.faceLandmarks.length / N;
        for (int i = 0; i < nn; i++) {
            Helpers.copyFloatsAndApply(i, N1, (i + 1) * 4 + 1, effectSticker.faceLandmarks, landmarkBuf, 0, N1, this, landmarkBuf, glWidth, glHeight);
            // position
            int w = (int) (effectSticker.width);
            int h = (int) (effectSticker.height);
            PointF p32 = getLandmark(landmarkBuf, 104);
            PointF p39 = getLandmark(landmarkBuf, 105);
            float faceRotation = computeAngle(landmarkBuf, 32, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p39.y - p32.y, 2.0, Math.pow(p39.x - p32.x, 2));
            eyeDis = Helpers.readFloatKeyWithIndex("170_3", i, this, eyeDis, glWidth);
            float rotationDegree = Helpers.readFloatKey("170_3", i, this, faceRotation);
            float boxWidth = Helpers.scaleProduct(eyeDis, glWidth, 3.875f, glWidth);
            // Despite its name, this is the box height passed to makeRectVertices: the width
            // divided by the sticker's width/height ratio.
            float zoomScaleY = boxWidth / ((float) w / h);

            PointF p7 = getLandmark(landmarkBuf, 46);
            updatePosition(makeRectVertices(new PointF(p7.x, p7.y), boxWidth, zoomScaleY, glWidth, glHeight, rotationDegree));

            // draw sticker
            GLES20.glUseProgram(this.programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Sticker anchored at (landmark 43 x, landmark 35 y), shifted along the face rotation.
     */

    public void draw41_1_1(int textureId, int glWidth, int glHeight, EffectSticker effectSticker) {
        if (effectSticker.faceLandmarks == null)
            return;
        float[] landmarks = new float[212];
        int N = 212;
        final int N1 = N;
        final float[] landmarkBuf = landmarks;
        int nn = effectSticker.faceLandmarks.length / N;
        for (int i = 0; i < nn; i++) {
            Helpers.copyFloatsAndApply(i, N1, (i + 1) * 4 + 1, effectSticker.faceLandmarks, landmarkBuf, 0, N1, this, landmarkBuf, glWidth, glHeight);
            // position
            int w = (int) (effectSticker.width);
            int h = (int) (effectSticker.height);
            PointF p32 = getLandmark(landmarkBuf, 104);
            PointF p39 = getLandmark(landmarkBuf, 105);
            float faceRotation = computeAngle(landmarkBuf, 32, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p39.y - p32.y, 2.0, Math.pow(p39.x - p32.x, 2));
            eyeDis = Helpers.readFloatKeyWithIndex("41_1_1", i, this, eyeDis, glWidth);
            float rotationDegree = Helpers.readFloatKey("41_1_1", i, this, faceRotation);
            float boxWidth = Helpers.scaleProduct(glWidth, eyeDis, 3.25f, glWidth);
            float boxHeight = boxWidth / ((float) w / h);
            PointF p49 = new PointF(getLandmark(landmarkBuf, 43).x, getLandmark(landmarkBuf, 35).y);
            PointF temp = new PointF(p49.x, p49.y);
            // The anchor moves along the axis given by -rotationDegree by half the sticker height
            // plus a tenth of eyeDis. For example, eyeDis 0.2 and boxHeight 0.4 give 0.02 + 0.2 =
            // 0.22. Both coordinates are read from temp, so each shift starts from the unshifted
            // anchor.
            p49.y = (float) Helpers.cosScaleOffset(-rotationDegree, (float) (eyeDis * 0.1 + boxHeight / 2.0f), temp.y);
            p49.x = (float) Helpers.sinScaleOffset(-rotationDegree, (float) (eyeDis * 0.1 + boxHeight / 2.0f), temp.x);
            updatePosition(makeRectVertices(p49, boxWidth, boxHeight, glWidth, glHeight, rotationDegree));

            // draw sticker
            GLES20.glUseProgram(this.programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Sticker centered between landmarks 98 and 102, width 2.5 times the landmark 104/105 distance.
     */

    public void draw84_1(int textureId, int glWidth, int glHeight, EffectSticker effectSticker) {
        float[] landmarks = new float[212];
        int N = 212;
        final int N1 = N;
        final float[] landmarkBuf = landmarks;
        if (effectSticker.faceLandmarks == null)
            return;
        int nn = effectSticker.faceLandmarks.length / N;
        for (int i = 0; i < nn; i++) {
            Helpers.copyFloatsAndApply(i, N1, (i + 1) * 4 + 1, effectSticker.faceLandmarks, landmarkBuf, 0, N1, this, landmarkBuf, glWidth, glHeight);
            // position
            int w = (int) (effectSticker.width);
            int h = (int) (effectSticker.height);
            PointF p32 = getLandmark(landmarkBuf, 104);
            PointF p39 = getLandmark(landmarkBuf, 105);
            float faceRotation = computeAngle(landmarkBuf, 32, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p39.y - p32.y, 2.0, Math.pow(p39.x - p32.x, 2));
            eyeDis = Helpers.readFloatKeyWithIndex("84_1", i, this, eyeDis, glWidth);
            float rotationDegree = Helpers.readFloatKey("84_1", i, this, faceRotation);
            float boxWidth = Helpers.scaleProduct(eyeDis, glWidth, 2.5f, glWidth);
            // Despite its name, this is the box height passed to makeRectVertices: the width
            // divided by the sticker's width/height ratio.
            float zoomScaleY = boxWidth / ((float) w / h);

            PointF  p7 = getLandmark(landmarkBuf, 98);
            PointF p9 = getLandmark(landmarkBuf, 102);
            float centerX = (p7.x + p9.x) / 2.0f;
            float centerY = (p7.y + p9.y) / 2.0f;

            updatePosition(makeRectVertices(new PointF(centerX, centerY), boxWidth, zoomScaleY, glWidth, glHeight, rotationDegree));

            // draw sticker
            GLES20.glUseProgram(this.programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Sticker whose width is the given fraction of the frame width, placed at a position
     * measured from the bottom-right corner and scaled by offsetX / offsetY.
     */

    public void renderScaledAtOffset(int textureId, int glWidth, int glHeight, float scale, float offsetX, float offsetY, EffectSticker effectSticker) {
        float ratio = (float) effectSticker.width / effectSticker.height;
        float frameWidth = glWidth;
        // The int cast truncates the width to whole pixels before it is stored back in a float;
        // the height below is truncated the same way.
        float boxWidth = (int) (scale * frameWidth);
        float frameHeight = glHeight;
        float boxHeight = (int) (boxWidth / ratio);
        // offsetX and offsetY scale the position at which the box would sit flush with the right
        // and bottom edges. 1 puts it flush, 0 puts its center on the origin. With frame width
        // 1080 and scale 0.2, the box is 216 wide and its center x is (1080 - 108) * offsetX = 972
        // * offsetX.
        updatePosition(quadVertices(new PointF((frameWidth - boxWidth * 0.5f) * offsetX, (frameHeight - 0.5f * boxHeight) * offsetY), boxWidth, boxHeight, frameWidth, frameHeight));

        GLES20.glUseProgram(this.programId);
        bindTexture("inputImageTexture", textureId, 0);
        // This is the only method here that passes false as the second argument to stroke.
        super.drawWithOptions(false, false);
    }

    /**
     * Sticker below the midpoint of the two shoulders.
     * Width = 6.0 * shoulder distance in frame pixels.
     */

    public void renderAtShoulders(int textureId, int glWidth, int glHeight, EffectSticker effectSticker) {
        // body landmarks come in blocks of 34 floats; the first value of the array is the body count
        float[] landmarks = new float[34];
        int N = 34;
        final int N1 = N;
        final float[] landmarkBuf = landmarks;
        // Without body landmarks the method returns before drawing anything.
        if (effectSticker.bodyLandmarks == null)
            return;
        // The loop bound is read from the first array element on every pass, and body i is copied
        // from index i * 34 + 1: body 0 from index 1, body 1 from index 35. System.arraycopy
        // throws IndexOutOfBoundsException unless the array holds at least 1 + count * 34 values.
        for (int i = 0; i < effectSticker.bodyLandmarks[0]; i++) {
            System.arraycopy(effectSticker.bodyLandmarks, i * N1 + 1, landmarkBuf, 0, N1);
            scaleLandmarks(landmarkBuf, glWidth, glHeight);
            // position
            int w = (int) (effectSticker.width);
            int h = (int) (effectSticker.height);
            // landmark 6 is the right shoulder, 5 the left one
            Body rightShoulder = Body.RIGHT_SHOULDER;
            PointF rightPoint = getNormalizedLandmark(landmarkBuf, 6, glWidth, glHeight);
            Body leftShoulder = Body.LEFT_SHOULDER;
            PointF leftPoint = getNormalizedLandmark(landmarkBuf, 5, glWidth, glHeight);
            // This distance comes from landmarkPoint, while the center below comes from
            // getLandmark. The box width multiplies it by the frame width, so it is taken as a
            // fraction of the frame: a distance of 0.1 on a 720-wide frame gives 0.1 * 720 * 6 =
            // 432.
            float shoulderDis = (float) Helpers.sqrtPowSum(leftPoint.y - rightPoint.y, 2.0, Math.pow(leftPoint.x - rightPoint.x, 2));

            Body leftCenterShoulder = Body.LEFT_SHOULDER;
            PointF p10 = getLandmark(landmarkBuf, 5);
            Body rightCenterShoulder = Body.RIGHT_SHOULDER;
            PointF p11 = getLandmark(landmarkBuf, 6);
            PointF centerPoint = new PointF();
            centerPoint.x = (p10.x + p11.x) * 0.5f;
            // The center is pushed below the shoulder midpoint by one full shoulder distance, so a
            // wider stance also moves the sticker further down.
            centerPoint.y = (p10.y + p11.y) * 0.5f + shoulderDis;
            float frameWidth = glWidth;
            float boxWidth = shoulderDis * frameWidth * 6.0f;
            float boxHeight = boxWidth / ((float) w / h);
            // No rotation angle is passed here, unlike the face-anchored methods, which all hand
            // rotationDegree to makeRectVertices.
            updatePosition(quadVertices(centerPoint, boxWidth, boxHeight, frameWidth, glHeight));

            // draw sticker
            GLES20.glUseProgram(this.programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Sticker at landmark 37, shifted along the face rotation by half the sticker height.
     * Width = 3.5 times the landmark 104/105 distance.
     */

    public void draw110_2(int textureId, int glWidth, int glHeight, EffectSticker effectSticker) {
        if (effectSticker.faceLandmarks == null)
            return;
        float[] landmarks = new float[212];
        int N = 212;
        final int N1 = N;
        final float[] landmarkBuf = landmarks;
        int nn = effectSticker.faceLandmarks.length / N;
        for (int i = 0; i < nn; i++) {
            Helpers.copyFloatsAndApply(i, N1, (i + 1) * 4 + 1, effectSticker.faceLandmarks, landmarkBuf, 0, N1, this, landmarkBuf, glWidth, glHeight);
            // position
            int w = (int) (effectSticker.width);
            int h = (int) (effectSticker.height);
            PointF p32 = getLandmark(landmarkBuf, 104);
            PointF p39 = getLandmark(landmarkBuf, 105);
            float faceRotation = computeAngle(landmarkBuf, 32, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p39.y - p32.y, 2.0, Math.pow(p39.x - p32.x, 2));
            eyeDis = Helpers.readFloatKeyWithIndex("110_2", i, this, eyeDis, glWidth);
            float rotationDegree = Helpers.readFloatKey("110_2", i, this, faceRotation);
            float boxWidth = Helpers.scaleProduct(eyeDis, glWidth, 3.5f, glWidth);
            float boxHeight = boxWidth / ((float) w / h);

            PointF p37 = getLandmark(landmarkBuf, 37);

            PointF temp = new PointF(p37.x, p37.y);
            // The shift is half the sticker height, so it grows with eyeDis and with how tall the
            // sticker is relative to its width. It uses the negated rotation, so the offset
            // follows the tilt the box is drawn with.
            temp.x = (float) Helpers.sinScaleOffset(-rotationDegree, boxHeight * 0.5f, temp.x);
            temp.y = (float) Helpers.cosScaleOffset(-rotationDegree, boxHeight * 0.5f, temp.y);
            updatePosition(makeRectVertices(temp, boxWidth, boxHeight, glWidth, glHeight, rotationDegree));

            // draw sticker
            GLES20.glUseProgram(this.programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Sticker centered at x = midpoint of landmarks 45 and 50, y = midpoint of landmarks 45 and 46.
     */

    public void draw141_2(int textureId, int glWidth, int glHeight, EffectSticker effectSticker) {
        if (effectSticker.faceLandmarks == null)
            return;
        float[] landmarks = new float[212];
        int N = 212;
        final int N1 = N;
        final float[] landmarkBuf = landmarks;
        int nn = effectSticker.faceLandmarks.length / N;
        for (int i = 0; i < nn; i++) {
            Helpers.copyFloatsAndApply(i, N1, (i + 1) * 4 + 1, effectSticker.faceLandmarks, landmarkBuf, 0, N1, this, landmarkBuf, glWidth, glHeight);
            // position
            int w = (int) (effectSticker.width);
            int h = (int) (effectSticker.height);
            PointF p32 = getLandmark(landmarkBuf, 104);
            PointF p39 = getLandmark(landmarkBuf, 105);
            float faceRotation = computeAngle(landmarkBuf, 32, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p39.y - p32.y, 2.0, Math.pow(p39.x - p32.x, 2));
            eyeDis = Helpers.readFloatKeyWithIndex("141_2", i, this, eyeDis, glWidth);
            float rotationDegree = Helpers.readFloatKey("141_2", i, this, faceRotation);
            float boxWidth = eyeDis * 2.0f;
            float boxHeight = boxWidth / ((float) w / h);
            PointF p45 = getLandmark(landmarkBuf, 45);
            PointF p46 = getLandmark(landmarkBuf, 46);
            PointF p50 = getLandmark(landmarkBuf, 50);
            float centerX = (p45.x + p50.x) * 0.5f;
            float centerY = (p45.y + p46.y) * 0.5f;
            updatePosition(makeRectVertices(new PointF(centerX, centerY), boxWidth, boxHeight, glWidth, glHeight, rotationDegree));

            // draw sticker
            GLES20.glUseProgram(this.programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Sticker at landmark 40, shifted along the face rotation by 1.32 times the sticker height.
     */

    public void draw170_4(int textureId, int glWidth, int glHeight, EffectSticker effectSticker) {
        float[] landmarks = new float[212];
        int N = 212;
        final int N1 = N;
        final float[] landmarkBuf = landmarks;
        if (effectSticker.faceLandmarks == null)
            return;
        int nn = effectSticker.faceLandmarks.length / N;
        for (int i = 0; i < nn; i++) {
            Helpers.copyFloatsAndApply(i, N1, (i + 1) * 4 + 1, effectSticker.faceLandmarks, landmarkBuf, 0, N1, this, landmarkBuf, glWidth, glHeight);
            // position
            int w = (int) (effectSticker.width);
            int h = (int) (effectSticker.height);
            PointF p32 = getLandmark(landmarkBuf, 104);
            PointF p39 = getLandmark(landmarkBuf, 105);
            float faceRotation = computeAngle(landmarkBuf, 32, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p39.y - p32.y, 2.0, Math.pow(p39.x - p32.x, 2));
            eyeDis = Helpers.readFloatKeyWithIndex("170_4", i, this, eyeDis, glWidth);
            float rotationDegree = Helpers.readFloatKey("170_4", i, this, faceRotation);
            float boxWidth = Helpers.scaleProduct(eyeDis, glWidth, 0.75f, glWidth);
            float boxHeight = boxWidth / ((float) w / h);

            PointF p38 = getLandmark(landmarkBuf, 40);

            PointF temp = new PointF(p38.x, p38.y);
            // A shift of 1.32 sticker heights along the negated rotation. A taller sticker moves
            // the anchor further from landmark 40, not only its own size.
            temp.x = (float) Helpers.sinScaleOffset(-rotationDegree, boxHeight * 1.32f, temp.x);
            temp.y = (float) Helpers.cosScaleOffset(-rotationDegree, boxHeight * 1.32f, temp.y);
            updatePosition(makeRectVertices(temp, boxWidth, boxHeight, glWidth, glHeight, rotationDegree));

            // draw sticker
            GLES20.glUseProgram(this.programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Sticker centered between landmarks 87 and 88, width 2.5 times the landmark 104/105 distance.
     */

    public void draw41_1_2(int textureId, int glWidth, int glHeight, EffectSticker effectSticker) {
        if (effectSticker.faceLandmarks == null)
            return;
        float[] landmarks = new float[212];
        int N = 212;
        final int N1 = N;
        final float[] landmarkBuf = landmarks;
        int nn = effectSticker.faceLandmarks.length / N;
        for (int i = 0; i < nn; i++) {
            Helpers.copyFloatsAndApply(i, N1, (i + 1) * 4 + 1, effectSticker.faceLandmarks, landmarkBuf, 0, N1, this, landmarkBuf, glWidth, glHeight);
            // position
            int w = (int) (effectSticker.width);
            int h = (int) (effectSticker.height);
            PointF p32 = getLandmark(landmarkBuf, 104);
            PointF p39 = getLandmark(landmarkBuf, 105);
            float faceRotation = computeAngle(landmarkBuf, 32, 0);
            float eyeDis = (float) Helpers.sqrtPowSum(p39.y - p32.y, 2.0, Math.pow(p39.x - p32.x, 2));
            eyeDis = Helpers.readFloatKeyWithIndex("41_1_2", i, this, eyeDis, glWidth);
            float rotationDegree = Helpers.readFloatKey("41_1_2", i, this, faceRotation);
            float boxWidth = Helpers.scaleProduct(eyeDis, glWidth, 2.5f, glWidth);
            float boxHeight = boxWidth / ((float) w / h);
            PointF p49 = getLandmark(landmarkBuf, 87);
            PointF p50 = getLandmark(landmarkBuf, 88);

            float centerX = (p49.x + p50.x) * 0.5f;
            float centerY = (p49.y + p50.y) * 0.5f;
            updatePosition(makeRectVertices(new PointF(centerX, centerY), boxWidth, boxHeight, glWidth, glHeight, rotationDegree));

            // draw sticker
            GLES20.glUseProgram(this.programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Draws the sticker at its own pixel size, no wider than the canvas, flush with the far edges
     * of the canvas. No landmarks are used.
     */
    public void drawStickerAtCenter(int textureNo, int canvasWidth, int canvasHeight, EffectSticker sticker) {
        // Width is capped at the canvas width and truncated to whole pixels; height keeps the
        // sticker's aspect. A 1000 × 500 sticker on a 720-wide canvas gives 720 × 360, while a 360
        // × 180 sticker stays 360 × 180. sticker.height must be non-zero.
        float w = (int) (Math.min(sticker.width / (float) canvasWidth, 1.0f) * canvasWidth);
        float h = (int) (w / ((float) sticker.width / sticker.height));
        // The center is the canvas size minus half the quad, so the quad's far edges touch
        // canvasWidth and canvasHeight on both axes.
        PointF center = new PointF(canvasWidth - w * 0.5f, canvasHeight - h * 0.5f);
        float[] vertices = quadVertices(center, w, h, canvasWidth, canvasHeight);

        updatePosition(vertices);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureNo, 0);
        super.drawWithOptions(false, true);
    }

    public void drawStickerInLowerCenter(int textureNo, int canvasWidth, int canvasHeight, EffectSticker sticker) {
        // A square canvas counts as horizontal. 1280 × 720 gives a width of 576 (45 %), and 720 ×
        // 1280 gives 446.4 (62 %). Unlike drawStickerAtCenter, the size is not truncated to whole
        // pixels.
        boolean isHorizontal = canvasWidth / (float) canvasHeight >= 1.0f;  // 是否横屏状态到来的，还是说竖屏
        float w = canvasWidth * (isHorizontal ? 0.45f : 0.62f);
        float h = w / ((float) sticker.width / sticker.height);
        PointF center = new PointF(canvasWidth - w * 0.5f, canvasHeight - h * 0.5f);

        float[] vertices = quadVertices(center, w, h, canvasWidth, canvasHeight);

        updatePosition(vertices);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureNo, 0);
        super.drawWithOptions(false, true);
    }

    public void drawStickerAtLowerLeft(int textureNo, int canvasWidth, int canvasHeight, EffectSticker sticker) {
        float w = canvasWidth * 0.17f;
        float h = w / ((float) sticker.width / sticker.height);
        // The near y edge sits at canvasWidth / 2.374718 × 0.8, which depends only on canvas
        // width, and x puts the left edge at 0. With canvasWidth 720, the sticker is 122.4 wide.
        PointF center = new PointF(w * 0.5f, canvasWidth / 2.374718f * 0.8f + h * 0.5f);
        float[] vertices = quadVertices(center, w, h, canvasWidth, canvasHeight);

        updatePosition(vertices);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureNo, 0);
        super.drawWithOptions(false, true);
    }

    public void drawStickerAtRightScaled(int textureNo, int canvasWidth, int canvasHeight, float widthPercent, float offX, float offY, EffectSticker sticker) {
        float ratio = sticker.width / (float) sticker.height;
        float parentWidth = canvasWidth * widthPercent;
        float w = (int) parentWidth;
        float h = (int) (w / ratio);
        // With offX = offY = 1, the right edge lands on canvasWidth and the near y edge on 0;
        // smaller values move the center toward those canvas edges. For example, width 720,
        // widthPercent 0.25 and offX 1 give w = 180 and center x = 630.
        PointF center = new PointF(canvasWidth - w * 0.5f * offX, h * 0.5f * offY);
        float[] vertices = quadVertices(center, w, h, canvasWidth, canvasHeight);

        updatePosition(vertices);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureNo, 0);
        super.drawWithOptions(false, true);
    }

    /**
     * Sizes the sticker from canvas height; width follows the sticker's aspect, and both are
     * truncated to whole pixels.
     */
    public void drawStickerAtCenterScaled(int textureNo, int canvasWidth, int canvasHeight, float heightPercent, float offX, float offY, EffectSticker sticker) {
        float ratio = sticker.width / (float) sticker.height;
        float parentHeight = canvasHeight * heightPercent;
        float h = (int) parentHeight;
        float w = (int) (h * ratio);
        // With offX = offY = 1, both far edges land on canvasWidth and canvasHeight. For example,
        // canvasHeight 1280, heightPercent 0.1 and a 2:1 sticker give 128 × 256.
        PointF center = new PointF(canvasWidth - w * 0.5f * offX, canvasHeight - h * 0.5f * offY);
        float[] vertices = quadVertices(center, w, h, canvasWidth, canvasHeight);

        updatePosition(vertices);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureNo, 0);
        super.drawWithOptions(false, true);
    }

    /**
     * For each face, the sticker is sized from the width between points 104 and 105. It is
     * centered between points 44 and 45, shifted by fractions of that width, and rotated by angle.
     */
    public void draw86_2(int textureNo, int canvasWidth, int canvasHeight, EffectSticker sticker) {
        // Each face takes 106 landmark points as x,y pairs, which is 212 floats. faceLandmarks
        // holds faces back to back, and the loop runs floor(length / 212) times. For example, 424
        // floats draw two stickers, and 500 floats also draw two with the trailing 76 ignored.
        // Fewer than 212 floats draw nothing. tempFloats is reused and overwritten for every face.
        float[] tempFloats = new float[106 * 2];
        // Null landmarks draw nothing.
        if (sticker.faceLandmarks == null) {
            return;
        }

        for (int i = 0; i < (sticker.faceLandmarks.length / 212); i++) {
            // get face landmarks
            Helpers.copyFloatsAndApply(i, 212, 4 * (i + 1) + 1, sticker.faceLandmarks, tempFloats, 0, 212, this, tempFloats, canvasWidth, canvasHeight);

            int stickerBitmapWidth = sticker.width;
            int stickerBitmapHeight = sticker.height;
            // calculate landmarks
            PointF landmark104 = getLandmark(tempFloats, 104);
            PointF landmark105 = getLandmark(tempFloats, 105);
            float angle = computeAngle(tempFloats, 32, 0);
            // dist is only the squared x difference between points 104 and 105, not a distance;
            // the y difference is passed to sqrtPowSum separately. The width from 104 and 105 sets
            // the scale for the size and offsets below.
            double dist = Math.pow(landmark105.x - landmark104.x, 2);
            float faceFullPixelWidth = (float) Helpers.sqrtPowSum(landmark105.y - landmark104.y, 2, dist);
            // modify ratio
            String KEY_WIDTH = "86_2";
            String KEY_ANGLE = "84_2";
            // The measured width and angle are passed in, so they must be computed before these
            // lookups. The face index i is passed too, so each face is looked up on its own. Each
            // method uses its own key string.
            faceFullPixelWidth = Helpers.readFloatKeyWithIndex(KEY_WIDTH, i, this, faceFullPixelWidth, canvasWidth);
            angle = Helpers.readFloatKey(KEY_ANGLE, i, this, angle);

            // calculate sticker
            float widthSacle = Helpers.scaleProduct(canvasWidth, faceFullPixelWidth, 3.0f, canvasWidth);
            // Dividing width by width/height keeps the aspect: a 400 × 200 sticker at width 300
            // gets height 150. sticker.height must be non-zero.
            float stickerRatio = stickerBitmapWidth / (float) stickerBitmapHeight;
            float pixelStickerWidth = widthSacle;
            float pixelStickerHeight = pixelStickerWidth / stickerRatio;

            PointF landmark44 = getLandmark(tempFloats, 44);
            PointF landmark45 = getLandmark(tempFloats, 45);

            float percentPositionOfX = 0.2f;
            float percentPositionOfY = 0.1f;

            PointF center = new PointF((landmark44.x + landmark45.x) * 0.5f, (landmark44.y + landmark45.y) * 0.5f);
            // These are copies of the unshifted center; each axis below is offset from its own
            // original coordinate. With a face width of 200, the offsets passed in are 40 for x
            // and 20 for y.
            double centerx = center.x;
            double centery = center.y;
            center.x = (float) Helpers.sinScaleOffset(-angle, faceFullPixelWidth * percentPositionOfX, centerx);
            center.y = (float) Helpers.cosScaleOffset(-angle, faceFullPixelWidth * percentPositionOfY, centery);

            // The same angle that steered the offset also rotates the quad.
            float[] stickerVertices = makeRectVertices(center, pixelStickerWidth, pixelStickerHeight, canvasWidth, canvasHeight, angle);
            updatePosition(stickerVertices);
            // The program is activated on every draw, after the vertices are set, so each call
            // works whatever program was current before.
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureNo, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Centers the sticker between points 45 and 46; the size is scaled by 1.0.
     */
    public void draw41_2_3(int textureNo, int canvasWidth, int canvasHeight, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) {
            return;
        }

        float[] tempFloats = new float[106 * 2];
        for (int i = 0; i < (sticker.faceLandmarks.length / 212); i++) {
            // get face landmarks
            Helpers.copyFloatsAndApply(i, 212, 4 * (i + 1) + 1, sticker.faceLandmarks, tempFloats, 0, 212, this, tempFloats, canvasWidth, canvasHeight);

            int stickerBitmapWidth = sticker.width;
            int stickerBitmapHeight = sticker.height;
            // calculate landmarks
            PointF landmark104 = getLandmark(tempFloats, 104);
            PointF landmark105 = getLandmark(tempFloats, 105);
            float angle = computeAngle(tempFloats, 32, 0);
            double dist = Math.pow(landmark105.x - landmark104.x, 2);
            float faceFullPixelWidth = (float) Helpers.sqrtPowSum(landmark105.y - landmark104.y, 2, dist);
            // modify ratio
            String KEY_WIDTH = "41_2_3";
            faceFullPixelWidth = Helpers.readFloatKeyWithIndex(KEY_WIDTH, i, this, faceFullPixelWidth, canvasWidth);
            angle = Helpers.readFloatKey(KEY_WIDTH, i, this, angle);

            // calculate sticker
            float widthSacle = Helpers.scaleProduct(faceFullPixelWidth, canvasWidth, 1.0f, canvasWidth);
            float stickerRatio = stickerBitmapWidth / (float) stickerBitmapHeight;
            float pixelStickerWidth = widthSacle;
            float pixelStickerHeight = pixelStickerWidth / stickerRatio;

            PointF landmark45 = getLandmark(tempFloats, 45);
            PointF landmark46 = getLandmark(tempFloats, 46);
            PointF center = new PointF((landmark45.x + landmark46.x) * 0.5f, (landmark45.y + landmark46.y) * 0.5f);

            float[] stickerVertices = makeRectVertices(center, pixelStickerWidth, pixelStickerHeight, canvasWidth, canvasHeight, angle);
            updatePosition(stickerVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureNo, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Centers between points 73 and 76, then shifts by a rotated fraction of the sticker's own
     * size.
     */
    public void draw111_3(int textureNo, int canvasWidth, int canvasHeight, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) {
            return;
        }

        float[] tempFloats = new float[106 * 2];
        for (int i = 0; i < (sticker.faceLandmarks.length / 212); i++) {
            // get face landmarks
            Helpers.copyFloatsAndApply(i, 212, 4 * (i + 1) + 1, sticker.faceLandmarks, tempFloats, 0, 212, this, tempFloats, canvasWidth, canvasHeight);

            int stickerBitmapWidth = sticker.width;
            int stickerBitmapHeight = sticker.height;
            // calculate landmarks
            PointF landmark104 = getLandmark(tempFloats, 104);
            PointF landmark105 = getLandmark(tempFloats, 105);
            float angle = computeAngle(tempFloats, 32, 0);
            double dist = Math.pow(landmark105.x - landmark104.x, 2);
            float faceFullPixelWidth = (float) Helpers.sqrtPowSum(landmark105.y - landmark104.y, 2, dist);
            // modify ratio
            String KEY_WIDTH = "111_3";
            faceFullPixelWidth = Helpers.readFloatKeyWithIndex(KEY_WIDTH, i, this, faceFullPixelWidth, canvasWidth);
            angle = Helpers.readFloatKey(KEY_WIDTH, i, this, angle);

            // calculate sticker
            float widthSacle = Helpers.scaleProduct(faceFullPixelWidth, canvasWidth, 1.7f, canvasWidth);
            float stickerRatio = stickerBitmapWidth / (float) stickerBitmapHeight;
            float pixelStickerWidth = widthSacle;
            float pixelStickerHeight = pixelStickerWidth / stickerRatio;

            PointF landmark45 = getLandmark(tempFloats, 73);
            PointF landmark46 = getLandmark(tempFloats, 76);
            // landmark45 and landmark46 here hold points 73 and 76.
            PointF center = new PointF((landmark45.x + landmark46.x) * 0.5f, (landmark45.y + landmark46.y) * 0.5f);

            // shift the center by a rotated offset of the sticker size
            center.x = (float) (pixelStickerWidth * 0.08f * Math.cos(-angle) - pixelStickerHeight * 0.35f * Math.sin(-angle) + center.x);
            center.y = (float) (center.y - (pixelStickerWidth * 0.08f * Math.sin(-angle) + pixelStickerHeight * 0.35f * Math.cos(-angle)));

            float[] stickerVertices = makeRectVertices(center, pixelStickerWidth, pixelStickerHeight, canvasWidth, canvasHeight, angle);
            updatePosition(stickerVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureNo, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Anchors at point 43, offset by 70 % of the sticker height; the size is scaled by 2.625.
     */
    public void draw111_1(int textureNo, int canvasWidth, int canvasHeight, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) {
            return;
        }

        float[] tempFloats = new float[106 * 2];
        for (int i = 0; i < (sticker.faceLandmarks.length / 212); i++) {
            // get face landmarks
            Helpers.copyFloatsAndApply(i, 212, 4 * (i + 1) + 1, sticker.faceLandmarks, tempFloats, 0, 212, this, tempFloats, canvasWidth, canvasHeight);

            int stickerBitmapWidth = sticker.width;
            int stickerBitmapHeight = sticker.height;
            // calculate landmarks
            PointF landmark104 = getLandmark(tempFloats, 104);
            PointF landmark105 = getLandmark(tempFloats, 105);
            float angle = computeAngle(tempFloats, 32, 0);
            double dist = Math.pow(landmark105.x - landmark104.x, 2);
            float faceFullPixelWidth = (float) Helpers.sqrtPowSum(landmark105.y - landmark104.y, 2, dist);
            // modify ratio
            String KEY_WIDTH = "111_1";
            faceFullPixelWidth = Helpers.readFloatKeyWithIndex(KEY_WIDTH, i, this, faceFullPixelWidth, canvasWidth);
            angle = Helpers.readFloatKey(KEY_WIDTH, i, this, angle);

            // calculate sticker
            float widthSacle = Helpers.scaleProduct(faceFullPixelWidth, canvasWidth, 2.625f, canvasWidth);
            float stickerRatio = stickerBitmapWidth / (float) stickerBitmapHeight;
            float pixelStickerWidth = widthSacle;
            float pixelStickerHeight = pixelStickerWidth / stickerRatio;

            PointF landmark45 = getLandmark(tempFloats, 43);

            float percentPositionOfY = 0.7f;

            PointF center = new PointF(landmark45.x, landmark45.y);
            double centerx = center.x;
            double centery = center.y;
            // The offset is 70 % of the sticker height rather than of the face width, so resizing
            // the sticker also moves it. A sticker height of 100 gives an offset of 70 on each
            // axis.
            center.x = (float) Helpers.sinScaleOffset(-angle, pixelStickerHeight * percentPositionOfY, centerx);
            center.y = (float) Helpers.cosScaleOffset(-angle, pixelStickerHeight * percentPositionOfY, centery);

            float[] stickerVertices = makeRectVertices(center, pixelStickerWidth, pixelStickerHeight, canvasWidth, canvasHeight, angle);
            updatePosition(stickerVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureNo, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Anchors at point 42 with a width of twice the face width and no measured angle.
     */
    public void draw143_5(int textureNo, int canvasWidth, int canvasHeight, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) {
            return;
        }

        float[] tempFloats = new float[106 * 2];
        for (int i = 0; i < (sticker.faceLandmarks.length / 212); i++) {
            // get face landmarks
            Helpers.copyFloatsAndApply(i, 212, 4 * (i + 1) + 1, sticker.faceLandmarks, tempFloats, 0, 212, this, tempFloats, canvasWidth, canvasHeight);

            int stickerBitmapWidth = sticker.width;
            int stickerBitmapHeight = sticker.height;
            // calculate landmarks
            PointF landmark104 = getLandmark(tempFloats, 104);
            PointF landmark105 = getLandmark(tempFloats, 105);
            double dist = Math.pow(landmark105.x - landmark104.x, 2);
            float faceFullPixelWidth = (float) Helpers.sqrtPowSum(landmark105.y - landmark104.y, 2, dist);
            // modify ratio
            String KEY_WIDTH = "143_5";
            faceFullPixelWidth = Helpers.readFloatKeyWithIndex(KEY_WIDTH, i, this, faceFullPixelWidth, canvasWidth);
            // No angle is measured here. The lookup starts from 0, so the sticker is drawn
            // unrotated unless the key supplies an angle.
            float angle = Helpers.readFloatKey(KEY_WIDTH, i, this, 0.0f);

            // calculate sticker
            float widthSacle = faceFullPixelWidth * 2.0f;
            float stickerRatio = stickerBitmapWidth / (float) stickerBitmapHeight;
            float pixelStickerWidth = widthSacle;
            float pixelStickerHeight = pixelStickerWidth / stickerRatio;

            PointF landmark42 = getLandmark(tempFloats, 42);
            PointF center = new PointF(landmark42.x, landmark42.y);

            float[] stickerVertices = makeRectVertices(center, pixelStickerWidth, pixelStickerHeight, canvasWidth, canvasHeight, angle);
            updatePosition(stickerVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureNo, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Anchors at point 44; the width comes from a floored product, unlike the other methods.
     */
    public void draw86_1(int textureNo, int canvasWidth, int canvasHeight, EffectSticker sticker) {
        float[] tempFloats = new float[106 * 2];
        if (sticker.faceLandmarks == null) {
            return;
        }

        for (int i = 0; i < (sticker.faceLandmarks.length / 212); i++) {
            // get face landmarks
            Helpers.copyFloatsAndApply(i, 212, 4 * (i + 1) + 1, sticker.faceLandmarks, tempFloats, 0, 212, this, tempFloats, canvasWidth, canvasHeight);

            int stickerBitmapWidth = sticker.width;
            int stickerBitmapHeight = sticker.height;
            // calculate landmarks
            PointF landmark104 = getLandmark(tempFloats, 104);
            PointF landmark105 = getLandmark(tempFloats, 105);
            float angle = computeAngle(tempFloats, 32, 0);
            double dist = Math.pow(landmark105.x - landmark104.x, 2);
            float faceFullPixelWidth = (float) Helpers.sqrtPowSum(landmark105.y - landmark104.y, 2, dist);
            // modify ratio
            String KEY_WIDTH = "86_1";
            faceFullPixelWidth = Helpers.readFloatKeyWithIndex(KEY_WIDTH, i, this, faceFullPixelWidth, canvasWidth);
            angle = Helpers.readFloatKey(KEY_WIDTH, i, this, angle);

            // calculate sticker
            float pixelStickerWidth = (float) (Math.floor(Helpers.scaleProduct(canvasWidth, faceFullPixelWidth, 4.25f, 10.0f)) * 10.0) / canvasWidth;
            float stickerRatio = stickerBitmapWidth / (float) stickerBitmapHeight;
            float pixelStickerHeight = pixelStickerWidth / stickerRatio;

            PointF landmark44 = getLandmark(tempFloats, 44);

            PointF center = new PointF(landmark44.x, landmark44.y);
            double centerx = center.x;
            // Unlike the other methods, x and y use different fractions of the face width, 0.14
            // and 0.45. Each axis starts from the unshifted point 44.
            center.x = (float) Helpers.sinScaleOffset(-angle, 0.14f * faceFullPixelWidth, centerx);
            center.y = (float) Helpers.cosScaleOffset(-angle, faceFullPixelWidth * 0.45f, center.y);

            float[] stickerVertices = makeRectVertices(center, pixelStickerWidth, pixelStickerHeight, canvasWidth, canvasHeight, angle);
            updatePosition(stickerVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureNo, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Anchors exactly at point 45 with no offset; the size is scaled by 3.0.
     */
    public void draw111_2(int textureNo, int canvasWidth, int canvasHeight, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) {
            return;
        }

        float[] tempFloats = new float[106 * 2];
        for (int i = 0; i < (sticker.faceLandmarks.length / 212); i++) {
            // get face landmarks
            Helpers.copyFloatsAndApply(i, 212, 4 * (i + 1) + 1, sticker.faceLandmarks, tempFloats, 0, 212, this, tempFloats, canvasWidth, canvasHeight);

            int stickerBitmapWidth = sticker.width;
            int stickerBitmapHeight = sticker.height;
            // calculate landmarks
            PointF landmark104 = getLandmark(tempFloats, 104);
            PointF landmark105 = getLandmark(tempFloats, 105);
            float angle = computeAngle(tempFloats, 32, 0);
            double dist = Math.pow(landmark105.x - landmark104.x, 2);
            float faceFullPixelWidth = (float) Helpers.sqrtPowSum(landmark105.y - landmark104.y, 2, dist);
            // modify ratio
            String KEY_WIDTH = "111_2";
            faceFullPixelWidth = Helpers.readFloatKeyWithIndex(KEY_WIDTH, i, this, faceFullPixelWidth, canvasWidth);
            angle = Helpers.readFloatKey(KEY_WIDTH, i, this, angle);

            // calculate sticker
            float widthSacle = Helpers.scaleProduct(faceFullPixelWidth, canvasWidth, 3.0f, canvasWidth);
            float stickerRatio = stickerBitmapWidth / (float) stickerBitmapHeight;
            float pixelStickerWidth = widthSacle;
            float pixelStickerHeight = pixelStickerWidth / stickerRatio;

            PointF landmark45 = getLandmark(tempFloats, 45);
            PointF center = new PointF(landmark45.x, landmark45.y);

            float[] stickerVertices = makeRectVertices(center, pixelStickerWidth, pixelStickerHeight, canvasWidth, canvasHeight, angle);
            updatePosition(stickerVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureNo, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Combines points 43 and 35 into one center; the size is scaled by 3.25.
     */
    public void draw41_2_1(int textureNo, int canvasWidth, int canvasHeight, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) {
            return;
        }

        float[] tempFloats = new float[106 * 2];
        for (int i = 0; i < (sticker.faceLandmarks.length / 212); i++) {
            // get face landmarks
            Helpers.copyFloatsAndApply(i, 212, 4 * (i + 1) + 1, sticker.faceLandmarks, tempFloats, 0, 212, this, tempFloats, canvasWidth, canvasHeight);

            int stickerBitmapWidth = sticker.width;
            int stickerBitmapHeight = sticker.height;
            // calculate landmarks
            PointF landmark104 = getLandmark(tempFloats, 104);
            PointF landmark105 = getLandmark(tempFloats, 105);
            float angle = computeAngle(tempFloats, 32, 0);
            double dist = Math.pow(landmark105.x - landmark104.x, 2);
            float faceFullPixelWidth = (float) Helpers.sqrtPowSum(landmark105.y - landmark104.y, 2, dist);
            // modify ratio
            String KEY_WIDTH = "41_2_1";
            faceFullPixelWidth = Helpers.readFloatKeyWithIndex(KEY_WIDTH, i, this, faceFullPixelWidth, canvasWidth);
            angle = Helpers.readFloatKey(KEY_WIDTH, i, this, angle);

            // calculate sticker
            float widthSacle = Helpers.scaleProduct(faceFullPixelWidth, canvasWidth, 3.25f, canvasWidth);
            float stickerRatio = stickerBitmapWidth / (float) stickerBitmapHeight;
            float pixelStickerWidth = widthSacle;
            float pixelStickerHeight = pixelStickerWidth / stickerRatio;

            PointF landmark43 = getLandmark(tempFloats, 43);
            PointF landmark35 = getLandmark(tempFloats, 35);

            // The center takes x from point 43 and y from point 35. It then moves by half the
            // sticker height on both axes, with y updated first from its unshifted value.
            PointF center = new PointF(landmark43.x, landmark35.y);
            double centery = center.y;
            center.y = (float) Helpers.cosScaleOffset(-angle, pixelStickerHeight / 2f, centery);
            center.x = (float) Helpers.sinScaleOffset(-angle, pixelStickerHeight / 2f, center.x);

            float[] stickerVertices = makeRectVertices(center, pixelStickerWidth, pixelStickerHeight, canvasWidth, canvasHeight, angle);
            updatePosition(stickerVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureNo, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Centers between points 43 and 44 with no offset; the size is scaled by 2.375.
     */
    public void draw41_2_2(int textureNo, int canvasWidth, int canvasHeight, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) {
            return;
        }

        float[] tempFloats = new float[106 * 2];
        for (int i = 0; i < (sticker.faceLandmarks.length / 212); i++) {
            // get face landmarks
            Helpers.copyFloatsAndApply(i, 212, 4 * (i + 1) + 1, sticker.faceLandmarks, tempFloats, 0, 212, this, tempFloats, canvasWidth, canvasHeight);

            int stickerBitmapWidth = sticker.width;
            int stickerBitmapHeight = sticker.height;
            // calculate landmarks
            PointF landmark104 = getLandmark(tempFloats, 104);
            PointF landmark105 = getLandmark(tempFloats, 105);
            float angle = computeAngle(tempFloats, 32, 0);
            double dist = Math.pow(landmark105.x - landmark104.x, 2);
            float faceFullPixelWidth = (float) Helpers.sqrtPowSum(landmark105.y - landmark104.y, 2, dist);
            // modify ratio
            String KEY_WIDTH = "41_2_2";
            faceFullPixelWidth = Helpers.readFloatKeyWithIndex(KEY_WIDTH, i, this, faceFullPixelWidth, canvasWidth);
            angle = Helpers.readFloatKey(KEY_WIDTH, i, this, angle);

            // calculate sticker
            float widthSacle = Helpers.scaleProduct(faceFullPixelWidth, canvasWidth, 2.375f, canvasWidth);
            float stickerRatio = stickerBitmapWidth / (float) stickerBitmapHeight;
            float pixelStickerWidth = widthSacle;
            float pixelStickerHeight = pixelStickerWidth / stickerRatio;

            PointF landmark43 = getLandmark(tempFloats, 43);
            PointF landmark44 = getLandmark(tempFloats, 44);
            PointF center = new PointF((landmark43.x + landmark44.x) * 0.5f, (landmark43.y + landmark44.y) * 0.5f);

            float[] stickerVertices = makeRectVertices(center, pixelStickerWidth, pixelStickerHeight, canvasWidth, canvasHeight, angle);
            updatePosition(stickerVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureNo, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Centers between points 37 and 38, shifted along y by 0.8 × face width.
     */
    public void draw144_5(int textureNo, int canvasWidth, int canvasHeight, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) {
            return;
        }

        float[] tempFloats = new float[106 * 2];
        for (int i = 0; i < (sticker.faceLandmarks.length / 212); i++) {
            // get face landmarks
            Helpers.copyFloatsAndApply(i, 212, 4 * (i + 1) + 1, sticker.faceLandmarks, tempFloats, 0, 212, this, tempFloats, canvasWidth, canvasHeight);

            int stickerBitmapWidth = sticker.width;
            int stickerBitmapHeight = sticker.height;
            // calculate landmarks
            PointF landmark104 = getLandmark(tempFloats, 104);
            PointF landmark105 = getLandmark(tempFloats, 105);
            float angle = computeAngle(tempFloats, 32, 0);
            double dist = Math.pow(landmark105.x - landmark104.x, 2);
            float faceFullPixelWidth = (float) Helpers.sqrtPowSum(landmark105.y - landmark104.y, 2, dist);
            // modify ratio
            String KEY_WIDTH = "144_5";
            faceFullPixelWidth = Helpers.readFloatKeyWithIndex(KEY_WIDTH, i, this, faceFullPixelWidth, canvasWidth);
            angle = Helpers.readFloatKey(KEY_WIDTH, i, this, angle);

            // calculate sticker
            float widthSacle = faceFullPixelWidth * 2.5f;
            // The width is a plain multiple of face width (2.5), with no canvas-width term.
            float stickerRatio = stickerBitmapWidth / (float) stickerBitmapHeight;
            float pixelStickerWidth = widthSacle;
            float pixelStickerHeight = pixelStickerWidth / stickerRatio;

            PointF landmark37 = getLandmark(tempFloats, 37);
            PointF landmark38 = getLandmark(tempFloats, 38);
            float centerX = (landmark37.x + landmark38.x) * 0.5f;
            // The shift of 0.8 × face width is added straight to canvas y, not along a rotated
            // axis. On a tilted face the center still moves straight along y, while the quad
            // itself is rotated by angle.
            float centerY = faceFullPixelWidth * 0.8f + (landmark37.y + landmark38.y) * 0.5f;

            PointF center = new PointF(centerX, centerY);
            float[] stickerVertices = makeRectVertices(center, pixelStickerWidth, pixelStickerHeight, canvasWidth, canvasHeight, angle);
            updatePosition(stickerVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureNo, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Like drawStickerAboveEyes, but larger and shifted further.
     */
    public void draw145_1(int textureNo, int canvasWidth, int canvasHeight, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) {
            return;
        }

        float[] tempFloats = new float[106 * 2];
        for (int i = 0; i < (sticker.faceLandmarks.length / 212); i++) {
            // get face landmarks
            Helpers.copyFloatsAndApply(i, 212, 4 * (i + 1) + 1, sticker.faceLandmarks, tempFloats, 0, 212, this, tempFloats, canvasWidth, canvasHeight);
            int stickerBitmapWidth = sticker.width;
            int stickerBitmapHeight = sticker.height;
            // calculate landmarks
            PointF landmark104 = getLandmark(tempFloats, 104);
            PointF landmark105 = getLandmark(tempFloats, 105);
            float angle = computeAngle(tempFloats, 32, 0);
            double dist = Math.pow(landmark105.x - landmark104.x, 2);
            float faceFullPixelWidth = (float) Helpers.sqrtPowSum(landmark105.y - landmark104.y, 2, dist);
            // modify ratio
            String KEY_WIDTH = "145_1";
            faceFullPixelWidth = Helpers.readFloatKeyWithIndex(KEY_WIDTH, i, this, faceFullPixelWidth, canvasWidth);
            angle = Helpers.readFloatKey(KEY_WIDTH, i, this, angle);

            // calculate sticker
            float widthSacle = faceFullPixelWidth * 3f;
            float stickerRatio = stickerBitmapWidth / (float) stickerBitmapHeight;
            float pixelStickerWidth = widthSacle;
            float pixelStickerHeight = pixelStickerWidth / stickerRatio;

            PointF landmark37 = getLandmark(tempFloats, 37);
            PointF landmark38 = getLandmark(tempFloats, 38);
            float centerX = (landmark37.x + landmark38.x) * 0.5f;
            // This is the same vertical shift as drawStickerAboveEyes, but by one full face width
            // and likewise unrotated. The sticker is 3 face widths wide instead of 2.5.
            float centerY = faceFullPixelWidth * 1f + (landmark37.y + landmark38.y) * 0.5f;

            PointF center = new PointF(centerX, centerY);
            float[] stickerVertices = makeRectVertices(center, pixelStickerWidth, pixelStickerHeight, canvasWidth, canvasHeight, angle);
            updatePosition(stickerVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureNo, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Anchors at point 61; the size is scaled by 0.375.
     */
    public void draw170_5(int textureNo, int canvasWidth, int canvasHeight, EffectSticker sticker) {
        float[] tempFloats = new float[106 * 2];
        if (sticker.faceLandmarks == null) {
            return;
        }

        for (int i = 0; i < (sticker.faceLandmarks.length / 212); i++) {
            // get face landmarks
            Helpers.copyFloatsAndApply(i, 212, 4 * (i + 1) + 1, sticker.faceLandmarks, tempFloats, 0, 212, this, tempFloats, canvasWidth, canvasHeight);

            int stickerBitmapWidth = sticker.width;
            int stickerBitmapHeight = sticker.height;
            // calculate landmarks
            PointF landmark104 = getLandmark(tempFloats, 104);
            PointF landmark105 = getLandmark(tempFloats, 105);
            float angle = computeAngle(tempFloats, 32, 0);
            double dist = Math.pow(landmark105.x - landmark104.x, 2);
            float faceFullPixelWidth = (float) Helpers.sqrtPowSum(landmark105.y - landmark104.y, 2, dist);
            // modify ratio
            String KEY_WIDTH = "170_5";
            faceFullPixelWidth = Helpers.readFloatKeyWithIndex(KEY_WIDTH, i, this, faceFullPixelWidth, canvasWidth);
            angle = Helpers.readFloatKey(KEY_WIDTH, i, this, angle);

            // calculate sticker
            float widthSacle = Helpers.scaleProduct(faceFullPixelWidth, canvasWidth, 0.375f, canvasWidth);
            float stickerRatio = stickerBitmapWidth / (float) stickerBitmapHeight;
            float pixelStickerWidth = widthSacle;
            float pixelStickerHeight = pixelStickerWidth / stickerRatio;

            PointF landmark43 = getLandmark(tempFloats, 61);

            float percentPositionOfY = 0.7f;

            PointF center = new PointF(landmark43.x, landmark43.y);
            double centerx = center.x;
            double centery = center.y;
            // This uses sinSubtract and cosOffset, a different helper pair from the other methods,
            // with 70 % of the sticker height on both axes.
            center.x = (float) Helpers.sinSubtract(-angle, pixelStickerHeight * percentPositionOfY, centerx);
            center.y = (float) Helpers.cosOffset(-angle, pixelStickerHeight * percentPositionOfY, centery);

            float[] stickerVertices = makeRectVertices(center, pixelStickerWidth, pixelStickerHeight, canvasWidth, canvasHeight, angle);
            updatePosition(stickerVertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureNo, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void draw87_1(int inputTextureId, int surfaceWidth, int surfaceHeight, EffectSticker sticker) {
        float[] mPoints = new float[106 * 2];
        if (sticker.faceLandmarks != null) {
            // Each face takes 212 floats, 106 x,y pairs. Integer division ignores a trailing
            // partial block, and an array shorter than 212 draws nothing. mPoints is allocated
            // once and reused for every face.
            for (int index = 0; index < sticker.faceLandmarks.length / 212; index++) {
                Helpers.copyFloatsAndApply(index, 212, (index + 1) * 4 + 1, sticker.faceLandmarks, mPoints, 0, 212, this, mPoints, surfaceWidth, surfaceHeight);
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
                float distance = Helpers.readFloatKeyWithIndex("87_1", index, this, (float) Helpers.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), surfaceWidth);
                rotation = Helpers.readFloatKey("87_1", index, this, rotation);
                // width rounded down to a multiple of ten pixels, relative to the surface width
                float width = (float) (Math.floor(Helpers.scaleProduct(surfaceWidth, distance, 5.7f, 10f)) * 10.0) / surfaceWidth;
                PointF leftEyebrow = getLandmark(mPoints, 44);
                float offset = distance * 0.45f;
                float xOffset = distance * 0.14f;
                PointF headOffset = new PointF(leftEyebrow.x, leftEyebrow.y);
                // The point starts at landmark 44 and is shifted through FileUtils by xOffset and
                // offset at angle -rotation. A distance of 100 gives shifts of 14 and 45.
                headOffset.x = (float) Helpers.sinSubtract(-rotation, -xOffset, headOffset.x);
                headOffset.y = (float) Helpers.cosScaleOffset(-rotation, offset, headOffset.y);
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

    public void draw111_4(int inputTextureId, int surfaceWidth, int surfaceHeight, EffectSticker sticker) {
        if (sticker.faceLandmarks == null)
            return;
        float[] mPoints = new float[106 * 2];
        for (int index = 0; index < sticker.faceLandmarks.length / 212; index++) {
            Helpers.copyFloatsAndApply(index, 212, (index + 1) * 4 + 1, sticker.faceLandmarks, mPoints, 0, 212, this, mPoints, surfaceWidth, surfaceHeight);
            // sticker安放
            int w = sticker.width;
            int h = sticker.height;
            PointF leftEye = getLandmark(mPoints, 104);
            PointF rightEye = getLandmark(mPoints, 105);
            float rotation = computeAngle(mPoints, 32, 0);
            float distance = Helpers.readFloatKeyWithIndex("111_4", index, this, (float) Helpers.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), surfaceWidth);
            rotation = Helpers.readFloatKey("111_4", index, this, rotation);
            float width = Helpers.scaleProduct(distance, surfaceWidth, 2.625f, surfaceWidth);
            // For example, a width of 300 for a 200 by 100 sticker gives a height of 150. The quad
            // is then moved from landmark 43 by 0.9 of that height at angle -rotation.
            float height = width / ((float) w / h);
            PointF noseBottom = getLandmark(mPoints, 43);
            PointF offset = new PointF(noseBottom.x, noseBottom.y);
            offset.x = (float) Helpers.sinScaleOffset(-rotation, height * 0.9f, offset.x);
            offset.y = (float) Helpers.cosScaleOffset(-rotation, height * 0.9f, offset.y);
            float[] vertex = makeRectVertices(offset, width, height, surfaceWidth, surfaceHeight, rotation);
            updatePosition(vertex);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", inputTextureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void draw145_2(int inputTextureId, int surfaceWidth, int surfaceHeight, EffectSticker sticker) {
        if (sticker.faceLandmarks == null)
            return;
        float[] mPoints = new float[106 * 2];
        for (int index = 0; index < sticker.faceLandmarks.length / 212; index++) {
            Helpers.copyFloatsAndApply(index, 212, (index + 1) * 4 + 1, sticker.faceLandmarks, mPoints, 0, 212, this, mPoints, surfaceWidth, surfaceHeight);
            // sticker安放
            int w = sticker.width;
            int h = sticker.height;
            PointF leftEye = getLandmark(mPoints, 104);
            PointF rightEye = getLandmark(mPoints, 105);
            float rotation = computeAngle(mPoints, 32, 0);
            float distance = Helpers.readFloatKeyWithIndex("145_2", index, this, (float) Helpers.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), surfaceWidth);
            rotation = Helpers.readFloatKey("145_2", index, this, rotation);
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

    public void draw41_3_1(int inputTextureId, int surfaceWidth, int surfaceHeight, EffectSticker sticker) {
        if (sticker.faceLandmarks == null)
            return;
        float[] mPoints = new float[106 * 2];
        for (int index = 0; index < sticker.faceLandmarks.length / 212; index++) {
            Helpers.copyFloatsAndApply(index, 212, (index + 1) * 4 + 1, sticker.faceLandmarks, mPoints, 0, 212, this, mPoints, surfaceWidth, surfaceHeight);
            // sticker安放
            int w = sticker.width;
            int h = sticker.height;
            PointF leftEye = getLandmark(mPoints, 104);
            PointF rightEye = getLandmark(mPoints, 105);
            float rotation = computeAngle(mPoints, 32, 0);
            float distance = Helpers.readFloatKeyWithIndex("41_3_1", index, this, (float) Helpers.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), surfaceWidth);
            rotation = Helpers.readFloatKey("41_3_1", index, this, rotation);
            float width = Helpers.scaleProduct(distance, surfaceWidth, 3.5f, surfaceWidth);
            float height = width / ((float) w / h);
            PointF eyebrowLeft = getLandmark(mPoints, 43);
            PointF eyebrowRight = getLandmark(mPoints, 67);
            // y is the mean of landmarks 43 and 67, while x comes from landmark 43 alone.
            float eyebrowY = 0.5f * (eyebrowLeft.y + eyebrowRight.y);
            PointF offset = new PointF(eyebrowLeft.x, eyebrowY);
            offset.y = (float) Helpers.cosScaleOffset(-rotation, height / 2f, offset.y);
            offset.x = (float) Helpers.sinScaleOffset(-rotation, height / 2f, offset.x);
            float[] vertex = makeRectVertices(offset, width, height, surfaceWidth, surfaceHeight, rotation);
            updatePosition(vertex);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", inputTextureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void draw87_2(int inputTextureId, int surfaceWidth, int surfaceHeight, EffectSticker sticker) {
        float[] mPoints = new float[106 * 2];
        if (sticker.faceLandmarks == null)
            return;
        for (int index = 0; index < sticker.faceLandmarks.length / 212; index++) {
            Helpers.copyFloatsAndApply(index, 212, (index + 1) * 4 + 1, sticker.faceLandmarks, mPoints, 0, 212, this, mPoints, surfaceWidth, surfaceHeight);
            // sticker安放
            int w = sticker.width;
            int h = sticker.height;
            PointF leftEye = getLandmark(mPoints, 104);
            PointF rightEye = getLandmark(mPoints, 105);
            float rotation = computeAngle(mPoints, 32, 0);
            float distance = Helpers.readFloatKeyWithIndex("87_2", index, this, (float) Helpers.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), surfaceWidth);
            rotation = Helpers.readFloatKey("87_1", index, this, rotation);
            float width = Helpers.scaleProduct(surfaceWidth, distance, 2.05f, surfaceWidth);
            PointF brown1 = getLandmark(mPoints, 45);
            PointF brown2 = getLandmark(mPoints, 46);
            PointF brownCenter = new PointF(0.5f * (brown1.x + brown2.x), 0.5f * (brown1.y + brown2.y));
            brownCenter.y = (float) Helpers.cosScaleOffset(-rotation, distance * 0.1f, brownCenter.y);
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

    public void draw111_6(int inputTextureId, int surfaceWidth, int surfaceHeight, EffectSticker sticker) {
        if (sticker.faceLandmarks == null)
            return;
        float[] mPoints = new float[106 * 2];
        for (int index = 0; index < sticker.faceLandmarks.length / 212; index++) {
            Helpers.copyFloatsAndApply(index, 212, (index + 1) * 4 + 1, sticker.faceLandmarks, mPoints, 0, 212, this, mPoints, surfaceWidth, surfaceHeight);
            // sticker安放
            int w = sticker.width;
            int h = sticker.height;
            PointF leftEye = getLandmark(mPoints, 104);
            PointF rightEye = getLandmark(mPoints, 105);
            float rotation = computeAngle(mPoints, 32, 0);
            float distance = Helpers.readFloatKeyWithIndex("111_6", index, this, (float) Helpers.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), surfaceWidth);
            rotation = Helpers.readFloatKey("111_6", index, this, rotation);
            float width = Helpers.scaleProduct(distance, surfaceWidth, 1.75f, surfaceWidth);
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

    public void draw146_1(int inputTextureId, int surfaceWidth, int surfaceHeight, EffectSticker sticker) {
        if (sticker.faceLandmarks == null)
            return;
        float[] mPoints = new float[106 * 2];
        for (int index = 0; index < sticker.faceLandmarks.length / 212; index++) {
            Helpers.copyFloatsAndApply(index, 212, (index + 1) * 4 + 1, sticker.faceLandmarks, mPoints, 0, 212, this, mPoints, surfaceWidth, surfaceHeight);
            // sticker安放
            int w = sticker.width;
            int h = sticker.height;
            PointF leftEye = getLandmark(mPoints, 104);
            PointF rightEye = getLandmark(mPoints, 105);
            float rotation = computeAngle(mPoints, 32, 0);
            float distance = Helpers.readFloatKeyWithIndex("146_1", index, this, (float) Helpers.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), surfaceWidth);
            rotation = Helpers.readFloatKey("146_1", index, this, rotation);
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

    public void draw41_3_2(int inputTextureId, int surfaceWidth, int surfaceHeight, EffectSticker sticker) {
        if (sticker.faceLandmarks == null)
            return;
        float[] mPoints = new float[106 * 2];
        for (int index = 0; index < sticker.faceLandmarks.length / 212; index++) {
            Helpers.copyFloatsAndApply(index, 212, (index + 1) * 4 + 1, sticker.faceLandmarks, mPoints, 0, 212, this, mPoints, surfaceWidth, surfaceHeight);
            // sticker安放
            int w = sticker.width;
            int h = sticker.height;
            PointF leftEye = getLandmark(mPoints, 104);
            PointF rightEye = getLandmark(mPoints, 105);
            float rotation = computeAngle(mPoints, 32, 0);
            float distance = Helpers.readFloatKeyWithIndex("41_3_2", index, this, (float) Helpers.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), surfaceWidth);
            rotation = Helpers.readFloatKey("41_3_2", index, this, rotation);
            float width = Helpers.scaleProduct(distance, surfaceWidth, 0.5f, surfaceWidth);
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

    public void draw88_1(int inputTextureId, int surfaceWidth, int surfaceHeight, EffectSticker sticker) {
        float[] mPoints = new float[106 * 2];
        if (sticker.faceLandmarks == null)
            return;
        for (int index = 0; index < sticker.faceLandmarks.length / 212; index++) {
            Helpers.copyFloatsAndApply(index, 212, (index + 1) * 4 + 1, sticker.faceLandmarks, mPoints, 0, 212, this, mPoints, surfaceWidth, surfaceHeight);
            // sticker安放
            int w = sticker.width;
            int h = sticker.height;
            PointF leftEye = getLandmark(mPoints, 104);
            PointF rightEye = getLandmark(mPoints, 105);
            float rotation = computeAngle(mPoints, 32, 0);
            float distance = Helpers.readFloatKeyWithIndex("88_1", index, this, (float) Helpers.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), surfaceWidth);
            rotation = Helpers.readFloatKey("88_1", index, this, rotation);
            float scaleBase = 1.0f;
            // width rounded down to a multiple of ten pixels, relative to the surface width
            float scale = (float) (Math.floor(Helpers.scaleProduct(distance, surfaceWidth, scaleBase, 10f)) * 10.0) / surfaceWidth;
            float width = scale;
            // Height follows the fractional width, so it is also relative to the surface width
            // rather than in pixels.
            float height = width / ((float) w / h);
            PointF leftEyeCorner = getLandmark(mPoints, 43);
            PointF upperEyeCorner = getLandmark(mPoints, 46);
            float sideLength = (float) Helpers.sqrtPowSum(leftEyeCorner.y - upperEyeCorner.y, 2, Math.pow(leftEyeCorner.x - upperEyeCorner.x, 2));
            PointF offset = new PointF(leftEyeCorner.x, leftEyeCorner.y);
            offset.x = (float) Helpers.sinScaleOffset(-rotation, height / 2f, offset.x);
            // The x shift uses half the sticker height, while the y shift uses sideLength from
            // landmarks 43 and 46.
            offset.y = (float) Helpers.cosScaleOffset(-rotation, sideLength, offset.y);
            float[] vertex = makeRectVertices(offset, width, height, surfaceWidth, surfaceHeight, rotation);
            updatePosition(vertex);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", inputTextureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void draw120(int inputTextureId, int surfaceWidth, int surfaceHeight, EffectSticker sticker) {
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

    public void draw112_1(int inputTextureId, int surfaceWidth, int surfaceHeight, EffectSticker sticker) {
        if (sticker.faceLandmarks == null)
            return;
        float[] mPoints = new float[106 * 2];
        for (int index = 0; index < sticker.faceLandmarks.length / 212; index++) {
            Helpers.copyFloatsAndApply(index, 212, (index + 1) * 4 + 1, sticker.faceLandmarks, mPoints, 0, 212, this, mPoints, surfaceWidth, surfaceHeight);
            // sticker安放
            int w = sticker.width;
            int h = sticker.height;
            PointF leftEye = getLandmark(mPoints, 104);
            PointF rightEye = getLandmark(mPoints, 105);
            float rotation = computeAngle(mPoints, 32, 0);
            float distance = Helpers.readFloatKeyWithIndex("112_1", index, this, (float) Helpers.sqrtPowSum(rightEye.y - leftEye.y, 2, Math.pow(rightEye.x - leftEye.x, 2)), surfaceWidth);
            rotation = Helpers.readFloatKey("112_1", index, this, rotation);
            float width = Helpers.scaleProduct(distance, surfaceWidth, 2.25f, surfaceWidth);
            // The layout matches drawFaceSticker, but with a factor of 2.25 instead of 2.625 and a
            // shift of the full height instead of 0.9.
            float height = width / ((float) w / h);
            PointF noseBottom = getLandmark(mPoints, 43);
            PointF offset = new PointF(noseBottom.x, noseBottom.y);
            offset.x = (float) Helpers.sinScaleOffset(-rotation, height * 1.f, offset.x);
            offset.y = (float) Helpers.cosScaleOffset(-rotation, height * 1.f, offset.y);
            float[] vertex = makeRectVertices(offset, width, height, surfaceWidth, surfaceHeight, rotation);
            updatePosition(vertex);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", inputTextureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void draw146_2(int texture, int canvasSize, int rotation, EffectSticker effectSticker) {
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

    public void draw41_4_1(int texture, int canvasSize, int rotation, EffectSticker effectSticker) {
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

    public void draw88_2(int texture, int canvasSize, int rotation, EffectSticker effectSticker) {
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

    public void draw112_2(int texture, int canvasSize, int rotation, EffectSticker effectSticker) {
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

    public void draw146_3(int texture, int canvasSize, int rotation, EffectSticker effectSticker) {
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

    public void draw41_5_1(int texture, int canvasSize, int rotation, EffectSticker effectSticker) {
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

    public void draw91_1(int texture, int canvasSize, int rotation, EffectSticker effectSticker) {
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

    public void draw112_3(int texture, int canvasSize, int rotation, EffectSticker effectSticker) {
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

    public void draw146_4(int texture, int canvasSize, int rotation, EffectSticker effectSticker) {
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

    public void draw41_5_2(int texture, int canvasSize, int rotation, EffectSticker effectSticker) {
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

    public void draw92_1(int texture, int canvasSize, int rotation, EffectSticker effectSticker) {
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

    /**
     * Anchors the sticker at landmark 43. Size comes from landmarks 104 and 105, and rotation from
     * landmark 32. When faceLandmarks is null, nothing is drawn.
     */
    public void draw148_2(int texture, int _width, int _height, EffectSticker sticker) {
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
    public void draw113_2(int texture, int _width, int _height, EffectSticker sticker) {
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
    public void draw41_6_1(int texture, int _width, int _height, EffectSticker sticker) {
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
    public void draw112_4(int texture, int _width, int _height, EffectSticker sticker) {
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
    public void draw41_6_2(int texture, int _width, int _height, EffectSticker sticker) {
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
    public void draw93_2(int texture, int _width, int _height, EffectSticker sticker) {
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
    public void draw113_1(int texture, int _width, int _height, EffectSticker sticker) {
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
    public void draw93_1(int texture, int _width, int _height, EffectSticker sticker) {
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
    public void draw148_3(int texture, int _width, int _height, EffectSticker sticker) {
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
    public void draw175_4(int texture, int _width, int _height, EffectSticker sticker) {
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
    public void draw176_1(int texture, int _width, int _height, EffectSticker sticker) {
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
    public void draw149_1(int texture, int _width, int _height, EffectSticker sticker) {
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

    /**
     * Nothing is drawn when faceLandmarks is null or shorter than one face. A trailing partial
     * block of fewer than 212 floats is skipped.
     */
    public void draw42_1(int texture, int width, int height, EffectSticker faceArtEffect) {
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
            float finalStickerWidth = Helpers.scaleProduct(surfaceWidth, widthFix, 15.0F, surfaceWidth);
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

    public void draw93_3(int texture, int width, int height, EffectSticker faceArtEffect) {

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
            float finalStickerWidth = Helpers.scaleProduct(widthFix, surfaceWidth, 1.5F, surfaceWidth);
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
    public void draw113_3(int texture, int width, int height, EffectSticker faceArtEffect) {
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
            float finalStickerWidth = Helpers.scaleProduct(widthFix, surfaceWidth, 0.8F, surfaceWidth);
            float finalStickerHeight = finalStickerWidth / ((float) f_width / (float) f_height);

            PointF nosePt = getLandmark(ptArray, 73);
            nosePt = new PointF(nosePt.x, nosePt.y);
            // The offset scales with the sticker height, so placement stays proportional when the
            // scale override changes the size.
            double offset = 0.23F * finalStickerHeight;
            nosePt.x = (float) Helpers.sinScaleOffset(-angle, offset, nosePt.x);
            nosePt.y = (float) Helpers.cosScaleOffset(-angle, offset, nosePt.y);
            float[] rectVertices = makeRectVertices(nosePt, finalStickerWidth, finalStickerHeight, surfaceWidth, height, angle);
            this.updatePosition(rectVertices);

            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);

        }


    }

    public void draw149_2(int texture, int width, int height, EffectSticker faceArtEffect) {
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
            float finalStickerWidth = Helpers.scaleProduct(widthFix, surfaceWidth, 1.5F, surfaceWidth);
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
    public void draw176_2(int texture, int width, int height, EffectSticker faceArtEffect) {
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
            nosePt.x = (float) Helpers.sinScaleOffset(-angle, offset, nosePt.x);
            nosePt.y = (float) Helpers.cosScaleOffset(-angle, offset, nosePt.y);
            float[] rectVertices = makeRectVertices(nosePt, finalStickerWidth, finalStickerHeight, width, height, angle);
            this.updatePosition(rectVertices);

            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }

    }

    public void draw42_3(int texture, int width, int height, EffectSticker faceArtEffect) {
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
            float finalStickerWidth = Helpers.scaleProduct(widthFix, surfaceWidth, 2.75F, surfaceWidth);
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

    public void draw93_4(int texture, int width, int height, EffectSticker faceArtEffect) {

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
            float finalStickerWidth = Helpers.scaleProduct(widthFix, surfaceWidth, 2.25F, surfaceWidth);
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
    public void draw113_4(int texture, int width, int height, EffectSticker faceArtEffect) {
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
            float finalStickerWidth = Helpers.scaleProduct(widthFix, surfaceWidth, widthFactor, surfaceWidth);
            float finalStickerHeight = finalStickerWidth / ((float) f_width / (float) f_height);

            PointF nosePt = getLandmark(ptArray, 62);
            nosePt = new PointF(nosePt.x, nosePt.y);
            double offset = xFactor * finalStickerHeight;
            nosePt.x = (float) Helpers.sinScaleOffset(-angle, offset, nosePt.x);
            nosePt.y = (float) Helpers.cosScaleOffset(-angle, offset, nosePt.y);
            float[] rectVertices = makeRectVertices(nosePt, finalStickerWidth, finalStickerHeight, surfaceWidth, height, angle);
            this.updatePosition(rectVertices);

            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);

        }
    }

    public void draw149_3(int texture, int width, int height, EffectSticker faceArtEffect) {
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
            float finalStickerWidth = Helpers.scaleProduct(widthFix, surfaceWidth, 1.375F, surfaceWidth);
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
    public void draw185_2(int texture, int width, int height, EffectSticker faceArtEffect) {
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

    public void draw42_4(int texture, int width, int height, EffectSticker faceArtEffect) {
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
            float finalStickerWidth = Helpers.scaleProduct(widthFix, surfaceWidth, 1.875F, surfaceWidth);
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

    public void draw93_5(int texture, int width, int height, EffectSticker faceArtEffect) {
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
            float finalStickerWidth = Helpers.scaleProduct(widthFix, surfaceWidth, 2.75F, surfaceWidth);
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

    public void draw113_5(int textureId, int width, int height, EffectSticker currentFace) {
        // This buffer is passed to copyFaceLandmarks for each face and then read by getLandmark.
        float mLandMatrix[] = new float[212];

        if (currentFace.faceLandmarks == null)
            return;

        // One face is 212 floats, so the count rounds down and a trailing partial block is
        // skipped. An array shorter than 212 draws nothing. Each face gets its own updatePosition
        // and draw call.
        for (int i = 0; i < currentFace.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, currentFace.faceLandmarks, mLandMatrix, 0, 212, this, mLandMatrix, width, height);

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

    public void draw113_6(int textureId, int width, int height, EffectSticker currentFace) {
        float mLandMatrix[] = new float[212];

        if (currentFace.faceLandmarks == null)
            return;

        for (int i = 0; i < currentFace.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, currentFace.faceLandmarks, mLandMatrix, 0, 212, this, mLandMatrix, width, height);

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

    public void draw114_1(int textureId, int width, int height, EffectSticker currentFace) {
        float mLandMatrix[] = new float[212];

        if (currentFace.faceLandmarks == null)
            return;

        for (int i = 0; i < currentFace.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, currentFace.faceLandmarks, mLandMatrix, 0, 212, this, mLandMatrix, width, height);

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

    public void draw44_1(int textureId, int width, int height, EffectSticker currentFace) {
        float mLandMatrix[] = new float[212];

        if (currentFace.faceLandmarks == null)
            return;


        for (int i = 0; i < currentFace.faceLandmarks.length / 212; i++) {

            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, currentFace.faceLandmarks, mLandMatrix, 0, 212, this, mLandMatrix, width, height);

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

    public void draw42_5(int textureId, int width, int height, EffectSticker currentFace) {
        float mLandMatrix[] = new float[212];

        if (currentFace.faceLandmarks == null) {
            return;
        }

        for (int i = 0; i < currentFace.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, currentFace.faceLandmarks, mLandMatrix, 0, 212, this, mLandMatrix, width, height);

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

    public void draw117_1(int textureId, int width, int height, EffectSticker currentFace) {
        float mLandMatrix[] = new float[212];

        if (currentFace.faceLandmarks == null)
            return;


        for (int i = 0; i < currentFace.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, currentFace.faceLandmarks, mLandMatrix, 0, 212, this, mLandMatrix, width, height);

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

    public void draw96_2(int textureId, int width, int height, EffectSticker currentFace) {
        // Returning before the allocation means no buffer is created when there are no landmarks.
        if (currentFace.faceLandmarks == null)
            return;

        float mLandMatrix[] = new float[212];

        for (int i = 0; i < currentFace.faceLandmarks.length / 212; i++) {

            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, currentFace.faceLandmarks, mLandMatrix, 0, 212, this, mLandMatrix, width, height);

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

    public void draw96_1(int textureId, int width, int height, EffectSticker currentFace) {
        if (currentFace.faceLandmarks == null)
            return;

        float mLandMatrix[] = new float[212];

        for (int i = 0; i < currentFace.faceLandmarks.length / 212; i++) {

            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, currentFace.faceLandmarks, mLandMatrix, 0, 212, this, mLandMatrix, width, height);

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

    public void draw93_6(int textureId, int width, int height, EffectSticker currentFace) {
        if (currentFace.faceLandmarks == null)
            return;

        float mLandMatrix[] = new float[212];

        for (int i = 0; i < currentFace.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, currentFace.faceLandmarks, mLandMatrix, 0, 212, this, mLandMatrix, width, height);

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

    public void draw43_1(int textureId, int width, int height, EffectSticker currentFace) {
        float mLandMatrix[] = new float[212];

        if (currentFace.faceLandmarks == null)
            return;

        for (int i = 0; i < currentFace.faceLandmarks.length / 212; i++) {

            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, currentFace.faceLandmarks, mLandMatrix, 0, 212, this, mLandMatrix, width, height);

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
    public void prepare120() {

        if (bodyFilter == null) {
            bodyFilter = new StickerHairBlendFilter();
        }
    }

    /**
     * Each object is created only when null. paint and path start non-null from their field
     * initialisers, so those two checks matter only after a field has been set to null.
     */
    public void prepare149_4() {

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

    // Rotates the points in place about the pivot; the angle is in radians.
    public final float[] rotatePoints(float angle, float[] verts, PointF center) {
        // Matrix.postRotate takes degrees, hence the conversion. The shared matrix is reset first
        // so earlier rotations do not pile up; verts is changed in place and the same array is
        // returned.
        matrix.reset();
        matrix.postRotate((float) Math.toDegrees(angle), center.x, center.y);
        matrix.mapPoints(verts);
        return verts;
    }

    public void draw44_2(int texture, int screenWidth, int screenHeight, EffectSticker sticker) {
        // facePts is allocated once and reused for every face in the loop.
        float[] facePts = new float[212];
        if (sticker.faceLandmarks == null)
            return;
        // Each face takes 212 floats (106 landmark points).
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            // This fills facePts for face i, so it must run before any landmark is read in this
            // iteration.
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, facePts, 0, 212, this, facePts, screenWidth, screenHeight);
            int ow = sticker.width;
            int oh = sticker.height;

            // Every face-anchored method sizes and tilts from the same inputs: landmarks 104 and
            // 105 feed od, and computeAngle on indices 32 and 0 gives r.
            PointF l_p_1 = getLandmark(facePts, 104);
            PointF l_p_2 = getLandmark(facePts, 105);
            float r = computeAngle(facePts, 32, 0);

            float od = (float) Helpers.sqrtPowSum(l_p_2.y - l_p_1.y, 2.0, Math.pow(l_p_2.x - l_p_1.x, 2));
            // od and r go through Helpers with this method's own key and the face index. w must be
            // computed after these lines so it uses the values they return.
            od = Helpers.readFloatKeyWithIndex("44_2", i, this, od, screenWidth);
            r = Helpers.readFloatKey("44_2", i, this, r);
            float w = Helpers.scaleProduct(od, screenWidth, 5, screenWidth);

            // Height keeps the texture's aspect ratio: h = w * oh / ow, so a 200x100 texture drawn
            // 300 wide is 150 high. This is float division, so ow == 0 throws nothing but gives an
            // infinite or NaN height, and oh == 0 gives h == 0.
            float h = w / ((float) ow / (float) oh);
            PointF l_p_4 = getLandmark(facePts, 36);
            PointF l_p_5 = getLandmark(facePts, 39);
            // The centre is the midpoint of landmarks 36 and 39.
            float pos_x = (l_p_4.x + l_p_5.x) * 0.5f;
            float pos_y = (l_p_4.y + l_p_5.y) * 0.5f;
            float[] vertices = makeRectVertices(new PointF(pos_x, pos_y), w, h, screenWidth, screenHeight, r);
            updatePosition(vertices);
            // The program is made current before binding, because GL uniform calls apply only to
            // the current program.
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            // Each face issues its own draw call with the quad set by updatePosition above.
            super.drawWithOptions(false, true);
        }
    }

    public void draw96_3(int texture, int screenWidth, int screenHeight, EffectSticker sticker) {
        if (sticker.faceLandmarks == null)
            return;
        float[] facePts = new float[212];
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, facePts, 0, 212, this, facePts, screenWidth, screenHeight);
            int ow = sticker.width;
            int oh = sticker.height;

            PointF l_p_1 = getLandmark(facePts, 104);
            PointF l_p_2 = getLandmark(facePts, 105);
            float r = computeAngle(facePts, 32, 0);

            float od = (float) Helpers.sqrtPowSum(l_p_2.y - l_p_1.y, 2.0, Math.pow(l_p_2.x - l_p_1.x, 2));
            od = Helpers.readFloatKeyWithIndex("96_3", i, this, od, screenWidth);
            r = Helpers.readFloatKey("96_3", i, this, r);
            float w = Helpers.scaleProduct(screenWidth, od, 3.75f, screenWidth);
            float h = w / ((float) ow / (float) oh);

            // The centre starts at the midpoint of landmarks 37 and 38, then is moved by od below.
            PointF l_p_4 = getLandmark(facePts, 37);
            PointF l_p_5 = getLandmark(facePts, 38);
            float pos_x = (l_p_4.x + l_p_5.x) * 0.5f;
            float pos_y = (l_p_4.y + l_p_5.y) * 0.5f;

            // The shift is by od along screen y only and does not follow r, unlike the rotated
            // offsets used around landmark 43.
            pos_y += od;
            float[] vertices = makeRectVertices(new PointF(pos_x, pos_y), w, h, screenWidth, screenHeight, r);

            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    // Maps coordinates from the [-1, 1] range to pixels.
    public final void denormalizePoints(float[] verts, int w, int h) {
        for (int i = 0; i < verts.length / 2; i++) {
            // -1 maps to 0, 0 to w/2 and 1 to w; with w = 1080, 0.5 becomes 810. Values outside
            // [-1, 1] land off-screen rather than being clamped.
            verts[i * 2 + 0] = w * verts[i * 2 + 0] / 2.f + w / 2.f;
            verts[i * 2 + 1] = h * verts[i * 2 + 1] / 2.f + h / 2.f;
        }
    }

    public void draw117_2(int texture, int screenWidth, int screenHeight, EffectSticker sticker) {
        float[] facePts = new float[212];
        if (sticker.faceLandmarks == null)
            return;
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, facePts, 0, 212, this, facePts, screenWidth, screenHeight);
            int ow = sticker.width;
            int oh = sticker.height;

            PointF l_p_1 = getLandmark(facePts, 104);
            PointF l_p_2 = getLandmark(facePts, 105);
            float r = computeAngle(facePts, 32, 0);

            float od = (float) Helpers.sqrtPowSum(l_p_2.y - l_p_1.y, 2.0, Math.pow(l_p_2.x - l_p_1.x, 2));
            od = Helpers.readFloatKeyWithIndex("117_2", i, this, od, screenWidth);
            r = Helpers.readFloatKey("117_2", i, this, r);
            float w = Helpers.scaleProduct(od, screenWidth, 4.f, screenWidth);
            float h = w / ((float) ow / (float) oh);

            PointF l_p_4 = getLandmark(facePts, 43);
            PointF centerPos = new PointF(l_p_4.x, l_p_4.y);
            double baseX = centerPos.x;
            double down = .79f * h;
            // Math.sin and Math.cos take radians, so r must be in radians here, the same unit
            // rotatePoints expects.
            double angle = -r;
            double downPart = Math.sin(angle) * down;
            double side = .04f * w;
            // The centre moves by the vector (side, down) in the sticker's own frame, rotated by r
            // so it follows head tilt. With a = -r these lines equal side*cos r - down*sin r and
            // down*cos r + side*sin r. At r = 0 the centre lands 0.04*w along x and 0.79*h along y
            // from landmark 43.
            centerPos.x = (float) (Math.cos(angle) * side + downPart + baseX);
            double baseY = centerPos.y;
            centerPos.y = (float) (Math.cos(angle) * down - Math.sin(angle) * side + baseY);

            float[] vertices = makeRectVertices(centerPos, w, h, screenWidth, screenHeight, r);

            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void draw151_6(int texture, int screenWidth, int screenHeight, EffectSticker sticker) {
        if (sticker.faceLandmarks == null)
            return;
        float[] facePts = new float[212];
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, facePts, 0, 212, this, facePts, screenWidth, screenHeight);
            int ow = sticker.width;
            int oh = sticker.height;

            PointF l_p_1 = getLandmark(facePts, 104);
            PointF l_p_2 = getLandmark(facePts, 105);
            float r = computeAngle(facePts, 32, 0);

            float od = (float) Helpers.sqrtPowSum(l_p_2.y - l_p_1.y, 2.0, Math.pow(l_p_2.x - l_p_1.x, 2));
            od = Helpers.readFloatKeyWithIndex("151_6", i, this, od, screenWidth);
            r = Helpers.readFloatKey("151_6", i, this, r);
            float w = Helpers.scaleProduct(od, screenWidth, 2.5f, screenWidth);
            float h = w / ((float) ow / (float) oh);

            PointF l_p_4 = getLandmark(facePts, 43);
            PointF centerPos = new PointF(l_p_4.x, l_p_4.y);
            double baseX = centerPos.x;
            double down = 1.3f * h;
            double angle = -r;
            double downPart = Math.sin(angle) * down;
            double side = .04f * w;
            // This is the same rotated offset as drawStickerRotatedAtLandmark43, but pushed 1.3*h
            // along the sticker's own y instead of 0.79*h.
            centerPos.x = (float) (Math.cos(angle) * side + downPart + baseX);
            double baseY = centerPos.y;
            centerPos.y = (float) (Math.cos(angle) * down - Math.sin(angle) * side + baseY);

            float[] vertices = makeRectVertices(centerPos, w, h, screenWidth, screenHeight, r);

            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * This draws once regardless of how many faces were found.
     */
    public void drawStickerAtBottomCenter(int texture, int screenWidth, int screenHeight, EffectSticker sticker) {
        int ow = sticker.width;
        int oh = sticker.height;
        // The sticker is 88% of screen width, and its bottom edge sits 12% of screen height above
        // screenHeight. With 1080x1920 and a square texture, w = h = 950.4 and the centre y is
        // 1920 - (475.2 + 230.4) = 1214.4.
        float w = screenWidth * .88f;
        float h = w / ((float) ow / (float) oh);
        float[] vertices = quadVertices(new PointF(screenWidth / 2.f, screenHeight - (.5f * h + .12f * (float) screenHeight)), w, h, screenWidth, screenHeight);
        updatePosition(vertices);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", texture, 0);
        super.drawWithOptions(false, true);
    }

    public void draw45_1(int texture, int screenWidth, int screenHeight, EffectSticker sticker) {
        float[] facePts = new float[212];
        if (sticker.faceLandmarks == null)
            return;
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, facePts, 0, 212, this, facePts, screenWidth, screenHeight);
            int ow = sticker.width;
            int oh = sticker.height;

            PointF l_p_1 = getLandmark(facePts, 104);
            PointF l_p_2 = getLandmark(facePts, 105);
            float r = computeAngle(facePts, 32, 0);

            float od = (float) Helpers.sqrtPowSum(l_p_2.y - l_p_1.y, 2.0f, Math.pow(l_p_2.x - l_p_1.x, 2));
            od = Helpers.readFloatKeyWithIndex("45_1", i, this, od, screenWidth);
            r = Helpers.readFloatKey("45_1", i, this, r);
            float w = Helpers.scaleProduct(od, screenWidth, 2.5f, screenWidth);
            float h = w / ((float) ow / (float) oh);

            // The centre is the midpoint of landmarks 98 and 102.
            PointF l_p_4 = getLandmark(facePts, 98);
            PointF l_p_5 = getLandmark(facePts, 102);

            float pos_x = (l_p_4.x + l_p_5.x) / 2.f;
            float pos_y = (l_p_4.y + l_p_5.y) / 2.f;
            float[] vertices = makeRectVertices(new PointF(pos_x, pos_y), w, h, screenWidth, screenHeight, r);

            updatePosition(vertices);
            GLES20.glUseProgram(this.programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void draw96_4(int texture, int screenWidth, int screenHeight, EffectSticker sticker) {
        if (sticker.faceLandmarks == null)
            return;
        float[] facePts = new float[212];
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, facePts, 0, 212, this, facePts, screenWidth, screenHeight);

            int ow = sticker.width;
            int oh = sticker.height;

            PointF l_p_1 = getLandmark(facePts, 104);
            PointF l_p_2 = getLandmark(facePts, 105);
            float r = computeAngle(facePts, 32, 0);

            float od = (float) Helpers.sqrtPowSum(l_p_2.y - l_p_1.y, 2.0, Math.pow(l_p_2.x - l_p_1.x, 2));
            od = Helpers.readFloatKeyWithIndex("96_4", i, this, od, screenWidth);
            r = Helpers.readFloatKey("96_4", i, this, r);
            float w = Helpers.scaleProduct(od, screenWidth, 2.5f, screenWidth);
            float h = w / ((float) ow / (float) oh);

            // The centre is the midpoint of landmarks 45 and 46.
            PointF l_p_4 = getLandmark(facePts, 45);
            PointF l_p_5 = getLandmark(facePts, 46);
            float pos_x = (l_p_4.x + l_p_5.x) * 0.5f;
            float pos_y = (l_p_4.y + l_p_5.y) * 0.5f;
            float[] vertices = makeRectVertices(new PointF(pos_x, pos_y), w, h, screenWidth, screenHeight, r);

            updatePosition(vertices);
            GLES20.glUseProgram(this.programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void draw118_1(int texture, int screenWidth, int screenHeight, EffectSticker sticker) {
        float[] facePts = new float[212];
        if (sticker.faceLandmarks == null)
            return;
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, facePts, 0, 212, this, facePts, screenWidth, screenHeight);
            int ow = sticker.width;
            int oh = sticker.height;

            PointF l_p_1 = getLandmark(facePts, 104);
            PointF l_p_2 = getLandmark(facePts, 105);
            float r = computeAngle(facePts, 32, 0);

            float od = (float) Helpers.sqrtPowSum(l_p_2.y - l_p_1.y, 2.0, Math.pow(l_p_2.x - l_p_1.x, 2));
            od = Helpers.readFloatKeyWithIndex("118_1", i, this, od, screenWidth);
            r = Helpers.readFloatKey("118_1", i, this, r);
            float w = Helpers.scaleProduct(od, screenWidth, 3.5f, screenWidth);
            float h = w / ((float) ow / (float) oh);

            PointF l_p_4 = getLandmark(facePts, 43);
            PointF centerPos = new PointF(l_p_4.x, l_p_4.y);
            double baseX = centerPos.x;
            double down = 1.f * h;
            double angle = -r;
            double downPart = Math.sin(angle) * down;
            double side = .04f * w;
            centerPos.x = (float) (Math.cos(angle) * side + downPart + baseX);
            double baseY = centerPos.y;
            // This is the same rotated offset again, with down equal to h itself.
            centerPos.y = (float) (Math.cos(angle) * down - Math.sin(angle) * side + baseY);

            float[] vertices = makeRectVertices(centerPos, w, h, screenWidth, screenHeight, r);

            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void draw151_7(int texture, int screenWidth, int screenHeight, EffectSticker sticker) {
        float[] facePts = new float[212];
        if (sticker.faceLandmarks == null)
            return;
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, facePts, 0, 212, this, facePts, screenWidth, screenHeight);

            int ow = sticker.width;
            int oh = sticker.height;

            PointF l_p_1 = getLandmark(facePts, 104);
            PointF l_p_2 = getLandmark(facePts, 105);
            float r = computeAngle(facePts, 32, 0);

            float od = (float) Helpers.sqrtPowSum(l_p_2.y - l_p_1.y, 2.0, Math.pow(l_p_2.x - l_p_1.x, 2));
            od = Helpers.readFloatKeyWithIndex("151_7", i, this, od, screenWidth);
            r = Helpers.readFloatKey("151_7", i, this, r);
            float w = Helpers.scaleProduct(od, screenWidth, 2.025f, screenWidth);
            float h = w / ((float) ow / (float) oh);

            // The centre is the midpoint of landmarks 44 and 46.
            PointF l_p_4 = getLandmark(facePts, 44);
            PointF l_p_5 = getLandmark(facePts, 46);
            float pos_x = (l_p_4.x + l_p_5.x) * 0.5f;
            float pos_y = (l_p_4.y + l_p_5.y) * 0.5f;
            float[] vertices = makeRectVertices(new PointF(pos_x, pos_y), w, h, screenWidth, screenHeight, r);

            updatePosition(vertices);
            GLES20.glUseProgram(this.programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void drawStickerAtTopCenter(int texture, int screenWidth, int screenHeight, EffectSticker sticker) {
        int ow = sticker.width;
        int oh = sticker.height;
        float w = screenWidth * .37f;
        float h = w / ((float) ow / (float) oh);
        // The sticker is 37% of screen width, and its top edge sits 0.0625*screenHeight from y =
        // 0, which is 120 on a 1920-high screen.
        float[] vertices = quadVertices(new PointF(screenWidth / 2.f, .5f * h + .0625f * (float) screenHeight), w, h, screenWidth, screenHeight);
        updatePosition(vertices);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", texture, 0);
        super.drawWithOptions(false, true);
    }

    public void draw45_2(int texture, int screenWidth, int screenHeight, EffectSticker sticker) {
        float[] facePts = new float[212];
        if (sticker.faceLandmarks == null)
            return;
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, facePts, 0, 212, this, facePts, screenWidth, screenHeight);
            int ow = sticker.width;
            int oh = sticker.height;

            PointF l_p_1 = getLandmark(facePts, 104);
            PointF l_p_2 = getLandmark(facePts, 105);
            float r = computeAngle(facePts, 32, 0);

            float od = (float) Helpers.sqrtPowSum(l_p_2.y - l_p_1.y, 2.0, Math.pow(l_p_2.x - l_p_1.x, 2));
            od = Helpers.readFloatKeyWithIndex("45_2", i, this, od, screenWidth);
            r = Helpers.readFloatKey("45_2", i, this, r);
            float w = Helpers.scaleProduct(od, screenWidth, 2.625f, screenWidth);
            float h = w / ((float) ow / (float) oh);

            // The centre starts at the midpoint of landmarks 98 and 102 and is then nudged by
            // 0.02*h.
            PointF l_p_4 = getLandmark(facePts, 98);
            PointF l_p_5 = getLandmark(facePts, 102);
            float pos_x = (l_p_4.x + l_p_5.x) / 2.f;
            float pos_y = (l_p_4.y + l_p_5.y) / 2.f;

            PointF centerPos = new PointF(pos_x, pos_y);

            double baseX = centerPos.x;
            double angle = -r;
            double offset = .02f * h;
            // Both coordinates are moved by the same small offset, with the direction derived from
            // -r by Helpers.
            centerPos.x = (float) Helpers.sinScaleOffset(angle, offset, baseX);
            centerPos.y = (float) Helpers.cosScaleOffset(angle, offset, centerPos.y);
            float[] vertices = makeRectVertices(centerPos, w, h, screenWidth, screenHeight, r);
            updatePosition(vertices);
            GLES20.glUseProgram(this.programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void draw96_5(int texture, int screenWidth, int screenHeight, EffectSticker sticker) {
        if (sticker.faceLandmarks == null)
            return;
        float[] facePts = new float[212];
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, facePts, 0, 212, this, facePts, screenWidth, screenHeight);
            int ow = sticker.width;
            int oh = sticker.height;

            PointF l_p_1 = getLandmark(facePts, 104);
            PointF l_p_2 = getLandmark(facePts, 105);
            float r = computeAngle(facePts, 32, 0);

            float od = (float) Helpers.sqrtPowSum(l_p_2.y - l_p_1.y, 2.0, Math.pow(l_p_2.x - l_p_1.x, 2));
            od = Helpers.readFloatKeyWithIndex("96_5", i, this, od, screenWidth);
            r = Helpers.readFloatKey("96_5", i, this, r);
            float w = Helpers.scaleProduct(screenWidth, od, 4.25f, screenWidth);
            float h = w / ((float) ow / (float) oh);

            PointF l_p_4 = getLandmark(facePts, 37);
            PointF l_p_5 = getLandmark(facePts, 38);
            float pos_x = (l_p_4.x + l_p_5.x) * 0.5f;
            float pos_y = (l_p_4.y + l_p_5.y) * 0.5f;

            // This is the same shift as drawStickerAtEyeCornersBelow: od along screen y only,
            // independent of r.
            pos_y += od * 1.f;
            float[] vertices = makeRectVertices(new PointF(pos_x, pos_y), w, h, screenWidth, screenHeight, r);

            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void draw118_2(int texture, int screenWidth, int screenHeight, EffectSticker sticker) {
        float[] facePts = new float[212];
        if (sticker.faceLandmarks == null)
            return;
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, facePts, 0, 212, this, facePts, screenWidth, screenHeight);
            int ow = sticker.width;
            int oh = sticker.height;

            PointF l_p_1 = getLandmark(facePts, 104);
            PointF l_p_2 = getLandmark(facePts, 105);
            float r = computeAngle(facePts, 32, 0);

            float od = (float) Helpers.sqrtPowSum(l_p_2.y - l_p_1.y, 2.0, Math.pow(l_p_2.x - l_p_1.x, 2));
            od = Helpers.readFloatKeyWithIndex("118_2", i, this, od, screenWidth);
            r = Helpers.readFloatKey("118_2", i, this, r);
            float w = Helpers.scaleProduct(od, screenWidth, 3.625f, screenWidth);
            float h = w / ((float) ow / (float) oh);

            PointF l_p_4 = getLandmark(facePts, 44);
            PointF centerPos = new PointF(l_p_4.x, l_p_4.y);

            // The sticker is centred directly on landmark 44 with no offset.
            float[] vertices = makeRectVertices(centerPos, w, h, screenWidth, screenHeight, r);
            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void draw151_8(int texture, int screenWidth, int screenHeight, EffectSticker sticker) {
        float[] facePts = new float[212];
        if (sticker.faceLandmarks == null)
            return;
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, facePts, 0, 212, this, facePts, screenWidth, screenHeight);
            int ow = sticker.width;
            int oh = sticker.height;

            PointF l_p_1 = getLandmark(facePts, 104);
            PointF l_p_2 = getLandmark(facePts, 105);
            float r = computeAngle(facePts, 32, 0);

            float od = (float) Helpers.sqrtPowSum(l_p_2.y - l_p_1.y, 2.0, Math.pow(l_p_2.x - l_p_1.x, 2));
            od = Helpers.readFloatKeyWithIndex("151_8", i, this, od, screenWidth);
            r = Helpers.readFloatKey("151_8", i, this, r);
            float w = Helpers.scaleProduct(od, screenWidth, 0.6f, screenWidth);
            float h = w / ((float) ow / (float) oh);

            PointF l_p_4 = getLandmark(facePts, 62);
            PointF centerPos = new PointF(l_p_4.x, l_p_4.y);
            double baseX = centerPos.x;
            double angle = -r;
            double offset = 1.f * h;
            // The offset here is the full sticker height, with its direction derived from -r by
            // Helpers.
            centerPos.x = (float) Helpers.cosScaleOffset(angle, offset, baseX);
            centerPos.y = (float) Helpers.sinScaleOffset(angle, offset, centerPos.y);

            float[] vertices = makeRectVertices(centerPos, w, h, screenWidth, screenHeight, r);
            updatePosition(vertices);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void drawStickerAtLeftTop(int texture, int screenWidth, int screenHeight, EffectSticker sticker) {
        int ow = sticker.width;
        int oh = sticker.height;
        float w = screenWidth * .09f;
        float h = w / ((float) ow / (float) oh);
        // The sticker is 9% of screen width, its left edge is 3.5% of width in from x = 0, and it
        // is centred vertically. With a width of 1080, w = 97.2 and the centre x is 37.8 + 48.6 =
        // 86.4.
        float[] vertices = quadVertices(new PointF(.035f * screenWidth + .5f * w, .5f * (float) screenHeight), w, h, screenWidth, screenHeight);
        updatePosition(vertices);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", texture, 0);
        super.drawWithOptions(false, true);
    }

    /**
     * The loop compares an int with the float count in bodyLandmarks[0], so a fractional count
     * runs one extra pass. For example, a count of 1.5 draws bodies 0 and 1.
     */
    public void drawBodyOverlay(int textureId, int width, int height, EffectSticker sticker) {
        float[] bodyLandmark = new float[34];
        if (sticker.bodyLandmarks == null) {
            return;
        }
        // the first value holds the number of bodies, each body takes 34 floats
        for (int i = 0; i < sticker.bodyLandmarks[0]; i++) {
            // Body i starts at i * 34 + 1, so body 0 uses indices 1..34 and body 1 uses 35..68.
            // The array must hold at least 1 + 34 × count floats, or System.arraycopy throws
            // ArrayIndexOutOfBoundsException. Each copy overwrites all 34 entries of the reused
            // buffer, so nothing carries over between bodies.
            int offset = i * 34 + 1;
            System.arraycopy(sticker.bodyLandmarks, offset, bodyLandmark, 0, 34);
            scaleLandmarks(bodyLandmark, width, height);

            // Casting height to float forces float division, so a 3×2 sticker gives ratio 1.5 and
            // not 1. A zero sticker height makes the ratio non-finite, and then h is not a usable
            // size.
            float ratio = sticker.width / (float) sticker.height;

            Body rightShoulderPart = Body.RIGHT_SHOULDER;
            PointF rightShoulder = getNormalizedLandmark(bodyLandmark, 6, width, height);
            Body leftShoulderPart = Body.LEFT_SHOULDER;
            PointF leftShoulder = getNormalizedLandmark(bodyLandmark, 5, width, height);
            float distance = (float) Helpers.sqrtPowSum(leftShoulder.y - rightShoulder.y, 2.0, Math.pow(leftShoulder.x - rightShoulder.x, 2.0));
            Body leftPart = Body.LEFT_SHOULDER;
            PointF pointer1 = getLandmark(bodyLandmark, 5);
            Body rightPart = Body.RIGHT_SHOULDER;
            PointF pointer2 = getLandmark(bodyLandmark, 6);
            PointF center = new PointF();
            center.x = (pointer1.x + pointer2.x) * 0.5f;
            center.y = (pointer1.y + pointer2.y) * 0.5f + 0.25f * distance * height;
            // The quad is four shoulder distances wide, scaled by width. Its center sits a quarter
            // distance below the shoulder midpoint, scaled by height. For example, distance 0.2
            // and width 720 give w = 576.
            float w = 4f * distance * width;
            float h = w / ratio;
            float[] vertexCoord = quadVertices(center, w, h, width, height);
            updatePosition(vertexCoord);
            // glUseProgram must come before bindTexture, which takes the sampler name. This way
            // anything it sets applies to this program, and the positions set just above are used
            // by the draw that follows. There is one draw per body or face.
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void draw96_6(int textureId, int width, int height, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) {
            return;
        }
        final int faceSize = 212;
        float[] faceLandmark = new float[faceSize];
        // Integer division ignores any tail shorter than 212 floats. For example, a length of 430
        // gives two faces and leaves 6 floats unused. A length under 212 draws nothing.
        for (int i = 0; i < sticker.faceLandmarks.length / faceSize; i++) {
            // The offset passed along is 5 for face 0, 9 for face 1, and so on, growing by 4 per
            // face.
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, faceSize, offset, sticker.faceLandmarks, faceLandmark, 0, faceSize, this, faceLandmark, width, height);
            float ratio = sticker.width / (float) sticker.height;

            PointF leftEye = getLandmark(faceLandmark, 104);
            PointF rightEye = getLandmark(faceLandmark, 105);
            float angle = computeAngle(faceLandmark, 32, 0);
            float distance = (float) Helpers.sqrtPowSum(rightEye.y - leftEye.y, 2.0, Math.pow(rightEye.x - leftEye.x, 2.0));
            distance = Helpers.readFloatKeyWithIndex("96_6", i, this, distance, width);
            angle = Helpers.readFloatKey("96_6", i, this, angle);

            float w = Helpers.scaleProduct(distance, width, 2.25f, width);
            float h = w / ratio;
            // 45 46
            PointF pointer1 = getLandmark(faceLandmark, 45);
            PointF pointer2 = getLandmark(faceLandmark, 46);
            PointF center = new PointF();
            // The quad is centred on the midpoint of landmarks 45 and 46.
            center.x = (pointer1.x + pointer2.x) * 0.5f;
            center.y = (pointer1.y + pointer2.y) * 0.5f;
            float[] vertexCoord = makeRectVertices(center, w, h, width, height, angle);
            updatePosition(vertexCoord);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void draw53_1(int textureId, int width, int height, EffectSticker sticker) {
        float[] landmark = new float[212];
        if (sticker.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < sticker.faceLandmarks.length / landmark.length; i++) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, landmark.length, offset, sticker.faceLandmarks, landmark, 0, landmark.length, this, landmark, width, height);
            float ratio = sticker.width / (float) sticker.height;

            // 104 105
            PointF pLeftEye = getLandmark(landmark, 104);
            PointF pRightEye = getLandmark(landmark, 105);
            float angle = computeAngle(landmark, 32, 0);
            float distance = (float) Helpers.sqrtPowSum(pRightEye.y - pLeftEye.y, 2.0, Math.pow(pRightEye.x - pLeftEye.x, 2.0));
            float randomFactor = 6.75f;
            distance = Helpers.readFloatKeyWithIndex("53_1", i, this, distance, width);
            angle = Helpers.readFloatKey("53_1", i, this, angle);

            float noseW = Helpers.scaleProduct(distance, width, randomFactor, width);
            float noseH = noseW / ratio;

            // The quad is centred on landmark 43 with no offset.
            PointF pNose = getLandmark(landmark, 43);
            float[] vertexCoord = makeRectVertices(pNose, noseW, noseH, width, height, angle);
            updatePosition(vertexCoord);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void draw97_1(int textureId, int width, int height, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) return;
        float[] mFacePoint = new float[212];
        for (int i = 0; i < sticker.faceLandmarks.length / mFacePoint.length; i++) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, mFacePoint.length, offset, sticker.faceLandmarks, mFacePoint, 0, mFacePoint.length, this, mFacePoint, width, height);
            float ratio = sticker.width / (float) sticker.height;

            float randomFactor = 4.5f;
            PointF pLeftEye = getLandmark(mFacePoint, 104);
            PointF pRightEye = getLandmark(mFacePoint, 105);
            float angle = computeAngle(mFacePoint, 32, 0);
            float distance = (float) Helpers.sqrtPowSum(pRightEye.y - pLeftEye.y, 2.0, Math.pow(pRightEye.x - pLeftEye.x, 2.0));
            distance = Helpers.readFloatKeyWithIndex("97_1", i, this, distance, width);
            angle = Helpers.readFloatKey("97_1", i, this, angle);

            float w = Helpers.scaleProduct(distance, width, randomFactor, width);
            float h = w / ratio;

            PointF pLeft = getLandmark(mFacePoint, 45);
            PointF pRight = getLandmark(mFacePoint, 46);
            PointF pTop = getLandmark(mFacePoint, 44);
            PointF pStart = new PointF();
            pStart.x = (pLeft.x + pRight.x) * 0.5f;
            // The x position is the midpoint of landmarks 45 and 46, but the y position is taken
            // from landmark 44.
            pStart.y = pTop.y;
            float[] vertexCoord = makeRectVertices(pStart, w, h, width, height, angle);
            updatePosition(vertexCoord);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void draw97_2(int textureId, int width, int height, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) {
            return;
        }
        float[] mFacePoint = new float[212];
        for (int i = 0; i < sticker.faceLandmarks.length / mFacePoint.length; i++) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, mFacePoint.length, offset, sticker.faceLandmarks, mFacePoint, 0, mFacePoint.length, this, mFacePoint, width, height);
            float stickerRatio = sticker.width / (float) sticker.height;

            PointF rightEye = getLandmark(mFacePoint, 105);
            PointF leftEye = getLandmark(mFacePoint, 104);
            float angle = computeAngle(mFacePoint, 32, 0);
            float distance = (float) Helpers.sqrtPowSum(rightEye.y - leftEye.y, 2.0, Math.pow(rightEye.x - leftEye.x, 2.0));
            distance = Helpers.readFloatKeyWithIndex("97_2", i, this, distance, width);
            angle = Helpers.readFloatKey("97_2", i, this, angle);

            float w = Helpers.scaleProduct(distance, width, 4.0f, width);
            float h = w / stickerRatio;

            PointF rigth = getLandmark(mFacePoint, 45);
            PointF left = getLandmark(mFacePoint, 46);
            PointF start = new PointF();
            start.x = (left.x + rigth.x) * 0.5f;
            // The y position comes only from landmark 46 (held in left), not from the midpoint.
            start.y = left.y;
            float[] vertexCoord = makeRectVertices(start, w, h, width, height, angle);
            updatePosition(vertexCoord);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void draw125_1(int textureId, int width, int height, EffectSticker sticker) {
        float[] faceLandmark = new float[212];
        if (sticker.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < sticker.faceLandmarks.length / faceLandmark.length; i++) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, faceLandmark.length, offset, sticker.faceLandmarks, faceLandmark, 0, faceLandmark.length, this, faceLandmark, width, height);
            float ratio = sticker.width / (float) sticker.height;

            PointF pLeftEye = getLandmark(faceLandmark, 104);
            PointF pRightEye = getLandmark(faceLandmark, 105);
            float angle = computeAngle(faceLandmark, 32, 0);
            float distance = (float) Helpers.sqrtPowSum(pRightEye.y - pLeftEye.y, 2.0, Math.pow(pRightEye.x - pLeftEye.x, 2.0));
            float randomFactor = 2.5f;
            distance = Helpers.readFloatKeyWithIndex("125_1", i, this, distance, width);
            angle = Helpers.readFloatKey("125_1", i, this, angle);

            float w = Helpers.scaleProduct(distance, width, randomFactor, width);
            float noseH = w / ratio;

            PointF pNose = getLandmark(faceLandmark, 45);
            // A fresh PointF is made so the shifted coordinates go into a separate object, not
            // into the one getLandmark returned.
            pNose = new PointF(pNose.x, pNose.y);
            double factor1 = pNose.x;
            double factor2 = -angle;
            double factor3 = 0.02f * w;
            // The anchor is shifted by 0.02 × w using the negated face angle before the quad is
            // built. For example, w 500 gives a shift magnitude of 10.
            pNose.x = (float) Helpers.cosScaleOffset(factor2, factor3, factor1);
            pNose.y = (float) Helpers.sinSubtract(factor2, factor3, pNose.y);
            float[] vertexCoord = makeRectVertices(pNose, w, noseH, width, height, angle);
            updatePosition(vertexCoord);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void draw152_2(int textureId, int width, int height, EffectSticker sticker) {
        float[] faceLandmark = new float[212];
        if (sticker.faceLandmarks == null) return;
        for (int i = 0; i < sticker.faceLandmarks.length / faceLandmark.length; i++) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, faceLandmark.length, offset, sticker.faceLandmarks, faceLandmark, 0, faceLandmark.length, this, faceLandmark, width, height);
            float ratio = sticker.width / (float) sticker.height;

            PointF pLeftEye = getLandmark(faceLandmark, 104);
            PointF pRightEye = getLandmark(faceLandmark, 105);
            float angle = computeAngle(faceLandmark, 32, 0);
            float distance = (float) Helpers.sqrtPowSum(pRightEye.y - pLeftEye.y, 2.0, Math.pow(pRightEye.x - pLeftEye.x, 2.0));
            float randomFactor = 2.25f;
            distance = Helpers.readFloatKeyWithIndex("152_2", i, this, distance, width);
            angle = Helpers.readFloatKey("152_2", i, this, angle);

            float w = Helpers.scaleProduct(distance, width, randomFactor, width);
            float noseH = w / ratio;

            PointF pNose = getLandmark(faceLandmark, 45);
            pNose = new PointF(pNose.x, pNose.y);
            float[] vertexCoord = makeRectVertices(pNose, w, noseH, width, height, angle);
            updatePosition(vertexCoord);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void draw187_4(int textureId, int width, int height, EffectSticker sticker) {
        float[] landmark = new float[212];
        if (sticker.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < sticker.faceLandmarks.length / landmark.length; i++) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, landmark.length, offset, sticker.faceLandmarks, landmark, 0, landmark.length, this, landmark, width, height);
            float ratio = sticker.width / (float) sticker.height;

            PointF pLeftEye = getLandmark(landmark, 104);
            PointF pRightEye = getLandmark(landmark, 105);
            float angle = computeAngle(landmark, 32, 0);
            float distance = (float) Helpers.sqrtPowSum(pRightEye.y - pLeftEye.y, 2.0, Math.pow(pRightEye.x - pLeftEye.x, 2.0));
            float randomFactor = 2.5f;
            distance = Helpers.readFloatKeyWithIndex("187_4", i, this, distance, width);
            angle = Helpers.readFloatKey("187_4", i, this, angle);
            float w = Helpers.scaleProduct(distance, width, randomFactor, width);
            float h = w / ratio;

            PointF pNose = getLandmark(landmark, 43);
            pNose = new PointF(pNose.x, pNose.y);
            double coordX = pNose.x;
            double factor2 = -angle;
            // The shift here is 1.15 quad heights, rotated by the negated face angle, so the
            // sticker moves along the tilted face axis. It does not move straight down the screen.
            double factor3 = 1.15f * h;
            pNose.x = (float) Helpers.sinScaleOffset(factor2, factor3, coordX);
            pNose.y = (float) Helpers.cosScaleOffset(factor2, factor3, pNose.y);
            float[] vertexCoord = makeRectVertices(pNose, w, h, width, height, angle);
            updatePosition(vertexCoord);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void draw118_3(int textureId, int width, int height, EffectSticker sticker) {
        float[] landmark = new float[212];
        if (sticker.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < sticker.faceLandmarks.length / landmark.length; i++) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, landmark.length, offset, sticker.faceLandmarks, landmark, 0, landmark.length, this, landmark, width, height);
            float ratio = sticker.width / (float) sticker.height;

            PointF pLeftEye = getLandmark(landmark, 104);
            PointF pRightEye = getLandmark(landmark, 105);
            float angle = computeAngle(landmark, 32, 0);
            float distance = (float) Helpers.sqrtPowSum(pRightEye.y - pLeftEye.y, 2.0, Math.pow(pRightEye.x - pLeftEye.x, 2.0));
            float randomFactor = 3.0f;

            distance = Helpers.readFloatKeyWithIndex("118_3", i, this, distance, width);
            angle = Helpers.readFloatKey("118_3", i, this, angle);

            float w = Helpers.scaleProduct(distance, width, randomFactor, width);
            float h = w / ratio;

            PointF pNose = getLandmark(landmark, 46);
            pNose = new PointF(pNose.x, pNose.y);
            double cX = pNose.x;
            double factor2 = -angle;
            double factor3 = 0.02f * w;
            pNose.x = (float) Helpers.cosScaleOffset(factor2, factor3, cX);
            pNose.y = (float) Helpers.sinSubtract(factor2, factor3, pNose.y);

            // The extra 5 degrees is added only after the anchor shift, so the shift follows the
            // face angle and only the quad itself is tilted. Moving this line up would also rotate
            // the shift. Adding Math.toRadians shows angle is in radians here (5 degrees ≈
            // 0.0873).
            angle = (float) (Math.toRadians(5.0) + angle);

            float[] vertexCoord = makeRectVertices(pNose, w, h, width, height, angle);
            updatePosition(vertexCoord);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void draw151_9(int textureId, int width, int height, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) {
            return;
        }
        float[] landmark = new float[212];
        for (int i = 0; i < sticker.faceLandmarks.length / landmark.length; i++) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, landmark.length, offset, sticker.faceLandmarks, landmark, 0, landmark.length, this, landmark, width, height);
            float ratio = sticker.width / (float) sticker.height;

            PointF pLeftEye = getLandmark(landmark, 104);
            PointF pRightEye = getLandmark(landmark, 105);
            float angle = computeAngle(landmark, 32, 0);
            float distance = (float) Helpers.sqrtPowSum(pRightEye.y - pLeftEye.y, 2.0, Math.pow(pRightEye.x - pLeftEye.x, 2.0));
            float randomFactor = 2.5f;

            distance = Helpers.readFloatKeyWithIndex("151_9", i, this, distance, width);
            angle = Helpers.readFloatKey("151_9", i, this, angle);

            float w = Helpers.scaleProduct(distance, width, randomFactor, width);
            float h = w / ratio;

            PointF pNose = getLandmark(landmark, 43);
            pNose = new PointF(pNose.x, pNose.y);
            // shift the anchor along the face axis, rotated by the face angle
            double coordX = pNose.x;
            double shiftY = 0.9f * h;
            double rotation = -angle;
            double rotatedY = Math.sin(rotation) * shiftY;
            double shiftX = 0.04f * w;
            // This rotates the offset (shiftX, shiftY) by -angle: x gains cos·shiftX + sin·shiftY
            // and y gains cos·shiftY − sin·shiftX. For example, angle 0, w 300 and h 200 move the
            // anchor by (12, 180).
            pNose.x = (float) (Math.cos(rotation) * shiftX + rotatedY + coordX);
            double coordY = pNose.y;
            pNose.y = (float) (Math.cos(rotation) * shiftY - Math.sin(rotation) * shiftX + coordY);
            float[] vertexCoord = makeRectVertices(pNose, w, h, width, height, angle);
            updatePosition(vertexCoord);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void drawCenteredSticker2(int textureId, int width, int height, EffectSticker sticker) {
        // This sticker does not use landmarks: it is 90% of the output width and its top edge sits
        // at 0.023 × height. For example, width 1000, height 1600 and a 2:1 sticker give a 900×450
        // quad centred at y = 36.8 + 225 = 261.8.
        float pfMaskWidth = 0.90f * width;
        float pfMaskHeight = pfMaskWidth / (sticker.width / (float) sticker.height);
        float centerX = width * 0.5f;
        float centerY = height * 0.023f + pfMaskHeight * 0.5f;
        PointF pCenter = new PointF(centerX, centerY);
        float[] vertexCoord = quadVertices(pCenter, pfMaskWidth, pfMaskHeight, width, height);
        updatePosition(vertexCoord);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }

    public void drawBottomSticker2(int textureId, int width, int height, EffectSticker sticker) {
        float pfMaskWidth = 0.72f * width;
        float pfMaskHeight = pfMaskWidth / (sticker.width / (float) sticker.height);
        float centerX = width * 0.5f;
        // This quad is 72% of the output width and its bottom edge sits 0.023 × height above
        // height. For example, height 1600 and a quad height of 400 give centerY = 1600 − 36.8 −
        // 200 = 1363.2.
        float centerY = height - (height * 0.023f) - (pfMaskHeight * 0.5f);
        PointF pCenter = new PointF(centerX, centerY);
        float[] vertexCoord = quadVertices(pCenter, pfMaskWidth, pfMaskHeight, width, height);
        updatePosition(vertexCoord);
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }

    public void draw54_1(int textureId, int width, int height, EffectSticker sticker) {
        float[] landmark = new float[212];
        if (sticker.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < sticker.faceLandmarks.length / landmark.length; i++) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, landmark.length, offset, sticker.faceLandmarks, landmark, 0, landmark.length, this, landmark, width, height);
            float ratio = sticker.width / (float) sticker.height;

            PointF pLeftEye = getLandmark(landmark, 104);
            PointF pRightEye = getLandmark(landmark, 105);
            float distance = (float) Helpers.sqrtPowSum(pRightEye.y - pLeftEye.y, 2.0, Math.pow(pRightEye.x - pLeftEye.x, 2.0));
            float randomFactor = 13.75f;
            distance = Helpers.readFloatKeyWithIndex("54_1", i, this, distance, width);

            float w = Helpers.scaleProduct(width, distance, randomFactor, width);
            float h = w / ratio;

            PointF pNose = getLandmark(landmark, 16);
            // This method never reads or sets an angle, so the quad is always drawn upright (angle
            // 0.0f) whatever the head tilt. The anchor is landmark 16 moved toward smaller y by
            // 1.2 × distance. For example, distance 50 moves it by 60.
            pNose = new PointF(pNose.x, pNose.y - distance * 1.2f);
            float[] vertexCoord = makeRectVertices(pNose, w, h, width, height, 0.0f);
            updatePosition(vertexCoord);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void draw124_1(int textureId, int width, int height, EffectSticker sticker) {
        float[] landmark = new float[212];
        if (sticker.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < sticker.faceLandmarks.length / landmark.length; i++) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, landmark.length, offset, sticker.faceLandmarks, landmark, 0, landmark.length, this, landmark, width, height);
            float ratio = sticker.width / (float) sticker.height;

            PointF pLeftEye = getLandmark(landmark, 104);
            PointF pRightEye = getLandmark(landmark, 105);
            float angle = computeAngle(landmark, 32, 0);
            float distance = (float) Helpers.sqrtPowSum(pRightEye.y - pLeftEye.y, 2.0, Math.pow(pRightEye.x - pLeftEye.x, 2.0));
            float randomFactor = 3.5f;

            distance = Helpers.readFloatKeyWithIndex("124_1", i, this, distance, width);
            angle = Helpers.readFloatKey("124_1", i, this, angle);

            float w = Helpers.scaleProduct(distance, width, randomFactor, width);
            float h = w / ratio;

            PointF pNose = getLandmark(landmark, 43);
            PointF pLeft = getLandmark(landmark, 73);
            PointF pRight = getLandmark(landmark, 76);
            // The x position comes from landmark 43 and the y position is the mean of landmarks 73
            // and 76.
            float y = (pLeft.y + pRight.y) * 0.5f;
            pNose = new PointF(pNose.x, y);
            float[] vertexCoord = makeRectVertices(pNose, w, h, width, height, angle);
            updatePosition(vertexCoord);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void draw152_1(int textureId, int width, int height, EffectSticker sticker) {
        float[] landmark = new float[212];
        if (sticker.faceLandmarks == null) {
            return;
        }
        for (int i = 0; i < sticker.faceLandmarks.length / landmark.length; i++) {
            int offset = (i + 1) * 4 + 1;
            Helpers.copyFloatsAndApply(i, landmark.length, offset, sticker.faceLandmarks, landmark, 0, landmark.length, this, landmark, width, height);
            float ratio = sticker.width / (float) sticker.height;

            PointF pLeftEye = getLandmark(landmark, 104);
            PointF pRightEye = getLandmark(landmark, 105);
            float angle = computeAngle(landmark, 32, 0);
            float distance = (float) Helpers.sqrtPowSum(pRightEye.y - pLeftEye.y, 2.0, Math.pow(pRightEye.x - pLeftEye.x, 2.0));
            float randomFactor = 5.5f;

            distance = Helpers.readFloatKeyWithIndex("152_1", i, this, distance, width);
            angle = Helpers.readFloatKey("152_1", i, this, angle);

            float w = Helpers.scaleProduct(distance, width, randomFactor, width);
            float h = w / ratio;

            PointF pNose = getLandmark(landmark, 55);
            PointF pLeft = getLandmark(landmark, 78);
            PointF pRight = getLandmark(landmark, 38);
            // The x position is the midpoint of landmarks 55 and 78, and the y position comes from
            // landmark 38 alone.
            float x = (pNose.x + pLeft.x) * 0.5f;
            pNose = new PointF(x, pRight.y);
            float[] vertexCoord = makeRectVertices(pNose, w, h, width, height, angle);
            updatePosition(vertexCoord);
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    @Override
    public void release() {
        // The base release runs first. After that, every owned object is released and its field
        // reset to null or -1, so a second call to release() does nothing more.
        super.release();
        landmarkScales.clear();
        landmarkAngles.clear();

        if (bodyFilter != null) {
            bodyFilter.release();
            bodyFilter = null;
        }

        // A value of -1 marks that no texture is owned. Resetting to it keeps the texture from
        // being deleted twice.
        if (textureId != -1) {
            GlUtils2.deleteTexture(textureId);
            textureId = -1;
        }
        if (bounds != null) {
            bounds = null;
        }
        if (anchor != null) {
            anchor.release();
            anchor = null;
        }
    }

    // Each detected face occupies 212 floats (106 landmark points) in sticker.faceLandmarks.
    public void draw54_3(int textureId, int width, int height, EffectSticker sticker) {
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
    public void draw98_1(int textureId, int width, int height, EffectSticker sticker) {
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
    public void draw125_2(int textureId, int width, int height, EffectSticker sticker) {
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
    public void draw152_3(int textureId, int width, int height, EffectSticker sticker) {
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
    public void draw55_1(int textureId, int width, int height, EffectSticker sticker) {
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
    public void draw98_2(int textureId, int width, int height, EffectSticker sticker) {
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
    public void draw126_1(int textureId, int width, int height, EffectSticker sticker) {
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
    public void draw152_4(int textureId, int width, int height, EffectSticker sticker) {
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
    public void draw55_2(int textureId, int width, int height, EffectSticker sticker) {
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
    public void draw98_3(int textureId, int width, int height, EffectSticker sticker) {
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
    public void draw126_3(int textureId, int width, int height, EffectSticker sticker) {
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
     * Rotated jaw sticker: landmark 40, moved by 0.9 × stickerHeight. x uses sinSubtract and y
     * uses cosScaleOffset, both with the unadjusted angle.
     */
    public void draw153_1(int textureId, int width, int height, EffectSticker sticker) {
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

    /**
     * faceLandmarks is read in blocks of 212 floats, one per face, and each face is drawn
     * separately. A trailing partial block is ignored, and an array shorter than 212 draws
     * nothing.
     */
    public void draw55_3(int textureId, int dstWidth, int dstHeight, EffectSticker sticker) {
        // One scratch buffer serves every face in the loop, because each pass overwrites it before
        // any landmark is read.
        float[] tempPoints = new float[212];
        if (sticker.faceLandmarks == null) {
            return; // 没有人脸关键点，不绘制
        }
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, tempPoints, 0, 212, this, tempPoints, dstWidth, dstHeight);

            float stickerWidth = sticker.width;
            float stickerHeight = sticker.height;

            PointF leftEyeCenter = getLandmark(tempPoints, 104);
            PointF rightEyeCenter = getLandmark(tempPoints, 105);
            double distance1 = Helpers.sqrtPowSum(rightEyeCenter.y - leftEyeCenter.y, 2, Math.pow(rightEyeCenter.x - leftEyeCenter.x, 2));

            float angle1 = computeAngle(tempPoints, 32, 0);

            float distance = (float) distance1;
            // The eye-based distance is passed in as the default, and the returned value replaces
            // it for face i under this sticker's key. Every size and offset below uses the
            // returned value.
            distance = Helpers.readFloatKeyWithIndex("55_3", i, this, distance, dstWidth);

            // The angle is used with Math.sin and Math.cos below, so it must be in radians.
            float angle = Helpers.readFloatKey("55_3", i, this, angle1);
            float computed_increase_value = distance;
            float boxWidth = Helpers.scaleProduct(dstWidth, computed_increase_value, 4.0f, dstWidth);
            // Dividing by the sticker's own width-to-height ratio keeps its aspect. A sticker
            // height of 0 makes the ratio infinite and the box height zero.
            float boxHeight = boxWidth / (stickerWidth / stickerHeight);

            PointF leftCheekContour = getLandmark(tempPoints, 43);
            PointF rightCheekContour = getLandmark(tempPoints, 44);
            PointF cheekStickerCenter = new PointF(0.5f * (leftCheekContour.x + rightCheekContour.x), 0.5f * (leftCheekContour.y + rightCheekContour.y));
            // Both shifts follow the face's rotation. At angle 0 x is unchanged and y drops by
            // half boxHeight, which puts the midpoint of landmarks 43 and 44 on a horizontal edge
            // of the box rather than at its centre.
            cheekStickerCenter.x -= (float) (0.1f * distance * Math.sin(-angle));
            cheekStickerCenter.y -= (float) (0.5f * boxHeight * Math.cos(-angle));

            // makeRectVertices gets the angle as well, so the quad turns with the face about its
            // shifted centre.
            float vertices[] = makeRectVertices(cheekStickerCenter, boxWidth, boxHeight, dstWidth, dstHeight, angle);
            updatePosition(
                    vertices
            );
            // The program is made current before binding and drawing so both act on this program.
            // updatePosition has already replaced the vertices for this face.
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }

    }

    public void draw98_4(int textureId, int dstWidth, int dstHeight, EffectSticker sticker) {
        if (sticker.faceLandmarks == null) {
            return; // 没有人脸关键点，不绘制
        }
        float[] tempPoints = new float[212];
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, tempPoints, 0, 212, this, tempPoints, dstWidth, dstHeight);

            float stickerWidth = sticker.width;
            float stickerHeight = sticker.height;

            PointF leftEyeCenter = getLandmark(tempPoints, 104);
            PointF rightEyeCenter = getLandmark(tempPoints, 105);
            double distance1 = Helpers.sqrtPowSum(rightEyeCenter.y - leftEyeCenter.y, 2, Math.pow(rightEyeCenter.x - leftEyeCenter.x, 2));

            float angle1 = computeAngle(tempPoints, 32, 0);

            float distance = (float) distance1;
            distance = Helpers.readFloatKeyWithIndex("98_4", i, this, distance, dstWidth);

            float angle = Helpers.readFloatKey("98_4", i, this, angle1);
            float computed_increase_value = distance;
            float boxWidth = Helpers.scaleProduct(dstWidth, computed_increase_value, 3.25f, dstWidth);
            float boxHeight = boxWidth / (stickerWidth / stickerHeight);

            PointF chinCenter = getLandmark(tempPoints, 16);
            // Unlike the other face stickers, this offset is applied straight along y and does not
            // turn with the face angle.
            PointF chinStickerCenter = new PointF(chinCenter.x, chinCenter.y - 0.4f * distance);
            updatePosition(
                    makeRectVertices(chinStickerCenter, boxWidth, boxHeight, dstWidth, dstHeight, angle)
            );
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * Only the aspect ratio of designWidth and designHeight is used here. The base geometry always
     * comes from computeGeometry with 1200 and 1216. For example, g.width 600 with a 300 by 400
     * design gives h = 600 / 0.75 = 800, a centre 320 below g.center in y, and a returned width of
     * 0.85 * 600 = 510.
     */
    public final Geometry computeScaledGeometry(int dstWidth, int dstHeight, int designWidth, int designHeight) {
        Geometry g = computeGeometry(dstWidth, dstHeight, 1200, 1216);
        float w = g.width;
        // The float cast keeps the ratio fractional. A designHeight of 0 makes the ratio infinite
        // and h zero.
        float h = w / ((float) designWidth / designHeight);
        PointF c = new PointF(g.center.x, 0.4f * h + g.center.y);
        return new Geometry(0.85f * w, h, c);
    }

    public void draw127_1(int textureId, int dstWidth, int dstHeight, EffectSticker sticker) {
        float[] tempPoints = new float[212];
        if (sticker.faceLandmarks == null) {
            return; // 没有人脸关键点，不绘制
        }
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, tempPoints, 0, 212, this, tempPoints, dstWidth, dstHeight);

            float stickerWidth = sticker.width;
            float stickerHeight = sticker.height;

            PointF leftEyeCenter = getLandmark(tempPoints, 104);
            PointF rightEyeCenter = getLandmark(tempPoints, 105);
            double distance1 = Helpers.sqrtPowSum(rightEyeCenter.y - leftEyeCenter.y, 2, Math.pow(rightEyeCenter.x - leftEyeCenter.x, 2));

            float angle1 = computeAngle(tempPoints, 32, 0);

            float distance = (float) distance1;
            distance = Helpers.readFloatKeyWithIndex("127_1", i, this, distance, dstWidth);

            float angle = Helpers.readFloatKey("127_1", i, this, angle1);
            float computed_increase_value = distance;
            float boxWidth = Helpers.scaleProduct(computed_increase_value, dstWidth, 1.875f, dstWidth);
            float boxHeight = boxWidth / (stickerWidth / stickerHeight);

            PointF leftEyebrowContour = getLandmark(tempPoints, 73);
            PointF rightEyebrowContour = getLandmark(tempPoints, 76);
            PointF eyebrowStickerCenter = new PointF(0.5f * (leftEyebrowContour.x + rightEyebrowContour.x), 0.5f * (leftEyebrowContour.y + rightEyebrowContour.y));
            // The offset is the vector (0.06 * boxWidth, -0.12 * boxHeight) rotated by the face
            // angle. At angle 0 it moves the centre 6% of the box width along x and 12% of the box
            // height against y.
            eyebrowStickerCenter.x += 0.06f * boxWidth * Math.cos(-angle) + 0.12f * boxHeight * (-Math.sin(-angle));
            eyebrowStickerCenter.y += -0.06f * boxWidth * Math.sin(-angle) + 0.12f * boxHeight * (-Math.cos(-angle));

            float vertices[] = makeRectVertices(eyebrowStickerCenter, boxWidth, boxHeight, dstWidth, dstHeight, angle);
            updatePosition(
                    vertices
            );
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void renderBottomCenterSticker(int textureId, int dstWidth, int dstHeight, EffectSticker sticker) {
        float boxWidth, boxHeight;
        // The size depends only on the canvas width and the sticker ratio, never on a face.
        boxWidth = dstWidth * 0.4f;
        float boxRatio = sticker.width / (float) sticker.height;
        boxHeight = boxWidth / boxRatio;

        float xMargin = 0.02f * dstWidth;
        // This puts the box's left edge at a 2% margin. For dstWidth 1000 the box is 400 wide,
        // centred at x 220, and spans 20 to 420.
        float center_x = xMargin + boxWidth / 2.0f;
        // The box's edge at the low end of y sits 2% of dstHeight from 0.
        float center_y = 0.5f * boxHeight + 0.02f * dstHeight;
        updatePosition(
                quadVertices(new PointF(center_x, center_y), boxWidth, boxHeight, dstWidth, dstHeight)
        );
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }

    public void renderBottomSticker(int textureId, int dstWidth, int dstHeight, EffectSticker sticker) {
        float boxWidth, boxHeight;
        boxWidth = dstWidth * 0.77f;
        float boxRatio = sticker.width / (float) sticker.height;
        boxHeight = boxWidth / boxRatio;

        float yMargin = 0.014f * dstHeight;
        float centerX = 0.5f * dstWidth;
        // This keeps a 1.4% gap between the box and dstHeight. For dstHeight 1000 and a box 200
        // high, centerY is 1000 - (14 + 100) = 886, so the box spans 786 to 986.
        float centerY = dstHeight - (yMargin + 0.5f * boxHeight);
        updatePosition(
                quadVertices(new PointF(centerX, centerY), boxWidth, boxHeight, dstWidth, dstHeight)
        );
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }

    public void draw57_1(int textureId, int dstWidth, int dstHeight, EffectSticker sticker) {
        float[] tempPoints = new float[212];
        if (sticker.faceLandmarks == null) {
            return; // 没有人脸关键点，不绘制
        }
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, tempPoints, 0, 212, this, tempPoints, dstWidth, dstHeight);

            float stickerWidth = sticker.width;
            float stickerHeight = sticker.height;

            PointF leftEyeCenter = getLandmark(tempPoints, 104);
            PointF rightEyeCenter = getLandmark(tempPoints, 105);
            double distance1 = Helpers.sqrtPowSum(rightEyeCenter.y - leftEyeCenter.y, 2, Math.pow(rightEyeCenter.x - leftEyeCenter.x, 2));

            float angle1 = computeAngle(tempPoints, 32, 0);

            float distance = (float) distance1;
            distance = Helpers.readFloatKeyWithIndex("57_1", i, this, distance, dstWidth);

            float angle = Helpers.readFloatKey("57_1", i, this, angle1);
            float computed_increase_value = distance;
            float boxWidth = Helpers.scaleProduct(dstWidth, computed_increase_value, 3.5f, dstWidth);
            float boxHeight = boxWidth / (stickerWidth / stickerHeight);

            PointF leftCheekContour = getLandmark(tempPoints, 43);
            PointF rightCheekContour = getLandmark(tempPoints, 44);
            // The base point is the same landmark 43/44 midpoint the cheek sticker uses.
            PointF mouthCenter = new PointF(0.5f * (leftCheekContour.x + rightCheekContour.x), 0.5f * (leftCheekContour.y + rightCheekContour.y));
            // At angle 0 this moves x by 12% of the distance. Otherwise a boxHeight share turns
            // into x as the face rotates.
            mouthCenter.x += 0.12f * computed_increase_value * Math.cos(-angle) + boxHeight * Math.sin(-angle);
            mouthCenter.y = (float) Helpers.cosOffset(-angle, boxHeight, mouthCenter.y);
            updatePosition(
                    makeRectVertices(mouthCenter, boxWidth, boxHeight, dstWidth, dstHeight, angle)
            );
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void draw99_1(int textureId, int dstWidth, int dstHeight, EffectSticker sticker) {
        float[] tempPoints = new float[212];
        if (sticker.faceLandmarks == null) {
            return; // 没有人脸关键点，不绘制
        }
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, tempPoints, 0, 212, this, tempPoints, dstWidth, dstHeight);

            float stickerWidth = sticker.width;
            float stickerHeight = sticker.height;

            PointF leftEyeCenter = getLandmark(tempPoints, 104);
            PointF rightEyeCenter = getLandmark(tempPoints, 105);
            double distance1 = Helpers.sqrtPowSum(rightEyeCenter.y - leftEyeCenter.y, 2, Math.pow(rightEyeCenter.x - leftEyeCenter.x, 2));

            float angle1 = computeAngle(tempPoints, 32, 0);

            float distance = (float) distance1;
            distance = Helpers.readFloatKeyWithIndex("99_1", i, this, distance, dstWidth);
            float angle = Helpers.readFloatKey("99_1", i, this, angle1);
            float computed_increase_value = distance;
            // box width is snapped down to a multiple of ten pixels
            float boxWidth = (float) (Math.floor(Helpers.scaleProduct(dstWidth, computed_increase_value, 3.0f, 10.0f)) * 10.0) / dstWidth;
            float boxHeight = boxWidth / (stickerWidth / stickerHeight);

            // The centre starts at landmark 44 alone. Both offsets below scale with the face
            // distance, not with the box size.
            PointF noseTipCenter = getLandmark(tempPoints, 44);
            PointF noseTipStickerCenter = new PointF(noseTipCenter.x, noseTipCenter.y);
            noseTipStickerCenter.x = (float) Helpers.sinSubtract(-angle, -computed_increase_value * 0.14f, noseTipStickerCenter.x);
            noseTipStickerCenter.y = (float) Helpers.cosOffset(-angle, computed_increase_value * 0.15f, noseTipStickerCenter.y);

            updatePosition(
                    makeRectVertices(noseTipStickerCenter, boxWidth, boxHeight, dstWidth, dstHeight, angle)
            );
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    /**
     * This is the only draw whose flip flags come from the caller. Every sticker method passes
     * false and true.
     */
    public void drawQuad(int textureId, boolean flipY, boolean needPtsFlip) {
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(flipY, needPtsFlip);
    }

    public void draw127_2(int textureId, int dstWidth, int dstHeight, EffectSticker sticker) {
        float[] tempPoints = new float[212];
        if (sticker.faceLandmarks == null) {
            return; // 没有人脸关键点，不绘制
        }
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, tempPoints, 0, 212, this, tempPoints, dstWidth, dstHeight);

            float stickerWidth = sticker.width;
            float stickerHeight = sticker.height;

            PointF leftEyeCenter = getLandmark(tempPoints, 104);
            PointF rightEyeCenter = getLandmark(tempPoints, 105);
            double distance1 = Helpers.sqrtPowSum(rightEyeCenter.y - leftEyeCenter.y, 2, Math.pow(rightEyeCenter.x - leftEyeCenter.x, 2));

            float angle1 = computeAngle(tempPoints, 32, 0);
            float distance = (float) distance1;
            distance = Helpers.readFloatKeyWithIndex("127_2", i, this, distance, dstWidth);

            float computed_increase_value = distance;
            // The angle is read after the box width here, which is harmless because neither value
            // depends on the other.
            float boxWidth = Helpers.scaleProduct(computed_increase_value, dstWidth, 0.425f, dstWidth);
            float angle = Helpers.readFloatKey("127_2", i, this, angle1);
            float boxHeight = boxWidth / (stickerWidth / stickerHeight);
            PointF leftEyeContour = getLandmark(tempPoints, 45);
            PointF rightEyeContour = getLandmark(tempPoints, 46);
            // The sticker is centred exactly on the midpoint of landmarks 45 and 46, with no
            // offset.
            PointF eyeCenter = new PointF((leftEyeContour.x + rightEyeContour.x) * 0.5f, (leftEyeContour.y + rightEyeContour.y) * 0.5f);

            float vertices[] = makeRectVertices(eyeCenter, boxWidth, boxHeight, dstWidth, dstHeight, angle);
            updatePosition(
                    vertices
            );
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void renderLeftSideSticker(int textureId, int dstWidth, int dstHeight, EffectSticker sticker) {
        float boxWidth, boxHeight;
        // The box's corner sits at (dstWidth, dstHeight), so its right edge and its high-y edge
        // touch the canvas border.
        boxWidth = dstWidth * 0.35f;
        float boxRatio = sticker.width / (float) sticker.height;
        boxHeight = boxWidth / boxRatio;
        updatePosition(
                quadVertices(new PointF(dstWidth - boxWidth / 2.0f, dstHeight - boxHeight * 0.5f), boxWidth, boxHeight, dstWidth, dstHeight)
        );
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }

    public void renderCenterSticker(int textureId, int dstWidth, int dstHeight, EffectSticker sticker) {
        float boxWidth, boxHeight;
        final float xRatio = 0.72f;
        final float canvasRatio = dstWidth / (float) dstHeight;
        // Canvases wider than 3:4 size the sticker from height, at 7% of dstHeight. Narrower ones
        // size it from width, at 72% of dstWidth. For example, 1080 by 1920 (ratio 0.5625) gives a
        // width of 777.6, and 1920 by 1080 gives a height of 75.6.
        if (canvasRatio > 0.75f) {
            boxHeight = 0.07f * dstHeight;
            float boxRatio = sticker.width / (float) sticker.height;
            boxWidth = boxHeight * boxRatio;
        } else {
            boxWidth = xRatio * dstWidth;
            float boxRatio = sticker.width / (float) sticker.height;
            boxHeight = boxWidth / boxRatio;
        }

        float yMargin = 0.34f * dstHeight;
        // The box's edge at the low end of y is pinned to 34% of dstHeight.
        float center_y = yMargin + 0.5f * boxHeight;
        updatePosition(
                quadVertices(new PointF(0.5f * dstWidth, center_y), boxWidth, boxHeight, dstWidth, dstHeight)
        );
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }

    public void draw57_2(int textureId, int dstWidth, int dstHeight, EffectSticker sticker) {
        float[] tempPoints = new float[212];
        if (sticker.faceLandmarks == null) {
            return; // 没有人脸关键点，不绘制
        }
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, tempPoints, 0, 212, this, tempPoints, dstWidth, dstHeight);

            float stickerWidth = sticker.width;
            float stickerHeight = sticker.height;

            PointF leftEyeCenter = getLandmark(tempPoints, 104);
            PointF rightEyeCenter = getLandmark(tempPoints, 105);
            double distance1 = Helpers.sqrtPowSum(rightEyeCenter.y - leftEyeCenter.y, 2, Math.pow(rightEyeCenter.x - leftEyeCenter.x, 2));

            float angle1 = computeAngle(tempPoints, 32, 0);
            float distance = (float) distance1;
            distance = Helpers.readFloatKeyWithIndex("57_2", i, this, distance, dstWidth);

            float computed_increase_value = distance;
            float boxWidth = Helpers.scaleProduct(dstWidth, computed_increase_value, 4.0f, dstWidth);
            float angle = Helpers.readFloatKey("57_2", i, this, angle1);
            float boxHeight = boxWidth / (stickerWidth / stickerHeight);
            PointF leftEyeContour = getLandmark(tempPoints, 45);
            PointF rightEyeContour = getLandmark(tempPoints, 46);
            PointF bridgeCenter = new PointF((leftEyeContour.x + rightEyeContour.x) * 0.5f, (leftEyeContour.y + rightEyeContour.y) * 0.5f);
            // This shift is along x only and does not follow the face angle.
            bridgeCenter.x += 0.2f * computed_increase_value;
            float vertices[] = makeRectVertices(bridgeCenter, boxWidth, boxHeight, dstWidth, dstHeight, angle);
            updatePosition(
                    vertices
            );
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void renderRightSideSticker(int textureId, int dstWidth, int dstHeight, EffectSticker sticker) {
        float boxWidth, boxHeight;
        // The box is centred at a fixed 55% and 73% of the canvas. Its width is 60% of dstWidth,
        // and its height follows the sticker ratio.
        boxWidth = dstWidth * 0.6f;
        float boxRatio = sticker.width / (float) sticker.height;
        boxHeight = boxWidth / boxRatio;
        updatePosition(
                quadVertices(new PointF(dstWidth * 0.55f, dstHeight * 0.73f), boxWidth, boxHeight, dstWidth, dstHeight)
        );
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }

    public void draw100_4(int textureId, int dstWidth, int dstHeight, EffectSticker sticker) {
        float[] tempPoints = new float[212];
        if (sticker.faceLandmarks == null) {
            return; // 没有人脸关键点，不绘制
        }
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, tempPoints, 0, 212, this, tempPoints, dstWidth, dstHeight);

            float stickerWidth = sticker.width;
            float stickerHeight = sticker.height;

            PointF leftEyeCenter = getLandmark(tempPoints, 104);
            PointF rightEyeCenter = getLandmark(tempPoints, 105);
            double distance1 = Helpers.sqrtPowSum(rightEyeCenter.y - leftEyeCenter.y, 2, Math.pow(rightEyeCenter.x - leftEyeCenter.x, 2));

            float angle1 = computeAngle(tempPoints, 32, 0);

            float distance = (float) distance1;
            distance = Helpers.readFloatKeyWithIndex("100_4", i, this, distance, dstWidth);

            float angle = Helpers.readFloatKey("100_4", i, this, angle1);
            float computed_increase_value = distance;
            // box width is snapped down to a multiple of ten pixels
            float boxWidth = (float) (Math.floor(Helpers.scaleProduct(computed_increase_value, dstWidth, 3.0f, 10.0f)) * 10.0) / dstWidth;
            float boxHeight = boxWidth / (stickerWidth / stickerHeight);


            // The box is centred exactly on landmark 44 with no offset. Only its size and angle
            // vary per face.
            PointF noseTipCenter = getLandmark(tempPoints, 44);
            PointF jawStickerCenter = new PointF(noseTipCenter.x, noseTipCenter.y);

            updatePosition(
                    makeRectVertices(jawStickerCenter, boxWidth, boxHeight, dstWidth, dstHeight, angle)
            );
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void draw127_3(int textureId, int dstWidth, int dstHeight, EffectSticker sticker) {
        float[] tempPoints = new float[212];
        if (sticker.faceLandmarks == null) {
            return; // 没有人脸关键点，不绘制
        }
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, tempPoints, 0, 212, this, tempPoints, dstWidth, dstHeight);

            float stickerWidth = sticker.width;
            float stickerHeight = sticker.height;

            PointF leftEyeCenter = getLandmark(tempPoints, 104);
            PointF rightEyeCenter = getLandmark(tempPoints, 105);
            double distance1 = Helpers.sqrtPowSum(rightEyeCenter.y - leftEyeCenter.y, 2, Math.pow(rightEyeCenter.x - leftEyeCenter.x, 2));

            float angle1 = computeAngle(tempPoints, 32, 0);

            float distance = (float) distance1;
            distance = Helpers.readFloatKeyWithIndex("127_3", i, this, distance, dstWidth);

            float angle = Helpers.readFloatKey("127_3", i, this, angle1);
            float computed_increase_value = distance;
            float boxWidth = Helpers.scaleProduct(computed_increase_value, dstWidth, 1.9f, dstWidth);
            float boxHeight = boxWidth / (stickerWidth / stickerHeight);


            PointF leftEyebrowContour = getLandmark(tempPoints, 73);
            PointF rightEyebrowContour = getLandmark(tempPoints, 76);
            PointF templeStickerCenter = new PointF(0.5f * (leftEyebrowContour.x + rightEyebrowContour.x), 0.5f * (leftEyebrowContour.y + rightEyebrowContour.y));
            // The offset is 60% of the box height, applied along the face's rotated vertical axis.
            double offset = 0.6f * boxHeight;
            templeStickerCenter.x = (float) Helpers.sinSubtract(-angle, offset, templeStickerCenter.x);
            templeStickerCenter.y = (float) Helpers.cosScaleOffset(-angle, offset, templeStickerCenter.y);

            updatePosition(
                    makeRectVertices(templeStickerCenter, boxWidth, boxHeight, dstWidth, dstHeight, angle)
            );
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void renderLeftHalfSticker(int textureId, int dstWidth, int dstHeight, EffectSticker sticker) {
        float boxWidth, boxHeight;
        boxWidth = dstWidth * 0.35f;
        float boxRatio = sticker.width / (float) sticker.height;
        boxHeight = boxWidth / boxRatio;
        // The box's corner sits at (0, dstHeight): its left edge is at 0 and its high-y edge at
        // dstHeight.
        updatePosition(
                quadVertices(new PointF(boxWidth * 0.5f, dstHeight - boxHeight * 0.5f), boxWidth, boxHeight, dstWidth, dstHeight)
        );
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }

    public void draw189_1(int textureId, int dstWidth, int dstHeight, EffectSticker sticker) {
        float[] tempPoints = new float[212];
        if (sticker.faceLandmarks == null) {
            return; // 没有人脸关键点，不绘制
        }
        for (int i = 0; i < sticker.faceLandmarks.length / 212; i++) {
            Helpers.copyFloatsAndApply(i, 212, (i + 1) * 4 + 1, sticker.faceLandmarks, tempPoints, 0, 212, this, tempPoints, dstWidth, dstHeight);

            float stickerWidth = sticker.width;
            float stickerHeight = sticker.height;

            PointF leftEyeCenter = getLandmark(tempPoints, 104);
            PointF rightEyeCenter = getLandmark(tempPoints, 105);
            double distance1 = Helpers.sqrtPowSum(rightEyeCenter.y - leftEyeCenter.y, 2, Math.pow(rightEyeCenter.x - leftEyeCenter.x, 2));

            float angle1 = computeAngle(tempPoints, 32, 0);

            float distance = (float) distance1;
            distance = Helpers.readFloatKeyWithIndex("189_1", i, this, distance, dstWidth);

            float angle = Helpers.readFloatKey("189_1", i, this, angle1);
            float computed_increase_value = distance;
            float boxWidth = Helpers.scaleProduct(computed_increase_value, dstWidth, 4.25f, dstWidth);
            float boxHeight = boxWidth / (stickerWidth / stickerHeight);

            PointF leftEyebrowContour = getLandmark(tempPoints, 45);
            PointF rightEyebrowContour = getLandmark(tempPoints, 46);
            PointF eyebrowCenter = new PointF((leftEyebrowContour.x + rightEyebrowContour.x) / 2.0f, (leftEyebrowContour.y + rightEyebrowContour.y) / 2.0f);
            // The offset is 3.2% of the box width, applied along the face's rotated horizontal
            // axis.
            double offset = 0.032f * boxWidth;
            eyebrowCenter.x = (float) Helpers.cosOffset(-angle, offset, eyebrowCenter.x);
            eyebrowCenter.y = (float) Helpers.sinSubtract(-angle, offset, eyebrowCenter.y);

            updatePosition(
                    makeRectVertices(eyebrowCenter, boxWidth, boxHeight, dstWidth, dstHeight, angle)
            );
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", textureId, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void renderFullFrameSticker(int textureId, int dstWidth, int dstHeight, EffectSticker sticker) {
        float center_x, center_y;
        float boxWidth, boxHeight;
        float boxRatio = sticker.width / (float) sticker.height;
        boxWidth = dstWidth;
        // The int cast truncates the height to whole pixels. The box always spans the full canvas
        // width.
        boxHeight = (int) (boxWidth / boxRatio);
        // There are three cases. At a ratio of 1 or less, the box's high-y edge sits on dstHeight.
        // Above 1.1/0.9 (about 1.22), centre y is 0.6 * scaledHeight. Between 1 and 1.22, it is
        // 0.8 * scaledHeight.
        if (dstWidth * 1.0f / dstHeight > 1f) {
            int scaledHeight;
            PointF scaledCenter;
            if (dstWidth * 1.0f / dstHeight > 1.1f / 0.9f) {
                // For example, dstWidth 1600 by dstHeight 900 gives (int) 960 / 0.6557377 ≈ 1464,
                // so center_y ≈ 0.3 * 1464 + 0.3 * 1464 ≈ 878.4. The inner int cast drops the
                // fraction before dividing.
                scaledHeight = (int) ((int) (dstWidth * 0.6f) / 0.6557377f);
                scaledCenter = new PointF(dstWidth * 0.5f, scaledHeight * 0.3f);
            } else {
                scaledHeight = (int) ((int) (dstWidth * 1.15f) / 0.6557377f);
                scaledCenter = new PointF(dstWidth * 0.5f, scaledHeight * 0.5f);
            }
            center_x = dstWidth * 0.5f;
            // Only the y of scaledCenter feeds the result. The x centre is always half the width.
            center_y = scaledHeight * 0.3f + scaledCenter.y;
        } else {
            center_x = dstWidth * 0.5f;
            center_y = dstHeight - boxHeight * 0.5f;
        }
        updatePosition(
                quadVertices(new PointF(center_x, center_y), boxWidth, boxHeight, dstWidth, dstHeight)
        );
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        super.drawWithOptions(false, true);
    }

    // --- Core Drawing Logic ---
    // --- Core Drawing Logic ---
    public void drawFromConfig(int texture, int tWidth, int tHeight, EffectSticker sticker) {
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
                float size = smoothValueWithThreshold(sticker.resDir + fi, dis, tWidth);
                float angle = computeAngle(points, sticker.faceAngleRightIdx, sticker.faceAngleLeftIdx);

                updatePosition(computeStickerQuad(points, size, smoothAngle(sticker.resDir + fi, angle), tWidth, tHeight, sticker));
                GLES20.glUseProgram(programId);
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
                float size = smoothValueWithThreshold(sticker.resDir + bi, dis, tWidth);
                float angle = computeAngle(points, sticker.bodyAngleRightIdx, sticker.bodyAngleLeftIdx);

                updatePosition(computeStickerQuad(points, size, smoothAngle(sticker.resDir + bi, angle), tWidth, tHeight, sticker));
                GLES20.glUseProgram(programId);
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
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", texture, 0);
        super.drawWithOptions(false, true);
    }

    public void draw101_1_1(int texture, int tWidth, int tHeight, EffectSticker sticker) {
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
            float dis = Helpers.readFloatKeyWithIndex("101_1", fi, this, (float) Helpers.sqrtPowSum(right.y - left.y, 2.0, Math.pow(right.x - left.x, 2.0)), tWidth);
            float rotate = Helpers.readFloatKey("101_1", fi, this, angle);
            // The floor times 10 makes the width change in steps of 10 before it is divided by
            // tWidth.
            float outerW = (float) (Math.floor(Helpers.scaleProduct(tWidth, dis, 4.75f, 10.0f)) * 10) / tWidth;
            // Height keeps the sticker's aspect. The float casts make 300/200 give 1.5 rather than
            // 1.
            float outerH = outerW / ((float) rw / (float) rh);

            PointF center = getLandmark(points, 44);
            center = new PointF(center.x, center.y);
            // The offsets from landmark 44 are proportional to dis, so they scale with face size.
            center.x = (float) Helpers.sinSubtract(-rotate, -dis * 0.14f, center.x);
            center.y = (float) Helpers.cosOffset(-rotate, dis * 0.1f, center.y);

            updatePosition(makeRectVertices(center, outerW, outerH, tWidth, tHeight, rotate));
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void draw127_4(int texture, int tWidth, int tHeight, EffectSticker sticker) {
        float[] points = new float[212];

        if (sticker.faceLandmarks == null) return;

        for (int fi = 0; fi < sticker.faceLandmarks.length / 212; fi++) {

            Helpers.copyFloatsAndApply(fi, 212, (fi + 1) * 4 + 1, sticker.faceLandmarks, points, 0, 212, this, points, tWidth, tHeight);

            final int rw = sticker.width;
            final int rh = sticker.height;


            PointF left = getLandmark(points, 104), right = getLandmark(points, 105);
            float angle = computeAngle(points, 32, 0);
            float dis = Helpers.readFloatKeyWithIndex("127_4", fi, this, (float) Helpers.sqrtPowSum(right.y - left.y, 2.0, Math.pow(right.x - left.x, 2.0)), tWidth);
            float rotate = Helpers.readFloatKey("127_4", fi, this, angle);
            float outerW = Helpers.scaleProduct(dis, tWidth, 2f, tWidth);
            float outerH = outerW / ((float) rw / (float) rh);

            PointF center = getLandmark(points, 73);
            PointF top = getLandmark(points, 76);

            // The anchor is the midpoint of landmarks 73 and 76, then shifted by 0.18 of the
            // sticker height.
            center = new PointF((float) (0.5 * (center.x + top.x)), (float) (0.5 * (center.y + top.y)));
            center.x = (float) Helpers.sinSubtract(-rotate, 0.18f * outerH, center.x);
            center.y = (float) Helpers.cosOffset(-rotate, 0.18f * outerH, center.y);

            updatePosition(makeRectVertices(center, outerW, outerH, tWidth, tHeight, rotate));
            GLES20.glUseProgram(programId);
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

        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", texture, 0);
        super.drawWithOptions(false, true);
    }

    public void draw21(int texture, int tWidth, int tHeight, EffectSticker sticker) {
        float[] points = new float[212];
        if (sticker.faceLandmarks == null) return;

        for (int fi = 0; fi < sticker.faceLandmarks.length / 212; fi++) {
            Helpers.copyFloatsAndApply(fi, 212, (fi + 1) * 4 + 1, sticker.faceLandmarks, points, 0, 212, this, points, tWidth, tHeight);

            final int rw = sticker.width;
            final int rh = sticker.height;
            PointF nose = getLandmark(points, 44);
            PointF left = getLandmark(points, 104), right = getLandmark(points, 105);
            float angle = computeAngle(points, 32, 0);
            float dis = Helpers.readFloatKeyWithIndex("21", fi, this, (float) Helpers.sqrtPowSum(right.y - left.y, 2.0, Math.pow(right.x - left.x, 2.0)), tWidth);
            float rotate = Helpers.readFloatKey("21", fi, this, angle);
            float width = Helpers.scaleProduct(dis, tWidth, 4.5454545f, tWidth);
            float height = width / ((float) rw / (float) rh);

            updatePosition(makeRectVertices(nose, width, height, tWidth, tHeight, rotate));
            GLES20.glUseProgram(programId);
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
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", texture, 0);
        super.drawWithOptions(false, true);
    }

    public void draw149_4(int texture, int tWidth, int tHeight, EffectSticker sticker, GLTexture out) {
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
            final GLTexture temp = RenderTargetPool.getInstance().createTexture(tWidth, tHeight);
            RenderTargetPool.getInstance().attachTexture(temp);
            GLES20.glViewport(0, 0, tWidth, tHeight);
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            final int rw = sticker.width;
            final int rh = sticker.height;
            float angle = computeAngle(points, 32, 0);
            float rotate = Helpers.readFloatKey("face_crop", fi, this, angle);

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
                cropW = Helpers.readFloatKeyWithIndex("face_crop_w", fi, this, horizontalDis, tWidth);
                cropH = cropW / ((float) rw / (float) rh);
            } else {
                cropH = Helpers.readFloatKeyWithIndex("face_crop_h", fi, this, verticalDis, tWidth);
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
            GLES20.glUseProgram(programId);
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

            RenderTargetPool.getInstance().unbindFramebuffer();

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
            RenderTargetPool.getInstance().attachTexture(out);
            anchor.draw(temp.textureId, maskTexture);
            // A missing current target after compositing raises an exception. The mask texture and
            // pooled target are then not released, and the bitmap is not recycled.
            if (RenderTargetPool.getInstance().framebuffer == null) {
                throw new NullPointerException();
            }
            temp.release();
            GlUtils2.deleteTexture(maskTexture);
        }
        BitmapUtils.recycleBitmap(map);
    }

    public void draw101_2_1(int texture, int tWidth, int tHeight, EffectSticker sticker) {
        float[] points = new float[212];
        if (sticker.faceLandmarks == null) return;

        for (int fi = 0; fi < sticker.faceLandmarks.length / 212; fi++) {
            Helpers.copyFloatsAndApply(fi, 212, (fi + 1) * 4 + 1, sticker.faceLandmarks, points, 0, 212, this, points, tWidth, tHeight);

            final int rw = sticker.width;
            final int rh = sticker.height;
            PointF left = getLandmark(points, 104), right = getLandmark(points, 105);
            float angle = computeAngle(points, 32, 0);
            float dis = Helpers.readFloatKeyWithIndex("101_2", fi, this, (float) Helpers.sqrtPowSum(right.y - left.y, 2.0, Math.pow(right.x - left.x, 2.0)), tWidth);
            float rotate = Helpers.readFloatKey("101_2", fi, this, angle);
            // Same as drawEyeAnchoredSticker, but with a 4.0 factor, a 0.05·dis vertical shift
            // through shiftAlongAngle, and its own smoothing key.
            float outerW = (float) (Math.floor(Helpers.scaleProduct(tWidth, dis, 4.0f, 10.0f)) * 10) / tWidth;
            float outerH = outerW / ((float) rw / (float) rh);

            PointF center = getLandmark(points, 44);
            center = new PointF(center.x, center.y);
            center.x = (float) Helpers.sinSubtract(-rotate, -dis * 0.14f, center.x);
            center.y = (float) Helpers.cosScaleOffset(-rotate, dis * 0.05f, center.y);

            updatePosition(makeRectVertices(center, outerW, outerH, tWidth, tHeight, rotate));
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void draw127_5(int texture, int tWidth, int tHeight, EffectSticker sticker) {
        float[] points = new float[212];
        if (sticker.faceLandmarks == null) return;

        for (int fi = 0; fi < sticker.faceLandmarks.length / 212; fi++) {
            Helpers.copyFloatsAndApply(fi, 212, (fi + 1) * 4 + 1, sticker.faceLandmarks, points, 0, 212, this, points, tWidth, tHeight);

            final int rw = sticker.width;
            final int rh = sticker.height;
            PointF left = getLandmark(points, 104), right = getLandmark(points, 105);
            float angle = computeAngle(points, 32, 0);
            float dis = Helpers.readFloatKeyWithIndex("127_5", fi, this, (float) Helpers.sqrtPowSum(right.y - left.y, 2.0, Math.pow(right.x - left.x, 2.0)), tWidth);
            float rotate = Helpers.readFloatKey("127_5", fi, this, angle);
            // Same as drawCheekAnchoredSticker, but with a 1.75 factor, a 0.55·outerH shift and
            // its own smoothing key.
            float outerW = Helpers.scaleProduct(dis, tWidth, 1.75f, tWidth);
            float outerH = outerW / ((float) rw / (float) rh);

            PointF center = getLandmark(points, 73);
            PointF top = getLandmark(points, 76);

            center = new PointF((center.x + top.x) * 0.5f, (center.y + top.y) * 0.5f);
            center.x = (float) Helpers.sinSubtract(-rotate, 0.55f * outerH, center.x);
            center.y = (float) Helpers.cosOffset(-rotate, 0.55f * outerH, center.y);

            updatePosition(makeRectVertices(center, outerW, outerH, tWidth, tHeight, rotate));
            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    public void draw155_1(int texture, int tWidth, int tHeight, EffectSticker sticker) {
        float[] points = new float[212];
        if (sticker.faceLandmarks == null) return;

        for (int fi = 0; fi < sticker.faceLandmarks.length / 212; fi++) {
            Helpers.copyFloatsAndApply(fi, 212, (fi + 1) * 4 + 1, sticker.faceLandmarks, points, 0, 212, this, points, tWidth, tHeight);

            final int rw = sticker.width;
            final int rh = sticker.height;
            PointF centerEye = getLandmark(points, 104), rightEye = getLandmark(points, 105);
            float angle = computeAngle(points, 32, 0);
            float dis = Helpers.readFloatKeyWithIndex("155_1", fi, this, (float) Helpers.sqrtPowSum(rightEye.y - centerEye.y, 2.0, Math.pow(rightEye.x - centerEye.x, 2.0)), tWidth);
            float rotate = Helpers.readFloatKey("155_1", fi, this, angle);
            // The factor 0.25 is far below the other anchored stickers. The quad is centered on
            // landmark 57, shifted by 1.2 of its own height.
            float width = Helpers.scaleProduct(dis, tWidth, 0.25f, tWidth);
            float height = width / ((float) rw / (float) rh);

            PointF center = getLandmark(points, 57);
            center = new PointF(center.x, center.y);
            center.x = (float) Helpers.sinSubtract(-rotate, 1.2f * height, center.x);
            center.y = (float) Helpers.cosOffset(-rotate, 1.2f * height, center.y);
            updatePosition(makeRectVertices(center, width, height, tWidth, tHeight, rotate));

            GLES20.glUseProgram(programId);
            bindTexture("inputImageTexture", texture, 0);
            super.drawWithOptions(false, true);
        }
    }

    public StickerHairBlendFilter hairBlendFilter;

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

            PointF righEyeInner = getNormalizedLandmark(bodyLMs, 2, viewWidth, viewHeight); // Body.RIGHT_EYE
            PointF lefEyeInner = getNormalizedLandmark(bodyLMs, 1, viewWidth, viewHeight); // Body.LEFT_EYE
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

    public void draw71_1(int texId, int viewWidth, int viewHeight, EffectSticker sticker) {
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

    public void draw102_1(int texId, int viewWidth, int viewHeight, final EffectSticker sticker) {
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

    public void draw127_6(int texId, int viewWidth, int viewHeight, final EffectSticker sticker) {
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

    public void draw155_2(int texId, int viewWidth, int viewHeight, final EffectSticker sticker) {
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
            PointF lSpule = getNormalizedLandmark(bodyLMs, 6, wpx, tar); // Body.RIGHT_SHOULDER
            PointF rSpule = getNormalizedLandmark(bodyLMs, 5, wpx, tar); // Body.LEFT_SHOULDER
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

    public void draw132_1(int texId, int viewWidth, int viewHeight, EffectSticker sticker, float xOffset, float yOffset) {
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

    public void draw102_2(int texId, int viewWidth, int viewHeight, final EffectSticker sticker) {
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

    public void draw128_1(int texId, int viewWidth, int viewHeight, final EffectSticker sticker) {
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

    public void draw155_3(int texId, int viewWidth, int viewHeight, final EffectSticker sticker) {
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
            PointF lSpule = getNormalizedLandmark(bodyLMs, 6, wpx, tar); // Body.RIGHT_SHOULDER
            PointF rSpule = getNormalizedLandmark(bodyLMs, 5, wpx, tar); // Body.LEFT_SHOULDER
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
            PointF lSpule = getNormalizedLandmark(bodyLMs, 6, wpx, tar); // Body.RIGHT_SHOULDER
            PointF rSpule = getNormalizedLandmark(bodyLMs, 5, wpx, tar); // Body.LEFT_SHOULDER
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

    /**
     * Places the sticker centre at a point given as fractions of the output size. The width is
     * widthRatio of outputWidth, and the height follows the sticker's own aspect. This and
     * drawScaledCentered are the only paths that call drawWithOptions with false as the second
     * argument.
     */
    public void draw119_1(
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
        draw119_1(textureId, outputWidth, outputHeight, sticker, widthRatio, 0.5f, 0.5f);
    }

    /**
     * 按贴纸比例放大至覆盖整个画面
     */
    public void drawCenterCrop(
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
    public void draw103_1(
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
            Helpers.copyFloatsAndApply(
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
            float stickerScaleWidth = Helpers.scaleProduct(eyeDist, outputWidth, baseScale, outputWidth);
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
            drawCenter.y = (float) Helpers.cosScaleOffset(-angle, eyeShift, drawCenter.y);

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
    public void draw128_2(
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
            Helpers.copyFloatsAndApply(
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
            float stickerScaleWidth = Helpers.scaleProduct(eyeDist, outputWidth, baseScale, outputWidth);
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

            drawCenter.x = (float) Helpers.sinScaleOffset(-angle, eyeShiftX, drawCenter.x);
            drawCenter.y = (float) Helpers.cosScaleOffset(-angle, eyeShiftX, drawCenter.y);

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
    public void draw24_2(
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
            Helpers.copyFloatsAndApply(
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
            float stickerScaleWidth = Helpers.scaleProduct(outputWidth, eyeDist, baseScale, outputWidth);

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
                            Helpers.scaleOffsetLinear(quadrilateralPoints[2], quadrilateralPoints[0], 0.44f, quadrilateralPoints[0]),
                            Helpers.scaleOffsetLinear(quadrilateralPoints[1], quadrilateralPoints[5], 0.75f, quadrilateralPoints[5])));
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
    public void draw24_4(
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
            Helpers.copyFloatsAndApply(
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
            float stickerScaleWidth = Helpers.scaleProduct(eyeDist, outputWidth, baseScale, outputWidth);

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
    public void draw128_3(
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
            Helpers.copyFloatsAndApply(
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
            float stickerScaleWidth = Helpers.scaleProduct(eyeDist, outputWidth, baseScale, outputWidth);
            float ratio = stickerWidth / stickerHeight;

            // 绘制顶点
            PointF cheekLLmk = getLandmark(landmarks, 40);
            PointF drawCenter = new PointF(cheekLLmk.x, cheekLLmk.y);
            // The offset is 0.3 of the quad height. For example, a width of 200 with aspect 2
            // gives a height of 100 and an offset of 30.
            float rectHeight = stickerScaleWidth / ratio;
            float eyeShiftX = rectHeight * 0.3f;

            drawCenter.x = (float) Helpers.sinScaleOffset(-angle, eyeShiftX, drawCenter.x);
            drawCenter.y = (float) Helpers.cosScaleOffset(-angle, eyeShiftX, drawCenter.y);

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
    public void draw103_2(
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
            Helpers.copyFloatsAndApply(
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
            float stickerScaleWidth = Helpers.scaleProduct(eyeDist, outputWidth, baseScale, outputWidth);
            float ratio = stickerWidth / stickerHeight;

            // 绘制顶点
            PointF jawLmk = getLandmark(landmarks, 22);
            PointF drawCenter = new PointF(jawLmk.x, jawLmk.y);
            float eyeShiftX = eyeDist * 0.17f;

            // Only x is shifted, by 0.17 * eyeDist (17 px for eyeDist 100). y stays on landmark
            // 22.
            drawCenter.x = (float) Helpers.cosScaleOffset(-angle, eyeShiftX, drawCenter.x);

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
    public void draw76_1(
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
            Helpers.copyFloatsAndApply(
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
                    (float) (Math.floor(Helpers.scaleProduct(outputWidth, eyeDist, baseScale, 10f)) * 10.0) / outputWidth;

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
    public void draw104_2(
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
            Helpers.copyFloatsAndApply(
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
            float stickerScaleWidth = Helpers.scaleProduct(eyeDist, outputWidth, baseScale, outputWidth);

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
                    (float) Helpers.sinScaleOffset(-angle, 0.82f * refDist, anchorLmk.x),
                    (float) Helpers.cosScaleOffset(-angle, refDist * 0.48f, (browLLmk.y + browRLmk.y) * 0.5f));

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
    public void draw30_2(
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
            Helpers.copyFloatsAndApply(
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
            float stickerScaleWidth = Helpers.scaleProduct(outputWidth, eyeDist, baseScale, outputWidth);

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
    public void draw128_4(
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
            Helpers.copyFloatsAndApply(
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
            float stickerScaleWidth = Helpers.scaleProduct(eyeDist, outputWidth, baseScale, outputWidth);

            // 绘制顶点
            PointF eyeLlmk = getLandmark(landmarks, 39);
            PointF drawCenter = new PointF(eyeLlmk.x, eyeLlmk.y);
            float rectHeight = stickerScaleWidth / (stickerWidth / stickerHeight);
            // The offset is 1.4 times the quad height. For example, a height of 100 gives 140.
            float eyeShiftX = rectHeight * 1.4f;

            drawCenter.x = (float) Helpers.sinScaleOffset(-angle, eyeShiftX, drawCenter.x);
            drawCenter.y = (float) Helpers.cosScaleOffset(-angle, eyeShiftX, drawCenter.y);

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
