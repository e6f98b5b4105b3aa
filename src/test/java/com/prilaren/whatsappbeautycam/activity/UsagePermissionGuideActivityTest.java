/*
 * Checks the guide shown over the system overlay-permission page. Requesting the permission from a
 * plain host activity must start the settings page and then the guide in a new task. The guide
 * built from that intent must show an icon and a label about displaying over other apps, then
 * finish on its own after about four seconds. A second test checks that a tap on its root closes
 * it. Background work is awaited after each test.
 */
package com.prilaren.whatsappbeautycam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.cherisher.beauty.camera.videocall.UserTouch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import app.floating.FloatingServiceManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class UsagePermissionGuideActivityTest {

    @After
    public void waitForBackgroundWork() throws InterruptedException {
        SplashActivityTest.awaitBackgroundWork();
    }

    /** Asking for the overlay permission opens the system page, then the guide in a task of its own. */
    @Test
    public void shownOverTheOverlayPageTellsWhatToTurnOnAndClosesAfterFourSeconds() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FloatingServiceManager.getInstance().requestPermission(host);
        // Last started comes first.
        Intent guide = shadowOf(host).getNextStartedActivity();
        assertEquals(UsagePermissionGuideActivity.class.getName(), guide.getComponent().getClassName());
        // Tested with a mask, so other flags on the intent do not matter.
        assertTrue((guide.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The second read pops the settings page, started before the guide.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(host).getNextStartedActivity().getAction());

        // Built from the captured intent, so the guide runs with whatever extras the request gave
        // it.
        UsagePermissionGuideActivity activity = Robolectric.buildActivity(UsagePermissionGuideActivity.class, guide).setup().get();
        UserTouch.centreInWindow(activity.binding.iconView);
        assertNotNull(activity.binding.iconView.getDrawable());
        UserTouch.centreInWindow(activity.binding.labelText);
        assertTrue(activity.binding.labelText.getText().toString().contains("display over other apps"));
        UserTouch.screenshot(activity.binding.rootLayout, "usage_permission_guide");

        // At 3900 ms, just short of four seconds, the guide must still be open. The next 200 ms
        // carry the clock to 4100 ms, so a close timer anywhere in that window passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closesOnATap() {
        // Built with no intent at all, the guide still has to lay out and react to a tap.
        UsagePermissionGuideActivity activity = Robolectric.buildActivity(UsagePermissionGuideActivity.class).setup().get();
        UserTouch.tap(activity.binding.rootLayout);
        assertTrue(activity.isFinishing());
    }
}
