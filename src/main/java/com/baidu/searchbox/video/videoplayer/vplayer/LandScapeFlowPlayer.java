/*
 * A landscape player that allows orientation changes. When playback ends, it reports the end code
 * to the "player" invoke listener before running the base end handling.
 */
package com.baidu.searchbox.video.videoplayer.vplayer;

import android.content.Context;

import com.baidu.searchbox.video.videoplayer.callback.InvokeListener;
import com.baidu.searchbox.video.videoplayer.callback.InvokerVPlayerCb;

public class LandScapeFlowPlayer extends VPlayer {
    public LandScapeFlowPlayer(Context context, AbsVPlayer.VPType vpType) {
        super(context, vpType);
    }

    @Override
    public void onEnd(int extra) {
        // getInvokerListener falls back to a default listener instead of returning null, so no
        // null check is needed here.
        InvokeListener listener = VPControl.getInvokerListener("player");
        // The end code is sent as its decimal string.
        InvokerVPlayerCb.onEnded(listener, String.valueOf(extra));
        super.onEnd(extra);
    }

    @Override
    public boolean isSupportedOrientation() {
        return true;
    }

    @Override
    public void play() {
        super.play();
    }
}
