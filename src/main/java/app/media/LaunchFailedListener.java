package app.media;

import androidx.fragment.app.FragmentActivity;

import app.analytics.AnalyticsLogger;
import app.dialogs.WaLaunchFailedDialog;

/**
 * Callbacks for the launch-failed dialog. Cancel closes the loading dialog; retry runs the full
 * install-and-launch again with the same activity.
 */
public class LaunchFailedListener implements WaLaunchFailedDialog.WaLaunchFailedListener {

    public final WhatsappLauncher launcher;
    public final FragmentActivity activity;

    public LaunchFailedListener(WhatsappLauncher launcher,
                                FragmentActivity activity) {
        this.launcher = launcher;
        this.activity = activity;
    }

    @Override
    public void cancel() {
        launcher.getLoadingDialog().dismiss();

        AnalyticsLogger.logEvent("", "行为模型_GP", "videocall_loading_fail_cancel", "行为模型_GP", "gp_1.0.0");
    }

    @Override
    public void retry() {
        // The loading dialog stays open; installAndLaunch dismisses it on success or leaves it to
        // the next failure dialog.
        launcher.installAndLaunch(activity);

        AnalyticsLogger.logEvent("", "行为模型_GP", "videocall_loading_fail_tryagain", "行为模型_GP", "gp_1.0.0");
    }

}
