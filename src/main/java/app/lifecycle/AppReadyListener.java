/*
 * A single shared startup-task callback that sets MyApplication.isReady to true on any result,
 * whether true or false.
 */
package app.lifecycle;

import com.prilaren.whatsappbeautycam.app.MyApplication;

import base.common.module.startup.StartupTask;

public final class AppReadyListener implements StartupTask.ResultListener {
    public static final AppReadyListener INSTANCE = new AppReadyListener();
    private AppReadyListener() {
    }
    @Override
    public final void onResult(boolean x) {
        MyApplication.isReady = true;
    }}
