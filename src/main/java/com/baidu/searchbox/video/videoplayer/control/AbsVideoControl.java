package com.baidu.searchbox.video.videoplayer.control;

import com.baidu.searchbox.video.videoplayer.vplayer.AbsVPlayer.PlayMode;
import com.baidu.searchbox.video.videoplayer.vplayer.VPlayer;

/**
 * Base of the shared control: the player it drives and the mode it shows in.
 */
public abstract class AbsVideoControl {
    protected VPlayer mVPlayer;
    protected PlayMode mPlayMode = PlayMode.HALF_MODE;

    public abstract PlayMode getPlayMode();

    public boolean isFullScreen() {
        return getPlayMode() == PlayMode.FULL_MODE;
    }

    public boolean isHalfScreen() {
        return getPlayMode() == PlayMode.HALF_MODE;
    }

    public boolean isLive() {
        return getPlayMode() == PlayMode.LIVE_MODE;
    }
}
