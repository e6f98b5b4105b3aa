/*
 * Static hook taking a camera callback and a front-camera flag; its body is empty.
 */
package app.camera.controller;

public final class CameraListeners {

    public static void onEventIgnored(CameraXController.CameraCallback callback, boolean cameraDetach) {
    }
}
