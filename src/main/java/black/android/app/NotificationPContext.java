/*
 * Instance-side form of visitUris on android.app.Notification, with a _check_ companion that
 * returns the Method.
 */
package black.android.app;

import android.net.Uri;

import java.lang.reflect.Method;
import java.util.function.Consumer;

import top.drararen.blackreflection.annotation.BClassNameNotProcess;
import top.drararen.blackreflection.annotation.BMethodCheckNotProcess;

@BClassNameNotProcess("android.app.Notification")
public interface NotificationPContext {
    @BMethodCheckNotProcess
    Method _check_visitUris(Consumer<Uri> visitor);
    /**
     * Returns boxed Void where NotificationP declares a plain void result.
     */
    Void visitUris(Consumer<Uri> visitor);
}
