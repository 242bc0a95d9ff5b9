package com.baidu.ugc.utils;

import java.io.Closeable;

/** Closes streams and cursors without letting a failure out. */
public class IoUtils {
    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                // nothing to do
            }
        }
    }
}
