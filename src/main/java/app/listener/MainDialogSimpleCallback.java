/*
 * Camera-permission-failed handler for the main screen. Confirm hands the activity to
 * FaceUtils.openAppSettings, and cancel is intentionally a no-op.
 */
package app.listener;

import com.prilaren.whatsappbeautycam.activity.MainActivity;

import app.face.geom.FaceUtils;
import app.dialogs.CameraPermissionFailedDialog;

public class MainDialogSimpleCallback implements CameraPermissionFailedDialog.OnCameraPermissionFailedListener {

    public final MainActivity activity;

    public MainDialogSimpleCallback(MainActivity activity) {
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
