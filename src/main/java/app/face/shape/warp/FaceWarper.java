/*
 * Deforms a face's pixel-space landmark points according to per-feature weight pairs, then writes
 * them out as normalized coordinates. A caller fills the public fields (landmarks, the weight
 * arrays, mode, angle, imageSize and a large enough landmarkCoords) and calls warpFace. warpFace
 * runs its own jaw, cheek, brow, eyebrow, nose and eye passes, then warpFaceRegions, then
 * warpByMode, and finally converts every point through toNormalized. Every pass replaces entries
 * of the shared landmarks array in place, so each pass measures positions already moved by earlier
 * ones, and reordering the passes changes the result.
 */
package app.face.shape.warp;

import static app.face.geom.FaceUtils.clamp2;
import static app.face.geom.FaceUtils.distanceBetween;
import static app.face.geom.FaceUtils.distanceToLine;
import static app.face.geom.FaceUtils.distance;
import static app.face.geom.FaceUtils.inverseLerpClamped;
import static app.face.geom.FaceUtils.lerpFloat;
import static app.face.geom.FaceUtils.lerpPoint;
import static app.face.geom.FaceUtils.notNearlyEquals;
import static app.face.geom.FaceUtils.offsetPerpendicular;
import static app.face.geom.FaceUtils.setVectorLength;
import static app.face.geom.FaceUtils.signedDistanceToLine;
import static app.util.misc.Helpers.maxScaleProduct;

import android.graphics.PointF;
import android.util.Size;
import app.util.misc.Helpers;

/**
 * Face landmark warping.
 * <p>
 * Moves the landmarks in place according to the per-feature weights and writes
 * them to {@link #landmarkCoords} as normalized coordinates.
 */
public class FaceWarper {
    /** 60 degrees, the direction in which the eye region points are pushed. */
    private static final double LEFT_EYE_ANGLE_RADIANS = 1.0471976F;

    /** The size of the image to be warped. */
    public Size imageSize;

    /** Array to store the flattened landmark coordinates (x,y pairs). */
    public float[] landmarkCoords;

    public short[] indices;

    /** The rotation angle of the face. */
    public float angle;

    /** Various weights for different facial features, used for targeted distortions. */
    public float[] mouthWeights = new float[2];
    /**
     * Index 0 scales the left jaw group and index 1 the right one about the average of points 84,
     * 87, 90 and 93. The pass is skipped only when both entries are exactly zero.
     */
    public float[] jawWeights = new float[2];
    /**
     * Each index drives its own cheek pass. The sign picks which distance sets the reach: a
     * positive weight uses the distance to a cheek contour line, a negative one the distance to
     * the 87–93 line.
     */
    public float[] cheekWeights = new float[2];
    public int mode; // selects the deformation applied in warpByMode
    /**
     * Pixel-space points that every pass reads and replaces in place. The highest index read by
     * any pass is 194, so an array of at least 195 points is needed whenever those passes are
     * enabled.
     */
    public PointF[] landmarks;
    /**
     * Index 0 moves points 85–87 and 93–95, and index 1 moves points 87–89 and 91–93. The shared
     * points 87 and 93 get half of their parameter t from each side.
     */
    public float[] browWeights = new float[2];
    /**
     * Read by the eye pass in warpFace. Index 0 drives one eye region and one set of corner
     * shifts, and index 1 drives the mirrored ones. Negative values take a separate branch with
     * quarter-scale horizontal motion.
     */
    public float[] eyeWeights = new float[2];
    /**
     * Moves points 93–95 for index 0 and 91–93 for index 1, both against the line through 103 and
     * 101. This is the same geometry as the second half of the brow pass.
     */
    public float[] noseWeights = new float[2];
    /**
     * Applied after browWeights to the same groups, 85–87 and 87–89. Here point 87 keeps only a
     * quarter of its t from each side.
     */
    public float[] eyebrowWeights = new float[2];
    /**
     * A nonzero index 0 moves contour points 1–15, and index 1 moves their mirrors 31–17. Each
     * point moves along the line to its opposite contour point.
     */
    public float[] lipWeights = new float[2];
    /**
     * Index 0 moves points 4–15 and index 1 moves points 28–17, along the direction to point 46
     * with a squared falloff.
     */
    public float[] chinWeights = new float[2];
    /**
     * Only index 0 is read. It moves contour points 4–28 relative to point 46.
     */
    public float[] eyeCornerWeights = new float[2];
    /**
     * Only index 0 is read. It moves points 7–25 relative to the line through 32 and 0, with a
     * reach of 9% of a base distance when positive and 6.5% when negative.
     */
    public float[] mouthCornerWeights = new float[2];
    /**
     * Index 0 moves points 0–8 and index 1 moves points 32–24, each along the line to its mirror
     * point. These entries are tested with notNearlyEquals rather than an exact zero check.
     */
    public float[] foreheadWeights = new float[2];
    /**
     * Index 0 moves points 6–15 relative to the 16–6 line, and index 1 moves points 26–17 relative
     * to the 26–16 line. Both use a bell-shaped weight along the run.
     */
    public float[] cheekboneWeights = new float[2];
    /**
     * Index 0 moves points 162–176 and index 1 moves points 176–190, relative to point 43. The
     * pass runs if either entry is nonzero.
     */
    public float[] noseBridgeWeights = new float[2];
    /**
     * Index 0 moves points 165–176 and index 1 moves points 176–187, relative to the 165–187 line.
     */
    public float[] eyeBagWeights = new float[2];
    /**
     * Index 0 moves points 161–158 and 0–12, and index 1 moves points 191–194 and 32–20. Each
     * point is offset perpendicular to a guide line.
     */
    public float[] jawlineWeights = new float[2];
    public float[] scratchCoords;
    /**
     * Weights for warpByMode. When both entries are zero the method returns before the switch.
     * Modes 3 and 4 read both entries.
     */
    public float[] modeWeights = new float[2];
    public float[] eyeLeftOffsets = new float[2];
    public float[] eyeRightOffsets = new float[2];
    public float[] browLeftOffsets = new float[2];
    public float[] browRightOffsets = new float[2];
    public float[] noseOffsets = new float[2];
    public float[] mouthOffsets = new float[2];

