/*
 * Draws several short bright segments that travel along the face contour over time. The contour
 * point list is cut into evenly spaced windows whose position follows the play time. Each window
 * is thinned and drawn as a polyline into an intermediate texture, and a neon pass then composites
 * that texture with the source. The contour curve renderer is kept in the shared registry and
 * created on first use, so other effects that draw curves reuse it. Each call returns a new
 * texture that the caller must release.
 */
package app.beauty.motion;

import android.graphics.PointF;

import com.prilaren.whatsappbeautycam.entity.style.StyleMotion;

import app.camera.controller.RenderTargetPool;
import app.filter.contour.ContourCurveFilter;
import app.filter.contour.ContourNeonLineFilter;
import app.gl.filter.FilterShaderRegistry;
import e.c.p.l.texture.GLTexture;

import java.util.ArrayList;
import java.util.List;

public class ContourSweepEffect extends MotionBase {
    public ContourNeonLineFilter pointRenderer = new ContourNeonLineFilter();

    public ContourSweepEffect(FilterShaderRegistry context) {
        super(context);
    }

    @Override
    public GLTexture renderMotion(int srcTexture, int srcBladeTexture, StyleMotion sm, int dw, int dh) {
        float lineWidth = params[1];
        float speed = params[5];
        float time = sm.playTime / 1000000f; // seconds
        int maxPointCount = 650;
        // Phase x advances 100 steps per second and wraps after limitedCount steps. At speed 1
        // that is 650 steps, so the sweep repeats every 6.5 s; at speed 2 it repeats every 3.25 s.
        // The int cast floors x to whole steps.
        int limitedCount = (int) (maxPointCount / speed);
        float x = ((int) ((time * 100f) % limitedCount)) / (float) limitedCount;

        ArrayList<List<PointF>> subdivideLines = new ArrayList<>();
        float[] faceLandmarks = sm.contours;
        float r = params[0];
        // sweepCount is 6*params[6] truncated, but never below 1. Each window spans gap of the
        // contour: 6 sweeps with r=1 give 1/6/2 = 1/12. r is floored at 0.1, so a window never has
        // zero length.
        int sweepCount = (int) Math.max(1, 6*params[6]);
        float gap = 1f/(float)sweepCount/2f * (float)Math.max(r, 0.1);
        for (int i=1; i<=sweepCount; i++) {
            // Windows are spaced 1/sweepCount apart and shifted by x. The last window starts at
            // 1+x and wraps to x.
            float start = i/(float)sweepCount + x;
            if (start>1.0) start = (float) (start-1.0);
            float end = start+gap;
            if (end>1.0) end = (float) (end-1.0);
            List<PointF> pnts = new ArrayList<>();
            //取整理后点集
            for (int n=0; n<faceLandmarks.length; n+=2) {
                // Contours are packed as x,y pairs, and a point is skipped when either coordinate
                // is negative. The list is rebuilt for every window with the same result.
                if (faceLandmarks[n]<0||faceLandmarks[n+1]<0) continue;
                PointF pnt = new PointF(faceLandmarks[n], faceLandmarks[n+1]);
                pnts.add(pnt);
            }
            List<PointF> pnts2 = new ArrayList<>();
            int minInterval = 1; //点集元素间隔
            int totalPnts = 300;
            int pntCount = pnts.size();
            // Keeps at most about 300 points per full contour: with 650 points, interval is
            // ceil(650/300) = 3.
            int interval = (int)Math.max(minInterval, Math.ceil(pntCount/(float)totalPnts));
            if (start<end) {
                int subStart = (int)(pntCount*start);
                int subEnd = (int)(pntCount*end);
                for (int n=subStart; n<subEnd; n+=interval) pnts2.add(pnts.get(n));
            } else {
                // Here start ≥ end, so the window crosses the end of the list. It takes the tail
                // from subStart, then the head up to subEnd.
                int subStart = (int)(pntCount*start);
                for (int n=subStart; n<pntCount; n+=interval) pnts2.add(pnts.get(n));
                int subEnd = (int)(pntCount*end);
                for (int n=0; n<subEnd; n+=interval) pnts2.add(pnts.get(n));
            }
            // A polyline needs two points, so windows with zero or one point are dropped.
            if (pnts2.size()>1) subdivideLines.add(pnts2);
        }

        if (context.levelsShader==null) context.levelsShader = new ContourCurveFilter();
        ContourCurveFilter curveRenderer = context.levelsShader;

        GLTexture curveTex = RenderTargetPool.getInstance().createTexture(dw, dh);
        RenderTargetPool.getInstance().attachTexture(curveTex);
        // All windows are drawn into curveTex, which must be unbound before the neon pass samples
        // it.
        curveRenderer.drawContours(subdivideLines, 1,1,dw,dh, lineWidth, new float[]{0,0,0,0});
        RenderTargetPool.getInstance().unbindFramebuffer();

        GLTexture result = RenderTargetPool.getInstance().createTexture(dw, dh);
        RenderTargetPool.getInstance().attachTexture(result);
        pointRenderer.renderContourNeonLine(srcTexture, srcBladeTexture, curveTex.textureId, srcTexture, params, new float[]{dw, dh});
        RenderTargetPool.getInstance().unbindFramebuffer();

        // Released only after the neon pass has read it. The caller owns result.
        curveTex.release();

        return result;
    }

    @Override
    public void release() {
        super.release();
        // Nulling the filter after release makes a second release call skip it.
        if (pointRenderer!=null) {
            pointRenderer.release();
            pointRenderer = null;
        }
    }

}
