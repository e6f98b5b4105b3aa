/*
 * Builds server paths for config files, with an "encode" or "decode" segment picked by a flag, and
 * hands them to the analytics helper to resolve into a full URL.
 */
package app.media;

import app.analytics.AnalyticsHelper;

public class ConfigUrlBuilder {
    public static ConfigUrlBuilder instance;

    public static ConfigUrlBuilder getInstance() {
        if (instance == null) {
            instance = new ConfigUrlBuilder();
        }
        return instance;
    }

    public String buildConfigUrl(String configName, boolean encrypted) {
        String type = encrypted ? "encode" : "decode";
        // For ("a.json", true) this gives "gp/config/encode/a.json" before resolving.
        String url = "gp/config/" + type + "/" + configName;

        return processUrl(url);
    }

    public String processUrl(String path) {
        return AnalyticsHelper.getInstance().resolveUrl(true, path);
    }
}
