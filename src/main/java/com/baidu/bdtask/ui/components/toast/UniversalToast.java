/*
 * Collects toast text, colors, duration and a click callback through chained setters, then shows
 * them. show uses ToastPresenter's plain toast. showWithFallback shows the right-button toast
 * through ActivityToastPresenter when given an Activity, and through ToastPresenter otherwise.
 * Both show methods first cancel whatever the two presenters are currently showing.
 */
package com.baidu.bdtask.ui.components.toast;

import android.app.Activity;
import android.content.Context;

import com.baidu.bdtask.framework.annotation.SourceKeep;
import com.baidu.bdtask.framework.utils.UIUtils;

import org.jetbrains.annotations.NotNull;

public class UniversalToast {
    
    /**
     * Passed as the button text by showWithFallback; show ignores it.
     */
    private CharSequence subtitle;
    private CharSequence text;
    private ToastCallback callback;
    private String backgroundColor;
    private String textColor;
    private String buttonBackgroundColor;
    private String buttonAnimation;
    private String buttonTextColor;
    private int colorRes;
    /**
     * Duration in seconds, kept between 1 and 10 by setDuration.
     */
    private int duration = 2;
    /**
     * Sizes in dip for the info text and the button text.
     */
    private int primaryTextSize = 14;
    private int secondaryTextSize = 14;

    public UniversalToast setColorRes(@NotNull int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public UniversalToast setTextColor(String textColor) {
        this.textColor = textColor;
        return this;
    }

    public UniversalToast setButtonBackgroundColor(String buttonBackgroundColor) {
        this.buttonBackgroundColor = buttonBackgroundColor;
        return this;
    }

    public UniversalToast setButtonAnimation(String buttonAnimation) {
        this.buttonAnimation = buttonAnimation;
        return this;
    }

    public UniversalToast setButtonTextColor(String buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
        return this;
    }

    /**
     * Returns the status bar height from UIUtils; ToastWindow uses it as the wrapper frame's
     * vertical margin.
     */
    public static int getStatusBarOffset(Context context) {
        return UIUtils.getStatusBarHeight();
    }

    public UniversalToast setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public UniversalToast setSubtitle(@NotNull CharSequence subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public UniversalToast setText(@NotNull CharSequence text) {
        this.text = text;
        return this;
    }

    public UniversalToast setDuration(int duration) {
        // Out-of-range values are reset to 2 rather than clamped: 0 or 11 give 2, and 10 gives 10.
        if (duration >= 1 && duration <= 10) {
            this.duration = duration;
        } else {
            this.duration = 2;
        }
        return this;
    }

    public UniversalToast setCallback(ToastCallback callback) {
        this.callback = callback;
        return this;
    }

    private boolean hasText() {
        // Only null counts as missing, so an empty string still gets shown.
        return this.text != null;
    }

    public void show(@NotNull Context context) {
        if (!hasText()) {
            return;
        }
        // Cancels first so that the new toast replaces any still visible from either presenter.
        cancelAll();
        // Only the text, duration and the two colors reach the plain toast.
        ToastPresenter.showNormalToast(context, this.text, this.duration, this.backgroundColor, this.textColor);
    }

    public void showWithFallback(Context context) {
        if (!hasText() || context == null) {
            return;
        }
        cancelAll();
        // Activity contexts go to ActivityToastPresenter; other contexts go to ToastPresenter,
        // which uses either a system Toast or its own window.
        if (context instanceof Activity) {
            ActivityToastPresenter.showRightButtonToast((Activity) context, this.text, this.primaryTextSize, this.subtitle, this.secondaryTextSize, this.duration, this.backgroundColor, this.textColor, this.buttonBackgroundColor, this.buttonAnimation, this.buttonTextColor, this.callback);
        } else {
            ToastPresenter.showRightButtonToast(context, this.text, this.primaryTextSize, this.subtitle, this.secondaryTextSize, this.duration, this.backgroundColor, this.textColor, this.buttonBackgroundColor, this.buttonAnimation, this.buttonTextColor, this.callback);
        }
    }

    public static void cancelAll() {
        // Cancels the current toast of both presenters.
        ToastPresenter.cancelCurrent();
        ActivityToastPresenter.cancelAll();
    }

    @SourceKeep
    public interface ToastCallback {
        void onToastClick();
    }
}
