/*
 * Caches the display size in two static fields that stay 0 until initEnv runs with a non-null app
 * context; each later call overwrites them with the current display metrics.
 */
package com.baidu.searchbox.player.helper;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.baidu.searchbox.common.runtime.AppRuntime;

/**
 * 屏幕尺寸信息，windows_height 为短边，windows_width 为长边
 */
public class VideoEnv {
    public static int windows_width = 0;
    public static int windows_height = 0;

    /**
     * 初始化环境变量
     */
    public static void initEnv() {
        Context context = AppRuntime.getAppContext();
        if (context != null) {
            Resources resources = context.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;

            // Example: 1080x2340 in portrait and 2340x1080 in landscape both give a height of 1080
            // and a width of 2340.
            windows_height = width > height ? height : width;
            windows_width = width > height ? width : height;
        }
    }

}
