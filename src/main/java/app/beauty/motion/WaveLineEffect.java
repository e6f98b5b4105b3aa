/*
 * Animates a vertical sine wave inside the face rect, with a band of the wave travelling upward
 * through the rect over each cycle. The wave is split into two sets of polylines by the sign of
 * the cosine at each point. Each set is drawn in its own colour, and a neon blend then combines
 * them with the source and the first material texture. The curve renderer is the registry's shared
 * instance, created on first use. Points are built on a 0–1000 scale and divided down to 0–1, and
 * the caller owns the returned texture.
 */
package app.beauty.motion;

import android.graphics.PointF;

import com.prilaren.whatsappbeautycam.entity.style.StyleMotion;

import app.camera.controller.RenderTargetPool;
import app.filter.contour.ContourCurveFilter;
import app.filter.contour.NeonBlendFilter;
import app.gl.filter.FilterShaderRegistry;
import e.c.p.l.texture.GLTexture;

import java.util.ArrayList;
import java.util.List;

public class WaveLineEffect extends MotionBase {
    public NeonBlendFilter renderer = new NeonBlendFilter();

    public WaveLineEffect(FilterShaderRegistry context) {
        super(context);
    }

    @Override
    public GLTexture renderMotion(int srcTexture, int srcBladeTexture, StyleMotion sm, int dw, int dh) {
        float speed = params[0];
        float lineWidth = params[1];

        float c1r=params[5]; float c1g=params[6];
        float c2r=params[7]; float c2g=params[8];
        float alpha=params[9];

        float time = sm.playTime / 1000000f; // seconds
        final int maxPointCount = 400;
        // x is the unfloored cycle fraction. limitedCount = 400/speed, so at speed 1 a cycle lasts
        // 4 s. The 0.01 floor keeps a minimal band at the start of each cycle.
        int limitedCount = (int) (maxPointCount / speed);
        float x = ((time * 100f) % limitedCount) / limitedCount;
        x = Math.max(x, 0.01f);

        ArrayList<List<PointF>> line1 = new ArrayList<>();
        ArrayList<List<PointF>> line2 = new ArrayList<>();
        List<PointF> line = new ArrayList<>();
        int[] rect = sm.rect;
        float waveLength = params[2];
        float waveAmp = params[3];

        // rect is scaled from 320 to 1000 units (integer arithmetic)
        int rectl = rect[0]*1000/320;
        // For example, 100 becomes 100000/320 = 312, with the fraction dropped.
        int rectt = rect[1]*1000/320;
        int rectw = rect[2]*1000/320;
        int recth = rect[3]*1000/320;

        // The band's upper edge rises from the rect bottom, and once it has covered waveLength of
        // the rect, the lower edge follows. With rect top 0, height 1000 and waveLength 0.5:
        // scrollVis 0.3 gives rows 700 to 1000; 0.9 gives startY 100 and endY 1000-400 = 600; 1.35
        // gives rows 0 to 150.
        float scrollVis = x*(waveLength+1); //可视波浪长度部分
        float endY = rectt+recth;
        float startY = endY-(float)Math.min(1.0, scrollVis)*recth;
        float maxStartY = endY-recth*waveLength;
        if (startY<=maxStartY) endY -= recth*(float)Math.min(1.0, scrollVis-waveLength);

        //绘制相位和振幅
        float interval = 50f*(1f-waveAmp);
        // interval sets only the period: waveAmp 0.5 gives 25 units per radian. The horizontal
        // swing is always ±rectw around the rect centre. y steps one unit, 1/1000 of the frame,
        // and a point with cos > 0 ends the current run. So line1 gets one polyline per half
        // period where cos ≤ 0.
        for (float y = startY; y <= endY; y++) {
            double angle = y/interval;
            if (Math.cos(angle)>0) {
                if (!line.isEmpty()) {
                    line1.add(line);
                    line = new ArrayList<>();
                }
                continue;
            }
            float sin = (float) Math.sin(angle);
            float px = (rectw*0.5f + (sin*rectw + rectl)) / 1000f;
            line.add(new PointF(px, y/1000f));
        }
        // Flushing here leaves line empty, so the second loop starts a fresh run.
        if (!line.isEmpty()) {
            line1.add(line);
            line = new ArrayList<>();
        }
        // The complementary halves (cos ≥ 0) go to line2, again one polyline per run.
        for (float y = startY; y <= endY; y++) {
            double angle = y/interval;
            if (Math.cos(angle)<0) {
                if (!line.isEmpty()) {
                    line2.add(line);
                    line = new ArrayList<>();
                }
                continue;
            }
            float sin = (float) Math.sin(angle);
            float px = (rectw*0.5f + (sin*rectw + rectl)) / 1000f;
            line.add(new PointF(px, y/1000f));
        }
        if (!line.isEmpty())
            line2.add(line);


        //画两层描线和blend叠加
        if (context.levelsShader==null)
            context.levelsShader = new ContourCurveFilter();
        ContourCurveFilter curveRenderer = context.levelsShader;

        GLTexture tex1 = RenderTargetPool.getInstance().createTexture(dw, dh);
        RenderTargetPool.getInstance().attachTexture(tex1);
        // Each half-set is drawn alone into its own target with its own colour; blue and alpha are
        // fixed per layer.
        curveRenderer.drawContours(line1, 1,1,dw,dh, lineWidth, new float[]{c1r, c1g, 1, 1});
        RenderTargetPool.getInstance().unbindFramebuffer();

        GLTexture tex2 = RenderTargetPool.getInstance().createTexture(dw, dh);
        RenderTargetPool.getInstance().attachTexture(tex2);
        curveRenderer.drawContours(line2, 1,1,dw,dh, lineWidth, new float[]{c2r, c2g, 0.9f, 1});
        RenderTargetPool.getInstance().unbindFramebuffer();

        GLTexture result = RenderTargetPool.getInstance().createTexture(dw, dh);
        RenderTargetPool.getInstance().attachTexture(result);
        // The blend samples both layers, so they are released only after it.
        renderer.renderNeonBlend(
                tex1.textureId,
                tex2.textureId,
                srcTexture,
                srcBladeTexture,
                materialTextures.get(0),
                srcTexture,
                lineWidth,new float[]{dw, dh}, alpha
        );
        RenderTargetPool.getInstance().unbindFramebuffer();

        tex1.release();
        tex2.release();

        return result;
    }

    @Override
    public void release() {
        super.release();
        // Nulling the renderer after release makes a second release call skip it.
        if (renderer!=null) {
            renderer.release();
            renderer = null;
        }
    }
}
