package com.baidu.fortunecat.searchbox.account.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** The "uk" form of a user id that the social APIs take: the prefixed id, URL-safe Base64. */
public class SocialEncodeUtils {
    public static String getSocialEncryption(String id, String prefix) {
        String plain = (prefix == null ? "" : prefix) + (id == null ? "" : id);
        return Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
