/*
 * One handler bound to the main looper, created on the first getInst call and shared by every
 * caller, so the work posted to it runs on the UI thread.
 */
package com.baidu.ugc.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * The capture module's shared handler of the main thread.
 */
public final class SafeHandler extends Handler {

    private static volatile SafeHandler sInstance;

    private SafeHandler() {
        super(Looper.getMainLooper());
    }

    public static SafeHandler getInst() {
        if (sInstance == null) {
            synchronized (SafeHandler.class) {
                if (sInstance == null) {
                    sInstance = new SafeHandler();
                }
            }
        }
        return sInstance;
    }
}
