/*
 * Draws the source through a shader asset into a w×h target, blends that result back over the
 * source and releases the intermediate target. A single AssetShaderFilter cached on the host
 * serves every shader layer.
 */
package app.filter.kira;

import com.prilaren.whatsappbeautycam.entity.style.StyleLayer;
import com.prilaren.whatsappbeautycam.entity.style.StyleShader;

import app.camera.controller.RenderTargetPool;
import app.gl.filter.FilterShaderRegistry;
import app.sticker.landmark.AssetShaderFilter;
import e.c.p.l.texture.GLTexture;

public class ShaderLayerRender extends LayerDrawer {
    public ShaderLayerRender(FilterShaderRegistry host) {
        super(host);
    }

    @Override
    public GLTexture render(GLTexture texture, GLTexture mask, GLTexture faceTexture, int w, int h, StyleLayer layer) {
        StyleShader shaderLayer = (StyleShader) layer;
        GLTexture shaderRT = RenderTargetPool.getInstance().createTexture(w, h);

        RenderTargetPool.getInstance().attachTexture(shaderRT);
        String shaderName = shaderLayer.shaderName;
        if (host.blendShader == null) {
            host.blendShader = new AssetShaderFilter(shaderName);
        }
        // rebuild the cached filter when the layer asks for another shader
        if (!shaderName.equals(host.blendShader.shaderPath)) {
            host.blendShader.release();
            host.blendShader = new AssetShaderFilter(shaderName);
        }
        host.blendShader.drawTexture(texture.textureId);
        RenderTargetPool.getInstance().unbindFramebuffer();

        GLTexture rt = blend(texture, shaderRT, shaderLayer);

        // The intermediate is released right after blend has read it.
        shaderRT.release();
        return rt;
    }
}
