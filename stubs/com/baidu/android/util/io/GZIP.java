// Stand-in for the platform SDK's GZIP: gzip-compresses bytes.
package com.baidu.android.util.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public final class GZIP {
    private GZIP() {
    }

    public static byte[] gZip(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gz = new GZIPOutputStream(out);
            gz.write(data);
            gz.close();
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }
}
