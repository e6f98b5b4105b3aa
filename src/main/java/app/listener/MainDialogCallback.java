/*
 * Handles the camera-permission-failed dialog on the main screen: confirming passes the activity
 * to FaceUtils.openAppSettings, and cancelling leaves everything as it is.
 */
package app.listener;

import com.prilaren.whatsappbeautycam.activity.MainActivity;

import app.face.geom.FaceUtils;
import app.dialogs.CameraPermissionFailedDialog;

public class MainDialogCallback implements CameraPermissionFailedDialog.OnCameraPermissionFailedListener {

    public final MainActivity activity;

    public MainDialogCallback(MainActivity activity) {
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
