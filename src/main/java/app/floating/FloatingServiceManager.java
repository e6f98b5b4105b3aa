package app.floating;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.provider.Settings;

import com.prilaren.whatsappbeautycam.activity.UsagePermissionGuideActivity;
import com.prilaren.whatsappbeautycam.service.BottomParamFloatingWindowService;
import com.prilaren.whatsappbeautycam.service.DeleteFloatingWindowService;

/**
 * Starts, stops and binds the floating-window services and asks for the overlay permission they
 * need. The delete target's binder arrives through connection once the bind completes.
 */
public class FloatingServiceManager {

    private static final FloatingServiceManager instance = new FloatingServiceManager();

    public boolean bound;
    public DeleteFloatingWindowService.LocalBinder deleteBinder;

    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            deleteBinder = (DeleteFloatingWindowService.LocalBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            deleteBinder = null;
        }
    };

    public static FloatingServiceManager getInstance() {
        return instance;
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void startService(Context context, Class<?> service) {
        context.startService(new Intent(context, service));
    }

    /** Stops the in-call panel overlay. */
    public void stopFloatingService(Context context) {
        context.stopService(new Intent(context, BottomParamFloatingWindowService.class));
    }

    /** Opens the system overlay-permission page of this app, with the guide shown over it. */
    public void requestPermission(Activity activity) {
        activity.startActivity(overlaySettings(activity));
        showGuide(activity);
    }

    public void requestPermission(Activity activity, int requestCode) {
        activity.startActivityForResult(overlaySettings(activity), requestCode);
        showGuide(activity);
    }

    /** Drops the delete target's binder once it is unbound. */
    public void release(Context context) {
        deleteBinder = null;
    }

    /** The short hint telling what to turn on; it runs in its own task and closes itself. */
    private static void showGuide(Activity activity) {
        activity.startActivity(new Intent(activity, UsagePermissionGuideActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static Intent overlaySettings(Context context) {
        return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
    }
}
