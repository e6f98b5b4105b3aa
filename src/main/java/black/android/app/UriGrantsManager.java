/*
 * Reaches android.app.UriGrantsManager through three members: a static getService call, the
 * instance method getGrantedUriPermissions taking a package name, and the static
 * IUriGrantsManagerSingleton field, all typed as Object.
 */
package black.android.app;

import top.drararen.blackreflection.annotation.BClassName;
import top.drararen.blackreflection.annotation.BMethod;
import top.drararen.blackreflection.annotation.BStaticField;
import top.drararen.blackreflection.annotation.BStaticMethod;

@BClassName("android.app.UriGrantsManager")
public interface UriGrantsManager {
    @BStaticMethod
    Object getService();

    @BMethod
    Object getGrantedUriPermissions(String packageName);

    @BStaticField
    Object IUriGrantsManagerSingleton();
}
