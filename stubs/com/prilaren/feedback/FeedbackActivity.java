// Stand-in for the feedback module the settings screen starts (its library is not in the project):
// a text box and a submit button; there is no feedback service to send to, so submitting only
// thanks the user and closes the screen.
package com.prilaren.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cherisher.beauty.camera.videocall.R;

public class FeedbackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.screens_feedback_title);
        EditText input = new EditText(this);
        input.setHint(R.string.screens_feedback_hint);
        input.setMinLines(4);
        Button submit = new Button(this);
        submit.setText(R.string.screens_feedback_submit);
        submit.setOnClickListener(v -> {
            if (TextUtils.isEmpty(input.getText())) {
                return;
            }
            Toast.makeText(this, R.string.screens_feedback_thanks, Toast.LENGTH_SHORT).show();
            finish();
        });
        root.addView(title);
        root.addView(input);
        root.addView(submit);
        setContentView(root);
    }
}
