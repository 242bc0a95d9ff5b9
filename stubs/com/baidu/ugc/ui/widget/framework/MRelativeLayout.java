// Stand-in for the host framework's base view (com.baidu.ugc.ui.widget.framework): a plain
// RelativeLayout that the module's themed views build on.
package com.baidu.ugc.ui.widget.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MRelativeLayout extends RelativeLayout {
    public MRelativeLayout(Context context) {
        super(context);
    }

    public MRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
