// Stand-in for the platform SDK's DeviceUtil: screen metrics (ScreenInfo) and OS version checks
// (OSInfo), computed from the app's resources and the running platform.
package com.baidu.android.util.devices;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.baidu.searchbox.common.runtime.AppRuntime;

public final class DeviceUtil {
    private DeviceUtil() {
    }

    public static final class ScreenInfo {
        private ScreenInfo() {
        }

        private static DisplayMetrics metrics(Context context) {
            Context c = context != null ? context : AppRuntime.getAppContext();
            return c != null ? c.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
        }

        public static int dp2px(Context context, float dp) {
            return (int) (dp * metrics(context).density + 0.5f);
        }

        public static float dp2pxf(Context context, float dp) {
            return dp * metrics(context).density;
        }

        public static float getDensity(Context context) {
            return metrics(context).density;
        }

        public static int getDisplayWidth(Context context) {
            return metrics(context).widthPixels;
        }

        public static int getDisplayHeight(Context context) {
            return metrics(context).heightPixels;
        }

        /** The full height of the display, including system bars. */
        public static int getRealScreenHeight(Context context) {
            Context c = context != null ? context : AppRuntime.getAppContext();
            WindowManager wm = c == null ? null : (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
            if (wm == null) {
                return metrics(c).heightPixels;
            }
            Point size = new Point();
            wm.getDefaultDisplay().getRealSize(size);
            return size.y;
        }

        public static int getStatusBarHeight() {
            Context c = AppRuntime.getAppContext();
            Resources res = c != null ? c.getResources() : Resources.getSystem();
            int id = res.getIdentifier("status_bar_height", "dimen", "android");
            return id > 0 ? res.getDimensionPixelSize(id) : 0;
        }

        public static boolean isScreenPortrait() {
            Context c = AppRuntime.getAppContext();
            Resources res = c != null ? c.getResources() : Resources.getSystem();
            return res.getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        }
    }

    public static final class OSInfo {
        private OSInfo() {
        }

        public static boolean hasJellyBean() {
            return Build.VERSION.SDK_INT >= 16;
        }

        public static boolean hasJellyBeanMR1() {
            return Build.VERSION.SDK_INT >= 17;
        }
    }
}
