/*
 * All three getters go through read. read opens a new retriever on each call, parses the requested
 * metadata value as a long, and releases the retriever whatever the outcome.
 */
package com.baidu.ugc.utils;

import android.media.MediaMetadataRetriever;

/**
 * A video file's length (ms) and rotation (degrees), read with the platform's retriever; 0 when
 * the file cannot be read.
 */
public final class MediaInfoUtil {

    private MediaInfoUtil() {
    }

    public static long extractFileDuration(String path) {
        return read(path, MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    public static int getVideoDuration(String path) {
        return (int) read(path, MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    public static int getVideoRotation(String path) {
        return (int) read(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
    }

    private static long read(String path, int key) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            String value = r.extractMetadata(key);
            // Missing metadata gives 0. So does a failed open or a non-numeric value, since
            // NumberFormatException is a RuntimeException.
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return 0;
        } finally {
            // A failure in release is swallowed so it cannot replace the value being returned.
            try {
                r.release();
            } catch (Exception ignored) {
            }
        }
    }
}
