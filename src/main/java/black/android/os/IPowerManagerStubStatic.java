/*
 * Static asInterface of the AIDL IPowerManager.Stub class, converting a raw IBinder into the
 * service interface, plus a _check_ companion returning the Method.
 */
package black.android.os;

import android.os.IInterface;

import java.lang.reflect.Method;

import top.drararen.blackreflection.annotation.BClassNameNotProcess;
import top.drararen.blackreflection.annotation.BMethodCheckNotProcess;

@BClassNameNotProcess("android.os.IPowerManager$Stub")
public interface IPowerManagerStubStatic {
    @BMethodCheckNotProcess
    Method _check_asInterface(android.os.IBinder obj);

    IInterface asInterface(android.os.IBinder obj);
}
