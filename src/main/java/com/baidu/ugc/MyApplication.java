package com.baidu.ugc;

import android.content.Context;

/**
 * The capture module's application context (the host's, as UgcSdk was given it) under the name
 * its effect and resource code uses.
 */
public final class MyApplication {

    private MyApplication() {
    }

    public static Context get() {
        return UgcSdk.getInstance().getContext();
    }

    public static Context getContext() {
        return UgcSdk.getInstance().getContext();
    }
}
