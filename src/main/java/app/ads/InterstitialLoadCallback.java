/*
 * Receives the result of an AdMob interstitial load and writes it into the shared manager: the ad
 * on success, a null ad plus the failure flag otherwise.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final InterstitialManager manager;
    public final Context context;

    public InterstitialLoadCallback(InterstitialManager target, Context context) {
        manager = target;
        this.context = context;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        manager.admobAd = interstitialAd;
        // Attaches the dismissal handler once, passing this callback so the handler can reach the
        // same manager and context for its reload.
        if(manager.admobAd.getFullScreenContentCallback() == null)
            manager.admobAd.setFullScreenContentCallback(new FullScreenCallback(this));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        manager.admobAd = null;
        manager.loadFailed = true;
    }
}
