/*
 * Stream helpers that swallow errors: close ignores failures, and convertStream2String always
 * closes the stream and returns what it read as UTF-8 text. copyStream passes IOException on and
 * leaves closing the input to the caller.
 */
package com.baidu.hao123.framework.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Stream helpers. */
public final class IoUtils {
    private IoUtils() {
    }

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                // already closed
            }
        }
    }

    public static String convertStream2String(InputStream in) {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        try {
            int n;
            // A failed read keeps the bytes read so far. Decoding happens once at the end, so a
            // multi-byte UTF-8 character split across two 4096-byte reads stays whole.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (Exception ignored) {
            // what was read is returned
        } finally {
            close(in);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Writes the stream to dst (made with its folder), leaving the stream open. */
    public static void copyStream(InputStream in, File dst) throws IOException {
        FileUtils.ensureParent(dst);
        try (FileOutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }
}
