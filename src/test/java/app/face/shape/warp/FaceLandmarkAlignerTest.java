package app.face.shape.warp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.beauty.model.FaceShapeState;
import app.geometry.GlyphData;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FaceLandmarkAlignerTest {
    /** 106 distinct points on an oval in clip space, y up. */
    private static float[] face() {
        float[] points = new float[212];
        for (int i = 0; i < 106; i++) {
            double angle = 2 * Math.PI * i / 106;
            points[2 * i] = (float) (0.4 * Math.cos(angle) * (0.5 + (i % 7) / 10.0));
            points[2 * i + 1] = (float) (0.5 * Math.sin(angle) * (0.5 + (i % 5) / 10.0));
        }
        return points;
    }

    private static PointF[] fit(FaceShapeState state) {
        FaceLandmarkAligner aligner = new FaceLandmarkAligner();
        // The selected preset goes in as the slot, as FaceWarpFilter passes it (none selected reads preset 0).
        aligner.fitLandmarks(face(), 720, 1280, Math.max(state.selectedIndex, 0), state.originalValues, state.currentValues);
        PointF[] moved = aligner.faceModel.faceMesh.landmarks;
        PointF[] copy = new PointF[moved.length];
        for (int i = 0; i < moved.length; i++) {
            copy[i] = new PointF(moved[i].x, moved[i].y);
        }
        return copy;
    }

    /** Landmarks land in texture space: clip x and y (y up) become (x + 1) / 2 and (y + 1) / 2. */
    @Test
    public void landmarksMapToTextureSpace() {
        FaceLandmarkAligner aligner = new FaceLandmarkAligner();
        FaceShapeState state = new FaceShapeState();
        float[] raw = face();
        aligner.fitLandmarks(raw.clone(), 720, 1280, 0, state.originalValues, state.currentValues);
        float[] uv = aligner.faceModel.faceMesh.scratchCoords;
        for (int i : new int[]{0, 16, 52, 100}) {
            assertEquals((raw[2 * i] + 1f) / 2f, uv[2 * i], 1e-4f);
            assertEquals((raw[2 * i + 1] + 1f) / 2f, uv[2 * i + 1], 1e-4f);
            assertEquals((raw[2 * i] + 1f) / 2f, aligner.normalizedPoints[2 * i], 1e-4f);
        }
    }

    /** The face-jaw level pushes the mouth-region points away from their centre and nothing else. */
    @Test
    public void jawLevelMovesOnlyItsPoints() {
        FaceShapeState neutral = new FaceShapeState();
        FaceShapeState jaw = new FaceShapeState();
        jaw.setValue(103, 1f);
        PointF[] before = fit(neutral);
        PointF[] after = fit(jaw);

        PointF centre = new PointF((before[84].x + before[87].x + before[90].x + before[93].x) / 4f,
                (before[84].y + before[87].y + before[90].y + before[93].y) / 4f);
        for (int i : new int[]{84, 85, 86, 94, 95}) {
            float d0 = (float) Math.hypot(before[i].x - centre.x, before[i].y - centre.y);
            float d1 = (float) Math.hypot(after[i].x - centre.x, after[i].y - centre.y);
            assertTrue("point " + i, d1 > d0);
        }
        for (int i : new int[]{0, 16, 52, 74}) {
            assertEquals(before[i].x, after[i].x, 1e-4f);
            assertEquals(before[i].y, after[i].y, 1e-4f);
        }
    }

    /** A shape preset (Oval at +60) and face slim each reach the warp and move mesh points. */
    @Test
    public void presetAndFaceSlimMovePoints() {
        FaceShapeState oval = new FaceShapeState();
        oval.selectedIndex = 2;
        PointF[] before = fit(oval);
        // BeautyRenderer.setShapeLevel's mapping of +60 for a two-way level.
        oval.setValue(2, 60 / 200f + 0.5f);
        assertTrue(moves(before, fit(oval)));

        FaceShapeState slim = new FaceShapeState();
        slim.setValue(102, 60 / 200f + 0.5f);
        assertTrue(moves(fit(new FaceShapeState()), fit(slim)));
    }

    /**
     * Both face-mesh tables tile their reference point lists: the template on the mask, and the
     * warp mesh fitLandmarks builds from that face laid over a 720x1280 frame's middle square.
     */
    @Test
    public void meshTablesTileTheReferenceFace() {
        float[] template = GlyphData.outlinePoints;
        assertTiles(template, GlyphData.outlineIndices);

        float[] raw = new float[212];
        for (int i = 0; i < 106; i++) {
            raw[2 * i] = template[2 * i] * 2 - 1;
            raw[2 * i + 1] = 1 - 2 * (template[2 * i + 1] * 720 + 280) / 1280f;
        }
        FaceLandmarkAligner aligner = new FaceLandmarkAligner();
        aligner.fitLandmarks(raw, 720, 1280, 0, null, null);
        float[] uv = aligner.faceModel.faceMesh.scratchCoords;
        float[] pixels = new float[uv.length];
        for (int i = 0; i < uv.length; i += 2) {
            pixels[i] = uv[i] * 720;
            pixels[i + 1] = (1 - uv[i + 1]) * 1280;
        }
        assertTiles(pixels, TriangleTable.indices);
    }

    /** Every index names a point, every triangle has area, and no two triangles overlap. */
    private static void assertTiles(float[] points, short[] indices) {
        assertTrue(indices.length > 0 && indices.length % 3 == 0);
        for (short index : indices) {
            assertTrue(index >= 0 && index < points.length / 2);
        }
        for (int i = 0; i < indices.length; i += 3) {
            assertTrue(Math.abs(turn(points, indices[i], indices[i + 1], indices[i + 2])) > 1e-9);
            for (int j = i + 3; j < indices.length; j += 3) {
                assertTrue("triangles " + i / 3 + " and " + j / 3,
                        apart(points, indices, i, j) || apart(points, indices, j, i));
            }
        }
    }

    /** True when one edge of triangle a has all of triangle b on its far side or on it. */
    private static boolean apart(float[] p, short[] t, int a, int b) {
        double side = Math.signum(turn(p, t[a], t[a + 1], t[a + 2]));
        for (int e = 0; e < 3; e++) {
            boolean separates = true;
            for (int k = 0; k < 3; k++) {
                separates &= side * turn(p, t[a + e], t[a + (e + 1) % 3], t[b + k]) <= 1e-9;
            }
            if (separates) {
                return true;
            }
        }
        return false;
    }

    private static double turn(float[] p, int a, int b, int c) {
        return ((double) p[2 * b] - p[2 * a]) * ((double) p[2 * c + 1] - p[2 * a + 1])
                - ((double) p[2 * b + 1] - p[2 * a + 1]) * ((double) p[2 * c] - p[2 * a]);
    }

    private static boolean moves(PointF[] before, PointF[] after) {
        for (int i = 0; i < before.length; i++) {
            if (Math.hypot(after[i].x - before[i].x, after[i].y - before[i].y) > 1e-3) {
                return true;
            }
        }
        return false;
    }
}
