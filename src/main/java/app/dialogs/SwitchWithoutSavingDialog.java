/*
 * Builds the camera-mode switch confirmation from the shared dialog_screens_confirm layout,
 * filling in its title, message and two button labels with switch-specific text. Cancel only
 * closes the dialog. OK closes it and then runs whatever Runnable the host put in onConfirm, so
 * the host decides what a switch does.
 */
package app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cherisher.beauty.camera.videocall.R;

/**
 * Asks before the camera mode is switched while a recording is unsaved. Cancel keeps the recording.
 */
public class SwitchWithoutSavingDialog extends BaseDialogFragment {
    /**
     * Runs after OK, once the dialog is closed.
     */
    public Runnable onConfirm;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment adds the returned view to its dialog
        // itself.
        View view = inflater.inflate(R.layout.dialog_screens_confirm, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.screens_switch_without_saving_title);
        ((TextView) view.findViewById(R.id.tv_content)).setText(R.string.screens_switch_without_saving_content);
        TextView btnOk = view.findViewById(R.id.btn_ok);
        btnOk.setText(R.string.screens_switch);
        TextView btnCancel = view.findViewById(R.id.btn_cancel);
        btnCancel.setText(R.string.screens_cancel);
        btnCancel.setOnClickListener(v -> dismiss());
        // dismiss() is called before onConfirm runs, so the switch starts with the dialog already
        // closing; a null onConfirm makes OK a plain close.
        btnOk.setOnClickListener(v -> {
            dismiss();
            if (onConfirm != null) {
                onConfirm.run();
            }
        });
        return view;
    }
}
