/*
 * Forwards each style selection event to CameraRenderService.onSelectedStyle, casting the untyped
 * payload; another payload type throws ClassCastException.
 */
package app.camera.bridge;

import androidx.lifecycle.Observer;

import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedStyleEvent;

public final class SelectedStyleObserver implements Observer {
    public final CameraRenderService viewModel;
    public SelectedStyleObserver(final CameraRenderService viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onChanged(final Object o) {
        viewModel.onSelectedStyle((SelectedStyleEvent) o);
    }
}
