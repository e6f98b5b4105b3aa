package app.camera.controller;

/**
 * The default bodies of RenderController.RenderListener's optional callbacks: a listener that
 * needs only onSurfaceCreated forwards the other two here, and they do nothing.
 */
public final class RenderListenerDefaults {
    private RenderListenerDefaults() {
    }

    public static void onRelease(RenderController.RenderListener listener) {
    }

    public static void onFrameReady(RenderController.RenderListener listener) {
    }
}
