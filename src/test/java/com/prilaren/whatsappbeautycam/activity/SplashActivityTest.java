/*
 * Drives the launcher entry point under Robolectric and checks which screen it routes to. A first
 * start opens the tutorial and sets a stored flag, a later start opens home, and a launch with the
 * directStart extra goes straight to the WhatsApp direct-start screen. Before each test the cached
 * key-value stores are cleared. After each test the app's work executor is polled until it drains,
 * so neither stored state nor background tasks carry into the next test. Other test classes reuse
 * the waiting helper.
 */
package com.prilaren.whatsappbeautycam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import base.common.support.kit.storage.KeyValueStore;

import app.media.UserStatusManager;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void waitForBackgroundWork() throws InterruptedException {
        awaitBackgroundWork();
    }

    /** Stores are cached in statics that outlive a test; each test starts from empty ones. */
    @Before
    public void freshStores() {
        KeyValueStore.instances.clear();
        KeyValueStore.rootDir = null;
    }

    /** Starts the splash as the launcher does and waits for the screen it opens. */
    static Intent route(Intent launch) throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Polls up to 500 rounds, 10 ms apart (about five seconds), because the hand-off may
        // follow background work. Each round first runs the main looper's pending tasks so posted
        // callbacks get the chance to start the next screen.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                // Routing must also close the splash, so a started screen with the splash still
                // open fails here.
                assertTrue(splash.isFinishing());
                return next;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the splash opened no screen");
    }

    /**
     * Waits for the background work the app started (its start-up chain, banner loading), so none
     * of it runs on into the next test.
     */
    public static void awaitBackgroundWork() throws InterruptedException {
        java.util.concurrent.ThreadPoolExecutor executor = base.common.support.kit.executor.AppExecutors.getInstance().workExecutor;
        // Ends once no worker thread is active and the queue is empty, or after 500 rounds of 10
        // ms. A timeout returns quietly rather than failing the test.
        for (int i = 0; i < 500 && (executor.getActiveCount() > 0 || !executor.getQueue().isEmpty()); i++) {
            Thread.sleep(10);
        }
    }

    static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void firstRunShowsTheTutorialOnceThenHome() throws Exception {
        // The cleared store cache makes the flag start unset.
        assertFalse(UserStatusManager.getInstance().getUserStatus().getBooleanOr("opened_version_1_5_0", false));
        Intent first = route(launcherIntent());
        assertEquals(TutorialActivity.class.getName(), first.getComponent().getClassName());
        assertTrue(UserStatusManager.getInstance().getUserStatus().getBooleanOr("opened_version_1_5_0", false));

        // The second launch in the same test reads the flag the first one set, so it skips the
        // tutorial.
        Intent later = route(launcherIntent());
        assertEquals(MainActivity.class.getName(), later.getComponent().getClassName());
    }

    @Test
    public void shortcutStartGoesStraightToWhatsapp() throws Exception {
        // The extra rides on an otherwise normal launcher intent, so it alone changes the
        // destination.
        Intent next = route(launcherIntent().putExtra("directStart", true));
        assertNotNull(next.getComponent());
        assertEquals(WhatsappDirectStartActivity.class.getName(), next.getComponent().getClassName());
    }
}
