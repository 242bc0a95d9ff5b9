// Stand-in for the long-connection (LCP) SDK's stored flags.
package com.baidu.lcp.sdk.utils;

import android.content.Context;

public class SpUtils {
    public static void setSmallFlowEnable(Context context, boolean enable) {
        context.getSharedPreferences("lcp_sdk", Context.MODE_PRIVATE).edit().putBoolean("small_flow", enable).apply();
    }
}
