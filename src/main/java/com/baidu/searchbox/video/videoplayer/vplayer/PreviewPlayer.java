/*
 * A muted preview player with mIsPreview6s set. It hides the thumb seek bar, uses the mini UI
 * strategy, loops when its series asks for it and skips the network check. Its end handler adds
 * reporting on top of the base end handling.
 */
package com.baidu.searchbox.video.videoplayer.vplayer;

import android.content.Context;

import com.baidu.android.app.event.EventBusWrapper;
import com.baidu.searchbox.video.videoplayer.callback.InvokeListener;
import com.baidu.searchbox.video.videoplayer.callback.InvokerVPlayerCb;
import com.baidu.searchbox.video.videoplayer.ui.VideoMiniStrategy;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoUBC;

public class PreviewPlayer extends VPlayer {
    public PreviewPlayer(Context context) {
        super(context, VPType.VP_PREVIEW);
        mVideoPlayer.mute(true);
        mIsPreview6s = true;
        VControl.getRootView().getHalfViewImpl().setThumbSeekBarVisibility(false);
    }

    @Override
    public boolean isSupportedOrientation() {
        return false;
    }

    @Override
    public boolean isAutoLoop() {
        // Looping follows the current series' play-loop flag.
        return getVideoSeries().isPlayLoop();
    }

    @Override
    public void initVideoUpdateStrategy() {
        setVideoUpdateStrategy(VideoMiniStrategy.DEFAULT_STRATEGY);
    }

    @Override
    public void onEnd(int extra) {
        // The base end handling runs first. With code 307, the end is reported to the "player"
        // listener, and play duration is recorded unless looping. With code 0 outside a clarity
        // change, the player unregisters from the event bus. Any other code adds nothing.
        super.onEnd(extra);
        if (extra == 307) {
            InvokeListener listener = VPControl.getInvokerListener("player");
            InvokerVPlayerCb.onEnded(listener, "" + extra);
            if (!isAutoLoop()) {
                BdVideoUBC.playDuration(false, false);
            }
        } else if (extra == 0 && !mVideoPlayer.inClarityChanging()) {
            EventBusWrapper.unregister(this);
        }
    }

    @Override
    public boolean needCheckNet() {
        return false;
    }
}
