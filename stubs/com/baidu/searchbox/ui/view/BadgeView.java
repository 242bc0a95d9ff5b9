// Stand-in for the UI SDK's BadgeView: a small badge (a red dot, or a count) that binds to a target
// view and shows at its top-end corner inside the target's FrameLayout parent.
package com.baidu.searchbox.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {
    private int mMarginLeft;
    private int mMarginTop;
    private int mMarginRight;
    private int mMarginBottom;
    private int mGravity = Gravity.END | Gravity.TOP;

    public BadgeView(Context context) {
        super(context);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Margins in dp from the target's top-end corner. */
    public void setBadgeMargin(int left, int top, int right, int bottom) {
        mMarginLeft = dp(left);
        mMarginTop = dp(top);
        mMarginRight = dp(right);
        mMarginBottom = dp(bottom);
    }

    /** Places the badge's left edge at x (px) from the target's left, at its top. */
    void anchorAt(int x) {
        mGravity = Gravity.START | Gravity.TOP;
        mMarginLeft = x;
    }

    public void bindView(View target) {
        unbind();
        if (target == null || !(target.getParent() instanceof FrameLayout)) {
            return;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, mGravity);
        lp.setMargins(mMarginLeft, mMarginTop, mMarginRight, mMarginBottom);
        ((FrameLayout) target.getParent()).addView(this, lp);
        setVisibility(View.VISIBLE);
    }

    public void unbind() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
