/*
 * A BdVideoZeusPlayer for live video that differs from its parent only in the identifiers it
 * reports: "Live" as the source and "VP_LIVE" as the player type. The one-argument constructor
 * passes null play info.
 */
package com.baidu.searchbox.video.player;

import android.content.Context;

import com.baidu.searchbox.video.videoplayer.BdVideoZeusPlayer;
import com.baidu.searchbox.video.videoplayer.model.VideoPlayInfo;

/**
 * Live video player.
 */
public class LivePlayer extends BdVideoZeusPlayer {
    /**
     * Constructor
     *
     * @param context mContext
     */
    public LivePlayer(Context context) {
        this(context, null);
    }

    /**
     * Constructor
     *
     * @param context       mContext
     * @param videoPlayInfo videoPlayInfo
     */
    public LivePlayer(Context context, VideoPlayInfo videoPlayInfo) {
        super(context, videoPlayInfo);
    }

    @Override
    public String getVideoFrom() {
        return "Live";
    }

    @Override
    public String getPlayerType() {
        return "VP_LIVE";
    }
}
