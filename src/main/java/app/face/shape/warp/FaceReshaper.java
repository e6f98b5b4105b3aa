/*
 * Moves a face's landmark points in place to reshape it, then exposes them as one flat point list
 * that the static triangles table indexes. That list also holds the image corners and the separate
 * eye and contour arrays. Before use, landmarks (at least 106 entries), imageSize, faceAngle and
 * the eye and contour arrays must be set. applyReshape runs its eyeZoom, cheekSlim, jawShift,
 * rotation and chinShrink steps in that fixed order, and each step reads positions already moved
 * by earlier steps. The four span helpers feed a balance ratio that decides how far the eye and
 * contour points follow. getAllPoints reflects whatever applyReshape has done so far.
 */
package app.face.shape.warp;

import android.graphics.PointF;
import android.util.Size;

import app.face.geom.FaceUtils;

import java.util.ArrayList;
import java.util.List;

public class FaceReshaper {

    /**
     * For the arrays read by applyReshape, index 0 drives the step that moves landmarks 52–57 and
     * leftEye. Index 1 drives the step that moves landmarks 58–63 and rightEye. A value of exactly
     * 0 skips that step.
     */
    public float[] eyeZoom = new float[2];
    public float[] cheekSlim = new float[2];
    public float[] jawShift = new float[2];
    public float[] rotation = new float[2];
    public float[] chinShrink = new float[2];
    public float[] lipAdjust = new float[2];
    public float[] mouthAdjust = new float[2];
    public float[] browAdjust = new float[2];
    public float[] jawAdjust = new float[2];
    public float[] foreheadAdjust = new float[2];
    public float[] noseAdjust = new float[2];

    /**
     * Indices up to 105 are read, so the array needs at least 106 points.
     */
    public PointF[] landmarks;
    public Size imageSize;
    public float[] baseLandmarks;
    /**
     * This is in radians: applyReshape subtracts Math.PI / 2 from it and passes the result to sin,
     * cos and polarOffset.
     */
    public float faceAngle;
    public short[] faceIndices;
    /**
     * The eye arrays hold five points and the contour arrays hold seventeen. Their slots start
     * null, and getAllPoints adds them as they are, so they must be filled first. Slots 2 and 3 of
     * each eye array define the line the span helpers measure from.
     */
    public PointF[] leftEye = new PointF[5];
    public PointF[] rightEye = new PointF[5];
    public PointF[] leftContour = new PointF[17];
    public PointF[] rightContour = new PointF[17];
    public float[] normalizedPoints;

    // Triangle indices into the point list built by getAllPoints()
    public static final short[] triangles = new short[]{0, 1, 2, 1, 2, 3, 7, 9, 12, 9, 7, 8, 12, 5, 6, 5, 12, 11, 4, 51, 50, 51, 4, 52, 41, 4,
            40, 4, 41, 5, 19, 18, 15, 18, 19, 41, 4, 5, 11, 15, 18, 14, 7, 12, 6, 6, 5, 42, 20, 42, 19, 42, 20, 43, 23, 30, 24,
            30, 23, 29, 7, 6, 43, 20, 21, 43, 21, 20, 17, 54, 9, 55, 9, 54, 10, 8, 7, 44, 11, 12, 10, 9, 8, 55, 53, 10, 54,
            10, 53, 11, 9, 10, 12, 11, 53, 52, 4, 11, 52, 13, 65, 14, 65, 13, 66, 40, 18, 41, 18, 40, 13, 62, 15, 63, 15,
            62, 16, 13, 14, 18, 14, 64, 63, 64, 14, 65, 20, 19, 16, 15, 14, 63, 16, 62, 61, 43, 21, 44, 15, 16, 19, 43,
            44, 7, 16, 17, 20, 17, 16, 61, 38, 47, 48, 47, 38, 37, 41, 42, 5, 42, 41, 19, 42, 43, 6, 21, 17, 60, 37, 38,
            34, 25, 26, 49, 26, 25, 27, 22, 68, 69, 68, 22, 67, 22, 23, 46, 23, 22, 29, 33, 36, 37, 36, 33, 32, 37, 36,
            46, 39, 76, 77, 76, 39, 75, 23, 24, 47, 49, 48, 25, 48, 49, 39, 57, 8, 44, 8, 57, 56, 24, 25, 48, 25, 24, 30,
            25, 30, 27, 74, 26, 73, 26, 74, 49, 26, 27, 71, 30, 29, 28, 28, 70, 27, 70, 28, 29, 28, 27, 30, 71, 27, 70,
            29, 22, 69, 29, 69, 70, 36, 45, 46, 45, 36, 31, 22, 46, 45, 31, 82, 83, 82, 31, 32, 32, 31, 36, 61, 60, 17,
            32, 81, 82, 81, 32, 80, 32, 33, 80, 34, 78, 79, 78, 34, 35, 33, 79, 80, 79, 33, 34, 77, 78, 35, 34, 33, 37,
            24, 48, 47, 35, 34, 38, 39, 38, 48, 38, 39, 35, 47, 46, 23, 46, 47, 37, 35, 39, 77, 59, 21, 60, 21, 59, 58,
            13, 40, 50, 40, 4, 50, 44, 21, 58, 45, 31, 67, 22, 45, 67, 39, 49, 75, 57, 44, 58, 13, 50, 66, 55, 8, 56, 75,
            49, 74, 67, 31, 83, 26, 71, 72, 26, 72, 73};

