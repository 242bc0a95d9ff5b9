// Stand-in for the HTTP SDK's HttpRequest: sends the built request with its manager's OkHttp client,
// synchronously or on OkHttp's threads, and hands the response to a callback (on the main thread for
// the *UIBack forms). Requests for the fixed "*.example" hosts go where the stand-in setting routes them (StandInSetting.route).
package com.baidu.searchbox.http.request;

import android.os.Handler;
import android.os.Looper;

import com.baidu.fortunecat.standin.StandInSetting;
import com.baidu.searchbox.http.callback.ResponseCallback;
import com.baidu.searchbox.http.callback.StatResponseCallback;
import com.baidu.searchbox.http.cookie.CookieJarImpl;
import com.baidu.searchbox.http.statistics.NetworkStatRecord;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class HttpRequest<T extends HttpRequestBuilder> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final OkHttpClient mClient;
    private final Request mRequest;

    protected HttpRequest(T builder) {
        HttpUrl parsed = builder.url == null ? null : HttpUrl.parse(StandInSetting.route(builder.url));
        if (parsed == null) {
            throw new IllegalArgumentException("bad url: " + builder.url);
        }
        HttpUrl.Builder url = parsed.newBuilder();
        for (Object e : builder.urlParams.entrySet()) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) e;
            url.addQueryParameter(String.valueOf(entry.getKey()),
                    entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
        mRequest = new Request.Builder()
                .url(url.build())
                .headers(builder.headers.build())
                .method(method(), body(builder))
                .build();
        OkHttpClient.Builder client = builder.manager.getOkHttpClient().newBuilder();
        if (builder.cookieManager != null) {
            client.cookieJar(new CookieJarImpl(builder.cookieManager));
        }
        if (builder.connectionTimeout > 0) {
            client.connectTimeout(builder.connectionTimeout, TimeUnit.MILLISECONDS);
        }
        if (builder.readTimeout > 0) {
            client.readTimeout(builder.readTimeout, TimeUnit.MILLISECONDS);
        }
        mClient = client.build();
    }

    /** The HTTP method. */
    protected abstract String method();

    /** The body, or null for a method without one. */
    protected abstract RequestBody body(T builder);

    public Response executeSync() throws IOException {
        return mClient.newCall(mRequest).execute();
    }

    public StatResponse<Response> executeStat() throws IOException {
        NetworkStatRecord record = newRecord();
        Response response = executeSync();
        finish(record, response);
        return new StatResponse<>(response, record);
    }

    public <R> void executeAsync(ResponseCallback<R> callback) {
        enqueue(callback, false);
    }

    public <R> void executeAsyncOnUIBack(ResponseCallback<R> callback) {
        enqueue(callback, true);
    }

    public <R> void executeStatUIBack(final StatResponseCallback<R> callback) {
        final NetworkStatRecord record = newRecord();
        mClient.newCall(mRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                post(true, new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                finish(record, response);
                try {
                    final R result = callback.parseResponse(response, response.code(), record);
                    final int code = response.code();
                    post(true, new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result, code);
                        }
                    });
                } catch (final Exception e) {
                    post(true, new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(e);
                        }
                    });
                } finally {
                    response.close();
                }
            }
        });
    }

    private <R> void enqueue(final ResponseCallback<R> callback, final boolean onMain) {
        mClient.newCall(mRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                post(onMain, new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFail(e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (callback == null) {
                    response.close();
                    return;
                }
                try {
                    final R result = callback.parseResponse(response, response.code());
                    final int code = response.code();
                    post(onMain, new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result, code);
                        }
                    });
                } catch (final Exception e) {
                    post(onMain, new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(e);
                        }
                    });
                } finally {
                    response.close();
                }
            }
        });
    }

    private NetworkStatRecord newRecord() {
        NetworkStatRecord record = new NetworkStatRecord();
        record.url = mRequest.url().toString();
        record.startTs = System.currentTimeMillis();
        record.dnsStartTs = record.startTs;
        record.dnsEndTs = record.startTs;
        record.connTs = record.startTs;
        return record;
    }

    private static void finish(NetworkStatRecord record, Response response) {
        record.finishTs = System.currentTimeMillis();
        record.statusCode = response.code();
        record.isConnReused = response.networkResponse() == null && response.cacheResponse() != null;
    }

    private static void post(boolean onMain, Runnable runnable) {
        if (onMain) {
            MAIN.post(runnable);
        } else {
            runnable.run();
        }
    }
}
