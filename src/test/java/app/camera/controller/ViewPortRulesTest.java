/*
 * Checks two sizing rules of the camera path. CameraXController.chooseAspectRatio picks the
 * CameraX preview aspect from a requested portrait size. RenderController.updateViewport derives
 * the output size from the viewport and the static GpuLevelDetector.gpuLevel.
 */
package app.camera.controller;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.Size;

import androidx.camera.core.AspectRatio;
import androidx.camera.core.CameraSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.media.GpuLevelDetector;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewPortRulesTest {
    /** The preview shape asked of CameraX follows the requested size: 3:4 requests get 4:3, 9:16 ones 16:9. */
    @Test
    public void previewAspectFollowsRequestedSize() {
        CameraXController controller = new CameraXController();
        // 1440 by 1920 is 3:4 portrait, which maps to RATIO_4_3. 2160 by 3840 is 9:16, which maps
        // to RATIO_16_9; the back and front camera are both covered.
        assertEquals(AspectRatio.RATIO_4_3, controller.chooseAspectRatio(CameraSelector.DEFAULT_BACK_CAMERA, new Size(1440, 1920)));
        assertEquals(AspectRatio.RATIO_16_9, controller.chooseAspectRatio(CameraSelector.DEFAULT_FRONT_CAMERA, new Size(2160, 3840)));
    }

    /** The output keeps the viewport's aspect, capped at 1920 on its long side, or 720 on the lowest GPU level. */
    @Test
    public void outputSizeIsCappedByGpuLevel() {
        // gpuLevel is static and shared with other tests, so its value is kept here and put back
        // at the end.
        int level = GpuLevelDetector.gpuLevel;
        RenderController controller = new RenderController(null);
        ViewPortData port = new ViewPortData();
        port.setBounds(0, 0, 2160, 3840);
        GpuLevelDetector.gpuLevel = 2;
        controller.updateViewport(port);
        // At level 2 the long side 3840 is capped to 1920, and the width scales by the same
        // factor: 2160 * 1920 / 3840 = 1080. The viewport keeps the full 3840.
        assertEquals(1080, controller.outWidth);
        assertEquals(1920, controller.outHeight);
        assertEquals(3840, controller.viewport.height);
        GpuLevelDetector.gpuLevel = 1;
        port.setBounds(0, 0, 1080, 1920);
        controller.updateViewport(port);
        // At level 1 the cap is 720, so 1920 becomes 720 and the width becomes 1080 * 720 / 1920 =
        // 405.
        assertEquals(405, controller.outWidth);
        assertEquals(720, controller.outHeight);
        GpuLevelDetector.gpuLevel = level;
    }
}
