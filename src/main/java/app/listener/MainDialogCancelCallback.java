/*
 * Camera-permission-failed handler for the main screen that runs a caller-supplied action on
 * cancel. Confirming passes the activity to FaceUtils.openAppSettings.
 */
package app.listener;

import com.prilaren.whatsappbeautycam.activity.MainActivity;

import app.face.geom.FaceUtils;
import app.dialogs.CameraPermissionFailedDialog;

public class MainDialogCancelCallback implements CameraPermissionFailedDialog.OnCameraPermissionFailedListener {

    public final MainActivity activity;
    public final Runnable onCancelAction;

    public MainDialogCancelCallback(MainActivity activity, Runnable onCancelAction) {
        this.activity = activity;
        this.onCancelAction = onCancelAction;
    }

    @Override
    public void onConfirm() {
        FaceUtils.openAppSettings(activity);
    }

    @Override
    public void onCancel() {
        // onCancelAction is not checked when stored, so it must be non-null by the time the dialog
        // is cancelled.
        onCancelAction.run();
    }
}
