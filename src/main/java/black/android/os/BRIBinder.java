/*
 * Builds IBinder reflection wrappers; each call passes an interface class, a target or null, and a
 * flag to BlackReflection.create.
 */
package black.android.os;

import top.drararen.blackreflection.BlackReflection;
import top.drararen.blackreflection.utils.ClassUtil;

public class BRIBinder {
    public static IBinderStatic get() {
        return BlackReflection.create(IBinderStatic.class, null, false);
    }

    /**
     * Differs from get only by passing true as the last argument.
     */
    public static IBinderStatic getWithException() {
        return BlackReflection.create(IBinderStatic.class, null, true);
    }

    /**
     * Passes thiz as the target, whereas the static forms pass null.
     */
    public static IBinderContext get(Object thiz) {
        return BlackReflection.create(IBinderContext.class, thiz, false);
    }

    public static IBinderContext getWithException(Object thiz) {
        return BlackReflection.create(IBinderContext.class,  thiz, true);
    }

    public static Class getRealClass() {
        return ClassUtil.classReady(IBinderContext.class);
    }
}
