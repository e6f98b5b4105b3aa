/*
 * Settings menu screen that binds the inflated layout into a MainMenuBinding, then wires its rows
 * to open other activities, show dialogs or open the app store. Each click logs an analytics
 * event, and several also log a panel event when the launching intent carried the openFromWhatsapp
 * extra. The beauty floating window switch reads and writes BeautySettings. A switch click first
 * stores its effect in pendingAction, which then runs at once, from a dialog's confirm listener,
 * or from onActivityResult after the overlay permission screen (request code 100). Observers added
 * to LiveEventBus in onCreate are kept in a map and removed in onDestroy, and leaving the screen
 * resumes the com.whatsapp package inside BlackBoxCore when the screen was opened from there.
 */
package com.prilaren.whatsappbeautycam.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;

import com.cherisher.beauty.camera.videocall.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.whatsappbeautycam.module.ads.BannerAdLifecycle;
import com.prilaren.whatsappbeautycam.viewmodel.event.AddedShortcutEvent;

import app.analytics.AnalyticsLogger;
import app.listener.SettingsDialogCallback;
import app.listener.SettingsDialogCancelCallback;
import app.listener.SettingsDismissCallback;
import app.media.util.DeviceUtils;
import app.ui.binding.MainMenuBinding;
import app.render2.SettingsEvents;
import app.render2.WaVersionEvents;
import app.render2.WhatsappPanelEvents;
import app.media.BeautySettings;
import app.floating.FloatingPermissionManager;
import app.media.ShortcutHelper;
import app.media.UserStatusManager;
import app.media.WhatsappLauncher;
import app.dialogs.CameraPermissionFailedDialog;
import app.dialogs.OneClickFixDialog;
import app.dialogs.ShortcutTutorialDialog;
import app.dialogs.TurnOffBeautyDialog;
import app.dialogs.TurnOnDirectWaDialog;
import app.face.geom.FaceUtils;
import base.core.share.UpgradeDialog;

import java.util.HashMap;
import java.util.Map;

import top.drararen.blackbox.BlackBoxCore;

public class SettingsActivity extends WaBroadcastRegActivity {

    /**
     * Created on the first onResume and registered as a lifecycle observer; onDestroy unregisters
     * it.
     */
    public BannerAdLifecycle bannerAdLifecycle;
    /**
     * Stays null unless every view lookup in onCreate succeeds; later methods dereference it
     * without a check.
     */
    public MainMenuBinding layoutBinding;
    /**
     * These three dialog fields are created lazily by their getters and reused, so a listener
     * assigned before a show replaces the one from the previous click.
     */
    public ShortcutTutorialDialog shortcutDialog;
    public TurnOffBeautyDialog turnOffDialog;
    public TurnOnDirectWaDialog turnOnDialog;
    /**
     * Read from the launching intent at the end of onCreate; the click listeners read it only when
     * clicked, so reading it after wiring them is enough.
     */
    public boolean openedFromWhatsapp;
    /**
     * Keyed by the LiveEventBus channel name (the event class's toString), so onDestroy can remove
     * each observer from the channel it was added to.
     */
    public final Map<String, Observer> observers = new HashMap<>();
    /**
     * Effect of the last switch click, kept so it can run later from a dialog confirm or from
     * onActivityResult once overlay permission is granted; null until a switch is first clicked.
     */
    public Runnable pendingAction;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivity.setImmersiveLight(this);

