// Stand-in for the network SDK's Response: status, headers and body of a finished request.
package com.baidu.searchbox.network.core;

import okhttp3.Headers;

public class Response {
    private final int mCode;
    private final Headers mHeaders;
    private final ResponseBody mBody;
    private final Request mRequest;

    public Response(int code, Headers headers, ResponseBody body) {
        this(null, code, headers, body);
    }

    public Response(Request request, int code, Headers headers, ResponseBody body) {
        mRequest = request;
        mCode = code;
        mHeaders = headers;
        mBody = body;
    }

    /** The request this answers, or null. */
    public Request request() {
        return mRequest;
    }

    public Headers headers() {
        return mHeaders;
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
