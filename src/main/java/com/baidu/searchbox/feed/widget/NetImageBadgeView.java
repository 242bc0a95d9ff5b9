/*
 * Attaches this image view to the parent of a target view, sized by setWidthAndHeight and pinned
 * by gravity to the parent's top end. bindView first detaches it from wherever it was, so the
 * badge sits under at most one parent.
 */
package com.baidu.searchbox.feed.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A small network image (a tab's activity icon) pinned to the top-end corner of a target view
 * inside the target's FrameLayout parent.
 */
public class NetImageBadgeView extends SimpleDraweeView {
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public NetImageBadgeView(Context context) {
        super(context);
    }

    /** Size in dp. */
    public void setWidthAndHeight(int width, int height) {
        // Only layouts made after this call use the new size; an already bound badge keeps its old
        // LayoutParams until it is bound again.
        mWidth = dp(width);
        mHeight = dp(height);
    }

    public void bindView(View target) {
        unbind();
        // A null target, or one outside a FrameLayout, leaves the badge detached, since unbind
        // already ran.
        if (target == null || !(target.getParent() instanceof FrameLayout)) {
            return;
        }
        ((FrameLayout) target.getParent()).addView(this,
                new FrameLayout.LayoutParams(mWidth, mHeight, Gravity.END | Gravity.TOP));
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
