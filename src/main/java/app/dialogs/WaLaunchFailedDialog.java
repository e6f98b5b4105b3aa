package app.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cherisher.beauty.camera.videocall.R;

/**
 * WhatsApp did not start: retry or cancel, reported to the listener after the dialog closes.
 */
public class WaLaunchFailedDialog extends BaseDialogFragment {

    public interface WaLaunchFailedListener {
        void cancel();

        void retry();
    }

    public WaLaunchFailedListener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.wa_launch_failed)
                .setPositiveButton(R.string.wa_retry, (d, which) -> {
                    // Closed first, so a retry that fails again can show this dialog anew.
                    dismissNow();
                    if (listener != null) {
                        listener.retry();
                    }
                })
                .setNegativeButton(android.R.string.cancel, (d, which) -> {
                    if (listener != null) {
                        listener.cancel();
                    }
                })
                .create();
    }
}
