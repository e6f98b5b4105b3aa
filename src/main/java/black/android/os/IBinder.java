/*
 * Reaches the getExtension instance method on android.os.IBinder, which returns another IBinder.
 */
package black.android.os;

import top.drararen.blackreflection.annotation.BClassName;
import top.drararen.blackreflection.annotation.BMethod;

@BClassName("android.os.IBinder")
public interface IBinder {
    @BMethod
    android.os.IBinder getExtension();
}
