// Stand-in for the platform SDK's Base64Encoder: standard Base64 (no line breaks) of bytes to bytes.
package com.baidu.util;

import android.util.Base64;

public final class Base64Encoder {
    private Base64Encoder() {
    }

    public static byte[] b64Encode(byte[] data) {
        return data == null ? new byte[0] : Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] B64Encode(byte[] data) {
        return b64Encode(data);
    }

    public static byte[] b64Decode(byte[] data) {
        return data == null ? new byte[0] : Base64.decode(data, Base64.DEFAULT);
    }

    public static byte[] B64Decode(byte[] data) {
        return b64Decode(data);
    }
}
