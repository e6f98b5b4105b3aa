/*
 * Sets up the floating window when the resume broadcast arrives, but only if overlay drawing is
 * allowed and beauty is enabled. From the top activity it starts CircleBeautyFloatingWindowService
 * if that service is not running, then binds DeleteFloatingWindowService through the shared
 * FloatingServiceManager connection. The manager's bound flag stores bindService's result and
 * prevents a second bind on repeated resumes; WAPauseReceiver unbinds and clears it.
 */
package com.prilaren.whatsappbeautycam.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.prilaren.whatsappbeautycam.service.CircleBeautyFloatingWindowService;
import com.prilaren.whatsappbeautycam.service.DeleteFloatingWindowService;

import app.face.geom.FaceUtils;
import app.media.BeautySettings;
import app.floating.FloatingServiceManager;
import app.util.misc.Helpers;

public class WAResumeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.bc.waresumereceiver")) {
            FloatingServiceManager instance = FloatingServiceManager.getInstance();
            // Both overlay permission and the beauty setting must hold; otherwise nothing is
            // started or bound.
            if (Settings.canDrawOverlays(context) && BeautySettings.getInstance().isEnabled()) {
                Context activity = FaceUtils.getTopActivity();
                String message = "onReceive: " + activity;
                if (activity != null) {
                    // Checking by class name first keeps repeated resume broadcasts from starting
                    // the service again.
                    if (!FloatingServiceManager.isServiceRunning(activity, "com.prilaren.whatsappbeautycam.service.CircleBeautyFloatingWindowService")) {
                        instance.startService(activity, CircleBeautyFloatingWindowService.class);
                    }
                    if (!instance.bound) {
                        // Without overlay permission, send the user to the system settings page instead of binding
                        if (!Settings.canDrawOverlays(activity)) {
                            // This branch runs only when the activity-level check fails after the
                            // context-level one passed. It opens the overlay permission settings
                            // page for this package through a package: URI.
                            activity.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                                    Uri.parse(Helpers.newBuilderWith("package:").append(activity.getPackageName()).toString())));
                        } else {
                            instance.bound = activity.bindService(new Intent(activity, DeleteFloatingWindowService.class), instance.connection, Context.BIND_AUTO_CREATE);
                        }
                    }
                }

            }
        }
    }
}
