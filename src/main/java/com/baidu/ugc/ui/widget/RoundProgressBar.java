package com.baidu.ugc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The capture module's round progress bar: the shared widget of common.ui.widget under the
 * module's name.
 */
public class RoundProgressBar extends common.ui.widget.RoundProgressBar {

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
