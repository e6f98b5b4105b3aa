package com.prilaren.whatsappbeautycam.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UsagePermissionGuideActivityTest {

    @After
    public void waitForBackgroundWork() throws InterruptedException {
        SplashActivityTest.awaitBackgroundWork();
    }

    @Test
    public void closesItselfAfterFourSeconds() {
        UsagePermissionGuideActivity activity = Robolectric.buildActivity(UsagePermissionGuideActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closesOnATap() {
        UsagePermissionGuideActivity activity = Robolectric.buildActivity(UsagePermissionGuideActivity.class).setup().get();
        activity.binding.rootLayout.performClick();
        assertTrue(activity.isFinishing());
    }
}
