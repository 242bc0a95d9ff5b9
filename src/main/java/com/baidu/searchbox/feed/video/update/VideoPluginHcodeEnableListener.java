/*
 * Handles the "video"/"video_plugin_hcode" switch command and stores its boolean in
 * PreferenceUtils under support_hw_encode, the same key that getKey reports.
 */
package com.baidu.searchbox.feed.video.update;

import android.content.Context;

import com.baidu.android.util.sp.PreferenceUtils;
import com.baidu.searchbox.net.update.v2.SwitchListener;
import com.baidu.searchbox.net.update.v2.UpdateAction;

/**
 * 视频插件硬件编码开关
 */
@UpdateAction(module = "video", action = VideoPluginHcodeEnableListener.VIDEO_PLUGIN_HCODE)
public class VideoPluginHcodeEnableListener extends SwitchListener {

    public final static String VIDEO_PLUGIN_HCODE = "video_plugin_hcode";
    public final static String KEY_SUPPORT_HW_ENCODE = "support_hw_encode";

    @Override
    public String getKey(String s, String s1) {
        return KEY_SUPPORT_HW_ENCODE;
    }

    @Override
    public boolean handleData(Context context, String s, String s1, String key, boolean value) {
        PreferenceUtils.setBoolean(KEY_SUPPORT_HW_ENCODE, value);
        return true;
    }
}
