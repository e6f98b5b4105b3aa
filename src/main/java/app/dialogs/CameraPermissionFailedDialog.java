/*
 * Shows a dialog that reports a failed camera permission request and offers an authorize button
 * and a cancel button. Callers create it through newInstance, which makes it non-cancelable and
 * full-screen. onCreateView inflates the layout, binds its three views into a ThreeTextBinding,
 * and wires each button to dismiss the dialog and then call the matching method of listener. The
 * caller must set message before the view is created, because only onCreateView reads it. listener
 * is read when a button is tapped.
 */
package app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cherisher.beauty.camera.videocall.R;

import app.ui.binding.ThreeTextBinding;

public class CameraPermissionFailedDialog extends BaseDialogFragment {

    public ThreeTextBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stops the dialog window from taking input focus. getDialog() must return a dialog at
        // this point, or this line throws a NullPointerException.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        View view = getLayoutInflater().inflate(R.layout.dialog_camera_permission_request_failed, null, false);
        // Views are bound by hand; the id of the first missing one goes into the exception
        int id = R.id.btn_authorize;
        TextView btnAuthorize = view.findViewById(R.id.btn_authorize);
        if (btnAuthorize != null) {
            id = R.id.btn_cancel;
            TextView btnCancel = view.findViewById(R.id.btn_cancel);
            if (btnCancel != null) {
                id = com.weltetec.baseopengl.R.id.tv_content;
                TextView tvContent = view.findViewById(com.weltetec.baseopengl.R.id.tv_content);
                if (tvContent != null) {
                    // The inflated root must be a RelativeLayout, or this cast throws a
                    // ClassCastException.
                    this.binding = new ThreeTextBinding((RelativeLayout) view, btnAuthorize, btnCancel, tvContent);

                    // Both buttons dismiss before calling the listener. With listener null, a tap
                    // just closes the dialog.
                    binding.btnCancel.setOnClickListener(v -> {
                        dismiss();
                        if (listener != null) {
                            listener.onCancel();
                        }
                    });
                    binding.btnAuthorize.setOnClickListener(v -> {
                        dismiss();
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    });
                    // With message null, tv_content keeps the text the layout gives it.
                    if (message != null) {
                        binding.tvContent.setText(message);
                    }

                    return binding.root;
                }
            }
        }
        // Reached only when one lookup returns null. For example, a missing btn_cancel leaves id
        // at btn_cancel, and getResourceName turns it into the full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public interface OnCameraPermissionFailedListener {
        void onConfirm();

        void onCancel();
    }

    public OnCameraPermissionFailedListener listener;
    public String message = null;

    public static CameraPermissionFailedDialog newInstance() {
        CameraPermissionFailedDialog fragment = new CameraPermissionFailedDialog();
        // A non-cancelable dialog ignores back presses and taps outside it, so the two buttons are
        // how the user closes it.
        fragment.setCancelable(false);
        fragment.setStyle(STYLE_NO_TITLE, R.style.FullScreenDialog);
        return fragment;
    }
}
