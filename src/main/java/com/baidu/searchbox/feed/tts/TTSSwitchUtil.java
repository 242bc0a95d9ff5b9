/*
 * Reads the switch that decides whether the guide bubble is shown, caching it once per process and
 * then clearing the stored value.
 */
package com.baidu.searchbox.feed.tts;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.searchbox.feed.FeedPreferenceUtils;
import com.baidu.searchbox.feed.FeedRuntime;

public class TTSSwitchUtil {

    public static final String KEY_TTS_RAL_SWITCH = "tts_ral_switch";

    public static final String KEY_TTS_LOCAL_MODE = "tts_local_mode";

    public static boolean sTTSRalSwitchValue;
    private static boolean sHasGetRalSwitchValue = false;

    /**
     * On the first call the stored flag is cached and the preference is reset to false. A true
     * value therefore lasts for this process only, and later processes read false unless it is
     * written again.
     */
    public static boolean isShowRalTTSGuideBubble() {
        if (!sHasGetRalSwitchValue) {
            sTTSRalSwitchValue = FeedPreferenceUtils.getBoolean(KEY_TTS_RAL_SWITCH, false);
            sHasGetRalSwitchValue = true;
            //关闭配置
            FeedPreferenceUtils.putBoolean(KEY_TTS_RAL_SWITCH, false);
        }
        // Debug builds also accept the same key from the default SharedPreferences, so the bubble
        // can be forced on there.
        if (FeedRuntime.GLOBAL_DEBUG) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(FeedRuntime.getAppContext());
            return prefs.getBoolean(KEY_TTS_RAL_SWITCH, false) || sTTSRalSwitchValue;
        }

        return sTTSRalSwitchValue;
    }

}
