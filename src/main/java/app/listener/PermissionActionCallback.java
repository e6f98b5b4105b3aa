/*
 * Reacts to taps on permission rows by opening the matching system screen, then logs one analytics
 * event per recognized tap. Notification access opens notification settings. For battery
 * optimization, an app that is already exempt gets its settings page, and otherwise the exemption
 * request is shown, with app settings as the fallback if that can't start. Autostart tries vendor
 * managers chosen by manufacturer or ROM, and opens app settings when no vendor matches or every
 * attempt throws. An unrecognized permission string does nothing.
 */
package app.listener;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.prilaren.whatsappbeautycam.activity.PermissionsActivity;

import app.album.PermissionAdapter;
import app.analytics.AnalyticsLogger;
import base.common.support.kit.window.rom.RomChecker;
import app.render2.AppUtils;

public class PermissionActionCallback implements PermissionAdapter.PermissionClickListener {

    public final PermissionsActivity activity;

    public PermissionActionCallback(PermissionsActivity activity) {
        this.activity = activity;
    }

    public void onPermissionClick(String permission) {
        // Putting the constant first means a null permission matches no branch instead of
        // throwing.
        if (Manifest.permission.ACCESS_NOTIFICATION_POLICY.equals(permission)) {
            AppUtils.openNotificationSettings(activity);
            AnalyticsLogger.logEvent(
                    "",
                    "行为模型_GP",
                    "permission_click_notification",
                    "行为模型_GP",
                    "gp_1.0.0");
        } else if (Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS.equals(permission)) {
            PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
            // An already exempt app has nothing left to request, so it goes to its settings page
            // instead.
            if (powerManager.isIgnoringBatteryOptimizations(activity.getPackageName())) {
                AppUtils.openAppSettings(activity);
            } else {
                try {
                    Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    // Points the request at this package through a package: URI, such as
                    // package:<applicationId>.
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.openAppSettings(activity);
                }
            }
            AnalyticsLogger.logEvent(
                    "",
                    "行为模型_GP",
                    "permission_click_turnoffbattery",
                    "行为模型_GP",
                    "gp_1.0.0");
        } else if ("Autostart".equals(permission)) {
            // Try the vendor's autostart manager; fall back to the app settings page
            boolean opened = true;
            // Matched on Build.MANUFACTURER, ignoring case. The other vendors are detected through
            // RomChecker.
            if ("samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
                try {
                    // getLaunchIntentForPackage gives null for a package that isn't installed, and
                    // starting a null intent throws, which moves control on to the next candidate.
                    activity.startActivity(activity.getPackageManager()
                            .getLaunchIntentForPackage("com.samsung.android.sm_cn"));
                } catch (Exception e) {
                    try {
                        // Second Samsung candidate; if it also fails, the shared fallback below
                        // takes over.
                        activity.startActivity(activity.getPackageManager()
                                .getLaunchIntentForPackage("com.samsung.android.sm"));
                    } catch (Exception e2) {
                        opened = false;
                    }
                }
            } else if (RomChecker.getInstance().isMiui()) {
                try {
                    // MIUI is reached through an explicit component instead of a launch intent,
                    // and only this branch adds NEW_TASK.
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.miui.securitycenter",
                            "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    opened = false;
                }
            } else if (RomChecker.getInstance().isOppo()) {
                try {
                    // Four Oppo and ColorOS packages are tried in order, each only after the
                    // previous start threw, and the first that starts ends the chain.
                    activity.startActivity(activity.getPackageManager()
                            .getLaunchIntentForPackage("com.coloros.phonemanager"));
                } catch (Exception e) {
                    try {
                        activity.startActivity(activity.getPackageManager()
                                .getLaunchIntentForPackage("com.oppo.safe"));
                    } catch (Exception e2) {
                        try {
                            activity.startActivity(activity.getPackageManager()
                                    .getLaunchIntentForPackage("com.coloros.oppoguardelf"));
                        } catch (Exception e3) {
                            try {
                                activity.startActivity(activity.getPackageManager()
                                        .getLaunchIntentForPackage("com.coloros.safecenter"));
                            } catch (Exception e4) {
                                opened = false;
                            }
                        }
                    }
                }
            } else if (RomChecker.getInstance().isVivo()) {
                try {
                    // Vivo has a single candidate, with no second package.
                    activity.startActivity(activity.getPackageManager()
                            .getLaunchIntentForPackage("com.iqoo.secure"));
                } catch (Exception e) {
                    opened = false;
                }
            } else {
                // No vendor manager is known for other devices.
                opened = false;
            }
            // This is the one fallback point for every vendor failure, so each branch only has to
            // clear opened.
            if (!opened) {
                AppUtils.openAppSettings(activity);
            }
            // Logged whether a vendor screen opened or the fallback was used.
            AnalyticsLogger.logEvent(
                    "",
                    "行为模型_GP",
                    "permission_click_autostart",
                    "行为模型_GP",
                    "gp_1.0.0");
        }
    }
}
