package com.prilaren.whatsappbeautycam.entity.detect;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Serializable key/value bag that carries PTFace and PTFaceArr values.
 */
public class SerializableMap implements Serializable {
    private final HashMap<String, Serializable> values = new HashMap<>();

    public int getInt(String key, int defaultValue) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public float[] getFloatArray(String key) {
        return (float[]) values.get(key);
    }

    public boolean getBoolean(String key) {
        Object value = values.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    public SerializableMap[] getSerializableMapArray(String key) {
        return (SerializableMap[]) values.get(key);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putFloatArray(String key, float[] value) {
        values.put(key, value);
    }

    public void putSerializableMapArray(String key, SerializableMap[] value) {
        values.put(key, value);
    }

    public void put(String key, boolean value) {
        values.put(key, value);
    }
}
