// Stand-in for the pyramid SDK's multiprocess Initer: the Application hands in its context when it
// attaches, and AppProcessManager reads the process from it.
package com.baidu.pyramid.runtime.multiprocess;

import android.content.Context;

public final class Initer {
    private static Context sContext;

    private Initer() {
    }

    public static void onApplicationattachBaseContext(Context context) {
        sContext = context;
    }

    static Context getContext() {
        return sContext;
    }
}
