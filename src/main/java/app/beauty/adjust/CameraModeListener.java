/*
 * Decides whether the bottom panel may switch camera modes and publishes the new mode once a
 * switch happens. A request is refused when the click throttle blocks it, or when camera mode is 2
 * and recordState is nonzero; in that case a confirmation dialog is shown and its confirm action
 * runs switchWithoutSaving on the callback. On a completed change, the mode is written into the
 * controller's beauty state.
 */
package app.beauty.adjust;

import com.cherisher.beauty.camera.videocall.R;
import com.prilaren.whatsappbeautycam.activity.BeautyCameraActivity;
import com.prilaren.whatsappbeautycam.viewmodel.event.CameraModeChangeEvent;
import com.prilaren.whatsappbeautycam.widget.CameraModeView;

import app.face.geom.FaceUtils;
import app.beauty.panel.CameraModePanel;
import app.dialogs.SwitchWithoutSavingDialog;

public class CameraModeListener implements CameraModeView.ModeListener {

    public final BeautyCameraBottomPanel presenter;

    public CameraModeListener(BeautyCameraBottomPanel presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean onModeChangeRequested(int targetMode) {
        // A throttled click simply refuses the switch.
        if (!FaceUtils.shouldAllowClick()) {
            return false;
        }
        // Switching away in this state would drop unsaved work, so the user confirms first
        if (presenter.viewModel.cameraMode.getValue().intValue() == 2 && (presenter.viewModel.recordState.getValue().intValue() != 0)) {
            // Without a callback the switch is still refused, but no dialog is shown.
            BeautyCameraBottomPanel.BottomPanelCallback callback = presenter.callback;
            if (callback != null) {
                CameraModePanel.PanelCallback panelCallback = (CameraModePanel.PanelCallback) callback;
                SwitchWithoutSavingDialog dialog = new SwitchWithoutSavingDialog();
                dialog.setCancelable(false);
                dialog.setStyle(1, R.style.FullScreenDialog);
                dialog.onConfirm = () -> panelCallback.switchWithoutSaving();
                dialog.show(((BeautyCameraActivity) panelCallback.controller.context).getSupportFragmentManager(), "SwitchWithoutSavingDial");
            }
            // Returns false even when the dialog opens; the switch happens only through the
            // confirm action.
            return false;
        }
        return true;
    }

    @Override
    public void onModeChanged(int mode) {
        BeautyCameraBottomPanel.BottomPanelCallback callback = presenter.callback;
        if (callback != null) {
            ((CameraModePanel.PanelCallback) callback).controller.beautyState.cameraMode.setValue(mode, new CameraModeChangeEvent(mode));
        }
    }
}
