// Stand-in for the platform SDK's common UIUtils: dp to pixels and the status bar height.
package com.baidu.searchbox.common.util;

import android.content.Context;

import com.baidu.android.util.devices.DeviceUtil;

public final class UIUtils {
    private UIUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return DeviceUtil.ScreenInfo.dp2px(context, dp);
    }

    public static int getStatusBarHeight() {
        return DeviceUtil.ScreenInfo.getStatusBarHeight();
    }
}
