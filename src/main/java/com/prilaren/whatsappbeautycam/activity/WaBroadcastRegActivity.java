/*
 * Base activity that, on each resume, checks the shared AppState.loaded flag. If it is set, the
 * flag is cleared, a single shared non-cancelable error-send dialog is shown, and a crash_pop
 * event is logged. SettingsActivity extends it.
 */
package com.prilaren.whatsappbeautycam.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cherisher.beauty.camera.videocall.R;

import app.analytics.AnalyticsLogger;
import app.media.AppState;
import app.dialogs.WaErrorSendDialog;

public class WaBroadcastRegActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        AppState appState = AppState.getInstance();
        if (appState.loaded) {
            // Clearing the flag first means the dialog appears once each time the flag is set, not
            // on every resume.
            appState.loaded = false;
            if (appState.errorSendDialog == null) {
                WaErrorSendDialog dialog = new WaErrorSendDialog();
                dialog.setCancelable(false);
                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialog);
                appState.errorSendDialog = dialog;
            }
            // The dialog instance lives in AppState and is shared; the isAdded check avoids
            // showing a fragment that is already attached, which the fragment manager rejects.
            if (!appState.errorSendDialog.isAdded()) {
                appState.errorSendDialog.show(getSupportFragmentManager(), "errorsend");
            }
            AnalyticsLogger.logEvent("", "行为模型_GP", "crash_pop", "行为模型_GP", "gp_1.5.3");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
