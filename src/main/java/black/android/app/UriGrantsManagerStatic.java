/*
 * Static-side access to UriGrantsManager: the getService method and the IUriGrantsManagerSingleton
 * field, each with a _check_ companion returning the Method or Field.
 */
package black.android.app;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import top.drararen.blackreflection.annotation.BClassNameNotProcess;
import top.drararen.blackreflection.annotation.BFieldCheckNotProcess;
import top.drararen.blackreflection.annotation.BFieldNotProcess;
import top.drararen.blackreflection.annotation.BFieldSetNotProcess;
import top.drararen.blackreflection.annotation.BMethodCheckNotProcess;

@BClassNameNotProcess("android.app.UriGrantsManager")
public interface UriGrantsManagerStatic {
    @BMethodCheckNotProcess
    Method _check_getService();
    Object getService();

    @BFieldCheckNotProcess
    Field _check_IUriGrantsManagerSingleton();
    /**
     * The field alone gets a setter here, so the stored singleton can be replaced as well as read.
     */
    @BFieldSetNotProcess
    void _set_IUriGrantsManagerSingleton(Object value);
    @BFieldNotProcess
    Object IUriGrantsManagerSingleton();

}
