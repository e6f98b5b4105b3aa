/*
 * Answers the notification permission dialog on the main screen: granting calls
 * AppUtils.openNotificationSettings with the activity, and dismissing deliberately does nothing.
 */
package app.listener;

import com.prilaren.whatsappbeautycam.activity.MainActivity;

import app.render2.AppUtils;
import app.dialogs.NotificationPermissionDialog;

public class MainAccessCallback implements NotificationPermissionDialog.OnNotificationPermissionListener {

    public final MainActivity activity;

    public MainAccessCallback(MainActivity activity) {
        this.activity = activity;
    }

    public void onGrantClick() {
        AppUtils.openNotificationSettings(activity);
    }

    public void onDismiss() {
    }
}
