/*
 * Records each non-launcher activity in the shared FaceUtils.activityStack when it is created, and
 * removes it again when it is destroyed. Both changes lock on FaceUtils.class, the monitor that
 * other code walking the list must also hold. The list is created lazily when the first such
 * activity is recorded. LauncherActivity instances are skipped both when created and when
 * destroyed, so they never enter the list.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.face.geom.FaceUtils;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.LinkedList;

import top.drararen.blackbox.app.LauncherActivity;

/**
 * Keeps FaceUtils.activityStack in step with created and destroyed activities.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // This skip must match the one in onActivityDestroyed, or a launcher entry would be added
        // and never removed.
        if(activity instanceof LauncherActivity){
            return;
        }

        synchronized (FaceUtils.class) {
            String message = "addActivity: "+activity;
            // The list stays null until the first non-launcher activity is created.
            if (FaceUtils.activityStack == null){
                FaceUtils.activityStack = new LinkedList<>();
            }

            // A SoftReference lets the collector reclaim the activity under memory pressure; a
            // cleared entry returns null from get() and so is never matched by the identity test
            // in onActivityDestroyed.
            FaceUtils.activityStack.add(new SoftReference<>(activity));
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        String message = "onActivityStarted: "+activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if(activity instanceof LauncherActivity){
            return;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if(activity instanceof LauncherActivity){
            return;
        }

        synchronized (FaceUtils.class) {
            String message = "removeActivity: "+activity;
            if (FaceUtils.activityStack != null) {
                if (activity == null) {
                    return;
                }
                // Removing through the iterator changes the list during the walk without a
                // ConcurrentModificationException. The loop runs to the end and compares by
                // identity, so duplicate entries for the same activity are all removed.
                Iterator<SoftReference<Activity>> iterator = FaceUtils.activityStack.iterator();
                while (iterator.hasNext()) {
                    SoftReference<Activity> next = iterator.next();
                    if (next != null && next.get() == activity) {
                        iterator.remove();
                    }
                }
            }
        }
    }
}