    // Image corners first, then selected landmarks, then the eye and contour points
    public final List<PointF> getAllPoints() {
        // The result has 84 entries. Indices 0–3 are the corners (0,0), (w,0), (0,h), (w,h), and
        // 4–39 are the 36 landmarks in iArr order. Then come leftEye at 40–44, rightEye at 45–49,
        // leftContour at 50–66 and rightContour at 67–83. The triangles table depends on exactly
        // these positions, so reordering a loop or editing iArr changes which points each triangle
        // joins.
        ArrayList<PointF> pointFS = new ArrayList<>(36);
        PointF pointF = new PointF();
        pointFS.add(pointF);
        pointFS.add(new PointF(imageSize.getWidth(), 0.0f));
        pointFS.add(new PointF(0.0f, imageSize.getHeight()));
        pointFS.add(new PointF(imageSize.getWidth(), imageSize.getHeight()));
        int[] iArr = new int[]{52, 53, 72, 54, 55, 56, 73, 57, 104, 33, 34, 35, 36, 37, 64, 65, 66, 67, 61, 60, 75, 59, 58, 63, 76, 62, 105, 42, 41, 40, 39, 38, 71, 70, 69, 68};
        for (int pointIndex = 0; pointIndex < iArr.length; pointIndex++) {
            // The landmark PointF objects themselves are added, not copies. Later in-place edits,
            // such as the += in the jawShift steps, therefore show up in a list already returned.
            pointFS.add(this.landmarks[iArr[pointIndex]]);
        }
        for (PointF pointFAdd : leftEye) {
            pointFS.add(pointFAdd);
        }
        for (PointF pointFAdd2 : rightEye) {
            pointFS.add(pointFAdd2);
        }
        for (PointF pointFAdd3 : leftContour) {
            pointFS.add(pointFAdd3);
        }
        for (PointF pointFAdd4 : rightContour) {
            pointFS.add(pointFAdd4);
        }
        return pointFS;
    }

    /**
     * Takes the negated signed distances of landmarks 72 and 54 from the line through leftEye[2]
     * and leftEye[3] and returns the smaller one. getRightJawSpan measures from the same line
     * without the negation.
     */
    public final float getLeftJawSpan() {
        PointF pointF = this.landmarks[72];
        PointF[] pointFArr = this.leftEye;
        float valMin = -FaceUtils.signedDistanceToLine(pointF, pointFArr[2], pointFArr[3]);
        PointF pointF2 = this.landmarks[54];
        PointF[] pointFArr2 = this.leftEye;
        return Math.min(valMin, -FaceUtils.signedDistanceToLine(pointF2, pointFArr2[2], pointFArr2[3]));
    }

