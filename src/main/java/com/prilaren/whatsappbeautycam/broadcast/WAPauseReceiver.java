/*
 * Tears down the floating beauty window when the pause broadcast arrives. It gets the top activity
 * from FaceUtils, stops CircleBeautyFloatingWindowService if it is running, unbinds the
 * FloatingServiceManager connection if bound, and then releases the manager. WAResumeReceiver does
 * the reverse, starting that service and binding.
 */
package com.prilaren.whatsappbeautycam.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.prilaren.whatsappbeautycam.service.CircleBeautyFloatingWindowService;

import app.face.geom.FaceUtils;
import app.floating.FloatingServiceManager;

public class WAPauseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals("com.bc.wapausereceiver")) {
            Context activity = FaceUtils.getTopActivity();
            Log.e("WAPauseReceiver", "aaa:WAPauseReceiver: "+activity);
            // With no top activity nothing is stopped, unbound or released, because each step
            // needs an activity context.
            if (activity != null) {
                FloatingServiceManager manager = FloatingServiceManager.getInstance();
                if (FloatingServiceManager.isServiceRunning(activity, "com.prilaren.whatsappbeautycam.service.CircleBeautyFloatingWindowService")) {
                    activity.stopService(new Intent(activity, CircleBeautyFloatingWindowService.class));
                }
                if (manager.bound) {
                    try {
                        activity.unbindService(manager.connection);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // bound is cleared in finally, so a failed unbind still leaves the manager
                        // ready for WAResumeReceiver to bind again.
                        manager.bound = false;
                    }
                }
                FloatingServiceManager.getInstance().release(activity);
            }
        }
    }
}