    /**
     * Runs the fixed sequence of feature passes on landmarks, then warpFaceRegions and warpByMode,
     * and writes each point as two normalized floats into landmarkCoords. Passes whose weights are
     * zero are skipped, but the final conversion always runs once landmarks is non-empty. So
     * landmarkCoords must have room for twice as many floats as there are points, and imageSize
     * must be set.
     */
    public void warpFace() {
        PointF[] points = this.landmarks;
        // A null or empty array returns before anything is touched, so landmarkCoords keeps
        // whatever it held before.
        if (points == null || points.length <= 0) return;

        // Jaw narrowing/broadening
        if (!(this.jawWeights[0] == 0.0f && this.jawWeights[1] == 0.0f)) {
            // The jaw is scaled about the centroid of points 84, 87, 90 and 93. The step size
            // comes from the distance of 49 to 87 relative to the distance of 87 to that centroid.
            float left = this.jawWeights[0], right = this.jawWeights[1];
            float p84 = points[84].x, p87 = points[87].x, p90 = points[90].x, p93 = points[93].x;
            float p84y = points[84].y, p87y = points[87].y, p90y = points[90].y, p93y = points[93].y;
            float jawAvgX = (p84 + p87 + p90 + p93) / 4.0f;
            float jawAvgY = (p84y + p87y + p90y + p93y) / 4.0f;
            PointF jawAvgPoint = new PointF(jawAvgX, jawAvgY);
            float denom = distance(points[87], jawAvgPoint);
            float ratio = distance(points[87], points[49]) / denom;
            float clamped = clamp2(ratio, 0.0f, 1.0f);
            // The ratio is clamped to [0, 1], so factor is at most 0.1. Example: a ratio of 0.6
            // gives factor 0.06; with left = 1, an unshared point then gets scale 1.06 and a
            // shared point gets 1.03.
            float factor = clamped * 0.1f;

            for (int idx : new int[]{84, 85, 86, 87, 93, 94, 95, 96, 97, 98, 102, 103}) {
                // Points 87, 93, 98 and 102 appear in both the left and right index lists. Each
                // list therefore gives them half weight, and they are moved once per side.
                float anchorWeight = (idx == 87 || idx == 98 || idx == 93 || idx == 102) ? 0.5f : 1.0f;
                float scale = 1.0f + factor * left * anchorWeight;
                // Each point is recomputed from the fixed centroid and its current position. The
                // centroid was captured before either loop ran, so the right loop scales about the
                // same center even though the left loop has already moved the shared points.
                points[idx] = lerpPoint(jawAvgPoint, points[idx], scale);
            }
            for (int idx : new int[]{87, 88, 89, 90, 91, 92, 93, 98, 99, 100, 101, 102}) {
                float anchorWeight = (idx == 87 || idx == 98 || idx == 93 || idx == 102) ? 0.5f : 1.0f;
                float scale = 1.0f + factor * right * anchorWeight;
                points[idx] = lerpPoint(jawAvgPoint, points[idx], scale);
            }
        }

        // Cheek volume
        if (this.cheekWeights[0] != 0.0f) {
            float weight = this.cheekWeights[0];
            float nearCheek = Math.max(signedDistanceToLine(points[84], points[7], points[8]), 0.0f);
            float farJaw = Math.max(-signedDistanceToLine(points[84], points[87], points[93]), 0.0f);
            // The reach depends on the sign of the weight. A positive weight uses how far 84 sits
            // beyond the 7–8 line, and a negative one how far it sits on the other side of the
            // 87–93 line. Both distances are floored at zero, so a point on the wrong side gives a
            // reach of zero.
            float jawReference = (weight > 0.0f) ? nearCheek : farJaw;
            float adjustedReference = jawReference * 0.2f;

            for (int idx : new int[]{84, 85, 86, 94, 95, 96, 97, 103}) {
                float distToFarLine = signedDistanceToLine(points[idx], points[87], points[93]);
                // t is the point's depth beyond the 87–93 line as a fraction of point 84's depth,
                // clamped to [0, 1]. A point half as deep as 84 gets t = 0.5, and 84 itself gets t
                // = 1.
                float t = clamp2(-distToFarLine / farJaw, 0.0f, 1.0f);
                points[idx] = Helpers.pointScale(t, adjustedReference, weight, points[idx], points[87], points[93]);
            }
        }
        if (this.cheekWeights[1] != 0.0f) {
            float weight = this.cheekWeights[1];
            float nearCheek = Math.max(signedDistanceToLine(points[90], points[24], points[25]), 0.0f);
            // Mirror of the previous pass for points 88–92 and 99–101. The distance to the 87–93
            // line is taken with the opposite sign here, so it measures depth on the other side of
            // that line.
            float farJaw = Math.max(signedDistanceToLine(points[90], points[87], points[93]), 0.0f);
            float jawReference = (weight > 0.0f) ? nearCheek : farJaw;
            float adjustedReference = jawReference * 0.2f;

            for (int idx : new int[]{88, 89, 90, 91, 92, 99, 100, 101}) {
                float distToFarLine = signedDistanceToLine(points[idx], points[87], points[93]);
                float t = clamp2(distToFarLine / farJaw, 0.0f, 1.0f);
                // Unlike the left pass, the negated reach is passed first and t second.
                points[idx] = Helpers.pointScale(-adjustedReference, t, weight, points[idx], points[87], points[93]);
            }
        }

        // Eyebrow shape
        if (this.browWeights[0] != 0.0f || this.browWeights[1] != 0.0f) {
            float leftBrowAmt = this.browWeights[0], rightBrowAmt = this.browWeights[1];
            float baseWidth = distance(points[87], points[49]);
            float leftMaxOffset = baseWidth * 0.2f;
            float rightMaxOffset = distance(points[87], points[98]) * 0.5f;
            // Each side picks its reach from the sign of its own weight. A positive weight uses
            // 0.2 × distance(87, 49); zero or negative uses 0.5 × distance(87, 98). Example:
            // distances of 50 and 30 give 10 for a positive weight and 15 otherwise.
            float leftOffset = (leftBrowAmt > 0.0f) ? leftMaxOffset : rightMaxOffset;
            float rightOffset = (rightBrowAmt > 0.0f) ? leftMaxOffset : rightMaxOffset;

            // Every point is normalized by 87's distance to the 97–99 line, so t reaches 1 at 87's
            // depth. Points on the other side of the line clamp to 0.
            float baseLineSpan = distanceToLine(points[87], points[97], points[99]);

            // Left brow side
            for (int idx = 85; idx <= 87; idx++) {
                float raw = signedDistanceToLine(points[idx], points[97], points[99]) / baseLineSpan;
                float t = clamp2(raw, 0.0f, 1.0f);
                // Point 87 is visited by both the left and right loops, so halving t limits each
                // side's contribution to half.
                if (idx == 87) t *= 0.5f;
                points[idx] = Helpers.pointScale(-leftOffset, t, leftBrowAmt, points[idx], points[97], points[99]);
            }
            // Right brow side
            for (int idx = 87; idx <= 89; idx++) {
                float raw = signedDistanceToLine(points[idx], points[97], points[99]) / baseLineSpan;
                float t = clamp2(raw, 0.0f, 1.0f);
                if (idx == 87) t *= 0.5f;
                points[idx] = Helpers.pointScale(-rightOffset, t, rightBrowAmt, points[idx], points[97], points[99]);
            }

            // Points around 93
            float baseSpreadLeft = distance(points[93], points[102]) * 0.5f;
            // The second group reuses leftMaxOffset for positive weights, but uses half of
            // distance(93, 102) otherwise.
            float farLeft = (leftBrowAmt > 0.0f) ? leftMaxOffset : baseSpreadLeft;
            float farRight = (rightBrowAmt > 0.0f) ? leftMaxOffset : baseSpreadLeft;

            float jawLineSpan = distanceToLine(points[93], points[103], points[101]);

            for (int idx = 93; idx <= 95; idx++) {
                // The distance is negated so that t grows with depth on the negative side of the
                // 103–101 line. The overlap at 93 is halved, as 87 was above.
                float raw = -signedDistanceToLine(points[idx], points[103], points[101]) / jawLineSpan;
                float t = clamp2(raw, 0.0f, 1.0f);
                if (idx == 93) t *= 0.5f;
                points[idx] = Helpers.pointScale(t, farLeft, leftBrowAmt, points[idx], points[103], points[101]);
            }
            for (int idx = 91; idx <= 93; idx++) {
                float raw = -signedDistanceToLine(points[idx], points[103], points[101]) / jawLineSpan;
                float t = clamp2(raw, 0.0f, 1.0f);
                if (idx == 93) t *= 0.5f;
                points[idx] = Helpers.pointScale(t, farRight, rightBrowAmt, points[idx], points[103], points[101]);
            }
        }
        // Runs after the brow pass on the already moved points. Its span d1 is recomputed from
        // their current positions, so it differs from baseLineSpan whenever the brow pass moved
        // 87.
        if (this.eyebrowWeights[0] != 0.0f) {
            float leftW = this.eyebrowWeights[0];
            float base = distance(points[87], points[49]);
            float side = (leftW > 0.0f) ? (base * 0.2f) : (distance(points[87], points[98]) * 0.5f);

            float d1 = distanceToLine(points[87], points[97], points[99]);
            for (int i = 85; i <= 87; i++) {
                float t = clamp2(signedDistanceToLine(points[i], points[97], points[99]) / d1, 0.0f, 1.0f);
                // Point 87 belongs to both eyebrow loops, and here it keeps only a quarter of t
                // from each.
                if (i == 87) t *= 0.25f;
                points[i] = Helpers.pointScale(-side, t, this.eyebrowWeights[0], points[i], points[97], points[99]);
            }
        }
        if (this.eyebrowWeights[1] != 0.0f) {
            float rightW = this.eyebrowWeights[1];
            float base = distance(points[87], points[49]);
            float side = (rightW > 0.0f) ? (base * 0.2f) : (distance(points[87], points[98]) * 0.5f);

            // Measured after the left eyebrow loop may have moved 87, so the right side's span can
            // differ from d1.
            float d2 = distanceToLine(points[87], points[97], points[99]);
            for (int i = 87; i <= 89; i++) {
                float t = clamp2(signedDistanceToLine(points[i], points[97], points[99]) / d2, 0.0f, 1.0f);
                if (i == 87) t *= 0.25f;
                points[i] = Helpers.pointScale(-side, t, this.eyebrowWeights[1], points[i], points[97], points[99]);
            }
        }

        // Nose width/shape
        if (this.noseWeights[0] != 0.0f || this.noseWeights[1] != 0.0f) {
            float leftW = this.noseWeights[0], rightW = this.noseWeights[1];
            float base = distance(points[87], points[49]);
            // Each side's reach again follows the sign of its own weight: 0.2 × distance(87, 49)
            // when positive, otherwise 0.5 × distance(93, 102).
            float side = (leftW > 0.0f) ? (base * 0.2f) : (distance(points[93], points[102]) * 0.5f);
            float side2 = (rightW > 0.0f) ? (base * 0.2f) : (distance(points[93], points[102]) * 0.5f);

            float d = distanceToLine(points[93], points[103], points[101]);
            for (int i = 93; i <= 95; i++) {
                float t = clamp2(-signedDistanceToLine(points[i], points[103], points[101]) / d, 0.0f, 1.0f);
                // Point 93 is shared by the two loops, so its t is halved as in the brow pass.
                if (i == 93) t *= 0.5f;
                points[i] = Helpers.pointScale(t, side, leftW, points[i], points[103], points[101]);
            }
            for (int i = 91; i <= 93; i++) {
                float t = clamp2(-signedDistanceToLine(points[i], points[103], points[101]) / d, 0.0f, 1.0f);
                if (i == 93) t *= 0.5f;
                points[i] = Helpers.pointScale(t, side2, rightW, points[i], points[103], points[101]);
            }
        }

        // Eye size/shape
        if (this.eyeWeights[0] != 0.0f || this.eyeWeights[1] != 0.0f) {
            float leftEye = this.eyeWeights[0], rightEye = this.eyeWeights[1];
            // noseW is 0.4 of the 87–49 distance and is the unit for every eye offset below. xEye
            // normalizes the region-size checks.
            float noseW = distanceBetween(points[87], points[49]) * 0.4f;
            float xEye = distanceBetween(points[23], points[9]);

            // Left eye region
            if (distanceBetween(points[84], points[9]) / xEye > 0.1f) {
                // This region is moved only when distance(84, 9) exceeds a tenth of xEye. For
                // example, 12 against an xEye of 100 passes, while 8 does not.
                int[] eb = new int[]{84, 96, 95, 85, 97, 103, 94, 108, 107, 106};
                float maxIn = maxScaleProduct(leftEye - 0.4f, 0.0f, noseW, 1.25f);
                float maxOut = maxScaleProduct(leftEye - 0.4f, 0.0f, noseW, 0.25f);
                if (leftEye < 0.0f) maxOut = noseW * leftEye * 0.25f;
                // The first three points get direct fractions of leftEye × noseW (0.5, 0.45 and
                // 0.45), the next four get maxOut, and the last three get maxIn. With leftEye = 1
                // and noseW = 20, the first three offsets are 10, 9 and 9.
                float[] offsets = new float[]{
                        leftEye * noseW * 0.5f,
                        leftEye * noseW * 0.45f,
                        leftEye * noseW * 0.45f,
                        maxOut, maxOut, maxOut, maxOut,
                        maxIn, maxIn, maxIn
                };
                for (int i = 0; i < eb.length; i++) {
                    int id = eb[i];
                    float off = offsets[i];
                    // A positive offset moves the point against the 60° direction. With off = 10,
                    // x drops by 5 px and y by about 8.66 px.
                    float nx = points[id].x - (float) Math.cos(LEFT_EYE_ANGLE_RADIANS) * off;
                    float ny = points[id].y - (float) Math.sin(LEFT_EYE_ANGLE_RADIANS) * off;
                    PointF p = new PointF(nx, ny);
                    // For a negative weight, the move is rebuilt from |off| in the opposite
                    // direction with its horizontal part cut to a quarter. With off = −10, the
                    // point gains 1.25 px in x and about 8.66 px in y.
                    if (leftEye < 0.0f) {
                        float offAbs = Math.abs(off);
                        p = new PointF(points[id].x + (float) Math.cos(LEFT_EYE_ANGLE_RADIANS) * offAbs * 0.25f,
                                points[id].y + (float) Math.sin(LEFT_EYE_ANGLE_RADIANS) * offAbs);
                    }
                    points[id] = p;
                }
            }

            if (distanceBetween(points[90], points[23]) / xEye > 0.1) {
                // Mirrored region for the other eye, gated by distance(90, 23) against xEye.
                int[] eb2 = new int[]{90, 100, 91, 89, 99, 101, 92, 111, 110, 109};
                float maxIn = maxScaleProduct(rightEye - 0.4f, 0.0f, noseW, 1.25f);
                float maxOut = maxScaleProduct(rightEye - 0.4f, 0.0f, noseW, 0.25f);
                if (rightEye < 0.0f) maxOut = noseW * rightEye * 0.25f;
                float[] offsets = new float[]{
                        rightEye * noseW * 0.5f,
                        rightEye * noseW * 0.45f,
                        rightEye * noseW * 0.45f,
                        maxOut, maxOut, maxOut, maxOut,
                        maxIn, maxIn, maxIn
                };
                for (int i = 0; i < eb2.length; i++) {
                    int id = eb2[i];
                    float off = offsets[i];
                    // The horizontal term is added here instead of subtracted, which mirrors the
                    // left-eye move about a vertical axis.
                    float nx = points[id].x + (float) Math.cos(LEFT_EYE_ANGLE_RADIANS) * off;
                    float ny = points[id].y - (float) Math.sin(LEFT_EYE_ANGLE_RADIANS) * off;
                    PointF p = new PointF(nx, ny);
                    if (rightEye < 0.0f) {
                        float offAbs = Math.abs(off);
                        // In the negative branch, the horizontal sign is flipped relative to the
                        // left eye's negative branch as well.
                        p = new PointF(points[id].x - (float) Math.cos(LEFT_EYE_ANGLE_RADIANS) * offAbs * 0.25f,
                                points[id].y + (float) Math.sin(LEFT_EYE_ANGLE_RADIANS) * offAbs);
                    }
                    points[id] = p;
                }
            }

            // Shift inner points along the face angle
            int[] corners = new int[]{87, 98, 102, 93, 86};
            // Points 87, 98, 102 and 93 sit in both corner lists and receive both sides' shifts.
            // Points 86 and 88 each get only one shift, but with double the factor (0.25 instead
            // of 0.125).
            float[] offCorners = new float[]{
                    maxScaleProduct(leftEye - 0.4f, 0.0f, noseW, 0.125f),
                    maxScaleProduct(leftEye - 0.4f, 0.0f, noseW, 0.125f),
                    maxScaleProduct(leftEye - 0.4f, 0.0f, noseW, 0.125f),
                    maxScaleProduct(leftEye - 0.4f, 0.0f, noseW, 0.125f),
                    maxScaleProduct(leftEye - 0.4f, 0.0f, noseW, 0.25f)
            };
            for (int i = 0; i < corners.length; i++) {
                int id = corners[i];
                float off = offCorners[i];
                // The shift follows the face angle. At angle 0 the point moves straight up by off
                // (y decreases); at π/2 it moves right by off with no vertical change.
                float nx = points[id].x + (float) Math.sin(this.angle) * off;
                float ny = points[id].y - off * (float) Math.cos(this.angle);
                points[id] = new PointF(nx, ny);
            }
            // Applied after the first corner loop, so the shared points accumulate both sides'
            // shifts.
            int[] corners2 = new int[]{87, 98, 102, 93, 88};
            float[] offCorners2 = new float[]{
                    maxScaleProduct(rightEye - 0.4f, 0.0f, noseW, 0.125f),
                    maxScaleProduct(rightEye - 0.4f, 0.0f, noseW, 0.125f),
                    maxScaleProduct(rightEye - 0.4f, 0.0f, noseW, 0.125f),
                    maxScaleProduct(rightEye - 0.4f, 0.0f, noseW, 0.125f),
                    maxScaleProduct(rightEye - 0.4f, 0.0f, noseW, 0.25f)
            };
            for (int i = 0; i < corners2.length; i++) {
                int id = corners2[i];
                float off = offCorners2[i];
                float nx = points[id].x + (float) Math.sin(this.angle) * off;
                float ny = points[id].y - off * (float) Math.cos(this.angle);
                points[id] = new PointF(nx, ny);
            }
        }

        // Apply region-based modifiers
        warpFaceRegions(points);
        // Runs last among the deformations, on points already moved by every feature and region
        // pass.
        warpByMode(points);

        // Convert landmarks back to normalized coordinates [-1, 1]
        int vi = 0;
        // Each point fills two consecutive slots, x then y. landmarkCoords therefore needs at
        // least twice as many entries as there are points, or the write throws
        // ArrayIndexOutOfBoundsException.
        for (PointF p : points) {
            PointF n = toNormalized(p, this.imageSize);
            this.landmarkCoords[vi++] = n.x;
            this.landmarkCoords[vi++] = n.y;
        }

    }

