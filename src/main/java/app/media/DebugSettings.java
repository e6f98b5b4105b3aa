/*
 * Reads debug switches from the "debug_state" key-value store through a lazily created singleton:
 * whether the performance view is shown, a style sticker limit and a forced CPU level.
 */
package app.media;

import base.common.support.kit.storage.KeyValueStore;

public class DebugSettings {
    public static DebugSettings instance;

    public static DebugSettings getInstance() {
        if (instance == null) {
            instance = new DebugSettings();
        }
        return instance;
    }

    public final KeyValueStore getDebugPrefs() {
        return KeyValueStore.get("debug_state");
    }

    public boolean isPerformanceViewShown() {
        return getDebugPrefs().getBooleanOr("show_performace_view", false);
    }

    /**
     * Returns 0 when the key is unset. Callers must treat 0 as "no override".
     */
    public int getStyleStickerLimit() {
        final String KEY_STYLE_STICKER_LIMIT = "style_sticker_limit";

        int value = getDebugPrefs().getIntOr(KEY_STYLE_STICKER_LIMIT, 0);
        return value;
    }

    public int getCpuLevel() {
        final String KEY_FORCE_CPU_LEVEL = "cpu_level";

        int level = getDebugPrefs().getIntOr(KEY_FORCE_CPU_LEVEL, 0);
        return level;
    }
}
