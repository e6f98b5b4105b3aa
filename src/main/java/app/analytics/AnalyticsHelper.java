package app.analytics;

import android.os.Build;
import android.util.Log;

import java.io.IOException;

/**
 * Device and network side of the analytics: the config/material server's base URL, the device
 * fields sent with config requests, the User-Agent and network error reports. The base URL is
 * the system property "beautycam.server" when set (e.g. http://127.0.0.1:8080/), else DEFAULT_BASE.
 */
public class AnalyticsHelper {
    public static final String DEFAULT_BASE = "https://res.beautycam.example/";
    public static final String SERVER_PROPERTY = "beautycam.server";

    public static AnalyticsHelper instance;

    public String deviceModel = Build.MODEL;
    public String deviceBrand = Build.BRAND;

    public static AnalyticsHelper getInstance() {
        if (instance == null) {
            synchronized (AnalyticsHelper.class) {
                if (instance == null) {
                    instance = new AnalyticsHelper();
                }
            }
        }
        return instance;
    }

    /**
     * A relative path goes behind the server base when onServer is set; an absolute URL is kept.
     */
    public String resolveUrl(boolean onServer, String path) {
        if (!onServer || path == null || path.startsWith("http")) {
            return path;
        }
        String base = System.getProperty(SERVER_PROPERTY, DEFAULT_BASE);
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        return base + (path.startsWith("/") ? path.substring(1) : path);
    }

    public String getDeviceInfo(boolean onServer, String path) {
        return resolveUrl(onServer, path) + "?model=" + deviceModel + "&brand=" + deviceBrand
                + "&os=" + Build.VERSION.SDK_INT;
    }

    public String getUserAgent() {
        return "BeautyCam/" + deviceBrand + "/" + deviceModel + " Android/" + Build.VERSION.SDK_INT;
    }

    public void reportError(IOException e, int code, String url) {
        Log.w("AnalyticsHelper", "network error " + code + " " + url, e);
    }
}
