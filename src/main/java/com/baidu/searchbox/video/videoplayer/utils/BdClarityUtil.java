package com.baidu.searchbox.video.videoplayer.utils;

/**
 * Keeps the clarity (origin rank) that the user last picked, for the next videos.
 */
public final class BdClarityUtil {
    public static final String KEY_USER_OPTION_CLARITY = "user_option_clarity";

    private BdClarityUtil() {
    }

    public static void setUserOptionClarity(int originRank) {
        VideoPlayerSpUtil.getInstance().putInt(KEY_USER_OPTION_CLARITY, originRank);
    }
}
