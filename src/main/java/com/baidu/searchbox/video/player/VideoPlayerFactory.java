/*
 * Builds a player for a given VP type from one stored context, passing that context and the play
 * info to the chosen player's constructor. A type with no case of its own gets a
 * DefaultVideoPlayer, so the method never returns null.
 */
package com.baidu.searchbox.video.player;

import android.content.Context;

import com.baidu.searchbox.config.AppConfig;
import com.baidu.searchbox.video.videoplayer.model.VideoPlayInfo;
import com.baidu.searchbox.video.videoplayer.vplayer.AbsVPlayer;

public class VideoPlayerFactory {

    public static final String TAG = VideoPlayerFactory.class.getSimpleName();
    public static final boolean DEBUG = AppConfig.isDebug();

    private Context mContext;

    public VideoPlayerFactory(Context context) {
        mContext = context;
    }

    public AbsVideoPlayer getVideoPlayer(AbsVPlayer.VPType type, VideoPlayInfo videoPlayInfo) {

        AbsVideoPlayer videoPlayer = null;

        // A null type throws NullPointerException here, because a switch on an enum reads its
        // ordinal.
        switch (type) {
            case VP_AD:
                videoPlayer = new AdVideoPlayer(mContext, videoPlayInfo);
                break;
            case VP_OFFLINE:
                // Uses the two-argument constructor, so the file-system flag stays false.
                videoPlayer = new DefaultVideoPlayer(mContext, videoPlayInfo);
                break;
            case VP_MINI:
                videoPlayer = new MiniVideoPlayer(mContext, videoPlayInfo);
                break;
            case VP_PREVIEW:
                videoPlayer = new PreviewPlayer(mContext, videoPlayInfo);
                break;
            case VP_SURFACE:
                videoPlayer = new SurfacePlayer(mContext, videoPlayInfo);
                break;
            case VP_SWAN_APP_SURFACE:
                videoPlayer = new SwanAppSurfacePlayer(mContext, videoPlayInfo);
                break;
            case VP_LANDSCAPE:
                videoPlayer = new LandScapePlayer(mContext, videoPlayInfo);
                break;
            case VP_LANDSCAPE_FLOW:
                videoPlayer = new LandScapeFlowPlayer(mContext, videoPlayInfo);
                break;
            default:
                break;
        }
        // Only the default branch leaves this null. For example, an enum value without its own
        // case ends up with a DefaultVideoPlayer, which creates its plugin player and sends its
        // data during construction.
        if (videoPlayer == null) {
            videoPlayer = new DefaultVideoPlayer(mContext, videoPlayInfo);
        }
        return videoPlayer;
    }

}
