// Stand-in for the live SDK library's DeviceUtil: screen sizes, dp conversion and the device model.
package com.baidu.searchbox.live.lib;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.baidu.searchbox.live.di.LiveSdkRuntime;

public final class DeviceUtil {
    private DeviceUtil() {
    }

    public static final class ScreenInfo {
        private ScreenInfo() {
        }

        private static DisplayMetrics metrics(Context context) {
            Context c = context != null ? context : LiveSdkRuntime.INSTANCE.getAppContext();
            return c.getResources().getDisplayMetrics();
        }

        public static int dp2px(Context context, float dp) {
            return (int) (dp * metrics(context).density + 0.5f);
        }

        public static float dp2pxf(Context context, float dp) {
            return dp * metrics(context).density;
        }

        public static float dp2pxf(Context context, int dp) {
            return dp2pxf(context, (float) dp);
        }

        public static int dp2px(Context context, int dp) {
            return dp2px(context, (float) dp);
        }

        public static int getDisplayWidth(Context context) {
            return metrics(context).widthPixels;
        }

        public static int getDisplayWidth() {
            return getDisplayWidth(null);
        }

        public static int getDisplayHeight(Context context) {
            return metrics(context).heightPixels;
        }

        public static int getDisplayHeight() {
            return getDisplayHeight(null);
        }

        /** The full screen height, navigation bar included. */
        public static int getScreenHeightHasVirtualKey(Context context) {
            Context c = context != null ? context : LiveSdkRuntime.INSTANCE.getAppContext();
            WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
            if (wm == null) {
                return getDisplayHeight(c);
            }
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(dm);
            return dm.heightPixels;
        }

        public static boolean isScreenPortrait() {
            return LiveSdkRuntime.INSTANCE.getAppContext().getResources().getConfiguration().orientation
                    != Configuration.ORIENTATION_LANDSCAPE;
        }
    }

    public static final class OSInfo {
        private OSInfo() {
        }

        public static boolean isHuaWeiMate9() {
            return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) && Build.MODEL != null && Build.MODEL.startsWith("MHA-");
        }
    }
}
