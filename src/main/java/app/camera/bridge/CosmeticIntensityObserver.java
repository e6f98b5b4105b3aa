/*
 * Forwards each cosmetic intensity event to CameraRenderService.onCosmeticIntensityUpdated after
 * casting the untyped payload; a payload of another type throws ClassCastException.
 */
package app.camera.bridge;

import androidx.lifecycle.Observer;

import com.prilaren.whatsappbeautycam.viewmodel.event.CosmeticIntensityUpdateEvent;

public final class CosmeticIntensityObserver implements Observer {
    public final CameraRenderService viewModel;
    public CosmeticIntensityObserver(final CameraRenderService viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onChanged(final Object o) {
        viewModel.onCosmeticIntensityUpdated((CosmeticIntensityUpdateEvent) o);
    }
}
