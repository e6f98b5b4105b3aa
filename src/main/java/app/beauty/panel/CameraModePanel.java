/*
 * Controls the camera's bottom mode panel. The view is built lazily with an inner callback, that
 * callback drives recording and mode changes through the hosting activity and the shared camera
 * view model, and release detaches the view's bus observers.
 */
package app.beauty.panel;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilaren.whatsappbeautycam.activity.BeautyCameraActivity;
import com.prilaren.whatsappbeautycam.viewmodel.event.HighlightLastSegmentEvent;

import app.beauty.adjust.BeautyCameraBottomPanel;
import app.beauty.settings.CameraViewModel;

import java.util.Map;

public class CameraModePanel extends BasePanel {

    public BeautyCameraBottomPanel cameraModeView;
    public CameraViewModel beautyState;

    public CameraModePanel(Context context) {
        super(context);
        beautyState = CameraViewModel.getInstance();
    }

    public View getView() {
        // Built once on first request; later calls return the same view with the same callback.
        if (cameraModeView == null) {
            cameraModeView = new BeautyCameraBottomPanel(context);
            cameraModeView.setCallback(new PanelCallback());
        }
        return cameraModeView;
    }


    /**
     * The bottom panel's callback. The panel and the mode selector reach this controller through
     * its controller field.
     */
    public class PanelCallback implements BeautyCameraBottomPanel.BottomPanelCallback {
        public final CameraModePanel controller = CameraModePanel.this;

        public void switchWithoutSaving() {
            // The cast requires context to be a BeautyCameraActivity; any other Context throws
            // ClassCastException here.
            BeautyCameraActivity activity = (BeautyCameraActivity) context;
            // As on quitting without saving, onDoneClick runs in the recorder's completion
            // callback, not inside this call.
            activity.getRecorder().startRecording(this::onDoneClick);
        }

        public void onDoneClick() {
            // Sets the view to mode 1, then posts false to highlightLastSegment together with its
            // event.
            cameraModeView.setCameraMode(1);
            beautyState.highlightLastSegment.setValue(false, new HighlightLastSegmentEvent(false));
        }
    }

    public void release() {
        // If getView was never called there is no view and nothing to detach.
        if (cameraModeView != null) {
            for (Map.Entry<String, Observer> entry : cameraModeView.observers.entrySet()) {
                LiveEventBus.get(entry.getKey()).removeObserver(entry.getValue());
            }
            cameraModeView.observers.clear();
        }
    }
}
