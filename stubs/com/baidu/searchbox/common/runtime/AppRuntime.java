// Stand-in for the platform SDK's AppRuntime: hands out the Application that AppRuntimeInit was given.
package com.baidu.searchbox.common.runtime;

import android.app.Application;
import android.content.Context;

public final class AppRuntime {
    static Application sApplication;

    private AppRuntime() {
    }

    public static Context getAppContext() {
        return sApplication;
    }

    public static Application getApplication() {
        return sApplication;
    }
}
