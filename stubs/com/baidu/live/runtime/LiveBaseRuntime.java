// Stand-in for the Ala live SDK's base runtime (com.baidu.live.runtime.LiveBaseRuntime): the live
// module is built into this app, not loaded as an NPS plug-in, and runs in the app's Application.
package com.baidu.live.runtime;

import android.app.Application;

import com.baidu.searchbox.common.runtime.AppRuntime;

public final class LiveBaseRuntime {
    private LiveBaseRuntime() {
    }

    public static boolean isNps() {
        return false;
    }

    public static Application getApplication() {
        return AppRuntime.getApplication();
    }
}
