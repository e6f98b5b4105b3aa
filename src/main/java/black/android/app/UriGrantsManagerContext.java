/*
 * Instance-side access to UriGrantsManager.getGrantedUriPermissions, which needs a receiver; the
 * _check_ companion returns the Method for the same String parameter.
 */
package black.android.app;

import java.lang.reflect.Method;

import top.drararen.blackreflection.annotation.BClassNameNotProcess;
import top.drararen.blackreflection.annotation.BMethodCheckNotProcess;

@BClassNameNotProcess("android.app.UriGrantsManager")
public interface UriGrantsManagerContext {
    @BMethodCheckNotProcess
    Method _check_getGrantedUriPermissions(String packageName);
    Object getGrantedUriPermissions(String packageName);
}
