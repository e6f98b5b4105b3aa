package app.media;

import android.Manifest;

import com.cherisher.beauty.camera.videocall.R;
import com.prilaren.whatsappbeautycam.entity.permisson.PermissionConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed list of permission entries in display order: notification, battery, then autostart. The
 * list is built once, in the constructor of the shared INSTANCE.
 */
public class PermissionList {

    public static final PermissionList INSTANCE = new PermissionList();

    public List<PermissionConfig> permissions;

    public PermissionList() {
        PermissionConfig notification = new PermissionConfig(
                R.string.notification_title,
                R.string.notification_des,
                R.drawable.essentials_list_icon_notifications,
                Manifest.permission.ACCESS_NOTIFICATION_POLICY);
        PermissionConfig battery = new PermissionConfig(
                R.string.turn_off_battery_title,
                R.string.turn_off_battery_des,
                R.drawable.essentials_list_icon_battery,
                Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        // Autostart has no Manifest permission constant, so this entry uses the literal name.
        PermissionConfig autostart = new PermissionConfig(
                R.string.autostar_title,
                R.string.autostar_des,
                R.drawable.essentials_list_icon_autostart,
                "Autostart");
        permissions = new ArrayList<>();
        permissions.add(notification);
        permissions.add(battery);
        permissions.add(autostart);
    }

}
