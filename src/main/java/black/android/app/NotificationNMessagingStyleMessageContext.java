/*
 * Names Notification$MessagingStyle$Message but declares no instance members, since its two
 * methods are static.
 */
package black.android.app;

import top.drararen.blackreflection.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.app.Notification$MessagingStyle$Message")
public interface NotificationNMessagingStyleMessageContext {
}
