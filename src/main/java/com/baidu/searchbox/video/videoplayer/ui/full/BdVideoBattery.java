/*
 * Draws its hull drawable stretched over the whole view, then a white rectangle inside it whose
 * width follows BdBatteryUtils.batter_level, read on each draw. setImage swaps the hull and
 * redraws. This view holds no listener for the level, so the fill changes only when something
 * invalidates it.
 */
package com.baidu.searchbox.video.videoplayer.ui.full;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.searchbox.video.videoplayer.utils.BdBatteryUtils;

/**
 * The battery in the full-screen title bar: its hull image, filled to the battery level
 * (BdBatteryUtils.batter_level of BATTERY_MAX).
 */
public class BdVideoBattery extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable mHull;

    public BdVideoBattery(Context context) {
        this(context, null);
    }

    public BdVideoBattery(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFFFFFFFF);
    }

    public void setImage(int resId) {
        mHull = getResources().getDrawable(resId, getContext().getTheme());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (mHull != null) {
            mHull.setBounds(0, 0, w, h);
            mHull.draw(canvas);
        }
        // The inset is a sixth of the height, at least 1 px.
        int inset = Math.max(1, h / 6);
        // The level is clamped to 0..BATTERY_MAX and divided as a float, giving a fill ratio from
        // 0 to 1.
        float level = Math.max(0, Math.min(BdBatteryUtils.batter_level, BdBatteryUtils.BATTERY_MAX))
                / (float) BdBatteryUtils.BATTERY_MAX;
        // With w 60 and h 30, the inset is 5, so a full battery fills x from 5 to 50 and y from 5
        // to 25, and half fills x from 5 to 27.5.
        canvas.drawRect(inset, inset, inset + (w - inset * 3) * level, h - inset, mPaint);
    }
}
