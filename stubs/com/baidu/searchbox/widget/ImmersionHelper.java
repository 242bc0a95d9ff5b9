// Stand-in for the searchbox widget library's ImmersionHelper: a window is immersive when its decor
// view lays its content out under the status bar.
package com.baidu.searchbox.widget;

import android.view.View;

public final class ImmersionHelper {
    private ImmersionHelper() {
    }

    public static boolean isImmersionEnabled(View decorView) {
        return decorView != null
                && (decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }
}
