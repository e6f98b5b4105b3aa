/*
 * Lists the device's media in a three-column grid and opens the preview screen at the tapped
 * position. onCreate binds the views, throwing with the missing view's name if one is absent. It
 * then starts a rotating loading image and loads items from MediaLoader on a background thread.
 * showAlbums runs through ThreadUtils.post to stop the spinner and fill the adapter. A banner ad
 * lifecycle observer is attached on first resume, and onDestroy detaches it and clears the
 * loader's cache in the background.
 */
package com.prilaren.whatsappbeautycam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cherisher.beauty.camera.videocall.R;
import com.prilaren.whatsappbeautycam.module.ads.BannerAdLifecycle;

import app.album.AlbumAdapter;
import app.media.util.ThreadUtils;
import app.ui.binding.MainPanelBinding;
import app.media.MediaLoader;

import java.util.List;

public class AlbumActivity extends BaseActivity {
    public MainPanelBinding binding;
    public BannerAdLifecycle bannerAdLifecycle;

    public AlbumAdapter adapter;

    /**
     * Passes the tapped index as the "enterPage" extra, which AlbumPreviewActivity reads as its
     * starting page (0 if absent).
     */
    public final void openPreview(int pageIndex) {
        Intent intent = new Intent(this, AlbumPreviewActivity.class);
        intent.putExtra("enterPage", pageIndex);
        startActivity(intent);
    }

    /**
     * Hides the loading image in every case, then either shows titleText for an empty list or
     * replaces all adapter items with the data. With an empty list the adapter's previous items
     * are left as they were.
     */
    public void showAlbums(List data) {
        binding.rightImage.clearAnimation();
        binding.rightImage.setVisibility(View.GONE);

        if (data.isEmpty()) {
            binding.titleText.setVisibility(View.VISIBLE);
        } else {
            binding.titleText.setVisibility(View.GONE);
            adapter.items.clear();
            adapter.items.addAll(data);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decorView = getWindow().getDecorView();
        // Adds the light status bar flag to the existing flags, so status bar icons draw dark over
        // a light background.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        View root = View.inflate(this, R.layout.activity_album, null);
        setContentView(root);

        // Remember which view is being looked up so a missing one can be reported
        int missingId = com.weltetec.baseopengl.R.id.ad_layout;
        RelativeLayout adLayout = (RelativeLayout) root.findViewById(com.weltetec.baseopengl.R.id.ad_layout);
        if (adLayout != null) {
            missingId = com.weltetec.baseopengl.R.id.iv_back;
            ImageView backImage = (ImageView) root.findViewById(com.weltetec.baseopengl.R.id.iv_back);
            if (backImage != null) {
                missingId = com.weltetec.baseopengl.R.id.iv_loading;
                ImageView loadingImage = (ImageView) root.findViewById(com.weltetec.baseopengl.R.id.iv_loading);
                if (loadingImage != null) {
                    missingId = R.id.rv_album;
                    RecyclerView albumList = (RecyclerView) root.findViewById(R.id.rv_album);
                    if (albumList != null) {
                        missingId = R.id.tv_empty;
                        TextView emptyText = (TextView) root.findViewById(R.id.tv_empty);
                        if (emptyText != null) {
                            missingId = com.weltetec.baseopengl.R.id.tv_title;
                            TextView titleView = (TextView) root.findViewById(com.weltetec.baseopengl.R.id.tv_title);
                            if (titleView != null) {
                                binding = new MainPanelBinding((ConstraintLayout) root, adLayout, backImage,
                                        loadingImage, albumList, emptyText, titleView);

                                adapter = new AlbumAdapter(this);
                                // Item clicks reach openPreview with the clicked item's int index.
                                adapter.itemClickListener = this::openPreview;
                                binding.list.setAdapter(adapter);
                                // Three columns, vertical scrolling, not reversed.
                                binding.list.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
                                binding.rightImage.setVisibility(View.VISIBLE);
                                Animation rotate = AnimationUtils.loadAnimation(this,
                                        com.weltetec.baseopengl.R.anim.anim_rotate);
                                // Linear interpolation keeps the rotation speed constant across
                                // each turn instead of easing in and out.
                                rotate.setInterpolator(new LinearInterpolator());
                                binding.rightImage.startAnimation(rotate);

                                // Loading runs off the calling thread, and the result is handed
                                // back through ThreadUtils.post, so the views are only touched
                                // from the posted callback.
                                ThreadUtils.execute(() -> {
                                    List data = MediaLoader.INSTANCE.loadMediaItems();
                                    ThreadUtils.post(() -> showAlbums(data));
                                });

                                binding.leftImage.setOnClickListener(v -> finish());
                                return;
                            }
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

    @Override
    public void onResume() {
        super.onResume();

        // Created once per activity instance, with binding.panel as its container. The null check
        // keeps later resumes from adding a second observer.
        if (bannerAdLifecycle == null) {
            bannerAdLifecycle = new BannerAdLifecycle(binding.panel);
            getLifecycle().addObserver(bannerAdLifecycle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // bannerAdLifecycle is still null if the activity is destroyed before its first resume.
        if (bannerAdLifecycle != null) {
            getLifecycle().removeObserver(bannerAdLifecycle);
        }
        MediaLoader loader = MediaLoader.INSTANCE;
        // The cache clear runs on a background thread after the activity has been torn down.
        ThreadUtils.execute(loader::clearCache);
    }
}
