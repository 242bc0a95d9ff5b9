package com.baidu.ugc.utils;

/**
 * Closes a stream (or anything closeable, such as a MediaMetadataRetriever) quietly; null is allowed.
 */
public final class BdCloseHelper {

    private BdCloseHelper() {
    }

    public static void close(AutoCloseable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            // nothing left to do with a stream that cannot close
        }
    }
}
