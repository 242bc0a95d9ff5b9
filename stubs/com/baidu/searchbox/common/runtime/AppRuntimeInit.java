// Stand-in for the platform SDK's AppRuntimeInit: the Application hands itself in when it attaches, so
// that AppRuntime can give out the app's context and the app framework follows its activities.
package com.baidu.searchbox.common.runtime;

import android.app.Application;
import android.util.Log;

import com.baidu.searchbox.appframework.BdBoxActivityLifecycle;

public final class AppRuntimeInit {
    private AppRuntimeInit() {
    }

    public static void onApplicationattachBaseContext(Application application) {
        AppRuntime.sApplication = application;
        BdBoxActivityLifecycle.register(application);
    }

    public static void onApplicationCreate() {
        Log.d("AppRuntimeInit", "application created: " + AppRuntime.sApplication);
    }
}
