package top.drararen.blackbox;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.drararen.blackbox.app.LauncherActivity;
import top.drararen.blackbox.app.configuration.AppLifecycleCallback;
import top.drararen.blackbox.entity.pm.InstallResult;

/**
 * Stand-in for the virtual-app engine (top.drararen.blackbox, a host program, not served). It keeps
 * which packages are installed for which user (a copy of the device's package: its version code),
 * installs, updates, uninstalls, and launches or resumes a package by starting LauncherActivity,
 * which plays the guest app and feeds its lifecycle to the registered AppLifecycleCallbacks.
 */
public class BlackBoxCore {
    private static final BlackBoxCore sCore = new BlackBoxCore();
    private static Context sContext;

    // userId -> (package -> installed version code)
    private final Map<Integer, Map<String, Long>> installed = new HashMap<>();
    private final List<AppLifecycleCallback> appLifecycleCallbacks = new ArrayList<>();

    public static BlackBoxCore get() {
        return sCore;
    }

    public static Context getContext() {
        return sContext;
    }

    /** Starts the engine in a new host process: its callbacks are registered anew after this. */
    public void doAttachBaseContext(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appLifecycleCallbacks.clear();
    }

    public void addAppLifecycleCallback(AppLifecycleCallback callback) {
        appLifecycleCallbacks.add(callback);
    }

    public List<AppLifecycleCallback> getAppLifecycleCallbacks() {
        return appLifecycleCallbacks;
    }

    public synchronized boolean isInstalled(String packageName, int userId) {
        Map<String, Long> packages = installed.get(userId);
        return packages != null && packages.containsKey(packageName);
    }

    /** Copies the device's package into the engine for the user; fails when the device has none. */
    public synchronized InstallResult installPackageAsUser(String packageName, int userId) {
        PackageInfo info = devicePackage(packageName);
        if (info == null) {
            return new InstallResult(packageName, false, "not installed on the device");
        }
        installed.computeIfAbsent(userId, k -> new HashMap<>()).put(packageName, info.getLongVersionCode());
        return new InstallResult(packageName, true, null);
    }

    /** Replaces the user's copy with the device's current one; needs both to exist. */
    public synchronized InstallResult updatePackageAsUser(String packageName, int userId) {
        PackageInfo info = devicePackage(packageName);
        if (info == null || !isInstalled(packageName, userId)) {
            return new InstallResult(packageName, false, "nothing to update");
        }
        installed.get(userId).put(packageName, info.getLongVersionCode());
        return new InstallResult(packageName, true, null);
    }

    public synchronized boolean uninstallPackageAsUser(String packageName, int userId) {
        Map<String, Long> packages = installed.get(userId);
        return packages != null && packages.remove(packageName) != null;
    }

    public boolean launchApk(String packageName, int userId) {
        return start(packageName, userId, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Brings the guest back to the front, launching it when it is not running. */
    public boolean resumeApk(String packageName, int userId) {
        return start(packageName, userId, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    }

    private boolean start(String packageName, int userId, int flags) {
        if (!isInstalled(packageName, userId) || sContext == null) {
            return false;
        }
        sContext.startActivity(new Intent(sContext, LauncherActivity.class)
                .putExtra(LauncherActivity.KEY_PKG, packageName)
                .putExtra(LauncherActivity.KEY_USER_ID, userId)
                .addFlags(flags));
        return true;
    }

    private PackageInfo devicePackage(String packageName) {
        if (sContext == null) {
            return null;
        }
        try {
            return sContext.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
