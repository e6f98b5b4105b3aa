/*
 * Receives the hosted app's activity lifecycle events and passes every one except creation to the
 * CustomActivityManager singleton. It keeps its own creation-ordered list of live activities as
 * soft references, so the most recently created one can be returned as the top activity. A
 * started-minus-stopped counter drives the ContextLifecycle service obtained from AppJoint: the
 * first start calls onResume, and the stop that brings the count back to zero calls onAttach.
 * Activities whose class name contains "VoipActivity" also trigger onPause at creation and
 * onDestroy at destruction. Resumes are broadcast to listeners, and both lists are static, so all
 * instances share them.
 */
package top.drararen.blackbox.app.configuration;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import base.common.support.kit.platform.ContextLifecycle;

import io.github.prototypez.appjoint.AppJoint;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import top.drararen.blackbox.BlackBoxCore;
import top.drararen.blackbox.customHook.CustomActivityManager;
import top.drararen.blackbox.pip.PipManager;

/**
 * Tracks the activities of the hosted app, forwards their lifecycle events and offers hooks
 * around the creation of the app's Application.
 */
public class AppLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = "AppLifecycleCallback";
    /**
     * Created lazily by addActivity and appended in creation order, so the last entry is taken as
     * the top activity; a soft reference can clear to null while its entry stays in the list.
     */
    public static List<SoftReference<Activity>> activities;
    /**
     * Created lazily by addListener, which only accepts main-thread registrations.
     */
    public static List<ForegroundActivityListener> activityListeners;

    public interface ForegroundActivityListener {
        void onForegroundActivityChanged(Activity activity);
    }

    public void beforeCreateApplication(String packageName, String processName, Context context, int userId) {

    }

    public void beforeApplicationOnCreate(String packageName, String processName, Application application, int userId) {

    }

    public void afterApplicationOnCreate(String packageName, String processName, Application application, int userId) {

    }


    public ContextLifecycle joint;
    /**
     * Counts started but not yet stopped activities; for example, A starts (0 to 1, onResume), B
     * starts (2), A stops (1), then B stops (0, onAttach).
     */
    public int rusumeActivityCount = 0;


    // ****************************************************************************
    // ********************************* lifecycle *******************************
    // ****************************************************************************

    public AppLifecycleCallback() {
        // Fetched once per instance; every foreground, background and VoipActivity signal goes
        // through this service.
        joint = AppJoint.service(ContextLifecycle.class);
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        addActivity(activity);
        // Matches a substring of the fully qualified class name, so any class whose name contains
        // this text counts.
        if (activity.getClass().getName().contains("VoipActivity")) {
            joint.onPause(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

        CustomActivityManager.getInstance().onActivityStarted(activity);

        // the first started activity brings the app to the foreground
        if(rusumeActivityCount==0){
            joint.onResume(activity);
        }
        rusumeActivityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        CustomActivityManager.getInstance().onActivityResumed(activity);

        notifyForegroundActivityChanged(activity);
        String message = "onActivityResumed: "+activity;

    }

    @Override
    public void onActivityPaused(Activity activity) {
        CustomActivityManager.getInstance().onActivityPaused(activity);
        String message = "onActivityPaused: "+activity;
        // Only activities that PipManager reports as picture-in-picture get the task handling
        // below.
        if(PipManager.isPipActivity(activity)
        ){
            // unless the user left on purpose, bring another task of the app back to the front
            if(!"ON_USER_LEAVE".equals(PipManager.get().getActivityPauseFrom(activity))
                   ){
                ActivityManager activityManager = (ActivityManager) BlackBoxCore.getContext().getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.AppTask> appTaskList = activityManager.getAppTasks();
                // Requires at least two app tasks before looking for others to bring forward.
                if (appTaskList.size()>1){
                    // Walks from the last task to the first, moving forward each other task that
                    // still holds activities; with tasks [T0, T1, T2] and the activity in T2, T1
                    // moves then T0, so T0 ends in front.
                    for(int i = appTaskList.size() -1; i>=0; i--){
                        ActivityManager.AppTask appTask = appTaskList.get(i);
                        if(appTask.getTaskInfo().id != activity.getTaskId()&&appTask.getTaskInfo().numActivities > 0){
                            appTask.moveToFront();
                        }
                    }
                }
            }
            // Cleared on every pause of a picture-in-picture activity, whether or not tasks were
            // moved, so the recorded source never carries over to the next pause.
            PipManager.get().removeActivityPauseFrom(activity);

        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        CustomActivityManager.getInstance().onActivityStopped(activity);

        // Decremented before the check so the stop of the last started activity is the one that
        // reaches zero.
        rusumeActivityCount--;
        // the last stopped activity sends the app to the background
        if(rusumeActivityCount==0){
            joint.onAttach(activity);
        }
        String message = "onActivityStopped: "+activity;

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        CustomActivityManager.getInstance().onActivitySaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

        CustomActivityManager.getInstance().onActivityDestroyed(activity);
        removeActivity(activity);

        if (activity.getClass().getName().contains("VoipActivity")) {
            joint.onDestroy(activity);
        }
    }

    // ****************************************************************************
    // ********************************* activity pool *******************************
    // ****************************************************************************


    private synchronized void addActivity(Activity activity) {
        if (activities == null) {
            activities = new LinkedList<SoftReference<Activity>>();
        }
        activities.add(new SoftReference<Activity>(activity));
    }


    private synchronized void removeActivity(Activity activity) {
        if (activities == null || activity == null) {
            return;
        }
        // Compares by identity and removes every matching entry; entries whose referent was
        // already cleared never match, so they stay.
        Iterator<SoftReference<Activity>> iterator = activities.iterator();
        SoftReference<Activity> reference;
        while (iterator.hasNext()) {
            reference = iterator.next();
            if (reference == null) {
                continue;
            }
            if (reference.get() == activity) {
                iterator.remove();
            }
        }
    }

    private void notifyForegroundActivityChanged(Activity activity) {
        if (activityListeners == null) {
            return;
        }
        // Listeners run on the calling thread in registration order.
        for (ForegroundActivityListener listener : activityListeners) {
            listener.onForegroundActivityChanged(activity);
        }
    }

    /**
     * Adds a listener for foreground activity changes. Only takes effect on the main thread.
     *
     * @param listener add a ForegroundActivityListener
     */
    public void addListener(ForegroundActivityListener listener) {
        // Calls from other threads or with a null listener are ignored without any signal to the
        // caller.
        if (Looper.getMainLooper() != Looper.myLooper() || listener == null) {
            return;
        }
        if (activityListeners == null) {
            // Two is only the initial capacity; the list grows as more listeners are added.
            activityListeners = new ArrayList<>(2);
        }
        activityListeners.add(listener);
    }

    public synchronized Activity getTopActivity() {

        if (activities == null || activities.isEmpty()) {
            return null;
        }
        // Only the most recently created entry is checked; with [A, B] and B's reference cleared,
        // this returns null rather than A.
        int index = activities.size() - 1;
        SoftReference<Activity> reference = activities.get(index);
        return reference == null ? null : reference.get();
    }

}
