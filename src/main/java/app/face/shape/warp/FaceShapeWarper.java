/*
 * Holds two slots of face shape settings and applies them to a FaceWarper mesh and a FaceReshaper
 * landmark set. The expected call order is loadRawValues(i, shapes), then normalizeValues(i), then
 * adjustLandmarks(). loadRawValues copies entries of a shapes array into slot i. normalizeValues
 * turns them into signed weights on faceMesh and landmarks. adjustLandmarks moves the landmarks,
 * runs the mesh warp and fills contour with vertex and texture data. setParamValue writes one mode
 * and its weight straight onto faceMesh. Every field array has two elements, so i must be 0 or 1.
 */
package app.face.shape.warp;

import android.graphics.PointF;
import android.util.Size;

import app.face.geom.FaceUtils;
import app.media.ShapeTable;
import app.util.misc.Helpers;

import java.util.ArrayList;

/**
 * The three helper objects are final and shared across calls, so each call edits the same landmark
 * and contour state rather than fresh copies.
 */
public class FaceShapeWarper {

    /**
     * Slot-indexed copies of shape values filled by loadRawValues. The mapping into weights in
     * normalizeValues does not follow these names; for example, rawForehead becomes
     * landmarks.eyeZoom and rawEyeLeft becomes faceMesh.lipWeights.
     */
    public final float[] rawEyeLeft = new float[2],
            rawEyeRight = new float[2],
            rawBrowLeft = new float[2],
            rawBrowRight = new float[2],
            rawNose = new float[2],
            rawMouth = new float[2],
            rawChin = new float[2],
            rawLipLower = new float[2],
            rawLipUpper = new float[2],
            rawJaw = new float[2],
            rawNoseBridge = new float[2],
            rawCheekLeft = new float[2],
            rawCheekRight = new float[2],
            rawForehead = new float[2],
            rawTemple = new float[2],
            rawEyeInner = new float[2],
            rawEyeOuter = new float[2],
            rawFaceAngle = new float[2],
            shapePoint = new float[2];
    /**
     * Filled by loadRawValues in the same way. normalizeValues turns these into faceMesh offsets
     * and into the landmarks adjust arrays whose non-zero entries choose which blocks of
     * adjustLandmarks run; for example, offsetChin becomes lipAdjust and offsetTemple becomes
     * foreheadAdjust.
     */
    public final float[] offsetEyeLeft = new float[2],
            offsetEyeRight = new float[2],
            offsetBrowLeft = new float[2],
            offsetBrowRight = new float[2],
            offsetNose = new float[2],
            offsetMouth = new float[2],
            offsetChin = new float[2], offsetCheekLeft = new float[2],
            offsetCheekRight = new float[2], offsetJaw = new float[2],
            offsetTemple = new float[2], offsetForehead = new float[2];
    public float scale;

    /**
     * Receives weights from normalizeValues and setParamValue. adjustLandmarks calls its warpFace
     * and then copies its landmarks, imageSize and indices into contour.
     */
    public final FaceWarper faceMesh = new FaceWarper();
    /**
     * Filled only when isActive() is true at the end of adjustLandmarks. Its xValues and yValues
     * arrays are allocated on the first such pass and reused afterwards.
     */
    public final WarpPoints contour = new WarpPoints();
    /**
     * Its adjust arrays, indexed 0 and 1, are set by normalizeValues and read by adjustLandmarks.
     */
    public final FaceReshaper landmarks = new FaceReshaper();

    /**
     * Returns slot 0 as stored by loadRawValues.
     */
    public float getShapeX() {
        return shapePoint[0];
    }

    /**
     * Returns slot 1 as stored by loadRawValues.
     */
    public float getShapeY() {
        return shapePoint[1];
    }

