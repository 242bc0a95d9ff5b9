// Stand-in for the capture plugin's settings (com.baidu.minivideo.plugin.capture.db): the host reads the capture
// config and the async-publish config that the capture module saved (the module's own UgcSharedPreferences, file
// "ugc_capture").
package com.baidu.minivideo.plugin.capture.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.searchbox.common.runtime.AppRuntime;

public final class UgcSharedPreferences {

    private UgcSharedPreferences() {
    }

    private static SharedPreferences sp() {
        return AppRuntime.getAppContext().getSharedPreferences("ugc_capture", Context.MODE_PRIVATE);
    }

    public static String getCaptureConfig() {
        return sp().getString("capture_config", null);
    }

    public static String getSyncVideoPublishConfig() {
        return sp().getString("sync_video_publish_config", null);
    }
}
