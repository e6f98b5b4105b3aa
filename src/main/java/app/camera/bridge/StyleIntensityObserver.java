/*
 * Forwards each style intensity event to CameraRenderService.onStyleIntensityUpdated after casting
 * the untyped payload; a payload of another type throws ClassCastException.
 */
package app.camera.bridge;

import androidx.lifecycle.Observer;

import com.prilaren.whatsappbeautycam.viewmodel.event.StyleIntensityUpdateEvent;

public final class StyleIntensityObserver implements Observer {
    public final CameraRenderService viewModel;

    public StyleIntensityObserver(final CameraRenderService viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onChanged(final Object o) {
        viewModel.onStyleIntensityUpdated((StyleIntensityUpdateEvent) o);
    }
}
