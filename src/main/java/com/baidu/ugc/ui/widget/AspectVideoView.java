/*
 * A VideoView that in TYPE_INSIDE mode measures exactly as VideoView does, and in any other mode
 * sizes itself from a stored aspect ratio. With TYPE_CORP_CENTER it covers the given space and
 * overflows on one axis, while other non-inside values fit inside that space. setAspectRatio and
 * setScaleType only store values and request no layout, so callers need to trigger a new measure
 * pass themselves.
 */
package com.baidu.ugc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class AspectVideoView extends VideoView {
    private final static String TAG = AspectVideoView.class.getSimpleName();
    public static final int TYPE_CORP_CENTER = 1;
    public static final int TYPE_INSIDE = 2;

    /**
     * A value that is not positive means no ratio, and the non-inside modes then measure to the
     * incoming specs unchanged.
     */
    private double mTargetAspect = -1.0d;
    private int mScaleType = TYPE_INSIDE;

    public AspectVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(double aspectRatio) {
        if (mTargetAspect != aspectRatio) {
            mTargetAspect = aspectRatio;
        }
    }

    public void setScaleType(int type) {
        mScaleType = type;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mScaleType == TYPE_INSIDE) {
            // Here the stored ratio is ignored entirely and VideoView's own sizing applies.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            if (mTargetAspect > 0) {
                int initialWidth = MeasureSpec.getSize(widthMeasureSpec);
                int initialHeight = MeasureSpec.getSize(heightMeasureSpec);

                final double viewAspectRatio = (double) initialWidth / (double) initialHeight;
                final double aspectDifference = mTargetAspect / viewAspectRatio - 1;
                boolean scaleInside;
                // True when the target ratio is wider than the given space.
                scaleInside = aspectDifference > 0;
                int width, height;
                if (scaleInside) {
                    // Target aspect is wider than view aspect.
                    if (mScaleType == TYPE_CORP_CENTER) {
                        // Use initialHeight as the target height.
                        width = (int) (initialHeight * mTargetAspect);
                        height = initialHeight;
                    } else {
                        // Use initialWidth as the target width.
                        height = (int) (initialWidth / mTargetAspect);
                        width = initialWidth;
                    }
                } else {
                    // Target aspect is taller than view aspect.
                    if (mScaleType == TYPE_CORP_CENTER) {
                        // Use initialWidth as the target width.
                        height = (int) (initialWidth / mTargetAspect);
                        width = initialWidth;
                    } else {
                        // Use initialHeight as the target height.
                        width = (int) (initialHeight * mTargetAspect);
                        height = initialHeight;
                    }
                }


                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }

            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
