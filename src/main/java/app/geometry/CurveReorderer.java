/*
 * Builds an expanded point list in a flat x,y float array: the first 106 input points are copied
 * unchanged, then new points are appended one after another through a running index held in a
 * one-element array. Each appended point is a copy of an input point, a midpoint, or a sample from
 * cubicPoint over a sliding window of four input indices. Single points go through writePoint,
 * while longer runs are handed to a PathRenderer as first and last indices plus offset tables;
 * emitSegments walks such tables to produce a run of curve points. The calls must stay in order
 * because each write takes the next free index.
 */
package app.geometry;

import android.graphics.PointF;
import app.face.geom.FaceUtils;

public class CurveReorderer {

    // Order of the generated point indices.
    public static int pointOrder[] = {
        150, 151, 152, 153, 154, 155, 156, 162, 161, 160, 159, 158, 157, 169, 168, 167, 166, 165,
        164, 163, 170, 171, 172, 173, 174, 175, 117, 118, 119, 120, 121, 122, 123, 124, 125, 126, 127, 116, 115,
        114, 113, 112, 111, 110, 109, 108, 107, 106, 138, 149, 148, 147, 146, 145, 144, 143, 142, 141, 140, 139,
        128, 129, 130, 131, 132, 133, 134, 135, 136, 137, 176, 177, 178, 179, 180, 181, 182, 183, 184, 185, 186,
        187, 188, 189, 190, 191, 192, 239, 238, 237, 236, 235, 234, 233, 232, 231, 230, 229, 228, 227, 226, 225,
        193, 194, 195, 196, 197, 198, 199, 200, 201, 202, 203, 204, 205, 206, 207, 208, 209, 224, 223, 222, 221,
        220, 219, 218, 217, 216, 215, 214, 213, 212, 211, 210
    };

