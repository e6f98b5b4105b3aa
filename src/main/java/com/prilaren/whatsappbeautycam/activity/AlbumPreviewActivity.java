/*
 * Full-screen pager over preview pages, opened at the index given by the "enterPage" extra. It
 * switches to immersive mode and turns analytics on before BaseActivity.onCreate. It then binds
 * the back image and ViewPager2, places the back image below the status bar, and sets the pager to
 * the start page.
 */
package com.prilaren.whatsappbeautycam.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.cherisher.beauty.camera.videocall.R;

import app.album.PreviewAdapter;
import app.media.util.DeviceUtils;
import app.ui.binding.ViewPagerLayoutBinding;

public class AlbumPreviewActivity extends BaseActivity {
    public ViewPagerLayoutBinding binding;
    public int startPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // BaseActivity.onCreate reads both this flag and the statusBarEnabled value that
        // setImmersive clears, so both must be set before the super call.
        analyticsEnabled = true;
        BaseActivity.setImmersive(this);
        super.onCreate(savedInstanceState);
        View root = View.inflate(this, R.layout.activity_album_preview, null);
        setContentView(root);

        // Remember which view is being looked up so a missing one can be reported
        int missingId = com.weltetec.baseopengl.R.id.iv_back;
        ImageView backImage = (ImageView) root.findViewById(com.weltetec.baseopengl.R.id.iv_back);
        if (backImage != null) {
            missingId = com.weltetec.baseopengl.R.id.viewPager;
            ViewPager2 viewPager = (ViewPager2) root.findViewById(com.weltetec.baseopengl.R.id.viewPager);
            if (viewPager != null) {
                binding = new ViewPagerLayoutBinding((RelativeLayout) root, backImage, viewPager);

                startPage = getIntent().getIntExtra("enterPage",0);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.icon.getLayoutParams();
                // Without existing params, a 48 dp square is used.
                if (params == null) {
                    params = new RelativeLayout.LayoutParams(DeviceUtils.dpToPxWithContext(48f, this),
                            DeviceUtils.dpToPxWithContext(48f, this));
                }
                // The margin is whichever is larger, the status bar height or 11 dp. The button
                // clears the status bar yet keeps an 11 dp gap when the reported height is smaller
                // or zero.
                params.topMargin = Math.max(DeviceUtils.getStatusBarHeight(this), DeviceUtils.dpToPxWithContext(11f, this));
                binding.icon.setLayoutParams(params);

                binding.icon.setOnClickListener(v -> finish());

                binding.pager.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);
                binding.pager.setAdapter(new PreviewAdapter());
                // Passing false jumps straight to the page without a scroll animation.
                binding.pager.setCurrentItem(startPage,false);
                return;
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
