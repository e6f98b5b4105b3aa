package com.prilaren.whatsappbeautycam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @After
    public void waitForBackgroundWork() throws InterruptedException {
        SplashActivityTest.awaitBackgroundWork();
    }

    @Test
    public void nextPagesThroughTheGuideAndDoneCloses() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        int pages = activity.binding.viewPager.getAdapter().getItemCount();
        assertEquals(pages, activity.binding.llSelectedDot.getPageNum());
        for (int page = 1; page < pages; page++) {
            activity.binding.tvNext.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, activity.binding.viewPager.getCurrentItem());
            assertFalse(activity.isFinishing());
        }
        activity.binding.tvNext.performClick();
        assertTrue(activity.isFinishing());
    }
}
