/*
 * Holds one banner slot that either AdMob or Facebook can fill. Each network's listener shows that
 * network's view when its ad loads and hides it when loading fails. The views and container are
 * public fields set from outside, and both listeners check for a view that is still null.
 */
package app.ads;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import app.AppContext;

public class BannerAd {
    public final AdConfig config;
    public RelativeLayout container;

    public AdView adMobView = null;
    public com.facebook.ads.AdView facebookView = null;

    public BannerAd(AdConfig config) {
        AdSize adSize = AdSize.BANNER;
        this.config = config;
    }

    /**
     * Converts dp to pixels with the app's screen density and rounds to the nearest integer; e.g.
     * 50 dp at density 2.75 gives 137.5 + 0.5, truncated to 138.
     */
    public int dpToPx(float dp) {
        float density = AppContext.instance.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public final AdListener adMobListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            if(adMobView != null)
                adMobView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            if(adMobView != null) {
                // INVISIBLE rather than GONE keeps the banner's layout space reserved after a
                // failed load.
                adMobView.setVisibility(View.INVISIBLE);
            }
        }
    };

    public final com.facebook.ads.AdListener facebookListener = new com.facebook.ads.AdListener() {
        @Override
        public void onError(Ad ad, AdError error) {
            Log.e("Facebook Banner", "Facebook Banner Ad onError:" + error.getErrorMessage());
            if(facebookView != null)
                facebookView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAdLoaded(Ad ad) {
            Log.e("Facebook Banner", "Facebook Banner Ad onAdLoaded!");
            if(facebookView != null)
                facebookView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    };
}
