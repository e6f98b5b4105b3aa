/*
 * Builds the floating-window permission dialog from dialog_floating_window_permission. It finds
 * five required views in a fixed order and, at the first one that is missing, throws a
 * NullPointerException naming its resource. Once all are found they are wrapped in a
 * DetailItemBinding and two click handlers are attached. Each handler dismisses the dialog and
 * then forwards onOkClicked or onSkipClicked to listener, but only when that object also
 * implements FwPermissionStep2Dialog.PermissionStep2Listener.
 */
package app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cherisher.beauty.camera.videocall.R;

import app.ui.binding.DetailItemBinding;
import app.dialogs.FwPermissionStep2Dialog.PermissionStep2Listener;

public class FloatingWindowPermissionDialog extends BaseDialogFragment {

    /**
     * Declares no methods. The listener is notified on each click only if it also implements
     * PermissionStep2Listener.
     */
    public interface PermissionListener {

    }

    public DetailItemBinding binding;

    /**
     * Public and read inside the click handlers at click time, not when the view is built, so it
     * may be assigned any time before a click; null means no callback.
     */
    public FloatingWindowPermissionDialog.PermissionListener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // With a null parent, any layout_ attributes on the XML root are not applied; the root is
        // later cast to RelativeLayout, so the layout must keep that root type.
        View root = getLayoutInflater().inflate(R.layout.dialog_floating_window_permission, null, false);
        // Holds the ID being looked up and is updated before each lookup, so the exception at the
        // end names the first view not found; for example, if btn_skip is absent, missingId is
        // R.id.btn_skip when control falls through.
        int missingId = com.weltetec.baseopengl.R.id.btn_ok;
        TextView okButton = (TextView) root.findViewById(com.weltetec.baseopengl.R.id.btn_ok);
        if (okButton != null) {
            missingId = R.id.btn_skip;
            TextView skipButton = (TextView) root.findViewById(R.id.btn_skip);
            if (skipButton != null) {
                missingId = R.id.ll_floating_window;
                LinearLayout floatingWindowLayout = (LinearLayout) root.findViewById(R.id.ll_floating_window);
                if (floatingWindowLayout != null) {
                    missingId = com.weltetec.baseopengl.R.id.tv_content;
                    TextView contentText = (TextView) root.findViewById(com.weltetec.baseopengl.R.id.tv_content);
                    if (contentText != null) {
                        missingId = R.id.tv_permission_description;
                        TextView descriptionText = (TextView) root.findViewById(R.id.tv_permission_description);
                        if (descriptionText != null) {
                            binding = new DetailItemBinding((RelativeLayout) root, okButton, skipButton, floatingWindowLayout, contentText, descriptionText);

                            // A listener that is not a PermissionStep2Listener is not
                            // notified; the dialog is still dismissed.
                            binding.titleText.setOnClickListener(v -> {
                                dismiss();
                                if (listener instanceof PermissionStep2Listener) {
                                    ((PermissionStep2Listener) listener).onOkClicked();
                                }
                            });
                            binding.subtitleText.setOnClickListener(v -> {
                                dismiss();
                                if (listener instanceof PermissionStep2Listener) {
                                    ((PermissionStep2Listener) listener).onSkipClicked();
                                }
                            });

                            return binding.rootLayout;
                        }
                    }
                }
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
