/*
 * Shows a toast with a text and a button inside an activity's own content view instead of a system
 * window. showRightButtonToast has ToastViews bind the views, then, on the main thread, adds the
 * bound view at the bottom centre and schedules REMOVE. cancelAll is shared by that timer, the
 * button and each new show, and it takes the current view out, so a new toast replaces the one
 * before it.
 */
package com.baidu.bdtask.ui.components.toast;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.bdtask.ui.R;

import java.lang.ref.WeakReference;

/**
 * Shows the right-button toast inside an activity: its view goes into the activity's content at the bottom and is
 * taken out after its duration, or when the button is tapped.
 */
final class ActivityToastPresenter {
    /**
     * The show and its timer both run on this main-thread handler, so current is set and read on
     * one thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Weak, so a view left in a destroyed activity's content can still be collected; it is null
     * when nothing is showing.
     */
    private static WeakReference<ViewGroup> current;
    /**
     * One shared Runnable, so removeCallbacks in cancelAll finds the posted timer; a fresh lambda
     * per show would not match it.
     */
    private static final Runnable REMOVE = ActivityToastPresenter::cancelAll;

    private ActivityToastPresenter() {
    }

    static void showRightButtonToast(final Activity activity, CharSequence infoText, int infoTextFontSize,
                                     CharSequence btnText, int btnTextFontSize, final int durationSeconds,
                                     String backgroundColor, String textColor, String buttonBackgroundColor,
                                     String buttonAnimation, String buttonTextColor,
                                     final UniversalToast.ToastCallback callback) {
        ToastViews.bindRightButtonToast(activity, infoText, infoTextFontSize, btnText, btnTextFontSize,
                backgroundColor, textColor, buttonBackgroundColor, buttonAnimation, buttonTextColor,
                viewGroup -> MAIN.post(() -> {
                    ViewGroup content = activity.findViewById(android.R.id.content);
                    // The activity may have finished or lost its content while the post waited,
                    // and the toast is then dropped.
                    if (content == null || activity.isFinishing()) {
                        return;
                    }
                    // Drops the previous toast and its timer first; otherwise the old timer would
                    // fire cancelAll and take this newer toast out early.
                    cancelAll();
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    params.bottomMargin = (int) activity.getResources()
                            .getDimension(R.dimen.sdk_toast_view_margin_bottom);
                    content.addView(viewGroup, params);
                    current = new WeakReference<>(viewGroup);
                    // A duration of 0 or less falls back to 2 seconds; 3 gives 3 * 1000 = 3000 ms,
                    // multiplied as long.
                    MAIN.postDelayed(REMOVE, (durationSeconds <= 0 ? 2 : durationSeconds) * 1000L);
                }),
                () -> {
                    // On a tap the caller hears of it first, then the toast goes at once without
                    // waiting for its timer.
                    if (callback != null) {
                        callback.onToastClick();
                    }
                    cancelAll();
                });
    }

    static void cancelAll() {
        MAIN.removeCallbacks(REMOVE);
        // current is cleared before removal, so a second call finds nothing; a view already
        // detached has no parent and is left alone.
        ViewGroup view = current == null ? null : current.get();
        current = null;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
