// Stand-in for the widget SDK's ExpandTouchAreaHelper: widens a child's touch area by a margin on
// each side, through a TouchDelegate on its parent.
package com.baidu.searchbox.widget.toucharea;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public final class ExpandTouchAreaHelper {
    private ExpandTouchAreaHelper() {
    }

    public static void expandTouchArea(final View parent, final View child, final int expand) {
        if (parent == null || child == null) {
            return;
        }
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                child.getHitRect(rect);
                rect.inset(-expand, -expand);
                parent.setTouchDelegate(new TouchDelegate(rect, child));
            }
        });
    }
}
