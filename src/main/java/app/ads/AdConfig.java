/*
 * Plain holder of per-network enable switches and ad unit ids, read by the banner and interstitial
 * code.
 */
package app.ads;

public class AdConfig {
    public boolean admobEnabled;
    public boolean facebookEnabled;

    public String nativeAdId;
    public String bannerAdId;

    public String admobInterstitialId;
    public String facebookInterstitialId;
}
