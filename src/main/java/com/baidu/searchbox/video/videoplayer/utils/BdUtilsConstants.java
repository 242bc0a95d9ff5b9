package com.baidu.searchbox.video.videoplayer.utils;

/**
 * Time units of the player's position and duration texts.
 */
public final class BdUtilsConstants {
    public static final int SECONDS_MILLIS = 1000;
    public static final int MINUTE_SECONDS = 60;
    public static final int HOUR_SECONDS = 60 * MINUTE_SECONDS;

    private BdUtilsConstants() {
    }
}
