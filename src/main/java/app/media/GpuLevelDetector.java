/*
 * Sets up the DeviceRanker statics, including a level mapper, and caches the rank it returns as a
 * GPU level. The level is initialized lazily on the first isLevel query.
 */
package app.media;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;

import app.AppContext;
import device.info.DeviceLevel;
import device.info.DeviceRanker;

public class GpuLevelDetector {
    public static int gpuLevel = -1;

    // Maps the device rank and memory size to a GPU level.
    public static int classifyDevice(@NonNull DeviceLevel level) {
        if (level.rank== 1) {
            if (level.memoryGb < 4) {
                return 2;
            }
            return 3;
        }
        if (level.rank== 2) {
            return 2;
        }
        // Ranks 0, 3 and 4 give 2 from 4 GB up and 1 below that.
        if (level.rank== 0 || level.rank==3 || level.rank==4) {
            if (level.memoryGb >= 4) {
                return 2;
            } else {
                return 1;
            }
        }
        // Any other rank falls back to memory alone: below 4 gives 1, from 4 to below 8 gives 2,
        // and 8 or more gives 3. For example, rank 5 with 6 GB gives 2.
        if (level.memoryGb < 4) {
            return 1;
        } else if (level.memoryGb < 8) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Must run before DeviceRanker.getRank, because it supplies the context, enables upload,
     * clears the three CPU lists and installs classifyDevice as the mapper.
     */
    public static void configureGpuSdk() {
        Context context = AppContext.context;
        Function<DeviceLevel, Integer> levelMapper = GpuLevelDetector::classifyDevice;
        DeviceRanker.appContext = context;
        DeviceRanker.uploadEnabled = true;
        DeviceRanker.cpuListPrimary = null;
        DeviceRanker.cpuListSecondary = null;
        DeviceRanker.cpuListTertiary = null;
        DeviceRanker.levelMapper = levelMapper;
    }

    public static boolean isLevelOne() {
        return isLevel(1);
    }

    /**
     * Synchronized, and returns early once a level is cached, so configuration runs only while
     * gpuLevel is still -1.
     */
    public static synchronized void initGpu() {
        if (gpuLevel != -1) {
            return;
        }

        configureGpuSdk();

        gpuLevel = DeviceRanker.getRank();
        DeviceRanker.getRank();
    }

    public static boolean isLevel(int level) {
        if (gpuLevel == -1) {
            initGpu();
        }
        return gpuLevel == level;
    }
}
