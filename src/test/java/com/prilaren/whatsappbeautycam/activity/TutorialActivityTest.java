/*
 * Walks the tutorial screen at a fixed phone-sized configuration, with native graphics so
 * screenshots render. Two taps on Next play past both videos to the permission page, where the
 * Allow and Skip buttons are tested. Allow must start the overlay settings page for a result with
 * the guide above it, and any answer leads home. Skip must open the second-step dialog, whose
 * subtitle leads home. Stores are reset before each test and background work is awaited after it,
 * as in the splash tests.
 */
package com.prilaren.whatsappbeautycam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.cherisher.beauty.camera.videocall.UserTouch;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import base.common.support.kit.storage.KeyValueStore;
import org.robolectric.shadows.ShadowActivity;

import app.dialogs.FwPermissionStep2Dialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class TutorialActivityTest {

    @After
    public void waitForBackgroundWork() throws InterruptedException {
        SplashActivityTest.awaitBackgroundWork();
    }

    /** Stores are cached in statics that outlive a test; each test starts from empty ones. */
    @Before
    public void freshStores() {
        KeyValueStore.instances.clear();
        KeyValueStore.rootDir = null;
    }

    /** Plays past both videos; without overlay permission the permission page slides in. */
    static TutorialActivity atPermissionPage() throws Exception {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        UserTouch.screenshot(activity.binding.getRoot(), "tutorial");
        // The permission page's buttons wait until the videos have been seen.
        assertFalse(activity.binding.tvAllow.isShown());
        assertFalse(activity.binding.tvSkip.isShown());
        // One tap per tutorial video; two reach the permission page.
        UserTouch.tap(activity.binding.tvNext);
        UserTouch.tap(activity.binding.tvNext);
        // Waits out the page change, so the shown-state and the screenshot reflect the settled
        // page.
        ScreenSupport.settle(400);
        UserTouch.screenshot(activity.binding.getRoot(), "tutorial_permission");
        return activity;
    }

    @Test
    public void allowAsksForOverlayPermissionThenGoesHome() throws Exception {
        TutorialActivity activity = atPermissionPage();
        UserTouch.tap(activity.binding.tvAllow);
        // The last started comes first: the guide shown over the system page.
        assertEquals(UsagePermissionGuideActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // This second read pops the earlier request, the system overlay settings page, so the two
        // reads must stay in this order.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        // receiveResult below looks the request up by its intent and delivers the answer with this
        // code.
        assertEquals(activity.getVideoRequestCode(), request.requestCode);

        // Whatever the settings screen answers, the tutorial ends on the home screen.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void skipGoesHomeThroughTheSecondStep() throws Exception {
        TutorialActivity activity = atPermissionPage();
        UserTouch.tap(activity.binding.tvSkip);
        // A missing dialog gives null here and the test then fails on getView.
        FwPermissionStep2Dialog dialog = (FwPermissionStep2Dialog) activity.getSupportFragmentManager()
                .findFragmentByTag("FwPermissionStep2Dialog");
        UserTouch.screenshot(dialog.getView(), "floating_window_step2");
        // Tapping the subtitle text is what moves on to the home screen.
        UserTouch.tap(dialog.binding.subtitleText);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }
}
