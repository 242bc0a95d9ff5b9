// Stand-in for the platform SDK's ScreenBrightUtils: reads and sets an activity window's brightness
// on the 0..255 scale (-1 gives the window back the system brightness).
package com.baidu.android.util.devices;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

public final class ScreenBrightUtils {
    private ScreenBrightUtils() {
    }

    public static int getActivityBrightness(Activity activity) {
        if (activity == null) {
            return 0;
        }
        float value = activity.getWindow().getAttributes().screenBrightness;
        if (value >= 0) {
            return Math.round(value * 255);
        }
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
    }

    public static void setBrightness(Activity activity, int brightness) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                : Math.max(1, Math.min(255, brightness)) / 255f;
        activity.getWindow().setAttributes(lp);
    }

    public static void setWinDefBrightness(Activity activity) {
        setBrightness(activity, -1);
    }
}