    /**
     * Applies the region passes in a fixed order (forehead, cheekbones, nose bridge, eye bags,
     * lips, chin, eye corners, mouth corners, jawline), each gated by its own weights. Most passes
     * scale their reach by a side factor from point 46: its clamped distances to the 0–16 and
     * 16–32 lines, each divided by the larger of the two. With distances of 10 and 5, the left
     * factor is 1 and the right is 0.5; if both are zero, both factors are 0.
     */
    public final void warpFaceRegions(PointF[] points) {
        float strength;

        // Forehead (weight index 0)
        if (notNearlyEquals(this.foreheadWeights[0], 0.0f)) {
            strength = this.foreheadWeights[0];
            // The trackers start at 0.000001 rather than zero, so the later division by maxLeft
            // never divides by zero, even when every window value is zero.
            float maxLeft = 0.000001f, maxRight = 0.000001f;
            float[] wL = new float[9], wR = new float[9];
            float maxL = 0.000001f, maxR = 0.000001f;

            for (int i = 0; i <= 8; i++) {
                float dL = Math.max(signedDistanceToLine(points[i], points[8], points[0]), 0.0f);
                float dR = Math.max(signedDistanceToLine(points[32 - i], points[32], points[24]), 0.0f);
                maxL = Math.max(maxL, dL);
                maxR = Math.max(maxR, dR);

                // Windowed blend
                float w;
                // For i ≥ 3 the window is sin((i/6 + 1/6)π) + 1. This gives about 1.866 for i = 3,
                // exactly 1 for i = 5 and 0 for i = 8, so the outermost point gets a zero length
                // term.
                if (i <= 2) {
                    float lt = inverseLerpClamped(0.0f, 4.0f, i);
                    w = (float) (-Math.cos(lt * 2.0f * Math.PI) + 1.0f);
                } else {
                    w = (float) (Math.sin((i * (1.0f / 6.0f) + 1.0f / 6.0f) * Math.PI) + 1.0f);
                }
                // The array stores half of w, but maxLeft tracks the full w. wf below therefore
                // peaks at 0.5, for whichever i has the largest window value.
                wL[i] = wR[i] = 0.5f * w;
                maxLeft = Math.max(maxLeft, w);
                maxRight = Math.max(maxRight, w);
            }

            float cL = Math.max(signedDistanceToLine(points[46], points[0], points[16]), 0.0f);
            float cR = Math.max(signedDistanceToLine(points[46], points[16], points[32]), 0.0f);
            float span = distance(points[0], points[32]);
            // sL is 1 when point 46's left clearance is the larger one, and a fraction otherwise.
            // base is capped by both the contour width and the largest clamped distance of points
            // 0–8 from the 8–0 line.
            float sL = cL / Math.max(Math.max(cL, cR), 1e-6f);
            float base = Math.min(span, maxL) * sL;

            for (int i = 0; i <= 8; i++) {
                float wf = wL[i] / maxLeft;
                // Each left point is adjusted along the line toward its mirror 32 − i, which stays
                // in place during this loop.
                points[i] = setVectorLength(points[i], points[32 - i], wf * base * strength);
            }
        }
        // The right forehead pass repeats the same window, but takes its reach from maxR and sR
        // and moves points 32 − i toward their mirrors i.
        if (notNearlyEquals(this.foreheadWeights[1], 0.0f)) {
            strength = this.foreheadWeights[1];
            float maxLeft = 0.000001f, maxRight = 0.000001f;
            float[] wL = new float[9], wR = new float[9];
            float maxL = 0.000001f, maxR = 0.000001f;

            for (int i = 0; i <= 8; i++) {
                float dL = Math.max(signedDistanceToLine(points[i], points[8], points[0]), 0.0f);
                float dR = Math.max(signedDistanceToLine(points[32 - i], points[32], points[24]), 0.0f);
                maxL = Math.max(maxL, dL);
                maxR = Math.max(maxR, dR);

                // Windowed blend
                float w;
                if (i <= 2) {
                    float lt = inverseLerpClamped(0.0f, 4.0f, i);
                    w = (float) (-Math.cos(lt * 2.0f * Math.PI) + 1.0f);
                } else {
                    w = (float) (Math.sin((i * (1.0f / 6.0f) + 1.0f / 6.0f) * Math.PI) + 1.0f);
                }
                wL[i] = wR[i] = 0.5f * w;
                maxLeft = Math.max(maxLeft, w);
                maxRight = Math.max(maxRight, w);
            }

            float cL = Math.max(signedDistanceToLine(points[46], points[0], points[16]), 0.0f);
            float cR = Math.max(signedDistanceToLine(points[46], points[16], points[32]), 0.0f);
            float span = distance(points[0], points[32]);
            float sR = cR / Math.max(Math.max(cL, cR), 1e-6f);
            float baseR = Math.min(span, maxR) * sR;

            for (int i = 0; i <= 8; i++) {
                float wf = wR[i] / maxRight;
                points[32 - i] = setVectorLength(points[32 - i], points[i], wf * baseR * strength);
            }
        }

        // Cheekbones (weight index 0)
        if (notNearlyEquals(this.cheekboneWeights[0], 0.0f)) {
            strength = this.cheekboneWeights[0];
            float maxL = 0.000001f;
            float[] wL = new float[10];
            float maxLeft = 0.000001f;

            for (int i = 6; i <= 15; i++) {
                float dL = Math.max(signedDistanceToLine(points[i], points[16], points[6]), 0.0f);
                maxL = Math.max(maxL, dL);
                float t = inverseLerpClamped(6.0f, 16.0f, i);
                // Bell-shaped weight. At t = 0.5, wave is 0.5 after the first line and
                // sin(0.5π)·π/2 ≈ 1.571 after the second; at t = 0 it is 0. Dividing by maxLeft
                // later scales the peak to 1.
                float wave = (float) (-(Math.cos(t * Math.PI) - 1.0f) / 2.0f);
                wave = (float) (Math.sin(wave * Math.PI) * Math.PI / 2.0f);
                wL[i - 6] = wave;
                maxLeft = Math.max(maxLeft, wave);
            }

            float cL = Math.max(signedDistanceToLine(points[46], points[0], points[16]), 0.0f);
            float cR = Math.max(signedDistanceToLine(points[46], points[16], points[32]), 0.0f);
            float dBase = distance(points[7], points[25]) * 0.04f;
            float sL = cL / Math.max(Math.max(cL, cR), 1e-6f);
            // The reach is 4% of distance(7, 25), capped at half the largest clamped distance of
            // points 6–15 from the 16–6 line, then scaled by the side factor. For example, a
            // distance of 300 and maxL of 20 give min(12, 10) = 10 before sL.
            float base = Math.min(dBase, maxL * 0.5f) * sL;

            for (int i = 6; i <= 15; i++) {
                float wf = wL[i - 6] / maxLeft;
                points[i] = Helpers.pointScale(wf, base, strength, points[i], points[16], points[6]);
            }
        }

        if (notNearlyEquals(this.cheekboneWeights[1], 0.0f)) {
            strength = this.cheekboneWeights[1];
            float maxL = 0.000001f;
            float[] wL = new float[10];
            float maxRight = 0.000001f;

            for (int i = 6; i <= 15; i++) {
                // The right side measures the mirrored points 26 down to 17 against the 26–16
                // line. It keeps its maximum in maxL, which feeds baseR below.
                float dR = Math.max(signedDistanceToLine(points[32 - i], points[26], points[16]), 0.0f);
                maxL = Math.max(maxL, dR);
                float t = inverseLerpClamped(6.0f, 16.0f, i);
                float wave = (float) (-(Math.cos(t * Math.PI) - 1.0f) / 2.0f);
                wave = (float) (Math.sin(wave * Math.PI) * Math.PI / 2.0f);
                wL[i - 6] = wave;
                maxRight = Math.max(maxRight, wave);
            }

            float cL = Math.max(signedDistanceToLine(points[46], points[0], points[16]), 0.0f);
            float cR = Math.max(signedDistanceToLine(points[46], points[16], points[32]), 0.0f);
            float dBase = distance(points[7], points[25]) * 0.04f;
            float sR = cR / Math.max(Math.max(cL, cR), 1e-6f);
            float baseR = Math.min(dBase, maxL * 0.5f) * sR;

            for (int i = 6; i <= 15; i++) {
                float wf = wL[i - 6] / maxRight;
                points[32 - i] = Helpers.pointScale(wf, baseR, strength, points[32 - i], points[26], points[16]);
            }
        }

        // Nose bridge / sidewalls (weight index 0 and 1)
        if (notNearlyEquals(this.noseBridgeWeights[0], 0.0f) || notNearlyEquals(this.noseBridgeWeights[1], 0.0f)) {
            float smallNose = this.noseBridgeWeights[0], largeNose = this.noseBridgeWeights[1];
            float cL = Math.max(signedDistanceToLine(points[46], points[0], points[16]), 0.0f);
            float cR = Math.max(signedDistanceToLine(points[46], points[16], points[32]), 0.0f);
            float nose = distanceToLine(points[176], points[162], points[190]);
            // The reach is 9% of the nose span when the first weight is positive and 6.5%
            // otherwise. The span is point 176's distance to the 162–190 line.
            float outer = ((smallNose > 0.0f) ? 0.09f : 0.065f) * nose;
            float left = cL / Math.max(Math.max(cL, cR), 1e-6f) * outer;
            float right = cR / Math.max(Math.max(cL, cR), 1e-6f) * outer;
            for (int i = 162; i <= 176; i++) {
                float t = inverseLerpClamped(162.0f, 190.0f, i);
                // eased rises from 0 at t = 0 to 1 at t = 0.5 and falls back to 0 at t = 1. The
                // square root applied below widens the middle: t = 0.25 gives eased 0.5 and a
                // factor of about 0.707.
                float eased = 1.0f - Math.abs((t - 0.5f) * 2.0f);
                // push blends the left and right side factors by position, so points near 162
                // follow the left clearance and points near 190 the right.
                float push = lerpFloat(left, right, t);
                // Point 176 is moved by both loops, so each loop gives it half the push.
                if (i == 176) push *= 0.5f;
                points[i] = setVectorLength(points[i], points[43], (float) Math.sqrt(eased) * push * smallNose);
            }
            // The second loop recomputes its reach from the sign of the second weight, so the two
            // halves can use different percentages.
            float outerR = nose * ((largeNose > 0.0f) ? 0.09f : 0.065f);
            float leftR = cL / Math.max(Math.max(cL, cR), 1e-6f) * outerR;
            float rightR = cR / Math.max(Math.max(cL, cR), 1e-6f) * outerR;
            for (int i = 176; i <= 190; i++) {
                float t = inverseLerpClamped(162.0f, 190.0f, i);
                float eased = 1.0f - Math.abs((t - 0.5f) * 2.0f);
                float push = lerpFloat(leftR, rightR, t);
                if (i == 176) push *= 0.5f;
                points[i] = setVectorLength(points[i], points[43], (float) Math.sqrt(eased) * push * largeNose);
            }
        }

        // Eye bags (weight index 0 and 1)
        if (notNearlyEquals(this.eyeBagWeights[0], 0.0f) || notNearlyEquals(this.eyeBagWeights[1], 0.0f)) {
            float leftBag = this.eyeBagWeights[0], rightBag = this.eyeBagWeights[1];
            float cL = Math.max(signedDistanceToLine(points[46], points[0], points[16]), 0.0f);
            float cR = Math.max(signedDistanceToLine(points[46], points[16], points[32]), 0.0f);
            // The eye-bag reach is one fifth of point 176's distance to the 165–187 line, spread
            // over both halves with the same eased and blended scheme as the nose bridge.
            float dist = distanceToLine(points[176], points[165], points[187]) * 0.2f;
            float pushL = cL / Math.max(Math.max(cL, cR), 1e-6f) * dist;
            float pushR = cR / Math.max(Math.max(cL, cR), 1e-6f) * dist;
            for (int i = 165; i <= 176; i++) {
                float t = inverseLerpClamped(165.0f, 187.0f, i);
                float eased = 1.0f - Math.abs((t - 0.5f) * 2.0f);
                float push = lerpFloat(pushL, pushR, t);
                if (i == 176) push *= 0.5f;
                points[i] = Helpers.pointScale((float) Math.sqrt(eased), push, leftBag, points[i], points[165], points[187]);
            }
            for (int i = 176; i <= 187; i++) {
                float t = inverseLerpClamped(165.0f, 187.0f, i);
                float eased = 1.0f - Math.abs((t - 0.5f) * 2.0f);
                float push = lerpFloat(pushL, pushR, t);
                if (i == 176) push *= 0.5f;
                points[i] = Helpers.pointScale((float) Math.sqrt(eased), push, rightBag, points[i], points[165], points[187]);
            }
        }

        // Lips / mouth edges (weight index 0)
        if (this.lipWeights[0] != 0.0f) {
            strength = this.lipWeights[0];
            float maxWL = 0.000001f;
            float[] wL = new float[15];

            for (int i = 1; i <= 15; i++) {
                float dL = Math.max(signedDistanceToLine(points[i], points[16], points[0]), 0.0f);
                // Each weight is the point's distance from the 16–0 line floored at zero. Points
                // on the other side of that line get weight 0 and a zero length term.
                wL[i - 1] = dL;
                maxWL = Math.max(maxWL, dL);
            }

            float cL = Math.max(signedDistanceToLine(points[46], points[0], points[16]), 0.0f);
            float cR = Math.max(signedDistanceToLine(points[46], points[16], points[32]), 0.0f);
            float dBase = distance(points[0], points[32]) * 0.04f;
            float sL = cL / Math.max(Math.max(cL, cR), 1e-6f);
            // Example: a contour width of 500 gives dBase 20; with maxWL of 30 the cap is 15, so
            // base = 15 × sL.
            float base = Math.min(dBase, maxWL * 0.5f) * sL;

            for (int i = 1; i <= 15; i++) {
                float wf = wL[i - 1] / maxWL;
                // wf lies in [0, 1] because it divides by the largest distance. The point farthest
                // from the line therefore gets the full base × strength.
                points[i] = setVectorLength(points[i], points[32 - i], wf * base * strength);
            }
        }

        if (this.lipWeights[1] != 0.0f) {
            strength = this.lipWeights[1];
            float maxWR = 0.000001f;
            float[] wR = new float[15];

            for (int i = 1; i <= 15; i++) {
                // Mirror of the left lip pass: points 31 down to 17 are measured against the 32–16
                // line and moved along the line to their partners 1–15.
                float dR = Math.max(signedDistanceToLine(points[32 - i], points[32], points[16]), 0.0f);
                wR[i - 1] = dR;
                maxWR = Math.max(maxWR, dR);
            }

            float cL = Math.max(signedDistanceToLine(points[46], points[0], points[16]), 0.0f);
            float cR = Math.max(signedDistanceToLine(points[46], points[16], points[32]), 0.0f);
            float dBase = distance(points[0], points[32]) * 0.04f;
            float sR = cR / Math.max(Math.max(cL, cR), 1e-6f);
            float baseR = Math.min(dBase, maxWR * 0.5f) * sR;

            for (int i = 1; i <= 15; i++) {
                float wf = wR[i - 1] / maxWR;
                points[32 - i] = setVectorLength(points[32 - i], points[i], wf * baseR * strength);
            }
        }

        // Chin (weight index 0)
        if (this.chinWeights[0] != 0.0f) {
            strength = this.chinWeights[0];
            float maxWL = 0.000001f;
            float[] wL = new float[12];

            for (int i = 4; i <= 15; i++) {
                float d = Math.max(signedDistanceToLine(points[i], points[16], points[3]), 0.0f);
                wL[i - 4] = d;
                maxWL = Math.max(maxWL, d);
            }

            float cL = Math.max(signedDistanceToLine(points[46], points[0], points[16]), 0.0f);
            float cR = Math.max(signedDistanceToLine(points[46], points[16], points[32]), 0.0f);
            // The chin reach is 4% of distance(4, 28), capped at half the largest clamped distance
            // of points 4–15 from the 16–3 line.
            float dBase = distance(points[4], points[28]) * 0.04f;
            float sL = cL / Math.max(Math.max(cL, cR), 1e-6f);
            float base = Math.min(dBase, maxWL * 0.5f) * sL;

            for (int i = 4; i <= 15; i++) {
                float wf = wL[i - 4] / maxWL;
                // Squaring wf sharpens the falloff: a point at half the largest distance gets 0.25
                // of the reach instead of 0.5.
                points[i] = setVectorLength(points[i], points[46], wf * wf * base * strength);
            }
        }
        if (this.chinWeights[1] != 0.0f) {
            strength = this.chinWeights[1];
            float maxWR = 0.000001f;
            float[] wR = new float[12];

            for (int i = 4; i <= 15; i++) {
                // The right chin pass measures points 28 down to 17 against the 29–16 line and
                // moves them relative to point 46, like the left side.
                float d = Math.max(signedDistanceToLine(points[32 - i], points[29], points[16]), 0.0f);
                wR[i - 4] = d;
                maxWR = Math.max(maxWR, d);
            }

            float cL = Math.max(signedDistanceToLine(points[46], points[0], points[16]), 0.0f);
            float cR = Math.max(signedDistanceToLine(points[46], points[16], points[32]), 0.0f);
            float dBase = distance(points[4], points[28]) * 0.04f;
            float sR = cR / Math.max(Math.max(cL, cR), 1e-6f);
            float baseR = Math.min(dBase, maxWR * 0.5f) * sR;

            for (int i = 4; i <= 15; i++) {
                float wf = wR[i - 4] / maxWR;
                points[32 - i] = setVectorLength(points[32 - i], points[46], wf * wf * baseR * strength);
            }
        }

        // Eye corners (weight index 0)
        if (this.eyeCornerWeights[0] != 0.0f) {
            strength = this.eyeCornerWeights[0];
            float cL = Math.max(signedDistanceToLine(points[46], points[0], points[16]), 0.0f);
            float cR = Math.max(signedDistanceToLine(points[46], points[16], points[32]), 0.0f);
            // The reach is 5% of point 16's distance to the 4–28 line. Because t runs over 4–28,
            // the middle point 16 gets eased 1 and the ends get 0.
            float line = distanceToLine(points[16], points[4], points[28]) * 0.05f;
            float pushL = cL / Math.max(Math.max(cL, cR), 1e-6f) * line;
            float pushR = cR / Math.max(Math.max(cL, cR), 1e-6f) * line;
            for (int i = 4; i <= 28; i++) {
                float t = inverseLerpClamped(4.0f, 28.0f, i);
                float eased = 1.0f - Math.abs((t - 0.5f) * 2.0f);
                float push = lerpFloat(pushL, pushR, t);
                points[i] = setVectorLength(points[i], points[46], Math.abs(eased) * push * strength);
            }
        }

        // Mouth corners (weight index 0)
        if (this.mouthCornerWeights[0] != 0.0f) {
            strength = this.mouthCornerWeights[0];
            float cL = Math.max(signedDistanceToLine(points[46], points[0], points[16]), 0.0f);
            float cR = Math.max(signedDistanceToLine(points[46], points[16], points[32]), 0.0f);
            // The percentage follows the sign of strength: 9% when positive, 6.5% when negative.
            float len = distanceToLine(points[16], points[6], points[26]) * ((strength > 0.0f) ? 0.09f : 0.065f);
            float pushL = cL / Math.max(Math.max(cL, cR), 1e-6f) * len;
            float pushR = cR / Math.max(Math.max(cL, cR), 1e-6f) * len;
            for (int i = 7; i <= 25; i++) {
                float t = inverseLerpClamped(7.0f, 25.0f, i);
                float eased = 1.0f - Math.abs((t - 0.5f) * 2.0f);
                float push = lerpFloat(pushL, pushR, t);
                // The square root of eased widens the affected middle band around point 16 before
                // scaling relative to the 32–0 line.
                points[i] = Helpers.pointScale((float) Math.sqrt(eased), push, strength, points[i], points[32], points[0]);
            }
        }

        // Jawline (weight index 0)
        if (this.jawlineWeights[0] != 0.0f) {
            strength = this.jawlineWeights[0];
            // The left list runs from 161 to 158 and then through contour points 0 to 12. Its
            // weights are clamped distances to the 12–162 line.
            int[] left = new int[]{161, 160, 159, 158, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
            float maxW = 0.000001f;
            float[] wL = new float[left.length];
            for (int k = 0; k < left.length; k++) {
                float d = Math.max(signedDistanceToLine(points[left[k]], points[12], points[162]), 0.0f);
                wL[k] = d;
                maxW = Math.max(maxW, d);
            }

            float cL = Math.max(signedDistanceToLine(points[46], points[0], points[16]), 0.0f);
            float cR = Math.max(signedDistanceToLine(points[46], points[16], points[32]), 0.0f);
            float base = distance(points[0], points[32]) * 0.02f;
            float sL = cL / Math.max(Math.max(cL, cR), 1e-6f);
            // The reach is 2% of the contour width, capped at a quarter of the largest weight
            // distance, then scaled by the side factor. For example, a width of 500 and maxW of 30
            // give min(10, 7.5) = 7.5 before sL.
            float config = Math.min(base, maxW * 0.25f) * sL;

            for (int k = 0; k < left.length; k++) {
                int idx = left[k];
                float wf = wL[k] / maxW;
                points[idx] = offsetPerpendicular(points[idx], points[162], points[12], wf * config * strength);
            }
        }

        if (this.jawlineWeights[1] != 0.0f) {
            strength = this.jawlineWeights[1];
            // Mirror list for the other side, measured against the 190–20 line. The offset guide
            // runs from 20 to 190, while the left pass's guide runs from 162 to 12.
            int[] right = new int[]{191, 192, 193, 194, 32, 31, 30, 29, 28, 27, 26, 25, 24, 23, 22, 21, 20};
            float maxR = 0.000001f;
            float[] wR = new float[right.length];
            for (int k = 0; k < right.length; k++) {
                float d = Math.max(signedDistanceToLine(points[right[k]], points[190], points[20]), 0.0f);
                wR[k] = d;
                maxR = Math.max(maxR, d);
            }

            float cL = Math.max(signedDistanceToLine(points[46], points[0], points[16]), 0.0f);
            float cR = Math.max(signedDistanceToLine(points[46], points[16], points[32]), 0.0f);
            float base = distance(points[0], points[32]) * 0.02f;
            float sR = cR / Math.max(Math.max(cL, cR), 1e-6f);
            float config = Math.min(base, maxR * 0.25f) * sR;

            for (int k = 0; k < right.length; k++) {
                int idx = right[k];
                float wf = wR[k] / maxR;
                points[idx] = offsetPerpendicular(points[idx], points[20], points[190], wf * config * strength);
            }
        }
    }

    /**
     * Applies the deformation selected by mode using modeWeights. Only modes 0 to 4 do anything.
     * Modes 0, 1 and 2 read only the first weight, so a nonzero second weight alone changes
     * nothing there.
     */
    public final void warpByMode(PointF[] pts) {
        // Exit if no warp weights are provided
        if (modeWeights[0] == 0.0f && modeWeights[1] == 0.0f) return;

        float leftW = modeWeights[0];
        float rightW = modeWeights[1];

        switch (this.mode) {
            case 4:
                if (leftW != 0) {
                    float maxW = 0.000001f;
                    float[] wL = new float[7];
                    for (int i = 7; i <= 13; i++) {
                        float dL = Math.max(signedDistanceToLine(pts[i], pts[13], pts[7]), 0f);
                        wL[i - 7] = dL;
                        maxW = Math.max(maxW, dL);
                    }

                    float cL = Math.max(signedDistanceToLine(pts[46], pts[0], pts[16]), 0f);
                    float cR = Math.max(signedDistanceToLine(pts[46], pts[16], pts[32]), 0f);
                    float base = distance(pts[0], pts[32]) * 0.04f;
                    float pushLeft = cL / Math.max(Math.max(cL, cR), 0.000001f);
                    // Mode 4 first bends points 7–13 perpendicular to the 7–13 line. The reach is
                    // multiplied by 1.6 for a positive weight and 1.2 for a negative one.
                    float config = Math.min(base, maxW * 0.5f) * pushLeft * (leftW > 0 ? 1.6f : 1.2f);

                    for (int i = 7; i <= 13; i++) {
                        float wf = wL[i - 7] / maxW;
                        pts[i] = offsetPerpendicular(pts[i], pts[7], pts[13], wf * config * leftW);
                    }
                }

                // Second left step: t runs over 13–19, so point 16 gets eased 1 and point 13 gets
                // 0. The negated first argument turns this into a pull, as the inline note says.
                if (leftW != 0) {
                    float cL = Math.max(signedDistanceToLine(pts[46], pts[0], pts[16]), 0f);
                    float cR = Math.max(signedDistanceToLine(pts[46], pts[16], pts[32]), 0f);
                    float line = distanceToLine(pts[16], pts[13], pts[19]) * 0.3f;
                    float pushL = cL / Math.max(Math.max(cL, cR), 0.000001f) * line;
                    float pushR = cR / Math.max(Math.max(cL, cR), 0.000001f) * line;
                    for (int i = 13; i <= 16; i++) {
                        float t = inverseLerpClamped(13f, 19f, i);
                        float eased = 1f - Math.abs((t - 0.5f) * 2f);
                        float push = lerpFloat(pushL, pushR, t);
                        // Negative for pulling in
                        pts[i] = Helpers.pointScale(-(float) Math.sqrt(eased), push, leftW, pts[i], pts[32], pts[0]);
                    }
                }

                if (rightW != 0) {
                    float maxW = 0.000001f;
                    float[] wL = new float[7];
                    for (int i = 7; i <= 13; i++) {
                        // The right side measures points 25 down to 19 against the 25–19 line,
                        // then bends them perpendicular to the 19–25 line.
                        float dL = Math.max(signedDistanceToLine(pts[32 - i], pts[25], pts[19]), 0f);
                        wL[i - 7] = dL;
                        maxW = Math.max(maxW, dL);
                    }

                    float cL = Math.max(signedDistanceToLine(pts[46], pts[0], pts[16]), 0f);
                    float cR = Math.max(signedDistanceToLine(pts[46], pts[16], pts[32]), 0f);
                    float base = distance(pts[0], pts[32]) * 0.04f;
                    float pushRight = cR / Math.max(Math.max(cL, cR), 0.000001f);
                    float config = Math.min(base, maxW * 0.5f) * pushRight * (rightW > 0 ? 1.6f : 1.2f);

                    for (int i = 7; i <= 13; i++) {
                        int mi = 32 - i;
                        float wf = wL[i - 7] / maxW;
                        pts[mi] = offsetPerpendicular(pts[mi], pts[19], pts[25], wf * config * rightW);
                    }
                }

                if (rightW != 0) {
                    float cL = Math.max(signedDistanceToLine(pts[46], pts[0], pts[16]), 0f);
                    float cR = Math.max(signedDistanceToLine(pts[46], pts[16], pts[32]), 0f);
                    float line = distanceToLine(pts[16], pts[13], pts[19]) * 0.3f;
                    float pushL = cL / Math.max(Math.max(cL, cR), 0.000001f) * line;
                    float pushR = cR / Math.max(Math.max(cL, cR), 0.000001f) * line;
                    // The right pull covers 17–19 with the same 13–19 range for t. Point 16 is
                    // therefore moved only by the left step, and point 19 gets eased 0.
                    for (int i = 17; i <= 19; i++) {
                        float t = inverseLerpClamped(13f, 19f, i);
                        float eased = 1f - Math.abs((t - 0.5f) * 2f);
                        float push = lerpFloat(pushL, pushR, t);
                        pts[i] = Helpers.pointScale(-(float) Math.sqrt(eased), push, rightW, pts[i], pts[32], pts[0]);
                    }
                }
                break;
            case 3:
                if (leftW != 0) {
                    // Mode 3 pairs each left index with the right index at the same position (for
                    // example 0 with 32, and 15 with 17) and moves it along the line to that
                    // partner.
                    int[] leftIdx = {159, 158, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};
                    int[] rightIdx = {193, 194, 32, 31, 30, 29, 28, 27, 26, 25, 24, 23, 22, 21, 20, 19, 18, 17};
                    float maxW = 0.000001f;
                    float[] wL = new float[leftIdx.length];
                    for (int i = 0; i < leftIdx.length; i++) {
                        float d = Math.max(signedDistanceToLine(pts[leftIdx[i]], pts[16], pts[160]), 0f);
                        wL[i] = d;
                        maxW = Math.max(maxW, d);
                    }

                    float cL = Math.max(signedDistanceToLine(pts[46], pts[0], pts[16]), 0f);
                    float cR = Math.max(signedDistanceToLine(pts[46], pts[16], pts[32]), 0f);
                    float base = distance(pts[0], pts[32]) * 0.04f;
                    float pushL = cL / Math.max(Math.max(cL, cR), 0.000001f);
                    float config = Math.min(base, 0.5f * maxW) * pushL;

                    for (int i = 0; i < leftIdx.length; i++) {
                        int li = leftIdx[i];
                        int ri = rightIdx[i];
                        float wf = wL[i] / maxW;
                        pts[li] = setVectorLength(pts[li], pts[ri], wf * config * leftW);
                    }
                }

                if (rightW != 0) {
                    int[] leftIdx = {159, 158, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};
                    int[] rightIdx = {193, 194, 32, 31, 30, 29, 28, 27, 26, 25, 24, 23, 22, 21, 20, 19, 18, 17};
                    float maxW = 0.000001f;
                    float[] wL = new float[leftIdx.length];
                    for (int i = 0; i < leftIdx.length; i++) {
                        // Right-side distances are taken for the right-hand list against the
                        // 192–16 line. The arrays keep the left list's length because both lists
                        // have 18 entries.
                        float d = Math.max(signedDistanceToLine(pts[rightIdx[i]], pts[192], pts[16]), 0f);
                        wL[i] = d;
                        maxW = Math.max(maxW, d);
                    }

                    float cL = Math.max(signedDistanceToLine(pts[46], pts[0], pts[16]), 0f);
                    float cR = Math.max(signedDistanceToLine(pts[46], pts[16], pts[32]), 0f);
                    float base = distance(pts[0], pts[32]) * 0.04f;
                    float pushR = cR / Math.max(Math.max(cL, cR), 0.000001f);
                    float config = Math.min(base, 0.5f * maxW) * pushR;

                    for (int i = 0; i < leftIdx.length; i++) {
                        int li = leftIdx[i];
                        int ri = rightIdx[i];
                        float wf = wL[i] / maxW;
                        pts[ri] = setVectorLength(pts[ri], pts[li], wf * config * rightW);
                    }
                }
                break;
            case 2:
                if (leftW != 0) {
                    // Mode 2 uses point 45 instead of 46 for the side factor and a larger 8%
                    // reach. It pushes contour points 0–32 relative to point 44.
                    float cL = Math.max(signedDistanceToLine(pts[45], pts[0], pts[16]), 0f);
                    float cR = Math.max(signedDistanceToLine(pts[45], pts[16], pts[32]), 0f);
                    float length = distanceToLine(pts[16], pts[0], pts[32]) * 0.08f;
                    float pushL = cL / Math.max(Math.max(cL, cR), 0.000001f) * length;
                    float pushR = cR / Math.max(Math.max(cL, cR), 0.000001f) * length;
                    for (int i = 0; i <= 32; i++) {
                        float t = inverseLerpClamped(0f, 32f, i);
                        float eased = 1f - Math.abs((t - 0.5f) * 2f);
                        float push = lerpFloat(pushL, pushR, t);
                        pts[i] = setVectorLength(pts[i], pts[44], (float) Math.sqrt(eased) * push * leftW);
                    }
                    float jx = (pts[84].x + pts[87].x + pts[90].x + pts[93].x) / 4f;
                    float jy = (pts[84].y + pts[87].y + pts[90].y + pts[93].y) / 4f;
                    PointF jaw = new PointF(jx, jy);
                    // Jaw points 84–103 are then drawn toward point 49 by the factor 1 − 0.1 ×
                    // jawRatio × leftW. For example, jawRatio 0.8 and leftW 1 give 0.92.
                    float jawRatio = clamp2(distance(pts[87], pts[46]) / distance(pts[87], jaw), 0f, 1f);
                    float jawMax = 0.1f * jawRatio;
                    for (int i = 84; i <= 103; i++) {
                        float t = jawMax * leftW;
                        pts[i] = lerpPoint(pts[49], pts[i], 1f - t);
                    }

                    // q averages points 45, 49, 82 and 83. qRatio compares distance(45, q) with
                    // distance(49, jaw), where jaw is the centroid computed before the jaw loop
                    // moved its points.
                    float qi = (pts[45].x + pts[49].x + pts[82].x + pts[83].x) / 4f;
                    float qy = (pts[45].y + pts[49].y + pts[82].y + pts[83].y) / 4f;
                    PointF q = new PointF(qi, qy);
                    float qRatio = clamp2(distance(pts[45], q) / distance(pts[49], jaw), 0f, 1f);
                    float qMax = 0.1f * qRatio;
                    for (int i = 80; i <= 83; i++) {
                        pts[i] = lerpPoint(pts[44], pts[i], 1f - qMax * leftW);
                    }
                    // Points 47–51 move last, so point 49 is still in its old place when the jaw
                    // loop uses it as the center.
                    for (int i = 47; i <= 51; i++) {
                        pts[i] = lerpPoint(pts[44], pts[i], 1f - qMax * leftW);
                    }
                }
                break;
            case 1:
                if (leftW != 0) {
                    float cL = Math.max(signedDistanceToLine(pts[46], pts[0], pts[16]), 0f);
                    float cR = Math.max(signedDistanceToLine(pts[46], pts[16], pts[32]), 0f);
                    // Mode 1 pushes the contour relative to point 43 with a 6% reach, then moves
                    // cheeks 6–15 and their mirrors 26–17 toward point 46.
                    float length = distanceToLine(pts[16], pts[0], pts[32]) * 0.06f;
                    float pushL = cL / Math.max(Math.max(cL, cR), 0.000001f) * length;
                    float pushR = cR / Math.max(Math.max(cL, cR), 0.000001f) * length;
                    for (int i = 0; i <= 32; i++) {
                        float t = inverseLerpClamped(0f, 32f, i);
                        float eased = 1f - Math.abs((t - 0.5f) * 2f);
                        float push = lerpFloat(pushL, pushR, t);
                        pts[i] = setVectorLength(pts[i], pts[43], (float) Math.sqrt(eased) * push * leftW);
                    }
                    {
                        float maxW = 0.000001f;
                        float maxR = 0.000001f;
                        float[] wL = new float[10];
                        float[] wR = new float[10];
                        for (int i = 6; i <= 15; i++) {
                            float dL = Math.max(signedDistanceToLine(pts[i], pts[16], pts[6]), 0f);
                            float dR = Math.max(signedDistanceToLine(pts[32 - i], pts[26], pts[16]), 0f);
                            int idx = i - 6;
                            wL[idx] = dL;
                            wR[idx] = dR;
                            maxW = Math.max(maxW, dL);
                            maxR = Math.max(maxR, dR);
                        }
                        float cL2 = Math.max(signedDistanceToLine(pts[46], pts[0], pts[16]), 0f);
                        float cR2 = Math.max(signedDistanceToLine(pts[46], pts[16], pts[32]), 0f);
                        float base = distance(pts[6], pts[26]) * 0.02f;
                        // Both cheek reaches are 2% of distance(6, 26), capped at a fifth of each
                        // side's largest distance and scaled by that side's factor.
                        float pushL2 = Math.min(base, 0.2f * maxW) * (cL2 / Math.max(Math.max(cL2, cR2), 0.000001f));
                        float pushR2 = Math.min(base, 0.2f * maxR) * (cR2 / Math.max(Math.max(cL2, cR2), 0.000001f));
                        for (int i = 6; i <= 15; i++) {
                            int idx = i - 6;
                            int mi = 32 - i;
                            float wf = wL[idx] / maxW;
                            float wfR = wR[idx] / maxR;
                            pts[i] = setVectorLength(pts[i], pts[46], wf * wf * pushL2 * leftW);
                            // Both sides use the squared falloff, as in the chin pass, so the
                            // point farthest from its line takes the full reach.
                            pts[mi] = setVectorLength(pts[mi], pts[46], wfR * wfR * pushR2 * leftW);
                        }
                    }
                }
                break;
            case 0:
                if (leftW != 0) {
                    float cL = Math.max(signedDistanceToLine(pts[46], pts[0], pts[16]), 0f);
                    float cR = Math.max(signedDistanceToLine(pts[46], pts[16], pts[32]), 0f);
                    // Mode 0 applies only the contour push from mode 1: 6% of point 16's distance
                    // to the 0–32 line, with points near the middle of 0–32 moving most.
                    float length = distanceToLine(pts[16], pts[0], pts[32]) * 0.06f;
                    float pushL = cL / Math.max(Math.max(cL, cR), 0.000001f) * length;
                    float pushR = cR / Math.max(Math.max(cL, cR), 0.000001f) * length;
                    for (int i = 0; i <= 32; i++) {
                        float t = inverseLerpClamped(0f, 32f, i);
                        float eased = 1f - Math.abs((t - 0.5f) * 2f);
                        float push = lerpFloat(pushL, pushR, t);
                        pts[i] = setVectorLength(pts[i], pts[43], (float) Math.sqrt(eased) * push * leftW);
                    }
                }
                break;
        }
    }

    /**
     * Maps pixel coordinates to [−1, 1] with y flipped. For a 1080 × 1920 image, (540, 960) maps
     * to (0, 0), (0, 0) maps to (−1, 1) and (1080, 1920) maps to (1, −1). Points outside the image
     * land outside that range, and a null imageSize throws NullPointerException.
     */
    public final PointF toNormalized(PointF point, Size imageSize) {
        float scaleX = imageSize.getWidth() / 2.0f;
        float scaleY = imageSize.getHeight() / 2.0f;
        return new PointF((point.x - scaleX) / scaleX, (scaleY - point.y) / scaleY);
    }

}
