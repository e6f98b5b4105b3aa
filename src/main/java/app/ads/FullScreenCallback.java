/*
 * AdMob full-screen callback attached to a loaded interstitial; it reaches the shared manager and
 * context through the load callback that created it.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class FullScreenCallback extends FullScreenContentCallback {

    public final InterstitialLoadCallback loadCallback;

    public FullScreenCallback(InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        final InterstitialManager manager = loadCallback.manager;
        final Context context = loadCallback.context;
        // The shown ad is cleared and a fresh one is requested with the same context and unit id,
        // so the next show has a new ad.
        manager.admobAd = null;
        InterstitialAd.load(context, manager.config.admobInterstitialId, new AdRequest.Builder().build(),
                new InterstitialLoadCallback(manager, context));
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        // Only flags the manager; no reload is started after a failed show.
        loadCallback.manager.loadFailed = true;
    }
}
