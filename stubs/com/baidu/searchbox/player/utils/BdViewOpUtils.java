// Stand-in for the video player framework's view helpers (com.baidu.searchbox.player.utils): lets a full-screen activity
// draw into the display cutout (notch), or not.
package com.baidu.searchbox.player.utils;

import android.app.Activity;
import android.view.WindowManager;

public final class BdViewOpUtils {
    private BdViewOpUtils() {
    }

    public static void fixFullScreen4Notch(Activity activity, boolean fullScreen) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.layoutInDisplayCutoutMode = fullScreen
                ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
        activity.getWindow().setAttributes(lp);
    }
}
