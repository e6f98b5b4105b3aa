package com.prilaren.whatsappbeautycam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import base.common.support.kit.storage.KeyValueStore;
import org.robolectric.shadows.ShadowActivity;

import app.dialogs.FwPermissionStep2Dialog;

@RunWith(RobolectricTestRunner.class)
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

    /** Plays past both videos; without overlay permission the permission page comes up. */
    static TutorialActivity atPermissionPage() {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        activity.binding.tvNext.performClick();
        activity.binding.tvNext.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.binding.tvAllow.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.tvSkip.getVisibility());
        return activity;
    }

    @Test
    public void allowAsksForOverlayPermissionThenGoesHome() {
        TutorialActivity activity = atPermissionPage();
        activity.binding.tvAllow.performClick();
        // The last started comes first: the guide shown over the system page.
        assertEquals(UsagePermissionGuideActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        assertEquals(activity.getVideoRequestCode(), request.requestCode);

        // Whatever the settings screen answers, the tutorial ends on the home screen.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void skipGoesHomeThroughTheSecondStep() {
        TutorialActivity activity = atPermissionPage();
        activity.binding.tvSkip.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FwPermissionStep2Dialog dialog = (FwPermissionStep2Dialog) activity.getSupportFragmentManager()
                .findFragmentByTag("FwPermissionStep2Dialog");
        dialog.binding.subtitleText.performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }
}
