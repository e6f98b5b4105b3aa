/*
 * Wraps MMKV stores, caching one instance per ID, and turns each read or write into a default
 * value or a no-op when MMKV could not be initialised. The first constructor call initialises MMKV
 * with the application context and keeps its root directory in a static field that later instances
 * reuse. An empty ID selects the default store, and any other ID opens a named one.
 */
package base.common.support.kit.storage;

import com.tencent.mmkv.MMKV;

import app.AppContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Key-Value Store.
 */

public class KeyValueStore {
    /**
     * Null means MMKV is not initialised yet or its initialisation failed; the next new instance
     * then tries again.
     */
    public static String rootDir = null;
    public static final Map<String, KeyValueStore> instances = new HashMap<String, KeyValueStore>();

    public MMKV mmkv;

    public KeyValueStore(String mmapID) {

        if (rootDir == null) {
            try {
                rootDir = MMKV.initialize(AppContext.AppContext);
            } catch (Throwable e) {
            }
        }

        if (rootDir == null) {
            mmkv = null;
            return;
        }

        if( "".equals(mmapID) ) {
            mmkv = MMKV.defaultMMKV();
        }
        else {
            mmkv = MMKV.mmkvWithID(mmapID);
        }
    }

    public static KeyValueStore get(String mmapID)  {

        // Creates the store on the first request for an ID and returns the cached one afterwards.
        // A store created while MMKV was failing stays in the cache and is never ready.
        if( instances.get(mmapID) == null ) {
            instances.put(mmapID, new KeyValueStore(mmapID));
        }

        return instances.get(mmapID);
    }

    public final boolean isReady() {
        return mmkv != null;
    }

    /**
     * Returns false when the store is not ready, so a missing store looks the same as a stored
     * false.
     */
    public boolean getBoolean(String key) {
        if (!isReady()) {
            return false;
        }

        return mmkv.decodeBool(key);
    }
    public boolean getBooleanOr(String key,boolean other) {
        if (!isReady()) {
            return other;
        }

        return mmkv.decodeBool(key,other);
    }

    /**
     * Returns 0 when the store is not ready; the value is boxed, so the result is never null.
     */
    public Integer getInt(String key) {
        if (!isReady()) {
            return 0;
        }

        return mmkv.decodeInt(key);
    }
    public Integer getIntOr(String key,int other) {
        if (!isReady()) {
            return other;
        }

        return mmkv.decodeInt(key,other);
    }


    /**
     * When the store is not ready the write is dropped without any error.
     */
    public void putBoolean(String key, boolean value) {
        if (!isReady()) {
            return;
        }

        mmkv.encode(key, value);
    }
}
