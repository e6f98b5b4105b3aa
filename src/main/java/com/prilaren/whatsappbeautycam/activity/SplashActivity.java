/*
 * Launch screen that, through ThreadUtils.execute, waits until the application reports
 * initialized. Unless started directly, it also waits up to 2 seconds for the application to
 * become ready. It then routes to the direct-start screen, to the tutorial on first open, or to
 * MainActivity. The same task logs app-open, memory, overlay-window and device-tier analytics
 * events after scheduling navigation.
 */
package com.prilaren.whatsappbeautycam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.prilaren.whatsappbeautycam.app.MyApplication;

import app.analytics.AnalyticsLogger;
import app.media.util.DeviceUtils;
import app.media.util.ThreadUtils;
import app.render2.AppUtils;
import app.render2.SettingsEvents;
import app.render2.ShortcutAndFavoriteEvents;
import app.render2.WaVersionEvents;
import app.media.BeautySettings;
import app.media.GpuLevelDetector;
import app.media.UserStatusManager;

public class SplashActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the base class already sees it during its own onCreate.
        analyticsEnabled = true;
        super.onCreate(savedInstanceState);
        // A splash launched on top of an existing task closes at once instead of restarting the
        // flow.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        long startTime = System.currentTimeMillis();
        ThreadUtils.execute(() -> waitAndInit(startTime));
    }

    public void waitAndInit(long startTime) {
        // initialized must become true however long it takes; isReady is awaited only while under
        // 2000 ms and not a direct start. E.g. initialized at 300 ms and isReady never set: the
        // loop ends near 2000 ms, or at 300 ms with directStart. An interrupt is printed and
        // polling continues.
        while (!MyApplication.initialized || shouldKeepWaiting(startTime)) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Navigation is posted through ThreadUtils rather than called from this polling thread.
        ThreadUtils.postDelayed(this::navigateNext, 0);

        SettingsEvents.logAppOpen();
        ShortcutAndFavoriteEvents.logAppOpenWithIndex(DeviceUtils.getTotalMemoryGb());

        if (Settings.canDrawOverlays(this)) {
            if (BeautySettings.getInstance().isEnabled()) {
                WaVersionEvents.logAppOpenWindow();
            }
        }

        // Levels other than 1, 2 or 3 log nothing.
        switch (GpuLevelDetector.gpuLevel) {
            case 1:
                SettingsEvents.logDeviceLow();
                break;
            case 2:
                SettingsEvents.logDeviceMiddle();
                AppUtils.logAppOpen();
                break;
            case 3:
                SettingsEvents.logDeviceHigh();
                AppUtils.logAppOpen();
                break;
        }
    }

    public final boolean shouldKeepWaiting(long startTime) {
        return !MyApplication.isReady && System.currentTimeMillis() - startTime < 2000 && !isDirectStart();
    }

    public final boolean isDirectStart() {
        return getIntent() != null && getIntent().getBooleanExtra("directStart", false);
    }

    public final void navigateNext() {
        if (isDirectStart()) {
            startActivity(new Intent(this, WhatsappDirectStartActivity.class));
            finish();
            AnalyticsLogger.logEvent("", "行为模型_GP", "whatsapp_enter_direct", "行为模型_GP", "gp_1.0.0");
            return;
        }

        boolean opened = UserStatusManager.getInstance().getUserStatus()
                .getBooleanOr("opened_version_1_5_0", false);
        // The flag is written before TutorialActivity starts, so the tutorial appears once and
        // later launches go to MainActivity.
        if (!opened) {
            UserStatusManager.getInstance().getUserStatus()
                    .putBoolean("opened_version_1_5_0", true);
            startActivity(new Intent(this, TutorialActivity.class));
            finish();
            return;
        }

        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

}
