/*
 * Forwards each filter intensity event to CameraRenderService.onFilterIntensityUpdated after
 * casting the untyped payload; a payload of another type throws ClassCastException.
 */
package app.camera.bridge;

import androidx.lifecycle.Observer;

import com.prilaren.whatsappbeautycam.viewmodel.event.FilterIntensityUpdateEvent;

public final class FilterIntensityObserver implements Observer {
    public final CameraRenderService viewModel;

    public FilterIntensityObserver(final CameraRenderService viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onChanged(final Object o) {
        viewModel.onFilterIntensityUpdated((FilterIntensityUpdateEvent) o);
    }
}
