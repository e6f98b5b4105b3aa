package app.filter.kira2;

import app.sticker.landmark.BlendFilter;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings and filters for one Kira effect, which is disabled by default.
 */
public class KiraEffectSet {
    /**
     * Static, so every instance shares one name-to-index map.
     */
    public static final Map<String, Integer> indexByName = new HashMap<>();
    public boolean enabled = false;
    public float strength = 0.1F;
    public float radius = 0.5F;

    public KiraFilter params = new KiraFilter();

    public DiscoPointFilter discoFilter = new DiscoPointFilter();
    public BlendFilter bloomFilter = new BlendFilter(27);
}
