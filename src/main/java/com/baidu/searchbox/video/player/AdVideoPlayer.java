package com.baidu.searchbox.video.player;

import android.content.Context;

import com.baidu.searchbox.video.videoplayer.BdVideoZeusPlayer;
import com.baidu.searchbox.video.videoplayer.model.VideoPlayInfo;

/**
 * The ad video player: a player of type "VP_AD" (VideoPlayerFactory).
 */
public class AdVideoPlayer extends BdVideoZeusPlayer {
    public AdVideoPlayer(Context context, VideoPlayInfo videoPlayInfo) {
        super(context, videoPlayInfo);
    }

    @Override
    public String getPlayerType() {
        return "VP_AD";
    }
}
