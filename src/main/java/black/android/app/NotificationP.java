/*
 * Reaches the instance method android.app.Notification.visitUris, which hands Uri values to the
 * given Consumer.
 */
package black.android.app;

import android.net.Uri;

import java.util.function.Consumer;

import top.drararen.blackreflection.annotation.BClassName;
import top.drararen.blackreflection.annotation.BMethod;

@BClassName("android.app.Notification")
public interface NotificationP {
    @BMethod
    void visitUris(Consumer<Uri> visitor);
}
