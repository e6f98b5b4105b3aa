/*
 * Lazily created singleton built with double-checked locking. Its client stays null until a caller
 * such as DownloadManager or ConfigManager assigns AppContext.createHttpClient().
 */
package app.util;

import okhttp3.OkHttpClient;

public class HttpClientProvider {
    public static HttpClientProvider instance;
    public OkHttpClient client;

    public static HttpClientProvider getInstance() {
        if (instance == null) {
            synchronized (HttpClientProvider.class) {
                if (instance == null) {
                    instance = new HttpClientProvider();
                }
            }
        }
        return instance;
    }
}
