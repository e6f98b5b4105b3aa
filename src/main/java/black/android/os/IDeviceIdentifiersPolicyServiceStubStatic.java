/*
 * Static asInterface of the AIDL IDeviceIdentifiersPolicyService.Stub class, which turns a raw
 * IBinder into the service interface; _check_asInterface returns the Method for it.
 */
package black.android.os;

import android.os.IInterface;

import java.lang.reflect.Method;

import top.drararen.blackreflection.annotation.BClassNameNotProcess;
import top.drararen.blackreflection.annotation.BMethodCheckNotProcess;

@BClassNameNotProcess("android.os.IDeviceIdentifiersPolicyService$Stub")
public interface IDeviceIdentifiersPolicyServiceStubStatic {
    @BMethodCheckNotProcess
    Method _check_asInterface(android.os.IBinder obj);

    IInterface asInterface(android.os.IBinder obj);
}
