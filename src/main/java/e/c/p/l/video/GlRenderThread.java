/*
 * Runs a dedicated thread with its own Looper and an EGL context shared with the caller's, so that
 * decoded video frames become GL textures off the caller's thread. run prepares the Looper,
 * creates the handler, calls initGl and then loops. initGl makes a 2×2 pbuffer current, creates an
 * external texture wrapped by a SurfaceTexture and a Surface that a decoder can write into, and
 * only then signals readiness. resize copies the current external frame into a pooled render
 * texture, and release tears everything down and ends the loop.
 */
package e.c.p.l.video;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import app.camera.controller.EglContext;
import app.camera.controller.RenderTargetPool;
import app.gl.filter.ExternalTextureFilter;
import e.c.p.l.texture.GLTexture;
import app.render2.GlUtils2;

public class GlRenderThread implements Runnable {
    public Handler handler;
    public GLTexture texture;
    public EGLContext sharedContext;
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    public ExternalTextureFilter renderer;
    /**
     * -1 means no external texture exists.
     */
    public int textureId = -1;
    public float[] transformMatrix = new float[16];
    public SurfaceTexture.OnFrameAvailableListener frameListener;
    public EGLSurface eglSurface;
    public EglContext eglCore;
    public ReadyListener readyListener;

    public GlRenderThread(EGLContext sharedContext) {
        this.sharedContext = sharedContext;
    }

    /**
     * Setup reads frameListener and readyListener, so they are assigned before this is called.
     */
    public void start() {
        Thread thread = new Thread(this);
        thread.start();
    }

    public void resize(int width, int height) {
        // Only a texture that still holds a reference is handed back, so a texture already given
        // back is not released twice.
        if (texture != null && texture.refCount > 0) {
            RenderTargetPool.getInstance().releaseTexture(texture);
        }
        // Takes a new pool texture on every call, sized to the frame; the shared framebuffer stays
        // bound to it only until unbindFramebuffer below.
        texture = RenderTargetPool.getInstance().createTexture(width, height);
        RenderTargetPool.getInstance().attachTexture(texture);
        GLES20.glViewport(0, 0, width, height);
        // Draws the external frame into the attached texture using the identity and flip-Y
        // matrices.
        renderer.drawTexture(textureId, GlUtils2.identityMatrix, GlUtils2.flipYMatrix);

        RenderTargetPool.getInstance().unbindFramebuffer();
    }

    public final void initGl(EGLContext eglContext) {
        eglCore = new EglContext(eglContext, 1);
        eglSurface = eglCore.createPbufferSurface(2, 2);
        eglCore.makeCurrent(eglSurface);
        textureId = GlUtils2.createTexture(true);
        surfaceTexture = new SurfaceTexture(textureId);
        surface = new Surface(surfaceTexture);
        renderer = new ExternalTextureFilter();
        // The listener is set after Looper.prepare on this thread, so frame callbacks arrive on
        // this thread's looper, where the shared context is current.
        surfaceTexture.setOnFrameAvailableListener(frameListener);
        // Readiness is signaled only after surface exists, because the listener may configure a
        // decoder on it right away.
        if (readyListener != null) {
            readyListener.onReady();
        }
    }

    public void release() {
        if (textureId != -1) {
            GlUtils2.deleteTexture(textureId);
            textureId = -1;
        }
        if (texture != null) {
            RenderTargetPool.getInstance().releaseTexture(texture);
            texture = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
        if (eglCore != null) {
            // If detaching the context fails, this throws and skips the rest of the teardown,
            // including quitting the looper.
            if (!EGL14.eglMakeCurrent(eglCore.display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)) {
                throw new RuntimeException("eglMakeCurrent failed");
            }
            EGL14.eglDestroySurface(eglCore.display, eglSurface);
            eglCore.release();
            eglCore = null;
        }
        if (handler != null) {
            // quitSafely lets already-queued messages run before Looper.loop returns in run and
            // the thread ends.
            handler.getLooper().quitSafely();
            handler = null;
        }
    }
    
    @Override
    public void run() {
        try {
            Looper.prepare();
            handler = new Handler();
            initGl(sharedContext);
            Looper.loop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface ReadyListener {
        void onReady();
    }
}
