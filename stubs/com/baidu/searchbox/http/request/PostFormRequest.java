// Stand-in for the HTTP SDK's PostFormRequest: an HTTP POST of form fields.
package com.baidu.searchbox.http.request;

import com.baidu.searchbox.http.AbstractHttpManager;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class PostFormRequest extends HttpRequest<PostFormRequest.PostFormRequestBuilder> {
    PostFormRequest(PostFormRequestBuilder builder) {
        super(builder);
    }

    @Override
    protected String method() {
        return "POST";
    }

    @Override
    protected RequestBody body(PostFormRequestBuilder builder) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : builder.params.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                form.add(e.getKey(), e.getValue());
            }
        }
        return form.build();
    }

    public static class PostFormRequestBuilder extends HttpRequestBuilder<PostFormRequestBuilder> {
        final Map<String, String> params = new LinkedHashMap<>();

        public PostFormRequestBuilder(AbstractHttpManager manager) {
            super(manager);
        }

        public PostFormRequestBuilder params(Map<String, String> params) {
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        public PostFormRequestBuilder addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        @Override
        public PostFormRequest build() {
            return new PostFormRequest(this);
        }
    }
}
