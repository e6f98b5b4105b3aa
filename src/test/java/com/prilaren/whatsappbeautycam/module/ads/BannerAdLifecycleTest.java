package com.prilaren.whatsappbeautycam.module.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.prilaren.whatsappbeautycam.activity.SettingsActivity;
import com.prilaren.whatsappbeautycam.activity.SplashActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.ads.AdManager;
import app.ads.AdRegistry;
import app.ads.BannerAd;

@RunWith(RobolectricTestRunner.class)
public class BannerAdLifecycleTest {

    @After
    public void waitForBackgroundWork() throws InterruptedException {
        SplashActivityTest.awaitBackgroundWork();
    }

    /** The application's ad registry: both networks, each with the unit it publishes for testing. */
    @Test
    public void settingsAsksEachNetworkForATestBannerAndHidesTheSlotOnNoFill() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = controller.get();
        AdRegistry registry = AdManager.Holder.INSTANCE.registry;
        BannerAd bannerAd = registry.banners.get(registry.contextLabel(activity));
        RelativeLayout slot = activity.layoutBinding.beautyLayout;
        assertSame(slot, bannerAd.container);
        assertEquals(2, slot.getChildCount());
        // The views are made with the registry's units: AdMob's demo banner and an Audience Network test placement.
        assertEquals("ca-app-pub-3940256099942544/9214589741", bannerAd.config.bannerAdId);
        assertEquals("IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID", bannerAd.config.nativeAdId);

        // Shown as if ads had come on the last visit; back on the screen, the no-fill answers hide them.
        controller.pause();
        bannerAd.adMobView.setVisibility(View.VISIBLE);
        bannerAd.facebookView.setVisibility(View.VISIBLE);
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, bannerAd.adMobView.getVisibility());
        assertEquals(View.INVISIBLE, bannerAd.facebookView.getVisibility());

        controller.pause().stop().destroy();
        assertEquals(0, slot.getChildCount());
        assertNull(registry.banners.get(registry.contextLabel(activity)));
    }
}
