package com.baidu.searchbox.video.player;

import android.content.Context;

import com.baidu.searchbox.video.videoplayer.BdVideoZeusPlayer;
import com.baidu.searchbox.video.videoplayer.model.VideoPlayInfo;

/**
 * The landscape flow video player: a player of type "VP_LANDSCAPE_FLOW" (VideoPlayerFactory).
 */
public class LandScapeFlowPlayer extends BdVideoZeusPlayer {
    public LandScapeFlowPlayer(Context context, VideoPlayInfo videoPlayInfo) {
        super(context, videoPlayInfo);
    }

    @Override
    public String getPlayerType() {
        return "VP_LANDSCAPE_FLOW";
    }
}
