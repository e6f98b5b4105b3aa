/*
 * Clears AdjustPanelManager's adjustToastShown flag when the video-call-exit broadcast arrives,
 * undoing what VideoCallEnterReceiver sets.
 */
package com.prilaren.whatsappbeautycam.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.beauty.settings.AdjustPanelManager;

public class VideoCallExitReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Any other action is ignored; only the exact exit action string resets the flag.
        if (action.equals("com.bc.videocallexitreceiver")) {
            switch (intent.getAction()) {
                case "com.bc.videocallexitreceiver":
                    AdjustPanelManager.getInstance().adjustToastShown = false;
                    break;
            }
        }
    }
}
