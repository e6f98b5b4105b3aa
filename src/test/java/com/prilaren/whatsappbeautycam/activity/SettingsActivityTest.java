/*
 * Robolectric tests for the settings screen. Before each test the key-value stores are emptied,
 * camera, storage and audio permissions granted, overlays allowed and the beauty bubble turned on;
 * only then is the activity built, so it starts from that state. click scrolls a row into view,
 * taps it and returns the screen it started. dialog checks for a dialog by tag and closes it so
 * the next tap reaches the screen. One test walks every row, and the other turns the bubble on
 * through the direct-WhatsApp switch's dialog.
 */
package com.prilaren.whatsappbeautycam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.cherisher.beauty.camera.videocall.R;
import com.cherisher.beauty.camera.videocall.UserTouch;
import com.prilaren.feedback.FeedbackActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import app.media.BeautySettings;
import base.common.support.kit.storage.KeyValueStore;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class SettingsActivityTest {

    @After
    public void waitForBackgroundWork() throws InterruptedException {
        SplashActivityTest.awaitBackgroundWork();
    }

    SettingsActivity activity;

    @Before
    public void open() {
        // KeyValueStore keeps its instances and root directory in statics; clearing both gives
        // this test empty stores.
        KeyValueStore.instances.clear();
        KeyValueStore.rootDir = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        ShadowSettings.setCanDrawOverlays(true);
        BeautySettings.getInstance().setEnabled(true);
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /** Scrolls the row into view and touches it; returns the screen it starts, if any. */
    Intent click(int row) {
        // Without clearing, an intent left by an earlier row would be returned as this row's
        // result, so a null here means the row started nothing.
        shadowOf(activity).clearNextStartedActivities();
        View view = activity.findViewById(row);
        ScreenSupport.scrollTo(view);
        UserTouch.tap(view);
        return shadowOf(activity).getNextStartedActivity();
    }

    String screen(int row) {
        // Only for rows that start a screen; a row that starts nothing returns null from click and
        // this call throws.
        return click(row).getComponent().getClassName();
    }

    /** Whether the dialog came up; it is closed again so the next row is touched on the screen. */
    boolean dialog(String tag) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (dialog == null) {
            return false;
        }
        // dismissAllowingStateLoss closes the dialog even after state was saved, and idling the
        // looper lets the removal finish before the next row is touched.
        dialog.dismissAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    @Test
    public void eachRowDoesWhatItsLabelSays() throws Exception {
        ScreenSupport.screenshot(activity.findViewById(R.id.ll1), "settings");
        // The bubble is on and the direct-to-WhatsApp switch shows off: they look different.
        assertNotEquals(ScreenSupport.colourAtCentre(activity.findViewById(R.id.btn_switch_beauty_fw)),
                ScreenSupport.colourAtCentre(activity.findViewById(R.id.btn_switch_direct_wa)));
        assertEquals(HelpCenterActivity.class.getName(), screen(R.id.btn_help_center));
        assertEquals(PermissionsActivity.class.getName(), screen(R.id.btn_essentials));
        assertEquals(AppInfoActivity.class.getName(), screen(R.id.btn_app_info));
        assertEquals(FeedbackActivity.class.getName(), screen(R.id.btn_feed_back));
        Intent privacy = click(R.id.btn_privacy_policy);
        assertEquals(AgreementPrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        // The privacy row opens the agreement screen with 1 under the type extra; a missing extra
        // would read as the default 0.
        assertEquals(1, privacy.getIntExtra("type", 0));

        Intent rate = click(R.id.btn_rate_us);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rating opens a view intent whose address ends with the store's details query for this
        // package.
        assertTrue(rate.getData().toString().endsWith("details?id=" + activity.getPackageName()));
        Intent share = click(R.id.btn_share);
        // Share wraps a send intent in a chooser; the inner intent is carried as EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND,
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Terms of use only logs.
        assertNull(click(R.id.btn_term_of_use));

        // These two rows start their screens for a result, so their intents are read from the
        // for-result list: looks uses request code 1001, and the camera here uses 1002, where the
        // home screen uses 1003.
        click(R.id.btn_beauty_looks);
        ShadowActivity.IntentForResult looks = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BeautyLooksActivity.class.getName(), looks.intent.getComponent().getClassName());
        assertEquals(1001, looks.requestCode);
        click(R.id.btn_beauty_camera);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BeautyCameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        assertEquals(1002, camera.requestCode);

        // These four rows start nothing, and each opens a dialog under its own tag. Because the
        // bubble is on, its switch asks before turning off.
        assertNull(click(R.id.btn_one_click_fix));
        assertTrue(dialog("OneClickFixDialog"));
        assertNull(click(R.id.btn_shortcut));
        assertTrue(dialog("CreateShortcutDialog"));
        assertNull(click(R.id.btn_switch_beauty_fw));
        assertTrue(dialog("TurnOffBeautyFwDialog"));
        assertNull(click(R.id.btn_switch_direct_wa));
        assertTrue(dialog("TurnOnDirectWADialog"));

        // Home returns to MainActivity with CLEAR_TOP set, and the settings screen finishes
        // itself.
        Intent home = click(R.id.btn_home);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void directWhatsappSwitchTurnsTheBubbleOnAfterItsDialog() {
        // The bubble is turned off after the activity was built, so refreshBeautyFwSwitch brings
        // the switch in line before its off colour is sampled.
        BeautySettings.getInstance().setEnabled(false);
        activity.refreshBeautyFwSwitch();
        View bubbleSwitch = activity.findViewById(R.id.btn_switch_beauty_fw);
        int off = ScreenSupport.colourAtCentre(bubbleSwitch);
        click(R.id.btn_switch_direct_wa);
        assertNotNull(activity.turnOnDialog);
        // The activity keeps the dialog in turnOnDialog. Pressing its OK turns the bubble on and
        // redraws the switch in a colour different from the off sample.
        activity.turnOnDialog.getView().findViewById(R.id.btn_ok).performClick();
        assertTrue(BeautySettings.getInstance().isEnabled());
        assertTrue(bubbleSwitch.isSelected());
        assertNotEquals(off, ScreenSupport.colourAtCentre(bubbleSwitch));

        UserTouch.tap(activity.findViewById(R.id.btn_back));
        assertTrue(activity.isFinishing());
    }
}
