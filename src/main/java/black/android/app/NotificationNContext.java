/*
 * Names android.app.Notification but declares no instance members to reach.
 */
package black.android.app;

import top.drararen.blackreflection.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.app.Notification")
public interface NotificationNContext {
}
