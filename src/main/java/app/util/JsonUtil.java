/*
 * Wraps one shared Jackson ObjectMapper for turning JSON text into typed objects and objects back
 * into JSON.
 */
package app.util;

import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class JsonUtil {
    public static final ObjectMapper mapper = new ObjectMapper();

    /**
     * @description json 反序列化为对象
     */
    public static <T> T fromJson(String json, TypeReference<T> type) throws IOException {
        // Unknown properties are ignored, so JSON with extra fields still maps. The setting is
        // reapplied to the shared mapper on every call, and parse errors propagate as IOException.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return mapper.readValue(json, type);
    }


    /**
     * @description json 序列化
     */
    public static String toJson(Object obj) {
        // A serialization error is logged and returned as null instead of thrown.
        try {
            return mapper.writeValueAsString(obj);
        } catch (JsonProcessingException e) {
            Log.e(" json序列化错误", e.toString());
            return null;
        }
    }
}
