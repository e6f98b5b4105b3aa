// Stand-in for the Google Mobile Ads SDK (no served version has this API): it loads no ad and
// reports "no fill" through the listeners.
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
