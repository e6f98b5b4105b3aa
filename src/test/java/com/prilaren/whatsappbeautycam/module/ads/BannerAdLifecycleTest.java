package com.prilaren.whatsappbeautycam.module.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.activity.ComponentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.ads.AdConfig;
import app.ads.AdManager;
import app.ads.AdRegistry;
import app.ads.BannerAd;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BannerAdLifecycleTest {

    @After
    public void reset() {
        AdManager.Holder.INSTANCE.registry = null;
    }

    @Test
    public void bannerSlotStaysEmptyWhenNoAdFills() {
        AdConfig config = new AdConfig();
        config.admobEnabled = true;
        config.bannerAdId = "banner";
        config.facebookEnabled = true;
        config.nativeAdId = "fb_banner";
        AdRegistry registry = new AdRegistry();
        registry.config = config;
        AdManager.Holder.INSTANCE.registry = registry;
        // What the start does for the ad classes
        app.AppContext.instance = RuntimeEnvironment.getApplication();

        ActivityController<ComponentActivity> controller = Robolectric.buildActivity(ComponentActivity.class).setup();
        ComponentActivity activity = controller.get();
        RelativeLayout adLayout = new RelativeLayout(activity);
        activity.setContentView(adLayout);
        activity.getLifecycle().addObserver(new BannerAdLifecycle(adLayout));

        BannerAd bannerAd = registry.banners.get(registry.contextLabel(activity));
        assertSame(adLayout, bannerAd.container);
        assertEquals(2, adLayout.getChildCount());
        // Shown as if an ad had come; the no-fill answer must hide it again.
        bannerAd.adMobView.setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, bannerAd.adMobView.getVisibility());
        assertEquals(View.INVISIBLE, bannerAd.facebookView.getVisibility());

        controller.pause().stop().destroy();
        assertEquals(0, adLayout.getChildCount());
        assertNull(registry.banners.get(registry.contextLabel(activity)));
    }
}
