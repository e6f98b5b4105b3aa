/*
 * Ties an Android Surface to an EGL window surface of one EglContext, created in the constructor,
 * so makeCurrent can direct that context's drawing to it. release drops the EGL surface first,
 * then the Surface itself.
 */
package app.camera.controller;

import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * A window surface of an EglContext. With releaseSurface set, release() also releases the Surface.
 */
public class EglSurfaceHolder {
    public final EglContext context;
    public Surface surface;
    public final boolean releaseSurface;
    public EGLSurface eglSurface;

    public EglSurfaceHolder(EglContext context, Surface surface, boolean releaseSurface) {
        this.context = context;
        this.surface = surface;
        this.releaseSurface = releaseSurface;
        this.eglSurface = context.createWindowSurface(surface);
    }

    public void makeCurrent() {
        context.makeCurrent(eglSurface);
    }

    public void release() {
        context.releaseSurface(eglSurface);
        eglSurface = null;
        // The Surface is released only when this holder owns it, that is, when releaseSurface was
        // set.
        if (releaseSurface && surface != null) {
            surface.release();
        }
        surface = null;
    }
}
