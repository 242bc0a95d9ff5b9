// Stand-in for the gift SDK's LiveGiftLog (not served by any registry): the gift flow's debug log.
package com.baidu.livegift.stat;

import android.util.Log;

public final class LiveGiftLog {
    private static final String TAG = "LiveGift";

    private LiveGiftLog() {
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
