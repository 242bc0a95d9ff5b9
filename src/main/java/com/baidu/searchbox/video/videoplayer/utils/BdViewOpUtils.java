/*
 * Moves views between parents: a view is detached from whatever parent it has and then added to
 * fill the new one, with the activity's decor view as a common target. Checks report whether a
 * view sits on the decor, has a parent or has no size yet. A helper switches the decor between
 * immersive full screen and the normal bars.
 */
package com.baidu.searchbox.video.videoplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * View helpers of the video player: moving its root view between the holder and the decor,
 * and the full-screen system UI flags.
 */
public final class BdViewOpUtils {
    private BdViewOpUtils() {
    }

    public static ViewGroup getDecorView(Activity activity) {
        // Returns null when there is no activity or window, and attachDecor then returns false.
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    public static boolean removeView(View view) {
        // Returns false when the view is null or has no ViewGroup parent to remove it from.
        if (view == null || !(view.getParent() instanceof ViewGroup)) {
            return false;
        }
        ((ViewGroup) view.getParent()).removeView(view);
        return true;
    }

    public static void removeChilds(ViewGroup parent) {
        if (parent != null) {
            parent.removeAllViews();
        }
    }

    public static boolean attachView(View child, ViewGroup parent) {
        if (child == null || parent == null) {
            return false;
        }
        // The view must leave its old parent first, because addView throws for a view that still
        // has one.
        removeView(child);
        parent.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }

    public static boolean attachDecor(Activity activity, View view) {
        return attachView(view, getDecorView(activity));
    }

    public static boolean isAttachDecor(Activity activity, View view) {
        ViewGroup decor = getDecorView(activity);
        // Only a direct child of the decor counts; a view nested deeper returns false.
        return decor != null && view != null && view.getParent() == decor;
    }

    public static boolean hasParent(View view) {
        ViewParent parent = view == null ? null : view.getParent();
        return parent != null;
    }

    public static boolean isZeroSize(View view) {
        // A null view counts as zero size, as does one with either side still 0.
        return view == null || view.getWidth() == 0 || view.getHeight() == 0;
    }

    public static boolean hasPermanentMenuKey(Context context) {
        return context != null && ViewConfiguration.get(context).hasPermanentMenuKey();
    }

    /** Full screen hides the status and navigation bars (immersive); otherwise they show again. */
    public static void setSystemUiVisibility(View decor, boolean fullScreen) {
        if (decor == null) {
            return;
        }
        if (fullScreen) {
            // Sticky immersive lets a swipe show the bars for a while without leaving full screen.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
}
