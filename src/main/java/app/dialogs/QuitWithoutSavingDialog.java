/*
 * Asks whether to leave without saving, with a cancel button and an OK button. onCreateView makes
 * the window non-focusable, inflates the layout, binds four views into an ItemFrameBinding and
 * wires the buttons. Cancel only dismisses the dialog. OK dismisses and then calls
 * listener.onConfirm, so the caller's quit logic runs after the dismissal is requested. The title
 * and content text come unchanged from the layout.
 */
package app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cherisher.beauty.camera.videocall.R;

import app.ui.binding.ItemFrameBinding;

public class QuitWithoutSavingDialog extends BaseDialogFragment {
    public ItemFrameBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // getDialog() must return a dialog here, or this line throws a NullPointerException. The
        // flag keeps the window from taking input focus.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        View view = getLayoutInflater().inflate(R.layout.dialog_quit_without_saving, null, false);
        // Views are bound by hand; the id of the first missing one goes into the exception
        int id = R.id.btn_cancel;
        TextView btnCancel = view.findViewById(R.id.btn_cancel);
        if (btnCancel != null) {
            id = com.weltetec.baseopengl.R.id.btn_ok;
            TextView btnOk = view.findViewById(com.weltetec.baseopengl.R.id.btn_ok);
            if (btnOk != null) {
                id = com.weltetec.baseopengl.R.id.tv_content;
                TextView tvContent = view.findViewById(com.weltetec.baseopengl.R.id.tv_content);
                if (tvContent != null) {
                    id = com.weltetec.baseopengl.R.id.tv_title;
                    TextView tvTitle = view.findViewById(com.weltetec.baseopengl.R.id.tv_title);
                    if (tvTitle != null) {
                        // The inflated root must be a FrameLayout for this cast to succeed.
                        // tv_content and tv_title are bound but not changed.
                        this.binding = new ItemFrameBinding((FrameLayout) view, btnCancel, btnOk, tvContent, tvTitle);

                        // Cancel notifies no one, since OnQuitListener has only a confirm
                        // callback.
                        binding.btnCancel.setOnClickListener(v -> {
                            QuitWithoutSavingDialog.this.dismiss();
                        });
                        binding.btnOk.setOnClickListener(v -> {
                            QuitWithoutSavingDialog.this.dismiss();

                            if (listener != null) {
                                listener.onConfirm();
                            }
                        });

                        return binding.root;
                    }
                }
            }
        }
        // Thrown with the resource name of the first view whose lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public interface OnQuitListener {
        void onConfirm();
    }

    /**
     * Optional. When it is null, OK just closes the dialog.
     */
    public QuitWithoutSavingDialog.OnQuitListener listener;
}
