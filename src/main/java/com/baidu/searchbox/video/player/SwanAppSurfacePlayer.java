package com.baidu.searchbox.video.player;

import android.content.Context;

import com.baidu.searchbox.video.videoplayer.BdVideoZeusPlayer;
import com.baidu.searchbox.video.videoplayer.model.VideoPlayInfo;

/**
 * The mini-program surface video player: a player of type "VP_SWAN_APP_SURFACE" (VideoPlayerFactory).
 */
public class SwanAppSurfacePlayer extends BdVideoZeusPlayer {
    public SwanAppSurfacePlayer(Context context, VideoPlayInfo videoPlayInfo) {
        super(context, videoPlayInfo);
    }

    @Override
    public String getPlayerType() {
        return "VP_SWAN_APP_SURFACE";
    }
}
