/*
 * Exposes the two static conversions of Notification$MessagingStyle$Message as plain interface
 * methods. Each conversion is paired with a _check_ method that takes the same parameters but
 * returns a java.lang.reflect.Method instead of the call's result.
 */
package black.android.app;

import android.os.Bundle;
import android.os.Parcelable;

import java.lang.reflect.Method;
import java.util.List;

import top.drararen.blackreflection.annotation.BClassNameNotProcess;
import top.drararen.blackreflection.annotation.BMethodCheckNotProcess;

@BClassNameNotProcess("android.app.Notification$MessagingStyle$Message")
public interface NotificationNMessagingStyleMessageStatic {
    /**
     * Its Parcelable[] parameter matches the getMessagesFromBundleArray call it pairs with.
     */
    @BMethodCheckNotProcess
    Method _check_getMessagesFromBundleArray(Parcelable[] bundle);

    List<android.app.Notification.MessagingStyle.Message> getMessagesFromBundleArray(Parcelable[] bundle);

    /**
     * Paired with getBundleArrayForMessages; its List parameter matches that call exactly.
     */
    @BMethodCheckNotProcess
    Method _check_getBundleArrayForMessages(List<android.app.Notification.MessagingStyle.Message> messages);

    Bundle[] getBundleArrayForMessages(List<android.app.Notification.MessagingStyle.Message> messages);
}
