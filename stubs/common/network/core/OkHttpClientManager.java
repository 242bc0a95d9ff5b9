// Stand-in for the common network module's OkHttpClientManager: one shared OkHttp client; new
// builders share its connection pool and threads.
package common.network.core;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class OkHttpClientManager {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private OkHttpClientManager() {
    }

    public static OkHttpClient getOkHttpClient() {
        return CLIENT;
    }

    public static OkHttpClient.Builder newBuilder() {
        return CLIENT.newBuilder();
    }
}
