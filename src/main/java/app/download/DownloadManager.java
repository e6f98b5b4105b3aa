/*
 * Shared download bookkeeping. tasks marks URLs with a request in flight, states holds the latest
 * DownloadState per local path, and client is the OkHttpClient from HttpClientProvider, created on
 * first need.
 */
package app.download;

import app.AppContext;
import app.util.HttpClientProvider;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

public class DownloadManager {
    public static DownloadManager instance;
    public Map<String, ProgressListener> tasks = new HashMap<>();
    public Map<String, DownloadState> states = new HashMap<>();
    public OkHttpClient client;

    public DownloadManager() {
        new HashMap<>();
        HttpClientProvider provider = HttpClientProvider.getInstance();
        if (provider.client == null) {
            provider.client = AppContext.createHttpClient();
        }
        client = provider.client;
    }

    /**
     * DownloadCallback passes its tag as the first argument, not the URL.
     */
    public interface ProgressListener {
        void onProgress(String url, long bytesRead, long totalBytes, DownloadState downloadState);
    }
}
