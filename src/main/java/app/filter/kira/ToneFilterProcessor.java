/*
 * Renders one tone layer onto a frame texture, chosen by its filter name. One set of names maps to
 * multi-pass effects that this object builds once and keeps in its map. A second set maps to
 * single-shader filters stored on the shared registry and created on first use. Either path draws
 * into a new texture, blends that result with the input using the layer's settings, and frees the
 * intermediate texture before returning. A name matching neither set, or an empty or null name,
 * returns the input through passThrough. releaseAll frees only the cached multi-pass effects.
 */
package app.filter.kira;

import android.text.TextUtils;

import com.prilaren.whatsappbeautycam.entity.style.EffectTone;
import com.prilaren.whatsappbeautycam.entity.style.StyleLayer;

import app.camera.controller.RenderTargetPool;
import app.gl.filter.FilterShaderRegistry;
import app.effect.pass.BlurPass;
import app.effect.pass.ColorPass;
import app.effect.pass.CurvePass;
import app.effect.pass.FilterEffect;
import app.effect.pass.MultiPass;
import app.effect.pass.TwoPassBlurFilter;
import app.effect.pass.WarpPass;
import app.filter.effect.BrightnessFilter;
import app.filter.effect.DynamicGrainFilter;
import app.filter.effect.EmbossFilter;
import app.filter.effect.GlslFilter;
import app.filter.effect.GrainFilter;
import app.filter.effect.GrainFilter2;
import app.filter.effect.IndieVhsMosaicFilter;
import app.filter.effect.IndieVhsRgbShiftFilter;
import app.filter.effect.KlGrainProFilter;
import app.filter.effect.KoloroMotionBlurFilter;
import app.filter.effect.SaturationFilter;
import e.c.p.l.texture.GLTexture;

import java.util.HashMap;
import java.util.Map;

public class ToneFilterProcessor extends LayerDrawer {

    // Multi-pass effects, created once per filter name and reused
    public Map<String, FilterEffect> processors = new HashMap<>();

    public ToneFilterProcessor(FilterShaderRegistry host) {
        super(host);
    }

    @Override
    public GLTexture render(GLTexture proxy, GLTexture mask, GLTexture reference, int width, int height, StyleLayer layer) {

        // The cast assumes only tone layers are routed here; any other StyleLayer subtype throws
        // ClassCastException.
        EffectTone effectTone = (EffectTone) layer;

        String filterName = effectTone.filterName;
        FilterEffect processor;

        // A cache hit skips the switch. Only non-null effects are stored, so an unknown name
        // misses the cache and runs the switch again on every frame, ending with null each time.
        if (processors.containsKey(filterName)) {
            processor = processors.get(filterName);
        } else {
            processor = null;
            // TextUtils.isEmpty is true for both null and "", which keeps a null name out of the
            // string switch, where it would throw NullPointerException.
            if (!TextUtils.isEmpty(filterName)) {
                switch (filterName) {
                    case "KODetail":
                        processor = new CurvePass();
                        break;
                    case "nomoBlur":
                        processor = new TwoPassBlurFilter();
                        break;
                    case "KOLight":
                        // Built with the size of the first frame that needs it; later frames reuse
                        // this instance whatever their size.
                        processor = new WarpPass(width, height);
                        break;
                    case "KOColor":
                        processor = new ColorPass(host);
                        break;
                    case "KOClarity":
                        processor = new BlurPass();
                        break;
                    case "KOEffect":
                        processor = new MultiPass();
                        break;
                }
            }
            if (processor != null) {
                processors.put(filterName, processor);
            }
        }


        // With paramsAdjust set, params go through the base class's scaleValues. Otherwise the raw
        // params are used, with null replaced by an empty array so this path never hands null on.
        float[] params;
        if (effectTone.paramsAdjust) {
            params = scaleValues(effectTone, effectTone.params);
        } else {
            if (effectTone.params == null) {
                params = new float[0];
            } else {
                params = effectTone.params;
            }
        }

        GLTexture successor;
        if (processor != null) {
            // Only this path passes the layer strength into the effect itself.
            GLTexture value = processor.apply(proxy, params, width, height, getStrength(effectTone));
            // Rewraps the result's texture id at this frame's size for blend. proxy_ shares its id
            // with value, so value is released only after blend has read it.
            GLTexture proxy_ = GLTexture.wrap(value.textureId, width, height);
            successor = blend(proxy, proxy_, effectTone);
            value.release();
        } else {

            // Single-shader filters are shared through the registry and created lazily
            GlslFilter shader = null;

            String name = effectTone.filterName;

            if (!TextUtils.isEmpty(name)) {
                switch (name) {
                    case "KOMotion":
                        // Each case creates its filter on the registry at most once and reuses it
                        // afterward, so every processor built on this registry shares one instance
                        // per name.
                        if (host.vignetteShader == null) {
                            host.vignetteShader = new KoloroMotionBlurFilter();
                        }
                        shader = host.vignetteShader;
                        break;
                    case "KLGrainPro":
                        if (host.grainShader == null) {
                            host.grainShader = new KlGrainProFilter();
                        }
                        shader = host.grainShader;
                        break;
                    case "brightness":
                        if (host.maskShader == null) {
                            host.maskShader = new BrightnessFilter();
                        }
                        shader = host.maskShader;
                        break;
                    case "saturation":
                        if (host.glowShader == null) {
                            host.glowShader = new SaturationFilter();
                        }
                        shader = host.glowShader;
                        break;
                    case "grain":
                        if (host.skinBlendShader == null) {
                            host.skinBlendShader = new GrainFilter();
                        }
                        shader = host.skinBlendShader;
                        break;
                    case "nomoGrain":
                        if (host.smoothShader == null) {
                            host.smoothShader = new GrainFilter2();
                        }
                        shader = host.smoothShader;
                        break;
                    case "IDARGBShift":
                        if (host.colorMatrix == null) {
                            host.colorMatrix = new IndieVhsRgbShiftFilter();
                        }
                        shader = host.colorMatrix;
                        break;
                    case "IDAEmboss":
                        if (host.lutCurve == null) {
                            host.lutCurve = new EmbossFilter();
                        }
                        shader = host.lutCurve;
                        break;
                    case "IDAGrainDynamic":
                        if (host.toneCurve == null) {
                            host.toneCurve = new DynamicGrainFilter();
                        }
                        shader = host.toneCurve;
                        break;
                    case "IDAMosaic":
                        if (host.curveShader == null) {
                            host.curveShader = new IndieVhsMosaicFilter();
                        }
                        shader = host.curveShader;
                        break;
                }
            }


            // No match in either switch leaves shader null, and the input is passed through.
            if (shader == null) {
                successor = passThrough(proxy);
            } else {
                // The target is attached before drawing so the shader renders into it, and it is
                // unbound before blend reads it.
                GLTexture texture = RenderTargetPool.getInstance().createTexture(width, height);
                RenderTargetPool.getInstance().attachTexture(texture);
                // This path gets no strength value, only params and the frame size.
                shader.render(proxy.textureId, params, width, height);
                RenderTargetPool.getInstance().unbindFramebuffer();
                successor = blend(proxy, texture, effectTone);
                // Released after blend has read it; successor is what blend returned.
                texture.release();
            }
        }
        return successor;
    }

    /**
     * Releases every cached multi-pass effect and empties the map, so a later render builds them
     * again. Shaders stored on the registry are not released here.
     */
    public void releaseAll() {
        if (!processors.isEmpty()) {
            for (FilterEffect processor : processors.values()) {
                processor.release();
            }
            processors.clear();
        }
    }
}
