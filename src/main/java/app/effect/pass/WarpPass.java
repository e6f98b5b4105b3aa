/*
 * Applies up to six adjustments in sequence to a texture: a tone-curve draw driven by params[0]
 * and issued here with raw GLES20 calls, then stages on params[1] through params[4] and, when
 * present, params[5]. No targets are preallocated; each enabled step creates a fresh pooled
 * texture, renders the current result into it and releases the previous result unless that is the
 * caller's input. init must run before apply, since apply uses every stage without null checks.
 * release deletes the curve program and textures directly and drops each stage.
 */
package app.effect.pass;

import android.graphics.PointF;
import android.graphics.Rect;
import android.opengl.GLES20;

import app.camera.controller.RenderTargetPool;
import e.c.p.l.texture.GLTexture;
import app.face.geom.FaceUtils;
import app.filter.effect.KoloroAmbianceFilter;
import app.filter.effect.KoloroContrastFilter;
import app.filter.effect.KoloroExposureFilter;
import app.filter.effect.ShadowHighlightFilter;
import app.filter.effect.ToneCurve;

public class WarpPass extends FilterEffect {

    public WarpPass(final int w, final int h) {
        // A 0 × 0 size leaves width and height at their initial 0 and skips the bounds setup.
        if(w == 0 && h == 0) return;
        this.width = w;
        this.height = h;

        // 按视窗尺寸计算绘制区域
        if(null != warpStage) {
            // The stage's offsetX and lastWidth fields store w, and offsetY and shaderHandle store
            // h; bounds are recomputed only when one of them differs.
            if(w != warpStage.offsetX || h != warpStage.offsetY || w != warpStage.lastWidth || h != warpStage.shaderHandle) {
                warpStage.offsetX = w;
                warpStage.offsetY = h;
                warpStage.lastWidth = w;
                warpStage.shaderHandle = h;

                // Both ratios come from the same w and h, so the else branch runs and yields
                // bounds covering the full area from the origin: w 1080, h 1920 gives ratio
                // 0.5625, newWidth (int)(0.5625 * 1920) = 1080, newX 0 and newY 0.
                float viewportAspectRatio = w * 1.0f / h;
                float imageAspectRatio = w * 1.0f / h;
                int newWidth, newHeight;
                int newX, newY;
                if (viewportAspectRatio < imageAspectRatio) {
                    newWidth = w;
                    newHeight = (int) (h * 1.0f / w * newWidth);
                    newX = (w - newWidth) / 2;
                    newY = (h - newHeight) / 2;
                } else {
                    newHeight = h;
                    newWidth = (int) (viewportAspectRatio * newHeight);
                    newX = (w - newWidth) / 2;
                    newY = (h - newHeight) / 2;
                }

                warpStage.bounds = new Rect();
                warpStage.bounds.left = newX;
                warpStage.bounds.top = newY;
                warpStage.bounds.right = newX + newWidth;
                warpStage.bounds.bottom = newY + newHeight;
            }
        }
    }

    /**
     * Size passed to the constructor; apply does not read these fields and uses its viewport
     * arguments instead.
     */
    public int width = 0;
    public int height = 0;

    public ToneCurve warpStage;

    public KoloroExposureFilter shadeStage;

    public KoloroContrastFilter tintStage;

    public ShadowHighlightFilter grainStage;

    public KoloroAmbianceFilter vignetteStage;


