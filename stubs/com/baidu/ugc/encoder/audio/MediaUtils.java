// Stand-in for the edit SDK's audio helpers (com.baidu.ugc.encoder.audio): the format of a file's
// first audio track (through the platform's extractor); drawing a music's wave needs its decoded
// samples, which is the codecs' work, so no wave values are given.
package com.baidu.ugc.encoder.audio;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.util.List;

public class MediaUtils {

    public static MediaFormat getAudioFormat(String path) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    return format;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            extractor.release();
        }
    }

    public static void getMusicWaveData(String audioPath, String tmpPath, long startMs, long durationMs,
                                        List<Short> values, long stepUs) {
    }
}
