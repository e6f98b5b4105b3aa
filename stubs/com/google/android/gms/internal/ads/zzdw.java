// Stand-in for an obfuscated Mobile Ads SDK logger (no served artifact has it): writes to Logcat.
package com.google.android.gms.internal.ads;

import android.util.Log;

public class zzdw {
    public static void zze(String tag, String message) {
        Log.w(tag, message);
    }
}
