// Stand-in for the app framework's BdBoxActivityManager: the app's top activity, how many activities
// are alive and whether the app is in the front, as BdBoxActivityLifecycle follows them.
package com.baidu.searchbox.appframework;

import android.app.Activity;

public final class BdBoxActivityManager {
    private BdBoxActivityManager() {
    }

    public static Activity getTopActivity() {
        return BdBoxActivityLifecycle.get().topActivity();
    }

    public static int getActivityCount() {
        return BdBoxActivityLifecycle.get().activityCount();
    }

    public static boolean isForeground() {
        return BdBoxActivityLifecycle.get().isForeground();
    }
}
