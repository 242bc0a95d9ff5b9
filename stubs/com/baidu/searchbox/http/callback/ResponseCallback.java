// Stand-in for the HTTP SDK's ResponseCallback: parses the response (on the request's thread) and
// is told of the result or the failure.
package com.baidu.searchbox.http.callback;

import okhttp3.Response;

public abstract class ResponseCallback<T> {
    public abstract T parseResponse(Response response, int statusCode) throws Exception;

    public abstract void onSuccess(T result, int statusCode);

    public abstract void onFail(Exception exception);
}
