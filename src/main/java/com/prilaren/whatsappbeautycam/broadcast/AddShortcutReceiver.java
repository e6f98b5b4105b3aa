/*
 * Handles the broadcast sent after a shortcut is created. It shows a toast, posts an
 * AddedShortcutEvent on the LiveEventBus and logs an analytics event.
 */
package com.prilaren.whatsappbeautycam.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilaren.whatsappbeautycam.viewmodel.event.AddedShortcutEvent;

import app.analytics.AnalyticsLogger;
import app.face.geom.FaceUtils;

public class AddShortcutReceiver extends BroadcastReceiver {

    public static AddShortcutReceiver instance;

    @Override
    public void onReceive(Context context, Intent intent) {
        FaceUtils.showToast("成功创建快捷方式");
        // The channel key is the event class's toString(), so observers must subscribe with that
        // same key to receive the event.
        LiveEventBus.get(AddedShortcutEvent.class.toString()).post(new AddedShortcutEvent());
        AnalyticsLogger.logEvent("", "行为模型_GP", "shortcut_addsuccess", "行为模型_GP", "gp_1.5.0");
    }
}
