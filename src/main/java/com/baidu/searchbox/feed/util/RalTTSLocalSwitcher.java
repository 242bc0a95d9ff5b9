package com.baidu.searchbox.feed.util;

import com.baidu.searchbox.feed.FeedPreferenceUtils;

/**
 * The feed's read-aloud (TTS) mode switch as the user left it, the tab it was turned on in, and
 * whether it was ever tapped; kept in the feed's preferences.
 */
public final class RalTTSLocalSwitcher {
    private static final String KEY_SWITCHER = "feed_ral_tts_local_switcher";
    private static final String KEY_TAB_ID = "feed_ral_tts_tab_id";
    private static final String KEY_FIRST_CLICK = "feed_ral_tts_first_click";
    private static final RalTTSLocalSwitcher INSTANCE = new RalTTSLocalSwitcher();

    private RalTTSLocalSwitcher() {
    }

    public static RalTTSLocalSwitcher getInstance() {
        return INSTANCE;
    }

    public boolean getLocalSwitcher() {
        return FeedPreferenceUtils.getBoolean(KEY_SWITCHER, false);
    }

    public void toggleSwitcher() {
        FeedPreferenceUtils.putBoolean(KEY_SWITCHER, !getLocalSwitcher());
    }

    /** True on the first tap only. */
    public boolean isFirstTimeClickTTS() {
        boolean first = FeedPreferenceUtils.getBoolean(KEY_FIRST_CLICK, true);
        if (first) {
            FeedPreferenceUtils.putBoolean(KEY_FIRST_CLICK, false);
        }
        return first;
    }

    public void saveCurRalTabId(String tabId) {
        FeedPreferenceUtils.putString(KEY_TAB_ID, tabId);
    }

    public String getCurRalTabId() {
        return FeedPreferenceUtils.getString(KEY_TAB_ID, null);
    }
}
