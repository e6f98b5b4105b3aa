/*
 * Keeps the current and pending version configs, and the app files and config folders. Reads and
 * writes per-key config version numbers in the "config_version" key-value store, which the manager
 * classes use to decide when to download and read config files.
 */
package app.media;

import com.prilaren.whatsappbeautycam.entity.VersionConfig;

import app.AppContext;
import base.common.support.kit.storage.KeyValueStore;

import java.io.File;

public class ConfigStore {
    public static VersionConfig versionConfig;
    public static VersionConfig pendingVersionConfig;

    public static final File filesDir = AppContext.context.getFilesDir();
    public static final File configDir = new File(filesDir, "config");

    public static int getConfigVersion(String key, int fallback) {
        return KeyValueStore.get("config_version").getIntOr(key, fallback);
    }

    public static void setConfigVersion(String key, int value) {
        KeyValueStore store = KeyValueStore.get("config_version");
        // The write is skipped when the store is not ready, so the stored version keeps its old
        // value.
        if (store.isReady()) {
            store.mmkv.encode(key, value);
        }
    }
}
