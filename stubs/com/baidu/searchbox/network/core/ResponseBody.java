// Stand-in for the network SDK's ResponseBody: the bytes of a response.
package com.baidu.searchbox.network.core;

import java.nio.charset.StandardCharsets;

public class ResponseBody {
    private final byte[] mBytes;

    public ResponseBody(byte[] bytes) {
        mBytes = bytes;
    }

    public byte[] bytes() {
        return mBytes;
    }

    public String string() {
        return new String(mBytes, StandardCharsets.UTF_8);
    }
}
