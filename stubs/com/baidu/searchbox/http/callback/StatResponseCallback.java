// Stand-in for the HTTP SDK's StatResponseCallback: like ResponseCallback, with the request's
// network statistics handed to parseResponse.
package com.baidu.searchbox.http.callback;

import com.baidu.searchbox.http.statistics.NetworkStatRecord;

import okhttp3.Response;

public abstract class StatResponseCallback<T> {
    public abstract T parseResponse(Response response, int statusCode, NetworkStatRecord record) throws Exception;

    public abstract void onSuccess(T result, int statusCode);

    public abstract void onFail(Exception exception);
}
