package top.drararen.blackreflection.utils;

import top.drararen.blackreflection.annotation.BClassName;
import top.drararen.blackreflection.annotation.BClassNameNotProcess;

/**
 * Stand-in for BlackReflection's class helper (not served): the real class an interface names.
 */
public class ClassUtil {
    /** The class named by the interface's @BClassName/@BClassNameNotProcess, or null when absent. */
    public static Class<?> classReady(Class<?> face) {
        BClassName name = face.getAnnotation(BClassName.class);
        BClassNameNotProcess notProcess = face.getAnnotation(BClassNameNotProcess.class);
        String className = name != null ? name.value() : notProcess != null ? notProcess.value() : null;
        if (className == null) {
            return null;
        }
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
