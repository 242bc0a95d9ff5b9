package com.baidu.searchbox.video.player;

import android.content.Context;

import com.baidu.searchbox.video.videoplayer.BdVideoPlayerProxy;
import com.baidu.searchbox.video.videoplayer.BdVideoZeusPlayer;

/**
 * The proxy whose inner player is the one LivePlayerFactory makes for its flag.
 */
public class LivePlayerProxy extends BdVideoPlayerProxy {
    /** The super constructor builds the player before this is set, so that first player is LIVE_PLAYER (0). */
    private int mFlag;

    public LivePlayerProxy(Context context, int flag) {
        super(context);
        mFlag = flag;
    }

    @Override
    public void createProxyPlayer() {
        BdVideoZeusPlayer player = LivePlayerFactory.createPlayer(mContext, mFlag);
        mVideoPlayer = player;
        if (player != null && mPlayerCallback != null) {
            player.setPlayerCallback(mPlayerCallback);
        }
    }
}
