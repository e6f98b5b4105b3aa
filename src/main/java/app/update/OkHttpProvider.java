/*
 * Lazily creates one shared OkHttpProvider and, on the first getClient, one OkHttpClient with
 * 60-second connect, read and write timeouts.
 */
package app.update;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpProvider {
    public static OkHttpProvider instance;
    public volatile OkHttpClient client;

    public static OkHttpProvider getInstance() {
        if (instance == null) {
            synchronized (OkHttpProvider.class) {
                if (instance == null) {
                    instance = new OkHttpProvider();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getClient() {
        if (client == null) {
            synchronized (this) {
                if (client == null) {
                    OkHttpClient built = new OkHttpClient().newBuilder()
                            .connectTimeout(60, TimeUnit.SECONDS)
                            .readTimeout(60, TimeUnit.SECONDS)
                            .writeTimeout(60, TimeUnit.SECONDS)
                            .build();
                    // The dispatcher limit of 8 concurrent requests is set before the volatile
                    // field is assigned, so no caller of getClient can see the client without it.
                    built.dispatcher().setMaxRequests(8);
                    client = built;
                }
            }
        }
        return client;
    }
}
