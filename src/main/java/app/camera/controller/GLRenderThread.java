/*
 * Runs rendering on a dedicated looper thread whose EGL context is created against
 * RenderTargetPool's shared context. run() builds the context, makes the window surface current or
 * else a 2x2 pbuffer, calls the controller's initSurface, then loops, and message 1 triggers
 * onRender. updateSurface rebinds the window surface, and release quits the calling thread's
 * looper, so release must run on this thread.
 */
package app.camera.controller;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;

import app.exception.GLException;

/**
 * Owns one EGL context on its own looper thread. The thread starts in start(), once listener and
 * renderListener are assigned: run() reads listener once EGL is up.
 */
public class GLRenderThread implements Runnable {
    public GLHandler glHandler;
    public EGLSurface eglSurface;
    public EglSurfaceHolder windowSurface;
    public SetupCallback listener;
    public RenderCallback renderListener;
    public EglContext eglCore;
    public Surface surface;

    public GLRenderThread(Surface surface) {
        this.surface = surface;
    }

    public void start() {
        new Thread(this, "GLHandler-render-thread").start();
    }

    /**
     * Teardown order: onReady, then pooled targets, the pbuffer and the context, then the window
     * surface, and last the looper, which lets run() finish.
     */
    public void release() {
        if (listener != null) {
            listener.onReady();
        }
        RenderTargetPool.releaseAll();
        if (eglCore != null) {
            if (eglSurface != null) {
                EGL14.eglDestroySurface(eglCore.display, eglSurface);
            }
            eglCore.release();
            eglCore = null;
        }
        RenderTargetPool.trimAll();
        if (windowSurface != null) {
            windowSurface.release();
            windowSurface = null;
        }
        Looper looper = Looper.myLooper();
        looper.quit();
        Log.i("GLContextOP", "GEnv destroy done!");
    }


    public void updateSurface(Surface surface) {
        // The old window surface is released only if it still holds an EGL surface, and the
        // pbuffer goes through eglCore.releaseSurface. A null or invalid new Surface leaves
        // windowSurface null and nothing made current; a creation failure becomes a GLException.
        boolean prevSurfaceActive = windowSurface != null && windowSurface.eglSurface != null;
        if (prevSurfaceActive) {
            windowSurface.release();
        }
        windowSurface = null;
        if (eglCore != null) {
            eglCore.releaseSurface(eglSurface);
        }
        this.surface = surface;
        if (this.surface != null) {
            try {
                if (this.surface.isValid()) {
                    windowSurface = new EglSurfaceHolder(eglCore, surface, false);
                }
            } catch (Exception e) {
                throw new GLException("重建Surface异常");
            }
        }
        if (windowSurface != null) {
            windowSurface.makeCurrent();
        }
    }

    @Override
    public void run() {
        Looper.prepare();
        glHandler = new GLHandler();
        try {
            EglContext eglEnv = new EglContext(RenderTargetPool.getInstance().sharedContext, 1);
            eglCore = eglEnv;
            if (surface != null) {
                windowSurface = new EglSurfaceHolder(eglCore, surface, false);
            }
            // Built when no pbuffer was set beforehand, so the context has a current surface even
            // without a window Surface.
            if (eglSurface == null) {
                eglSurface = eglCore.createPbufferSurface(2, 2);
            }
            if (windowSurface != null) {
                windowSurface.makeCurrent();
            } else {
                eglCore.makeCurrent(eglSurface);
            }
            // EGL环境创建完成后通知控制器
            if (listener != null) {
                ((RenderController) listener).initSurface();
            }
            Log.i("GLContextOP", "EGLEnv config success.");
            Looper.loop();
            // Reached once the looper quits; the handler no longer refers to a live loop.
            glHandler = null;
        } catch (Exception e) {
            glHandler = null;
            e.printStackTrace();
        }
    }

    /**
     * 子线程Handler
     */
    public class GLHandler extends Handler {

        public GLHandler() {
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                // What code 1 is a draw request, run through renderListener on this thread; other
                // codes are ignored.
                case 1:
                    //绘制
                    if (renderListener != null) {
                        renderListener.onRender();
                    }
                    break;
                default:
            }
        }
    }

    public interface RenderCallback {
        void onRender();
    }
    public interface SetupCallback {
        void onReady();
    }
}
