// Stand-in for the ext-widget PopupWindow of the platform SDK: the platform's PopupWindow, under the
// name the video menus extend.
package com.baidu.android.ext.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PopupWindow extends android.widget.PopupWindow {
    public interface OnDismissListener extends android.widget.PopupWindow.OnDismissListener {
    }

    public PopupWindow(Context context) {
        super(context);
    }

    public PopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public PopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }
}
