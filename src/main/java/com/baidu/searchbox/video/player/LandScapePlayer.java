/*
 * Subclasses BdVideoZeusPlayer only to report the player type "VP_LANDSCAPE"; the constructor
 * passes context and play info straight to the superclass, which supplies all playing behavior.
 */
package com.baidu.searchbox.video.player;

import android.content.Context;

import com.baidu.searchbox.video.videoplayer.BdVideoZeusPlayer;
import com.baidu.searchbox.video.videoplayer.model.VideoPlayInfo;

/**
 * The landscape video player: a player of type "VP_LANDSCAPE" (VideoPlayerFactory).
 */
public class LandScapePlayer extends BdVideoZeusPlayer {
    public LandScapePlayer(Context context, VideoPlayInfo videoPlayInfo) {
        super(context, videoPlayInfo);
    }

    @Override
    public String getPlayerType() {
        return "VP_LANDSCAPE";
    }
}
