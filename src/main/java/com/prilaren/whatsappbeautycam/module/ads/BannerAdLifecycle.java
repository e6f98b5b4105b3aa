/*
 * Ties one banner container to its activity's lifecycle, using the shared registry in
 * AdManager.Holder.INSTANCE to keep one BannerAd per context label. On resume it resumes any
 * existing AdMob view, then creates or reuses the BannerAd, builds the AdMob and Audience Network
 * views once, and requests a fresh ad from each enabled network. On pause it pauses only the AdMob
 * view. On destroy it detaches and destroys both views and drops the registry entry, so the next
 * resume for that label starts from a new BannerAd.
 */
package com.prilaren.whatsappbeautycam.module.ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;

import app.ads.AdConfig;
import app.ads.AdManager;
import app.ads.AdRegistry;
import app.ads.BannerAd;
import app.ads.TestDevices;

import java.lang.reflect.Field;

/**
 * 横幅广告管理类
 */
public class BannerAdLifecycle implements LifecycleObserver {
    /**
     * Final container that both hosts the ad views and supplies the context from which the
     * registry key is derived.
     */
    public final RelativeLayout bannerContainer;

    public BannerAdLifecycle(RelativeLayout bannerContainer) {
        this.bannerContainer = bannerContainer;
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy() {
        AdManager adManager = AdManager.Holder.INSTANCE;
        Context context = bannerContainer.getContext();
        AdRegistry registry = adManager.registry;
        Log.e("addddddd", "onActivityDestroy: " + context);
        String key = registry.contextLabel(context);
        BannerAd bannerAd = registry.banners.get(key);
        if (bannerAd != null) {
            // Views are removed from the container before each ad view is destroyed, and the
            // references are nulled so the entry holds nothing from the activity.
            if (bannerAd.container != null) {
                bannerAd.container.removeAllViews();
                bannerAd.container = null;
            }
            if (bannerAd.adMobView != null) {
                bannerAd.adMobView.removeAllViews();
                bannerAd.adMobView.destroy();
                bannerAd.adMobView = null;
            }
            if (bannerAd.facebookView != null) {
                bannerAd.facebookView.removeAllViews();
                bannerAd.facebookView.destroy();
                // Clear the context kept by the View base class so the activity can be collected
                Class<?> viewClass = bannerAd.facebookView.getClass();
                try {
                    // Walks three superclasses up from the runtime class to find the declared
                    // mContext field. If the hierarchy differs, the lookup throws, the error is
                    // only printed, and the view reference is still cleared below.
                    Field contextField = viewClass.getSuperclass().getSuperclass().getSuperclass()
                            .getDeclaredField("mContext");
                    contextField.setAccessible(true);
                    contextField.set(bannerAd.facebookView, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bannerAd.facebookView = null;
            }
            registry.banners.remove(key);
        }
    }

    /**
     * Only the AdMob view is paused; the Audience Network view is left as it is, and nothing
     * happens when no entry exists for this context.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    public void onActivityPause() {
        AdManager adManager = AdManager.Holder.INSTANCE;
        Context context = bannerContainer.getContext();
        AdRegistry registry = adManager.registry;
        if (registry != null) {
            Log.e("addddddd", "onActivityPause: " + context);
            BannerAd bannerAd = registry.banners.get(registry.contextLabel(context));
            if (bannerAd != null) {
                BaseAdView adMobView = bannerAd.adMobView;
                if (adMobView != null) {
                    adMobView.pause();
                }
            }
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    public void onActivityResume() {
        AdManager adManager = AdManager.Holder.INSTANCE;
        Context context = bannerContainer.getContext();
        AdRegistry registry = adManager.registry;
        if (registry != null) {
            Log.e("addddddd", "onActivityResume: " + context);
            BannerAd bannerAd = registry.banners.get(registry.contextLabel(context));
            if (bannerAd != null) {
                BaseAdView adMobView = bannerAd.adMobView;
                if (adMobView != null) {
                    adMobView.resume();
                }
            }
        }

        // Load the banner ad into the container
        AdRegistry loadRegistry = AdManager.Holder.INSTANCE.registry;
        // This load pass is skipped entirely when the registry, the context or the config is null,
        // so no entry is created before a configuration exists.
        if (loadRegistry != null) {
            Context loadContext = bannerContainer.getContext();
            if (loadContext != null && loadRegistry.config != null) {
                Log.e("addddddd", "loadBannerAd: " + loadContext);
                String key = loadRegistry.contextLabel(loadContext);
                BannerAd bannerAd = loadRegistry.banners.get(key);
                // There is one BannerAd per context label; later resumes of the same activity
                // reuse it and only rebind the container.
                if (bannerAd == null) {
                    bannerAd = new BannerAd(loadRegistry.config);
                    loadRegistry.banners.put(key, bannerAd);
                }
                bannerAd.container = bannerContainer;
                if (bannerAd.config.admobEnabled) {
                    // The AdMob view is built once per entry, but every resume still reaches
                    // loadAd below, so each resume issues a new request.
                    if (bannerAd.adMobView == null) {
                        bannerAd.adMobView = new AdView(bannerAd.container.getContext());
                        bannerAd.adMobView.setAdUnitId(bannerAd.config.bannerAdId);
                        DisplayMetrics displayMetrics = bannerAd.container.getContext().getResources().getDisplayMetrics();
                        // Screen width in dp; for example, 1080 px at density 2.625 gives 411.
                        int widthDp = (int) (displayMetrics.widthPixels / displayMetrics.density);
                        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(bannerAd.container.getContext(),
                                widthDp);
                        if (adSize != null) {
                            float width = adSize.getWidth();
                            float height = adSize.getHeight();
                            // Limit the banner height to 65dp, keeping its aspect ratio
                            if (height > 65.0F) {
                                // The height is pinned at 65 and the width is scaled by the same
                                // ratio, then truncated: a 411 by 80 size becomes 333 by 65.
                                adSize = new AdSize((int) (width / height * 65.0F), 65);
                            }
                        } else {
                            // Falls back to the fixed standard banner size when no adaptive size
                            // is returned.
                            adSize = AdSize.BANNER;
                        }
                        bannerAd.adMobView.setAdSize(adSize);
                        bannerAd.adMobView.setAdListener(bannerAd.adMobListener);
                        bannerAd.container.addView(bannerAd.adMobView);
                        bannerAd.adMobView.setVisibility(View.INVISIBLE);
                    }
                    try {
                        // Only OutOfMemoryError is caught, so a failed request of that kind cannot
                        // end resume, and the Audience Network branch still runs afterwards.
                        bannerAd.adMobView.loadAd(new AdRequest.Builder().build());
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }
                AdConfig config = bannerAd.config;
                if (config.facebookEnabled) {
                    if (bannerAd.facebookView == null) {
                        // The placement id comes from config.nativeAdId, and the test device ids
                        // are registered again each time a view is created.
                        bannerAd.facebookView = new com.facebook.ads.AdView(bannerAd.container.getContext(), config.nativeAdId,
                                com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                        for (String deviceId : TestDevices.testDeviceIds) {
                            AdSettings.addTestDevice(deviceId);
                        }
                        // A fixed 320 by 50 dp box, centred both ways in the RelativeLayout
                        // container.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bannerAd.dpToPx(320.0F),
                                bannerAd.dpToPx(50.0F));
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        params.addRule(RelativeLayout.CENTER_VERTICAL);
                        bannerAd.facebookView.setLayoutParams(params);
                        bannerAd.container.addView(bannerAd.facebookView);
                        bannerAd.facebookView.setVisibility(View.INVISIBLE);
                    }
                    com.facebook.ads.AdView fbAdView = bannerAd.facebookView;
                    // A new load with the entry's listener is issued on every resume, as with the
                    // AdMob request.
                    fbAdView.loadAd(fbAdView.buildLoadAdConfig().withAdListener(bannerAd.facebookListener).build());
                }
            }
        }
    }
}
