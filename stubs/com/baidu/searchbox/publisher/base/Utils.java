// Stand-in for the publisher SDK's helpers (com.baidu.searchbox.publisher.base): the status bar's height.
package com.baidu.searchbox.publisher.base;

import android.content.Context;

public final class Utils {
    private Utils() {
    }

    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
