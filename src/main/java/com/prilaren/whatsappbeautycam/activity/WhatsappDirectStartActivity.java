/*
 * Target of SplashActivity's directStart route. It launches MainActivity for a result, calls
 * WhatsappLauncher.launch and logs two shortcut analytics events, then finishes when MainActivity
 * returns any result.
 */
package com.prilaren.whatsappbeautycam.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.analytics.AnalyticsLogger;
import app.media.WhatsappLauncher;

public class WhatsappDirectStartActivity extends BaseActivity {

    public ActivityResultLauncher<Intent> launcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // registerForActivityResult must be called before the activity reaches STARTED, so it is
        // done first in onCreate; the callback ignores the result and only finishes.
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> finish());
        AnalyticsLogger.logEvent("","行为模型_GP","shortcut_click","行为模型_GP","gp_1.5.0");
        Intent i = new Intent(this, MainActivity.class);
        launcher.launch(i);
        WhatsappLauncher.INSTANCE.launch();
        AnalyticsLogger.logEvent("","行为模型_GP","whatsapp_enter_shortcut","行为模型_GP","gp_1.5.0");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
