package com.baidu.searchbox.player.helper;

import com.baidu.searchbox.player.BDVideoPlayer;

/**
 * Keeps the players' mute mode in step: the mode one player's mute button set is the one the
 * others show.
 */
public class PlayerStatusSycManager {
    private static boolean sIsMuteMode;

    private PlayerStatusSycManager() {
    }

    public static boolean isMuteMode() {
        return sIsMuteMode;
    }

    public static void setIsMuteMode(boolean isMuteMode) {
        sIsMuteMode = isMuteMode;
    }

    /** Brings the players' mute state to the mode set here. */
    public static void updateVideoMuteImg() {
        BDVideoPlayer.setGlobalMute(sIsMuteMode);
    }
}
