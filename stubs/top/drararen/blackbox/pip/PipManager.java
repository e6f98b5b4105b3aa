package top.drararen.blackbox.pip;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the virtual-app engine's picture-in-picture bookkeeping (top.drararen.blackbox, not
 * served): which guest activity is in PiP and where its last pause came from.
 */
public class PipManager {
    private static final PipManager sInstance = new PipManager();
    private final Map<Activity, String> pauseFrom = new WeakHashMap<>();

    public static PipManager get() {
        return sInstance;
    }

    public static boolean isPipActivity(Activity activity) {
        return activity.isInPictureInPictureMode();
    }

    public synchronized void setActivityPauseFrom(Activity activity, String from) {
        pauseFrom.put(activity, from);
    }

    public synchronized String getActivityPauseFrom(Activity activity) {
        return pauseFrom.get(activity);
    }

    public synchronized void removeActivityPauseFrom(Activity activity) {
        pauseFrom.remove(activity);
    }
}
