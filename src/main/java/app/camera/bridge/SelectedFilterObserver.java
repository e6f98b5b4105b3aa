/*
 * Forwards each filter selection event to CameraRenderService.onSelectedFilter after casting the
 * untyped payload; a payload of another type throws ClassCastException.
 */
package app.camera.bridge;

import androidx.lifecycle.Observer;

import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedFilterEvent;

public final class SelectedFilterObserver implements Observer {
    public final CameraRenderService viewModel;
    public SelectedFilterObserver(final CameraRenderService viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onChanged(final Object filterEvent) {
        viewModel.onSelectedFilter((SelectedFilterEvent) filterEvent);
    }
}
