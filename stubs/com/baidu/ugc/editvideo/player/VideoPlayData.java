package com.baidu.ugc.editvideo.player;

import com.baidu.ugc.editvideo.magicmusic.videoreverse.VideoReverseHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the edit SDK's play item: one clip of the edit player (path, range in ms, and
 * whether it is the original or its reversed copy).
 */
public class VideoPlayData {
    public String videoPath;
    public int start;
    public int end;
    public boolean isOriginal;
    /** Where the clip starts on the whole edit's time line (ms). */
    public int offset;
    private String mOriginalPath;

    public VideoPlayData(String videoPath, int start, int end, boolean isOriginal) {
        this.videoPath = videoPath;
        this.start = start;
        this.end = end;
        this.isOriginal = isOriginal;
        this.mOriginalPath = videoPath;
    }

    /**
     * The clips in reverse order, each turned to its reversed copy (toReverse) or back to its
     * original.
     */
    public static ArrayList<VideoPlayData> reversePlayDataList(List<VideoPlayData> list, boolean toReverse) {
        ArrayList<VideoPlayData> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (VideoPlayData item : list) {
            String original = item.isOriginal ? item.videoPath : item.mOriginalPath;
            VideoPlayData data = new VideoPlayData(toReverse ? VideoReverseHelper.getVideoReversePath(original) : original,
                    item.start, item.end, !toReverse);
            data.mOriginalPath = original;
            result.add(data);
        }
        Collections.reverse(result);
        return result;
    }
}
