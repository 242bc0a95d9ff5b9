// Stand-in for the platform SDK's DeviceUtils: the same screen metrics as DeviceUtil.
package com.baidu.android.util.devices;

import android.content.Context;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static final class ScreenInfo {
        private ScreenInfo() {
        }

        public static int getRealScreenHeight(Context context) {
            return DeviceUtil.ScreenInfo.getRealScreenHeight(context);
        }

        public static int getDisplayWidth(Context context) {
            return DeviceUtil.ScreenInfo.getDisplayWidth(context);
        }
    }
}
