// Stand-in for the UI SDK's BadgeFactory: makes badges (a red dot; a text badge beside a main tab).
package com.baidu.searchbox.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

public final class BadgeFactory {
    private static final int DOT_DP = 6;

    private BadgeFactory() {
    }

    public static BadgeView createDot(Context context) {
        BadgeView dot = new BadgeView(context);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DOT_DP,
                context.getResources().getDisplayMetrics());
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Color.RED);
        shape.setSize(size, size);
        dot.setBackground(shape);
        dot.setWidth(size);
        dot.setHeight(size);
        return dot;
    }

    /** A small text badge whose left edge sits at anchorRight (px), the right edge of the tab it marks. */
    public static BadgeView createTopMainTabBadge(Context context, int anchorRight) {
        BadgeView badge = new BadgeView(context);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        badge.setGravity(android.view.Gravity.CENTER);
        badge.anchorAt(anchorRight);
        return badge;
    }
}
