/*
 * Turns one frame's face landmarks into the geometry the face-reshaping filters draw with. It does
 * this in one pass. fitLandmarks converts raw landmarks in the -1..1 range into normalized and
 * pixel coordinates and measures the face angle. It then builds two point sets on faceModel: a
 * reshaper set (landmarks, 17-point left and right contours, 5-point eye sets, normalized copies)
 * and a mesh set (landmarks plus cheek, brow, ring and canvas points, with triangle indices).
 * Optional parameter arrays are loaded and faceModel.adjustLandmarks runs. Only after that are the
 * pixel landmarks, canvas size and faceModel's values handed to frameState, poseParams, eyeParams
 * and mouthParams, so those filters read values from the current call.
 */
package app.face.shape.warp;

import android.graphics.PointF;
import android.util.Log;
import android.util.Size;

import androidx.annotation.Nullable;

import app.face.geom.FaceUtils;
import app.geometry.CubicBezier;
import app.geometry.CurveReorderer;
import app.media.ShapeTable;
import app.util.misc.Helpers;

import java.util.ArrayList;
import java.util.Arrays;

import org.opencv.core.Rect;

/**
 * Owns one instance of each filter and model it drives, so each frame is a single fitLandmarks
 * call whose results stay in these fields until the next call.
 */
public class FaceLandmarkAligner
{

    public final FaceReshapeFilter2 pointBuffer = new FaceReshapeFilter2();
    /**
     * Replaced on every fitLandmarks call, with the same length as the raw landmark array; each x
     * maps -1..1 onto 0..1.
     */
    public float[] normalizedPoints;
    public final FaceReshapeSimpleFilter shapeFitter = new FaceReshapeSimpleFilter();
    public final FaceReshapeFilter refiner = new FaceReshapeFilter();
    /**
     * Receives every derived point set and the parameter values; its raw arrays, filled by
     * adjustLandmarks, feed the filters below.
     */
    public final FaceShapeWarper faceModel = new FaceShapeWarper();
    public final FlowMapFilter frameState = new FlowMapFilter();
    public final SmileEyesFilter poseParams = new SmileEyesFilter();
    public final FlowMapTopology eyeParams = new FlowMapTopology();
    public final FlowMapRing mouthParams = new FlowMapRing();

    public final OffsetBlurPass browParams = new OffsetBlurPass();

