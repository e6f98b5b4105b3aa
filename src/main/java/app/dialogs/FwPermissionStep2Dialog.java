/*
 * Builds the second permission-step dialog from dialog_fw_permission_step2. It requires five
 * views, found in a fixed order, and throws a NullPointerException naming the first absent one.
 * With all present it wraps them in an InfoRowBinding and attaches two click handlers that dismiss
 * the dialog and then call onOkClicked or onSkipClicked on listener if it is set.
 */
package app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cherisher.beauty.camera.videocall.R;

import app.ui.binding.InfoRowBinding;

public class FwPermissionStep2Dialog extends BaseDialogFragment {


    /**
     * Callback contract for the two buttons; FloatingWindowPermissionDialog also calls it on its
     * own listener when that object implements this interface.
     */
    public interface PermissionStep2Listener {
        void onOkClicked();

        void onSkipClicked();
    }

    public InfoRowBinding binding;

    public PermissionStep2Listener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = getLayoutInflater().inflate(R.layout.dialog_fw_permission_step2, null, false);
        // Reassigned before every lookup so that, when a lookup returns null, the thrown message
        // carries that view's resource name.
        int missingId = com.weltetec.baseopengl.R.id.btn_ok;
        TextView okButton = (TextView) root.findViewById(com.weltetec.baseopengl.R.id.btn_ok);
        if (okButton != null) {
            missingId = R.id.btn_skip;
            TextView skipButton = (TextView) root.findViewById(R.id.btn_skip);
            if (skipButton != null) {
                missingId = R.id.iv_ex;
                ImageView exampleImage = (ImageView) root.findViewById(R.id.iv_ex);
                if (exampleImage != null) {
                    missingId = R.id.ll1;
                    LinearLayout stepLayout = (LinearLayout) root.findViewById(R.id.ll1);
                    if (stepLayout != null) {
                        missingId = com.weltetec.baseopengl.R.id.tv_content;
                        TextView contentText = (TextView) root.findViewById(com.weltetec.baseopengl.R.id.tv_content);
                        if (contentText != null) {
                            binding = new InfoRowBinding((RelativeLayout) root, okButton, skipButton, exampleImage, stepLayout, contentText);

                            binding.titleText.setOnClickListener(v -> {
                                dismiss();
                                // Read at click time; a null listener still lets the dialog close.
                                if (listener != null) {
                                    listener.onOkClicked();
                                }
                            });
                            binding.subtitleText.setOnClickListener(v -> {
                                dismiss();
                                if (listener != null) {
                                    listener.onSkipClicked();
                                }
                            });

                            return binding.rootLayout;
                        }
                    }
                }
            }
        }
        // getResourceName throws Resources.NotFoundException instead if the ID is unknown to these
        // resources.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
