/*
 * Builds one VideoPlayHistoryItemInfo from the series' selected video and its current and total
 * lengths. It hands the item to the runtime's video player context only if the item reports itself
 * valid. The id is derived from the source URL, so saves of the same URL produce the same id.
 */
package com.baidu.searchbox.player.helper;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideo;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;
import com.baidu.searchbox.video.videoplayer.VideoPlayerRuntime;
import com.baidu.searchbox.video.videoplayer.model.VideoPlayHistoryItemInfo;

/**
 * Saves where a video was left (its position and length as the series holds them) in the play
 * history of the video player's host.
 */
public final class HistoryUtils {
    private HistoryUtils() {
    }

    public static void saveHistoryRecord(@Nullable BdVideoSeries series) {
        BdVideo video = series == null ? null : series.getSelectedVideo();
        // Nothing is saved for a null series, a missing selected video or an empty source URL,
        // because both the id and the URL come from it.
        if (video == null || TextUtils.isEmpty(video.getSourceUrl())) {
            return;
        }
        VideoPlayHistoryItemInfo item = new VideoPlayHistoryItemInfo();
        item.setId(VideoPlayHistoryItemInfo.genId(video.getSourceUrl()));
        // The progress text joins the series' current and total length strings with a slash.
        item.setPlayProgress(series.getCurrentLengthString() + "/" + series.getTotalLengthString());
        item.setSourceType(0);
        // The end time is the wall clock at the moment of saving.
        item.setEndPlayTime(System.currentTimeMillis());
        item.setTitle(video.getTitle());
        item.setUrl(video.getSourceUrl());
        item.setVideoCurLength(video.getCurrentLength());
        item.setVideoTotalLength(video.getTotalLength());
        item.setVid(series.getVid());
        item.setVideoType(series.getVideoType());
        if (item.isValidInfo()) {
            VideoPlayerRuntime.getVideoPlayerContext().addPlayHistoryItem(AppRuntime.getAppContext(), item, false);
        }
    }
}
