/*
 * Camera-permission-failed handler for the settings screen that runs a caller-supplied action when
 * the dialog is cancelled. Confirming calls FaceUtils.openAppSettings.
 */
package app.listener;

import com.prilaren.whatsappbeautycam.activity.SettingsActivity;

import app.face.geom.FaceUtils;
import app.dialogs.CameraPermissionFailedDialog;

public class SettingsDialogCancelCallback implements CameraPermissionFailedDialog.OnCameraPermissionFailedListener {

    public final SettingsActivity activity;
    public final Runnable onCancelAction;

    public SettingsDialogCancelCallback(SettingsActivity activity, Runnable onCancelAction) {
        this.activity = activity;
        this.onCancelAction = onCancelAction;
    }

    @Override
    public void onConfirm() {
        FaceUtils.openAppSettings(activity);
    }

    @Override
    public void onCancel() {
        // The action is stored unchecked, so a null one would throw only at this point.
        onCancelAction.run();
    }
}
