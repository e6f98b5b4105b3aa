/*
 * Asks the user about notification permission, with an OK button and a skip button. onCreateView
 * inflates the layout, binds four views into an ItemStyleCardBinding and makes each button dismiss
 * the dialog first. Each button then reports to listener: OK through onGrantClick and skip through
 * onDismiss, both reached by casting listener to MainAccessCallback. The caller assigns listener
 * from outside; the handlers read it only when a button is tapped.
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

import app.listener.MainAccessCallback;
import app.ui.binding.ItemStyleCardBinding;

public class NotificationPermissionDialog extends BaseDialogFragment {
    /**
     * Holds the views found in onCreateView. It stays null until that method returns successfully.
     */
    public ItemStyleCardBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.dialog_notification_permission, null, false);
        // Views are bound by hand; the id of the first missing one goes into the exception
        int id = com.weltetec.baseopengl.R.id.btn_ok;
        TextView btnOk = view.findViewById(com.weltetec.baseopengl.R.id.btn_ok);
        if (btnOk != null) {
            id = R.id.btn_skip;
            TextView btnSkip = view.findViewById(R.id.btn_skip);
            if (btnSkip != null) {
                id = R.id.ll_notification;
                LinearLayout llNotification = view.findViewById(R.id.ll_notification);
                if (llNotification != null) {
                    id = com.weltetec.baseopengl.R.id.tv_content;
                    TextView tvContent = view.findViewById(com.weltetec.baseopengl.R.id.tv_content);
                    if (tvContent != null) {
                        // The inflated root must be a RelativeLayout, or this cast throws a
                        // ClassCastException.
                        this.binding = new ItemStyleCardBinding((RelativeLayout) view, btnOk, btnSkip, llNotification, tvContent);

                        binding.btnOk.setOnClickListener(v -> {
                            dismiss();
                            // The field is typed as OnNotificationPermissionListener; only a
                            // MainAccessCallback is notified.
                            if (listener instanceof MainAccessCallback) {
                                ((MainAccessCallback) listener).onGrantClick();
                            }
                        });
                        // Skip also dismisses first. If listener is null or not a
                        // MainAccessCallback, no callback runs and the dialog just closes.
                        binding.btnSkip.setOnClickListener(v -> {
                            dismiss();
                            if (listener instanceof MainAccessCallback) {
                                ((MainAccessCallback) listener).onDismiss();
                            }
                        });
                        return binding.root;
                    }
                }
            }
        }
        // Reached when any of the four lookups fails. For example, a missing ll_notification
        // leaves id at ll_notification, whose full resource name goes into the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public NotificationPermissionDialog.OnNotificationPermissionListener listener;

    /**
     * Declares no methods; the handlers depend on the runtime type of the assigned object instead.
     */
    public interface OnNotificationPermissionListener {
    }
}
