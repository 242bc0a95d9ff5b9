// Stand-in for the network SDK's PostFormRequest builder: collects the request like the HTTP SDK's
// PostFormRequest and builds a NetworkRequest.
package com.baidu.searchbox.network.request;

import com.baidu.searchbox.http.AbstractHttpManager;
import com.baidu.searchbox.http.cookie.CookieManager;

import java.util.Map;

public class PostFormRequest {
    private PostFormRequest() {
    }

    public static class PostFormRequestBuilder {
        private final com.baidu.searchbox.http.request.PostFormRequest.PostFormRequestBuilder mBuilder;

        public PostFormRequestBuilder(AbstractHttpManager manager) {
            mBuilder = new com.baidu.searchbox.http.request.PostFormRequest.PostFormRequestBuilder(manager);
        }

        public PostFormRequestBuilder url(String url) {
            mBuilder.url(url);
            return this;
        }

        public PostFormRequestBuilder params(Map<String, String> params) {
            mBuilder.params(params);
            return this;
        }

        public PostFormRequestBuilder enableStat(boolean enable) {
            mBuilder.enableStat(enable);
            return this;
        }

        public PostFormRequestBuilder requestFrom(int from) {
            mBuilder.requestFrom(from);
            return this;
        }

        public PostFormRequestBuilder cookieManager(CookieManager cookieManager) {
            mBuilder.cookieManager(cookieManager);
            return this;
        }

        public PostFormRequestBuilder connectionTimeout(int millis) {
            mBuilder.connectionTimeout(millis);
            return this;
        }

        public PostFormRequestBuilder readTimeout(int millis) {
            mBuilder.readTimeout(millis);
            return this;
        }

        public NetworkRequest build() {
            return new NetworkRequest(mBuilder.build());
        }
    }
}
