package app.camera.controller;

import java.util.HashSet;

import android.opengl.EGLContext;

import android.graphics.Bitmap;

import com.prilaren.utils.EncryptShaderUtil;

import app.core.gl.render.FrameBuffer;
import app.render2.GlUtils2;
import e.c.p.l.texture.GLTexture;
import e.c.p.l.texture.TexturePool;

import java.nio.FloatBuffer;
import java.util.HashMap;

/**
 * The GL thread's shared render-target pool: pooled textures and the shared framebuffer of
 * TexturePool, the shared quad buffers, path-keyed material textures and indexed framebuffers.
 * Every pass reaches the one instance through getInstance();
 * the instance side is TexturePool's.
 */
public class RenderTargetPool extends TexturePool {
    public static final FloatBuffer vertexBuffer = GlUtils2.toFloatBuffer(GlConstants.QUAD_VERTICES);
    public static final FloatBuffer texCoordBuffer = GlUtils2.toFloatBuffer(GlConstants.TEX_COORDS);
    public static final FloatBuffer flippedTexCoordBuffer = GlUtils2.toFloatBuffer(GlUtils2.quadTexCoords);
    /** Material textures by file path; released with the renderer. */
    public static final HashMap<String, GLTexture> activeTextures = new HashMap<>();
    public static final HashMap<String, Object> trackers = new HashMap<>();
    public static final FrameBuffer[] frameBuffers = new FrameBuffer[3];
    /** The EGL context last created on a GL thread (EglContext registers itself). */
    public static EglContext glContext;
    public static RenderTargetPool sInstance;


    /** Context the GL threads share objects with; none by default. */
    public EGLContext sharedContext;
    public final TexturePool texturePool = this;
    /** The texture ids handed out since the frame began; trim() weighs the cache against them. */
    public final HashSet<Integer> freeTextures = inUse;

    public static synchronized RenderTargetPool getInstance() {
        if (sInstance == null) {
            sInstance = new RenderTargetPool();
        }
        return sInstance;
    }

    /** Loads a material image once per path; null when it can't be decoded. */
    public static GLTexture loadMaterial(String path) {
        GLTexture texture = activeTextures.get(path);
        if (texture == null) {
            Bitmap bitmap = EncryptShaderUtil.instance.getImageFromFullPath(path);
            if (bitmap == null) {
                return null;
            }
            texture = new GLTexture(bitmap);
            activeTextures.put(path, texture);
        }
        return texture;
    }
    public static GLTexture getTexture(String path) { return activeTextures.get(path); }

    public static FrameBuffer getFrameBuffer(int index) {
        if (frameBuffers[index] == null) {
            frameBuffers[index] = new FrameBuffer();
        }
        return frameBuffers[index];
    }

    /** Drops the pool with its cached textures and framebuffers; the next getInstance() makes a new one. */
    public static synchronized void releaseAll() {
        for (int i = 0; i < frameBuffers.length; i++) {
            if (frameBuffers[i] != null) {
                frameBuffers[i].release();
                frameBuffers[i] = null;
            }
        }
        if (sInstance != null) {
            sInstance.cache.evict(sInstance.cache.size());
            sInstance = null;
        }
    }
    public static synchronized void trimAll() {
        if (sInstance != null) {
            sInstance.trim();
        }
    }


    public GLTexture acquire(int width, int height) { return createTexture(width, height); }
    public void begin(GLTexture texture) { attachTexture(texture); }
    public void endPass() { unbindFramebuffer(); }
    public void release(GLTexture texture) { releaseTexture(texture); }
    /** Ends a frame: the cache is trimmed against the textures this frame used. */
    public void endFrame() { trim(); }
}
