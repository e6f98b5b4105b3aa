/*
 * Shows a static license screen: it inflates the layout, sets it as content, requires a back icon,
 * pads the root below the status bar and finishes on tap.
 */
package com.prilaren.whatsappbeautycam.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cherisher.beauty.camera.videocall.R;

import app.ui.binding.ImagePanelBinding;
import app.media.util.DeviceUtils;

public class LicenseActivity extends BaseActivity {

    public ImagePanelBinding binding;

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setImmersiveLight(this);
        // Unlike the other screens here, the content view is set before the lookup, so a missing
        // iv_back throws after the layout is already attached.
        View view = View.inflate(this, R.layout.activity_license, null);
        setContentView(view);

        ImageView backButton = view.findViewById(com.weltetec.baseopengl.R.id.iv_back);
        if (backButton == null) {
            String resourceName = view.getResources().getResourceName(com.weltetec.baseopengl.R.id.iv_back);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The cast requires the root of activity_license to be a ConstraintLayout.
        binding = new ImagePanelBinding((ConstraintLayout) view, backButton);

        binding.root.setPadding(0, DeviceUtils.getStatusBarHeight(this), 0, 0);

        binding.imageView.setOnClickListener(v -> finish());
    }
}
