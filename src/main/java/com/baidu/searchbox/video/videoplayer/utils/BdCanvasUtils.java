package com.baidu.searchbox.video.videoplayer.utils;

import android.graphics.Paint;

/**
 * Canvas helpers of the player's drawn buttons.
 */
public final class BdCanvasUtils {
    private BdCanvasUtils() {
    }

    /** The baseline that centres one line of the paint's text in a height. */
    public static float calcYWhenTextAlignCenter(int height, Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (height - (fm.bottom - fm.top)) / 2f - fm.top;
    }
}
