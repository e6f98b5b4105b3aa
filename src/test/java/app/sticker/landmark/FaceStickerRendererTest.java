/*
 * Checks the sticker quad that FaceStickerRenderer writes to positionBuffer. put stores landmark i
 * at floats 2i and 2i+1 of a 212-float face, which holds 106 points. The first test places
 * landmarks level around the origin, copies them after a 5-float header, and checks the quad's
 * centre, width, height and tilt on a 1000x1000 surface. The second test calls makeRectVertices
 * directly on a 1000x500 surface. It checks that rotation happens in pixels before the corners are
 * divided by the half-width and half-height.
 */
package app.sticker.landmark;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;

import com.prilaren.whatsappbeautycam.entity.style.EffectSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaceStickerRendererTest {

    private static void put(float[] face, int index, float x, float y) {
        face[index * 2] = x;
        face[index * 2 + 1] = y;
    }

    @Test
    public void stickerQuadIsCentredBetweenLandmarks45And46SizedFromTheEyeSpanAndTilted() {
        float[] face = new float[212];
        // Landmarks 45 and 46 sit on either side of the origin, so their midpoint, the quad's
        // centre, is the clip origin.
        put(face, 45, -0.2f, 0f);
        put(face, 46, 0.2f, 0f);
        // Landmarks 104 and 105 are 0.2 clip units apart, which is 100 px when a clip unit is 500
        // px.
        put(face, 104, -0.1f, 0f);
        put(face, 105, 0.1f, 0f);
        put(face, 0, -0.5f, 0f);
        put(face, 32, 0.5f, 0f);
        EffectSticker sticker = new EffectSticker();
        // One face: its 212 floats start at offset 5.
        sticker.faceLandmarks = new float[5 + 212];
        System.arraycopy(face, 0, sticker.faceLandmarks, 5, 212);
        sticker.width = 200;
        sticker.height = 100;

        FaceStickerRenderer renderer = new FaceStickerRenderer();
        renderer.draw104_1(7, 1000, 1000, sticker);

        float[] q = new float[8];
        // The buffer is rewound so the eight floats are read from the start, as four x,y corners.
        renderer.positionBuffer.position(0);
        renderer.positionBuffer.get(q);
        // The averages of the four corners give the centre, which must be the origin.
        assertEquals(0f, (q[0] + q[2] + q[4] + q[6]) / 4, 1e-5f);
        assertEquals(0f, (q[1] + q[3] + q[5] + q[7]) / 4, 1e-5f);
        // Eye span 100 px * 3 = 300 px wide, 150 px high (2:1 sticker), turned by the face roll
        // (0 here) plus 5 degrees. Clip units are 500 px on this 1000 px surface.
        float topX = (q[2] - q[0]) * 500, topY = (q[3] - q[1]) * 500;
        float sideX = (q[4] - q[0]) * 500, sideY = (q[5] - q[1]) * 500;
        assertEquals(300f, (float) Math.hypot(topX, topY), 1e-2f);
        assertEquals(150f, (float) Math.hypot(sideX, sideY), 1e-2f);
        assertEquals(5.0, Math.toDegrees(Math.atan2(topY, topX)), 1e-3);
    }

    @Test
    public void quadIsRotatedInPixelsBeforeClipScalingSoItStaysSquareOnAWideSurface() {
        FaceStickerRenderer renderer = new FaceStickerRenderer();
        // The centre (500, 250) is the middle of a 1000x500 surface, so each clip offset is a
        // pixel offset divided by 500 in x and by 250 in y.
        float[] q = renderer.makeRectVertices(new PointF(500, 250), 100, 100, 1000, 500, (float) Math.toRadians(45));
        // A 100 px square turned 45 degrees reaches 70.7 px from its centre along each axis.
        float reach = 50f * (float) Math.sqrt(2);
        float maxX = Math.max(Math.max(q[0], q[2]), Math.max(q[4], q[6]));
        float maxY = Math.max(Math.max(q[1], q[3]), Math.max(q[5], q[7]));
        // The reach is the same 70.71 px on both axes, which gives about 0.1414 in x and 0.2828 in
        // y.
        assertEquals(reach / 500, maxX, 1e-4f);
        assertEquals(reach / 250, maxY, 1e-4f);
    }
}
