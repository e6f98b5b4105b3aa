/*
 * Names nested Notification$MessagingStyle by binary name and declares no members.
 */
package black.android.app;

import top.drararen.blackreflection.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.app.Notification$MessagingStyle")
public interface NotificationNMessagingStyleContext {
}
