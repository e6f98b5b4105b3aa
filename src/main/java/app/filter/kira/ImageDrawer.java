/*
 * Blends a material image over the input for image style layers, using the blend filter the host
 * provides for the layer's blend mode. With cropMode 1 the image is first fitted to the output
 * size. The blend weight is the drawer strength times the layer intensity, and an unknown blend
 * mode yields a plain copy of the input.
 */
package app.filter.kira;

import com.prilaren.whatsappbeautycam.entity.style.StyleImage;
import com.prilaren.whatsappbeautycam.entity.style.StyleLayer;

import app.camera.controller.RenderTargetPool;
import e.c.p.l.texture.GLTexture;
import app.gl.filter.FilterShaderRegistry;
import app.sticker.landmark.AspectFitFilter;
import app.sticker.landmark.BlendFilter;

public class ImageDrawer extends LayerDrawer {
    /**
     * Read as a column-major 4×4 matrix, this maps texture coordinate (s, t) to (s, 1 − t), a
     * vertical flip.
     */
    public final float[] colorMatrix = new float[]{1f, 0f, 0f, 0f,
            0f, -1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 1f, 0f, 1f};

    public ImageDrawer(FilterShaderRegistry host) {
        super(host);
    }

    @Override
    public GLTexture render(GLTexture inputTex, GLTexture outputTex, GLTexture inputMaskTex, int width, int height, StyleLayer layer) {
        StyleImage styleImage = (StyleImage) layer;
        BlendFilter blendFilter = host.getProgram(styleImage.blendMode);
        if (blendFilter == null) {
            return passThrough(inputTex);
        }
        GLTexture inputImage = RenderTargetPool.loadMaterial(styleImage.getMaterialPath(styleImage.imageName));
        if (styleImage.cropMode == 1) {
            // AspectFitFilter is created once on the host and reused.
            if (host.mergeShader == null) {
                host.mergeShader = new AspectFitFilter();
            }
            int texture = host.mergeShader.renderAspectFit(inputImage.textureId, inputImage.width, inputImage.height, width, height);
            // A different id means a fitted texture was produced, so it is wrapped at the output
            // size rather than the image's.
            if (texture != inputImage.textureId) {
                inputImage = GLTexture.wrap(texture, width, height);
            }
        }
        GLTexture colorTex = RenderTargetPool.getInstance().createTexture(width, height);
        RenderTargetPool.getInstance().attachTexture(colorTex);
        blendFilter.setTexCoords(colorMatrix);
        // Example: strength 0.5 and layer intensity 0.8 blend at 0.4.
        blendFilter.drawBlend(inputTex.textureId, inputImage.textureId, getStrength(styleImage) * styleImage.intensity);
        RenderTargetPool.getInstance().unbindFramebuffer();
        return colorTex;
    }
}
