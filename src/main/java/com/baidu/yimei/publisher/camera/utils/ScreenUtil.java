/*
 * Thin static wrappers that read display width and height from DeviceUtil using the application
 * context from AppRuntime; nothing is cached, so every call queries again.
 */
package com.baidu.yimei.publisher.camera.utils;

import com.baidu.android.util.devices.DeviceUtil;
import com.baidu.searchbox.common.runtime.AppRuntime;

public class ScreenUtil {
    /**
     * get  screen height
     */
    public static int getScreenHeight() {
        // CameraUtils.prepareMatrix scales and centers with this height together with
        // getScreenWidth.
        return DeviceUtil.ScreenInfo.getDisplayHeight(AppRuntime.getAppContext());
    }


    /**
     * get  screen real height
     */
    public static int getRealScreenHeight() {
        // RecordPreviewContainer uses this height both as the vertical bound for touch focus and
        // for clamping the focus center.
        return DeviceUtil.ScreenInfo.getRealScreenHeight(AppRuntime.getAppContext());
    }


    /**
     * get  screen width
     */
    public static int getScreenWidth() {
        return DeviceUtil.ScreenInfo.getDisplayWidth(AppRuntime.getAppContext());
    }

}
