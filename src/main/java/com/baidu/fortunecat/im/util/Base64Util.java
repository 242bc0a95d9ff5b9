package com.baidu.fortunecat.im.util;

import android.util.Base64;

/** Base64 of the IM upload answers (the file content comes back encoded). */
public class Base64Util {
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
