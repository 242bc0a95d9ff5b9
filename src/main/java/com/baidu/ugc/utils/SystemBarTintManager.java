/*
 * setTintColor changes the status bar colour only after setStatusBarTintEnabled(true) has been
 * called on the same instance. setStatusBarDarkMode works on whatever activity it is passed and
 * ignores that flag.
 */
package com.baidu.ugc.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Colours the status bar of a screen: its tint colour and whether its icons are dark.
 */
public class SystemBarTintManager {
    private final Activity mActivity;
    private boolean mStatusBarTintEnabled;

    public SystemBarTintManager(Activity activity) {
        mActivity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintEnabled = enabled;
    }

    public void setTintColor(int color) {
        if (mStatusBarTintEnabled && mActivity != null && mActivity.getWindow() != null) {
            mActivity.getWindow().setStatusBarColor(color);
        }
    }

    public void setStatusBarDarkMode(boolean darkMode, Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        // Only the light-status-bar bit is set or cleared; other system UI flags already on the
        // decor view are kept.
        int flags = decor.getSystemUiVisibility();
        if (darkMode) {
            // Dark mode here means dark icons, which this flag draws for a light bar.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
