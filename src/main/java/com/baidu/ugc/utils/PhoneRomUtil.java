package com.baidu.ugc.utils;

import android.os.Build;

/** What is known of the phone's system build. */
public class PhoneRomUtil {
    /**
     * Whether the platform's MediaMetadataRetriever is known to be slow on this phone, so that
     * frames are better read with MediaCodec: the case on builds older than Android 6.
     */
    public static boolean isMediaMetadataRetrieverSlowRom() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }
}
