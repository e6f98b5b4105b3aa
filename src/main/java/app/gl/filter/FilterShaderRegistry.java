/*
 * Keeps per-instance caches of GL filter objects, each created lazily, plus a fixed table of
 * shader raw-resource lists keyed by effect name. getProgram and getTextureHandle build a
 * BlendFilter or PrequelProgram for an id on the first request. After that they return the same
 * object, so every caller asking for one id shares one instance. The QuadDrawer and
 * FaceStickerRenderer getters follow the same create-once pattern on single fields. The
 * constructor fills only shaderRawIds.
 */
package app.gl.filter;

import com.cherisher.beauty.camera.videocall.R;

import e.c.p.l.m1.effect.shader.TimedShaderEffect;
import app.sticker.landmark.AssetShaderFilter;
import app.sticker.landmark.BlendFilter;
import app.sticker.landmark.FaceStickerRenderer;
import app.sticker.landmark.LookupProgram;
import app.sticker.landmark.MergeProgram;
import app.sticker.landmark.AspectFitFilter;
import app.sticker.landmark.PrequelProgram;
import app.sticker.filter.StickerMaskMergeFilter;
import app.sticker.landmark.StickerMergeFilter;
import app.filter.effect.KoloroMotionBlurFilter;
import app.filter.effect.BrightnessFilter;
import app.filter.contour.ContourCurveFilter;
import app.filter.effect.DynamicGrainFilter;
import app.filter.effect.EmbossFilter;
import app.sticker.landmark.FeatherBlurFilter;
import app.filter.effect.GrainFilter;
import app.filter.effect.IndieVhsMosaicFilter;
import app.filter.effect.IndieVhsRgbShiftFilter;
import app.filter.effect.KlGrainProFilter;
import app.filter.effect.SaturationFilter;
import app.filter.effect.GrainFilter2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterShaderRegistry
{
    /**
     * Cache behind getProgram, keyed by raw resource id; this class never removes entries, so each
     * BlendFilter lives as long as the registry.
     */
    public Map<Integer, BlendFilter> programsById = new HashMap<Integer, BlendFilter>();
    /**
     * Cache behind getTextureHandle; the Integer key is unboxed only when a new PrequelProgram is
     * built.
     */
    public Map<Integer, PrequelProgram> texturesById = new HashMap<Integer, PrequelProgram>();

    public LookupProgram mainRender;
    public QuadDrawer ttRenderer;
    public FaceStickerRenderer sharpenPass;

    /**
     * Maps an effect name to the ordered raw ids of its shader passes. The lists come from
     * Arrays.asList, so they are fixed-size, and add or remove throws
     * UnsupportedOperationException.
     */
    public HashMap<String, List<Integer>> shaderRawIds = new HashMap<String, List<Integer>>();
    public HashMap<String, TimedShaderEffect> filterSources = new HashMap<String, TimedShaderEffect>();

    public FilterShaderRegistry()
    {
        shaderRawIds.put("aroundBlur", Arrays.asList(R.raw.prequel_around_blur_fs, R.raw.prequel_around_blur_fs_0, R.raw.prequel_around_blur_fs_1));
        shaderRawIds.put("radialBlur", Arrays.asList(R.raw.prequel_radial_blur_fs, R.raw.prequel_radial_blur_fs_0));
        shaderRawIds.put("softFocusBlur", Arrays.asList(R.raw.prequel_soft_focus_fs, R.raw.prequel_sub_fastgauss_blur_fs));
        shaderRawIds.put("VHS2", Arrays.asList(R.raw.prequel_vhs2_fs, R.raw.prequel_vhs2_fs_0));
        shaderRawIds.put("film", Arrays.asList(R.raw.prequel_film_fs, R.raw.prequel_film_fs_0, R.raw.prequel_film_fs_1, R.raw.prequel_film_fs_2));
        shaderRawIds.put("hazy", Arrays.asList(R.raw.hazy_fs, R.raw.hazy_fs_0));
        shaderRawIds.put("VHS", Arrays.asList(R.raw.prequel_vhs_fs, R.raw.prequel_vhs_fs_0, R.raw.prequel_vhs_fs_1, R.raw.prequel_vhs_fs_2, R.raw.prequel_vhs_fs_3, R.raw.prequel_vhs_fs_4));
        // The fairyland list keeps the order written, _2 first and the base shader last, so
        // readers by index see that order.
        shaderRawIds.put("fairyland", Arrays.asList(R.raw.prequel_fairyland_fast_fs_2, R.raw.prequel_fairyland_fast_fs_0, R.raw.prequel_fairyland_fast_fs_1, R.raw.prequel_fairyland_fast_fs));
    }

    /**
     * Builds new BlendFilter(rawId) on the first request and caches it; two calls with the same id
     * return the identical object.
     */
    public BlendFilter getProgram(int rawId)
    {
        if (!this.programsById.containsKey(rawId))
        {
            BlendFilter handle = new BlendFilter(rawId);
            this.programsById.put(rawId, handle);
            return handle;
        }
        else
        {
            return this.programsById.get(rawId);
        }
    }

    /**
     * Same create-once lookup as getProgram. A null key is not in the map, so it reaches
     * key.intValue() and fails with NullPointerException.
     */
    public PrequelProgram getTextureHandle(Integer key)
    {
        if (!this.texturesById.containsKey(key))
        {
            PrequelProgram handle = new PrequelProgram(key.intValue());
            this.texturesById.put(key, handle);
            return handle;
        }
        else
        {
            return this.texturesById.get(key);
        }
    }

    /**
     * Created on first call. One QuadDrawer is shared by all callers.
     */
    public QuadDrawer getFilterGroup()
    {
        if (this.ttRenderer == null)
        {
            this.ttRenderer = new QuadDrawer();
        }
        return this.ttRenderer;
    }

    /**
     * Creates the FaceStickerRenderer held in sharpenPass on the first call and returns that one
     * instance afterwards.
     */
    public FaceStickerRenderer getSkinResources()
    {
        if (this.sharpenPass == null)
        {
            this.sharpenPass = new FaceStickerRenderer();
        }
        return this.sharpenPass;
    }

    /**
     * These slots start null; nothing in this class assigns them.
     */
    public MergeProgram sharpenShader;
    public AssetShaderFilter blendShader;
    public StickerMaskMergeFilter skinMask;
    public GrainFilter2 smoothShader;
    public BrightnessFilter maskShader;
    public DynamicGrainFilter toneCurve;
    public SaturationFilter glowShader;
    public EmbossFilter lutCurve;
    public GrainFilter skinBlendShader;
    public IndieVhsRgbShiftFilter colorMatrix;
    public IndieVhsMosaicFilter curveShader;
    public KoloroMotionBlurFilter vignetteShader;
    public KlGrainProFilter grainShader;
    public StickerMergeFilter mixShader;
    public FeatherBlurFilter edgeShader;
    public AspectFitFilter mergeShader;
    public ContourCurveFilter levelsShader;

}
