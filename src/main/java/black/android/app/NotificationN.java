/*
 * Declares reflective access to android.app.Notification, naming nested classes by their
 * dollar-separated binary names.
 */
package black.android.app;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.List;

import top.drararen.blackreflection.annotation.BClassName;
import top.drararen.blackreflection.annotation.BStaticMethod;

@BClassName("android.app.Notification")
public interface NotificationN {

    @BClassName("android.app.Notification$MessagingStyle")
    interface MessagingStyle {
        @BClassName("android.app.Notification$MessagingStyle$Message")
        interface Message {
            /**
             * Static method with no receiver; it turns a Parcelable array of bundles into a list
             * of Message objects.
             */
            @BStaticMethod
            List<android.app.Notification.MessagingStyle.Message> getMessagesFromBundleArray(Parcelable[] bundle);

            /**
             * Goes the other way, from a Message list to a Bundle array.
             */
            @BStaticMethod
            Bundle[] getBundleArrayForMessages(List<android.app.Notification.MessagingStyle.Message> messages);
        }
    }
}
