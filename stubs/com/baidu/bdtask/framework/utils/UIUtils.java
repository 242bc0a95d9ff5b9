// Stand-in for the task SDK's UI helper (com.baidu.bdtask.framework.utils): the system status bar's height.
package com.baidu.bdtask.framework.utils;

import android.content.res.Resources;

public final class UIUtils {
    private UIUtils() {
    }

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
