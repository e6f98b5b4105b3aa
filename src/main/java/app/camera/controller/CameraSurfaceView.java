/*
 * Forwards SurfaceHolder lifecycle events from a SurfaceView to a render host, which must be a
 * RenderController because each path casts it. Creation flags the controller's first frame. The
 * first size change starts a GLRenderThread on the holder's Surface, with the controller as both
 * its setup and render listener; later changes post a surface swap to that thread. Destruction
 * calls the controller's onSurfaceDestroyed, and with no host set every event is dropped.
 */
package app.camera.controller;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import com.annimon.stream.Optional;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback2 {
    /**
     * Null until setSurfaceLifecycleListener is called; events that arrive before then are
     * ignored.
     */
    public RenderHost lifecycleListener;

    public CameraSurfaceView(Context context) {
        super(context, null, 0);
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
    }

    public void setSurfaceLifecycleListener(RenderHost lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        Optional.ofNullable(lifecycleListener).ifPresent(listener -> onSurfaceCreated(holder, listener));
    }

    @Override
    public void surfaceChanged(
            @NonNull SurfaceHolder holder, int format, final int width, final int height) {
        Optional.ofNullable(lifecycleListener).ifPresent(listener -> onSurfaceChanged(holder, width, height, listener));
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        Optional.ofNullable(lifecycleListener).ifPresent(host -> ((RenderController) host).onSurfaceDestroyed());
    }

    @Override
    public void surfaceRedrawNeeded(@NonNull SurfaceHolder holder) {
        Optional.ofNullable(lifecycleListener).ifPresent(ControllerNullGuard.instance);
    }

    public static void onSurfaceChanged(
            final SurfaceHolder holder,
            final int width, final int height, RenderHost host) {
        Surface surface = holder.getSurface();
        RenderController controller = (RenderController) host;
        // A null glThread means no GL thread exists yet, so one is started on this surface.
        // Otherwise the new surface is handed over on the GL thread, where the EGL context lives.
        if (controller.glThread == null) {
            GLRenderThread env = new GLRenderThread(surface);
            controller.glThread = env;
            env.listener = controller;
            env.renderListener = controller;
            env.start();
        } else {
            Runnable runnable = () -> controller.setOutputSurface(surface);
            Optional.ofNullable(controller.glThread).ifPresent(
                    thread -> RenderController.postToGlThread(runnable, thread));
        }
    }

    public static void onSurfaceCreated(SurfaceHolder holder, RenderHost host) {
        holder.getSurface();
        ((RenderController) host).firstFrame = true;
    }
}
