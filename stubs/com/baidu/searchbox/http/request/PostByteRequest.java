// Stand-in for the HTTP SDK's PostByteRequest: an HTTP POST of raw bytes.
package com.baidu.searchbox.http.request;

import com.baidu.searchbox.http.AbstractHttpManager;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostByteRequest extends HttpRequest<PostByteRequest.PostByteRequestBuilder> {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    PostByteRequest(PostByteRequestBuilder builder) {
        super(builder);
    }

    @Override
    protected String method() {
        return "POST";
    }

    @Override
    protected RequestBody body(PostByteRequestBuilder builder) {
        return RequestBody.create(OCTET_STREAM, builder.content == null ? new byte[0] : builder.content);
    }

    public static class PostByteRequestBuilder extends HttpRequestBuilder<PostByteRequestBuilder> {
        byte[] content;

        public PostByteRequestBuilder(AbstractHttpManager manager) {
            super(manager);
        }

        public PostByteRequestBuilder content(byte[] content) {
            this.content = content;
            return this;
        }

        @Override
        public PostByteRequest build() {
            return new PostByteRequest(this);
        }
    }
}
