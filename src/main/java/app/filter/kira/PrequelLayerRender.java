/*
 * Runs the source through the shader programs registered on the host under the layer's shader
 * name, giving each pass the source, the previous pass's output and any material input textures,
 * then blends the last output back over the source. Each intermediate texture is released as soon
 * as the next pass has read it.
 */
package app.filter.kira;

import com.prilaren.whatsappbeautycam.entity.style.StyleLayer;
import com.prilaren.whatsappbeautycam.entity.style.StylePrequel;

import app.camera.controller.RenderTargetPool;
import app.gl.filter.FilterShaderRegistry;
import e.c.p.l.texture.GLTexture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PrequelLayerRender extends LayerDrawer {

    public PrequelLayerRender(FilterShaderRegistry host) {
        super(host);
    }

    @Override
    public GLTexture render(GLTexture texture, GLTexture mask, GLTexture faceTexture, int w, int h, StyleLayer layer) {
        StylePrequel prequelLayer = (StylePrequel) layer;
        float[] params = null;
        // With paramsAdjust the values go through the inherited scaleValues; otherwise a null
        // params array becomes an empty one, so the draw calls never receive null from this
        // branch.
        if (prequelLayer.paramsAdjust) {
            params = scaleValues(prequelLayer, prequelLayer.params);
        } else {
            params = prequelLayer.params != null ? prequelLayer.params : new float[0];
        }

        List<Integer> inputIds = null;
        String[] inputNames = prequelLayer.inputs;
        if (inputNames != null && inputNames.length > 0) {
            inputIds = new ArrayList<>(inputNames.length);
            for (int i = 0; i < inputNames.length; i++) {
                String name = inputNames[i];
                // A material that fails to load is skipped, so inputIds can be shorter than
                // inputNames and the ids after it shift down one slot.
                GLTexture rt = RenderTargetPool.loadMaterial(prequelLayer.getMaterialPath(name));
                if (rt != null) {
                    inputIds.add(rt.textureId);
                }
            }
        }

        GLTexture newRT;
        String shaderName = prequelLayer.shaderName;
        if (host.shaderRawIds.containsKey(shaderName)) {
            List<Integer> programIds = host.shaderRawIds.get(shaderName);
            // With no program nothing is drawn and the source goes straight to blending.
            if (programIds != null && programIds.size() > 0) {
                // the first pass releases the source texture, so keep it alive
                texture.retain();
                GLTexture oldRT = texture;
                // Programs run from index 1 upward and index 0 runs last; with three programs the
                // passes receive (src, src), (src, out1) and then (src, out2).
                for (int i = 1; i < programIds.size(); i++) {
                    GLTexture passRT = host.getTextureHandle(programIds.get(i)).drawPrequel(w, h,
                            concatIds(Arrays.asList(texture.textureId, oldRT.textureId), inputIds), params);
                    oldRT.release();
                    oldRT = passRT;
                }
                newRT = host.getTextureHandle(programIds.get(0)).drawPrequel(w, h,
                        concatIds(Arrays.asList(texture.textureId, oldRT.textureId), inputIds), params);
                oldRT.release();
            } else {
                newRT = texture;
            }
        } else {
            newRT = texture;
        }

        GLTexture rt = blend(texture, newRT, prequelLayer);

        // Frees the chain output once blend has returned a different texture; when no pass ran,
        // newRT is the source itself and is left alone.
        if (rt != newRT && newRT != texture) {
            RenderTargetPool.getInstance().releaseTexture(newRT);
        }
        return rt;
    }

    /**
     * Returns a itself when b is null or empty, otherwise a new list with a's ids followed by b's.
     */
    public List<Integer> concatIds(List<Integer> a, List<Integer> b) {
        if (b == null || b.size() <= 0) {
            return a;
        }
        List<Integer> res = new ArrayList<>(a.size() + b.size());
        res.addAll(a);
        res.addAll(b);
        return res;
    }
}
