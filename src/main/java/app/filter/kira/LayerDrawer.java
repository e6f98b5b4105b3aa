/*
 * Base for the per-layer renderers: render takes the current texture and a style layer and returns
 * the texture for the next step. Shared helpers draw into new RenderTargetPool targets, with
 * passThrough copying the input and blend mixing two textures by the layer strength. Programs used
 * here are created lazily and stored on the host, so drawers sharing a host share them.
 */
package app.filter.kira;

import com.prilaren.whatsappbeautycam.entity.style.StyleLayer;

import app.camera.controller.RenderTargetPool;
import e.c.p.l.texture.GLTexture;
import app.gl.filter.QuadDrawer;
import app.gl.filter.FilterShaderRegistry;
import app.sticker.landmark.MergeProgram;

public abstract class LayerDrawer {
    public FilterShaderRegistry host;
    /**
     * Strength set by setIntensity; it only takes effect for layers whose adjust flag is set.
     */
    public float intensity = 1.0f;

    public LayerDrawer(FilterShaderRegistry host) {
        this.host = host;
    }

    public abstract GLTexture render(GLTexture inputTex, GLTexture outputTex, GLTexture inputMaskTex, int width, int height, StyleLayer layer);
    public GLTexture passThrough(GLTexture inputTex) {
        GLTexture outputTex = RenderTargetPool.getInstance().createTexture(inputTex.width, inputTex.height);
        RenderTargetPool.getInstance().attachTexture(outputTex);
        // Re-applies the pass's own vertex coordinates before the copy draw.
        QuadDrawer pass = host.getFilterGroup();
        pass.setVertexCoords(pass.vertexCoords);
        host.getFilterGroup().draw(inputTex.textureId, null, null);
        RenderTargetPool.getInstance().unbindFramebuffer();
        return outputTex;
    }

    public GLTexture blend(GLTexture inputTex, GLTexture blendTex, StyleLayer styleLayer) {
        GLTexture colorTex = RenderTargetPool.getInstance().createTexture(inputTex.width, inputTex.height);
        RenderTargetPool.getInstance().attachTexture(colorTex);
        // MergeProgram is created on the first blend and kept in the host's sharpenShader field.
        if (host.sharpenShader == null) {
            host.sharpenShader = new MergeProgram();
        }
        host.sharpenShader.drawMerge(inputTex.textureId, blendTex.textureId, getStrength(styleLayer));
        RenderTargetPool.getInstance().unbindFramebuffer();
        return colorTex;
    }

    public float getStrength(StyleLayer layer) {
        // Non-adjustable layers always render at full strength 1.0.
        return layer.adjust ? intensity : 1.0f;
    }

    public float[] scaleValues(StyleLayer layer, float[] values) {
        if (values == null) {
            return new float[0];
        }
        // Example: with adjust set and intensity 0.5, {2, 4} becomes {1, 2}; the clone only
        // provides an array of the right length, leaving the argument untouched.
        float[] result = values.clone();
        for (int i = 0; i < values.length; i++) {
            result[i] = values[i] * getStrength(layer);
        }
        return result;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    /**
     * Frees what the drawer holds; drawers without GL or native resources hold nothing.
     */
    public void release() {
    }
}
