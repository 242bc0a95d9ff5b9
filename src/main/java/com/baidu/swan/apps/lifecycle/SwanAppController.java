package com.baidu.swan.apps.lifecycle;

import android.app.Activity;

/**
 * The controller of the running mini program. The mini-program engine is not part of this app (its
 * launcher only logs a launch request), so no mini program runs here and it has no activity.
 */
public final class SwanAppController {
    private static final SwanAppController INSTANCE = new SwanAppController();

    private SwanAppController() {
    }

    public static SwanAppController getInstance() {
        return INSTANCE;
    }

    /** The activity of the running mini program, or null when none runs (always, without the engine). */
    public Activity getActivity() {
        return null;
    }
}