        // Inflated without a parent; the root is cast to RelativeLayout when the binding is built,
        // so the layout's root element must be one.
        View view = getLayoutInflater().inflate(R.layout.activity_settings, null, false);
        // Look up every required view; the first one missing is reported below
        int missingId;
        missingView:
        {
            // ad_layout and btn_back come from the com.weltetec.baseopengl R class, the other ids
            // from the app's own R. missingId is set before each lookup so that a break leaves it
            // holding the id that was not found.
            missingId = com.weltetec.baseopengl.R.id.ad_layout;
            RelativeLayout adLayout = view.findViewById(missingId);
            if (adLayout == null) {
                break missingView;
            }
            missingId = R.id.btn_app_info;
            RelativeLayout btnAppInfo = view.findViewById(missingId);
            if (btnAppInfo == null) {
                break missingView;
            }
            missingId = com.weltetec.baseopengl.R.id.btn_back;
            ImageView btnBack = view.findViewById(missingId);
            if (btnBack == null) {
                break missingView;
            }
            missingId = R.id.btn_beauty_camera;
            RelativeLayout btnBeautyCamera = view.findViewById(missingId);
            if (btnBeautyCamera == null) {
                break missingView;
            }
            missingId = R.id.btn_beauty_floating_window;
            RelativeLayout btnBeautyFloatingWindow = view.findViewById(missingId);
            if (btnBeautyFloatingWindow == null) {
                break missingView;
            }
            missingId = R.id.btn_beauty_looks;
            RelativeLayout btnBeautyLooks = view.findViewById(missingId);
            if (btnBeautyLooks == null) {
                break missingView;
            }
            missingId = R.id.btn_direct_wa;
            RelativeLayout btnDirectWa = view.findViewById(missingId);
            if (btnDirectWa == null) {
                break missingView;
            }
            missingId = R.id.btn_essentials;
            RelativeLayout btnEssentials = view.findViewById(missingId);
            if (btnEssentials == null) {
                break missingView;
            }
            missingId = R.id.btn_feed_back;
            RelativeLayout btnFeedBack = view.findViewById(missingId);
            if (btnFeedBack == null) {
                break missingView;
            }
            missingId = R.id.btn_help_center;
            RelativeLayout btnHelpCenter = view.findViewById(missingId);
            if (btnHelpCenter == null) {
                break missingView;
            }
            missingId = R.id.btn_home;
            RelativeLayout btnHome = view.findViewById(missingId);
            if (btnHome == null) {
                break missingView;
            }
            missingId = R.id.btn_one_click_fix;
            RelativeLayout btnOneClickFix = view.findViewById(missingId);
            if (btnOneClickFix == null) {
                break missingView;
            }
            missingId = R.id.btn_privacy_policy;
            RelativeLayout btnPrivacyPolicy = view.findViewById(missingId);
            if (btnPrivacyPolicy == null) {
                break missingView;
            }
            missingId = R.id.btn_rate_us;
            RelativeLayout btnRateUs = view.findViewById(missingId);
            if (btnRateUs == null) {
                break missingView;
            }
            missingId = R.id.btn_share;
            RelativeLayout btnShare = view.findViewById(missingId);
            if (btnShare == null) {
                break missingView;
            }
            missingId = R.id.btn_shortcut;
            RelativeLayout btnShortcut = view.findViewById(missingId);
            if (btnShortcut == null) {
                break missingView;
            }
            missingId = R.id.btn_switch_beauty_fw;
            ImageView btnSwitchBeautyFw = view.findViewById(missingId);
            if (btnSwitchBeautyFw == null) {
                break missingView;
            }
            missingId = R.id.btn_switch_direct_wa;
            ImageView btnSwitchDirectWa = view.findViewById(missingId);
            if (btnSwitchDirectWa == null) {
                break missingView;
            }
            missingId = R.id.btn_term_of_use;
            RelativeLayout btnTermOfUse = view.findViewById(missingId);
            if (btnTermOfUse == null) {
                break missingView;
            }
            missingId = R.id.ll1;
            LinearLayout ll1 = view.findViewById(missingId);
            if (ll1 == null) {
                break missingView;
            }
            missingId = R.id.ll2;
            LinearLayout ll2 = view.findViewById(missingId);
            if (ll2 == null) {
                break missingView;
            }
            missingId = R.id.tv_shortcut;
            TextView tvShortcut = view.findViewById(missingId);
            if (tvShortcut == null) {
                break missingView;
            }
            // Reached only when all 22 lookups succeeded; the arguments are positional, so their
            // order must match the constructor's parameters.
            layoutBinding = new MainMenuBinding((RelativeLayout) view,
                    adLayout, btnAppInfo, btnBack, btnBeautyCamera,
                    btnBeautyFloatingWindow, btnBeautyLooks, btnDirectWa, btnEssentials,
                    btnFeedBack, btnHelpCenter, btnHome, btnOneClickFix,
                    btnPrivacyPolicy, btnRateUs, btnShare, btnShortcut,
                    btnSwitchBeautyFw, btnSwitchDirectWa, btnTermOfUse, ll1,
                    ll2, tvShortcut);
        }
        // A null binding means the block was left by a break, so missingId holds the failing id;
        // getResourceName turns it into a readable package:type/name for the message, and onCreate
        // aborts with the exception.
        if (layoutBinding == null) {
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        setContentView(layoutBinding.rootLayout);
        // Top padding equal to the status bar height keeps the content below the status bar after
        // the immersive setup above.
        layoutBinding.rootLayout.setPadding(0, DeviceUtils.getStatusBarHeight(this), 0, 0);

        layoutBinding.titleText.requestFocus();

        // Same exit path as the system back button: optionally resume com.whatsapp, then finish.
        layoutBinding.iconView.setOnClickListener(v -> restoreWhatsappAndFinish());

        // Shows the upgrade dialog but logs the share event.
        layoutBinding.backgroundLayout.setOnClickListener(v -> {
            UpgradeDialog upgradeDialog = new UpgradeDialog(this);
            upgradeDialog.display();
            SettingsEvents.logSettingsShare();
        });
        // Several handlers below follow one pattern: perform the action, log the settings event,
        // and log the panel event as well only when opened from com.whatsapp; the others log just
        // the settings event.
        layoutBinding.musicLayout.setOnClickListener(v -> {
            openMainActivity();
            SettingsEvents.logSettingsHome();
            if (openedFromWhatsapp) {
                WhatsappPanelEvents.logWhatsappPanelHome();
            }
        });
        layoutBinding.effectLayout.setOnClickListener(v -> {
            openHelpCenter();
            SettingsEvents.logSettingsHelp();
            if (openedFromWhatsapp) {
                WhatsappPanelEvents.logWhatsappPanelHelp();
            }
        });
        layoutBinding.shareLayout.setOnClickListener(v -> {
            openPermissions();
            SettingsEvents.logSettingsEssentials();
            if (openedFromWhatsapp) {
                WhatsappPanelEvents.logWhatsappPanelEssentials();
            }
        });
        layoutBinding.cameraLayout.setOnClickListener(v -> {
            openBeautyLooks();
            SettingsEvents.logSettingsBeautyLooks();

            if (openedFromWhatsapp) {
                WhatsappPanelEvents.logWhatsappPanelBeautyLooks();
            }
        });
        // The camera row runs a chained permission request; see onBeautyCameraClicked.
        layoutBinding.stickerLayout.setOnClickListener(this::onBeautyCameraClicked);
        layoutBinding.textLayout.setOnClickListener(v -> {
            showOneClickFixDialog();
            SettingsEvents.logSettingsOneClickFix();
            if (openedFromWhatsapp) {
                WhatsappPanelEvents.logWhatsappPanelOneClickFix();
            }
        });
        layoutBinding.frameLayout.setOnClickListener(this::onRateUsClicked);
        layoutBinding.settingsLayout.setOnClickListener(v -> {
            startActivity(new Intent(this, FeedbackActivity.class));
            SettingsEvents.logSettingsFeedback();
        });
        layoutBinding.emojiLayout.setOnClickListener(v -> {
            Intent intent = new Intent(this, AgreementPrivacyActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
            SettingsEvents.logSettingsPrivacy();
        });
        // Only logs an analytics event; a static method reference suffices because it touches no
        // instance state.
        layoutBinding.bottomLayout.setOnClickListener(SettingsActivity::onTermsClicked);
        layoutBinding.filterLayout.setOnClickListener(v -> {
            openAppInfo();
            SettingsEvents.logSettingsAppInfo();
        });
        // Both switches go through the overlay permission check and pendingAction.
        layoutBinding.topIcon.setOnClickListener(this::onBeautyFwSwitchClicked);
        layoutBinding.bottomIcon.setOnClickListener(this::onDirectWaSwitchClicked);
        layoutBinding.moreLayout.setOnClickListener(this::onCreateShortcutClicked);

        // Without overlay permission the setting is forced off before the switch is drawn, so the
        // switch does not show as on while the window cannot be drawn.
        if (!Settings.canDrawOverlays(this)) {
            BeautySettings.getInstance().setEnabled(false);
        }
        refreshBeautyFwSwitch();

        // Dismisses the tutorial dialog when a shortcut-added event arrives; it reads the field at
        // event time, so a dialog created later by getShortcutDialog is still covered.
        Observer addedShortcutObserver = event -> {
            if (shortcutDialog != null) {
                shortcutDialog.dismiss();
            }
        };
        // observeForever is not tied to the lifecycle, which is why the observer is also stored in
        // observers for removal in onDestroy.
        LiveEventBus.get(AddedShortcutEvent.class.toString())
                .observeForever(addedShortcutObserver);
        observers.put(AddedShortcutEvent.class.toString(), addedShortcutObserver);

        openedFromWhatsapp = getIntent().getBooleanExtra("openFromWhatsapp", false);
        AnalyticsLogger.logEvent("", "行为模型_GP", "settings_enter", "行为模型_GP", "gp_1.0.0");
    }

    @Override
    public void onResume() {
        super.onResume();

        // The null check creates the banner and its observer once, on the first resume, rather
        // than on every return to this screen.
        if (bannerAdLifecycle == null) {
            bannerAdLifecycle = new BannerAdLifecycle(layoutBinding.beautyLayout);
            this.getLifecycle().addObserver(bannerAdLifecycle);
        }

        // Restarts the tutorial video when the dialog is still showing on return to the screen.
        if (shortcutDialog != null && shortcutDialog.isVisible()) {
            shortcutDialog.playTutorialVideo(null);
        }
        // Checked on every resume, so coming back after adding a shortcut hides the
        // create-shortcut row.
        if (ShortcutHelper.hasShortcut()) {
            layoutBinding.moreLayout.setVisibility(View.GONE);
        } else {
            layoutBinding.moreLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (bannerAdLifecycle != null) {
            this.getLifecycle().removeObserver(bannerAdLifecycle);
        }

        // Unregisters each forever observer from its own channel, then empties the map.
        for (Map.Entry<String, Observer> entry : observers.entrySet()) {
            LiveEventBus.get(entry.getKey())
                    .removeObserver(entry.getValue());
        }
        observers.clear();
    }

    @Override
    public void onBackPressed() {
        // Back goes through restoreWhatsappAndFinish instead of the default finish.
        restoreWhatsappAndFinish();
    }

    /**
     * When opened from com.whatsapp, the package must be present in BlackBoxCore for user 0 before
     * it is resumed. The || short-circuits, so installation is tried only when isInstalled is
     * false, and a failed install skips the resume. finish runs in every case.
     */
    public final void restoreWhatsappAndFinish() {
        if (openedFromWhatsapp) {
            if (BlackBoxCore.get().isInstalled("com.whatsapp", 0)
                    || BlackBoxCore.get().installPackageAsUser("com.whatsapp", 0).success) {
                BlackBoxCore.get().resumeApk("com.whatsapp", 0);
            }
        }
        finish();
    }

    /**
     * Flips the stored flag, e.g. enabled true becomes false, then redraws the switches.
     */
    public void toggleBeautyFw() {
        BeautySettings settings = BeautySettings.getInstance();
        if (settings.isEnabled()) {
            settings.setEnabled(false);
        } else {
            settings.setEnabled(true);
        }
        refreshBeautyFwSwitch();
    }

    /**
     * bottomIcon is always cleared here, and topIcon shows whether BeautySettings is enabled.
     */
    public final void refreshBeautyFwSwitch() {
        layoutBinding.bottomIcon.setSelected(false);
        layoutBinding.topIcon.setSelected(BeautySettings.getInstance().isEnabled());
    }

    /**
     * Builds one non-cancelable full-screen, no-title dialog on first call and returns that same
     * instance afterwards.
     */
    public final TurnOnDirectWaDialog getTurnOnDialog() {
        if (turnOnDialog == null) {
            turnOnDialog = new TurnOnDirectWaDialog();
            turnOnDialog.setCancelable(false);
            turnOnDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialog);
        }
        return turnOnDialog;
    }

    /**
     * Same lazy pattern as getTurnOnDialog, for the turn-off confirmation.
     */
    public final TurnOffBeautyDialog getTurnOffDialog() {
        if (turnOffDialog == null) {
            turnOffDialog = new TurnOffBeautyDialog();
            turnOffDialog.setCancelable(false);
            turnOffDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialog);
        }
        return turnOffDialog;
    }

