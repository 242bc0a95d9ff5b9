// Stand-in for the task SDK's string helper (com.baidu.bdtask.framework.utils): UTF-8 and Base64 conversions.
package com.baidu.bdtask.framework.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class StringUtils2 {
    private StringUtils2() {
    }

    public static String bytes2Str(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    public static byte[] str2Byte(String str) {
        return str == null ? new byte[0] : str.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] base64Encode(byte[] bytes) {
        return bytes == null ? new byte[0] : Base64.encode(bytes, Base64.NO_WRAP);
    }

    public static byte[] base64Decode(byte[] bytes) {
        return bytes == null ? new byte[0] : Base64.decode(bytes, Base64.NO_WRAP);
    }
}