    /**
     * The final loops number their points up to 279, which at two floats per point means curveOut
     * needs 560 floats; curves needs at least 212.
     */
    public static void buildOutline(float[] curves, float[] curveOut) {

    // Copy the 106 input points.
    System.arraycopy(curves, 0, curveOut, 0, 212);

    // Generated points are appended from point index 106 on.
    int[] index = new int[] {106};
    PointTransformer pointTransformer = new PointTransformer(curveOut, index);


        PointArray pointArray = new PointArray (curveOut);


        PointF mark00 = pointArray.get(33);
        writePoint(pointTransformer.coords, pointTransformer.indices,mark00);
        

        // Windows slide one index at a time over 33 to 37, and samples alternate 2/3 on one window
        // with 1/3 and 1 on the next; the first window repeats 33 and the last repeats 37 because
        // nothing lies beyond either end.
        PointF mark0 = cubicPoint(pointArray.get(33), pointArray.get(33), pointArray.get(34),pointArray.get(35), 2.0f/3.0f);
        writePoint(pointTransformer.coords, pointTransformer.indices,mark0);
        

        PointF mark1 = cubicPoint(pointArray.get(33), pointArray.get(34), pointArray.get(35),pointArray.get(36), 1.0f/3.0f);
        writePoint(pointTransformer.coords, pointTransformer.indices,mark1);
        

        PointF mark2 = cubicPoint(pointArray.get(33), pointArray.get(34), pointArray.get(35),pointArray.get(36), 1.0f);
        writePoint(pointTransformer.coords, pointTransformer.indices,mark2);


        PointF mark3 = cubicPoint(pointArray.get(34), pointArray.get(35), pointArray.get(36),pointArray.get(37), 2.0f/3.0f);
        writePoint(pointTransformer.coords, pointTransformer.indices,mark3);


        PointF mark4 = cubicPoint(pointArray.get(35), pointArray.get(36), pointArray.get(37),pointArray.get(37), 1.0f/3.0f);
        writePoint(pointTransformer.coords, pointTransformer.indices,mark4);


        PointF mark5 = cubicPoint(pointArray.get(35), pointArray.get(36), pointArray.get(37),pointArray.get(37), 1.0f);
        writePoint(pointTransformer.coords, pointTransformer.indices,mark5);
        

        // This run walks 67 down to 64 and then closes on 33, so its last windows reuse the start
        // of the run above.
        PointF mark52 = pointArray.get(67);
        writePoint(pointTransformer.coords, pointTransformer.indices,mark52);
        

        PointF mark6 = cubicPoint(pointArray.get(67), pointArray.get(67), pointArray.get(66),pointArray.get(65), 2.0f/3.0f);
        writePoint(pointTransformer.coords, pointTransformer.indices,mark6);
        

        PointF mark7 = cubicPoint(pointArray.get(67), pointArray.get(66), pointArray.get(65),pointArray.get(64), 1.0f/3.0f);
        writePoint(pointTransformer.coords, pointTransformer.indices,mark7);
        

        PointF mark8 = cubicPoint(pointArray.get(67), pointArray.get(66), pointArray.get(65),pointArray.get(64), 1.0f);
        writePoint(pointTransformer.coords, pointTransformer.indices,mark8);


        PointF mark9 = cubicPoint(pointArray.get(66), pointArray.get(65), pointArray.get(64),pointArray.get(33), 2.0f/3.0f);
        writePoint(pointTransformer.coords, pointTransformer.indices,mark9);


        PointF mark10 = cubicPoint(pointArray.get(65), pointArray.get(64), pointArray.get(33),pointArray.get(33), 1.0f/3.0f);
        writePoint(pointTransformer.coords, pointTransformer.indices,mark10);


        // Same sampling pattern as the first run, shifted to indices 38 to 42.
        PointF mark11 = pointArray.get(38);
        writePoint(pointTransformer.coords, pointTransformer.indices,mark11);
        

        PointF mark12 = cubicPoint(pointArray.get(38), pointArray.get(38), pointArray.get(39),pointArray.get(40), 2.0f/3.0f);
        writePoint(pointTransformer.coords, pointTransformer.indices,mark12);
        

        PointF mark13 = cubicPoint(pointArray.get(38), pointArray.get(39), pointArray.get(40),pointArray.get(41), 1.0f/3.0f);
        writePoint(pointTransformer.coords, pointTransformer.indices,mark13);
        

        PointF mark14 = cubicPoint(pointArray.get(38), pointArray.get(39), pointArray.get(40),pointArray.get(41), 1.0f);
        writePoint(pointTransformer.coords, pointTransformer.indices,mark14);


        PointF mark15 = cubicPoint(pointArray.get(39), pointArray.get(40), pointArray.get(41),pointArray.get(42), 2.0f/3.0f);
        writePoint(pointTransformer.coords, pointTransformer.indices,mark15);


        PointF mark16 = cubicPoint(pointArray.get(40), pointArray.get(41), pointArray.get(42),pointArray.get(42), 1.0f/3.0f);
        writePoint(pointTransformer.coords, pointTransformer.indices,mark16);


        PointF mark17 = cubicPoint(pointArray.get(40), pointArray.get(41), pointArray.get(42),pointArray.get(42), 1.0f);
        writePoint(pointTransformer.coords, pointTransformer.indices,mark17);


        // This run starts from 42 and continues through 71 down to 68, reusing the end of the run
        // above as its padded first point.
        PointF mark18 = cubicPoint(pointArray.get(42), pointArray.get(42), pointArray.get(71),pointArray.get(70), 2.0f/3.0f);
        writePoint(pointTransformer.coords, pointTransformer.indices,mark18);


        PointF mark19 = cubicPoint(pointArray.get(42), pointArray.get(71), pointArray.get(70),pointArray.get(69), 1.0f/3.0f);
        writePoint(pointTransformer.coords, pointTransformer.indices,mark19);


        PointF mark20 = cubicPoint(pointArray.get(42), pointArray.get(71), pointArray.get(70),pointArray.get(69), 1.0f);
        writePoint(pointTransformer.coords, pointTransformer.indices,mark20);

        PointF mark21 = cubicPoint(pointArray.get(71), pointArray.get(70), pointArray.get(69),pointArray.get(68), 2.0f/3.0f);
        writePoint(pointTransformer.coords, pointTransformer.indices,mark21);


        PointF mark22 = cubicPoint(pointArray.get(70), pointArray.get(69), pointArray.get(68),pointArray.get(68), 1.0f/3.0f);
        writePoint(pointTransformer.coords, pointTransformer.indices,mark22);


        PointF mark23 = cubicPoint(pointArray.get(70), pointArray.get(69), pointArray.get(68),pointArray.get(68), 1.0f);
        writePoint(pointTransformer.coords, pointTransformer.indices,mark23);


                
        // Counting from 106, the 26 single writes above fill indices 106 to 131, which is why the
        // first range starts at 132.
        PathRenderer pathRenderer = new PathRenderer(pointArray, pointTransformer);

        // Each of these two ranges covers 22 indices, and its tables end on 52 or 58 again, so the
        // run returns to its starting point.
        pathRenderer.addRange(132,153, new int[]{52,53,72,54,55,56,73,57,52}, new int[]{52,52,53,72,55,55,56,73,57}, new int[]{53,72,54,55,55,73,57,52,52}, 4, 11);
        pathRenderer.addRange(154,175, new int[]{58,59,75,60,61,62,76,63,58}, new int[]{58,58,59,75,61,61,62,76,63}, new int[]{59,75,60,61,61,76,63,58,58}, 4, 11);

        // This range stops at 182, leaving 183 to 185 for the three single writes below before the
        // next range resumes at 186.
        pathRenderer.addRange(176,182, new int[]{ 84, 85, 86 }, new int[]{ 84, 84, 85 }, new int[]{ 85, 86, 86 }, 2, 6);
        // Midpoint between points 86 and 87.
        PointF mark51 = FaceUtils.lerpPoint(pointArray.get(86), pointArray.get(87), 0.5f);
        writePoint(pointTransformer.coords, pointTransformer.indices, mark51);

        PointF mark52Nose = pointArray.get(87);
        writePoint(pointTransformer.coords, pointTransformer.indices,mark52Nose);

        // Midpoint between points 87 and 88.
        PointF mark53Nose = FaceUtils.lerpPoint(pointArray.get(87), pointArray.get(88), 0.5f);
        writePoint(pointTransformer.coords, pointTransformer.indices, mark53Nose);

        pathRenderer.addRange(186,191, new int[]{ 88, 89, 90 }, new int[]{ 88, 88, 89 }, new int[]{ 89, 90, 90 }, 2, 6);
        // The tables end on 84, bringing this run back to where the 176 range began.
        pathRenderer.addRange(192,207, new int[]{ 90, 91, 92, 93, 94, 95, 84 }, new int[]{ 90, 90, 91, 92, 93, 94, 95 }, new int[]{ 91, 92, 93, 94, 95, 84, 84 }, 6, 16);
        pathRenderer.addStrip(208,224, new int[]{ 96, 97, 98, 99, 100 }, new int[]{ 84, 96, 97, 98, 99 }, new int[]{ 97, 98, 99, 100, 90 }, 4, 18, 4);
        // The tables refer to indices 224 and 208, which lie inside the range the strip above
        // fills, so the two calls must keep this order.
        pathRenderer.addStrip(225,239, new int[]{ 224, 101, 102, 103, 208 }, new int[]{ 224, 224, 101, 102, 103 }, new int[]{ 101, 102, 103, 208, 208 }, 4, 16, 4);

        
        // Points 240 to 259 all repeat point 104.
        for (int i=240; i<=259; i++) {
            // The loop variable only counts 20 repetitions; the index written comes from the
            // shared counter.
            PointF mark54 = pointArray.get(104);
            writePoint(pointTransformer.coords, pointTransformer.indices,mark54);
        }

        // Points 260 to 279 all repeat point 105.
        for (int i=260; i<=279; i++) {
            PointF mark55 = pointArray.get(105);
            writePoint(pointTransformer.coords, pointTransformer.indices,mark55);

        }

    }

