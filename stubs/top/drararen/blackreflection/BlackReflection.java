package top.drararen.blackreflection;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import top.drararen.blackreflection.annotation.BFieldCheckNotProcess;
import top.drararen.blackreflection.annotation.BFieldNotProcess;
import top.drararen.blackreflection.annotation.BFieldSetNotProcess;
import top.drararen.blackreflection.annotation.BMethodCheckNotProcess;
import top.drararen.blackreflection.annotation.BStaticField;
import top.drararen.blackreflection.utils.ClassUtil;

/**
 * Stand-in for BlackReflection (not served; upstream is published outside the registry): create
 * gives a proxy of an interface whose methods reach the members of the class named by its
 * @BClassName through reflection, on the given object (null for static members). _check_x gives the
 * Method or Field x, _set_x writes field x, a field-annotated method reads it, any other calls
 * method x. Without withException a failure gives null (or the primitive's zero).
 */
public class BlackReflection {

    @SuppressWarnings("unchecked")
    public static <T> T create(Class<T> face, Object caller, boolean withException) {
        Class<?> real = ClassUtil.classReady(face);
        return (T) Proxy.newProxyInstance(face.getClassLoader(), new Class<?>[]{face}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(caller == null ? face : caller, args);
            }
            try {
                if (real == null) {
                    throw new ClassNotFoundException(face.getName());
                }
                String name = method.getName();
                if (method.isAnnotationPresent(BFieldCheckNotProcess.class)) {
                    return field(real, name.substring("_check_".length()));
                }
                if (method.isAnnotationPresent(BMethodCheckNotProcess.class)) {
                    return method(real, name.substring("_check_".length()), method.getParameterTypes());
                }
                if (method.isAnnotationPresent(BFieldSetNotProcess.class)) {
                    field(real, name.substring("_set_".length())).set(caller, args[0]);
                    return null;
                }
                if (method.isAnnotationPresent(BFieldNotProcess.class) || method.isAnnotationPresent(BStaticField.class)) {
                    return field(real, name).get(caller);
                }
                // The method is looked up by the interface method's own parameter types. This stub
                // reads no @BParamClassName or @BParamClass, which BlackReflection uses to name
                // parameter types the interface cannot declare, and it has no @BConstructor path.
                return method(real, name, method.getParameterTypes()).invoke(caller, args);
            } catch (Throwable e) {
                if (withException) {
                    throw e instanceof InvocationTargetException ? e.getCause() : e;
                }
                return zero(method.getReturnType());
            }
        });
    }

    private static Field field(Class<?> cls, String name) throws NoSuchFieldException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                return open(c.getDeclaredField(name));
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static Method method(Class<?> cls, String name, Class<?>[] types) throws NoSuchMethodException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                return open(c.getDeclaredMethod(name, types));
            } catch (NoSuchMethodException ignored) {
            }
        }
        return open(cls.getMethod(name, types));
    }

    private static <A extends AccessibleObject> A open(A member) {
        member.setAccessible(true);
        return member;
    }

    private static Object zero(Class<?> type) {
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return (char) 0;
        }
        return type == long.class ? 0L : type == float.class ? 0f : type == double.class ? 0d
                : type == int.class ? 0 : type == short.class ? (short) 0 : (byte) 0;
    }
}
