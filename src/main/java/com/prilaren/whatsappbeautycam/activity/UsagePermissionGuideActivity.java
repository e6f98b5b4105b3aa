/*
 * Full-screen guide screen that binds an image and a text view. It closes itself and removes its
 * task after 4 seconds, on a tap anywhere on the root, or on back. If either view is missing from
 * the layout, onCreate throws with that view's resource name.
 */
package com.prilaren.whatsappbeautycam.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cherisher.beauty.camera.videocall.R;

import app.media.util.ThreadUtils;
import app.ui.binding.IconLabelBinding;

public class UsagePermissionGuideActivity extends BaseActivity {

    public IconLabelBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = getLayoutInflater().inflate(R.layout.activity_usage_permission_guide, null, false);
        // Look up every required view; the first one missing is reported below
        int missingId;
        missingView:
        {
            missingId = R.id.iv_image;
            ImageView ivImage = view.findViewById(missingId);
            if (ivImage == null) {
                break missingView;
            }
            missingId = com.weltetec.baseopengl.R.id.tv_content;
            TextView tvContent = view.findViewById(missingId);
            if (tvContent == null) {
                break missingView;
            }
            binding = new IconLabelBinding((RelativeLayout) view, ivImage, tvContent);
        }
        if (binding == null) {
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        setContentView(binding.rootLayout);

        // The delayed close checks isFinishing and isDestroyed so a screen already closed by a tap
        // or back is not finished again.
        ThreadUtils.postDelayed(() -> {
            if (!isFinishing() && !isDestroyed()) {
                // finishAndRemoveTask ends the whole task, so the guide also leaves the recents
                // list.
                finishAndRemoveTask();
            }
        }, 4000);

        binding.rootLayout.setOnClickListener((v) -> finishAndRemoveTask());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Immersive mode is reapplied on each resume, since returning from another screen can
        // restore the system bars.
        BaseActivity.setImmersive(this);
    }

    @Override
    public void onBackPressed() {
        finishAndRemoveTask();
    }
}
