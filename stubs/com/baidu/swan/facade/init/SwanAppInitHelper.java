// Stand-in for the mini-program (swan) engine's SwanAppInitHelper: the host engine is not part of this
// app, so initialisation keeps the context and notes the call.
package com.baidu.swan.facade.init;

import android.app.Application;
import android.util.Log;

public final class SwanAppInitHelper {
    private static Application sApplication;

    private SwanAppInitHelper() {
    }

    public static void initContext(Application application) {
        sApplication = application;
    }

    public static void initModules(Application application, boolean debug, boolean mainProcess) {
        sApplication = application;
        Log.d("SwanAppInitHelper", "initModules debug=" + debug + " mainProcess=" + mainProcess);
    }
}
