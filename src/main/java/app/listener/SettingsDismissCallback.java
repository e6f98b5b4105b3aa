/*
 * Camera-permission-failed handler for the settings screen. Confirm hands the activity to
 * FaceUtils.openAppSettings, and cancel is intentionally empty.
 */
package app.listener;

import com.prilaren.whatsappbeautycam.activity.SettingsActivity;

import app.face.geom.FaceUtils;
import app.dialogs.CameraPermissionFailedDialog;

public class SettingsDismissCallback implements CameraPermissionFailedDialog.OnCameraPermissionFailedListener {

    public final SettingsActivity activity;

    public SettingsDismissCallback(SettingsActivity activity) {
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
