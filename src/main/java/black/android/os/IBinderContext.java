/*
 * Instance-side getExtension on android.os.IBinder; BRIBinder builds this with a target object,
 * and _check_getExtension returns the Method.
 */
package black.android.os;

import java.lang.reflect.Method;

import top.drararen.blackreflection.annotation.BClassNameNotProcess;
import top.drararen.blackreflection.annotation.BMethodCheckNotProcess;

@BClassNameNotProcess("android.os.IBinder")
public interface IBinderContext {
    @BMethodCheckNotProcess
    Method _check_getExtension();
    android.os.IBinder getExtension();
}
