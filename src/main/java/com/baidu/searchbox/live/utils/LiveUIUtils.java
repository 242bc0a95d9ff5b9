/*
 * Static helpers that read dimensions, colours, drawables, strings and screen metrics through the
 * application context's Resources, which res() fetches from LiveSdkRuntime on every call. The view
 * setters skip a null view, and showToast shows a short Toast on the application context.
 */
package com.baidu.searchbox.live.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.searchbox.live.di.LiveSdkRuntime;

/**
 * Sizes, colours and resources of the live room, read against the application's resources.
 */
public final class LiveUIUtils {
    private LiveUIUtils() {
    }

    private static Resources res() {
        return LiveSdkRuntime.INSTANCE.getAppContext().getResources();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, at density
        // 2.75, 10dp gives 27.5 + 0.5 = 28.0, which becomes 28 px.
        return (int) (dp * res().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    public static float getDimens(int id) {
        return res().getDimension(id);
    }

    public static int getDimensionPixelSize(int id) {
        return res().getDimensionPixelSize(id);
    }

    public static int getColor(int id) {
        return res().getColor(id);
    }

    public static Drawable getDrawable(int id) {
        return res().getDrawable(id);
    }

    public static String getString(int id) {
        return res().getString(id);
    }

    public static int getScreenWidth() {
        return res().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return res().getDisplayMetrics().heightPixels;
    }

    public static int getScreenMinLen() {
        // This is the shorter side whatever the orientation; for example, a 1080x2340 display
        // gives 1080 in both portrait and landscape.
        return Math.min(getScreenWidth(), getScreenHeight());
    }

    public static void setTextColor(TextView view, int colorId) {
        if (view != null) {
            // Resolves the colour through the view's own Resources, not the application's, so the
            // view's context decides which resource values apply.
            view.setTextColor(view.getResources().getColor(colorId));
        }
    }

    public static void setImageResource(ImageView view, int drawableId) {
        if (view != null) {
            view.setImageResource(drawableId);
        }
    }

    public static void showToast(String text) {
        Toast.makeText(LiveSdkRuntime.INSTANCE.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int stringId) {
        // Resolves the id with the application's Resources and then takes the text path, so both
        // overloads show the same short toast.
        showToast(getString(stringId));
    }
}
