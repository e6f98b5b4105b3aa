/*
 * Names android.app.Notification for static access but declares no static members.
 */
package black.android.app;

import top.drararen.blackreflection.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.app.Notification")
public interface NotificationNStatic {
}
