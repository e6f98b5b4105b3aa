/*
 * Reacts to the video-call-enter broadcast in three steps. It posts an EnterVideoCallEvent on the
 * LiveEventBus, sets AdjustPanelManager's adjustToastShown flag to true and logs an analytics
 * event. VideoCallExitReceiver clears the same flag.
 */
package com.prilaren.whatsappbeautycam.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilaren.whatsappbeautycam.viewmodel.event.EnterVideoCallEvent;

import app.analytics.AnalyticsLogger;
import app.beauty.settings.AdjustPanelManager;

public class VideoCallEnterReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals("com.bc.videocallenterreceiver")) {
            switch (intent.getAction()) {
                case "com.bc.videocallenterreceiver":
                    LiveEventBus.get(EnterVideoCallEvent.class.toString()).post(new EnterVideoCallEvent());
                    // Set to true here and back to false by VideoCallExitReceiver, so the flag
                    // stays true between the enter and exit broadcasts.
                    AdjustPanelManager.getInstance().adjustToastShown = true;
                    break;
            }
            AnalyticsLogger.logEvent("", "行为模型_GP", "whatsapp_videocall", "行为模型_GP", "gp_1.0.0");
        }
    }
}
