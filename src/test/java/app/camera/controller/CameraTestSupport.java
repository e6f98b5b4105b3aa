package app.camera.controller;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.camera.camera2.Camera2Config;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.CameraInternal;
import androidx.camera.lifecycle.ProcessCameraProvider;

import org.robolectric.shadows.ShadowSurfaceView;

import com.cherisher.beauty.camera.videocall.UserTouch;

import app.face.geom.FaceUtils;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the device would do for the camera screens: window surface, camera surface request, frames. */
public final class CameraTestSupport {
    /** Held, as the camera would hold it, so it is not collected while the preview runs. */
    static SurfaceRequest request;

    private CameraTestSupport() {
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Runs on the GL thread and waits for it, so what was posted there before has run too. */
    public static void onGlThread(RenderController controller, Runnable task) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        boolean[] done = new boolean[1];
        RenderController.postToGlThread(() -> {
            task.run();
            done[0] = true;
        }, controller.glThread);
        waitFor(() -> done[0]);
        // What the GL thread posted back to the main thread lands too.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View view) {
        FaceUtils.lastClickTime = 0;
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user's touch at the view's centre, more than the app's 500 ms click gap after the last one. */
    public static void tap(View view) {
        FaceUtils.lastClickTime = 0;
        UserTouch.tap(view);
    }

    /** Lets the screen's animations (panel slides, mode-switch scroll) run for the given time. */
    public static void settle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The system hands the SurfaceView its window surface. */
    public static void startSurface(CameraSurfaceView view, int width, int height) {
        try {
            // What camera-camera2's manifest entry configures on a device.
            ProcessCameraProvider.configureInstance(Camera2Config.defaultConfig());
        } catch (IllegalStateException alreadyConfigured) {
            // kept from an earlier test of this sandbox
        }
        Surface surface = new Surface(new SurfaceTexture(0));
        SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return surface;
            }
        };
        view.surfaceCreated(holder);
        view.surfaceChanged(holder, 1, width, height);
    }

    /**
     * The camera asks for the preview surface, reports its crop and attaches, as CameraX does once
     * bound; then one frame arrives.
     */
    public static void deliverCamera(CameraXController camera, RenderController renderer, int width, int height)
            throws InterruptedException {
        // The binds requested so far run first (CameraX finds no camera device for them).
        onGlThread(renderer, () -> { });
        shadowOf(Looper.getMainLooper()).idle();
        CameraInternal device = (CameraInternal) Proxy.newProxyInstance(CameraInternal.class.getClassLoader(),
                new Class<?>[]{CameraInternal.class}, (p, m, a) -> m.getReturnType() == boolean.class ? false : null);
        request = new SurfaceRequest(new Size(width, height), device, () -> { });
        camera.provideSurface(new Surface(renderer.surfaceTexture), camera.requestId, request);
        request.updateTransformationInfo(SurfaceRequest.TransformationInfo.of(
                new Rect(0, 0, width, height), 90, 0, false, new Matrix(), false));
        camera.useCaseEventCallback.onAttach(null);
        waitFor(() -> renderer.frameWidth == height);
        frame(renderer);
    }

    public static void frame(RenderController renderer) throws InterruptedException {
        renderer.onFrameAvailable(renderer.surfaceTexture);
        onGlThread(renderer, () -> { });
    }
}
