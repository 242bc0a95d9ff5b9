/*
 * Parses a decimal int, returning defaultV for null, empty or unparsable input such as "12a" or
 * values outside the int range.
 */
package com.baidu.searchbox.feed.tts.utils;

import android.text.TextUtils;

import com.baidu.searchbox.feed.tts.core.TTSRuntime;

public class StringUtil {
    public static int stringToIntSafe(String str, int defaultV) {
        if (TextUtils.isEmpty(str)) {
            return defaultV;
        }

        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            if (TTSRuntime.DEBUG) {
            }
        }

        return defaultV;
    }

}
