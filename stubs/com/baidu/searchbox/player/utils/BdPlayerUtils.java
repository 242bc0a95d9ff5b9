// Stand-in for the video player framework's helpers (com.baidu.searchbox.player.utils): dp to pixels for a view.
package com.baidu.searchbox.player.utils;

import android.view.View;

public final class BdPlayerUtils {
    private BdPlayerUtils() {
    }

    public static int dp2px(View view, float dp) {
        return (int) (dp * view.getResources().getDisplayMetrics().density + 0.5f);
    }
}
