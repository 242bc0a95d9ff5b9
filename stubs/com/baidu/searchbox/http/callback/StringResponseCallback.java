// Stand-in for the HTTP SDK's StringResponseCallback: a ResponseCallback whose result is the body
// text.
package com.baidu.searchbox.http.callback;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class StringResponseCallback extends ResponseCallback<String> {
    @Override
    public String parseResponse(Response response, int statusCode) throws Exception {
        ResponseBody body = response.body();
        return body == null ? null : body.string();
    }
}
