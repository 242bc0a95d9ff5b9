// Stand-in for the platform SDK's Closeables: closes without throwing.
package com.baidu.android.util.io;

import java.io.Closeable;

public final class Closeables {
    private Closeables() {
    }

    public static void closeSafely(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                // nothing to do
            }
        }
    }
}
