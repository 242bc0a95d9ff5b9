/*
 * A landscape player locked to its orientation. It always starts in full mode and reports playback
 * end to the "player" invoke listener.
 */
package com.baidu.searchbox.video.videoplayer.vplayer;

import android.content.Context;

import com.baidu.searchbox.video.videoplayer.callback.InvokeListener;
import com.baidu.searchbox.video.videoplayer.callback.InvokerVPlayerCb;

public class LandScapePlayer extends VPlayer {
    public LandScapePlayer(Context context, AbsVPlayer.VPType vpType) {
        super(context, vpType);
    }

    @Override
    public boolean isSupportedOrientation() {
        return false;
    }

    @Override
    public void onEnd(int extra) {
        InvokeListener listener = VPControl.getInvokerListener(
                "player");
        // The end code is reported as a decimal string before the base onEnd runs.
        InvokerVPlayerCb.onEnded(listener, String.valueOf(extra));
        super.onEnd(extra);

    }

    @Override
    public void play() {
        // Set before super.play() so that full mode is already in place when the base playback
        // starts.
        mInitMode = PlayMode.FULL_MODE;
        super.play();
    }
}
