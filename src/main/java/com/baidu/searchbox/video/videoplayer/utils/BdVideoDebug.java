package com.baidu.searchbox.video.videoplayer.utils;

import android.content.res.Resources;

/**
 * Sizes of the player's debug overlay: the strip at the top of the title bar that it keeps for
 * itself (px).
 */
public final class BdVideoDebug {
    public static final int BAR_HEIGHT = (int) (24 * Resources.getSystem().getDisplayMetrics().density);

    private BdVideoDebug() {
    }
}
