package app.camera.controller;

import android.view.OrientationEventListener;

import app.AppContext;

/**
 * Device orientation listener that CameraXController enables while its preview is attached.
 */
public class RenderControllerOrientation extends OrientationEventListener {
    /** The last reported device orientation in degrees, 0 until one arrives. */
    public int degrees;

    public RenderControllerOrientation() {
        super(AppContext.context);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        degrees = orientation;
    }
}
