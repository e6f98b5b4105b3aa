/*
 * Groups the programs and luminance thresholds used by one kira effect: a threshold detector, a
 * point drawer and a blend filter.
 */
package app.filter.kira2;

import app.sticker.landmark.BlendFilter;

import java.util.HashMap;
import java.util.Map;

public class KiraEffectSet {
    /**
     * Static, so one map of named textures is shared by every instance.
     */
    public static final Map<String, Integer> starTextures = new HashMap<>();
    public boolean found = false;
    public float threshold = 0.1F;
    public float thresholdMax = 0.5F;

    public LuminanceThresholdFilter detectFilter = new LuminanceThresholdFilter();

    public DiscoPointFilter pointFilter = new DiscoPointFilter();
    public BlendFilter blendFilter = new BlendFilter(27);
}
