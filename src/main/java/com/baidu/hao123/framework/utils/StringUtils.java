/*
 * isEmpty treats null and "" alike. encodeUrl and its alias URLEncode use form encoding, so a
 * space becomes "+", and decodeUrl turns "+" back into a space.
 */
package com.baidu.hao123.framework.utils;

import java.net.URLDecoder;
import java.net.URLEncoder;

/** URL encoding in UTF-8; null or a failure gives "". */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String encodeUrl(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static String URLEncode(String s) {
        return encodeUrl(s);
    }

    public static String decodeUrl(String s) {
        if (s == null) {
            return "";
        }
        try {
            // A malformed escape such as "%zz" makes decode throw, and the result is then "".
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
