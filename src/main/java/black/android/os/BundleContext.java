/*
 * Instance-side access to Bundle's getIBinder and putIBinder, each with a _check_ companion
 * returning the Method for the same parameters.
 */
package black.android.os;

import java.lang.reflect.Method;

import top.drararen.blackreflection.annotation.BClassNameNotProcess;
import top.drararen.blackreflection.annotation.BMethodCheckNotProcess;

@BClassNameNotProcess("android.os.Bundle")
public interface BundleContext {
    @BMethodCheckNotProcess
    Method _check_getIBinder(String key);
    android.os.IBinder getIBinder(String key);

    @BMethodCheckNotProcess
    Method _check_putIBinder(String key, android.os.IBinder binder);
    /**
     * Declared Void, the boxed form of putIBinder's void result.
     */
    Void putIBinder(String key, android.os.IBinder binder);
}
