// Stand-in for the common network module's OkHttpClientManager: one shared OkHttp client; new
// builders share its connection pool, threads and interceptor. The interceptor sends the requests that
// name the module's placeholder hosts (host.example, log.example, stats.example) where the stand-in
// setting routes them (StandInSetting.route: the stand-in server, path and query kept).
package common.network.core;

import com.baidu.fortunecat.standin.StandInSetting;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class OkHttpClientManager {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .url(StandInSetting.route(chain.request().url().toString())).build()))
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
