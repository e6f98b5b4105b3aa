/*
 * Lazily turns a style's material images into GL textures and copies its numbers into a fixed
 * float array, then hands each frame to a subclass's renderMotion. prepareAndRender is the
 * per-frame entry point: the first call with non-null lists does the loading, and later calls
 * reuse the cached textures and array. release deletes the textures and nulls the list, so the
 * next prepareAndRender loads them again, while params stays cached.
 */
package app.beauty.motion;

import android.graphics.Bitmap;

import androidx.annotation.CallSuper;

import com.prilaren.whatsappbeautycam.entity.style.StyleMotion;

import app.camera.controller.RenderTargetPool;
import app.gl.filter.QuadDrawer;
import app.gl.filter.FilterShaderRegistry;
import e.c.p.l.texture.GLTexture;
import app.media.StyleConfigs;
import app.render2.BitmapUtils;
import app.render2.GlUtils2;

import java.util.ArrayList;
import java.util.List;

public abstract class MotionBase {
    public FilterShaderRegistry context;
    public float[] params; // 素材参数
    /**
     * Filled once from styleMotion.materials; images failing BitmapUtils.isBitmapUsable are
     * skipped, so an entry's index can be lower than its path's index.
     */
    public List<Integer> materialTextures; // raw texture id

    public MotionBase(FilterShaderRegistry context) {
        this.context = context;
    }

    public GLTexture prepareAndRender(int croppedTexture, int sceneTexture, StyleMotion styleMotion, int bufferWidth, int bufferHeight, float alpha) {
        List<String> materials = styleMotion.materials;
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
        List<Float> params = styleMotion.params;
        if (params != null && this.params == null) {
            // Fixed at 16 slots: with 20 style values the loop stops after index 15; with 3
            // values, slots 3 to 15 stay 0.
            this.params = new float[16];
            for (int i = 0; i < params.size(); i++) {
                if (i >= this.params.length) {
                    break;
                }
                this.params[i] = params.get(i);
            }
        }

        boolean materialPreparing = (styleMotion.materials != null && this.materialTextures == null) || (styleMotion.params != null && this.params == null);
        // When true, the frame passes through: the cropped texture is drawn with default texture
        // coordinates into a new pooled texture, which the caller gets instead of the motion
        // output.
        if (materialPreparing) {
            GLTexture texture = RenderTargetPool.getInstance().createTexture(bufferWidth, bufferHeight);
            RenderTargetPool.getInstance().attachTexture(texture);
            QuadDrawer filterGroup = context.getFilterGroup();
            filterGroup.setTextureCoords(filterGroup.defaultCoords);
            context.getFilterGroup().draw(croppedTexture, null, null);
            RenderTargetPool.getInstance().unbindFramebuffer();
            return texture;
        }
        return renderMotion(croppedTexture, sceneTexture, styleMotion, bufferWidth, bufferHeight);
    }

    public abstract GLTexture renderMotion(
            int croppedTexture,
            int sceneTexture,
            StyleMotion styleMotion,
            int bufferWidth,
            int bufferHeight);

    /**
     * Subclass overrides call this first so material textures are deleted along with their own GL
     * objects.
     */
    @CallSuper
    public void release() {
        if (materialTextures != null) {
            for (Integer texture : materialTextures) {
                GlUtils2.deleteTexture(texture);
            }
            materialTextures = null;
        }
    }
}
