// Stand-in for the common network module's OkHttpClientManager: one shared OkHttp client; new
// builders share its connection pool, threads and interceptor. The stand-in setting (standin.url)
// also takes the requests that name the module's placeholder hosts (host.example, log.example,
// stats.example): they go to the stand-in server, path and query kept.
package common.network.core;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class OkHttpClientManager {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(chain -> {
                Request request = chain.request();
                String standIn = System.getProperty("standin.url");
                HttpUrl base = standIn == null ? null : HttpUrl.parse(standIn);
                if (base != null && request.url().host().endsWith(".example")) {
                    request = request.newBuilder().url(request.url().newBuilder()
                            .scheme(base.scheme()).host(base.host()).port(base.port()).build()).build();
                }
                return chain.proceed(request);
            })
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
