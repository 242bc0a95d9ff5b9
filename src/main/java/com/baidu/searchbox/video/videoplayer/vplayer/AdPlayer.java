/*
 * Configures a player for ads. It is muted, uses a strategy that hides the control view, end panel
 * and background, hides the thumb seek bar on each play, refuses orientation changes and skips the
 * network check.
 */
package com.baidu.searchbox.video.videoplayer.vplayer;

import android.content.Context;

import com.baidu.searchbox.video.videoplayer.ui.VideoDefaultStrategy;

public class AdPlayer extends VPlayer {

    public AdPlayer(Context context) {
        super(context, AbsVPlayer.VPType.VP_AD);
        // Runs after the base constructor has created mVideoPlayer; the scaling and decode values
        // 0 and 1 are passed through unchanged.
        mVideoPlayer.setVideoScalingMode(0);
        mVideoPlayer.mute(true);
        mVideoPlayer.setDecodeMode(1);
        setVideoUpdateStrategy(new VideoDefaultStrategy() {

            @Override
            public boolean showControlView() {
                return false;
            }

            @Override
            public boolean isShowPlayEndPanel() {
                return false;
            }

            @Override
            public boolean isShowBackgroundView() {
                return false;
            }
        });
    }

    @Override
    public void play() {
        super.play();
        // Runs after the base play, so hiding the seek bar is the last visibility change made on
        // start.
        VControl.getRootView().getHalfViewImpl().setThumbSeekBarVisibility(false);
    }

    @Override
    public boolean isSupportedOrientation() {
        return false;
    }

    @Override
    public boolean needCheckNet() {
        return false;
    }
}
