/*
 * Splits the frame into top and bottom halves and draws the whole source image, scaled to cover
 * each half, into its own texture. A top/bottom split filter then blends the two textures. The
 * quad renderer keeps vertex state across draws, so each draw sets its quad first. The
 * intermediate textures are released after the blend, and the caller owns the returned one.
 */
package app.beauty.motion;

import com.prilaren.whatsappbeautycam.entity.style.StyleMotion;

import app.camera.controller.RenderTargetPool;
import app.filter.contour.SplitTopBottomFilter;
import app.gl.filter.QuadDrawer;
import app.gl.filter.FilterShaderRegistry;
import e.c.p.l.texture.GLTexture;

public class SplitRegionEffect extends MotionBase {
    public QuadDrawer meshRenderer;
    public SplitTopBottomFilter blendRenderer;

    public SplitRegionEffect(FilterShaderRegistry context) {
        super(context);
        if (meshRenderer==null) meshRenderer = new QuadDrawer();
        if (blendRenderer==null) blendRenderer = new SplitTopBottomFilter();
    }

    @Override
    public GLTexture renderMotion(int srcTexture, int srcBladeTexture, StyleMotion sm, int dw, int dh) {
        //region 上+下
        float[] rect1 = computeQuad(dw, dh, 0f, 0f, dw, dh/2f);
        // rect2 covers pixel rows dh/2 to dh; rect1 above covers rows 0 to dh/2.
        float[] rect2 = computeQuad(dw, dh, 0f, dh/2f, dw, dh);

        GLTexture tex1 = RenderTargetPool.getInstance().createTexture(dw, dh);
        RenderTargetPool.getInstance().attachTexture(tex1);
        {
            // The quad must be set before each draw, because the renderer keeps the last vertex
            // coordinates it was given.
            meshRenderer.setVertexCoords(rect1);
            meshRenderer.drawTexture(srcTexture, null,null, true, false);
        }
        RenderTargetPool.getInstance().unbindFramebuffer();

        GLTexture tex2 = RenderTargetPool.getInstance().createTexture(dw, dh);
        RenderTargetPool.getInstance().attachTexture(tex2);
        {
            meshRenderer.setVertexCoords(rect2);
            meshRenderer.drawTexture(srcTexture, null,null, true, false);
        }
        RenderTargetPool.getInstance().unbindFramebuffer();
        //endregion

        //region blend
        GLTexture result = RenderTargetPool.getInstance().createTexture(dw, dh);
        RenderTargetPool.getInstance().attachTexture(result);
        // The blend reads both halves, so tex1 and tex2 are released only after it.
        blendRenderer.renderSplitTopBottom(tex1.textureId, tex2.textureId);
        RenderTargetPool.getInstance().unbindFramebuffer();
        //endregion

        tex1.release();
        tex2.release();

        return result;
    }

    @Override
    public void release() {
        super.release();
        if (meshRenderer!=null) {
            meshRenderer.release();
            meshRenderer = null;
        }
        if (blendRenderer!=null) {
            blendRenderer.release();
            blendRenderer = null;
        }
    }

    /**
     * Maps a pixel rect (y down) to the four clip-space corners of a frame-sized image that is
     * scaled to cover the rect and centred on it, keeping the frame aspect. If the frame is wider
     * than the rect, the heights match and the width overflows; otherwise the widths match.
     * Example: a 1080x1920 frame with rect 0,0,1080,960 has renderRatio 1.125 > 0.5625, so scale =
     * 1. Then toCenterY = 960-480 = 480, giving x from -1 to 1 and y from -0.5 to 1.5.
     */
    public final float[] computeQuad(int dw, int dh, float rectl, float rectt, float rectr, float rectb) {
        float targetRatio = dw / (float) dh;
        float rectW = rectr-rectl;
        float rectH = rectb-rectt;
        float renderRatio = rectW / (float) rectH;

        float scale;
        if (targetRatio > renderRatio) scale = rectH / (float)dh;
        else scale = rectW / (float)dw;
        float toCenterX = dw/2f - (rectr+rectl)/2f;
        // toCenterY is added rather than subtracted in top and bottom, which turns the pixel
        // y-down offset into clip-space y-up.
        float toCenterY = dh/2f - (rectb+rectt)/2f;

        float scaleW = dw*scale, scaleH = dh*scale;
        float left = (-scaleW/2f - toCenterX)/(dw/2f);
        float top = (-scaleH/2f + toCenterY)/(dh/2f);
        float right = (+scaleW/2f - toCenterX)/(dw/2f);
        float bottom = (+scaleH/2f + toCenterY)/(dh/2f);
        //          leftTop,2.rightTop,3.leftBottom,4.rightBottom
        return new float[]{left,top, right,top, left,bottom, right,bottom};
    }

}
