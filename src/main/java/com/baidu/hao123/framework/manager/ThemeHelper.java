package com.baidu.hao123.framework.manager;

import android.widget.TextView;
import android.view.View;

/**
 * Applies a bound resource id to a view: as its background, or as a text colour (a colour or a
 * colour-state list). A zero id clears the background and leaves the text colour as it is.
 */
public final class ThemeHelper {

    private ThemeHelper() {
    }

    public static void setBackgroundResourceID(View view, int resId) {
        if (view != null) {
            view.setBackgroundResource(resId);
        }
    }

    public static void setTextColor(TextView view, int resId) {
        if (view != null && resId != 0) {
            view.setTextColor(view.getResources().getColorStateList(resId, view.getContext().getTheme()));
        }
    }
}