    /**
     * Same lazy pattern, but this dialog can be cancelled by the user.
     */
    public final ShortcutTutorialDialog getShortcutDialog() {
        if (shortcutDialog == null) {
            shortcutDialog = new ShortcutTutorialDialog();
            shortcutDialog.setCancelable(true);
            shortcutDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialog);
        }
        return shortcutDialog;
    }

    public final void openAppInfo() {
        Intent intent = new Intent(this, AppInfoActivity.class);
        startActivity(intent);
    }

    public final void openHelpCenter() {
        Intent intent = new Intent(this, HelpCenterActivity.class);
        startActivity(intent);
    }

    public final void openPermissions() {
        Intent intent = new Intent(this, PermissionsActivity.class);
        startActivity(intent);
    }

    /**
     * The launch of BeautyLooksActivity for request code 1001 is wrapped as a runnable and passed
     * to requestAppPermissions with CAMERA, together with onCameraPermissionDenied as the other
     * callback; onActivityResult handles the 1001 result.
     */
    public final void openBeautyLooks() {
        Runnable config = () -> {
            Intent intent = new Intent(this, BeautyLooksActivity.class);
            startActivityForResult(intent, 1001);
        };
        Runnable requestPermissions = () -> requestAppPermissions(config, this::onCameraPermissionDenied, Manifest.permission.CAMERA);
        requestPermissions.run();
    }

    /**
     * A fresh dialog on every click; its listener uninstalls com.whatsapp for user 0 from
     * BlackBoxCore.
     */
    public final void showOneClickFixDialog() {
        OneClickFixDialog dialog = new OneClickFixDialog();
        dialog.setCancelable(false);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialog);
        dialog.listener = () -> BlackBoxCore.get().uninstallPackageAsUser("com.whatsapp", 0);
        dialog.show(getSupportFragmentManager(), "OneClickFixDialog");
    }

    /**
     * CLEAR_TOP with SINGLE_TOP drops activities above an existing MainActivity and delivers the
     * intent to that instance instead of creating another; this screen then finishes.
     */
    public final void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    public static void onTermsClicked(View v) {
        AnalyticsLogger.logEvent("", "行为模型_GP", "settings_terms", "行为模型_GP", "gp_1.0.0");
    }

    /**
     * The refusal count is incremented before it is read and is held in UserStatusManager across
     * calls. The first denial (count 1) shows nothing, and every later one (2, 3, ...) shows the
     * failure dialog.
     */
    public void onCameraPermissionDenied() {
        UserStatusManager statusManager = UserStatusManager.getInstance();
        statusManager.increaseCameraRefuseCount();
        int count = statusManager.getCameraRefuseCount();
        if (count >= 2) {
            CameraPermissionFailedDialog dialog = CameraPermissionFailedDialog.newInstance();
            dialog.listener = new SettingsDialogCallback(this);
            dialog.show(getSupportFragmentManager(), "RequestPermissionFailedDialog");
        }
    }

    /**
     * Shares the camera refusal counter with onCameraPermissionDenied, but the dialog names camera
     * and storage and uses a different callback.
     */
    public void onCameraStoragePermissionDenied() {
        UserStatusManager statusManager = UserStatusManager.getInstance();
        statusManager.increaseCameraRefuseCount();
        int count = statusManager.getCameraRefuseCount();
        if (count >= 2) {
            CameraPermissionFailedDialog dialog = CameraPermissionFailedDialog.newInstance();
            dialog.message = getString(R.string.permission_camera_and_storage);
            dialog.listener = new SettingsDismissCallback(this);
            dialog.show(getSupportFragmentManager(), "RequestPermissionFailedDialog");
        }
    }

    /**
     * Used as the denial callback of the RECORD_AUDIO request in onBeautyCameraClicked. On the
     * first refusal (count 1) action runs anyway, so the camera opens without the microphone. From
     * the second refusal on, the dialog is shown and action is handed to its callback instead.
     */
    public void requestMicrophonePermission(Runnable action) {
        UserStatusManager statusManager = UserStatusManager.getInstance();
        statusManager.increaseRecordAudioRefuseCount();
        int count = statusManager.getRecordAudioRefuseCount();
        if (count >= 2) {
            CameraPermissionFailedDialog dialog = CameraPermissionFailedDialog.newInstance();
            dialog.message = getString(R.string.permission_microphone);
            dialog.listener = new SettingsDialogCancelCallback(this, action);
            dialog.show(getSupportFragmentManager(), "RequestPermissionFailedDialog2");
        } else {
            action.run();
        }
    }

    /**
     * Chains two requests. CAMERA plus both storage permissions come first, with
     * onCameraStoragePermissionDenied on refusal. Once granted, RECORD_AUDIO is asked: its grant
     * starts BeautyCameraActivity for request code 1002, and its refusal goes to
     * requestMicrophonePermission.
     */
    public void onBeautyCameraClicked(View v) {
        Runnable config = () -> {
            Intent intent = new Intent(this, BeautyCameraActivity.class);
            startActivityForResult(intent, 1002);
        };
        Runnable requestMic = () -> requestMicrophonePermission(config);
        // After camera and storage are granted, ask for the microphone as well
        Runnable requestPermissions = () -> requestAppPermissions(
                () -> requestAppPermissions(config, requestMic, Manifest.permission.RECORD_AUDIO),
                this::onCameraStoragePermissionDenied,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        requestPermissions.run();
    }

    public void onRateUsClicked(View v) {
        // Opens this app's own store listing, using getPackageName as the id.
        FaceUtils.openAppStore(this, getPackageName());
        SettingsEvents.logSettingsRateUs();
    }

    /**
     * Confirm listener of the turn-off dialog; pendingAction was set to the toggle just before the
     * dialog was shown, so running it turns the window off.
     */
    public void confirmTurnOffBeautyFw() {
        pendingAction.run();
        AnalyticsLogger.logEvent("", "行为模型_GP", "settings_window_off", "行为模型_GP", "gp_1.1.0");
    }

    public void onBeautyFwSwitchClicked(View view) {
        WaVersionEvents.logSettingsWindowClick();

        // Stored before the overlay check, so if checkOverlayPermission returns false the toggle
        // can still run from onActivityResult with request code 100 once permission is granted.
        pendingAction = () -> toggleBeautyFw();

        if (!FloatingPermissionManager.instance.checkOverlayPermission(this, 100)) {
            return;
        }

        // Turning off needs confirmation in a dialog; turning on toggles at once and logs the on
        // event.
        boolean showNotice = BeautySettings.getInstance().isEnabled();
        if (showNotice) {
            TurnOffBeautyDialog dialog = getTurnOffDialog();
            dialog.listener = this::confirmTurnOffBeautyFw;
            dialog.show(getSupportFragmentManager(), "TurnOffBeautyFwDialog");
        } else {
            pendingAction.run();
            WaVersionEvents.logSettingsWindowOn();
        }
    }

    public void enableBeautyFw() {
        BeautySettings.getInstance().setEnabled(true);
        refreshBeautyFwSwitch();
    }

    public void onDirectWaSwitchClicked(View view) {
        // Enabling the floating window becomes the pending effect. It runs after overlay
        // permission and a confirm in the turn-on dialog, or from onActivityResult if permission
        // had to be requested first.
        pendingAction = this::enableBeautyFw;

        if (!FloatingPermissionManager.instance.checkOverlayPermission(this, 100)) {
            return;
        }

        TurnOnDirectWaDialog dialog = getTurnOnDialog();
        // The listener reads pendingAction when confirmed, not when assigned.
        dialog.listener = () -> {
            pendingAction.run();
            WaVersionEvents.logSettingsDirectWaOn();
        };
        dialog.show(getSupportFragmentManager(), "TurnOnDirectWADialog");
        WaVersionEvents.logSettingsDirectWaClick();
    }

    public void onCreateShortcutClicked(View v) {
        // Counts each showing in UserStatusManager; the listener is cleared and canShowHint reset
        // on the reused dialog so state from an earlier show does not carry over.
        UserStatusManager.getInstance().increaseCreateShortcutDialogCount();

        ShortcutTutorialDialog dialog = getShortcutDialog();
        dialog.listener = null;
        dialog.canShowHint = false;
        dialog.show(getSupportFragmentManager(), "CreateShortcutDialog");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 100: returning from the overlay permission screen
        if (requestCode == 100) {
            // The result code is not used for 100: canDrawOverlays is checked directly, and the
            // pending switch effect runs only if permission is now granted and a switch was
            // clicked before.
            if (!Settings.canDrawOverlays(this)) {
                return;
            }
            if (pendingAction != null) {
                pendingAction.run();
            }
            return;
        }

        // Other request codes act only on RESULT_OK. For 1001 from openBeautyLooks, a true
        // startWhatsApp extra calls WhatsappLauncher.start.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 1001) {
            if (data.getBooleanExtra("startWhatsApp", false)) {
                WhatsappLauncher.INSTANCE.start(this);
            }
        }
    }
}
