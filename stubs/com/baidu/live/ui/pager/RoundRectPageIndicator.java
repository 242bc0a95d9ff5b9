// Stand-in for the Ala live SDK's page indicator (com.baidu.live.ui.pager.RoundRectPageIndicator): a
// row of small rounded bars, the current page's one lit.
package com.baidu.live.ui.pager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RoundRectPageIndicator extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mCount;
    private int mSelected;

    public RoundRectPageIndicator(Context context) {
        this(context, null);
    }

    public RoundRectPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        mCount = Math.max(0, count);
        invalidate();
    }

    public void onPageSelected(int position) {
        mSelected = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCount <= 1) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float barWidth = 8 * density;
        float gap = 4 * density;
        float left = (getWidth() - (mCount * barWidth + (mCount - 1) * gap)) / 2;
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mSelected ? 0xFFFFFFFF : 0x4DFFFFFF);
            mRect.set(left, 0, left + barWidth, Math.min(getHeight(), 2 * density));
            canvas.drawRoundRect(mRect, density, density, mPaint);
            left += barWidth + gap;
        }
    }
}