    /**
     * 应用效果;
     */
    @Override
    public GLTexture apply(GLTexture texture, float[] params, int viewportWidth, int viewportHeight, final float value) {

        GLTexture currentRenderTarget = texture;

        // Five params are required; params[5] is optional and read only when present.
        if(null == params || params.length < 5) {
            return currentRenderTarget;
        }

        final float contrast = params[0];
        final float saturation = params[1];
        final float cutoff = params[2];
        final float strength = params[3];
        final float threshold = params[4];

        if (FaceUtils.notNearlyEquals(contrast, 0.00f)) {
            PointF topLeft = new PointF(0.00f, 0.00f);
            PointF midPoint = new PointF(0.00f, 0.00f);
            PointF bottomRight = new PointF(0.00f, 0.00f);

            float lightness;

            // Lightness is the distance from 0.5, doubled above it: contrast 0.75 gives 0.5 and
            // contrast 0.2 gives 0.3, so the midpoint rises to 0.675 or 0.605.
            if(contrast > 0.5f) {
                lightness = ((contrast - 0.5f) * 2f);
            }
            else {
                lightness = 0.5f - contrast;
            }

            if (lightness >= 0) {
                // Adjust midPoint to brighten the image
                midPoint.set(0.5f, 0.5f + lightness * 0.35f);

                bottomRight.set(1.00f, 1.00f);

                // A three-point master curve through (0, 0), the raised midpoint and (1, 1) is
                // built and uploaded.
                warpStage.masterPoints = new PointF[]{
                        topLeft,
                        midPoint,
                        bottomRight
                };
                warpStage.masterCurve = warpStage.buildCurve(warpStage.masterPoints);
                warpStage.uploadCurveTexture();
            }
            else {
                // Adjust bottom-right to darken the image
                bottomRight.set(1f, 1.0f + lightness * 0.5f);
                warpStage.masterPoints = new PointF[]{
                        topLeft,
                        bottomRight
                };
                warpStage.masterCurve = warpStage.buildCurve(warpStage.masterPoints);
                warpStage.uploadCurveTexture();
            }

            warpStage.activeTexture = texture.textureId;

            // The output is sized from the stage's lastWidth and shaderHandle, not from the
            // viewport arguments, and the viewport below uses the same pair.
            currentRenderTarget =
                    RenderTargetPool
                            .getInstance()
                            .createTexture(warpStage.lastWidth, warpStage.shaderHandle);

            RenderTargetPool
                    .getInstance()
                    .attachTexture(currentRenderTarget);

            // 用曲线纹理绘制输入纹理
            GLES20.glViewport(0, 0, warpStage.lastWidth, warpStage.shaderHandle);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glUseProgram(warpStage.program);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, warpStage.activeTexture);
            GLES20.glUniform1i(warpStage.textureUniform, 0);
            GLES20.glEnableVertexAttribArray(warpStage.positionAttribute);
            GLES20.glVertexAttribPointer(warpStage.positionAttribute, 2, GLES20.GL_FLOAT, false, 0, warpStage.positionBuffer);
            GLES20.glEnableVertexAttribArray(warpStage.texCoordAttribute);
            GLES20.glVertexAttribPointer(warpStage.texCoordAttribute, 2, GLES20.GL_FLOAT, false, 0, warpStage.texCoordBuffer);
            // The master points are applied before the red, green and blue curves are rebuilt, and
            // each rebuild is followed by an upload, so the last upload comes after all three
            // channel rebuilds.
            warpStage.applyMasterPoints(warpStage.masterPoints);
            warpStage.redCurve = warpStage.buildCurve(warpStage.redPoints);
            warpStage.uploadCurveTexture();
            warpStage.greenCurve = warpStage.buildCurve(warpStage.greenPoints);
            warpStage.uploadCurveTexture();
            warpStage.blueCurve = warpStage.buildCurve(warpStage.bluePoints);
            warpStage.uploadCurveTexture();
            warpStage.uploadCurveTexture();
            // curveTexture[0] is bound to unit 3 only when it holds something other than -1;
            // otherwise the draw runs without binding it.
            if (warpStage.curveTexture[0] != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, warpStage.curveTexture[0]);
                GLES20.glUniform1i(warpStage.curveTextureUniform, 3);
            }
            // Four vertices drawn as a triangle strip form two triangles.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

            RenderTargetPool.getInstance().unbindFramebuffer();

