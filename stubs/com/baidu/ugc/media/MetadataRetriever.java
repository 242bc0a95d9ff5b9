// Stand-in for the capture SDK's media reader (com.baidu.ugc.media.MetadataRetriever): reads a video file's length,
// frame size and rotation with the platform's MediaMetadataRetriever.
package com.baidu.ugc.media;

import android.media.MediaMetadataRetriever;

import com.baidu.ugc.bean.VideoInfo;

public class MetadataRetriever {

    /** The video's facts; zeros where the file cannot be read. */
    public VideoInfo extractMetadata(String path) {
        VideoInfo info = new VideoInfo();
        info.path = path;
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            info.duration = toInt(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            info.width = toInt(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info.height = toInt(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            info.rotation = toInt(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (RuntimeException e) {
            // an unreadable file keeps zeros
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
            }
        }
        return info;
    }

    /** The video's length in ms, 0 when it cannot be read. */
    public static long extractFileDuration(String path) {
        return new MetadataRetriever().extractMetadata(path).duration;
    }

    private static int toInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
