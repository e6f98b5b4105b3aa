/*
 * Forwards each render-toggle event to CameraRenderService.onDisableRenderChanged, casting the
 * untyped payload; a payload of another type throws ClassCastException.
 */
package app.camera.bridge;

import androidx.lifecycle.Observer;

import com.prilaren.whatsappbeautycam.viewmodel.event.DisableRenderEvent;

public final class DisableRenderObserver implements Observer {
    public final CameraRenderService viewModel;

    public DisableRenderObserver(final CameraRenderService viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onChanged(final Object o) {
        viewModel.onDisableRenderChanged((DisableRenderEvent) o);
    }
}
