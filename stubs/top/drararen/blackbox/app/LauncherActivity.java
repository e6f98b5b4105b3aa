package top.drararen.blackbox.app;

import android.app.Activity;
import android.os.Bundle;

import top.drararen.blackbox.BlackBoxCore;
import top.drararen.blackbox.app.configuration.AppLifecycleCallback;
import top.drararen.blackbox.pip.PipManager;

/**
 * Stand-in for the virtual-app engine's launcher activity (top.drararen.blackbox, not served). It
 * stands for the guest app's activity: its lifecycle goes to the AppLifecycleCallbacks registered
 * with BlackBoxCore, as a hosted activity's would. A run may subclass it to play another guest
 * activity (a class name containing "VoipActivity" plays a call).
 */
public class LauncherActivity extends Activity {
    public static final String KEY_PKG = "launch_pkg";
    public static final String KEY_USER_ID = "launch_user_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        for (AppLifecycleCallback callback : BlackBoxCore.get().getAppLifecycleCallbacks()) {
            registerActivityLifecycleCallbacks(callback);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        PipManager.get().setActivityPauseFrom(this, "ON_USER_LEAVE");
    }
}
