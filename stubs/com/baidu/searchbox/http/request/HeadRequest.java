// Stand-in for the HTTP SDK's HeadRequest: an HTTP HEAD request.
package com.baidu.searchbox.http.request;

import com.baidu.searchbox.http.AbstractHttpManager;

import okhttp3.RequestBody;

public class HeadRequest extends HttpRequest<HeadRequest.HeadRequestBuilder> {
    HeadRequest(HeadRequestBuilder builder) {
        super(builder);
    }

    @Override
    protected String method() {
        return "HEAD";
    }

    @Override
    protected RequestBody body(HeadRequestBuilder builder) {
        return null;
    }

    public static class HeadRequestBuilder extends HttpRequestBuilder<HeadRequestBuilder> {
        public HeadRequestBuilder(AbstractHttpManager manager) {
            super(manager);
        }

        @Override
        public HeadRequest build() {
            return new HeadRequest(this);
        }
    }
}
