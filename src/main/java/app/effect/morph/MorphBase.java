/*
 * Mirrors the motion base for morph styles: renderMorph loads the style's material images into GL
 * textures and copies its parameters into a 16-slot array the first time they are present, then
 * calls render for the frame. render here casts to MorphFilter and passes alpha 1.0f; MorphFilter
 * overrides render, so calls on a MorphFilter reach that override with the caller's alpha. release
 * deletes the textures and nulls the list so the next renderMorph reloads them.
 */
package app.effect.morph;

import android.graphics.Bitmap;

import androidx.annotation.CallSuper;

import com.prilaren.whatsappbeautycam.entity.style.StyleMorph;

import app.camera.controller.RenderTargetPool;
import app.gl.filter.QuadDrawer;
import app.gl.filter.FilterShaderRegistry;
import e.c.p.l.texture.GLTexture;
import app.media.StyleConfigs;
import app.render2.BitmapUtils;
import app.render2.GlUtils2;

import java.util.ArrayList;
import java.util.List;

public abstract class MorphBase {
    public FilterShaderRegistry context;
    public float[] params;
    public List<Integer> materialTextures; // raw texture id

    public MorphBase(FilterShaderRegistry context) {
        this.context = context;
    }

    public GLTexture render(int effectSegId, int croppedTextureId, StyleMorph styleMorph, int bufferWidth, int bufferHeight, float alpha) {
        return ((MorphFilter) this).render(effectSegId, croppedTextureId, styleMorph, bufferWidth, bufferHeight, 1.0f);
    }

    public GLTexture renderMorph(int effectSegId, int croppedTextureId, StyleMorph styleMorph, int bufferWidth, int bufferHeight, float alpha) {
        List<String> materials = styleMorph.materials;
        // Loads only while the list is null; images failing isBitmapUsable are skipped, so later
        // indices shift down.
        if (materials != null && materialTextures == null) {
            materialTextures = new ArrayList<>(materials.size());
            for (String path : materials) {
                Bitmap bitmap = BitmapUtils.decodeRotatedBitmap(StyleConfigs.getMaterialPath(path));
                if (BitmapUtils.isBitmapUsable(bitmap)) {
                    materialTextures.add(GlUtils2.createTextureFromBitmap(bitmap));
                    BitmapUtils.recycleBitmap(bitmap);
                }
            }
        }
        List<Float> params = styleMorph.params;
        if (params != null && this.params == null) {
            // Values past index 15 are dropped and missing ones stay 0; the array is not refreshed
            // on later calls.
            this.params = new float[16];
            for (int i = 0; i < params.size(); i++) {
                if (i >= this.params.length) {
                    break;
                }
                this.params[i] = params.get(i);
            }
        }

        boolean materialPreparing = (styleMorph.materials != null && this.materialTextures == null) || (styleMorph.params != null && this.params == null);
        // When true, the cropped texture is copied through the default quad into a new pooled
        // texture and returned in place of the morph output.
        if (materialPreparing) {
            GLTexture texture = RenderTargetPool.getInstance().createTexture(bufferWidth, bufferHeight);
            RenderTargetPool.getInstance().attachTexture(texture);
            QuadDrawer filterGroup = context.getFilterGroup();
            filterGroup.setTextureCoords(filterGroup.defaultCoords);
            context.getFilterGroup().draw(croppedTextureId, null, null);
            RenderTargetPool.getInstance().unbindFramebuffer();
            return texture;
        }
        // alpha is forwarded unchanged to the subclass render.
        return render(effectSegId, croppedTextureId, styleMorph, bufferWidth, bufferHeight, alpha);
    }

    /**
     * Subclass releases call this first so material textures are deleted with their own passes.
     */
    @CallSuper
    public void release() {
        if (materialTextures != null) {
            for (Integer textureId : materialTextures) {
                GlUtils2.deleteTexture(textureId);
            }
            materialTextures = null;
        }
    }
}
