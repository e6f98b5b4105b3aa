package app.camera.controller;

import android.opengl.EGLContext;
import android.opengl.EGLSurface;

import com.weltetec.baseopengl.EglCore;

/**
 * The render threads' EGL context. The one made last is what RenderTargetPool.glContext
 * hands to decoders that share it.
 */
public class EglContext extends EglCore {
    public EglContext(EGLContext sharedContext, int flags) {
        super(sharedContext, flags);
        RenderTargetPool.glContext = this;
    }

    public EGLSurface createPbufferSurface(int width, int height) {
        return createOffscreenSurface(width, height);
    }
}
