/*
 * A FrameLayout that, once it is given a positive aspect ratio, rewrites the measure specs it
 * receives so the area inside its padding matches that ratio. It then lets FrameLayout measure
 * with the new exact specs. setAspectRatio stores the ratio and requests a layout only when the
 * value changes, and onMeasure reads it again on every pass.
 */
package com.baidu.ugc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class AspectFrameLayout extends FrameLayout {
    private static final String TAG = "AFL";
    /**
     * -1 means no ratio; onMeasure leaves the specs untouched until a positive ratio is stored.
     */
    private double mTargetAspect = -1.0d;

    public AspectFrameLayout(Context context) {
        super(context);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(double aspectRatio) {
        // Negative values are rejected, but zero is accepted and, since onMeasure needs a value
        // above 0, it turns the correction off again.
        if (aspectRatio < 0.0d) {
            throw new IllegalArgumentException();
        }
        if (this.mTargetAspect != aspectRatio) {
            this.mTargetAspect = aspectRatio;
            requestLayout();
        }
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        if (this.mTargetAspect > 0.0d) {
            int initialWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            int initialHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            int horizontalPadding = getPaddingLeft() + getPaddingRight();
            int verticalPadding = getPaddingTop() + getPaddingBottom();
            int initialWidth2 = initialWidth - horizontalPadding;
            int initialHeight2 = initialHeight - verticalPadding;
            double viewAspectRatio = ((double) initialWidth2) / ((double) initialHeight2);
            // Example: target 16:9 (about 1.778) in a 1000 x 1000 content area gives a view ratio
            // of 1.0 and a difference of 0.778 > 0, so the width stays 1000 and the height becomes
            // (int)(1000 / 1.778) = 562.
            double aspectDifference = (this.mTargetAspect / viewAspectRatio) - 1.0d;
            // A difference within 1% keeps the incoming specs, so near-matching sizes are not
            // rewritten.
            if (!(Math.abs(aspectDifference) < 0.01d)) {
                if (aspectDifference > 0.0d) {
                    height = (int) (((double) initialWidth2) / this.mTargetAspect);
                    width = initialWidth2;
                } else {
                    height = initialHeight2;
                    width = (int) (((double) initialHeight2) * this.mTargetAspect);
                }
                // Padding is added back so the exact spec covers the whole view and not just its
                // content area.
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height + verticalPadding, View.MeasureSpec.EXACTLY);
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width + horizontalPadding, View.MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
