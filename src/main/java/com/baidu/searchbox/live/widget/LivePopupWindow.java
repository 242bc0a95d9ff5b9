/*
 * Leaves every PopupWindow constructor as it is and changes only setAnimationStyle, which sends
 * the style id through ResUtils.getFixResId before handing it to the platform.
 */
package com.baidu.searchbox.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import com.baidu.live.utils.ApplicationUtils;
import com.baidu.live.utils.ResUtils;

public class LivePopupWindow extends PopupWindow {

    public LivePopupWindow(Context context) {
        super(context);
    }

    public LivePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LivePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LivePopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public LivePopupWindow() {
        super();
    }

    public LivePopupWindow(View contentView) {
        super(contentView);
    }

    public LivePopupWindow(int width, int height) {
        super(width, height);
    }

    public LivePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public LivePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void setAnimationStyle(int animationStyle) {
        View contentView = getContentView();
        // Called before setContentView, there is no content view, so the resolution falls back to
        // the application context.
        Context context = contentView != null ? contentView.getContext() : null;
        super.setAnimationStyle(ResUtils.getFixResId(context != null ? context : ApplicationUtils.getApplication(), animationStyle));
    }
}
