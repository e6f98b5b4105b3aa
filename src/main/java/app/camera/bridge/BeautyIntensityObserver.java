/*
 * Forwards each beauty intensity event from the bus to
 * CameraRenderService.onBeautyIntensityUpdated, casting the untyped payload; a payload of another
 * type throws ClassCastException.
 */
package app.camera.bridge;

import androidx.lifecycle.Observer;

import com.prilaren.whatsappbeautycam.viewmodel.event.BeautyIntensityUpdateEvent;

public final class BeautyIntensityObserver implements Observer {
    public final CameraRenderService viewModel;
    public BeautyIntensityObserver(final CameraRenderService viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onChanged(final Object o) {
        viewModel.onBeautyIntensityUpdated((BeautyIntensityUpdateEvent) o);
    }
}
