package com.android.support.appcompat;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;

import java.lang.reflect.Field;

/**
 * Android 8.0 (API 26) throws "Only fullscreen opaque activities can request orientation" when a
 * translucent or floating activity that fixes its orientation is created. Callers release the fixed
 * orientation before super.onCreate and fix it again right after with the value returned here.
 */
public final class ScreenOrientationCompat {

    private ScreenOrientationCompat() { }

    /**
     * On API 26, for a translucent or floating activity with a fixed orientation, clears that
     * orientation and returns it. Otherwise changes nothing and returns
     * {@link ActivityInfo#SCREEN_ORIENTATION_UNSPECIFIED}.
     */
    public static int releaseFixedOrientation(Activity activity) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O || !isTranslucentOrFloating(activity)) {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
        ActivityInfo info = activityInfo(activity);
        if (info == null || info.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
        int orientation = info.screenOrientation;
        info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        return orientation;
    }

    /**
     * Fixes the orientation that {@link #releaseFixedOrientation} returned; an unspecified one
     * means nothing was released, and nothing is done.
     */
    public static void fixedOrientation(Activity activity, int orientation) {
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            return;
        }
        ActivityInfo info = activityInfo(activity);
        if (info != null) {
            info.screenOrientation = orientation;
        }
    }

    private static boolean isTranslucentOrFloating(Activity activity) {
        TypedArray a = activity.obtainStyledAttributes(new int[] {
                android.R.attr.windowIsFloating, android.R.attr.windowIsTranslucent});
        try {
            return a.getBoolean(0, false) || a.getBoolean(1, false);
        } finally {
            a.recycle();
        }
    }

    /** The activity's own ActivityInfo (Activity.mActivityInfo), which the orientation check reads. */
    private static ActivityInfo activityInfo(Activity activity) {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            return (ActivityInfo) field.get(activity);
        } catch (Exception e) {
            return null;
        }
    }
}
