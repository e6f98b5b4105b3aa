package app.media;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.cherisher.beauty.camera.videocall.R;

import app.analytics.AnalyticsLogger;
import app.dialogs.WaLaunchFailedDialog;
import app.dialogs.WaNotInstalledDialog;
import app.dialogs.WaStartLoadingDialog;
import app.dialogs.WhatsappGuideDialog;
import app.floating.FloatingServiceManager;
import app.face.geom.FaceUtils;
import base.common.support.kit.storage.KeyValueStore;

import top.drararen.blackbox.BlackBoxCore;
import top.drararen.blackbox.entity.pm.InstallResult;

/**
 * Installs and launches com.whatsapp inside BlackBox as user 0. It shows a dialog for each outcome
 * and logs analytics events.
 */
public class WhatsappLauncher {

    public static final WhatsappLauncher INSTANCE = new WhatsappLauncher();

    public WaStartLoadingDialog loadingDialog;
    public WaNotInstalledDialog notInstalledDialog;
    public WaLaunchFailedDialog launchFailedDialog;

    public final WaStartLoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new WaStartLoadingDialog();
            loadingDialog.setCancelable(false);
            loadingDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialog);
        }
        return loadingDialog;
    }

    /**
     * The loading dialog is shown first. On first use the guide is shown instead of launching, and
     * it is marked seen right away, so it never appears again even if cancelled.
     */
    public void start(FragmentActivity activity) {
        getLoadingDialog().show(activity.getSupportFragmentManager(), "WhatsappStartLoading");

        AnalyticsLogger.logEvent("", "行为模型_GP", "videocall_loading_enter", "行为模型_GP", "gp_1.0.0");

        // The same key spelling is used for both the read here and the write below; they must stay
        // equal.
        if (!KeyValueStore.get("start_whatsapp").getBoolean(
                "START_WHAATSAPP_GUIDE")) {
            WhatsappGuideDialog guideDialog = new WhatsappGuideDialog();
            guideDialog.setCancelable(false);
            guideDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialog);
            guideDialog.listener = new WhatsappGuideDialog.OnWhatsappGuideListener() {
                public void onCancel() {
                    getLoadingDialog().dismiss();
                }

                public void onContinue() {
                    installAndLaunch(activity);
                }
            };
            guideDialog.show(activity.getSupportFragmentManager(), "StartWhatsappGuide");

            AnalyticsLogger.logEvent("", "行为模型_GP", "whatsapp_secureinfopage_enter", "行为模型_GP", "gp_1.1.0");

            KeyValueStore store = KeyValueStore.get("start_whatsapp");
            if (store.isReady()) {
                store.mmkv.encode("START_WHAATSAPP_GUIDE", true);
            }
        } else {
            installAndLaunch(activity);
        }
    }

    /**
     * Installs into the sandbox if the package is missing. If the install fails, it shows the
     * not-installed dialog, whose dismissal also closes the loading dialog.
     */
    public final void installAndLaunch(FragmentActivity activity) {
        if (!BlackBoxCore.get().isInstalled("com.whatsapp", 0)) {
            InstallResult result = BlackBoxCore.get().installPackageAsUser("com.whatsapp", 0);
            if (result == null || !result.success) {
                if (notInstalledDialog == null) {
                    notInstalledDialog = new WaNotInstalledDialog();
                    notInstalledDialog.setCancelable(false);
                    notInstalledDialog.setStyle(DialogFragment.STYLE_NO_TITLE,
                            R.style.FullScreenDialog);
                    notInstalledDialog.dismissListener = () -> getLoadingDialog().dismiss();
                }
                notInstalledDialog.show(activity.getSupportFragmentManager(), "NotInstalledDialog");

                AnalyticsLogger.logEvent("", "行为模型_GP", "videocall_nowhatsapp", "行为模型_GP", "gp_1.0.0");

                return;
            }
        }
        // The version check and any update finish before launchApk runs.
        checkVersionUpdate(activity);

        // Only the launchApk call is timed.
        long beforeLaunch = System.currentTimeMillis();
        if (!BlackBoxCore.get().launchApk("com.whatsapp", 0)) {
            if (launchFailedDialog == null) {
                launchFailedDialog = new WaLaunchFailedDialog();
                launchFailedDialog.setCancelable(false);
                launchFailedDialog.setStyle(DialogFragment.STYLE_NO_TITLE,
                        R.style.FullScreenDialog);
            }
            launchFailedDialog.listener = new LaunchFailedListener(this, activity);
            launchFailedDialog.show(activity.getSupportFragmentManager(), "LaunchFailedDialog");

            AnalyticsLogger.logEvent("", "行为模型_GP", "videocall_loading_fail", "行为模型_GP", "gp_1.0.0");

            return;
        } else {
            getLoadingDialog().dismiss();
        }

        long time = System.currentTimeMillis() - beforeLaunch;
        // Bucket limits are inclusive: 5000 ms logs 05, 5001 ms logs 510, and 30001 ms logs
        // above30.
        if (time <= 5000) {
            AnalyticsLogger.logEvent("", "行为模型_GP", "videocall_loading_05", "行为模型_GP", "gp_1.0.0");
        } else if (time <= 10000) {
            AnalyticsLogger.logEvent("", "行为模型_GP", "videocall_loading_510", "行为模型_GP", "gp_1.0.0");
        } else if (time <= 30000) {
            AnalyticsLogger.logEvent("", "行为模型_GP", "videocall_loading_1030", "行为模型_GP", "gp_1.0.0");
        } else {
            AnalyticsLogger.logEvent("", "行为模型_GP", "videocall_loading_above30", "行为模型_GP", "gp_1.0.0");
        }

        AnalyticsLogger.logEvent("", "行为模型_GP", "videocall_loading_success", "行为模型_GP", "gp_1.0.0");

        AnalyticsLogger.logEvent("", "行为模型_GP", "whatsapp_enter", "行为模型_GP", "gp_1.0.0");

        // The returned instance is not used.
        FloatingServiceManager.getInstance();
        if (Settings.canDrawOverlays(activity) && BeautySettings.getInstance().isEnabled()) {
            AnalyticsLogger.logEvent("", "行为模型_GP", "whatsapp_withwindow", "行为模型_GP", "gp_1.1.0");
        }

        KeyValueStore store = KeyValueStore.get("start_whatsapp");
        if (store.isReady()) {
            store.mmkv.encode("ENTER_WHATSAPP", true);
        }

        // Set on every successful launch through this path.
        RateUsManager.getInstance().rateFinished = true;
    }

    /**
     * Dialog-free variant that needs only a Context; it logs whatsapp_enter only when launchApk
     * succeeds.
     */
    public void launch() {
        if (BlackBoxCore.get().isInstalled("com.whatsapp", 0)
                || BlackBoxCore.get().installPackageAsUser("com.whatsapp", 0).success) {
            checkVersionUpdate(BlackBoxCore.getContext());
            final boolean launched = BlackBoxCore.get().launchApk("com.whatsapp", 0);
            if (launched) {
                AnalyticsLogger.logEvent("", "行为模型_GP", "whatsapp_enter", "行为模型_GP", "gp_1.0.0");
            }
        }
    }

    /**
     * Updates the sandboxed package when the WhatsApp installed on the device
     * has a higher version code than the stored one.
     */
    public final void checkVersionUpdate(Context context) {
        // If the device has no com.whatsapp, the version is -1, which triggers an update only if
        // the stored code is below -1.
        int targetVersion = KeyValueStore.get("whatsapp_package").getInt("version_code");

        PackageInfo packageInfo = FaceUtils.getPackageInfoSafe(context, "com.whatsapp");
        int oldVersion = packageInfo != null ? packageInfo.versionCode : -1;

        if (oldVersion > targetVersion) {
            BlackBoxCore.get().updatePackageAsUser("com.whatsapp", 0);
            KeyValueStore store = KeyValueStore.get("whatsapp_package");
            if (store.isReady()) {
                store.mmkv.encode("version_code", oldVersion);
            }
        }
    }

}
