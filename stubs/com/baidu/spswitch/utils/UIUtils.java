// Stand-in for the emotion panel SDK's UIUtils: dp to pixels.
package com.baidu.spswitch.utils;

import android.content.Context;

public final class UIUtils {
    private UIUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
