/*
 * Robolectric screen tests for the guide pager, run on a 360×780 dp xhdpi screen with native
 * graphics. The first test builds the activity and checks that the pager and the dot row count the
 * same pages. It checks the first page's image and layout, then taps Next through every page until
 * the activity finishes. The second test checks that the back arrow finishes it. After each test,
 * SplashActivityTest.awaitBackgroundWork waits out background work so it does not spill into the
 * next test.
 */
package com.prilaren.whatsappbeautycam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class GuideActivityTest {

    @After
    public void waitForBackgroundWork() throws InterruptedException {
        SplashActivityTest.awaitBackgroundWork();
    }

    @Test
    public void nextPagesThroughTheGuideAndDoneCloses() throws Exception {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The pager and the dot row must agree on the page count, and the loop below uses that
        // count to decide how many Next taps keep the guide open.
        int pages = activity.binding.viewPager.getAdapter().getItemCount();
        assertEquals(pages, activity.binding.llSelectedDot.getPageNum());
        // settle(300) idles the main looper in six 50 ms steps with short sleeps between them,
        // which gives the page image time to load before it is checked.
        ScreenSupport.settle(300);
        // The page shows its picture from the app's assets, then its title above its text.
        View page = ((RecyclerView) activity.binding.viewPager.getChildAt(0)).getChildAt(0);
        assertNotNull(((ImageView) page.findViewById(R.id.iv_image)).getDrawable());
        assertTrue(page.findViewById(R.id.tv_title).getBottom() <= page.findViewById(R.id.tv_content).getTop());
        ScreenSupport.screenshot(activity.binding.getRoot(), "guide");

        // Each tap moves one page. With 3 pages, taps 1 and 2 land on items 1 and 2 and the
        // activity keeps running; the tap after that, on the last page, finishes it.
        for (int next = 1; next < pages; next++) {
            UserTouch.tap(activity.binding.tvNext);
            ScreenSupport.settle(400);
            assertEquals(next, activity.binding.viewPager.getCurrentItem());
            assertFalse(activity.isFinishing());
        }
        UserTouch.tap(activity.binding.tvNext);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesTheGuide() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        UserTouch.tap(activity.binding.ivBack);
        assertTrue(activity.isFinishing());
    }
}
