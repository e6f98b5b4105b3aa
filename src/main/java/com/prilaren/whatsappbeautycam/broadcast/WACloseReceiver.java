/*
 * Ends the app's own process when the close broadcast arrives.
 */
package com.prilaren.whatsappbeautycam.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WACloseReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals("com.bc.waclosereceiver")) {
            switch (intent.getAction()) {
                case "com.bc.waclosereceiver":
                    // Kills this app's own process by its pid, then exits the VM with status 0, so
                    // any state not yet saved is lost.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                    break;
            }
        }
    }
}
