// Stand-in for the video player's series helpers (com.baidu.searchbox.video.videoplayer.model): the selected video, its
// length, and storing the play position and length on it.
package com.baidu.searchbox.video.videoplayer.model;

import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideo;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;

public final class SeriesUtils {
    private SeriesUtils() {
    }

    public static BdVideo getVideo(BdVideoSeries series) {
        return series == null ? null : series.getSelectedVideo();
    }

    /** The selected video's length as the player stored it, or 0. */
    public static int getDuration(BdVideoSeries series) {
        BdVideo video = getVideo(series);
        if (video == null) {
            return 0;
        }
        try {
            return Integer.parseInt(video.getTotalLength());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void setPosDur(BdVideoSeries series, int position, int duration) {
        BdVideo video = getVideo(series);
        if (video != null) {
            video.setCurrentLength(String.valueOf(position));
            video.setTotalLength(String.valueOf(duration));
        }
    }
}
