// Stand-in for the Google Mobile Ads SDK (no served version has this API): it loads no ad and
// reports "no fill" through the listeners.
package com.google.android.gms.ads;

public class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
    }

}
