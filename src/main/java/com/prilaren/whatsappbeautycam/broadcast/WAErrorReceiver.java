/*
 * Sets the shared AppState singleton's loaded flag to true when the error broadcast arrives and
 * does nothing for any other action.
 */
package com.prilaren.whatsappbeautycam.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.media.AppState;

public class WAErrorReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        if (action.equals("com.bc.waerrorreceiver")) {
            switch (intent.getAction()) {
                case "com.bc.waerrorreceiver":
                    // Only this one field of the singleton is changed.
                    AppState.getInstance().loaded = true;
                    break;
            }
        }
    }
}
