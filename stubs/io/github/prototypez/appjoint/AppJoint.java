package io.github.prototypez.appjoint;

import java.util.HashMap;
import java.util.Map;

import io.github.prototypez.appjoint.core.ServiceProvider;

/**
 * Stand-in for AppJoint (io.github.prototypez:app-joint-core, not served). The real library's Gradle
 * plugin writes the app's @ServiceProvider classes into AppJoint at build time; here they are listed
 * by name, and service(type) returns one shared instance of the provider implementing type (null when
 * none is built).
 */
public class AppJoint {
    private static final String[] PROVIDERS = {
            "app.camera.bridge.WhatsAppBroadcaster",
            "app.camera.bridge.CameraRenderService",
            "app.camera.bridge.BeautyServiceProvider",
            "app.camera.bridge.CosmeticServiceProvider",
    };
    private static final Map<Class<?>, Object> instances = new HashMap<>();

    public static synchronized <T> T service(Class<T> type) {
        for (String name : PROVIDERS) {
            try {
                Class<?> cls = Class.forName(name);
                if (cls.isAnnotationPresent(ServiceProvider.class) && type.isAssignableFrom(cls)) {
                    Object instance = instances.get(cls);
                    if (instance == null) {
                        instance = cls.getDeclaredConstructor().newInstance();
                        instances.put(cls, instance);
                    }
                    return type.cast(instance);
                }
            } catch (ReflectiveOperationException | LinkageError ignored) {
                // not in this build
            }
        }
        return null;
    }
}
