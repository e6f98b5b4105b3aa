package com.weltetec.common_server;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Builds the report client. When the system property "beautycam.server" names a server (e.g.
 * http://127.0.0.1:8080/), requests keep their path but go to that scheme, host and port.
 */
public class OKHttpHelper {

    public static OkHttpClient getOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS);
        builder.addInterceptor(chain -> {
            String server = System.getProperty("beautycam.server");
            HttpUrl base = server == null ? null : HttpUrl.parse(server);
            if (base == null) {
                return chain.proceed(chain.request());
            }
            return chain.proceed(chain.request().newBuilder()
                    .url(chain.request().url().newBuilder()
                            .scheme(base.scheme()).host(base.host()).port(base.port()).build())
                    .build());
        });
        return builder.build();
    }
}