    /**
     * Edits face.landmarks in place, block by block. Later blocks measure distances from points
     * that earlier blocks have already moved, so reordering the blocks changes the result. With no
     * landmarks, the reshape is skipped but faceMesh.warpFace and the contour pass still run.
     */
    public void adjustLandmarks() {

        FaceReshaper face = landmarks;

        // The blocks below index landmarks up to 75, so a non-empty array must hold at least 76
        // points.
        if (face.landmarks != null && face.landmarks.length > 0) {
            // Each block assigns these inline right before reading them, so no value carries over
            // from one block to the next.
            PointF eyeCornerRight, eyeCornerLeft;

            // Zero skips the block, so a raw value of exactly 0.5 leaves these points untouched.
            if (face.lipAdjust[0] != 0) {
                float eyeCornerCenterRightDist = FaceUtils.distance(face.landmarks[35], face.landmarks[65]);

                // Positive adjustments use 0.26 of the distance and negative ones 0.22. For
                // example, a distance of 40 with lipAdjust 0.5 gives 10.4.
                float absScale = eyeCornerCenterRightDist * (face.lipAdjust[0] <= 0 ? 0.22f : 0.26f);
                // Flooring the right span at 0 and the left at 1e-6 keeps the sum positive, so the
                // ratio stays in (0, 1]. For example, right 20 and left 30 give 30 / 50 = 0.6.
                float rightJawSpan = Math.max(face.getRightJawSpan(), 0);
                float leftJawSpan = Math.max(face.getLeftJawSpan(), 1e-6f);
                float jawSideRel = leftJawSpan / (rightJawSpan + leftJawSpan);

                float jawSideT = FaceUtils.inverseLerpClamped(0.75f, 0.45f, jawSideRel);

                // Capping at half the right span means that a right span of 0 gives 0, and the
                // inner points then stay put. For example, t 0.5, absScale 10.4 and right span 20
                // give min(2.6, 10) = 2.6.
                float eyeZoomFactor = Math.min(jawSideT * absScale * 0.5f, rightJawSpan * 0.5f);

                {
                    // outer points move along the face's vertical axis
                    int[] eyeLdmPoints = {34, 35, 36, 37};
                    float[] eyeLdmScales = {0.8f, 1f, 1f, 0.8f};

                    // Each outer point moves by its weight times (2 * absScale - eyeZoomFactor)
                    // times lipAdjust. With the numbers above, a weight-1 point moves (20.8 - 2.6)
                    // * 0.5 = 9.1, and a weight-0.8 point moves 7.28.
                    for (int i = 0; i < eyeLdmPoints.length; i++)
                        face.landmarks[eyeLdmPoints[i]] = FaceUtils.polarOffset(face.landmarks[eyeLdmPoints[i]], (float) -(face.faceAngle + Math.PI / 2), eyeLdmScales[i] * (absScale - eyeZoomFactor + absScale) * face.lipAdjust[0]);

                    // inner points move the opposite way
                    int[] eyelidPoints = {64, 65, 66, 67, 33};
                    float[] eyelidOffsets = {1f, 1f, 1f, 1f, 1f};
                    // With eyeZoomFactor 2.6 and lipAdjust 0.5, each of these five points moves
                    // 1.3 in the direction opposite the outer points.
                    for (int i = 0; i < eyelidPoints.length; i++)
                        face.landmarks[eyelidPoints[i]] = FaceUtils.polarOffset(face.landmarks[eyelidPoints[i]], (float) -(face.faceAngle - Math.PI / 2), eyelidOffsets[i] * eyeZoomFactor * face.lipAdjust[0]);
                }
            }

            // Mirrors the block above for indices 38-42 and 68-71, reading the eye-span getters
            // with the same floors and weights.
            if (face.lipAdjust[1] != 0) {
                float eyeCornerCenterLeftDist = FaceUtils.distance(face.landmarks[40], face.landmarks[70]);
                float absScale = eyeCornerCenterLeftDist * (face.lipAdjust[1] <= 0 ? 0.22f : 0.26f);
                float rightEyeSpan = Math.max(face.getLeftEyeSpan(), 0);
                float leftEyeSpan = Math.max(face.getRightEyeSpan(), 1e-6f);
                float eyeSpanRel = leftEyeSpan / (rightEyeSpan + leftEyeSpan);
                float eyeSpanT = FaceUtils.inverseLerpClamped(0.75f, 0.45f, eyeSpanRel);

                float eyeZoomFactor = Math.min(eyeSpanT * absScale * 0.5f, rightEyeSpan * 0.5f);

                {
                    // outer points move along the face's vertical axis
                    int[] eyeLdmPoints = {41, 40, 39, 38};
                    float[] eyeLdmScales = {0.8f, 1f, 1f, 0.8f};

                    for (int i = 0; i < eyeLdmPoints.length; i++)
                        face.landmarks[eyeLdmPoints[i]] = FaceUtils.polarOffset(face.landmarks[eyeLdmPoints[i]], (float) -(face.faceAngle + Math.PI / 2), eyeLdmScales[i] * (absScale - eyeZoomFactor + absScale) * face.lipAdjust[1]);

                    // inner points move the opposite way
                    int[] eyelidPoints = {71, 70, 69, 68, 42};
                    float[] eyelidOffsets = {1f, 1f, 1f, 1f, 1f};
                    for (int i = 0; i < eyelidPoints.length; i++)
                        face.landmarks[eyelidPoints[i]] = FaceUtils.polarOffset(face.landmarks[eyelidPoints[i]], (float) -(face.faceAngle - Math.PI / 2), eyelidOffsets[i] * eyeZoomFactor * face.lipAdjust[1]);
                }
            }

            // Runs when either amount is non-zero. Both amounts add into one shift that moves the
            // nine points together.
            if (face.mouthAdjust[0] != 0 || face.noseAdjust[0] != 0) {

                float mouthAdjustAmount = face.mouthAdjust[0];
                float noseAdjustAmount = face.noseAdjust[0];

                float eyeCornerLNoseCenterDist = FaceUtils.distance(eyeCornerLeft = face.landmarks[65], face.landmarks[72]);
                // maxShiftPx is the smaller of a quarter of the 65-72 distance and half of the
                // 65-35 distance.
                float maxShiftPx = eyeCornerLNoseCenterDist * 0.25f;
                float eyeCornerLEyeCenterDist = FaceUtils.distance(eyeCornerLeft, face.landmarks[35]);
                maxShiftPx = Math.min(maxShiftPx, eyeCornerLEyeCenterDist * 0.5f);

                float rightJawSpan = Math.max(face.getRightJawSpan(), 0);
                // maxOutPx never exceeds maxShiftPx and is 0 when the right jaw span is 0 or
                // negative, which makes negative shifts impossible.
                float maxOutPx = Math.min(rightJawSpan * 0.4f, maxShiftPx);

                // A positive mouth amount scales by maxShiftPx and a negative one by the smaller
                // maxOutPx. For example, maxShift 10, maxOut 6, nose 0.2 and mouth -0.5 give 2 - 3
                // = -1.
                float outDelta = noseAdjustAmount * maxShiftPx + (mouthAdjustAmount > 0 ? mouthAdjustAmount * maxShiftPx : mouthAdjustAmount * maxOutPx);

                float outMin = -maxOutPx, outMax = maxShiftPx;

                // Keeps the summed shift between -maxOutPx and maxShiftPx, since the nose and
                // mouth terms together can exceed either limit.
                outDelta = FaceUtils.clamp2(outDelta, outMin, outMax);

                int[] points = {33, 34, 35, 36, 37, 64, 65, 66, 67};
                // The offset is built once from the origin and added to every listed point, so the
                // group is translated without changing shape.
                PointF delta = FaceUtils.polarOffset(new PointF(0, 0), (float) -(face.faceAngle + Math.PI / 2), outDelta);
                for (int idx : points) {
                    PointF p = FaceUtils.addPoints(face.landmarks[idx], delta);
                    face.landmarks[idx] = p;
                }
            }

            if (face.mouthAdjust[1] != 0 || face.noseAdjust[1] != 0) {

                float mouthAdjustAmount = face.mouthAdjust[1];
                float noseAdjustAmount = face.noseAdjust[1];

                float eyeCornerRNoseCenterDist = FaceUtils.distance(eyeCornerRight = face.landmarks[70], face.landmarks[75]);
                float maxShiftPx = eyeCornerRNoseCenterDist * 0.25f;
                float eyeCornerREyeCenterDist = FaceUtils.distance(eyeCornerRight, face.landmarks[40]);
                maxShiftPx = Math.min(maxShiftPx, eyeCornerREyeCenterDist * 0.5f);

                float leftJawSpan = Math.max(face.getLeftEyeSpan(), 0);
                float maxOutPx = Math.min(leftJawSpan * 0.4f, maxShiftPx);

                // The nose term is subtracted here and added on the other side while both use the
                // same angle, so one noseAdjust value moves the two groups with opposite signs.
                float outDelta = (mouthAdjustAmount > 0 ? mouthAdjustAmount * maxShiftPx : mouthAdjustAmount * maxOutPx) - noseAdjustAmount * maxShiftPx;

                float outMin = -maxOutPx, outMax = maxShiftPx;

                outDelta = FaceUtils.clamp2(outDelta, outMin, outMax);

                int[] points = {42, 41, 40, 39, 38, 71, 70, 69, 68};
                PointF delta = FaceUtils.polarOffset(new PointF(0, 0), (float) -(face.faceAngle + Math.PI / 2), outDelta);
                for (int idx : points) {
                    PointF p = FaceUtils.addPoints(face.landmarks[idx], delta);
                    face.landmarks[idx] = p;
                }
            }

            // Rotates the nine points around a pivot and then re-spreads leftEye points 0, 1, 3
            // and 4 relative to leftEye[2].
            if (face.jawAdjust[0] != 0) {
                float jawAdjustAmount = face.jawAdjust[0];

                float rightJawSpan = Math.max(face.getRightJawSpan(), 0);
                float leftJawSpan = Math.max(face.getLeftJawSpan(), 1e-6f);
                float jawSideRel = leftJawSpan / (rightJawSpan + leftJawSpan);

                // The ratio comes from the same floored spans as the lipAdjust block but is mapped
                // over the range 1.1 to 0.4.
                float jawPivotT = FaceUtils.inverseLerpClamped(1.1f, 0.4f, jawSideRel);

                // The angle scales with both t and the amount. For example, t 1 with amount 0.5
                // gives 0.22689281 * 0.5 ≈ 0.113.
                float rotAngle = jawPivotT * 0.22689281f * jawAdjustAmount;

                PointF jawPivotPoint = FaceUtils.lerpPoint(face.landmarks[35], face.landmarks[65], 0.5f);

                // A positive amount moves the pivot 65% of the way from the 35-65 midpoint toward
                // the 36-66 midpoint, so positive and negative rotations turn about different
                // centres.
                if (jawAdjustAmount > 0) {
                    PointF hemifaceCutFromLeft = FaceUtils.lerpPoint(face.landmarks[36], face.landmarks[66], 0.5f);
                    jawPivotPoint = FaceUtils.lerpPoint(jawPivotPoint, hemifaceCutFromLeft, 0.65f);
                }

                int[] points = {33, 34, 35, 36, 37, 64, 65, 66, 67};
                for (int idx : points) {
                    PointF p = FaceUtils.rotatePointAround(face.landmarks[idx], jawPivotPoint, rotAngle);
                    face.landmarks[idx] = p;
                }


                // leftEye[2] is passed as the reference to every call and is never reassigned.
                // Point 0 gets 0.3 of the angle and the others get 0.5. The brow block below reads
                // these updated leftEye points.
                float tiltAmount = rotAngle;
                float bottomFactor = jawSideRel, scalingMin = 0.4f, scalingMax = 0.7f;
                face.leftEye[0] = Helpers.scaledPointInterpolation(scalingMin, scalingMax, bottomFactor, tiltAmount * 0.3f, face.leftEye[0], face.leftEye[2]);
                face.leftEye[1] = Helpers.scaledPointInterpolation(scalingMin, scalingMax, bottomFactor, tiltAmount * 0.5f, face.leftEye[1], face.leftEye[2]);
                face.leftEye[3] = Helpers.scaledPointInterpolation(scalingMin, scalingMax, bottomFactor, tiltAmount * 0.5f, face.leftEye[3], face.leftEye[2]);
                face.leftEye[4] = Helpers.scaledPointInterpolation(scalingMin, scalingMax, bottomFactor, tiltAmount * 0.5f, face.leftEye[4], face.leftEye[2]);
            }

            if (face.jawAdjust[1] != 0) {
                float jawAdjustAmount = face.jawAdjust[1];

                float leftJawSpan = Math.max(face.getLeftEyeSpan(), 0);
                float rightJawSpan = Math.max(face.getRightEyeSpan(), 1e-6f);
                float jawSideRel = rightJawSpan / (leftJawSpan + rightJawSpan);

                float jawPivotT = FaceUtils.inverseLerpClamped(1.1f, 0.4f, jawSideRel);

                // The negative constant makes a given jawAdjust value rotate this side the
                // opposite way from the other side.
                float rotAngle = jawPivotT * -0.2268928f * jawAdjustAmount;

                PointF jawPivotPoint = FaceUtils.lerpPoint(face.landmarks[40], face.landmarks[70], 0.5f);

                if (jawAdjustAmount > 0) {
                    PointF hemifaceCutFromLeft = FaceUtils.lerpPoint(face.landmarks[39], face.landmarks[69], 0.5f);
                    jawPivotPoint = FaceUtils.lerpPoint(jawPivotPoint, hemifaceCutFromLeft, 0.65f);
                }

                int[] points = {42, 41, 40, 39, 38, 71, 70, 69, 68};
                for (int idx : points) {
                    PointF p = FaceUtils.rotatePointAround(face.landmarks[idx], jawPivotPoint, rotAngle);
                    face.landmarks[idx] = p;
                }


                float tiltAmount = rotAngle;
                float bottomFactor = jawSideRel, scalingMin = 0.4f, scalingMax = 0.7f;
                face.rightEye[0] = Helpers.scaledPointInterpolation(scalingMin, scalingMax, bottomFactor, tiltAmount * 0.3f, face.rightEye[0], face.rightEye[2]);
                face.rightEye[1] = Helpers.scaledPointInterpolation(scalingMin, scalingMax, bottomFactor, tiltAmount * 0.5f, face.rightEye[1], face.rightEye[2]);
                face.rightEye[3] = Helpers.scaledPointInterpolation(scalingMin, scalingMax, bottomFactor, tiltAmount * 0.5f, face.rightEye[3], face.rightEye[2]);
                face.rightEye[4] = Helpers.scaledPointInterpolation(scalingMin, scalingMax, bottomFactor, tiltAmount * 0.5f, face.rightEye[4], face.rightEye[2]);

            }

            // Moves landmarks 34-36 and 64-66 along the face axis by weights 0.3, 0.4 and 0.2 per
            // pair.
            if (face.browAdjust[0] != 0) {

                float browAdjustAmount = face.browAdjust[0];

                float eyeCornerLEyeCenterDist = FaceUtils.distance(eyeCornerLeft = face.landmarks[65], face.landmarks[35]);
                // browRaiseY is the smaller of 0.8 times the 65-35 distance and 0.65 times the
                // 65-72 distance.
                float browRaiseY = eyeCornerLEyeCenterDist * 0.8f;
                float eyeCornerLNoseCenterDist = FaceUtils.distance(eyeCornerLeft, face.landmarks[72]);
                float maxBrowRaiseY = eyeCornerLNoseCenterDist * 0.65f;

                browRaiseY = Math.min(browRaiseY, maxBrowRaiseY);

                // A positive amount uses the full browRaiseY. A negative amount uses each point's
                // signed distance to a leftEye segment, clamped to [0, 0.8 * browRaiseY]. For
                // example, browRaiseY 10 with distance 5 gives m1 5, so with amount -0.5 point 35
                // moves 0.4 * 5 * -0.5 = -1.
                float m0 = browAdjustAmount > 0 ? browRaiseY : FaceUtils.clamp2(FaceUtils.signedDistanceToLine(face.landmarks[64], face.leftEye[1], face.leftEye[2]), 0, browRaiseY * 0.8f);
                float m1 = browAdjustAmount > 0 ? browRaiseY : FaceUtils.clamp2(FaceUtils.signedDistanceToLine(face.landmarks[65], face.leftEye[2], face.leftEye[3]), 0, browRaiseY * 0.8f);
                float m2 = browAdjustAmount > 0 ? browRaiseY : FaceUtils.clamp2(FaceUtils.signedDistanceToLine(face.landmarks[66], face.leftEye[2], face.leftEye[3]), 0, browRaiseY * 0.8f);

                int[] browLdmPoints = {34, 64, 35, 65, 36, 66};
                float[] browLdmScales = {0.3f, 0.3f, 0.4f, 0.4f, 0.2f, 0.2f};
                float[] mPoints = {m0, m0, m1, m1, m2, m2};

                for (int i = 0; i < browLdmPoints.length; i++)
                    face.landmarks[browLdmPoints[i]] = FaceUtils.polarOffset(face.landmarks[browLdmPoints[i]], (float) -(face.faceAngle + Math.PI / 2), browLdmScales[i] * mPoints[i] * browAdjustAmount);

            }

            if (face.browAdjust[1] != 0) {
                float browAdjustAmount = face.browAdjust[1];

                float eyeCornerREyeCenterDist = FaceUtils.distance(eyeCornerLeft = face.landmarks[70], face.landmarks[40]);
                float browRaiseY = eyeCornerREyeCenterDist * 0.8f;
                float eyeCornerLNoseCenterDist = FaceUtils.distance(eyeCornerLeft, face.landmarks[75]);
                float maxBrowRaiseY = eyeCornerLNoseCenterDist * 0.65f;

                browRaiseY = Math.min(browRaiseY, maxBrowRaiseY);

                // The signed distances are negated here, so the [0, 0.8 * browRaiseY] clamp keeps
                // values of the opposite sign to those kept on the other side.
                float m0 = browAdjustAmount > 0 ? browRaiseY : FaceUtils.clamp2(-FaceUtils.signedDistanceToLine(face.landmarks[71], face.rightEye[1], face.rightEye[2]), 0, browRaiseY * 0.8f);
                float m1 = browAdjustAmount > 0 ? browRaiseY : FaceUtils.clamp2(-FaceUtils.signedDistanceToLine(face.landmarks[70], face.rightEye[2], face.rightEye[3]), 0, browRaiseY * 0.8f);
                float m2 = browAdjustAmount > 0 ? browRaiseY : FaceUtils.clamp2(-FaceUtils.signedDistanceToLine(face.landmarks[69], face.rightEye[2], face.rightEye[3]), 0, browRaiseY * 0.8f);

                int[] browLdmPoints = {41, 71, 40, 70, 39, 69};
                float[] browLdmScales = {0.3f, 0.3f, 0.4f, 0.4f, 0.2f, 0.2f};
                float[] mPoints = {m0, m0, m1, m1, m2, m2};

                for (int i = 0; i < browLdmPoints.length; i++)
                    face.landmarks[browLdmPoints[i]] = FaceUtils.polarOffset(face.landmarks[browLdmPoints[i]], (float) -(face.faceAngle + Math.PI / 2), browLdmScales[i] * mPoints[i] * browAdjustAmount);
            }

            // Moves landmarks 33, 34, 64, 35 and 65 by weights 1, 0.75 and 0.5, and moves
            // leftEye[0] by a quarter of the offset.
            if (face.foreheadAdjust[0] != 0) {
                float foreheadAdjustAmount = face.foreheadAdjust[0];

                float eyeBrowNoseLineSignedHeightRight = FaceUtils.signedDistanceToLine(face.landmarks[33], face.landmarks[0], face.landmarks[1]);
                eyeBrowNoseLineSignedHeightRight *= 0.3f;

                float eyeBrowNoseDistRight = FaceUtils.distance(face.landmarks[33], face.landmarks[64]);
                float maxForeheadOffY = eyeBrowNoseDistRight * 0.3f;

                // The offset is held between 0.3 and 1 times maxForeheadOffY, so it stays positive
                // even when point 33 is on or past the line. For example, a 33-64 distance of 20
                // gives max 6 and min 1.8; a scaled height of 3 stays 3, and -1.5 becomes 1.8.
                float foreHeightOffset = FaceUtils.clamp2(eyeBrowNoseLineSignedHeightRight, maxForeheadOffY * 0.3f, maxForeheadOffY);

                int[] browLdmPoints = {33, 34, 64, 35, 65};
                float[] browLdmScales = new float[]{1, 0.75f, 0.75f, 0.5f, 0.5f};

                for (int i = 0; i < browLdmPoints.length; i++)
                    face.landmarks[browLdmPoints[i]] = FaceUtils.polarOffset(face.landmarks[browLdmPoints[i]], (float) -(face.faceAngle - Math.PI), browLdmScales[i] * foreHeightOffset * foreheadAdjustAmount);

                face.leftEye[0] = FaceUtils.polarOffset(face.leftEye[0], (float) -(face.faceAngle - Math.PI), foreHeightOffset * 0.25f * foreheadAdjustAmount);
            }

            if (face.foreheadAdjust[1] != 0) {
                float foreheadAdjustAmount = face.foreheadAdjust[1];

                // The sign is negated for this side. The angle -faceAngle differs by π from the
                // other block's angle, so equal amounts push the two groups in opposite directions
                // along one line.
                float eyeBrowNoseLineSignedHeightLeft = -FaceUtils.signedDistanceToLine(face.landmarks[42], face.landmarks[32], face.landmarks[31]);
                eyeBrowNoseLineSignedHeightLeft *= 0.3f;

                float eyeBrowNoseDistLeft = FaceUtils.distance(face.landmarks[42], face.landmarks[71]);
                float maxForeheadOffY = eyeBrowNoseDistLeft * 0.3f;

                float foreHeightOffset = FaceUtils.clamp2(eyeBrowNoseLineSignedHeightLeft, maxForeheadOffY * 0.3f, maxForeheadOffY);

                int[] browLdmPoints = {42, 41, 71, 40, 70};
                float[] browLdmScales = new float[]{1, 0.75f, 0.75f, 0.5f, 0.5f};

                for (int i = 0; i < browLdmPoints.length; i++)
                    face.landmarks[browLdmPoints[i]] = FaceUtils.polarOffset(face.landmarks[browLdmPoints[i]], -face.faceAngle, browLdmScales[i] * foreHeightOffset * foreheadAdjustAmount);

                face.rightEye[0] = FaceUtils.polarOffset(face.rightEye[0], -face.faceAngle, foreHeightOffset * 0.25f * foreheadAdjustAmount);
            }

            // Runs once after every block, so it sees all the moved landmarks together.
            face.applyReshape();

            // changing normalised representations of base landmarks points
            ArrayList<PointF> ldms = (ArrayList<PointF>) face.getAllPoints();
            // baseLandmarks is reallocated on every call at two floats per point. x maps [0,
            // width] to [-1, 1] and y is flipped so that the top row is 1. For example, x 250 at
            // width 1000 gives -0.5.
            face.baseLandmarks = new float[ldms.size() * 2];
            int count = 0;
            for (PointF l : ldms) {
                face.baseLandmarks[count * 2] = l.x / face.imageSize.getWidth() * 2 - 1;
                face.baseLandmarks[count * 2 + 1] = 1 - l.y / face.imageSize.getHeight() * 2;
                count++;
            }


        }

        // Runs before the contour pass below reads mesh.landmarks, imageSize and indices.
        faceMesh.warpFace();

        if (contour.isActive()) {
            WarpPoints warp = contour;
            FaceWarper mesh = faceMesh;

            PointF[] sPoints = mesh.landmarks;
            Size s = mesh.imageSize;
            // The arrays are allocated only when null and then reused, so later calls assume the
            // mesh landmark count does not grow.
            if (warp.xValues == null) {
                warp.xValues = new float[sPoints.length * 2];
            }
            if (warp.yValues == null) {
                warp.yValues = new float[sPoints.length * 2];
            }

            warp.size = s;
            // Each point is copied into a new PointF, so the edits below change contour.points and
            // not faceMesh.landmarks. Indices up to 103 are used, so at least 104 points are
            // needed.
            warp.points = new PointF[sPoints.length];

            for (int i = 0; i < sPoints.length; ++i) {
                warp.points[i] = new PointF(sPoints[i].x, sPoints[i].y);
            }

            PointF[] pts = warp.points;

            // arrowLength is measured before pts[87] is moved, while the later strength shift
            // reads the moved point 87.
            float arrowLength = FaceUtils.distance(pts[49], pts[87]) * 0.5f;
            // atan2 gives the direction from point 16 to point 43 in radians, in the range -π to
            // π. Points 84-90 then move half the 49-87 distance along that direction.
            float angle = (float) Math.atan2(pts[43].y - pts[16].y, pts[43].x - pts[16].x);

            pts[84] = FaceUtils.polarOffset(pts[84], angle, arrowLength);
            pts[85] = FaceUtils.polarOffset(pts[85], angle, arrowLength);
            pts[86] = FaceUtils.polarOffset(pts[86], angle, arrowLength);
            pts[87] = FaceUtils.polarOffset(pts[87], angle, arrowLength);
            pts[88] = FaceUtils.polarOffset(pts[88], angle, arrowLength);
            pts[89] = FaceUtils.polarOffset(pts[89], angle, arrowLength);
            pts[90] = FaceUtils.polarOffset(pts[90], angle, arrowLength);

            // normalised positions and texture coordinates per point
            for (int i = 0; i < warp.points.length; ++i) {
                PointF p = warp.normalize(warp.points[i], s);
                // Texture coordinates divide x by the width and flip y. For example, y 200 at
                // height 800 gives (800 - 200) / 800 = 0.75. These values are not updated after
                // the strength shift.
                PointF geo = new PointF(warp.points[i].x / s.getWidth(), (s.getHeight() - warp.points[i].y) / s.getHeight());
                warp.xValues[2 * i] = p.x;
                warp.xValues[2 * i + 1] = p.y;
                warp.yValues[2 * i] = geo.x;
                warp.yValues[2 * i + 1] = geo.y;
            }

            // Shares the faceMesh index array by reference; it is not copied.
            warp.indices = faceMesh.indices;
            PointF[] ptsWarp = warp.points;

            // shift points 84-103 along the direction from point 87 to point 49
            if (Math.abs(warp.strength) > 0.00001f) {

                // The shift is 0.4 times strength of the vector from point 87 to point 49. For
                // example, 87 at (100, 150), 49 at (100, 50) and strength 0.5 give dy = -20.
                // Strengths under 1e-5 in magnitude skip it.
                float dx_tip = (float) ((ptsWarp[49].x - ptsWarp[87].x) * 0.4) * warp.strength;
                float dy_tip = (float) ((ptsWarp[49].y - ptsWarp[87].y) * 0.4) * warp.strength;

                int[] arrowPoints = {84, 85, 86, 87, 88, 89, 90, 91, 92, 93, 94, 95, 96, 97, 98, 99, 100, 101, 102, 103};

                for (int idx : arrowPoints) {
                    ptsWarp[idx].x += dx_tip;
                    ptsWarp[idx].y += dy_tip;
                }
            }

            // Only xValues are rewritten, so the shifted positions keep the texture coordinates
            // taken before the shift, and the image is stretched toward them.
            int i = 0;
            for (PointF pt : ptsWarp) {
                PointF p = warp.normalize(pt, warp.size);
                warp.xValues[2 * i] = p.x;
                warp.xValues[2 * i + 1] = p.y;
                i++;
            }
        }
    }

