// Stand-in for the platform SDK's StringUtil: blank checks.
package com.baidu.android.common.others.lang;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isNotBlank(String s) {
        return s != null && s.trim().length() > 0;
    }
}
