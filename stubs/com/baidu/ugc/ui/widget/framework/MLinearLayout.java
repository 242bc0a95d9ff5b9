// Stand-in for the host framework's base view (com.baidu.ugc.ui.widget.framework): a plain
// LinearLayout that the module's themed views build on.
package com.baidu.ugc.ui.widget.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MLinearLayout extends LinearLayout {
    public MLinearLayout(Context context) {
        super(context);
    }

    public MLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
