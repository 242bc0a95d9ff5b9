package com.baidu.searchbox.video.player;

import android.content.Context;

import com.baidu.searchbox.video.videoplayer.BdVideoPlayerProxy;
import com.baidu.searchbox.video.videoplayer.BdVideoZeusPlayer;

/**
 * The proxy whose inner player is the one LivePlayerFactory makes for its flag.
 */
public class LivePlayerProxy extends BdVideoPlayerProxy {
    /** The super constructor builds a LIVE_PLAYER (0) before this is set; other flags rebuild it. */
    private int mFlag;

    public LivePlayerProxy(Context context, int flag) {
        super(context);
        mFlag = flag;
        if (mFlag != 0) {
            createProxyPlayer();
        }
    }

    @Override
    public void createProxyPlayer() {
        if (mVideoPlayer != null) {
            mVideoPlayer.end();
        }
        BdVideoZeusPlayer player = LivePlayerFactory.createPlayer(mContext, mFlag);
        mVideoPlayer = player;
        if (player != null && mPlayerCallback != null) {
            player.setPlayerCallback(mPlayerCallback);
        }
    }
}
