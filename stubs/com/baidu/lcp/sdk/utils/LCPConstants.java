// Stand-in for the long-connection (LCP) SDK's settings: the server environment (0 online, 1 test).
package com.baidu.lcp.sdk.utils;

import android.content.Context;

public class LCPConstants {
    public static void setLcpEnv(Context context, int env) {
        context.getSharedPreferences("lcp_sdk", Context.MODE_PRIVATE).edit().putInt("env", env).apply();
    }
}
