/*
 * Builds a four-pass bloom over a GL texture and a tone-curve lookup texture that the last pass
 * samples. Passes 0 to 2 run in a chain, with passes 1 and 2 at sizes shrunk by factors taken from
 * params; pass 3 combines the input, the outputs of passes 1 and 2, two named textures from
 * textureIds and the tone-curve texture at full size. ToneCurve turns three-point curves into
 * per-level deltas with a natural cubic spline and uploads them as a 256x1 RGBA texture. Building
 * this class makes GL calls, so it needs a current GL context.
 */
package app.filter.kira2;

import android.graphics.Point;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import e.c.p.l.texture.GLTexture;
import app.sticker.landmark.PrequelProgram;
import app.util.misc.Helpers;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiPassBloomFilter {
    public float intensity = -1f;
    public List<PrequelProgram> passes;
    /**
     * Fifteen slots, all 0 until a caller fills them; the same array goes to each of the four
     * passes.
     */
    public final float[] params = new float[15];

    /**
     * Keeps one base curve and three per-channel curves, each as a list of 256 deltas from the
     * identity, and merges them into one LUT texture in uploadLut.
     */
    public class ToneCurve {
        public int[] textureId = new int[]{0};
        public float previousStrength = 0f;
        public float strength = 0f;
        public float lowPoint = 0f;
        public float midPoint = 0.5f;
        public float highPoint = 1f;
        public PointF[] curvePoints;
        public PointF[] redCurve;
        public PointF[] greenCurve;
        public PointF[] blueCurve;
        public ArrayList<Float> baseDeltas;
        public ArrayList<Float> redDeltas;
        public ArrayList<Float> greenDeltas;
        public ArrayList<Float> blueDeltas;


        /**
         * Every curve starts as the identity (0,0), (0.5,0.5), (1,1), so all deltas are 0 and the
         * first upload maps each level to itself.
         */
        public ToneCurve() {
            curvePoints = new PointF[]{new PointF(0, 0), new PointF(0.5f, 0.5f), new PointF(1, 1)};
            redCurve = new PointF[]{new PointF(0, 0), new PointF(0.5f, 0.5f), new PointF(1, 1)};
            greenCurve = new PointF[]{new PointF(0, 0), new PointF(0.5f, 0.5f), new PointF(1, 1)};
            blueCurve = new PointF[]{new PointF(0, 0), new PointF(0.5f, 0.5f), new PointF(1, 1)};

            this.strength = 0f;
            curvePoints = new PointF[]{new PointF(0, 0), new PointF(0.5f, 0.5f), new PointF(1, 1)};

            baseDeltas = computeDeltas(curvePoints);
            redDeltas = computeDeltas(redCurve);
            greenDeltas = computeDeltas(greenCurve);
            blueDeltas = computeDeltas(blueCurve);

            uploadLut();
        }

        /**
         * Returns one signed delta per level 0 to 255: control points are sorted by x on a copy,
         * scaled to integers, solved for natural-spline second derivatives, evaluated at each
         * integer x and padded at both ends.
         */
        public final ArrayList<Float> computeDeltas(PointF[] curve) {
            if (curve == null || curve.length <= 0) {
                return null;
            }

            // sort a copy of the control points by x
            PointF[] curveCopy = curve.clone();
            Arrays.sort(curveCopy, new Comparator() {
                public int compare(Object lhs, Object rhs) {
                    float leftX = ((PointF) lhs).x;
                    float rightX = ((PointF) rhs).x;
                    if (leftX < rightX) {
                        return -1;
                    } else {
                        return leftX > rightX ? 1 : 0;
                    }
                }
            });

            // scale the control points to 0-255
            Point[] inputPoints = new Point[curveCopy.length];
            int i;
            // Truncates rather than rounds: 0.5 becomes (127, 127) and 1 becomes (255, 255).
            for (i = 0; i < curve.length; i++) {
                PointF copy = curveCopy[i];
                inputPoints[i] = new Point((int) (copy.x * 255.0f), (int) (copy.y * 255.0f));
            }

            // compute the second derivatives of the spline
            int k = inputPoints.length;
            ArrayList<Double> secondDerivative = null;
            // Builds a tridiagonal system with at least two points; the first and last rows are
            // (0, 1, 0) with right side 0, so both end second derivatives are zero.
            if (k > 1) {
                double[][] matrix = (double[][]) Array.newInstance(double.class, new int[]{k, 3});
                double[] r = new double[k];
                matrix[0][1] = 1.0d;
                matrix[0][0] = 0.0d;
                matrix[0][2] = 0.0d;
                for (int i2 = 1; i2 < k - 1; i2++) {
                    Point p1 = inputPoints[i2 - 1];
                    Point p2 = inputPoints[i2];
                    Point p3 = inputPoints[i2 + 1];
                    matrix[i2][0] = ((double) (p2.x - p1.x)) / 6.0d;
                    matrix[i2][1] = ((double) (p3.x - p1.x)) / 3.0d;
                    matrix[i2][2] = ((double) (p3.x - p2.x)) / 6.0d;
                    r[i2] = (((double) (p3.y - p2.y)) / ((double) (p3.x - p2.x))) - (((double) (p2.y - p1.y)) / ((double) (p2.x - p1.x)));
                }
                r[0] = 0.0d;
                r[k - 1] = 0.0d;
                matrix[k - 1][1] = 1.0d;
                matrix[k - 1][0] = 0.0d;
                matrix[k - 1][2] = 0.0d;
                // Forward elimination zeros the sub-diagonal; the backward loop below zeros the
                // super-diagonal, so each unknown is r[i] / matrix[i][1].
                for (i = 1; i < k; i++) {
                    double k2 = matrix[i][0] / matrix[i - 1][1];
                    double[] dArr = matrix[i];
                    dArr[1] = dArr[1] - (matrix[i - 1][2] * k2);
                    matrix[i][0] = 0.0d;
                    r[i] = r[i] - (k2 * r[i - 1]);
                }
                for (i = k - 2; i >= 0; i--) {
                    double k2 = matrix[i][2] / matrix[i + 1][1];
                    double[] dArr = matrix[i];
                    dArr[1] = dArr[1] - (matrix[i + 1][0] * k2);
                    matrix[i][2] = 0.0d;
                    r[i] = r[i] - (k2 * r[i + 1]);
                }
                secondDerivative = new ArrayList(k);
                for (i = 0; i < k; i++) {
                    secondDerivative.add(Double.valueOf(r[i] / matrix[i][1]));
                }
            }
            int i4 = secondDerivative.size();
            ArrayList<Point> splinePoints = null;
            if (i4 >= 1) {
                double[] sd = new double[i4];
                for (int p = 0; p < i4; p++) {
                    sd[p] = secondDerivative.get(p).doubleValue();
                }
                splinePoints = new ArrayList(i4 + 1);
                // Each segment covers x from a.x up to but not including b.x, so the last control
                // point is not produced by this loop.
                for (int i3 = 0; i3 < i4 - 1; i3++) {
                    Point a = inputPoints[i3];
                    Point b = inputPoints[i3 + 1];
                    for (int x = a.x; x < b.x; x++) {
                        double h = b.x - a.x;
                        double t = (x - a.x) / h;
                        double u = 1.0d - t;
                        // Cubic spline value between a and b, clamped to 0..255 and rounded.
                        double y = ((t * t * t - t) * sd[i3 + 1] + (u * u * u - u) * sd[i3]) * (h * h / 6.0d)
                                + (b.y * t + a.y * u);
                        if (y > 255.0d) {
                            y = 255.0d;
                        } else if (y < 0.0d) {
                            y = 0.0d;
                        }
                        splinePoints.add(new Point(x, (int) Math.round(y)));
                    }
                }

                // For the identity curve the points are x 0 to 254, 255 of them, so (255, 255) is
                // appended to reach 256.
                if (splinePoints.size() == 255) {
                    splinePoints.add(inputPoints[inputPoints.length - 1]);
                }
            }

            // If we have a first point like (0.3, 0) we'll be missing some points at the beginning
            // that should be 0.
            int firstX = splinePoints.get(0).x;
            // Inserting at index 0 while counting j down keeps the list in ascending x order.
            if (firstX > 0) {
                for (int j = firstX - 1; j >= 0; --j) {
                    splinePoints.add(0, new Point(j, 0));
                }
            }

            // Insert points similarly at the end, if necessary.
            int lastX = splinePoints.get(splinePoints.size() - 1).x;
            if (lastX < 255) {
                for (int j = lastX + 1; j <= 255; ++j) {
                    splinePoints.add(new Point(j, 255));
                }
            }


            ArrayList<Float> deltas = new ArrayList<Float>(splinePoints.size());

            // signed offset of each curve point from the identity line
            for (Point splinePoint : splinePoints) {
                // x equals splinePoint.x here, so the x term passed to sqrtPowSum is always 0; the
                // sign is flipped when the curve lies below the diagonal.
                Point preciseNativePoint = new Point(splinePoint.x, splinePoint.x);
                float delta = (float) Helpers.sqrtPowSum((double) (preciseNativePoint.y - splinePoint.y), 2.0d, Math.pow(((double) preciseNativePoint.x) - ((double) splinePoint.x), 2.0d));
                if (preciseNativePoint.y > splinePoint.y) {
                    delta = -delta;
                }
                deltas.add(delta);
            }

            return deltas;
        }


        /**
         * Only the base curve follows strength; the red, green and blue deltas are left as they
         * are.
         */
        public void setStrength(float strength) {
            // Abort if no changes are required.
            if (strength == this.strength) {
                return;
            }

            previousStrength = this.strength;
            this.strength = strength;

            // The three points move linearly with strength, for example 0.5 gives low 0.155914,
            // mid about 0.515233 and high about 0.943544.
            this.lowPoint = 0.311828f * strength;
            this.midPoint = 0.03046602f * strength + 0.5f;
            this.highPoint = 1 - strength * 0.11291301f;

            this.curvePoints = new PointF[]{new PointF(0, this.lowPoint), new PointF(0.5f, this.midPoint), new PointF(1, this.highPoint)};
            this.baseDeltas = computeDeltas(curvePoints);


            uploadLut();
        }

        /**
         * Creates the texture on first use with linear filtering and edge clamping, binds it,
         * writes the LUT, then unbinds.
         */
        public final void uploadLut() {
            if (this.textureId[0] == 0) {
                GLES20.glGenTextures(1, this.textureId, 0);

                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId[0]);

                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
                        GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
                        GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

                // We want a clamping to edge mode.
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
                        GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
                        GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            } else {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId[0]);
            }

            // If any list has fewer than 256 entries, nothing is uploaded and the texture keeps
            // its previous contents.
            if (redDeltas.size() >= 256 && greenDeltas.size() >= 256 && blueDeltas.size() >= 256 && baseDeltas.size() >= 256) {
                // Create a bitmap buffer - it's pretty much an "array" of RGBA values, each 8 bits.
                byte[] lutBytes = new byte[256 * 4];
                for (int i = 0; i < 256; ++i) {
                    final int position = i * 4;

                    // Ensure the entry is clamped to a value between 0 and 255.
                    float colorValue = (float) i + blueDeltas.get(i);
                    // Each channel is level + channel delta + base delta, clamped to 0..255; bytes
                    // go R at position, G at +1, B at +2, with the mask keeping the low eight
                    // bits.
                    lutBytes[position + 2] = (byte) ((int) Math.min(Math.max(colorValue + baseDeltas.get(i),
                            0.0f), 255.0f) & 0xff);

                    colorValue = (float) i + greenDeltas.get(i);
                    lutBytes[position + 1] = (byte) ((int) Math.min(Math.max(colorValue + baseDeltas.get(i),
                            0.0f), 255.0f) & 0xff);

                    colorValue = (float) i + redDeltas.get(i);
                    lutBytes[position] = (byte) ((int) Math.min(Math.max(colorValue + baseDeltas.get(i),
                            0.0f), 255.0f) & 0xff);

                    // Alpha is always fully opaque.
                    lutBytes[position + 3] = (byte) 255;
                }

                // Upload the texture.
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 256, 1,
                        0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(lutBytes));
            }

            // Reset to default state.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
    };

    public ToneCurve curve;
    public String[] textureNames;
    public Map<String, Integer> textureIds;

    public MultiPassBloomFilter() {
        int[] shaderResources = {R.raw.prequel_fairyland_fast_fs_2, R.raw.prequel_fairyland_fast_fs_0, R.raw.prequel_fairyland_fast_fs_1, R.raw.prequel_fairyland_fast_fs};
        this.passes = new ArrayList(4);
        for (int i = 0; i < 4; i++) {
            PrequelProgram pqFilter = new PrequelProgram(shaderResources[i]);
            this.passes.add(pqFilter);
        }

        this.curve = new ToneCurve();
        this.textureIds = new HashMap();
    }


    /**
     * Returns the input unchanged if the lookup textures are not set up; otherwise returns the
     * pass 3 texture, releases the input, and the caller owns the result.
     */
    public GLTexture process(GLTexture input) {
        float[] params = this.params;
        if (params == null) {
            return input;
        }

        int width = input.width;
        int height = input.height;
        // Eases params[0] so that, for example, 0.5 gives 1 - 0.5^3 = 0.875.
        float params0Cubed = 1.0f - ((float) Math.pow(1 - params[0], 3.0d));
        int width2 = width;
        int height2 = height;

        // 0
        GLTexture pass0Output = this.passes.get(0).drawPrequel(width2, height2, Collections.singletonList(input.textureId), this.params);

        // 1
        float factor = 1.0f + (params[2] * params0Cubed * 0.6f);
        // With params[0] = 0.5 and params[2] = 1 the factor is 1 + 0.875 * 0.6 = 1.525, so a
        // 1080-wide input gives a 708-wide pass 1.
        int width3 = (int) (((float) width) / factor);
        int height3 = (int) (((float) height) / factor);
        GLTexture pass1Output = this.passes.get(1).drawPrequel(width3, height3, Collections.singletonList(pass0Output.textureId), this.params);

        // release
        pass0Output.release();

        // 2
        float factor2 = 1.0f + (params[1] * params0Cubed * 1.8f);
        // Same scheme with params[1] and 1.8; params[1] = 1 gives 2.575 and a 1080 width becomes
        // 419; pass 2 reads pass 1's output, not the input.
        int width4 = (int) (((float) width) / factor2);
        int height4 = (int) (((float) height) / factor2);
        GLTexture pass2Output = this.passes.get(2).drawPrequel(width4, height4, Collections.singletonList(pass1Output.textureId), this.params);

        // 3
        if (this.textureNames == null || this.textureNames.length < 2) {
            pass1Output.release();
            pass2Output.release();
            return input;
        }


        if ((this.textureIds.get(this.textureNames[0]) == null) || (this.textureIds.get(this.textureNames[0]) < 0)) {
            pass1Output.release();
            pass2Output.release();
            return input;
        }

        if ((this.textureIds.get(this.textureNames[1]) == null) || (this.textureIds.get(this.textureNames[1]) < 0)) {
            pass1Output.release();
            pass2Output.release();
            return input;
        }

        int screenLutId = this.textureIds.get(this.textureNames[0]);
        int shadowHighlightLutId = this.textureIds.get(this.textureNames[1]);
        // The list order (input, pass 1, first named texture, second named texture, pass 2, tone
        // curve) is the order drawPrequel receives them.
        GLTexture pass3Output = this.passes.get(3).drawPrequel(input.width, input.height,
                Arrays.asList(input.textureId, pass1Output.textureId, screenLutId, shadowHighlightLutId,
                                pass2Output.textureId, this.curve.textureId[0]),
                this.params);

        // release pass1, pass2 and the input
        pass1Output.release();
        pass2Output.release();
        input.release();

        return pass3Output;
    }


}
