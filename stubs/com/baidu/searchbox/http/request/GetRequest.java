// Stand-in for the HTTP SDK's GetRequest: an HTTP GET request.
package com.baidu.searchbox.http.request;

import com.baidu.searchbox.http.AbstractHttpManager;

import okhttp3.RequestBody;

public class GetRequest extends HttpRequest<GetRequest.GetRequestBuilder> {
    GetRequest(GetRequestBuilder builder) {
        super(builder);
    }

    @Override
    protected String method() {
        return "GET";
    }

    @Override
    protected RequestBody body(GetRequestBuilder builder) {
        return null;
    }

    public static class GetRequestBuilder extends HttpRequestBuilder<GetRequestBuilder> {
        public GetRequestBuilder(AbstractHttpManager manager) {
            super(manager);
        }

        @Override
        public GetRequest build() {
            return new GetRequest(this);
        }
    }
}
