// Stand-in for the Google Mobile Ads SDK (no served version has this API): it loads no ad and
// reports "no fill" through the listeners.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }
}