    // Evaluates the curve given by four control points at t.
    public static PointF cubicPoint(PointF a, PointF b, PointF c, PointF d, float t) {
        // The fourth constructor argument is fixed at 0.5f, so callers vary only the four points
        // and t.
        return new CubicBezier(a, b, c, d, 0.5f).pointAt(t);
    }

    // Stores the point at index[0] and advances the index.
    public static void writePoint(float[] f, int[] index, PointF mark00) {
        // With index[0] at 106, x goes to slot 212 and y to 213, and the counter becomes 107; an
        // index past the array's end throws.
        f[index[0] * 2] = mark00.x;
        f[index[0] * 2 + 1] = mark00.y;
        index[0]++;
    }

    public static PointF readPoint(float[] f, int index) {
        // Index 33 reads slots 66 and 67; there is no bounds check beyond the array's own.
        int index2 = index * 2;
        return new PointF(f[index2], f[index2 + 1]);
    }

    // Emits one curve point per index from start to end; the segment moves on once the tick passes the step count.
    public static void emitSegments(PointSource pointSource, PointConsumer consumer, int start, int end, int[] offsetA0, int[] offsetB0, int[] offsetB1, int step, int steps, int ticker) {
        // Example with step 2, steps 6 and ticker 0: seven indices give t = 0, 1/3, 2/3, 1 on
        // segment 0, then the tick reaches 8, drops to 2, and 1/3, 2/3, 1 follow on segment 1.
        int index = 0;
        int i = start;

        while (i <= end) {
            // offsetB0 is only read at index and offsetB1 only at index+1, so each table needs one
            // entry beyond the last segment reached.
            PointF PointF0 = pointSource.get(offsetB0[index]);
            PointF PointF1 = pointSource.get(offsetA0[index]);
            int nextIndex = index + 1;

            // Because the segment advances only when the tick is strictly greater than steps, t
            // reaches exactly 1 before moving on.
            consumer.accept(cubicPoint(PointF0, PointF1, pointSource.get(offsetA0[nextIndex]), pointSource.get(offsetB1[nextIndex]), (float) ticker / steps));
            ticker += step;
            if (ticker > steps) {
                // Only one steps is subtracted per point, so a step larger than steps leaves the
                // tick above steps.
                ticker -= steps;
                index = nextIndex;
            }
            i++;
        }
    }

    /**
     * Supplies the point stored at an index.
     */
    public interface PointSource {
        android.graphics.PointF get (int index);
    }

    /**
     * Takes a run of indices with offset tables; addStrip also takes a starting tick.
     */
    public interface SegmentSink {
        void addRange(int first, int last, int[] offsetA0, int[] offsetB0, int[] offsetB1,
        int step, int steps);
        void addStrip(int first, int last, int[] offsetA0, int[] offsetB0, int[] offsetB1,
            int step, int steps, int ticker);
    }

    /**
     * Receives each point a run produces, in order.
     */
    public interface PointConsumer{
        void accept(PointF mark00);
    }
}
