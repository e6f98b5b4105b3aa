/*
 * Blends a material image over the source using the host's blend program for the layer's blend
 * mode, weighted by the layer's strength times its intensity. With no program for that mode, the
 * source is passed through. Fixed layers first copy the image into a temporary output-sized
 * target, which is released after blending.
 */
package app.filter.kira;

import android.opengl.GLES20;

import com.prilaren.whatsappbeautycam.entity.style.StyleLayer;
import com.prilaren.whatsappbeautycam.entity.style.StyleSelfie;

import app.camera.controller.RenderTargetPool;
import app.gl.filter.FilterShaderRegistry;
import app.sticker.landmark.BlendFilter;
import e.c.p.l.texture.GLTexture;
import app.render2.GlUtils2;

public class SelfieLayerRender extends LayerDrawer {

    /**
     * Read column-major as OpenGL does, it maps y to 1 - y and leaves x unchanged, flipping the
     * texture vertically: y 0 becomes 1 and 0.25 becomes 0.75.
     */
    public static final float[] flipMatrix = new float[] {
            1.0f, 0.0f, 0.0f, 0.0f,
            0.0f, -1.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 1.0f, 0.0f,
            0.0f, 1.0f, 0.0f, 1.0f
    };

    public SelfieLayerRender(FilterShaderRegistry host) {
        super(host);
    }

    @Override
    public GLTexture render(GLTexture texture, GLTexture mask, GLTexture faceTexture, int w, int h, StyleLayer layer) {
        StyleSelfie selfieLayer = (StyleSelfie) layer;
        GLTexture rt = null;
        BlendFilter program = host.getProgram(selfieLayer.blendMode);
        if (program != null) {
            GLTexture imageRT = RenderTargetPool.loadMaterial(selfieLayer.getMaterialPath(selfieLayer.imageName));
            if (selfieLayer.fixed) {
                GLTexture oldRT = imageRT;
                imageRT = RenderTargetPool.getInstance().createTexture(w, h);
                RenderTargetPool.getInstance().attachTexture(imageRT);

                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

                host.getFilterGroup().draw(oldRT.textureId, GlUtils2.identityMatrix, null);

                RenderTargetPool.getInstance().unbindFramebuffer();
            }

            rt = RenderTargetPool.getInstance().createTexture(w, h);
            RenderTargetPool.getInstance().attachTexture(rt);

            program.setTexCoords(flipMatrix);
            // With a strength of 0.5 and an intensity of 0.8, the image is blended at 0.4.
            program.drawBlend(texture.textureId, imageRT.textureId, getStrength(selfieLayer) * selfieLayer.intensity);

            RenderTargetPool.getInstance().unbindFramebuffer();

            if (selfieLayer.fixed) {
                // Only the temporary copy is released here; the loaded material itself is not
                // released by this method.
                imageRT.release();
            }
        } else {
            rt = passThrough(texture);
        }
        return rt;
    }
}
