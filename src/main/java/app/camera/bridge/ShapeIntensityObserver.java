/*
 * Forwards each shape intensity event to CameraRenderService.onShapeIntensityUpdated after casting
 * the untyped payload; a payload of another type throws ClassCastException.
 */
package app.camera.bridge;

import androidx.lifecycle.Observer;

import com.prilaren.whatsappbeautycam.viewmodel.event.ShapeIntensityUpdateEvent;

public final class ShapeIntensityObserver implements Observer {
    public final CameraRenderService viewModel;

    public ShapeIntensityObserver(final CameraRenderService viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onChanged(final Object o) {
        viewModel.onShapeIntensityUpdated((ShapeIntensityUpdateEvent) o);
    }
}
