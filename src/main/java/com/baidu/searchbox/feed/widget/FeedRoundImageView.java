/*
 * An image view that clips its drawing to a rounded rectangle, with the same radius on all four
 * corners. The radius comes from the cornerRadius attribute or from setCornerRadius. A radius of
 * zero or less leaves radii null, and then the image is drawn unclipped.
 */
package com.baidu.searchbox.feed.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.baidu.searchbox.feed.core.R;
import com.baidu.searchbox.ui.BdBaseImageView;

/**
 * 支持圆角的ImageView
 */
public class FeedRoundImageView extends BdBaseImageView {
    private float[] radii = null;

    public FeedRoundImageView(Context context) {
        this(context, null);
    }

    public FeedRoundImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedRoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FeedRoundImageView);
            float radius = ta.getDimension(R.styleable.FeedRoundImageView_cornerRadius, 0);
            if (radius > 0) {
                buildRadii(radius);
            }
            // The TypedArray is recycled after reading, as the Android API requires.
            ta.recycle();
        }
    }

    private void buildRadii(float radius) {
        // Eight values form four x/y radius pairs, one per corner, in the layout Path.addRoundRect
        // expects.
        radii = new float[8];
        for (int i = 0; i < radii.length; i++) {
            radii[i] = radius;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (radii != null) {
            // The clip path is rebuilt on every draw from the current width and height, so it
            // follows size changes.
            Path clippingPath = new Path();
            RectF rect = new RectF(0, 0, getWidth(), getHeight());
            clippingPath.addRoundRect(rect, radii, Path.Direction.CW);
            canvas.clipPath(clippingPath);
        }

        super.onDraw(canvas);
    }

    public void setCornerRadius(float radius) {
        if (radius > 0) {
            buildRadii(radius);
        } else {
            radii = null;
        }

        // Forces a redraw so the new radius, or the removal of clipping, takes effect.
        invalidate();
    }
}
