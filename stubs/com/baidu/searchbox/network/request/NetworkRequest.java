// Stand-in for the network SDK's built request: it is sent through the HTTP SDK's OkHttp client on a
// background thread and answered on the main thread.
package com.baidu.searchbox.network.request;

import android.os.Handler;
import android.os.Looper;

import com.baidu.searchbox.network.callback.NetworkStatResponseCallback;
import com.baidu.searchbox.network.callback.StringResponseCallback;
import com.baidu.searchbox.network.core.Request;
import com.baidu.searchbox.network.core.Response;
import com.baidu.searchbox.network.core.ResponseBody;
import com.baidu.searchbox.network.statistics.NetworkStatRecord;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkRequest {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final com.baidu.searchbox.http.request.HttpRequest<?> mRequest;

    NetworkRequest(com.baidu.searchbox.http.request.HttpRequest<?> request) {
        mRequest = request;
    }

    private Response send(NetworkStatRecord record) throws IOException {
        record.startTs = System.currentTimeMillis();
        record.dnsStartTs = record.startTs;
        record.dnsEndTs = record.startTs;
        record.connTs = record.startTs;
        okhttp3.Response raw = mRequest.executeSync();
        try {
            okhttp3.ResponseBody body = raw.body();
            byte[] bytes = body == null ? new byte[0] : body.bytes();
            record.finishTs = System.currentTimeMillis();
            record.statusCode = raw.code();
            return new Response(new Request(raw.request().url().toString()), raw.code(), raw.headers(),
                    new ResponseBody(bytes));
        } finally {
            raw.close();
        }
    }

    public <T> void executeStatUIBack(final NetworkStatResponseCallback<T> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final NetworkStatRecord record = new NetworkStatRecord();
                try {
                    Response response = send(record);
                    final T result = callback.parseResponse(response, response.code(), record);
                    final int code = response.code();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result, code);
                        }
                    });
                } catch (final Exception e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(e);
                        }
                    });
                }
            }
        });
    }

    public void executeAsyncOnUIBack(final StringResponseCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Response response = send(new NetworkStatRecord());
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(response.body().string(), response.code());
                        }
                    });
                } catch (final Exception e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(e);
                        }
                    });
                }
            }
        });
    }
}
