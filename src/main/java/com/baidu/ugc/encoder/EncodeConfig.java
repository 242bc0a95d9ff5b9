package com.baidu.ugc.encoder;

import android.graphics.Point;

import com.baidu.ugc.utils.MediaCodecInfoUtils;

/** The video encoder's limits and bit rate: the largest AVC frame the phone encodes, and the rate for a size. */
public class EncodeConfig {

    private static Point sMaxSize;

    public static synchronized Point getEncodeMaxSize() {
        if (sMaxSize == null) {
            sMaxSize = MediaCodecInfoUtils.getEncodeMaxSize("video/avc");
        }
        return sMaxSize;
    }

    /** About 4 bits per pixel per second at 30 frames (720×1280 gives 8 Mbit/s). */
    public static int getEncodeBitRate(int width, int height) {
        return (int) Math.min(16L * 1024 * 1024, (long) width * height * 9);
    }
}
