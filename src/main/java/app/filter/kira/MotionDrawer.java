/*
 * Renders motion style layers with one of several motion effect programs, each created on first
 * use of its program name and cached in motionPrograms. The program's output is returned directly.
 * When the layer has merge set, it is instead blended over the input by the layer strength and the
 * intermediate returned to the pool. An unknown name gets a copy of the input, and release frees
 * every cached program and empties the map.
 */
package app.filter.kira;

import com.prilaren.whatsappbeautycam.entity.style.StyleLayer;
import com.prilaren.whatsappbeautycam.entity.style.StyleMotion;

import app.beauty.motion.ContourSweepEffect;
import app.beauty.motion.LandmarkEffect;
import app.beauty.motion.MotionBase;
import app.beauty.motion.MotionContourFilter;
import app.beauty.motion.MotionWarpFilter;
import app.beauty.motion.SplitRegionEffect;
import app.beauty.motion.WaveLineEffect;
import app.camera.controller.RenderTargetPool;
import e.c.p.l.texture.GLTexture;
import app.gl.filter.FilterShaderRegistry;

import java.util.HashMap;
import java.util.Map;

public class MotionDrawer extends LayerDrawer{
    public Map<String, MotionBase> motionPrograms = new HashMap<>();
    public MotionDrawer(FilterShaderRegistry host) {
        super(host);
    }

    @Override
    public GLTexture render(GLTexture inputTex, GLTexture outputTex,GLTexture inputMaskTex, int width, int height, StyleLayer layer) {
        StyleMotion styleMotion = (StyleMotion) layer;
        String name = styleMotion.program;
        MotionBase program = null;
        if (motionPrograms.containsKey(name)) {
            program = motionPrograms.get(name);
        } else {
            // No default case: any unlisted name leaves program null, is never cached and is
            // looked up again each frame.
            switch (name) {
                case "73_1":
                    program = new MotionWarpFilter(host);
                    break;
                case "26_1":
                    program = new WaveLineEffect(host);
                    break;
                case "27_1":
                    program = new ContourSweepEffect(host);
                    break;
                case "25_1":
                    program = new MotionContourFilter(host);
                    // 172_1 maps to SplitRegionEffect; its case shares a line with the end of the
                    // 25_1 case.
                    break;    case "172_1":
                    program = new SplitRegionEffect(host);
                    break;
                case "108_1":
                    program = new LandmarkEffect(host);
                    break;
            }
            if (program != null) {
                motionPrograms.put(name, program);
            }
        }
        if (program == null) {
            return passThrough(inputTex);
        }
        // -1 is passed when no mask texture is given.
        int maskId = inputMaskTex == null ? -1 : inputMaskTex.textureId;
        GLTexture colorTex;
        // getStrength already returns 1.0 for non-adjustable layers, so both calls pass the same
        // weight.
        if (styleMotion.adjust) {
            colorTex = program.prepareAndRender(inputTex.textureId, maskId, styleMotion, width, height, getStrength(styleMotion));
        } else {
            colorTex = program.prepareAndRender(inputTex.textureId, maskId, styleMotion, width, height, 1.0f);
        }
        if (styleMotion.merge) {
            GLTexture blendTex = blend(inputTex, colorTex, styleMotion);
            // Once blended, the effect output is only an intermediate, so it goes back to
            // RenderTargetPool.
            RenderTargetPool.getInstance().releaseTexture(colorTex);
            outputTex = blendTex;
        } else {
            outputTex = colorTex;
        }
        return outputTex;
    }

    /**
     * Emptying the map makes a later render recreate programs rather than use released ones.
     */
    public void release() {
        if (!motionPrograms.isEmpty()) {
            for (MotionBase program : motionPrograms.values()) {
                program.release();
            }
            motionPrograms.clear();
        }
    }
}
