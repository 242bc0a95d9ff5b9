package com.baidu.ugc.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes a stream (or anything closeable) quietly; null is allowed.
 */
public final class BdCloseHelper {

    private BdCloseHelper() {
    }

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // nothing left to do with a stream that cannot close
        }
    }
}
