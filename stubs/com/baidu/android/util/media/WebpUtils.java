// Stand-in for the platform SDK's WebpUtils: whether native pages ask for WebP images (the platform
// decodes WebP on every supported version).
package com.baidu.android.util.media;

public final class WebpUtils {
    private WebpUtils() {
    }

    public static boolean isNAUseWebp() {
        return true;
    }
}
