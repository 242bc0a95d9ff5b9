// Stand-in for the UI SDK's DrawerContainer: a container whose own touch-intercept switch children can
// set past nested scrolling parents.
package com.baidu.searchbox.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DrawerContainer extends FrameLayout {
    public DrawerContainer(Context context) {
        super(context);
    }

    public DrawerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void superRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }
}
