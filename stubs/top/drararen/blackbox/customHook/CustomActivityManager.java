package top.drararen.blackbox.customHook;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the virtual-app engine's activity record keeper (top.drararen.blackbox, not served):
 * it keeps the last lifecycle state of each guest activity until the activity is destroyed.
 */
public class CustomActivityManager {
    private static final CustomActivityManager sInstance = new CustomActivityManager();
    private final Map<Activity, String> states = new WeakHashMap<>();

    public static CustomActivityManager getInstance() {
        return sInstance;
    }

    public synchronized void onActivityStarted(Activity activity) {
        states.put(activity, "started");
    }

    public synchronized void onActivityResumed(Activity activity) {
        states.put(activity, "resumed");
    }

    public synchronized void onActivityPaused(Activity activity) {
        states.put(activity, "paused");
    }

    public synchronized void onActivityStopped(Activity activity) {
        states.put(activity, "stopped");
    }

    public synchronized void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        states.put(activity, "saved");
    }

    public synchronized void onActivityDestroyed(Activity activity) {
        states.remove(activity);
    }
}
