/*
 * Declares no static members, yet BRIBinder still creates it with a null target.
 */
package black.android.os;

import top.drararen.blackreflection.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.os.IBinder")
public interface IBinderStatic {
}
