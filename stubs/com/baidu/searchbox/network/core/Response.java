// Stand-in for the network SDK's Response: status, headers and body of a finished request.
package com.baidu.searchbox.network.core;

import okhttp3.Headers;

public class Response {
    private final int mCode;
    private final Headers mHeaders;
    private final ResponseBody mBody;

    public Response(int code, Headers headers, ResponseBody body) {
        mCode = code;
        mHeaders = headers;
        mBody = body;
    }

    public int code() {
        return mCode;
    }

    public boolean isSuccessful() {
        return mCode >= 200 && mCode < 300;
    }

    public String header(String name) {
        return mHeaders.get(name);
    }

    public ResponseBody body() {
        return mBody;
    }
}
