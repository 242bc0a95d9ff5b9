/*
 * A BdVideoZeusPlayer that differs from its parent only in the identifiers it reports: "RN" as the
 * source and "VP_RN" as the player type. Built from a context alone, it gets null play info.
 */
package com.baidu.searchbox.video.player;

import android.content.Context;

import com.baidu.searchbox.video.videoplayer.BdVideoZeusPlayer;
import com.baidu.searchbox.video.videoplayer.model.VideoPlayInfo;

/**
 * Default RN player.
 */
public class RNVideoPlayer extends BdVideoZeusPlayer {
    /**
     * Constructor
     *
     * @param context mContext
     */
    public RNVideoPlayer(Context context) {
        this(context, null);
    }

    /**
     * Constructor
     *
     * @param context       mContext
     * @param videoPlayInfo videoPlayInfo
     */
    public RNVideoPlayer(Context context, VideoPlayInfo videoPlayInfo) {
        super(context, videoPlayInfo);
    }

    @Override
    public String getVideoFrom() {
        return "RN";
    }

    @Override
    public String getPlayerType() {
        return "VP_RN";
    }
}
