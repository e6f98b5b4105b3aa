package app.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import app.AppContext;

import java.util.Locale;

/**
 * Device facts for server requests: the config URLs carry them as a query, the User-Agent names
 * the app and the device. Failed requests are reported here.
 */
public class AnalyticsHelper {
    private static final AnalyticsHelper instance = new AnalyticsHelper();
    /** Root of the config server; a setting, so a run can point it elsewhere. */
    public static String serverRoot = "https://apptrace.example/";
    public String deviceModel = Build.MODEL;
    public String deviceBrand = Build.BRAND;

    public static AnalyticsHelper instance() {
        return instance;
    }

    public static AnalyticsHelper getInstance() {
        return instance;
    }

    /**
     * serverRoot + path, followed with withDevice by the device query, e.g.
     * ".../config.json?model=Pixel&brand=google&sdk=35&version=1.0&lang=en".
     */
    public String getDeviceInfo(boolean withDevice, String path) {
        String url = serverRoot + path;
        if (!withDevice) {
            return url;
        }
        return url + "?model=" + deviceModel + "&brand=" + deviceBrand + "&sdk=" + Build.VERSION.SDK_INT
                + "&version=" + versionName() + "&lang=" + Locale.getDefault().getLanguage();
    }

    public String resolveUrl(boolean withDevice, String path) {
        return getDeviceInfo(withDevice, path);
    }

    public String userAgent() {
        Context context = AppContext.context;
        String app = context != null ? context.getPackageName() : "app";
        return app + "/" + versionName() + " (Android " + Build.VERSION.RELEASE + "; " + deviceModel + "; "
                + deviceBrand + ")";
    }

    public String getUserAgent() {
        return userAgent();
    }

    /** A failed request: the exception, or null with the HTTP status code (-1 when none). */
    public void reportError(Exception e, int code, String url) {
        Log.e("AnalyticsHelper", "request failed, code " + code + ": " + url, e);
    }

    public void reportNetworkError(Exception e, int code, String url) {
        reportError(e, code, url);
    }

    private static String versionName() {
        Context context = AppContext.context;
        if (context == null) {
            return null;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }
}
