package app.analytics;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Holds the analytics client; analytics stays null until init is given a context.
 */
public class AnalyticsClient {
    public static FirebaseAnalytics analytics;

    public static void init(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * An analytics name holds letters, digits and underscores only, at most 40 of them: every
     * other character becomes an underscore, e.g. " rate popup-1" gives "rate_popup_1".
     */
    public static String formatName(String name) {
        if (name == null) {
            return "";
        }
        String formatted = name.trim().replaceAll("[^\\p{L}\\p{N}_]", "_");
        return formatted.length() > 40 ? formatted.substring(0, 40) : formatted;
    }
}
