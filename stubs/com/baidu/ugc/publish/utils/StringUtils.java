// Stand-in for the capture SDK's publish string helpers (com.baidu.ugc.publish.utils.StringUtils).
package com.baidu.ugc.publish.utils;

import android.text.TextUtils;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }
}
