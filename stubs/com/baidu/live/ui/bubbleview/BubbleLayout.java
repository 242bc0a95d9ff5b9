// Stand-in for the Ala live SDK's bubble layout (com.baidu.live.ui.bubbleview.BubbleLayout): a
// rounded dark box with a small arrow at its bottom, at the given distance from its left.
package com.baidu.live.ui.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private static final int ARROW_DP = 6;
    private float mArrowPosition;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mPaint.setColor(0xE6000000);
    }

    public float getArrowHeight() {
        return ARROW_DP * getResources().getDisplayMetrics().density;
    }

    public void setArrowPosition(float position) {
        mArrowPosition = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float arrow = getArrowHeight();
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight() - arrow), arrow, arrow, mPaint);
        mPath.reset();
        mPath.moveTo(mArrowPosition - arrow, getHeight() - arrow);
        mPath.lineTo(mArrowPosition, getHeight());
        mPath.lineTo(mArrowPosition + arrow, getHeight() - arrow);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        super.onDraw(canvas);
    }
}
