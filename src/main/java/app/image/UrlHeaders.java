/*
 * Builds a new header map with one entry on every call, reading User-Agent from the analytics
 * helper each time.
 */
package app.image;

import com.bumptech.glide.load.model.Headers;

import java.util.HashMap;
import java.util.Map;

import app.analytics.AnalyticsHelper;

/**
 * Headers sent with https image loads: the app's User-Agent.
 */
public class UrlHeaders implements Headers {
    public final ImageLoader loader;

    public UrlHeaders(ImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Because the map is fresh on each call, a changed agent string reaches the next load.
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", AnalyticsHelper.getInstance().getUserAgent());
        return headers;
    }
}
