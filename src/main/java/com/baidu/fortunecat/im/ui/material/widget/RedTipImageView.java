package com.baidu.fortunecat.im.ui.material.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An icon that can carry a red dot at its top right corner ("something new here"). */
public class RedTipImageView extends ImageView {

    private boolean mTipOn = false;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RedTipImageView(Context context) {
        this(context, null);
    }

    public RedTipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.RED);
    }

    public void setTipOn(boolean on) {
        mTipOn = on;
        invalidate();
    }

    public boolean isTipOn() {
        return mTipOn;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTipOn) {
            float r = 4 * getResources().getDisplayMetrics().density;
            canvas.drawCircle(getWidth() - r, r, r, mPaint);
        }
    }
}