    /**
     * Uses the same leftEye[2]–leftEye[3] line as getLeftJawSpan, but measures landmarks 65 and 66
     * without the sign flip. Every caller clamps this result at 0.
     */
    public final float getRightJawSpan() {
        PointF pointF = this.landmarks[65];
        PointF[] pointFArr = this.leftEye;
        float valMin = FaceUtils.signedDistanceToLine(pointF, pointFArr[2], pointFArr[3]);
        PointF pointF2 = this.landmarks[66];
        PointF[] pointFArr2 = this.leftEye;
        return Math.min(valMin, FaceUtils.signedDistanceToLine(pointF2, pointFArr2[2], pointFArr2[3]));
    }

    /**
     * Returns the smaller signed distance of landmarks 59 and 75 from the rightEye line.
     */
    public final float getLeftEyeSpan() {
        PointF pointF = this.landmarks[59];
        PointF[] pointFArr = this.rightEye;
        float valMin = FaceUtils.signedDistanceToLine(pointF, pointFArr[2], pointFArr[3]);
        PointF pointF2 = this.landmarks[75];
        PointF[] pointFArr2 = this.rightEye;
        return Math.min(valMin, FaceUtils.signedDistanceToLine(pointF2, pointFArr2[2], pointFArr2[3]));
    }

    /**
     * Mirrors getLeftEyeSpan for landmarks 69 and 70, negated, against the same rightEye line.
     */
    public final float getRightEyeSpan() {
        PointF pointF = this.landmarks[69];
        PointF[] pointFArr = this.rightEye;
        float valMin = -FaceUtils.signedDistanceToLine(pointF, pointFArr[2], pointFArr[3]);
        PointF pointF2 = this.landmarks[70];
        PointF[] pointFArr2 = this.rightEye;
        return Math.min(valMin, -FaceUtils.signedDistanceToLine(pointF2, pointFArr2[2], pointFArr2[3]));
    }

