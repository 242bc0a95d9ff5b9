/*
 * Static helpers that pass screen-size queries on to DeviceUtil.ScreenInfo, keeping the real
 * screen height apart from the display height and width.
 */
package com.baidu.ugc.utils;

import android.content.Context;

import com.baidu.android.util.devices.DeviceUtil;

/**
 * 屏幕工具类
 *
 */
public class ScreenUtils {

    public static int getRealScreenHeight(Context context) {
        return DeviceUtil.ScreenInfo.getRealScreenHeight(context);
    }

    public static int getScreenHeight(Context context) {
        return DeviceUtil.ScreenInfo.getDisplayHeight(context);
    }

    public static int getScreenWidth(Context context) {
        return DeviceUtil.ScreenInfo.getDisplayWidth(context);
    }

}
