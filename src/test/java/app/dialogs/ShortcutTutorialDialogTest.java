/*
 * Tests offering and pinning the "directToWA" launcher shortcut, from the settings row and from
 * home. One test covers a missing tutorial video; another covers a launcher that refuses shortcuts
 * until a per-app secure setting changes. Each test starts with no cached KeyValueStore instances
 * and a finished start-up asset copy, and it waits for background work when it ends. slidIn checks
 * the video path, fires the prepared callback with a 320 by 180 player, and lets the slide-in run.
 * pinned reads the pinned list from ShortcutManager.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.cherisher.beauty.camera.videocall.R;
import com.cherisher.beauty.camera.videocall.UserTouch;
import com.prilaren.whatsappbeautycam.activity.CreateShortcutTutorialActivity;
import com.prilaren.whatsappbeautycam.activity.MainActivity;
import com.prilaren.whatsappbeautycam.activity.ScreenSupport;
import com.prilaren.whatsappbeautycam.activity.SettingsActivity;
import com.prilaren.whatsappbeautycam.activity.SplashActivity;
import com.prilaren.whatsappbeautycam.activity.SplashActivityTest;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.List;

import app.media.ConfigStore;
import app.media.ShortcutHelper;
import base.common.support.kit.storage.KeyValueStore;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class ShortcutTutorialDialogTest {

    @After
    public void waitForBackgroundWork() throws InterruptedException {
        // Waiting here keeps background work started by one test from running into the next test.
        SplashActivityTest.awaitBackgroundWork();
    }

    /** Stores start empty; the start-up's copy of the assets is done. */
    @Before
    public void freshStoresAndStartedApp() throws InterruptedException {
        // Drops the stores cached by earlier tests, so each test starts with empty stores.
        KeyValueStore.instances.clear();
        KeyValueStore.rootDir = null;
        // The start-up copy must be finished before a test looks for the tutorial video under
        // files/image.
        SplashActivityTest.awaitBackgroundWork();
    }

    /** The tutorial video, copied to files/image at start, gets ready to play; then the offer slides in. */
    static ShortcutTutorialDialog slidIn(ShortcutTutorialDialog dialog) throws Exception {
        ShadowVideoView video = shadowOf(dialog.binding.videoView);
        assertEquals(new File(ConfigStore.filesDir, "image/shortcut_tutorial/shortcut_tutorialvideo.mp4").getPath(),
                video.getVideoPath());
        // Robolectric does not prepare the media, so the prepared callback is invoked by hand with
        // a player reporting 320 by 180.
        video.getOnPreparedListener().onPrepared(new MediaPlayer() {
            @Override
            public int getVideoWidth() {
                return 320;
            }

            @Override
            public int getVideoHeight() {
                return 180;
            }
        });
        // Runs 400 ms of main-looper time so the slide-in finishes before the screenshot is taken.
        ScreenSupport.settle(400);
        UserTouch.screenshot(dialog.getView(), "shortcut_offer");
        return dialog;
    }

    static List<ShortcutInfo> pinned(android.content.Context context) {
        return context.getSystemService(ShortcutManager.class).getPinnedShortcuts();
    }

    @Test
    public void addPinsTheDirectToWhatsappShortcut() throws Exception {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = controller.get();
        assertFalse(ShortcutHelper.hasShortcut());
        View row = activity.findViewById(R.id.btn_shortcut);
        ScreenSupport.scrollTo(row);
        UserTouch.tap(row);
        ShortcutTutorialDialog dialog = slidIn(activity.shortcutDialog);
        // In this flow, tapping titleText is what adds the shortcut.
        UserTouch.tap(dialog.binding.titleText);
        // Lets the work posted by the tap run before the pinned list is read.
        shadowOf(Looper.getMainLooper()).idle();

        List<ShortcutInfo> pinned = pinned(activity);
        assertEquals(1, pinned.size());
        assertEquals("directToWA", pinned.get(0).getId());
        // The shortcut must start SplashActivity with the directStart extra set to true.
        Intent start = pinned.get(0).getIntent();
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
        assertTrue(start.getBooleanExtra("directStart", false));
        assertTrue(ShortcutHelper.hasShortcut());

        // Once it exists the settings row goes away.
        controller.pause().resume();
        // The row is hidden on resume, which is why the activity is paused and resumed first.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_shortcut).getVisibility());
    }

    @Test
    public void withoutTheTutorialVideoTheOfferStillSlidesInAndAdds() throws Exception {
        // The delete must succeed, which proves the start-up copy put the video in place. Without
        // the file, the dialog hides videoView.
        assertTrue(new File(ConfigStore.filesDir, "image/shortcut_tutorial/shortcut_tutorialvideo.mp4").delete());
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View row = activity.findViewById(R.id.btn_shortcut);
        ScreenSupport.scrollTo(row);
        UserTouch.tap(row);
        ScreenSupport.settle(400);
        ShortcutTutorialDialog dialog = activity.shortcutDialog;
        assertEquals(View.GONE, dialog.binding.videoView.getVisibility());
        // A translationY of 0 shows the content slid fully in without waiting for a video to be
        // prepared.
        assertEquals(0f, dialog.binding.contentLayout.getTranslationY(), 0f);
        UserTouch.tap(dialog.binding.titleText);
        assertEquals("directToWA", pinned(activity).get(0).getId());
    }

    /**
     * On a launcher that refuses shortcuts the offer leads to the tutorial, and home stops while
     * the offer slides out: that dismissal must not fail after home saved its state.
     */
    @Test
    public void refusedShortcutsGoThroughTheTutorialAndStillPin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The per-app secure setting is named from the package name. Value 1 makes the launcher
        // refuse shortcuts; value 2, set later, allows them.
        String op = app.getPackageName() + "_op_59";
        ShadowBuild.setManufacturer("meizu");
        Settings.Secure.putInt(app.getContentResolver(), op, 1);
        // After a first WhatsApp start, home offers the shortcut on its own.
        KeyValueStore.get("start_whatsapp").mmkv.encode("ENTER_WHATSAPP", true);
        // Home is built after the ENTER_WHATSAPP flag is set, so it opens the shortcut offer by
        // itself.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ShortcutTutorialDialog offer = slidIn(home.get().getCreateShortcutDialog());

        UserTouch.tap(offer.binding.titleText);
        // With shortcuts refused, the tap starts CreateShortcutTutorialActivity instead of
        // pinning.
        Intent tutorial = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(CreateShortcutTutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        // Home is stopped and its state saved while the offer is still sliding out. The 400 ms
        // settle then runs the dismissal after saveInstanceState, and the offer fragment must be
        // gone.
        home.pause().stop().saveInstanceState(new Bundle());
        ScreenSupport.settle(400);
        assertNull(home.get().getSupportFragmentManager().findFragmentByTag("CreateShortcutDialog"));

        // The tutorial is opened with the same intent that home started.
        ActivityController<CreateShortcutTutorialActivity> steps =
                Robolectric.buildActivity(CreateShortcutTutorialActivity.class, tutorial).setup();
        ScreenSupport.settle(300);
        ScreenSupport.screenshot(steps.get().binding.getRoot(), "shortcut_tutorial");
        UserTouch.tap(steps.get().binding.tvAdd);
        // While shortcuts are still refused, tapping add opens the app's details screen in
        // settings, and nothing is pinned yet.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(steps.get()).getNextStartedActivity().getAction());
        assertTrue(pinned(app).isEmpty());

        // Shortcuts allowed in the settings, back on the tutorial: the shortcut is pinned.
        Settings.Secure.putInt(app.getContentResolver(), op, 2);
        // Stopping and resuming the tutorial after the setting becomes 2 is what gets the shortcut
        // pinned.
        steps.pause().stop().restart().resume();
        assertEquals("directToWA", pinned(app).get(0).getId());
        UserTouch.tap(steps.get().binding.ivBack);
        assertTrue(steps.get().isFinishing());

        home.restart().resume();
        // Coming back to home must not bring the offer back.
        assertNull(home.get().getSupportFragmentManager().findFragmentByTag("CreateShortcutDialog"));
        // Closed, so its banner ticks don't reach later tests' home screens.
        steps.destroy();
        home.pause().stop().destroy();
    }
}
