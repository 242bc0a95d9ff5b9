/*
 * Plays a local file given by its path. setVideoInfo(String) wraps the path in a single-video
 * BdVideoSeries, with the title taken from the file name and cut at the first separator. Only
 * gesture and local control layers are installed. The callback manager is lazily created as a
 * LocalVideoPlayerCallbackManager. resumePlayer ignores resume requests once playback has
 * completed unless they come with the audio-focus flag.
 */
package com.baidu.searchbox.player;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.player.callback.LocalVideoPlayerCallbackManager;
import com.baidu.searchbox.player.constants.PlayerStatus;
import com.baidu.searchbox.player.layer.GestureLayer;
import com.baidu.searchbox.player.layer.LocalControlLayer;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideo;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;

import java.io.File;
import java.util.ArrayList;

public class LocalVideoPlayer extends BaseVideoPlayer {

    private LocalControlLayer localControlLayer;
    public static final String DOWNLOADED_VIDEO_TITLE_SEPARATOR = "___";

    public LocalVideoPlayer(Context context) {
        super(context);
    }

    @Override
    public void setupLayers(@Nullable Context context) {
        addLayer(new GestureLayer());
        localControlLayer = new LocalControlLayer();
        addLayer(localControlLayer);
    }

    @Override
    public int getPlayerStageType() {
        return -1;
    }

    @Override
    public LocalVideoPlayerCallbackManager getPlayerCallbackManager() {
        // Created on the first call; the downcast relies on this method being what populates the
        // field.
        if (mCallbackManager == null) {
            mCallbackManager = new LocalVideoPlayerCallbackManager();
        }
        return (LocalVideoPlayerCallbackManager) mCallbackManager;
    }


    @Override
    public void resumePlayer(boolean isAudioFocusLoss) {
        // In COMPLETE with false the call returns without resuming; in COMPLETE with true, or in
        // any other status, the superclass resumes.
        if (mVideoSession.getStatus() == PlayerStatus.COMPLETE && !isAudioFocusLoss) {
            return;
        }
        super.resumePlayer(isAudioFocusLoss);
    }

    public void setVideoInfo(@NonNull String url) {
        BdVideoSeries mVideoSeries = new BdVideoSeries();
        BdVideo bdVideo = new BdVideo();
        String title = new File(url).getName();
        // Downloaded files carry a suffix after the separator that is not part of the title
        if (!TextUtils.isEmpty(title) && title.contains(DOWNLOADED_VIDEO_TITLE_SEPARATOR)) {
            // The cut is at the first separator: "clip___720p.mp4" gives "clip", and a name that
            // starts with the separator gives an empty title.
            title = title.substring(0, title.indexOf(DOWNLOADED_VIDEO_TITLE_SEPARATOR));
        }
        bdVideo.setTitle(title);
        bdVideo.setPlayUrl(url);
        bdVideo.setShowTitle("true");
        ArrayList<BdVideo> videoList = new ArrayList<>();
        videoList.add(bdVideo);
        mVideoSeries.setVideoList(videoList);
        // The series holds exactly this one video.
        setVideoSeries(mVideoSeries);
    }
}