    /**
     * Each field takes the entry of shapes at ShapeTable.indexOfShape of its code. Slot i must be
     * 0 or 1, and shapes must contain every looked-up index.
     */
    public final void loadRawValues(int i, float[] shapes) {

        rawEyeLeft[i] = shapes[ShapeTable.indexOfShape(100)];
        rawEyeRight[i] = shapes[ShapeTable.indexOfShape(101)];
        rawBrowLeft[i] = shapes[ShapeTable.indexOfShape(103)];
        rawBrowRight[i] = shapes[ShapeTable.indexOfShape(104)];
        rawNose[i] = shapes[ShapeTable.indexOfShape(105)];
        rawMouth[i] = shapes[ShapeTable.indexOfShape(106)];
        rawChin[i] = shapes[ShapeTable.indexOfShape(107)];
        rawCheekLeft[i] = shapes[ShapeTable.indexOfShape(108)];
        rawCheekRight[i] = shapes[ShapeTable.indexOfShape(102)];

        rawJaw[i] = shapes[ShapeTable.indexOfShape(111)];
        rawForehead[i] = shapes[ShapeTable.indexOfShape(400)];
        rawTemple[i] = shapes[ShapeTable.indexOfShape(404)];
        rawLipUpper[i] = shapes[ShapeTable.indexOfShape(401)];
        rawLipLower[i] = shapes[ShapeTable.indexOfShape(405)];
        rawNoseBridge[i] = shapes[ShapeTable.indexOfShape(402)];
        rawEyeInner[i] = shapes[ShapeTable.indexOfShape(410)];
        rawEyeOuter[i] = shapes[ShapeTable.indexOfShape(411)];
        rawFaceAngle[i] = shapes[ShapeTable.indexOfShape(202)];
        shapePoint[i] = shapes[ShapeTable.indexOfShape(208)];

        offsetEyeLeft[i] = shapes[ShapeTable.indexOfShape(300)];
        offsetEyeRight[i] = shapes[ShapeTable.indexOfShape(305)];
        offsetBrowLeft[i] = shapes[ShapeTable.indexOfShape(303)];
        offsetBrowRight[i] = shapes[ShapeTable.indexOfShape(304)];
        offsetNose[i] = shapes[ShapeTable.indexOfShape(302)];
        offsetMouth[i] = shapes[ShapeTable.indexOfShape(301)];
        offsetChin[i] = shapes[ShapeTable.indexOfShape(500)];
        offsetCheekLeft[i] = shapes[ShapeTable.indexOfShape(501)];
        offsetCheekRight[i] = shapes[ShapeTable.indexOfShape(503)];
        offsetJaw[i] = shapes[ShapeTable.indexOfShape(502)];

        offsetForehead[i] = shapes[ShapeTable.indexOfShape(506)];
        offsetTemple[i] = shapes[ShapeTable.indexOfShape(504)];
    }

