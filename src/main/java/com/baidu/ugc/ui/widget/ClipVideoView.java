/*
 * Video view whose measured size can follow a target aspect ratio. Crop center fills the offered
 * space and overflows it, the other non-inside types shrink the view to fit, and TYPE_INSIDE
 * defers to VideoView's own measurement. setAspectRatio and setScaleType only store values that
 * the next onMeasure reads.
 */
package com.baidu.ugc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

/**
 * 可以限制范围的VideoView，根据需要设置scaletype
 */
public class ClipVideoView extends VideoView {
    private static final String TAG = "ClipVideoView";

    private double mTargetAspect = -1.0;

    public static final int TYPE_CORP_CENTER = 1;
    public static final int TYPE_INSIDE = 2;
    private int mScaleType = TYPE_INSIDE;
    public ClipVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        if (mScaleType == TYPE_INSIDE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // A ratio of zero or below, including the initial -1, leaves the incoming specs
            // unchanged. Example with a 1080x1920 offer and ratio 16/9: crop center widens to 1920
            // * 16/9 = 3413, while the other type shortens to 1080 / (16/9) = 607.
            if (mTargetAspect > 0) {
                int initialWidth = View.MeasureSpec.getSize(widthMeasureSpec);
                int initialHeight = View.MeasureSpec.getSize(heightMeasureSpec);

                final double viewAspectRatio = (double)initialWidth / initialHeight;

                if (mTargetAspect > viewAspectRatio) {
                    if (mScaleType == TYPE_CORP_CENTER) {
                        initialWidth = (int) (initialHeight * mTargetAspect);
                    } else {
                        initialHeight = (int) (initialWidth / mTargetAspect);
                    }
                } else {
                    if (mScaleType == TYPE_CORP_CENTER) {
                        initialHeight = (int) (initialWidth / mTargetAspect);
                    } else {
                        initialWidth = (int) (initialHeight * mTargetAspect);
                    }
                }
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(initialWidth, View.MeasureSpec.EXACTLY);
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(initialHeight, View.MeasureSpec.EXACTLY);
            }

            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        }

    }

    /**
     * Neither setter requests layout, so a change applies only at a later measure pass.
     */
    public void setAspectRatio(double aspectRatio) {
        if (mTargetAspect != aspectRatio) {
            this.mTargetAspect = aspectRatio;
        }
    }

    public void setScaleType(int scaleType) {
        this.mScaleType = scaleType;
    }
}
