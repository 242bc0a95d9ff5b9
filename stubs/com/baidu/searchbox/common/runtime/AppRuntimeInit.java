// Stand-in for the platform SDK's AppRuntimeInit: the Application hands itself in when it attaches, so
// that AppRuntime can give out the app's context.
package com.baidu.searchbox.common.runtime;

import android.app.Application;
import android.util.Log;

public final class AppRuntimeInit {
    private AppRuntimeInit() {
    }

    public static void onApplicationattachBaseContext(Application application) {
        AppRuntime.sApplication = application;
    }

    public static void onApplicationCreate() {
        Log.d("AppRuntimeInit", "application created: " + AppRuntime.sApplication);
    }
}
