// Stand-in for the long-connection (LCP) client. In process there is no server to reach: connect
// reports "connected" at once, as the LCP SDK does, by a local broadcast "com.baidu.lcp.sdk.broadcast"
// with "com.baidu.lcp.sdk.connect.state" = 0.
package com.baidu.lcp.sdk.client;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BLCPClient {
    public static final String ACTION_CONNECT = "com.baidu.lcp.sdk.broadcast";
    public static final String EXTRA_CONNECT_STATE = "com.baidu.lcp.sdk.connect.state";
    public static final int STATE_CONNECTED = 0;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void connect(Context context, String appId, String cuid, int activityCount) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        MAIN.post(() -> {
            Intent intent = new Intent(ACTION_CONNECT);
            intent.putExtra(EXTRA_CONNECT_STATE, STATE_CONNECTED);
            LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        });
    }
}
