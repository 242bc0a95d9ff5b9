// Stand-in for the device-id SDK's AppCuidRuntime: gives the AppCuidManager.
package com.baidu.android.bdutil.cuid.sdk;

public final class AppCuidRuntime {
    private AppCuidRuntime() {
    }

    public static AppCuidManager getAppCuidManager() {
        return AppCuidManager.getInstance();
    }
}
