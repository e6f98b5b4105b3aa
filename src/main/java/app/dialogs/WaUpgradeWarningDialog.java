/*
 * Builds a two-button alert saying the installed WhatsApp is too old, where Update opens
 * WhatsApp's store listing and Cancel just closes.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cherisher.beauty.camera.videocall.R;

import app.face.geom.FaceUtils;

/**
 * The device's WhatsApp is too old for the video-call beauty; Update opens its store page.
 */
public class WaUpgradeWarningDialog extends BaseDialogFragment {

    public static WaUpgradeWarningDialog newInstance() {
        return new WaUpgradeWarningDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Update passes the fixed package name com.whatsapp to FaceUtils.openAppStore; Cancel has
        // no listener, so the alert only dismisses.
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.wa_upgrade_warning)
                .setPositiveButton(R.string.wa_update, (d, which) -> FaceUtils.openAppStore(requireContext(), "com.whatsapp"))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
