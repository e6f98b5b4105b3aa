package app.floating;

import android.app.Activity;
import android.provider.Settings;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.cherisher.beauty.camera.videocall.R;

import app.dialogs.FloatingWindowPermissionDialog;
import app.dialogs.FwPermissionStep2Dialog;

/**
 * The overlay (draw over other apps) permission: each request returns true when it is granted;
 * otherwise it sends the user to the system page, whose result comes back under the request code.
 */
public class FloatingPermissionManager {

    public static final FloatingPermissionManager instance = new FloatingPermissionManager();

    /** Opens the system page at once when the permission is missing. */
    public boolean checkOverlayPermission(Activity activity, int requestCode) {
        if (Settings.canDrawOverlays(activity)) {
            return true;
        }
        FloatingServiceManager.getInstance().requestPermission(activity, requestCode);
        return false;
    }

    /**
     * Explains the permission first: OK opens the system page, Skip runs onSkip (may be null),
     * which goes on without the floating window.
     */
    public boolean requestOverlayPermission(FragmentActivity activity, int requestCode, Runnable onSkip) {
        if (Settings.canDrawOverlays(activity)) {
            return true;
        }
        class Choice implements FloatingWindowPermissionDialog.PermissionListener, FwPermissionStep2Dialog.PermissionStep2Listener {
            @Override
            public void onOkClicked() {
                checkOverlayPermission(activity, requestCode);
            }

            @Override
            public void onSkipClicked() {
                if (onSkip != null) {
                    onSkip.run();
                }
            }
        }
        FloatingWindowPermissionDialog dialog = new FloatingWindowPermissionDialog();
        dialog.setCancelable(false);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialog);
        dialog.listener = new Choice();
        dialog.show(activity.getSupportFragmentManager(), "FloatingWindowPermissionDialog");
        return false;
    }

    public FwPermissionStep2Dialog createStep2Dialog() {
        FwPermissionStep2Dialog dialog = new FwPermissionStep2Dialog();
        dialog.setCancelable(false);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialog);
        return dialog;
    }
}
