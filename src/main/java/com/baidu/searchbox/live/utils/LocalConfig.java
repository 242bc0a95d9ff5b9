package com.baidu.searchbox.live.utils;

/**
 * The viewer's local live settings: whether a room keeps playing in the background.
 */
public final class LocalConfig {
    private static final String KEY_PLAY_BACKGROUND = "live_play_background_enable";

    private LocalConfig() {
    }

    public static boolean isPlayBackgroundEnable() {
        return LiveSdkPreferenceUtils.getBoolean(KEY_PLAY_BACKGROUND, false);
    }

    public static void setPlayBackgroundEnable(boolean enable) {
        LiveSdkPreferenceUtils.putBoolean(KEY_PLAY_BACKGROUND, enable);
    }
}
