/*
 * Shows a message-only alert saying WhatsApp is missing, with a single OK button, and runs
 * dismissListener whichever way the dialog closes.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cherisher.beauty.camera.videocall.R;

/**
 * Tells that WhatsApp is not on the device, so it can't be started; closing it runs
 * dismissListener.
 */
public class WaNotInstalledDialog extends BaseDialogFragment {

    public Runnable dismissListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.wa_not_installed)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /**
     * DialogFragment sends OK, back and outside taps alike through onDismiss, so dismissListener
     * runs on each close; super runs first so the fragment's own teardown starts before the
     * callback.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.run();
        }
    }
}
