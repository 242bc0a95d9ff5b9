package com.baidu.searchbox.video.player;

import android.content.Context;

import com.baidu.searchbox.video.videoplayer.BdVideoZeusPlayer;
import com.baidu.searchbox.video.videoplayer.model.VideoPlayInfo;

/**
 * The mini (small window) video player: a player of type "VP_MINI" (VideoPlayerFactory).
 */
public class MiniVideoPlayer extends BdVideoZeusPlayer {
    public MiniVideoPlayer(Context context, VideoPlayInfo videoPlayInfo) {
        super(context, videoPlayInfo);
    }

    @Override
    public String getPlayerType() {
        return "VP_MINI";
    }
}
