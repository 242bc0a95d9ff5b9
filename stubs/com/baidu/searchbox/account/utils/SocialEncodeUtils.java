// Stand-in for the account SDK's SocialEncodeUtils: turns an id into an opaque token for a tag
// (URL-safe Base64 of tag and id) and back.
package com.baidu.searchbox.account.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class SocialEncodeUtils {
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    private SocialEncodeUtils() {
    }

    public static String getSocialEncryption(String plaintext, String tag) {
        if (TextUtils.isEmpty(plaintext)) {
            return "";
        }
        String prefix = tag == null ? "" : tag;
        return Base64.encodeToString((prefix + plaintext).getBytes(StandardCharsets.UTF_8), FLAGS);
    }

    public static String getSocialDecrypt(String ciphertext, String tag) {
        if (TextUtils.isEmpty(ciphertext)) {
            return "";
        }
        try {
            String text = new String(Base64.decode(ciphertext, FLAGS), StandardCharsets.UTF_8);
            String prefix = tag == null ? "" : tag;
            return text.startsWith(prefix) ? text.substring(prefix.length()) : "";
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
