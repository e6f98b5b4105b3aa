/*
 * Shared store of banner ads keyed by string, plus the active ad configuration.
 */
package app.ads;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AdRegistry {
    public final Map<String, BannerAd> banners = new HashMap<>();
    public AdConfig config;

    /**
     * Returns an empty string for a null context, otherwise the context's toString().
     */
    public final String contextLabel(Context context) {
        if(context == null)
            return "";
        return context.toString();
    }
}