    /**
     * Rewrites landmarks, leftEye and rightEye in place, one block at a time. Later blocks
     * therefore work on points already moved by earlier ones. Calling this twice applies every
     * nonzero step twice.
     */
    public final void applyReshape() {
        // Contour landmarks that the eyeZoom and cheekSlim blocks drag along when the eye arrays
        // shift.
        int[] leftContourIdx = {33, 34, 35, 36, 37, 67, 66, 65, 64};
        int[] rightContourIdx = {42, 41, 40, 39, 38, 68, 69, 70, 71};

        if (this.eyeZoom[0] != 0.0f) {
            float intensity = eyeZoom[0];
            // eyeScale is the smaller of two ratios, passed through clamp2 with bounds 0 and 1,
            // then multiplied by 0.8 and the intensity. The ratios are landmark 52's distance to 0
            // over landmark 104's, and 55's distance to 78 over 104's. For example, a clamp2
            // result of 0.5 at intensity 1 gives 0.4. The eight landmarks then use lerp factor 1.4
            // and the eye points use 1.2.
            float eyeScale = 0.800f *
                    FaceUtils.clamp2(Math.min(FaceUtils.distance(landmarks[52], landmarks[0]) / FaceUtils.distance(landmarks[104], landmarks[0]), FaceUtils.distance(landmarks[55], landmarks[78]) / FaceUtils.distance(landmarks[104], landmarks[78])), 0.0f, 1.0f)
                    * intensity;
            // Landmark 104 is the lerp anchor and is not in this list, so it stays fixed while the
            // others move.
            int[] contour = {52, 53, 72, 54, 55, 56, 73, 57};
            for (int i : contour) {
                PointF p = landmarks[i];
                landmarks[i] = FaceUtils.lerpPoint(landmarks[104], p, (1.0f + (eyeScale)));
            }
            // Read before the loop reassigns the slots, so shiftDelta is the new leftEye[2] minus
            // this earlier value.
            PointF prevCenter = leftEye[2];
            for (int i = 0; i < 5; i++) {
                PointF p = leftEye[i];
                leftEye[i] = FaceUtils.lerpPoint(landmarks[104], p, (1.0f + (eyeScale * 0.5f)));
            }
            PointF shiftDelta = FaceUtils.subtractPoints(leftEye[2], prevCenter);
            // The spans are measured after the eye points moved. Clamping the right span at 0 and
            // the left at 1e-6 keeps the denominator positive, so balance lies in (0, 1]. For
            // example, leftSpan 30 and rightSpan 10 give 30 / 40 = 0.75.
            float rightSpan = Math.max(getRightJawSpan(), 0.0f);
            float leftSpan = Math.max(getLeftJawSpan(), 1.0E-6f);
            float balance = leftSpan / (rightSpan + leftSpan);
            // The contour landmarks move only when balance exceeds 0.5. projectOnto takes
            // shiftDelta against the vector from landmark 104 to 72. The result is scaled by the
            // weight from inverseLerpClamped(0.5, 0.9, balance) and added to each leftContourIdx
            // landmark.
            if (balance > 0.5f) {
                float t = FaceUtils.inverseLerpClamped(0.5f, 0.9f, balance);
                PointF basePoint = FaceUtils.subtractPoints(landmarks[72], landmarks[104]);
                PointF proj = FaceUtils.projectOnto(shiftDelta, basePoint);
                PointF shifted = FaceUtils.scalePoint(proj, t);
                for (int idx : leftContourIdx) {
                    landmarks[idx] = FaceUtils.addPoints(landmarks[idx], shifted);
                }
            }
        }
        // Runs the same procedure on the other side. It is centered on landmark 105 and uses
        // rightEye, the landmark list starting at 61 and the rightEye span helpers. The contour
        // shift uses the vector from 105 to 75.
        if (this.eyeZoom[1] != 0.0f) {
            float intensity = eyeZoom[1];
            float eyeScale = 0.800f *
                    FaceUtils.clamp2(Math.min(FaceUtils.distance(landmarks[61], landmarks[32]) / FaceUtils.distance(landmarks[105], landmarks[32]), FaceUtils.distance(landmarks[58], landmarks[79]) / FaceUtils.distance(landmarks[105], landmarks[79])), 0.0f, 1.0f)
                    * intensity;
            int[] contour = {61, 60, 75, 59, 58, 63, 76, 62};
            for (int i : contour) {
                PointF p = landmarks[i];
                landmarks[i] = FaceUtils.lerpPoint(landmarks[105], p, (1.0f + (eyeScale)));
            }
            PointF prevCenter = rightEye[2];
            for (int i = 0; i < 5; i++) {
                PointF p = rightEye[i];
                rightEye[i] = FaceUtils.lerpPoint(landmarks[105], p, (1.0f + (eyeScale * 0.5f)));
            }
            PointF shiftDelta = FaceUtils.subtractPoints(rightEye[2], prevCenter);
            float rightSpan = Math.max(getRightEyeSpan(), 0.0f);
            float leftSpan = Math.max(getLeftEyeSpan(), 1.0E-6f);
            float balance = leftSpan / (rightSpan + leftSpan);
            if (balance > 0.5f) {
                float t = FaceUtils.inverseLerpClamped(0.5f, 0.9f, balance);
                PointF basePoint = FaceUtils.subtractPoints(landmarks[75], landmarks[105]);
                PointF proj = FaceUtils.projectOnto(shiftDelta, basePoint);
                PointF shifted = FaceUtils.scalePoint(proj, t);
                for (int idx : rightContourIdx) {
                    landmarks[idx] = FaceUtils.addPoints(landmarks[idx], shifted);
                }
            }
        }
        if (this.cheekSlim[0] != 0.0f) {
            float strength = 0.36f * cheekSlim[0];
            float jawLeft = strength * FaceUtils.distanceToLine(landmarks[72], landmarks[52], landmarks[55]);
            PointF eyeCenter = leftEye[2];
            // jawToEye is strength times landmark 72's distance from the 52–55 line, divided by
            // leftEye[2]'s distance from it. For example, 0.36 × 40 / 20 = 0.72 at intensity 1. It
            // relies on leftEye[2] having a nonzero distance from that line.
            float jawToEye = jawLeft / FaceUtils.distanceToLine(eyeCenter, landmarks[52], landmarks[55]);

            int[] contour = {52, 53, 72, 54, 55, 56, 73, 57};
            // Each point's offset is its negated signed distance from the 52–55 line times
            // strength, passed to offsetPerpendicularOpposite. Landmarks 52 and 55 define the line
            // and are themselves in this list, so each later point is measured against their
            // values as rewritten so far.
            for (int i : contour) {
                PointF p = landmarks[i];
                float dist = -FaceUtils.signedDistanceToLine(p, landmarks[52], landmarks[55]) * strength;
                landmarks[i] = FaceUtils.offsetPerpendicularOpposite(p, landmarks[52], landmarks[55], dist);
            }
            PointF prevCenter = leftEye[2];
            for (int i = 0; i < 5; i++) {
                PointF p = leftEye[i];
                // The eye points use jawToEye instead of strength, measured from the line
                // endpoints as the loop above left them.
                float dist = -FaceUtils.signedDistanceToLine(p, landmarks[52], landmarks[55]) * jawToEye;
                leftEye[i] = FaceUtils.offsetPerpendicularOpposite(p, landmarks[52], landmarks[55], dist);
            }
            // This follow-up is the same as in the eyeZoom block. Balance comes from the jaw
            // spans, and above 0.5 the projected shift is added to the leftContourIdx landmarks.
            PointF shiftDelta = FaceUtils.subtractPoints(leftEye[2], prevCenter);
            float rightSpan = Math.max(getRightJawSpan(), 0.0f);
            float leftSpan = Math.max(getLeftJawSpan(), 1.0E-6f);
            float balance = leftSpan / (rightSpan + leftSpan);
            if (balance > 0.5) {
                float t = FaceUtils.inverseLerpClamped(0.5f, 0.9f, balance);
                PointF basePoint = FaceUtils.subtractPoints(landmarks[72], landmarks[104]);
                PointF shiftVec = FaceUtils.projectOnto(shiftDelta, basePoint);
                shiftVec = FaceUtils.scalePoint(shiftVec, t);
                for (int idx : leftContourIdx) {
                    landmarks[idx] = FaceUtils.addPoints(landmarks[idx], shiftVec);
                }
            }
        }
        // Mirrors the block above for index 1. It uses the line through landmarks 61 and 58,
        // landmark 75 for the ratio, rightEye, rightContourIdx and the rightEye span helpers.
        if (this.cheekSlim[1] != 0.0f) {
            float strength = 0.36f * cheekSlim[1];
            float jawRight = strength * FaceUtils.distanceToLine(landmarks[75], landmarks[61], landmarks[58]);
            PointF eyeCenter = rightEye[2];
            float jawToEye = jawRight / FaceUtils.distanceToLine(eyeCenter, landmarks[61], landmarks[58]);

            int[] contour = {61, 60, 75, 59, 58, 63, 76, 62};
            for (int i : contour) {
                PointF p = landmarks[i];
                float dist = -FaceUtils.signedDistanceToLine(p, landmarks[61], landmarks[58]) * strength;
                landmarks[i] = FaceUtils.offsetPerpendicularOpposite(p, landmarks[61], landmarks[58], dist);
            }
            PointF prevCenter = rightEye[2];
            for (int i = 0; i < 5; i++) {
                PointF p = rightEye[i];
                float dist = -FaceUtils.signedDistanceToLine(p, landmarks[61], landmarks[58]) * jawToEye;
                rightEye[i] = FaceUtils.offsetPerpendicularOpposite(p, landmarks[61], landmarks[58], dist);
            }
            PointF shiftDelta = FaceUtils.subtractPoints(rightEye[2], prevCenter);
            float rightSpan = Math.max(getRightEyeSpan(), 0.0f);
            float leftSpan = Math.max(getLeftEyeSpan(), 1.0E-6f);
            float balance = leftSpan / (rightSpan + leftSpan);
            if (balance > 0.5) {
                float t = FaceUtils.inverseLerpClamped(0.5f, 0.9f, balance);
                PointF basePoint = FaceUtils.subtractPoints(landmarks[75], landmarks[105]);
                PointF shiftVec = FaceUtils.projectOnto(shiftDelta, basePoint);
                shiftVec = FaceUtils.scalePoint(shiftVec, t);
                for (int idx : rightContourIdx) {
                    landmarks[idx] = FaceUtils.addPoints(landmarks[idx], shiftVec);
                }
            }
        }
        if (this.jawShift[0] != 0.0f) {
            float intensity = jawShift[0];
            // spanMetric is the shortest of four landmark distances: 0–52, 55–78, 58–79 and 61–32.
            // The shift scales with the smallest of them. For example, a minimum of 50 at
            // intensity 1 gives dist = 10.
            float spanMetric = Math.min(
                    Math.min(FaceUtils.distance(landmarks[0], landmarks[52]), FaceUtils.distance(landmarks[55], landmarks[78])),
                    Math.min(FaceUtils.distance(landmarks[58], landmarks[79]), FaceUtils.distance(landmarks[61], landmarks[32]))
            );
            float dist = spanMetric * 0.200f * intensity;
            // With faceAngle = π/2, angle is 0 and vec is (0, -dist). The index-1 block builds (0,
            // dist) from the same angle, so equal intensities push the two sides in opposite
            // directions.
            double angle = faceAngle - Math.PI / 2.0;
            PointF vec = new PointF(
                    (float) (dist * -Math.sin(angle)),
                    (float) (-dist * Math.cos(angle))
            );

            // Besides 52–57, this list includes 72, 73, 74 and 104, so the eyeZoom anchor moves
            // too.
            int[] indices = {52, 53, 54, 55, 56, 57, 72, 73, 74, 104};
            for (int i : indices) {
                // These are in-place += edits on the existing PointF objects. The other blocks
                // instead assign new results into the slots.
                landmarks[i].x += vec.x;
                landmarks[i].y += vec.y;
            }
            for (int i = 0; i < 5; i++) {
                leftEye[i].x += vec.x;
                leftEye[i].y += vec.y;
            }
        }
        if (jawShift[1] != 0.0f) {
            float strength = jawShift[1];
            float spanMetric = Math.min(
                    Math.min(FaceUtils.distance(landmarks[0], landmarks[52]), FaceUtils.distance(landmarks[55], landmarks[78])),
                    Math.min(FaceUtils.distance(landmarks[58], landmarks[79]), FaceUtils.distance(landmarks[61], landmarks[32]))
            );
            float dist = spanMetric * 0.200f * strength;
            double angle = faceAngle - Math.PI / 2.0;
            PointF vec = new PointF(
                    (float) (dist * Math.sin(angle)),
                    (float) (dist * Math.cos(angle))
            );
            // Side 1 moves 58–63 together with 75, 76, 77 and 105.
            int[] indices = {61, 60, 59, 58, 63, 62, 75, 76, 77, 105};
            for (int i : indices) {
                landmarks[i].x += vec.x;
                landmarks[i].y += vec.y;
            }
            for (int i = 0; i < 5; i++) {
                rightEye[i].x += vec.x;
                rightEye[i].y += vec.y;
            }
        }
        if (this.rotation[0] != 0.0f) {
            // The angle is 7.5 degrees per unit of intensity, converted to radians. For example,
            // rotation[0] = 1 gives 7.5 / 180 × π ≈ 0.131. The index-1 block negates the 7.5, so
            // the same value turns that side the other way.
            float angle = (float) (((7.5f * rotation[0]) / 180.0f) * Math.PI);
            PointF center = landmarks[104];
            int[] indices = {52, 53, 72, 54, 55, 56, 73, 57};
            for (int i : indices) {
                landmarks[i] = FaceUtils.rotatePointAround(landmarks[i], center, angle);
            }
            // The spans are measured after the landmarks rotated. The eye points turn by angle
            // times the weight from inverseLerpClamped(0.8, 0.4, balance). Its bounds run in the
            // reverse order from the 0.5, 0.9 pair used in the earlier blocks.
            float rightSpan = Math.max(getRightJawSpan(), 0.0f);
            float leftSpan = Math.max(getLeftJawSpan(), 1.0E-6f);
            float balance = leftSpan / (rightSpan + leftSpan);
            float influence = FaceUtils.inverseLerpClamped(0.8f, 0.4f, balance);
            for (int i = 0; i < 5; i++) {
                leftEye[i] = FaceUtils.rotatePointAround(leftEye[i], center, influence * angle);
            }
        }
        if (rotation[1] != 0.0f) {
            float angle = (float) (((-7.5f * rotation[1]) / 180.0f) * Math.PI);
            // Pivots on landmark 105 and takes balance from the rightEye span helpers.
            PointF center = landmarks[105];
            int[] indices = {61, 60, 75, 59, 58, 63, 76, 62};
            for (int i : indices) {
                landmarks[i] = FaceUtils.rotatePointAround(landmarks[i], center, angle);
            }
            float rightSpan = Math.max(getRightEyeSpan(), 0.0f);
            float leftSpan = Math.max(getLeftEyeSpan(), 1.0E-6f);
            float balance = leftSpan / (rightSpan + leftSpan);
            float influence = FaceUtils.inverseLerpClamped(0.8f, 0.4f, balance);
            for (int i = 0; i < 5; i++) {
                rightEye[i] = FaceUtils.rotatePointAround(rightEye[i], center, influence * angle);
            }
        }
        if (chinShrink[0] != 0.0f) {
            float strength = chinShrink[0];
            // Here the spans are taken before the landmarks shift, unlike in the earlier blocks.
            float rightSpan = Math.max(getRightJawSpan(), 0.0f);
            float leftSpan = Math.max(getLeftJawSpan(), 1.0E-6f);
            // The shift length is the smaller of 10% of the 104–55 distance and half the right
            // span. For example, a distance of 200 and a span of 30 give min(20, 15) = 15.
            float maxShrink = Math.min(0.100f * FaceUtils.distance(landmarks[104], landmarks[55]), 0.500f * rightSpan);
            // polarOffset from the origin, with angle -(faceAngle - π/2) and length maxShrink, is
            // scaled by strength and subtracted from each listed point. A negative strength
            // therefore moves the points the other way.
            PointF shiftVec = FaceUtils.polarOffset(new PointF(0, 0), (float) -(faceAngle - Math.PI / 2.0), maxShrink);
            shiftVec = FaceUtils.scalePoint(shiftVec, strength);
            int[] indices = {52, 53, 72, 54, 55, 56, 73, 57, 74, 104};
            for (int i : indices) {
                landmarks[i] = FaceUtils.subtractPoints(landmarks[i], shiftVec);
            }
            float balance = leftSpan / (rightSpan + leftSpan);
            float influence = FaceUtils.inverseLerpClamped(0.8f, 0.4f, balance);
            // Only a positive strength damps the eye shift by influence. With a negative strength
            // the eye points move by the full shiftVec.
            if (strength > 0.0f) {
                shiftVec = FaceUtils.scalePoint(shiftVec, influence);
            }
            for (int i = 0; i < 5; i++) {
                leftEye[i] = FaceUtils.subtractPoints(leftEye[i], shiftVec);
            }
        }
        // Mirrors the block above for index 1. Landmarks 105 and 58 set the length, and it uses
        // the rightEye spans and moves rightEye.
        if (chinShrink[1] != 0) {
            float strength = chinShrink[1];
            float rightSpan = Math.max(getRightEyeSpan(), 0.0f);
            float leftSpan = Math.max(getLeftEyeSpan(), 1.0E-6f);
            float maxShrink = Math.min(0.100f * FaceUtils.distance(landmarks[105], landmarks[58]), 0.500f * rightSpan);
            PointF shiftVec = FaceUtils.polarOffset(new PointF(0, 0), (float) -(faceAngle - Math.PI / 2.0), maxShrink);
            shiftVec = FaceUtils.scalePoint(shiftVec, strength);
            int[] indices = {61, 60, 75, 59, 58, 63, 76, 62, 77, 105};
            for (int i : indices) {
                landmarks[i] = FaceUtils.subtractPoints(landmarks[i], shiftVec);
            }
            float balance = leftSpan / (rightSpan + leftSpan);
            float influence = FaceUtils.inverseLerpClamped(0.8f, 0.4f, balance);
            if (strength > 0.0f) {
                shiftVec = FaceUtils.scalePoint(shiftVec, influence);
            }
            for (int i = 0; i < 5; i++) {
                rightEye[i] = FaceUtils.subtractPoints(rightEye[i], shiftVec);
            }
        }

    }
}
