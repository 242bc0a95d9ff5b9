// Stand-in for the HTTP SDK's PostStringRequest: an HTTP POST of a text body with a media type.
package com.baidu.searchbox.http.request;

import com.baidu.searchbox.http.AbstractHttpManager;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostStringRequest extends HttpRequest<PostStringRequest.PostStringRequestBuilder> {
    PostStringRequest(PostStringRequestBuilder builder) {
        super(builder);
    }

    @Override
    protected String method() {
        return "POST";
    }

    @Override
    protected RequestBody body(PostStringRequestBuilder builder) {
        MediaType type = builder.mediaType == null ? null : MediaType.parse(builder.mediaType);
        return RequestBody.create(type, builder.content == null ? "" : builder.content);
    }

    public static class PostStringRequestBuilder extends HttpRequestBuilder<PostStringRequestBuilder> {
        String mediaType;
        String content;

        public PostStringRequestBuilder(AbstractHttpManager manager) {
            super(manager);
        }

        public PostStringRequestBuilder mediaType(String mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public PostStringRequestBuilder content(String content) {
            this.content = content;
            return this;
        }

        @Override
        public PostStringRequest build() {
            return new PostStringRequest(this);
        }
    }
}
