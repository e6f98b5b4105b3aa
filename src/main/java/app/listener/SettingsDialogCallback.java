/*
 * Camera-permission-failed handler for the settings screen. Confirming calls
 * FaceUtils.openAppSettings with that activity, and cancelling does nothing.
 */
package app.listener;

import com.prilaren.whatsappbeautycam.activity.SettingsActivity;

import app.face.geom.FaceUtils;
import app.dialogs.CameraPermissionFailedDialog;

public class SettingsDialogCallback implements CameraPermissionFailedDialog.OnCameraPermissionFailedListener {

    public final SettingsActivity activity;

    public SettingsDialogCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        FaceUtils.openAppSettings(activity);
    }

    @Override
    public void onCancel() {
    }
}