    public final WarpFilter noseParams = new WarpFilter();
    /**
     * rawLandmarks needs at least 212 floats, since point 105 (floats 210 and 211) is read, and
     * canvasWidth and canvasHeight should be non-zero because the normalized outputs divide by
     * them. slot is used only when valuesA and valuesB are both non-null.
     */
    public void fitLandmarks(
        float[] rawLandmarks,
        int canvasWidth,
        int canvasHeight,
        int slot,
        @Nullable float[] valuesA,
        @Nullable float[] valuesB
    )
    {
        normalizedPoints = new float[rawLandmarks.length];
        // Only whole x,y pairs are visited, so with an odd length the last float of
        // normalizedPoints stays 0.
        for (int idx = 0; idx < rawLandmarks.length / 2; idx++) {
            // For example, x = -1 gives 0, x = 0 gives 0.5 and x = 1 gives 1.
            normalizedPoints[idx * 2] = (1f + rawLandmarks[idx * 2]) / 2f;
            normalizedPoints[idx * 2 + 1] = Helpers.reverseScaleOffset(1f, rawLandmarks[idx * 2 + 1], 2f, 1f);
        }
        float[] pixelCoords = new float[normalizedPoints.length];
        for (int idx = 0; idx < normalizedPoints.length / 2; idx++) {
            // Pixel space has y pointing down. For a 720x1280 canvas, raw (0.5, 0.5) becomes (1.5
            // * 720 / 2, 0.5 * 1280 / 2) = (540, 320), and raw y = 1 lands on row 0.
            pixelCoords[idx * 2] = (rawLandmarks[idx * 2] + 1f) * canvasWidth / 2f;
            pixelCoords[idx * 2 + 1] = (1f - rawLandmarks[idx * 2 + 1]) * canvasHeight / 2f;
        }
        // Points 104 and 105 are mapped to 0..1 without the y flip used for pixelCoords, so the
        // angle below is measured in a y-up frame stretched to the canvas size.
        PointF goldStart = new PointF(0.5f + 0.5f * rawLandmarks[208], 0.5f + 0.5f * rawLandmarks[209]);
        PointF goldEnd = new PointF(0.5f + 0.5f * rawLandmarks[210], 0.5f + 0.5f * rawLandmarks[211]);
        PointF face = new PointF(
            canvasWidth * goldStart.x,
            canvasHeight * goldStart.y
        );
        PointF face2 = new PointF(
            goldEnd.x * canvasWidth,
            goldEnd.y * canvasHeight
        );
        // Degrees, then back to radians, so faceAngleRad equals the atan2 result up to float
        // rounding, in (-pi, pi]. When the two points are level it is 0.
        float faceAngle = (float) (
            (Math.atan2((face2.y - face.y), (face2.x - face.x)) / 3.141592653589793d) * 180
        );
        float faceAngleRad = (float) (faceAngle * 3.141592653589793d / 180.0f);
        FaceShapeWarper face3 = faceModel;
        if (face3 == null) {
            throw null;
        }
        // New PointF objects are built from pixelCoords, so the nudges below change only this
        // array and the mesh built from it. The reshaper landmarks are later rebuilt from the
        // untouched pixelCoords.
        PointF[] pointFArr = new PointF[normalizedPoints.length / 2];
        for (int i4 = 0; i4 < pointFArr.length; i4++) {
            pointFArr[i4] = new PointF(pixelCoords[i4 * 2], pixelCoords[i4 * 2 + 1]);
        }
        // Moves points 66 to 69 down the image, since pixel y grows downward, by 8% of the
        // distance from 65 to 72. A distance of 50 px gives a 4 px shift.
        float bBetweenUpper = FaceUtils.distance(pointFArr[65], pointFArr[72]) * 0.08f;
        pointFArr[66].y += bBetweenUpper;
        pointFArr[67].y += bBetweenUpper;
        pointFArr[68].y += bBetweenUpper;
        pointFArr[69].y += bBetweenUpper;
        // eyeSpan is the distance from point 33 to point 64. Point 33 moves left by 10% of it and
        // down by 5%, but never past point 0's x or below the higher of points 0 and 52. With
        // eyeSpan 100, p33.x = 200 and p0.x = 195, x becomes max(190, 195) = 195.
        float eyeSpan = FaceUtils.distance(pointFArr[33], pointFArr[64]);
        float bBetweenYes = 0.1f * eyeSpan;
        float bBetweenYes2 = eyeSpan * 0.05f;
        pointFArr[33].x = Math.max(pointFArr[33].x-bBetweenYes , pointFArr[0].x);
        
        pointFArr[33].y = Math.min(pointFArr[33].y+bBetweenYes2 , Math.min(pointFArr[0].y,pointFArr[52].y));
        // Mirror of the step above: point 42 moves right, capped at point 32's x, and down, capped
        // at the higher of points 32 and 61.
        pointFArr[42].x = Math.min(pointFArr[42].x+bBetweenYes , pointFArr[32].x);
        pointFArr[42].y = Math.min(pointFArr[42].y+bBetweenYes2 , Math.min(pointFArr[32].y,pointFArr[61].y));
        
        // Starting at the canvas extents means the box always covers at least the points' own
        // range. A point outside the canvas still widens it.
        float minX = canvasWidth;
        float maxX = 0.0f;
        float minY = canvasHeight;
        float maxY = 0.0f;
        for (PointF facePt : pointFArr) {
            minX = Math.min(minX, facePt.x);
            maxX = Math.max(maxX, facePt.x);
            minY = Math.min(minY, facePt.y);
            maxY = Math.max(maxY, facePt.y);
        }
        // Outline points from FaceUtils.buildContourPoints also widen the box. Their floats are
        // reused further down, copied after the point pairs in the mesh buffer.
        float[] yes00ation3 = FaceUtils.buildContourPoints(pixelCoords, 1, 1, 5, 1.0f, 1.0f, 0.0f);
        for (int i8 = 0; i8 < ((int) (yes00ation3.length / 2.0f)); i8++) {
            minX = Math.min(minX, yes00ation3[i8 * 2]);
            maxX = Math.max(maxX, yes00ation3[i8 * 2]);
            minY = Math.min(minY, yes00ation3[(i8 * 2) + 1]);
            maxY = Math.max(maxY, yes00ation3[(i8 * 2) + 1]);
        }
        // Pad the bounding box by a fifth of its size on each side
        int padX = (int) (Math.abs(maxX - minX) / 5.0f);
        int padY = (int) (Math.abs(maxY - minY) / 5.0f);
        // The int truncation comes first: a box 403 px wide gets padX = 80 and becomes 563 px
        // wide.
        float startLeft = minX - padX;
        float startTop = minY - padY;
        float endRight = maxX + padX;
        float endBottom = maxY + padY;
        // Cheek points sit halfway between outline points 3, 5 and 7 and point 82, and on the
        // right between points 29, 27 and 25 and point 83.
        PointF leftCheek1 = FaceUtils.lerpPoint(pointFArr[3], pointFArr[82], 0.5f);
        PointF leftCheek2 = FaceUtils.lerpPoint(pointFArr[5], pointFArr[82], 0.5f);
        PointF leftCheek3 = FaceUtils.lerpPoint(pointFArr[7], pointFArr[82], 0.5f);
        PointF rightCheek1 = FaceUtils.lerpPoint(pointFArr[29], pointFArr[83], 0.5f);
        PointF rightCheek2 = FaceUtils.lerpPoint(pointFArr[27], pointFArr[83], 0.5f);
        PointF rightCheek3 = FaceUtils.lerpPoint(pointFArr[25], pointFArr[83], 0.5f);
        // Each brow pad comes from one landmark pair with mix factor 0.8. Its limit is 55% of the
        // 104–55 distance on the left and of the 105–58 distance on the right.
        float leftPadLimit = FaceUtils.distance(pointFArr[104], pointFArr[55]) * 0.55f;
        PointF leftBrowPad1 = Helpers.clampedPointMix(pointFArr[52], pointFArr[33], 0.8f, leftPadLimit, pointFArr[52], pointFArr[33]);
        PointF leftBrowPad2 = Helpers.clampedPointMix(pointFArr[53], pointFArr[64], 0.8f, leftPadLimit, pointFArr[53], pointFArr[64]);
        PointF leftBrowPad3 = Helpers.clampedPointMix(pointFArr[72], pointFArr[65], 0.8f, leftPadLimit, pointFArr[72], pointFArr[65]);
        PointF leftBrowPad4 = Helpers.clampedPointMix(pointFArr[54], pointFArr[66], 0.8f, leftPadLimit, pointFArr[54], pointFArr[66]);
        PointF leftBrowPad5 = Helpers.clampedPointMix(pointFArr[55], pointFArr[67], 0.8f, leftPadLimit, pointFArr[55], pointFArr[67]);
        float rightPadLimit = FaceUtils.distance(pointFArr[105], pointFArr[58]) * 0.55f;
        PointF rightBrowPad1 = Helpers.clampedPointMix(pointFArr[61], pointFArr[42], 0.8f, rightPadLimit, pointFArr[61], pointFArr[42]);
        PointF rightBrowPad2 = Helpers.clampedPointMix(pointFArr[60], pointFArr[71], 0.8f, rightPadLimit, pointFArr[60], pointFArr[71]);
        PointF rightBrowPad3 = Helpers.clampedPointMix(pointFArr[75], pointFArr[70], 0.8f, rightPadLimit, pointFArr[75], pointFArr[70]);
        PointF rightBrowPad4 = Helpers.clampedPointMix(pointFArr[59], pointFArr[69], 0.8f, rightPadLimit, pointFArr[59], pointFArr[69]);
        PointF rightBrowPad5 = Helpers.clampedPointMix(pointFArr[58], pointFArr[68], 0.8f, rightPadLimit, pointFArr[58], pointFArr[68]);
      // Centre of the padded box; the ring corners and side points rotate around it.
      float expandLeft = (startLeft + endRight) / 2.0f;
        float expandX = (startTop + endBottom) / 2.0f;
        PointF center = new PointF(expandLeft, expandX);
        // The rotation is the pixel-space angle of the line from outline point 0 to point 32. It
        // is 0 when those two points share a row.
        float mouthSpread = ((float) Math.atan2(
            pointFArr[32].y - pointFArr[0].y,
            pointFArr[32].x - pointFArr[0].x
        ));
        PointF[] outerRing = new PointF[32];
        PointF cornerTL = new PointF(startLeft, startTop);
        PointF cornerTR = new PointF(endRight, startTop);
        PointF cornerBL = new PointF(startLeft, endBottom);
        PointF cornerBR = new PointF(endRight, endBottom);
        PointF redTL = FaceUtils.rotatePointAround(cornerTL, center, mouthSpread);
        PointF redTR = FaceUtils.rotatePointAround(cornerTR, center, mouthSpread);
        PointF redBL = FaceUtils.rotatePointAround(cornerBL, center, mouthSpread);
        PointF redBR = FaceUtils.rotatePointAround(cornerBR, center, mouthSpread);
        // Half the box size. Each side point is pushed out by half a box beyond its edge: with a
        // 560 px wide box, leftMid.x = startLeft - 280.
        float cellW = (endRight - startLeft) * 0.5f;
        float cellH = (endBottom - startTop) * 0.5f;
        PointF topMid = new PointF(expandLeft, startTop - cellH);
        PointF bottomMid = new PointF(expandLeft, endBottom + cellH);
        PointF leftMid = new PointF(startLeft - cellW, expandX);
        PointF rightMid = new PointF(endRight + cellW, expandX);
        PointF yesLM = FaceUtils.rotatePointAround(leftMid, center, mouthSpread);
        PointF yesRM = FaceUtils.rotatePointAround(rightMid, center, mouthSpread);
        PointF yesTM = FaceUtils.rotatePointAround(topMid , center, mouthSpread);
        PointF yesBM = FaceUtils.rotatePointAround(bottomMid , center, mouthSpread);
        // Each rotated side point goes through FaceUtils.clampToRect against a rectangle covering
        // the whole canvas, before being stored as a border point.
        Rect canvasRect = new Rect(0, 0, canvasWidth, canvasHeight);
        PointF safeLM = FaceUtils.clampToRect(yesLM, canvasRect);
        PointF safeRM = FaceUtils.clampToRect(yesRM, canvasRect);
        PointF safeTM = FaceUtils.clampToRect(yesTM, canvasRect);
        PointF safeBM = FaceUtils.clampToRect(yesBM, canvasRect);
        // The order left, right, top, bottom is the order in which these land in the last 8 floats
        // of the mesh buffer.
        PointF[] yesl0ns = new PointF[]{
                safeLM,
                safeRM, safeTM, safeBM
        };
        // 8 points along each side of the rotated box
        for (int i15 = 0; i15 < 8; i15++) {
            // The four sides are interleaved, so index i*4+side holds sample i of that side. t
            // runs 0, 0.125 … 0.875, so each side stops short of its end corner, which is the next
            // side's start, giving 32 distinct points. i = 0 gives the four corners; i = 4 gives
            // the edge midpoints at indices 16 to 19.
            outerRing[i15 * 4] = FaceUtils.lerpPoint(new PointF(redTL.x, redTL.y), new PointF(redTR.x, redTR.y), i15 / 8.0f);
            outerRing[(i15 * 4) + 1] = FaceUtils.lerpPoint(redTR, redBR, i15 / 8.0f);
            outerRing[(i15 * 4) + 2] = FaceUtils.lerpPoint(redBR, redBL, i15 / 8.0f);
            outerRing[(i15 * 4) + 3] = FaceUtils.lerpPoint(redBL, redTL, i15 / 8.0f);
        }
        // Extra mesh points follow the landmarks in a fixed order: 6 cheek points, 10 brow pads,
        // 32 ring points, 4 canvas corners. The ring therefore starts 16 after the last landmark,
        // and the corners start 48 after it.
        ArrayList<PointF> nestedPts = new ArrayList<>(32);
        nestedPts.addAll(Arrays.asList(
            new PointF[]{
                leftCheek1, leftCheek2, leftCheek3, rightCheek1, rightCheek2, rightCheek3,
                leftBrowPad1, leftBrowPad2, leftBrowPad3, leftBrowPad4, leftBrowPad5,
                rightBrowPad1, rightBrowPad2, rightBrowPad3, rightBrowPad4, rightBrowPad5
            }
        ));
        nestedPts.addAll(Arrays.asList(outerRing));
        // Canvas corners in the order (0,0), (w,0), (0,h), (w,h).
        nestedPts.add(new PointF()); nestedPts.add(new PointF((float) canvasWidth, 0.0f));
        nestedPts.add(new PointF(0.0f, (float) canvasHeight));
        nestedPts.add(new PointF((float) canvasWidth, (float) canvasHeight));
        PointF[] scaledPts = new PointF[pointFArr.length + nestedPts.size()];
        System.arraycopy(pointFArr, 0, scaledPts, 0, pointFArr.length);
        for (int i18 = 0; i18 < nestedPts.size(); i18++) {
            scaledPts[pointFArr.length + i18] = nestedPts.get(i18);
        }
        // Buffer layout is all scaledPts as x,y pairs, then the outline floats from buildContourPoints,
        // then 8 floats for the four border points. With 106 landmarks that is 158 points, so 316
        // floats, plus the outline length, plus 8.
        int yesCoordLen = scaledPts.length * 2;
        int yesign6 = yes00ation3.length;
        // yesBound also sizes the mesh's reusable coordinate buffers below, so it fixes their
        // length on the first call.
        int yesBound = yesCoordLen + yesign6 + 8;
        float[] yes0rdes2 = new float[yesBound];
        for (int i19 = 0; i19 < scaledPts.length; i19++) {
            int yesCoordIdx = i19 * 2;
            yes0rdes2[yesCoordIdx + 0] = scaledPts[i19].x;
            yes0rdes2[yesCoordIdx + 1] = scaledPts[i19].y;
        }
        float[] borderPoints = new float[8];
        for (int i20 = 0; i20 < 4; i20++)
        {
            int irX = i20 * 2;
            borderPoints[irX + 0] = yesl0ns[i20].x;
            borderPoints[irX + 1] = yesl0ns[i20].y;
        }


        // The outline floats start right after the last point pair, and the 8 border floats follow
        // them.
        int yesCoordBase = scaledPts.length * 2;
        System.arraycopy(yes00ation3, 0, yes0rdes2, yesCoordBase, yesign6);
        System.arraycopy(borderPoints, 0, yes0rdes2, yesCoordBase + yesign6, 8);
        // The shared triangle table is passed by reference to faceModel.faceMesh at the end of the
        // mesh step.
        short[] yesIndices = TriangleTable.indices;
        int yesIndicesLength = yesIndices.length;
        FaceReshaper yesUv = face3.landmarks;
        if (yesUv == null) {
            throw null;
        }
        yesUv.imageSize = new Size(canvasWidth, canvasHeight);
        // Built from pixelCoords, so the reshaper sees the detector's positions without the nudges
        // applied to points 33, 42 and 66 to 69.
        yesUv.landmarks = new PointF[normalizedPoints.length / 2];
        for (int i22 = 0; i22 < normalizedPoints.length / 2; i22++) {
            yesUv.landmarks[i22] = new PointF(pixelCoords[i22 * 2], pixelCoords[(i22 * 2) + 1]);
        }
        yesUv.faceAngle = faceAngleRad;
        // lengthTop is the distance from 104 to 55 and lengthBottom the distance from 55 to 78.
        // These two scales size the upper left contour points.
        float lengthTop = FaceUtils.distance(yesUv.landmarks[104], yesUv.landmarks[55]);
        float lengthBottom = FaceUtils.distance(yesUv.landmarks[55], yesUv.landmarks[78]);
        PointF left0ter0 = yesUv.landmarks[52];
        PointF leftN0se = yesUv.landmarks[104];
        // Slot 0 comes from landmarks 52 and 104 with length -1.5 × lengthTop. With lengthTop = 40
        // that is -60.
        PointF max = FaceUtils.setVectorLength(left0ter0, leftN0se, (-lengthTop) * 1.5f);
        PointF fuck = yesUv.landmarks[73];
        // Slot 3 is offset from landmark 73 by 1.2 × lengthTop, at angle -(faceAngle - pi/2). For
        // a level face that is pi/2 and a 48 px offset when lengthTop is 40.
        PointF crime = FaceUtils.polarOffset(fuck,
                (float) (-(yesUv.faceAngle - 1.5707963267948966d)),
                (lengthTop* 1.2f)
        );
        PointF shit = yesUv.landmarks[55];
        PointF barby = yesUv.landmarks[104];
        // The length is minus the smaller of the two scales. With lengthTop 40 and lengthBottom 30
        // it is -30.
        PointF position = FaceUtils.setVectorLength(shit, barby ,(-Math.min(lengthBottom , lengthTop)) );
        PointF csfsf = yesUv.landmarks[37];
        PointF dssf = yesUv.landmarks[38];
        // Slot 10 lies 40% of the way from landmark 37 to 38; the right side uses 38 to 37 at 0.4.
        // With 37 at x = 100 and 38 at x = 200, the two land at 140 and 160.
        PointF houle = FaceUtils.lerpPoint(csfsf, dssf, 0.4f);
        // fewf is 3 × the 65–35 distance. Slots 11 to 14 use 0.7, 0.85, 1 and 1 times it on the
        // pairs (37,67), (36,66), (35,65) and (34,64). A distance of 20 gives 42, 51, 60 and 60.
        float fewf = FaceUtils.distance(yesUv.landmarks[65] ,yesUv.landmarks[35]) * 3f;
        PointF erqwr = yesUv.landmarks[37];
        PointF rwqaw = yesUv.landmarks[67];
        PointF kimili = FaceUtils.setVectorLength(erqwr , rwqaw ,  -fewf * 0.7f);
        PointF arr = yesUv.landmarks[36];
        PointF scanner = yesUv.landmarks[66];
        PointF superbald =  FaceUtils.setVectorLength(arr, scanner,  -fewf * 0.85f);
        PointF foul2 = yesUv.landmarks[35];
        PointF mwame2 = yesUv.landmarks[65];
        PointF engage =  FaceUtils.setVectorLength(foul2,mwame2, -fewf);
        PointF foul0rce = yesUv.landmarks[34];
        PointF mama2 = yesUv.landmarks[64];
        PointF brut = FaceUtils.setVectorLength(foul0rce, mama2,-fewf) ;
        PointF weigth2 = yesUv.landmarks[33];
        PointF serv = brut;
        PointF serv0 = yesUv.landmarks[34];
        // Slot 15 adds to landmark 33 the difference between the slot-14 point and landmark 34,
        // moving 33 by the same step that 34 took.
        PointF innerRing0 = FaceUtils.addPoints(weigth2,
                FaceUtils.subtractPoints(serv, serv0)
        );

        // Angle -(faceAngle + pi), which is -pi for a level face, at radius 0.4 × fewf.
        PointF p2al = FaceUtils.polarOffset(yesUv.landmarks[33],
                (float) (-(yesUv.faceAngle + 3.141592653589793d)),
                fewf * 0.4f
        );
        // Slots 0, 3 and 6 are anchors. Slots 1–2 and 4–5 come from CubicBezier.interpolate at
        // 0.33 and 0.66 between neighbouring anchors, each call also taking the anchor before and
        // after as extra inputs.
        yesUv.leftContour[0] = max;
        yesUv.leftContour[1] = CubicBezier.interpolate(innerRing0, max, crime, position, 1.0f, 0.33f);
        yesUv.leftContour[2] = CubicBezier.interpolate(innerRing0, max, crime, position, 1.0f, 0.66f);
        yesUv.leftContour[3] = crime;
        yesUv.leftContour[4] = CubicBezier.interpolate(max, crime, position, kimili, 0.5f, 0.33f);
        yesUv.leftContour[5] = CubicBezier.interpolate(max, crime, position, kimili, 0.5f, 0.66f);
        yesUv.leftContour[6] = position;
        // Curve with tension 0.5 through slots 3, 6, 10 and 11. It is sampled at 0.25, 0.5 and
        // 0.75 for slots 7 to 9, which fall between slot 6 and slot 10 in the array.
        CubicBezier photoCurve = new CubicBezier(crime, position, houle, kimili , 0.5f);
        yesUv.leftContour[7] = photoCurve.pointAt(0.25f);
        yesUv.leftContour[8] = photoCurve.pointAt(0.5f);
        yesUv.leftContour[9] = photoCurve.pointAt(0.75f);
        yesUv.leftContour[10] = houle;
        yesUv.leftContour[11] = kimili;
        yesUv.leftContour[12] = superbald;
        yesUv.leftContour[13] = engage;
        yesUv.leftContour[14] = brut;
        yesUv.leftContour[15] = innerRing0;
        yesUv.leftContour[16] = p2al;

        // Right contour mirrors the left using landmarks 105, 58, 79, 61, 76, 68 to 71, 39 to 42.
        // The 0.7, 0.85, 1 and 1 multipliers are the same.
        float lengthTopRight = FaceUtils.distance(yesUv.landmarks[105], yesUv.landmarks[58]);
        float lengthBottomRight = FaceUtils.distance(yesUv.landmarks[58], yesUv.landmarks[79]);

        PointF right0ter0 = yesUv.landmarks[61];
        PointF rightN0se = yesUv.landmarks[105];
        PointF angularPt = FaceUtils.setVectorLength(right0ter0,rightN0se, (-lengthTopRight) * 1.5f
        );

        PointF wolfoftime = yesUv.landmarks[76];
        PointF g00dbur = FaceUtils.polarOffset(wolfoftime,
                (float) (-(yesUv.faceAngle - 1.5707963267948966d)),
                (lengthTopRight * 1.2f)
        );
        PointF lastsuffer2 = yesUv.landmarks[58];
        PointF morsour = yesUv.landmarks[105];
        PointF superr =  FaceUtils.setVectorLength(lastsuffer2, morsour, (-Math.min(lengthBottomRight ,lengthTopRight)) );

        PointF frrr = yesUv.landmarks[38];
        PointF hounrrr = yesUv.landmarks[37];
        PointF wolffus = FaceUtils.lerpPoint( frrr, hounrrr, 0.4f);

        float lastCaption = FaceUtils.distance(yesUv.landmarks[70] , yesUv.landmarks[40])* 3f;

        PointF pass = yesUv.landmarks[38];
        PointF sdfsddf = yesUv.landmarks[68];
        PointF success =  FaceUtils.setVectorLength(pass , sdfsddf , (-lastCaption) * 0.7f);

        PointF orly = yesUv.landmarks[39];
        PointF notorly = yesUv.landmarks[69];
        PointF pass2 = FaceUtils.setVectorLength(orly, notorly,  (-lastCaption) * 0.85f);

        PointF doesnotplay = yesUv.landmarks[40];
        PointF meredu= yesUv.landmarks[70];
        PointF epicfail =  FaceUtils.setVectorLength( doesnotplay, meredu,(-lastCaption));
        PointF meridu2 = yesUv.landmarks[41];
        PointF lemedu = yesUv.landmarks[71];
        PointF loserr = FaceUtils.setVectorLength( meridu2, lemedu,  (-lastCaption));

        PointF youarethecw = yesUv.landmarks[42];
        PointF allofmefuped = loserr;
        PointF almeru0 = yesUv.landmarks[41];
        PointF loserlootittinginethecrap = FaceUtils.addPoints(youarethecw ,
                FaceUtils.subtractPoints(allofmefuped ,almeru0)
        );
        // Angle -faceAngle, which is 0 for a level face, where the left slot 16 uses -pi, so the
        // two end points head in opposite directions.
        PointF ardej = FaceUtils.polarOffset( yesUv.landmarks[42], -yesUv.faceAngle, lastCaption* 0.4f);

        yesUv.rightContour[0] = angularPt;
        yesUv.rightContour[1] =
                CubicBezier.interpolate(loserlootittinginethecrap, angularPt, g00dbur , superr, 1.0f, 0.33f);
        yesUv.rightContour[2] =
                CubicBezier.interpolate(loserlootittinginethecrap, angularPt, g00dbur , superr, 1.0f, 0.66f);
        yesUv.rightContour[3] = g00dbur;
        yesUv.rightContour[4] = CubicBezier.interpolate(angularPt, g00dbur, superr , success, 0.5f, 0.33f);
        yesUv.rightContour[5] = CubicBezier.interpolate(angularPt, g00dbur, superr , success, 0.5f, 0.66f);
        yesUv.rightContour[6] = superr;


        CubicBezier triumph = new CubicBezier(g00dbur ,superr,wolffus,success,0.5f);
        
        yesUv.rightContour[7] = triumph.pointAt(0.25f);
        yesUv.rightContour[8] = triumph.pointAt(0.5f);
        yesUv.rightContour[9] = triumph.pointAt(0.75f);

        yesUv.rightContour[10] = wolffus;
        yesUv.rightContour[11] = success;
        yesUv.rightContour[12] = pass2;
        yesUv.rightContour[13] = epicfail;
        yesUv.rightContour[14] = loserr;
        yesUv.rightContour[15] = loserlootittinginethecrap;
        yesUv.rightContour[16] = ardej;
        
        // Each eye point is limited by the brow-to-nose scale. With yesLenLeft = 40 and a 52–33
        // distance of 50, slot 0 uses min(35, 28) = 28. Slot 1 is capped at 24 (0.6 × 40), slots 2
        // and 3 at 20 (0.5 × 40), and slot 4 at 24.
        float yesLenLeft = FaceUtils.distance(yesUv.landmarks[104],yesUv.landmarks[55]);
        float yesLenTop = Math.min(FaceUtils.distance(yesUv.landmarks[52],yesUv.landmarks[33]) * 0.7f, yesLenLeft * 0.7f);
        yesUv.leftEye[0] = FaceUtils.setVectorLength( yesUv.landmarks[52] , yesUv.landmarks[33], yesLenTop
        );
        
        PointF lanchester = yesUv.landmarks[53];
        PointF lanch2er2 = yesUv.landmarks[64];
        float yesLenRight = FaceUtils.distance(yesUv.landmarks[53], yesUv.landmarks[64])* 0.7f;
        float yesLenTop2 = 0.6f * yesLenLeft;
        yesUv.leftEye[1] = FaceUtils.setVectorLength( lanchester , lanch2er2, Math.min(yesLenRight, yesLenTop2));
        
        PointF fosterTop = yesUv.landmarks[72];
        PointF fosterTop2 = yesUv.landmarks[65];
        float fosterLength = FaceUtils.distance(yesUv.landmarks[72],yesUv.landmarks[65]) * 0.7f;
        float fosterLengthB = yesLenLeft * 0.5f;
        yesUv.leftEye[2] = FaceUtils.setVectorLength( fosterTop , fosterTop2, Math.min(fosterLength, fosterLengthB));
        
        PointF allisonTop1 = yesUv.landmarks[54];
        PointF allisonTop2 = yesUv.landmarks[66];
        yesUv.leftEye[3] = Helpers.clampedPointMix( allisonTop1 , allisonTop2, 0.7f , fosterLengthB ,allisonTop1, allisonTop2
        );

        PointF cdsds = yesUv.landmarks[55];
        PointF dsdsd = yesUv.landmarks[67];
        yesUv.leftEye[4] = Helpers.clampedPointMix(
                cdsds , dsdsd, 0.7f , yesLenTop2 ,cdsds, dsdsd
        );

        // Same scheme for the right eye, scaled by the 105–58 distance, using landmarks 61/42,
        // 60/71, 75/70, 59/69 and 58/68.
        float yesRenLeft = FaceUtils.distance(yesUv.landmarks[105],yesUv.landmarks[58]);
        float yesRenTop = Math.min(FaceUtils.distance(yesUv.landmarks[61],yesUv.landmarks[42]) * 0.7f, yesRenLeft * 0.7f);
        yesUv.rightEye[0] = FaceUtils.setVectorLength( yesUv.landmarks[61] , yesUv.landmarks[42], yesRenTop
        );

        PointF lanchester6 = yesUv.landmarks[60];
        PointF lanch2er26 = yesUv.landmarks[71];
        float yesRenRight = FaceUtils.distance(yesUv.landmarks[60], yesUv.landmarks[71])* 0.7f;
        float yesRenTop2 = 0.6f * yesRenLeft;
        yesUv.rightEye[1] = FaceUtils.setVectorLength( lanchester6 , lanch2er26 , Math.min(yesRenRight, yesRenTop2));

        PointF fosterTop6 = yesUv.landmarks[75];
        PointF fosterTop26 = yesUv.landmarks[70];
        float fosterLength6 = FaceUtils.distance(yesUv.landmarks[75],yesUv.landmarks[70]) * 0.7f;
        float fosterLengthBer6 = yesRenLeft * 0.5f;
        yesUv.rightEye[2] = FaceUtils.setVectorLength( fosterTop6 , fosterTop26, Math.min(fosterLength6, fosterLengthBer6));

        PointF allisonTop16 = yesUv.landmarks[59];
        PointF allisonTop26 = yesUv.landmarks[69];
        yesUv.rightEye[3] = Helpers.clampedPointMix( allisonTop16 , allisonTop26 , 0.7f , fosterLengthBer6 ,allisonTop16, allisonTop26
        );

        PointF cdsds6 = yesUv.landmarks[58];
        PointF dsdsd6 = yesUv.landmarks[68];
        yesUv.rightEye[4] = Helpers.clampedPointMix(
                cdsds6 , dsdsd6, 0.7f , yesRenTop2 ,cdsds6, dsdsd6
        );

        // Triangle indices are copied from FaceReshaper.triangles only when none exist yet, so
        // later calls keep the first copy. Only whole triples are copied, so any remainder stays
        // 0.
        if (yesUv.faceIndices == null || yesUv.faceIndices.length == 0)
        {
            yesUv.faceIndices = new short[FaceReshaper.triangles.length];
            for (int i35 = 0; i35 < FaceReshaper.triangles.length / 3; i35++)
            {
                short gGay1 = FaceReshaper.triangles[i35 * 3];
                short gGay2 = FaceReshaper.triangles[(i35 * 3) + 1];
                short gGay3 = FaceReshaper.triangles[(i35 * 3) + 2];
                yesUv.faceIndices[i35 * 3] = gGay1;
                yesUv.faceIndices[(i35 * 3) + 1] = gGay2;
                yesUv.faceIndices[(i35 * 3) + 2] = gGay3;
            }
        }
        ArrayList<PointF> allPointsOfFace = (ArrayList) yesUv.getAllPoints();
        // Normalizing flips y to point up: pixel y 320 on a 1280 canvas gives (1280 - 320) / 1280
        // = 0.75. A zero width or height gives Infinity or NaN rather than an exception, because
        // the division is in float.
        yesUv.normalizedPoints = new float[allPointsOfFace.size() * 2];
        int i36 = 0;
        for (PointF pointOfFace : allPointsOfFace)
        {
            yesUv.normalizedPoints[i36 * 2] =
                    pointOfFace.x / yesUv.imageSize.getWidth();
            yesUv.normalizedPoints[(i36 * 2) + 1] =
                    (yesUv.imageSize.getHeight() - pointOfFace.y)
                            / yesUv.imageSize.getHeight();
            i36++;
        }
        FaceWarper yesUv2 = face3.faceMesh;
        // These buffers are kept across calls, so later calls need a yesBound no larger than the
        // first one, or the writes below go past their end.
        if (yesUv2.landmarkCoords == null)
        {
            yesUv2.landmarkCoords = new float[yesBound];
        }
        if (yesUv2.scratchCoords == null)
        {
            yesUv2.scratchCoords = new float[yesBound];
        }
        yesUv2.imageSize = new Size(canvasWidth, canvasHeight);
        yesUv2.angle = faceAngleRad;
        // Every float pair of the mesh buffer becomes a point, including the outline pairs and the
        // four border points.
        yesUv2.landmarks = new PointF[yesBound / 2];
        for (int i37 = 0; i37 < yesBound / 2; i37++)
        {
            PointF pointF = new PointF(yes0rdes2[i37 * 2], yes0rdes2[(i37 * 2) + 1]);
            yesUv2.landmarks[i37] = pointF;
            // landmarkCoords takes faceMesh.toNormalized's result, while scratchCoords uses the
            // same y-up division as the reshaper's normalizedPoints.
            PointF toNormalized = yesUv2.toNormalized(pointF, yesUv2.imageSize);
            PointF pointF3 = new PointF(pointF.x / yesUv2.imageSize.getWidth(),
                    (yesUv2.imageSize.getHeight() - pointF.y) / yesUv2.imageSize.getHeight()
            );
            yesUv2.landmarkCoords[i37 * 2] = toNormalized.x;
            yesUv2.landmarkCoords[(i37 * 2) + 1] = toNormalized.y;
            yesUv2.scratchCoords[i37 * 2] = pointF3.x;
            yesUv2.scratchCoords[(i37 * 2) + 1] = pointF3.y;
        }
        face3.faceMesh.indices = yesIndices;
        // Parameters are reloaded only when both arrays are given; otherwise faceModel keeps the
        // values from the previous call. scale is read from valuesA before normalizeValues runs.
        if (valuesA != null && valuesB != null)
        {
            face3.setParamValue(slot, 0, valuesA);
            face3.setParamValue(slot, 1, valuesB);
          
            face3.loadRawValues(0, valuesA);
            
            
            face3.loadRawValues(1, valuesB);
            face3.scale = valuesA[ShapeTable.indexOfShape(206)];
            
            face3.normalizeValues(0);
            face3.normalizeValues(1);
            // Maps scale from 0..1 onto -1..1: 0.5 gives 0, 1 gives 1 and 0 gives -1.
            face3.contour.strength = (face3.scale - 0.5f) * 2.0f;
          
            Log.d(
                    "TAG",
                    "refreshParams: facetop: " + Arrays.toString(face3.rawJaw)
            );
            Log.d(
                    "TAG",
                    "refreshParams: eyes_smiley: " + Arrays.toString(face3.rawEyeOuter)
            );
            Log.d(
                    "TAG",
                    "refreshParams: nose_bridge: " + Arrays.toString(face3.rawFaceAngle)
            );
            Log.d(
                    "TAG",
                    "refreshParams: nose_position: " + Arrays.toString(face3.shapePoint)
            );
        }
        // Runs on every call, after the landmarks and any parameters are in place. rawJaw,
        // rawEyeOuter and rawFaceAngle are read from faceModel only after this.
        faceModel.adjustLandmarks();
        Size size = new Size(canvasWidth, canvasHeight);
        FlowMapFilter flowMapFilter = frameState;
        if (flowMapFilter == null) {
            throw null;
        }
        if (size.getWidth() > 0) {
            size.getHeight();
        }
        // The same pixelCoords array goes to frameState, eyeParams and mouthParams by reference. A
        // fresh array is made on each call, so earlier frames' filters keep their own.
        flowMapFilter.texCoords2 = pixelCoords;
        flowMapFilter.size = size;
        flowMapFilter.strength = faceModel.rawJaw[0];

        
        // Fixed 560-float buffer, filled by CurveReorderer.buildOutline from the pixel landmarks,
        // before poseParams receives it with the canvas size.
        float[] yes0rdes = new float[560];
        CurveReorderer.buildOutline(pixelCoords, yes0rdes);
        
        poseParams.updateLandmarks(yes0rdes, size);
        SmileEyesFilter smileEyesFilter = poseParams;
        // The smile-eyes intensity and radius are the first two entries of rawEyeOuter.
        smileEyesFilter.intensity = faceModel.rawEyeOuter[0];
        
        smileEyesFilter.radius = faceModel.rawEyeOuter[1];
        FlowMapTopology flowMapTopology = eyeParams;
        if (flowMapTopology == null) {
            throw null;
        }
        if (size.getWidth() > 0) {
            size.getHeight();
        }
        flowMapTopology.points = pixelCoords;
        flowMapTopology.viewSize = size;
        // The topology ratios are the first two entries of rawFaceAngle.
        flowMapTopology.ratioX = faceModel.rawFaceAngle[0];
        eyeParams.ratioY = faceModel.rawFaceAngle[1];
        FlowMapRing flowMapRing = mouthParams;
        if (flowMapRing == null) {
            throw null;
        }
        if (size.getWidth() > 0) {
            size.getHeight();
        }
        flowMapRing.points = pixelCoords;
        flowMapRing.viewSize = size;
        // The ring ratios come from faceModel.getShapeX and getShapeY, after adjustLandmarks has
        // run.
        mouthParams.ratioX = faceModel.getShapeX();
        mouthParams.ratioY = faceModel.getShapeY();
    }
}
