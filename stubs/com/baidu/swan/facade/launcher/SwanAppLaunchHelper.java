// Stand-in for the mini-program engine's SwanAppLaunchHelper: the engine is not part of this app, so a
// mini program cannot be opened; the request is logged.
package com.baidu.swan.facade.launcher;

import android.util.Log;

public final class SwanAppLaunchHelper {
    private SwanAppLaunchHelper() {
    }

    public static void launch(String scheme) {
        Log.w("SwanAppLaunchHelper", "no mini-program engine to open " + scheme);
    }
}
