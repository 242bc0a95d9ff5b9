// Stand-in for the BLM RTC SDK's shared handler (com.baidu.live.blmsdk.assist.BLMSafeHandler): one Handler on the
// main looper for the SDK's delayed tasks.
package com.baidu.live.blmsdk.assist;

import android.os.Handler;
import android.os.Looper;

public class BLMSafeHandler extends Handler {
    private static volatile BLMSafeHandler sInst;

    private BLMSafeHandler() {
        super(Looper.getMainLooper());
    }

    public static BLMSafeHandler getInst() {
        if (sInst == null) {
            synchronized (BLMSafeHandler.class) {
                if (sInst == null) {
                    sInst = new BLMSafeHandler();
                }
            }
        }
        return sInst;
    }
}
