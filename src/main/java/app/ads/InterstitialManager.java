/*
 * Owns one AdMob and one Facebook interstitial slot and starts the first load for each enabled
 * network in the constructor. AdMob results arrive through InterstitialLoadCallback, which fills
 * admobAd or sets loadFailed, and its dismissal handler requests the next ad. Facebook results go
 * to facebookListener, which reloads after each dismissal. Callers read admobAd, facebookAd and
 * loadFailed directly.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class InterstitialManager {
    public final AdConfig config;
    public InterstitialAd admobAd = null;
    public com.facebook.ads.InterstitialAd facebookAd = null;
    public boolean loadFailed;

    /**
     * Only dismissal does more than log: it requests the next Facebook ad, keeping one ready after
     * each show.
     */
    public InterstitialAdListener facebookListener = new InterstitialAdListener() {

        @Override
        public void onInterstitialDisplayed(Ad ad) {
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            loadFacebookAd();
        }

        @Override
        public void onError(Ad ad, AdError error) {
            Log.e("Facebook InterstitialAd", "Facebook InterstitialAd Ad onError:" + error.getErrorMessage());
        }

        @Override
        public void onAdLoaded(Ad ad) {
            Log.e("Facebook InterstitialAd", "Facebook InterstitialAd onAdLoaded!");
        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    };

    /**
     * Does nothing while facebookAd is null, which it stays when Facebook is disabled; each call
     * reissues a load with the same listener.
     */
    public final void loadFacebookAd() {
        if(facebookAd != null) {
            com.facebook.ads.InterstitialAd.InterstitialLoadAdConfig loadAdConfig = facebookAd.buildLoadAdConfig()
                    .withAdListener(facebookListener)
                    .build();
            facebookAd.loadAd(loadAdConfig);
        }
    }

    public InterstitialManager(Context context, AdConfig config) {
        this.config = config;
        if(config.admobEnabled)
            InterstitialAd.load(context, config.admobInterstitialId, new AdRequest.Builder().build(),
                    new InterstitialLoadCallback(this, context));
        if(config.facebookEnabled) {
            facebookAd = new com.facebook.ads.InterstitialAd(context, this.config.facebookInterstitialId);
            // Test devices are registered before the first Facebook load is issued.
            for (String deviceId : TestDevices.testDeviceIds) {
                AdSettings.addTestDevice(deviceId);
            }
            loadFacebookAd();
        }
    }
}
