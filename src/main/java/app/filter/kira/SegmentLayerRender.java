/*
 * Renders a segment layer into a fresh w×h target. Without a face texture the source is copied
 * unchanged; with one, the source, mask and face texture are merged by a StickerMergeFilter that
 * is created on first use and kept on the host.
 */
package app.filter.kira;

import android.text.TextUtils;

import com.prilaren.whatsappbeautycam.entity.style.StyleLayer;
import com.prilaren.whatsappbeautycam.entity.style.StyleSegment;

import app.camera.controller.RenderTargetPool;
import app.gl.filter.FilterShaderRegistry;
import app.gl.filter.QuadDrawer;
import app.sticker.landmark.StickerMergeFilter;
import e.c.p.l.texture.GLTexture;

public class SegmentLayerRender extends LayerDrawer {
    public SegmentLayerRender(FilterShaderRegistry host) {
        super(host);
    }

    @Override
    public GLTexture render(GLTexture texture, GLTexture mask, GLTexture faceTexture, int w, int h, StyleLayer layer) {
        StyleSegment segmentLayer = (StyleSegment) layer;
        GLTexture rt = null;

        // With no face texture, the source is only copied into a fresh w×h
        // target.
        if (faceTexture == null) {
            rt = RenderTargetPool.getInstance().createTexture(w, h);
            RenderTargetPool.getInstance().attachTexture(rt);

            QuadDrawer filterGroup = host.getFilterGroup();
            // The host's filter group is shared, so its texture coordinates are reset to the
            // defaults before drawing.
            filterGroup.setTextureCoords(filterGroup.defaultCoords);
            host.getFilterGroup().draw(texture.textureId, null, null);

            RenderTargetPool.getInstance().unbindFramebuffer();
        } else {

            rt = RenderTargetPool.getInstance().createTexture(w, h);
            RenderTargetPool.getInstance().attachTexture(rt);

            StickerMergeFilter mixShader = host.mixShader;
            if (mixShader == null) {
                mixShader = host.mixShader = new StickerMergeFilter();
            }
            // The mask is read only in this branch, so it must be non-null whenever a face texture
            // is given.
            mixShader.drawMerge(texture.textureId, mask.textureId, faceTexture.textureId);

            RenderTargetPool.getInstance().unbindFramebuffer();
        }
        return rt;
    }
}
