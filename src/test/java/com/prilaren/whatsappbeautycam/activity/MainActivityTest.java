/*
 * Robolectric tests for the home screen: its buttons and the screens they start, the camera
 * permission flow, the configurable banner pager, the bubble switch and its overlay permission,
 * and the start-up prompts for notifications, rating and the survey. Stores are emptied before
 * each test. home() builds a MainActivity, records its controller and idles the main looper. After
 * each test, background work is awaited and every recorded screen is paused, stopped and
 * destroyed. Banner tests write home_banner_config.json into ConfigStore.configDir and set its
 * version before the screen starts. Survey tests restart the application with the beautycam.server
 * property pointing at a local server.
 */
package com.prilaren.whatsappbeautycam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cherisher.beauty.camera.videocall.UserTouch;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilaren.whatsappbeautycam.app.MyApplication;
import com.prilaren.whatsappbeautycam.viewmodel.event.HomeBannerPagerScrollEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.album.HomeBannerAdapter;
import app.core.survey.config.SurveyConfig;
import app.dialogs.CameraPermissionFailedDialog;
import app.dialogs.FloatingWindowPermissionDialog;
import app.dialogs.NotificationPermissionDialog;
import app.dialogs.RateUsDialog;
import app.dialogs.TurnOffBeautyDialog;
import app.dialogs.UserResearchDialog;
import app.dialogs.WhatsappGuideDialog;
import app.media.BeautySettings;
import app.media.ConfigStore;
import app.media.RateUsManager;
import app.research.survey.SurveyManager;
import app.update.OkHttpProvider;
import base.common.support.kit.storage.KeyValueStore;
import okhttp3.Dispatcher;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class MainActivityTest {

    /** Stores are cached in statics that outlive a test; each test starts from empty ones. */
    @Before
    public void freshStores() {
        KeyValueStore.instances.clear();
        KeyValueStore.rootDir = null;
    }

    /**
     * Every home screen built in this test, kept so closeHome can shut each down; JUnit makes a
     * new instance per test, so the list starts empty.
     */
    final List<ActivityController<MainActivity>> opened = new ArrayList<>();

    /** Stops the home screens, whose banner ticks would otherwise reach the next test. */
    @After
    public void closeHome() throws InterruptedException {
        SplashActivityTest.awaitBackgroundWork();
        for (ActivityController<MainActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    MainActivity home() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(controller);
        // Idling runs the work that setup posted to the main looper before the activity is handed
        // to the test.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    static String started(MainActivity activity) {
        // Takes the oldest unread start from the shadow's queue, and throws if the activity
        // started nothing.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static Fragment shown(MainActivity activity, String tag) {
        // Fragment transactions run on the main looper, so it is idled first; null means no
        // fragment with that tag is attached.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void eachButtonReachesItsScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With these permissions granted, the looks and camera buttons start their screens
        // directly instead of asking first.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        MainActivity activity = home();
        ScreenSupport.screenshot(activity.binding.getRoot(), "home");

        UserTouch.tap(activity.binding.ivBtnSetting);
        assertEquals(SettingsActivity.class.getName(), started(activity));
        UserTouch.tap(activity.binding.clBtnHelp);
        assertEquals(HelpCenterActivity.class.getName(), started(activity));
        UserTouch.tap(activity.binding.clBtnEssential);
        assertEquals(PermissionsActivity.class.getName(), started(activity));

        UserTouch.tap(activity.binding.clBtnBeautyLooks);
        // Both buttons start for a result: looks with request code 1001, the camera with 1003.
        ShadowActivity.IntentForResult looks = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BeautyLooksActivity.class.getName(), looks.intent.getComponent().getClassName());
        assertEquals(1001, looks.requestCode);
        UserTouch.tap(activity.binding.clBtnCamera);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BeautyCameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        assertEquals(1003, camera.requestCode);

        // With the overlay allowed, the video call starts WhatsApp, showing its guide the first time.
        ShadowSettings.setCanDrawOverlays(true);
        UserTouch.tap(activity.binding.btnVideoCall);
        WhatsappGuideDialog guide = (WhatsappGuideDialog) shown(activity, "StartWhatsappGuide");
        UserTouch.screenshot(guide.getView(), "whatsapp_guide");
        UserTouch.centreInWindow(guide.binding.okLayout);
        UserTouch.tap(guide.binding.backView);
        // Touching the back layer dismisses the guide, so no fragment holds its tag afterwards.
        assertNull(shown(activity, "StartWhatsappGuide"));
    }

    @Test
    public void cameraRefusedTwiceOffersTheAppSettings() {
        MainActivity activity = home();
        // The first refusal only counts; the second explains and offers the settings.
        UserTouch.tap(activity.binding.clBtnBeautyLooks);
        // -1 is PackageManager.PERMISSION_DENIED. The denial is delivered by hand under the
        // request code the activity's permission helper used.
        activity.onRequestPermissionsResult(activity.getPermissionHelper().requestCode,
                new String[] {Manifest.permission.CAMERA}, new int[] {-1});
        // shown idles the looper first, so a dialog added in answer to the result would already be
        // attached here.
        assertNull(shown(activity, "RequestPermissionFailedDialog"));
        UserTouch.tap(activity.binding.clBtnBeautyLooks);
        activity.onRequestPermissionsResult(activity.getPermissionHelper().requestCode,
                new String[] {Manifest.permission.CAMERA}, new int[] {-1});
        CameraPermissionFailedDialog dialog = (CameraPermissionFailedDialog) shown(activity, "RequestPermissionFailedDialog");
        assertFalse(dialog.binding.tvContent.getText().toString().isEmpty());
        // The authorize button opens this app's details page in the system settings.
        UserTouch.tap(dialog.binding.btnAuthorize);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void bannersHideUnlistedActionsWrapAroundAndStepEveryThirdTick() throws Exception {
        // The config is written where ConfigStore reads it, and its version is set to 1 before the
        // screen starts. Of the click actions 1, 2 and 9, the tests below show 9 dropped from the
        // pager.
        File config = new File(ConfigStore.configDir, "home_banner_config.json");
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), ("["
                + "{\"type\":0,\"clickAction\":1,\"resName\":\"a.png\",\"backgroundColor\":\"#FFFFFF\",\"analyticName\":\"a\"},"
                + "{\"type\":0,\"clickAction\":2,\"resName\":\"b.png\",\"backgroundColor\":\"#FFFFFF\",\"analyticName\":\"b\"},"
                + "{\"type\":0,\"clickAction\":9,\"resName\":\"c.png\",\"backgroundColor\":\"#FFFFFF\",\"analyticName\":\"c\"}]")
                .getBytes(StandardCharsets.UTF_8));
        ConfigStore.setConfigVersion("homeBannerVersion", 1);

        MainActivity activity = home();
        // The ticks are driven by hand here.
        activity.getAutoScrollFuture().cancel(true);
        HomeBannerAdapter adapter = (HomeBannerAdapter) activity.binding.viewPager.getAdapter();
        // The adapter fills after setup returns. This polls up to 300 times, sleeping 10 ms and
        // idling the main looper each time, which is about 3 s at most.
        for (int i = 0; i < 300 && adapter.getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // b', a, b, a': the unlisted banner is gone and each end holds a copy of the other end.
        assertEquals(4, adapter.getItemCount());
        // Position 0 holds a copy of b and position 3 a copy of a. The indicator counts only the
        // two real banners, and the pager starts at 1, the real a.
        assertEquals("b", adapter.banners.get(0).analyticName);
        assertEquals("a", adapter.banners.get(3).analyticName);
        assertEquals(2, activity.binding.indicator.getPageNum());
        assertEquals(1, activity.binding.viewPager.getCurrentItem());

        // Both tick counters start at zero, so the third posted event is the one that moves the
        // pager.
        activity.setAutoScrollTick(0);
        activity.setLastScrollTick(0);
        for (int tick = 1; tick <= 3; tick++) {
            LiveEventBus.get(HomeBannerPagerScrollEvent.class.toString()).post(new HomeBannerPagerScrollEvent());
            shadowOf(Looper.getMainLooper()).idle();
            // Ticks 1 and 2 leave the pager on item 1, and tick 3 moves it to item 2, the real b.
            assertEquals(tick < 3 ? 1 : 2, activity.binding.viewPager.getCurrentItem());
        }

        // A click does the banner's action: b's action 2 resets the pager to the first banner.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // Two seconds of looper time pass with no further ticks, and the pager stays on b.
        assertEquals(2, activity.binding.viewPager.getCurrentItem());
        // The settled page logs its own banner: page 2 shows b.
        String displayed = null;
        // Goes through every logged event bundle in order and keeps the last one whose value under
        // this key starts with the banner-display prefix, so it ends on the most recent display
        // event.
        for (android.os.Bundle params : FirebaseAnalytics.getInstance(activity).eventParams) {
            String event = params.getString("行为模型_GP");
            displayed = event != null && event.startsWith("homepage_display_banner_") ? event : displayed;
        }
        assertEquals("homepage_display_banner_b", displayed);
        RecyclerView list = (RecyclerView) activity.binding.viewPager.getChildAt(0);
        // Clicking the view holder at position 2, the real b, runs b's action 2 and the pager
        // returns to item 1.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(1, activity.binding.viewPager.getCurrentItem());

        // Landing on the trailing copy jumps to the real first banner.
        activity.binding.viewPager.setCurrentItem(3, false);
        // Idling lets the pager's page-change handling run; afterwards the pager is on item 1 and
        // the indicator on dot 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.binding.viewPager.getCurrentItem());
        assertEquals(0, activity.binding.indicator.getCurrPage());
    }

    @Test
    public void oneListedBannerShowsOneDot() throws Exception {
        // A config with a single listed banner, written and versioned the same way as in the test
        // above.
        File config = new File(ConfigStore.configDir, "home_banner_config.json");
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), ("["
                + "{\"type\":0,\"clickAction\":1,\"resName\":\"a.png\",\"backgroundColor\":\"#FFFFFF\",\"analyticName\":\"a\"}]")
                .getBytes(StandardCharsets.UTF_8));
        ConfigStore.setConfigVersion("homeBannerVersion", 1);

        MainActivity activity = home();
        activity.getAutoScrollFuture().cancel(true);
        HomeBannerAdapter adapter = (HomeBannerAdapter) activity.binding.viewPager.getAdapter();
        // The same polling as above, up to about 3 s for the adapter to fill.
        for (int i = 0; i < 300 && adapter.getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A single banner gets no wrap copies and one dot.
        assertEquals(1, adapter.getItemCount());
        assertEquals(1, activity.binding.indicator.getPageNum());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void bubbleSwitchAsksBeforeTurningOff() {
        // Overlays are allowed and the bubble is enabled before the screen starts, so it opens
        // with the switch on; its colour is sampled as the on reference.
        ShadowSettings.setCanDrawOverlays(true);
        BeautySettings.getInstance().setEnabled(true);
        MainActivity activity = home();
        assertTrue(BeautySettings.getInstance().isEnabled());
        View bubbleSwitch = activity.binding.btnSwitchBeautyFw;
        int on = ScreenSupport.colourAtCentre(bubbleSwitch);

        UserTouch.tap(bubbleSwitch);
        // Turning off asks first, and the setting stays on until the dialog's OK is pressed.
        TurnOffBeautyDialog dialog = (TurnOffBeautyDialog) shown(activity, "TurnOffBeautyFwDialog");
        assertTrue(BeautySettings.getInstance().isEnabled());
        dialog.getView().findViewById(com.cherisher.beauty.camera.videocall.R.id.btn_ok).performClick();
        assertFalse(BeautySettings.getInstance().isEnabled());
        assertFalse(bubbleSwitch.isSelected());
        // The change is checked in the drawn pixels as well as in the selected state.
        assertNotEquals(on, ScreenSupport.colourAtCentre(bubbleSwitch));

        // Turning on needs no confirmation; the whole row answers like its switch.
        UserTouch.tap(activity.binding.btnBeautyFloatingWindow);
        assertTrue(BeautySettings.getInstance().isEnabled());
        assertTrue(bubbleSwitch.isSelected());
        assertEquals(on, ScreenSupport.colourAtCentre(bubbleSwitch));
    }

    @Test
    public void bubbleSwitchWithoutOverlayPermissionWaitsForIt() throws Exception {
        // With overlays refused before the screen starts, the home screen shows the bubble off.
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity activity = home();
        // Without the permission the bubble is off at start.
        assertFalse(BeautySettings.getInstance().isEnabled());
        UserTouch.tap(activity.binding.btnSwitchBeautyFw);
        FloatingWindowPermissionDialog dialog = (FloatingWindowPermissionDialog) shown(activity, "FloatingWindowPermissionDialog");
        UserTouch.screenshot(dialog.getView(), "floating_window_permission");

        // OK opens the system page, then the guide over it in a task of its own (last started comes first).
        UserTouch.tap(dialog.binding.titleText);
        ShadowActivity.IntentForResult guide = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UsagePermissionGuideActivity.class.getName(), guide.intent.getComponent().getClassName());
        assertTrue((guide.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, page.intent.getAction());
        // The overlay page is started for result 1002, the code handed to onActivityResult below.
        assertEquals(1002, page.requestCode);

        // Back from the settings page with the permission granted, the toggle goes through.
        ShadowSettings.setCanDrawOverlays(true);
        // The result code 0, RESULT_CANCELED, still enables the bubble once overlays are allowed,
        // so the outcome follows the permission rather than the result code.
        activity.onActivityResult(1002, 0, null);
        assertTrue(BeautySettings.getInstance().isEnabled());
    }

    @Test
    public void notificationPromptShowsOnceAndOpensTheSettings() throws Exception {
        // With notifications reported as off, the home screen shows the prompt at start.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class))
                .setNotificationsEnabled(false);
        MainActivity activity = home();
        NotificationPermissionDialog dialog = (NotificationPermissionDialog) shown(activity, "NotificationPermissionDialog");
        UserTouch.screenshot(dialog.getView(), "notification_permission");
        UserTouch.tap(dialog.binding.btnOk);
        // OK opens the system notification settings page.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        shadowOf(Looper.getMainLooper()).idle();

        // A second home screen in the same test reads the stores left by the first, and the prompt
        // does not come back.
        MainActivity again = home();
        assertNull(shown(again, "NotificationPermissionDialog"));
    }

    /** Starts the app again (a new process offers no survey yet) and waits until answered() holds. */
    static void startAgain(BooleanSupplier answered) throws InterruptedException {
        // Clears the survey and ready flags so the wait below sees only this start's outcome, then
        // calls onCreate by hand to run the application's start-up again.
        SurveyConfig.getInstance().surveyAvailable = false;
        MyApplication.isReady = false;
        RuntimeEnvironment.getApplication().onCreate();
        // Waits at most 500 × 10 ms, about 5 s, and returns even if answered never holds.
        for (int i = 0; i < 500 && !answered.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void surveyServedAtStartPopsUpFromTheSecondStartAndJoinOpensItsPage() throws Exception {
        // Marking the normal rate prompt finished keeps it from taking this start; in
        // ratePromptTakesAStarTouchThenRates the same enter count shows the rate dialog.
        RateUsManager.getInstance();
        RateUsManager.store = KeyValueStore.get("rate_us");
        RateUsManager.store.mmkv.encode("KEY_NORMAL_RATE_US_FINISHED", true);
        // The current property is saved so the finally block can restore it, or clear it if it was
        // unset.
        String closedPort = System.getProperty("beautycam.server");
        StandInServer server = new StandInServer(new File(getClass().getResource("/standin").toURI()));
        // The server serves a directory of test resources on a free port (0), and start's return
        // value becomes the beautycam.server property.
        System.setProperty("beautycam.server", server.start(0));
        // The first start, counted in this test's fresh store; the next one is the second.
        KeyValueStore.get("user_status").mmkv.encode("KEY_ENTER_APP_FROM_VERSION2", 1);
        try {
            // Waits until the restarted application reports that a survey is available.
            startAgain(() -> SurveyConfig.getInstance().surveyAvailable);
            MainActivity activity = home();
            UserResearchDialog dialog = (UserResearchDialog) shown(activity, "UserResearchDialog");
            UserTouch.tap(dialog.getView().findViewById(com.cherisher.beauty.camera.videocall.R.id.btn_ok));
            Intent page = null;
            // The survey page is not started at once; this polls up to 500 times at 10 ms, idling
            // the main looper each time.
            for (int i = 0; i < 500 && page == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
                page = shadowOf(activity).getNextStartedActivity();
            }
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals("https://survey.beautycam.example/form", page.getDataString());
            assertNull(shown(activity, "UserResearchDialog"));

            // Without a survey config on the server, a start offers nothing.
            server.stop();
            // A new server over an empty temporary directory has no survey config to serve.
            server = new StandInServer(Files.createTempDirectory("standin").toFile());
            System.setProperty("beautycam.server", server.start(0));
            Dispatcher calls = OkHttpProvider.getInstance().getClient().dispatcher();
            // Waits until start-up is done and OkHttp has no running or queued calls, so the
            // missing dialog is not a request still in flight.
            startAgain(() -> MyApplication.isReady && calls.runningCallsCount() + calls.queuedCallsCount() == 0);
            assertNull(shown(home(), "UserResearchDialog"));
        } finally {
            server.stop();
            if (closedPort == null) {
                System.clearProperty("beautycam.server");
            } else {
                System.setProperty("beautycam.server", closedPort);
            }
        }
    }

    @Test
    public void ratePromptTakesAStarTouchThenRates() throws Exception {
        RateUsManager manager = RateUsManager.getInstance();
        RateUsManager.store = KeyValueStore.get("rate_us");
        // Drops any rate dialog the singleton kept from an earlier test, so this start builds its
        // own.
        manager.rateUsDialog = null;
        // An enter count of 2 makes this start a later one, and with the rate prompt not finished,
        // the rate dialog shows.
        KeyValueStore.get("user_status").mmkv.encode("KEY_ENTER_APP_FROM_VERSION2", 2);
        MainActivity activity = home();
        RateUsDialog dialog = (RateUsDialog) shown(activity, "NormalRateUs");
        // The stars take touches once their intro has played.
        for (int i = 0; i < 40 && !dialog.lottieView.isShown(); i++) {
            ScreenSupport.settle(100);
        }
        assertFalse(dialog.rateButton.isEnabled());
        UserTouch.tap(dialog.lottieView);
        // The tap sets a rating of 3, which enables the rate button.
        assertEquals(3, dialog.rating);
        assertTrue(dialog.rateButton.isEnabled());
        ScreenSupport.settle(300);
        ScreenSupport.screenshot(dialog.getView(), "rate_us");

        UserTouch.tap(dialog.rateButton);
        // Rating records the prompt as finished in the rate_us store and closes the dialog.
        assertTrue(RateUsManager.store.getBoolean("KEY_NORMAL_RATE_US_FINISHED"));
        assertNull(shown(activity, "NormalRateUs"));
    }

    @Test
    public void surveyPopupFromTheSecondEnterOnAndSkipClosesIt() {
        // The survey is marked available directly rather than fetched, and the rate prompt is
        // marked finished, so the survey dialog is the one shown.
        SurveyConfig.getInstance().surveyAvailable = true;
        RateUsManager.getInstance();
        RateUsManager.store = KeyValueStore.get("rate_us");
        RateUsManager.store.mmkv.encode("KEY_NORMAL_RATE_US_FINISHED", true);
        KeyValueStore.get("user_status").mmkv.encode("KEY_ENTER_APP_FROM_VERSION2", 2);
        MainActivity activity = home();
        UserResearchDialog dialog = (UserResearchDialog) shown(activity, "UserResearchDialog");
        dialog.getView().findViewById(com.cherisher.beauty.camera.videocall.R.id.btn_cancel).performClick();
        // Skipping sets the survey manager's state to -1.
        assertEquals(-1, SurveyManager.getInstance().surveyState);
        assertNull(shown(activity, "UserResearchDialog"));
        // SurveyConfig is a singleton that outlives the test, so the flag is reset for the tests
        // after it.
        SurveyConfig.getInstance().surveyAvailable = false;
    }
}
