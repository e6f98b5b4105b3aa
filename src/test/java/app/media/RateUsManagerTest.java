/*
 * Checks how often the rate-us prompt is shown. Before each test the KeyValueStore cache and root
 * folder are cleared, and each test points RateUsManager at a fresh "rate_us" store with no
 * earlier dialog. nextDay closes the shown dialog and moves the stored last-prompt time back one
 * day. The first test expects a same-day repeat to be refused and a fourth prompt across days to
 * be refused. The second test expects no prompt once markRated has been called.
 */
package app.media;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import base.common.support.kit.storage.KeyValueStore;

@RunWith(RobolectricTestRunner.class)
public class RateUsManagerTest {

    @After
    public void waitForBackgroundWork() throws InterruptedException {
        // Background work started during the test is awaited, so it cannot spill into the next
        // test.
        com.prilaren.whatsappbeautycam.activity.SplashActivityTest.awaitBackgroundWork();
    }

    static final long DAY = 24L * 60 * 60 * 1000;

    @Before
    public void freshStores() {
        // Store instances are cached statically, and clearing them keeps one test's prompt counts
        // out of the next.
        KeyValueStore.instances.clear();
        KeyValueStore.rootDir = null;
    }

    /** The last prompt is moved to yesterday and the shown dialog is closed, as a day later. */
    static void nextDay(RateUsManager manager) {
        manager.rateUsDialog.dismiss();
        // Idling the main looper lets the dismissal finish before the next showIfNeeded looks at
        // the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        RateUsManager.store.mmkv.encode("KEY_NORMAL_RATE_US_POP_TIME", System.currentTimeMillis() - DAY);
    }

    @Test
    public void atMostOncePerDayAndThreeTimesInAll() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RateUsManager manager = RateUsManager.getInstance();
        RateUsManager.store = KeyValueStore.get("rate_us");
        // Clearing the singleton's dialog removes any dialog left over from an earlier test.
        manager.rateUsDialog = null;

        assertTrue(manager.showIfNeeded(activity));
        shadowOf(Looper.getMainLooper()).idle();
        // Same day, so the once-per-day limit refuses this prompt.
        assertFalse(manager.showIfNeeded(activity));

        nextDay(manager);
        assertTrue(manager.showIfNeeded(activity));
        nextDay(manager);
        assertTrue(manager.showIfNeeded(activity));
        nextDay(manager);
        // Prompts on three separate days succeeded, so this fourth one is refused by the overall
        // cap of three.
        assertFalse(manager.showIfNeeded(activity));
    }

    @Test
    public void neverAgainOnceRated() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RateUsManager manager = RateUsManager.getInstance();
        RateUsManager.store = KeyValueStore.get("rate_us");
        manager.rateUsDialog = null;
        manager.markRated();
        assertFalse(manager.showIfNeeded(activity));
    }
}
