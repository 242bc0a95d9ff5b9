// Stand-in for the emotion panel SDK's SoftInputUtil: shows and hides the soft keyboard, and follows
// it: attach() watches the content's visible height, tells whether the keyboard shows, remembers its
// height and gives that height to the panel.
package com.baidu.spswitch.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard through InputMethodManager, and attach() adds a layout
 * listener to the decor view. That listener treats a gap of more than 100 dp below the visible
 * frame as the keyboard, stores the gap's height in preferences and sizes the panel to it. It
 * reports each change between shown and hidden. detach() removes the listener.
 */
public final class SoftInputUtil {
    private static final String PREFS = "spswitch";
    private static final String KEY_HEIGHT = "soft_input_height";
    private static final int DEFAULT_HEIGHT_DP = 260;
    private static final int MIN_HEIGHT_DP = 100;

    public interface Callback {
        void onSoftInputChanged(boolean isShowing);
    }

    public interface OnSoftInputShowingListener {
        void onSoftInputShowing(boolean isShowing);
    }

    private SoftInputUtil() {
    }

    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showSoftInputDelay(final View view, long delayMillis) {
        if (view == null) {
            return;
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput(view);
            }
        }, delayMillis);
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The keyboard's last seen height in pixels. */
    public static int getSoftInputHeight(Context context) {
        int fallback = UIUtils.dp2px(context, DEFAULT_HEIGHT_DP);
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_HEIGHT, fallback);
    }

    public static ViewTreeObserver.OnGlobalLayoutListener attach(Activity activity, ViewGroup contentView,
                                                                 View panel, final Callback callback) {
        return attach(activity, contentView, panel, new OnSoftInputShowingListener() {
            @Override
            public void onSoftInputShowing(boolean isShowing) {
                if (callback != null) {
                    callback.onSoftInputChanged(isShowing);
                }
            }
        });
    }

    public static ViewTreeObserver.OnGlobalLayoutListener attach(final Activity activity, final ViewGroup contentView,
                                                                 final View panel,
                                                                 final OnSoftInputShowingListener listener) {
        final View root = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean mShowing;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int hidden = root.getHeight() - visible.bottom;
                boolean showing = hidden > UIUtils.dp2px(activity, MIN_HEIGHT_DP);
                if (showing) {
                    activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_HEIGHT, hidden).apply();
                    if (panel != null && panel.getLayoutParams() != null && panel.getLayoutParams().height != hidden) {
                        panel.getLayoutParams().height = hidden;
                        panel.requestLayout();
                    }
                }
                if (showing != mShowing) {
                    mShowing = showing;
                    if (listener != null) {
                        listener.onSoftInputShowing(showing);
                    }
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return layoutListener;
    }

    public static void detach(Activity activity, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (activity != null && listener != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }
}
