package com.baidu.searchbox.video.videoplayer.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * File helpers of the player (offline play from a downloaded file).
 */
public final class BdVideoFileUtils {
    private BdVideoFileUtils() {
    }

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }
}
