/*
 * Shows the survey invitation in the shared confirm layout, with Join on the OK button and Skip on
 * the cancel button. Each button closes the dialog first and then reports the choice through
 * UserResearchListener, which the host implements. A null listener turns both buttons into a plain
 * close.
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
 * Invites the user to a survey: Join or Skip, each closing the dialog before telling the listener.
 */
public class UserResearchDialog extends BaseDialogFragment {
    /**
     * Each button tap fires one of these two callbacks, after dismiss() has already been called.
     */
    public interface UserResearchListener {
        void onSurveySkip();

        void onSurveyJoin();
    }

    /**
     * The host sets this before showing the dialog; if it is left null, neither choice is
     * reported.
     */
    public UserResearchListener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_screens_confirm, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.screens_survey_title);
        ((TextView) view.findViewById(R.id.tv_content)).setText(R.string.screens_survey_content);
        TextView btnOk = view.findViewById(R.id.btn_ok);
        btnOk.setText(R.string.screens_survey_join);
        TextView btnCancel = view.findViewById(R.id.btn_cancel);
        btnCancel.setText(R.string.screens_survey_skip);
        btnCancel.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onSurveySkip();
            }
        });
        btnOk.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onSurveyJoin();
            }
        });
        return view;
    }
}
