// Stand-in for the searchbox download library's FileLoadManager: fetches a URL into a file.
package com.baidu.searchbox.net.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class FileLoadManager {
    private FileLoadManager() {
    }

    /** Writes the body at url into file; returns the number of bytes written, or -1 when it failed. */
    public static long downloadStream(File file, String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                long total = 0;
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    total += n;
                }
                return total;
            } finally {
                conn.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }
}
