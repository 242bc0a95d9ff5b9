// Stand-in for the platform SDK's algorithm GZIP: gzip-compresses bytes.
package com.baidu.searchbox.util.algorithm;

public final class GZIP {
    private GZIP() {
    }

    public static byte[] gZip(byte[] data) {
        return com.baidu.android.util.io.GZIP.gZip(data);
    }
}
