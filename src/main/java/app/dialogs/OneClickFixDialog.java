/*
 * Confirms a one-click settings fix, with a cancel button and an OK button. onCreateView inflates
 * the layout, binds four views into an ItemPanelBinding and wires the two buttons. Cancel closes
 * the dialog and logs a cancel event through SettingsEvents. OK first calls listener.onConfirm
 * while the dialog is still showing, then dismisses, shows a confirmation toast and logs a confirm
 * event.
 */
package app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cherisher.beauty.camera.videocall.R;

import app.AppContext;
import app.face.geom.FaceUtils;
import app.render2.SettingsEvents;
import app.ui.binding.ItemPanelBinding;

public class OneClickFixDialog extends BaseDialogFragment {
    public ItemPanelBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.dialog_one_click_fix, null, false);
        // Views are bound by hand; the id of the first missing one goes into the exception
        int id = R.id.btn_cancel;
        TextView btnCancel = view.findViewById(R.id.btn_cancel);
        if (btnCancel != null) {
            id = com.weltetec.baseopengl.R.id.btn_ok;
            TextView btnOk = view.findViewById(com.weltetec.baseopengl.R.id.btn_ok);
            if (btnOk != null) {
                id = R.id.tv_content2;
                TextView tvContent2 = view.findViewById(R.id.tv_content2);
                if (tvContent2 != null) {
                    id = com.weltetec.baseopengl.R.id.tv_title;
                    TextView tvTitle = view.findViewById(com.weltetec.baseopengl.R.id.tv_title);
                    if (tvTitle != null) {
                        // The inflated root must be a RelativeLayout, or this cast throws a
                        // ClassCastException.
                        binding = new ItemPanelBinding((RelativeLayout) view, btnCancel, btnOk, tvContent2, tvTitle);

                        binding.btnCancel.setOnClickListener(v -> {
                            OneClickFixDialog.this.dismiss();
                            // Cancel never reaches listener, since the interface has only a
                            // confirm callback.
                            SettingsEvents.logOneClickFixCancel();
                        });
                        binding.btnOk.setOnClickListener(v -> {
                            if (listener != null) listener.onConfirm();
                            OneClickFixDialog.this.dismiss();
                            // The toast text comes from the static AppContext.context rather than
                            // from the fragment, so it does not rely on the fragment after
                            // dismiss.
                            FaceUtils.showToast(AppContext.context.getString(R.string.settings_oneclickfix_toast));
                            SettingsEvents.logOneClickFixConfirm();
                        });
                        return binding.root;
                    }
                }
            }
        }
        // Reached when a lookup returns null. The message names the first view that was missing.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public interface OnOneClickFixListener {
        void onConfirm();
    }

    /**
     * Optional. When it is null, OK still dismisses, shows the toast and logs the event.
     */
    public OneClickFixDialog.OnOneClickFixListener listener;
}
