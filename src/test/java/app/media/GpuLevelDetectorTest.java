/*
 * Checks how GpuLevelDetector grades a device. The classify helper builds a DeviceLevel from a
 * rank and a memory size and returns the level that classifyDevice gives. The first test pins the
 * edges between levels 1, 2 and 3. The second fakes the board platform property and the total
 * memory, resets the detector's shared statics, and expects initGpu to record a match and set
 * level 2.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import app.AppContext;
import device.info.DeviceLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GpuLevelDetectorTest {

    private static int classify(int rank, float memoryGb) {
        DeviceLevel level = new DeviceLevel();
        level.rank = rank;
        level.memoryGb = memoryGb;
        return GpuLevelDetector.classifyDevice(level);
    }

    @Test
    public void classifyDeviceByRankAndMemory() {
        // At rank 1, 3.9 GB and 4 GB fall on either side of a memory edge, so the same rank moves
        // from level 2 to level 3.
        assertEquals(2, classify(1, 3.9f));
        assertEquals(3, classify(1, 4f));
        assertEquals(2, classify(2, 16f));
        assertEquals(1, classify(0, 3f));
        assertEquals(2, classify(4, 4f));
        // With rank -1 the expected level rises with memory: 3.5, 6 and 8 GB give levels 1, 2 and
        // 3.
        assertEquals(1, classify(-1, 3.5f));
        assertEquals(2, classify(-1, 6f));
        assertEquals(3, classify(-1, 8f));
    }

    @Test
    public void initGpuMatchesThePlatformInTheVendorTable() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.context = app;
        ShadowSystemProperties.override("ro.board.platform", "sm8250");
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // 3L << 30 is 3 * 1,073,741,824 bytes, or 3 GiB.
        memoryInfo.totalMem = 3L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);

        // Both fields are shared statics. Resetting them keeps an earlier test's result out of
        // this run, and cpuDetector is read back after initGpu.
        GpuLevelDetector.gpuLevel = -1;
        AppContext.cpuDetector = null;
        GpuLevelDetector.initGpu();

        assertTrue(AppContext.cpuDetector.matched);
        assertEquals(2, GpuLevelDetector.gpuLevel);
    }
}
