/*
 * Wraps one shared Jackson ObjectMapper for converting JSON both ways. The quiet variants log a
 * failure and return null; the Throwing and Type variants pass the IOException or
 * JsonProcessingException to the caller. Each read first switches off failing on unknown
 * properties on the shared mapper, so extra JSON fields are ignored rather than rejected.
 */
package app.face.geom;

import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * json工具
 */
public class JsonUtil {

    /**
     * Shared by every method, and reads reconfigure it in place, so code using this mapper
     * directly also sees unknown properties ignored once any read has run.
     */
    public static final ObjectMapper mapper = new ObjectMapper();

    public static <T> T fromJson(String json, Class<T> tClass) {
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false); //忽略多余字段
        try {
            return mapper.readValue(json, tClass);
        } catch (Exception e) {
            Log.e(" json反序列化错误", e.toString());
            // Null also comes back for a JSON null literal, so callers can't tell that apart from
            // a parse failure.
            return null;
        }
    }

    public static <T> T fromJsonParametric(String json, Class<?> tClass, Class<?>... classes) {
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false); //忽略多余字段
        // For example, tClass List.class with classes {User.class} builds List<User>, so element
        // types are kept despite erasure.
        JavaType javaType = mapper.getTypeFactory().constructParametricType(tClass, classes);
        try {
            return mapper.readValue(json, javaType);
        } catch (Exception e) {
            Log.e(" json反序列化错误", e.toString());
            return null;
        }
    }

    public static <T> T fromJsonType(String json, TypeReference<T> typeReference) throws IOException {
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false); //忽略多余字段

        return mapper.readValue(json, typeReference);

    }

    public static <T> T fromJsonThrowing(String json, Class<T> tClass) throws IOException{
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false); //忽略多余字段

        return mapper.readValue(json, tClass);

    }

    public static String toJson(Object object) {
        try {
            return mapper.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            Log.e(" json序列化错误", e.toString());
        }
        // Reached only after serialization threw.
        return null;
    }

    public static String toJsonThrowing(Object object) throws JsonProcessingException {
        return mapper.writeValueAsString(object);
    }

}
