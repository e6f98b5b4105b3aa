package com.prilaren.whatsappbeautycam.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.annimon.stream.Optional;

import app.media.util.PermissionCallback;
import base.common.support.kit.window.StatusBarAttachListener;
import base.common.support.kit.window.ViewAttachListener;
import base.common.support.kit.window.WindowController;
import app.face.cam.common.window.state.AccountState;
import app.face.cam.common.window.state.TrackerConfig;

/**
 * Base screen. It handles failed state restore, rescales density, locks portrait, owns the
 * permission helper and attaches window listeners.
 */
public class BaseActivity extends AppCompatActivity {
    public PermissionCallback permissionHelper;
    
    public boolean analyticsEnabled;
    public boolean fullScreen;
    public boolean statusBarEnabled = true;

    /**
     * The activity must be a BaseActivity, or the cast throws ClassCastException. Call it before
     * super.onCreate so the false statusBarEnabled is what onCreate copies.
     */
    public static void setImmersive(Activity activity) {
        ((BaseActivity)activity).statusBarEnabled = false;
        
        View decorView = activity.getWindow().getDecorView();
        int light = decorView.getSystemUiVisibility();
        light |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(light);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    public static void applyStatusBarStyle(Activity activity) {
        setImmersive(activity);
    }

    /**
     * Unlike setImmersive, this keeps the navigation bar and does not touch statusBarEnabled, so
     * it may run after super.onCreate.
     */
    public static void setImmersiveLight(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        int light = decorView.getSystemUiVisibility();
        light |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(light);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Both callbacks overwrite those on the shared helper, so only the latest request's callbacks
     * run. A null runnable is skipped.
     */
    public void requestAppPermissions(final Runnable successRunnable, @Nullable final Runnable failRunnable, String... permissions) {
        getPermissionHelper().grantedAction = () -> Optional.ofNullable(successRunnable).ifPresent(Runnable::run);
        getPermissionHelper().resultListener = (result) -> Optional.ofNullable(failRunnable).ifPresent(Runnable::run);
        PermissionCallback helper = getPermissionHelper();
        // The sum stays 0 only when every permission is already granted
        int deniedSum = 0;
        for (String permission : permissions) {
            deniedSum += ContextCompat.checkSelfPermission(this, permission);
        }
        // A denied permission adds -1, so two denials give -2. With no permissions passed, the sum
        // is 0 and success runs at once.
        if (deniedSum == 0) {
            helper.grantedAction.run();
        } else {
            // The outcome comes back through onRequestPermissionsResult, which forwards it to the
            // helper.
            ActivityCompat.requestPermissions(this, permissions, helper.requestCode);
        }
    }

    /**
     * Created lazily, one per activity instance.
     */
    public final PermissionCallback getPermissionHelper() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionCallback();
        }
        return permissionHelper;
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
        } catch (BadParcelableException e) {
            finish();
            return;
        } catch (IllegalStateException e) {
            //不管
        }
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        if (!(this instanceof SplashActivity)) {
            // Scale the density so that the screen is 414 dp wide
            DisplayMetrics ism = Resources.getSystem().getDisplayMetrics();
            DisplayMetrics sm = getResources().getDisplayMetrics();
            // For example, 1080 px wide gives density ≈ 2.609 and densityDpi 417. scaledDensity
            // keeps the system ratio of font scale to density.
            float relativeDensity = sm.widthPixels / 414F;
            sm.density = relativeDensity;
            sm.scaledDensity = ism.scaledDensity / ism.density * relativeDensity;
            sm.densityDpi = (int) (relativeDensity * 160);
        }
        try {
            // Any failure to lock the orientation is ignored, and the activity keeps its current
            // orientation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Throwable ignored) {
        }

        // Users who are neither logged in nor VIP get StatusBarAttachListener, but only on screens
        // that set analyticsEnabled or fullScreen before super.onCreate. Otherwise only MainActivity gets
        // ViewAttachListener. TrackerConfig.statusBarEnabled is static, so the last activity to
        // set it wins.
        if (!AccountState.getInstance().isLoggedIn() && !AccountState.getInstance().isVip()) {
            if (analyticsEnabled || fullScreen) {
                WindowController windowController = WindowController.getInstance();
                TrackerConfig.statusBarEnabled = statusBarEnabled;
                getWindow().getDecorView().addOnAttachStateChangeListener(new StatusBarAttachListener(windowController, this));
            }
        } else if (this instanceof MainActivity) {
            WindowController windowController = WindowController.getInstance();
            TrackerConfig.statusBarEnabled = statusBarEnabled;
            getWindow().getDecorView().addOnAttachStateChangeListener(new ViewAttachListener(windowController, this));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Exceptions from either call are printed and dropped, so a failing permission
            // callback cannot crash the activity.
            getPermissionHelper().dispatchPermissionResult(permissions, grantResults);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
