// Stand-in for the network SDK's HeadRequest builder: collects the request like the HTTP SDK's
// HeadRequest and builds a NetworkRequest.
package com.baidu.searchbox.network.request;

import com.baidu.searchbox.http.AbstractHttpManager;
import com.baidu.searchbox.http.cookie.CookieManager;

public class HeadRequest {
    private HeadRequest() {
    }

    public static class HeadRequestBuilder {
        private final com.baidu.searchbox.http.request.HeadRequest.HeadRequestBuilder mBuilder;

        public HeadRequestBuilder(AbstractHttpManager manager) {
            mBuilder = new com.baidu.searchbox.http.request.HeadRequest.HeadRequestBuilder(manager);
        }

        public HeadRequestBuilder url(String url) {
            mBuilder.url(url);
            return this;
        }

        public HeadRequestBuilder enableStat(boolean enable) {
            mBuilder.enableStat(enable);
            return this;
        }

        public HeadRequestBuilder requestFrom(int from) {
            mBuilder.requestFrom(from);
            return this;
        }

        public HeadRequestBuilder cookieManager(CookieManager cookieManager) {
            mBuilder.cookieManager(cookieManager);
            return this;
        }

        public HeadRequestBuilder connectionTimeout(int millis) {
            mBuilder.connectionTimeout(millis);
            return this;
        }

        public HeadRequestBuilder readTimeout(int millis) {
            mBuilder.readTimeout(millis);
            return this;
        }

        public NetworkRequest build() {
            return new NetworkRequest(mBuilder.build());
        }
    }
}
