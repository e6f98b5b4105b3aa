/*
 * Forwards each cosmetic selection event to CameraRenderService.onSelectedCosmetic, casting the
 * untyped payload; a payload of another type throws ClassCastException.
 */
package app.camera.bridge;

import androidx.lifecycle.Observer;

import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedCosmeticEvent;

public final class SelectedCosmeticObserver implements Observer {
    public final CameraRenderService viewModel;
    public SelectedCosmeticObserver(final CameraRenderService viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onChanged(final Object o) {
        viewModel.onSelectedCosmetic((SelectedCosmeticEvent) o);
    }
}
