/*
 * Render listener that tells the looks activity the camera is ready once the render surface has
 * been created. Release and frame-ready callbacks go to RenderListenerDefaults, so only surface
 * creation has behaviour specific to this activity.
 */
package app.listener;

import com.prilaren.whatsappbeautycam.activity.BeautyLooksActivity;

import app.camera.controller.RenderController;
import app.camera.controller.RenderListenerDefaults;

public final class BeautyLooksCallback implements RenderController.RenderListener {

    public final BeautyLooksActivity activity;

    public BeautyLooksCallback(BeautyLooksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRelease() {
        RenderListenerDefaults.onRelease(this);
    }

    @Override
    public void onFrameReady() {
        RenderListenerDefaults.onFrameReady(this);
    }

    @Override
    public final void onSurfaceCreated() {
        activity.onCameraReady();
    }
}
