/*
 * Shows a full guide screen with an image area, several text lines, a back button and a continue
 * area. onCreateView inflates the layout, looks up ten views in a fixed order and builds a
 * WhatsappGuideBinding from them. It then wires continue and back: each dismisses the dialog, logs
 * its own event through WaVersionEvents and calls listener.onContinue or listener.onCancel. It
 * also moves the back button below the status bar. The text views are bound but not changed here,
 * so their content comes from the layout.
 */
package app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cherisher.beauty.camera.videocall.R;

import app.media.util.DeviceUtils;
import app.render2.WaVersionEvents;
import app.ui.binding.WhatsappGuideBinding;

public class WhatsappGuideDialog extends BaseDialogFragment {

    public WhatsappGuideBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.dialog_start_whatsapp_guide, null, false);
        // Views are bound by hand; the id of the first missing one goes into the exception
        int id = R.id.cl_image;
        ConstraintLayout clImage = view.findViewById(R.id.cl_image);
        if (clImage != null) {
            id = com.weltetec.baseopengl.R.id.iv_back;
            ImageView ivBack = view.findViewById(com.weltetec.baseopengl.R.id.iv_back);
            if (ivBack != null) {
                id = R.id.ll_text;
                ConstraintLayout llText = view.findViewById(R.id.ll_text);
                if (llText != null) {
                    id = R.id.tv_line1;
                    TextView tvLine1 = view.findViewById(R.id.tv_line1);
                    if (tvLine1 != null) {
                        id = R.id.tv_line2;
                        TextView tvLine2 = view.findViewById(R.id.tv_line2);
                        if (tvLine2 != null) {
                            id = R.id.tv_line3;
                            TextView tvLine3 = view.findViewById(R.id.tv_line3);
                            if (tvLine3 != null) {
                                id = R.id.tv_line4;
                                TextView tvLine4 = view.findViewById(R.id.tv_line4);
                                if (tvLine4 != null) {
                                    id = R.id.tv_line_bold;
                                    TextView tvLineBold = view.findViewById(R.id.tv_line_bold);
                                    if (tvLineBold != null) {
                                        id = R.id.tv_line_reg;
                                        TextView tvLineReg = view.findViewById(R.id.tv_line_reg);
                                        if (tvLineReg != null) {
                                            id = R.id.tv_ok;
                                            // The view under tv_ok is a ConstraintLayout, not a
                                            // TextView. If the layout holds another type, this
                                            // assignment throws a ClassCastException.
                                            ConstraintLayout tvOk = view.findViewById(R.id.tv_ok);
                                            if (tvOk != null) {
                                                // The root must be a RelativeLayout. The constructor
                                                // takes the views in this order, so swapping two
                                                // views of the same type would still compile but
                                                // bind them to the wrong fields.
                                                this.binding = new WhatsappGuideBinding((RelativeLayout) view, clImage, ivBack, llText,
                                                        tvLine1, tvLine2, tvLine3, tvLine4, tvLineBold, tvLineReg, tvOk);

                                                // Continue dismisses, then logs, then calls back.
                                                // With listener null, the tap only closes the dialog
                                                // and logs the event.
                                                binding.okLayout.setOnClickListener(v -> {
                                                    dismiss();
                                                    WaVersionEvents.logSecureInfoOk();

                                                    if (listener != null) {
                                                        listener.onContinue();
                                                    }
                                                });

                                                // Back runs the same steps, with its own event and
                                                // onCancel.
                                                binding.backView.setOnClickListener(v -> {
                                                    dismiss();
                                                    WaVersionEvents.logSecureInfoBack();

                                                    if (listener != null) {
                                                        listener.onCancel();
                                                    }
                                                });
                                                // This cast holds only while backView's parent is a
                                                // RelativeLayout.
                                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.backView.getLayoutParams();
                                                // The top margin is the larger of 11 dp and the
                                                // status bar height, which keeps the button clear of
                                                // the status bar. For example, if dpToPx(11) is 33
                                                // px and the status bar is 72 px, the margin is 72
                                                // px; a status bar height of 0 leaves 33 px.
                                                layoutParams.topMargin = Math.max(DeviceUtils.dpToPx(11), DeviceUtils.getStatusBarHeight(getContext()));
                                                // The params are set again so the view picks up the
                                                // changed margin.
                                                binding.backView.setLayoutParams(layoutParams);

                                                return binding.root;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any of the ten lookups returns null. For example, a missing tv_line3 leaves
        // id at tv_line3.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Each callback runs after the dialog has been dismissed and its event has been logged.
     */
    public interface OnWhatsappGuideListener {
        void onCancel();

        void onContinue();
    }

    /**
     * Optional, and read at tap time, so it can be assigned any time before a button is tapped.
     */
    public WhatsappGuideDialog.OnWhatsappGuideListener listener;
}
