/*
 * Builds a player that renders through BVideoSurfacePlayer. Because it uses the one-argument base
 * constructor, the constructor does the whole setup itself in a fixed order. The player type comes
 * from getVPlayerType, so subclasses can change the type without changing the setup.
 */
package com.baidu.searchbox.video.videoplayer.vplayer;

import android.content.Context;

import com.baidu.searchbox.video.videoplayer.VideoPlayerRuntime;
import com.baidu.searchbox.video.videoplayer.player.BVideoSurfacePlayer;

public class SurfacePlayer extends VPlayer {
    private static final String TAG = "SurfacePlayer";
    private static final boolean DEBUG = VideoPlayerRuntime.GLOBAL_DEBUG;

    public SurfacePlayer(Context context) {
        super(context);
        // This setup order matters: the root view is configured for the type before init(), and
        // onInit runs only after it.
        attach();
        // The type comes from an overridable method that runs before any subclass constructor
        // body, so an override should return a constant, as SwanAppSurfacePlayer's does.
        mVPType = getVPlayerType();
        mTask = new VPlayerTask();
        mSettings = new VPlayerSettings();
        mVideoPlayer = new BVideoSurfacePlayer(context);
        // The engine id is the current mPlayerId as a string; VPControl.addPlayer can later change
        // mPlayerId without updating this id.
        mVideoPlayer.setId(String.valueOf(mPlayerId));
        mVideoPlayer.setVPlayer(this);
        mControlManager = VControl.getControl();
        mControlManager.onConfigRootView(mVPType);
        VContext.getInstance().setActivity(context);
        init();
        mControlManager.onInit(mVPType);
        mVideoPlayer.setDecodeMode(1);
        mTimeStamp = System.currentTimeMillis();

    }

    public VPlayer.VPType getVPlayerType() {
        return VPType.VP_SURFACE;
    }
}