            // The reset uniform and attribute cleanup run after the framebuffer is unbound but
            // while the program is still current, so the uniform write reaches this program;
            // negative locations are skipped.
            int resetUniform = warpStage.resetUniform;
            if (resetUniform >= 0) {
                GLES20.glUniform1f(resetUniform, 0.0f);
            }
            GLES20.glDisableVertexAttribArray(warpStage.positionAttribute);
            GLES20.glDisableVertexAttribArray(warpStage.texCoordAttribute);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glUseProgram(0);
        }

        if (FaceUtils.notNearlyEquals(saturation, 0.00f)) {

            // The previous result is kept to read from, then released after the draw unless it is
            // the caller's input, so intermediates are freed one step at a time and the input is
            // never released here.
            GLTexture currentRenderTarget2 = currentRenderTarget;
            currentRenderTarget =
                    RenderTargetPool
                            .getInstance()
                            .createTexture(viewportWidth, viewportHeight);

            RenderTargetPool
                    .getInstance()
                    .attachTexture(currentRenderTarget);

            shadeStage.render(currentRenderTarget2.textureId, params, viewportWidth, viewportHeight);

            RenderTargetPool.getInstance().unbindFramebuffer();

            if(texture != currentRenderTarget2) {
                currentRenderTarget2.release();
            }
        }

        if (FaceUtils.notNearlyEquals(cutoff, 0.00f)) {

            GLTexture currentRenderTarget2 = currentRenderTarget;
            currentRenderTarget =
                    RenderTargetPool
                    .getInstance()
                    .createTexture(viewportWidth, viewportHeight);

            RenderTargetPool
                    .getInstance()
                    .attachTexture(currentRenderTarget);

            tintStage.render(currentRenderTarget2.textureId, params, viewportWidth, viewportHeight);

            RenderTargetPool.getInstance().unbindFramebuffer();

            if(texture != currentRenderTarget2) {
                currentRenderTarget2.release();
            }
        }

        // grainStage serves both the params[3] and params[4] steps, with slot 0 or slot 1 set
        // before each draw; 0.5 counts as no change for both.
        if (FaceUtils.notNearlyEquals(strength, 0.5f)) {
            grainStage.setParam(0, strength);

            GLTexture currentRenderTarget2 = currentRenderTarget;
            currentRenderTarget =
                    RenderTargetPool
                    .getInstance()
                    .createTexture(viewportWidth, viewportHeight);

            RenderTargetPool
                    .getInstance()
                    .attachTexture(currentRenderTarget);

            grainStage.applyTo(currentRenderTarget2.textureId);

            RenderTargetPool.getInstance().unbindFramebuffer();

            if(texture != currentRenderTarget2) {
                currentRenderTarget2.release();
            }
        }

        // When the params[3] step ran, this second run of the same stage reads that step's output.
        if (FaceUtils.notNearlyEquals(threshold, 0.5f)) {
            grainStage.setParam(1, threshold);

            GLTexture currentRenderTarget2 = currentRenderTarget;
            currentRenderTarget =
                    RenderTargetPool
                            .getInstance()
                            .createTexture(viewportWidth, viewportHeight);

            RenderTargetPool
                    .getInstance()
                    .attachTexture(currentRenderTarget);

            grainStage.applyTo(currentRenderTarget2.textureId);

            RenderTargetPool.getInstance().unbindFramebuffer();

            if(texture != currentRenderTarget2) {
                currentRenderTarget2.release();
            }
        }

        // params[5] drives a sixth step only for arrays longer than five.
        if (params.length > 5 && FaceUtils.notNearlyEquals(params[5], 0.00f)) {

            GLTexture currentRenderTarget2 = currentRenderTarget;
            currentRenderTarget =
                    RenderTargetPool
                            .getInstance()
                            .createTexture(viewportWidth, viewportHeight);

            RenderTargetPool
                    .getInstance()
                    .attachTexture(currentRenderTarget);

            vignetteStage.render(currentRenderTarget2.textureId, params, viewportWidth, viewportHeight);

            RenderTargetPool.getInstance().unbindFramebuffer();

            if(texture != currentRenderTarget2) {
                currentRenderTarget2.release();
            }

        }

        return currentRenderTarget;
    }

    /**
     * 释放所有资源
     */
    @Override
    public void release() {

        // The tone curve stage is torn down by deleting its program and all of its curveTexture
        // names directly rather than through a release call.
        if(null != warpStage) {
            GLES20.glDeleteProgram(warpStage.program);
            GLES20.glDeleteTextures(warpStage.curveTexture.length, warpStage.curveTexture, 0);
            warpStage = null;
        }

        if(null != shadeStage) {
            shadeStage.release();
            shadeStage = null;
        }

        if(null != tintStage) {
            tintStage.release();
            tintStage = null;
        }

        if(null != grainStage) {
            grainStage.release();
            grainStage = null;
        }

        if(null != vignetteStage) {
            vignetteStage.release();
            vignetteStage = null;
        }
    }

    /**
     * 初始化资源
     */
    @Override
    public void init() {
        // Only missing stages are created, so repeated calls keep existing ones, and after release
        // all five are built again.
        if(null == warpStage) {
            warpStage = new ToneCurve();
        }

        if(null == shadeStage) {
            shadeStage = new KoloroExposureFilter();
        }

        if(null == tintStage) {
            tintStage = new KoloroContrastFilter();
        }

        if(null == grainStage) {
            grainStage = new ShadowHighlightFilter();
        }

        if(null == vignetteStage) {
            vignetteStage = new KoloroAmbianceFilter();
        }
    }

}
