/*
 * A static access point to the single VideoControl shared by the player classes. It is created on
 * first use, and the lookups for the root view, video player and current VPlayer all delegate to
 * it.
 */
package com.baidu.searchbox.video.videoplayer.vplayer;

import com.baidu.searchbox.video.videoplayer.control.VideoControl;
import com.baidu.searchbox.video.videoplayer.player.BVideoPlayer;
import com.baidu.searchbox.video.videoplayer.ui.full.BdVideoRootView;

public class VControl {
    /**
     * Static despite its m prefix; getControl fills it on first use.
     */
    private static VideoControl mControl;

    public static VControl getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * Holds a VControl instance, created when this holder class is first loaded; every member
     * shown is static.
     */
    public static class SingletonHolder {
        private static final VControl sInstance = new VControl();

        private SingletonHolder() {
        }
    }

    public static BdVideoRootView getRootView() {
        return getControl().getRootView();
    }

    public static BVideoPlayer getVideoPlayer() {
        return getControl().getVideoPlayer();
    }

    /**
     * Creates the control on the first call and returns that same object afterwards, so it never
     * returns null.
     */
    public static VideoControl getControl() {
        if (null == mControl) {
            mControl = new VideoControl();
        }
        return mControl;
    }

    public static VPlayer getVPlayer() {
        if (getControl() != null) {
            return getControl().getVPlayer();
        }
        return null;
    }

}
