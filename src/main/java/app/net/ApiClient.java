/*
 * Holds one OkHttpClient from AppContext.createHttpClient, built when ApiClientHolder is first
 * initialized and separate from HttpClientProvider's client.
 */
package app.net;

import app.AppContext;

import okhttp3.OkHttpClient;

public class ApiClient {
    public OkHttpClient client = AppContext.createHttpClient();

    private ApiClient() {
    }

    public static class ApiClientHolder {
        public static ApiClient instance = new ApiClient();
    }
}
