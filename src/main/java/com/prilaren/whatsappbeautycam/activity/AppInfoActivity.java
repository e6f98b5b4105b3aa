/*
 * Shows an about screen with the app icon, name, a fixed version label and a tappable license
 * line. It binds the five views, throwing with the missing view's name if one is absent. It then
 * pads the root by the status bar height, rounds the icon corners, and wraps the license string in
 * a LicenseLinkSpan.
 */
package com.prilaren.whatsappbeautycam.activity;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cherisher.beauty.camera.videocall.R;
import com.prilaren.whatsappbeautycam.widget.RoundedCornerImageView;

import app.media.util.DeviceUtils;
import app.ui.binding.RoundedCardBinding;
import app.listener.LicenseLinkSpan;

public class AppInfoActivity extends BaseActivity {
    public RoundedCardBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so the light-status-bar flags are applied to this window.
        // Unlike setImmersive it leaves statusBarEnabled alone, and BaseActivity.onCreate has
        // already read that flag anyway.
        BaseActivity.setImmersiveLight(this);
        View root = View.inflate(this, R.layout.activity_app_info, null);
        setContentView(root);

        // Remember which view is being looked up so a missing one can be reported
        int missingId = R.id.iv_app_icon;
        RoundedCornerImageView appIcon = (RoundedCornerImageView) root.findViewById(R.id.iv_app_icon);
        if (appIcon != null) {
            missingId = com.weltetec.baseopengl.R.id.iv_back;
            ImageView backImage = (ImageView) root.findViewById(com.weltetec.baseopengl.R.id.iv_back);
            if (backImage != null) {
                missingId = R.id.tv_app_name;
                TextView appNameText = (TextView) root.findViewById(R.id.tv_app_name);
                if (appNameText != null) {
                    missingId = R.id.tv_app_version;
                    TextView versionText = (TextView) root.findViewById(R.id.tv_app_version);
                    if (versionText != null) {
                        missingId = R.id.tv_license;
                        TextView licenseView = (TextView) root.findViewById(R.id.tv_license);
                        if (licenseView != null) {
                            binding = new RoundedCardBinding((ConstraintLayout) root, appIcon, backImage,
                                    appNameText, versionText, licenseView);

                            // Layout-fullscreen lets content draw under the status bar, so top
                            // padding equal to its height pushes the content back below it.
                            binding.root.setPadding(0, DeviceUtils.getStatusBarHeight(this), 0, 0);
                            // Corner radius of 40 dp converted to pixels.
                            binding.photo.setRadius(DeviceUtils.dpToPx(40));
                            binding.subtitleText.setText("Version：1.6.0");

                            String licenseText = getResources().getString(R.string.settings_appinfo_license);
                            SpannableStringBuilder spannable = new SpannableStringBuilder();
                            spannable.append(licenseText);
                            // The span covers the whole string, from 0 to its length, so a tap
                            // anywhere on the text hits LicenseLinkSpan. SPAN_EXCLUSIVE_EXCLUSIVE
                            // keeps the span from growing onto text inserted at either edge.
                            spannable.setSpan(new LicenseLinkSpan(this), 0, licenseText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // Without LinkMovementMethod a TextView does not route touches to
                            // clickable spans, so the license text would not react to taps.
                            binding.footerText.setMovementMethod(LinkMovementMethod.getInstance());
                            binding.footerText.setText(spannable);

                            binding.icon.setOnClickListener(v -> finish());
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when a findViewById returned null; missingId then names the first view that
        // was not found.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
