/*
 * Renders a face-landmark material effect in three passes. Two material textures are drawn into
 * separate transparent targets. A mask-offset blend then combines them with the source, and a
 * third material is drawn on top into the same result target. Without face landmarks, the method
 * only draws the source through the registry's filter group. On the landmark path,
 * materialTextures must hold at least three entries; intermediates are released here and the
 * caller owns the returned texture.
 */
package app.beauty.motion;

import static android.opengl.GLES20.GL_COLOR_BUFFER_BIT;
import static android.opengl.GLES20.glClear;
import static android.opengl.GLES20.glClearColor;

import com.prilaren.whatsappbeautycam.entity.style.StyleMotion;

import app.camera.controller.RenderTargetPool;
import app.filter.contour.BlendMaskOffsetFilter;
import app.gl.filter.FilterShaderRegistry;
import e.c.p.l.texture.GLTexture;

public class LandmarkEffect extends MotionBase {
    public BlendMaskOffsetFilter shapeRenderer = new BlendMaskOffsetFilter();

    public LandmarkEffect(FilterShaderRegistry context) {
        super(context);
    }

    @Override
    public GLTexture renderMotion(int srcTexture, int srcBladeTexture, StyleMotion sm, int dw, int dh) {
        // Even without landmarks a fresh texture is returned, so the caller can release it the
        // same way as on the main path.
        if (sm.faceLandmarks==null) {
            GLTexture tex = RenderTargetPool.getInstance().createTexture(dw, dh);
            RenderTargetPool.getInstance().attachTexture(tex);
            glClearColor(0,0,0,0);
            glClear(GL_COLOR_BUFFER_BIT);
            context.getFilterGroup().draw(srcTexture, null, null);
            RenderTargetPool.getInstance().unbindFramebuffer();
            return tex;
        }

        // offset is 48000 divided by the width, e.g. 44.44 at width 1080. It is passed to the
        // first drawMaterial inside a one-element array, so offsetScale[0] below holds whatever
        // value that call leaves there.
        float offset = 48000f/dw;
        float[] offsetScale = new float[]{offset};

        GLTexture landmark = RenderTargetPool.getInstance().createTexture(dw, dh);
        RenderTargetPool.getInstance().attachTexture(landmark);
        glClearColor(0,0,0,0);
        glClear(GL_COLOR_BUFFER_BIT);
        {
            context.getSkinResources().drawMaterial(materialTextures.get(0), dw, dh, sm, offset, offsetScale);
        }
        RenderTargetPool.getInstance().unbindFramebuffer();

        GLTexture landmark2 = RenderTargetPool.getInstance().createTexture(dw, dh);
        RenderTargetPool.getInstance().attachTexture(landmark2);
        glClearColor(0,0,0,0);
        glClear(GL_COLOR_BUFFER_BIT);
        {
            context.getSkinResources().drawMaterial(materialTextures.get(1), dw, dh, sm, offset, null);
        }
        RenderTargetPool.getInstance().unbindFramebuffer();

        // 调整offset
        float shrinkRatio = dw / 1920f;
        // offsetScale[0] is floored, clamped at 0 and scaled by dw/1920. If left unchanged at
        // width 1080, it becomes floor(44.44) = 44, times 0.5625 = 24.75, which is close to
        // 48000/1920 = 25 at any width.
        double offsetVal1 = Math.max(Math.floor(offsetScale[0]), 0.0);
        offsetVal1 = offsetVal1 * shrinkRatio;
        offsetScale[0] = (float) offsetVal1;

        GLTexture shapeTex = RenderTargetPool.getInstance().createTexture(dw, dh);
        RenderTargetPool.getInstance().attachTexture(shapeTex);
        // The offset must be set on the renderer before the blend draw reads it. The third
        // material is then drawn over the blend in the same target.
        shapeRenderer.offsetScale = offsetScale[0];
        shapeRenderer.renderBlendMaskOffset(srcTexture, landmark.textureId,landmark2.textureId, dw,dh);
        context.getSkinResources().drawMaterial(materialTextures.get(2), dw, dh, sm, offset, null);
        RenderTargetPool.getInstance().unbindFramebuffer();

        // Released only after the blend has sampled them.
        landmark.release();
        landmark2.release();

        return shapeTex;
    }

    @Override
    public void release() {
        super.release();
        if (shapeRenderer!=null) {
            shapeRenderer.release();
            shapeRenderer = null;
        }
    }
}
