package com.baidu.ugc;

import android.hardware.Camera;

import java.util.List;

/**
 * The capture sizes: the largest preview size the camera offers (kept when the camera opens),
 * which the encoder's size is checked against.
 */
public class Config {

    private static int sMaxWidth = 1280;
    private static int sMaxHeight = 720;

    /** Keeps the largest of the camera's preview sizes. */
    public static void setCamerSize(List<Camera.Size> sizes) {
        if (sizes == null) {
            return;
        }
        for (Camera.Size size : sizes) {
            if ((long) size.width * size.height > (long) sMaxWidth * sMaxHeight) {
                sMaxWidth = size.width;
                sMaxHeight = size.height;
            }
        }
    }

    public static int getMaxWith() {
        return sMaxWidth;
    }

    public static int getMaxHeight() {
        return sMaxHeight;
    }
}