    /**
     * Most values map from [0, 1] to [-1, 1]: 0 becomes -1, 0.5 becomes 0 and 0.75 becomes 0.5.
     * lipWeights uses a factor of 1 and so spans [-0.5, 0.5]. A raw value of 0.5 gives an adjust
     * of 0, which makes adjustLandmarks skip the matching block.
     */
    public final void normalizeValues(int i) {

        FaceWarper warp = faceMesh;

        // raw values in [0, 1] become signed weights
        warp.lipWeights[i] = (rawEyeLeft[i] - .5f) * 1;
        warp.mouthWeights[i] = (rawEyeRight[i] - .5f) * 2;
        warp.jawWeights[i] = (rawBrowLeft[i] - .5f) * 2;
        warp.cheekWeights[i] = (rawBrowRight[i] - .5f) * 2;
        warp.browWeights[i] = (rawNose[i] - .5f) * 2;
        warp.eyeWeights[i] = (rawMouth[i] - .5f) * 2;
        warp.noseWeights[i] = (rawChin[i] - .5f) * 2;
        warp.eyebrowWeights[i] = (rawCheekLeft[i] - .5f) * 2;
        warp.chinWeights[i] = (rawCheekRight[i] - .5f) * 2;
        warp.eyeLeftOffsets[i] = (offsetEyeLeft[i] - .5f) * 2;
        warp.eyeRightOffsets[i] = (offsetEyeRight[i] - .5f) * 2;
        warp.browLeftOffsets[i] = (offsetBrowLeft[i] - .5f) * 2;
        warp.browRightOffsets[i] = (offsetBrowRight[i] - .5f) * 2;
        warp.noseOffsets[i] = (offsetNose[i] - .5f) * 2;
        warp.mouthOffsets[i] = (offsetMouth[i] - .5f) * 2;

        // These landmarks arrays feed the reshape; the adjust arrays among them select and scale
        // the blocks in adjustLandmarks.
        FaceReshaper face = landmarks;
        face.eyeZoom[i] = (rawForehead[i] - .5f) * 2;
        face.cheekSlim[i] = (rawLipUpper[i] - .5f) * 2;
        face.jawShift[i] = (rawLipLower[i] - .5f) * 2;
        face.rotation[i] = (rawNoseBridge[i] - .5f) * 2;
        face.chinShrink[i] = (rawEyeInner[i] - .5f) * 2;

        face.lipAdjust[i] = (offsetChin[i] - .5f) * 2;

        face.mouthAdjust[i] = (offsetCheekLeft[i] - .5f) * 2;
        face.browAdjust[i] = (offsetCheekRight[i] - .5f) * 2;
        face.jawAdjust[i] = (offsetJaw[i] - .5f) * 2;

        face.noseAdjust[i] = (offsetForehead[i] - .5f) * 2;

        face.foreheadAdjust[i] = (offsetTemple[i] - .5f) * 2;
    }

    /**
     * The shapes lookup runs before the switch, so even an unsupported param must index inside
     * shapes. Codes 1, 2, 3, 0 and 4 map to modes 0, 1, 2, 3 and 4, and any other code returns
     * without changes.
     */
    public final void setParamValue(int param, int i, float[] shapes) {

        float val = shapes[ShapeTable.indexOfShape(param)];

        int paramShift;

        switch (param) {
            case 1:
                paramShift = 0;
                break;
            case 2:
                paramShift = 1;
                break;
            case 3:
                paramShift = 2;
                break;
            case 0:
                paramShift = 3;
                break;
            case 4:
                paramShift = 4;
                break;
            default:
                return;
        }
        FaceWarper fw = faceMesh;
        // mode is one field shared by both slots, so the last call sets it. For example, param 0
        // with a value of 0.8 gives mode 3 and a weight of 0.6.
        fw.mode = paramShift;
        fw.modeWeights[i] = (val - .5f) * 2;
    }
}
