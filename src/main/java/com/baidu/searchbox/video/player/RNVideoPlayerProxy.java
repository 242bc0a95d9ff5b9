package com.baidu.searchbox.video.player;

import android.content.Context;

import com.baidu.searchbox.video.videoplayer.BdVideoPlayerProxy;
import com.baidu.searchbox.video.videoplayer.BdVideoZeusPlayer;

public class RNVideoPlayerProxy extends BdVideoPlayerProxy {

    public RNVideoPlayerProxy(Context context) {
        super(context);
    }

    @Override
    public void createProxyPlayer() {
        // An RNVideoPlayer is always created with the proxy's context, after any previous player
        // is ended. The callback is passed on only if one was set before this call.
        if (mVideoPlayer != null) {
            mVideoPlayer.end();
        }
        BdVideoZeusPlayer player = new RNVideoPlayer(mContext);
        mVideoPlayer = player;
        if (mPlayerCallback != null) {
            player.setPlayerCallback(mPlayerCallback);
        }
    }
}
