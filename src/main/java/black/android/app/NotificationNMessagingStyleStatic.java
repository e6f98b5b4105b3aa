/*
 * Names Notification$MessagingStyle for static access and declares no static members.
 */
package black.android.app;

import top.drararen.blackreflection.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.app.Notification$MessagingStyle")
public interface NotificationNMessagingStyleStatic {
}
