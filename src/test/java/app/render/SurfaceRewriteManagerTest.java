/*
 * Feeds one 8x4 texture to SurfaceRewriteManager.deliverFrame under three image formats and checks
 * the byte arrays that frameCallback collects.
 */
package app.render;

import static org.junit.Assert.assertEquals;

import android.graphics.ImageFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.camera.controller.RenderTargetPool;
import e.c.p.l.texture.GLTexture;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SurfaceRewriteManagerTest {
    /**
     * YV12 and NV21 give a full Y plane and quarter-size chroma (black reads as Y 16, chroma 128);
     * other formats give no bytes.
     */
    @Test
    public void yuvLayouts() {
        SurfaceRewriteManager manager = new SurfaceRewriteManager(null);
        manager.width = 8;
        manager.height = 4;
        List<byte[]> out = new ArrayList<>();
        manager.frameCallback = out::add;
        // A freshly created texture from the pool reads as black, and the Y and chroma checks
        // below rely on that.
        GLTexture frame = RenderTargetPool.getInstance().createTexture(8, 4);

        manager.imageFormat = ImageFormat.YV12;
        manager.deliverFrame(frame);
        manager.imageFormat = ImageFormat.NV21;
        manager.deliverFrame(frame);
        manager.imageFormat = ImageFormat.RGB_565;
        manager.deliverFrame(frame);

        // RGB_565 delivers nothing, so only the two YUV frames arrive.
        assertEquals(2, out.size());
        for (byte[] yuv : out) {
            // 32 Y bytes plus 16 chroma bytes, in two 4x2 planes or interleaved, make 48. Index 31
            // is the last Y byte and index 32 is the first chroma byte.
            assertEquals(8 * 4 * 3 / 2, yuv.length);
            assertEquals(16, yuv[8 * 4 - 1]);
            assertEquals((byte) 128, yuv[8 * 4]);
            assertEquals((byte) 128, yuv[yuv.length - 1]);
        }
    }
}
