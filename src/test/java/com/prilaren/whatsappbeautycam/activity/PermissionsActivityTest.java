/*
 * Robolectric tests for the essential-permissions screen, a list of rows whose settings buttons
 * open system pages. clickRow taps a row's button and returns the intent the activity started. Row
 * 0 opens this app's notification settings and row 1 the battery-optimisation request. Row 2, the
 * autostart row, falls back to the app details page when the manufacturer is one the screen has no
 * special page for. Background work is awaited after each test.
 */
package com.prilaren.whatsappbeautycam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.cherisher.beauty.camera.videocall.R;
import com.cherisher.beauty.camera.videocall.UserTouch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class PermissionsActivityTest {

    @After
    public void waitForBackgroundWork() throws InterruptedException {
        SplashActivityTest.awaitBackgroundWork();
    }

    /** Touches the row's settings button where it shows on the screen. */
    static Intent clickRow(PermissionsActivity activity, int row) {
        RecyclerView list = activity.findViewById(R.id.rv_permissions);
        // Rows are looked up by child index of the laid-out list, so this reaches only rows on
        // screen; rows 0 to 2 are used without scrolling.
        UserTouch.tap(list.getChildAt(row).findViewById(R.id.btn_settings));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTheirSystemScreens() throws Exception {
        PermissionsActivity activity = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        UserTouch.screenshot(activity.findViewById(R.id.rv_permissions), "essentials");
        Intent notifications = clickRow(activity, 0);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notifications.getAction());
        // The notification page is told which app to show through the EXTRA_APP_PACKAGE extra,
        // which must be this package.
        assertEquals(activity.getPackageName(), notifications.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        Intent battery = clickRow(activity, 1);
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.getAction());

        UserTouch.tap(activity.findViewById(R.id.btn_back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void autostartFallsBackToTheAppDetailsWithoutAVendorScreen() {
        // The manufacturer is set before the activity is built and the row is clicked, so both see
        // the unknown value.
        ShadowBuild.setManufacturer("unknown");
        PermissionsActivity activity = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        Intent autostart = clickRow(activity, 2);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, autostart.getAction());
        // The fallback names the app with a package: data URI rather than an extra, for example
        // package: followed by this app's package name.
        assertEquals("package:" + activity.getPackageName(), autostart.getDataString());
    }
}
