package com.baidu.ugc.utils;

import android.text.TextUtils;

/**
 * String checks of the capture module.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** True for null, empty and the text "null". */
    public static boolean isNull(String s) {
        return TextUtils.isEmpty(s) || "null".equalsIgnoreCase(s.trim());
    }
}
