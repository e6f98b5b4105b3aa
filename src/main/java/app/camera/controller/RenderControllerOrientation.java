package app.camera.controller;

import android.view.OrientationEventListener;

import app.AppContext;

/**
 * Device orientation listener that CameraXController enables while its preview is attached.
 */
public class RenderControllerOrientation extends OrientationEventListener {

    public RenderControllerOrientation() {
        super(AppContext.context);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Frames carry their own rotation (ImageInfo / SurfaceRequest transformation info).
    }
}
