/*
 * Forwards each shape mode event to CameraRenderService.onShapeModeUpdated, casting the untyped
 * payload; another payload type throws ClassCastException.
 */
package app.camera.bridge;

import androidx.lifecycle.Observer;

import com.prilaren.whatsappbeautycam.viewmodel.event.ShapeModeUpdateEvent;

public final class ShapeModeObserver implements Observer {
    public final CameraRenderService viewModel;

    public ShapeModeObserver(final CameraRenderService viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onChanged(final Object o) {
        viewModel.onShapeModeUpdated((ShapeModeUpdateEvent) o);
    }
}
