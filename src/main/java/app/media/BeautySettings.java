package app.media;

import base.common.support.kit.storage.KeyValueStore;

/**
 * Beauty on/off setting, combining an in-memory flag with the value stored under KEY_BEAUTY_FW.
 */
public class BeautySettings {
    public static BeautySettings instance;

    public boolean enabled = true;

    public static BeautySettings getInstance() {
        if (instance == null) instance = new BeautySettings();
        return instance;
    }

    /**
     * True only when the in-memory flag is set and the stored KEY_BEAUTY_FW value is also true; a
     * missing stored value counts as true.
     */
    public boolean isEnabled() {
        return enabled
                && KeyValueStore.get("KEY_SETTING_STATUS")
                .getBooleanOr("KEY_BEAUTY_FW", true);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        KeyValueStore store = KeyValueStore.get("KEY_SETTING_STATUS");
        if (store.isReady()) {
            store.mmkv.encode("KEY_BEAUTY_FW", enabled);
        }
    }
}
