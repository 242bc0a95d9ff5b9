// Stand-in for the mobile statistics SDK's StatService: page and event statistics are written to the
// log; nothing is uploaded.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class StatService {
    private static final String TAG = "StatService";
    private static String sAppKey;
    private static String sChannel;

    private StatService() {
    }

    public static void setAppKey(String appKey) {
        sAppKey = appKey;
    }

    /**
     * The context and withCache are ignored here, so the channel is kept only in memory, whereas
     * the SDK can cache it across launches.
     */
    public static void setAppChannel(Context context, String channel, boolean withCache) {
        sChannel = channel;
    }

    public static void autoTrace(Context context, boolean trackPages, boolean trackWebView) {
        Log.d(TAG, "autoTrace pages=" + trackPages + " webview=" + trackWebView);
    }

    public static void start(Context context) {
        Log.d(TAG, "start key=" + sAppKey + " channel=" + sChannel);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context);
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context);
    }

    public static void onEvent(Context context, String eventId, String label, int count) {
        Log.d(TAG, "event " + eventId + " " + label + " x" + count);
    }

    public static void onEvent(Context context, String eventId, String label, int count, Map<String, String> attributes) {
        Log.d(TAG, "event " + eventId + " " + label + " x" + count + " " + attributes);
    }
}
