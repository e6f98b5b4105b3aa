/*
 * Reaches Bundle's instance methods getIBinder and putIBinder, which read and store an IBinder by
 * key.
 */
package black.android.os;

import top.drararen.blackreflection.annotation.BClassName;
import top.drararen.blackreflection.annotation.BMethod;

@BClassName("android.os.Bundle")
public interface Bundle {
    @BMethod
    android.os.IBinder getIBinder(String key);

    @BMethod
    void putIBinder(String key, android.os.IBinder binder);
}
