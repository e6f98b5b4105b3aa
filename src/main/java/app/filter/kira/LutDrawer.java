/*
 * Applies a colour lookup-table image to the input for LUT style layers, with a LookupProgram
 * created once on the host and reused.
 */
package app.filter.kira;

import com.prilaren.whatsappbeautycam.entity.style.StyleLayer;
import com.prilaren.whatsappbeautycam.entity.style.StyleLut;

import app.camera.controller.RenderTargetPool;
import e.c.p.l.texture.GLTexture;
import app.gl.filter.FilterShaderRegistry;
import app.sticker.landmark.LookupProgram;

public class LutDrawer extends LayerDrawer {
    public LutDrawer(FilterShaderRegistry host) {
        super(host);
    }

    @Override
    public GLTexture render(GLTexture inputTex, GLTexture outputTex,GLTexture inputMaskTex, int width, int height, StyleLayer layer) {
        StyleLut style = (StyleLut) layer;
        // Zero only when the layer is adjustable and intensity is 0; then the input is copied
        // instead.
        if (getStrength(style) == 0f) {
            return passThrough(inputTex);
        }
        outputTex = RenderTargetPool.getInstance().createTexture(width, height);
        RenderTargetPool.getInstance().attachTexture(outputTex);
        GLTexture lutThumb = RenderTargetPool.loadMaterial(style.getMaterialPath(style.imageName));
        if (host.mainRender == null) {
            host.mainRender = new LookupProgram();
        }
        // The amount multiplies layer intensity, drawer strength and evaluateIntensity(); for
        // example 0.8 × 0.5 × 1 gives 0.4.
        host.mainRender.drawLookup(inputTex.textureId, lutThumb.textureId, style.intensity * getStrength(style) * style.evaluateIntensity(), -0.05f);
        RenderTargetPool.getInstance().unbindFramebuffer();
        return outputTex;
    }
}
