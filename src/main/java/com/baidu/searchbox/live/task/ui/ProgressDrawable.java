/*
 * Draws a progress ring as an arc that starts at the top of the canvas and runs clockwise, with
 * its length set by the drawable level (0 to 10000). Color, stroke width and radius come from
 * setters. setLevel reaches onLevelChange, which stores the level and asks for a redraw.
 */
package com.baidu.searchbox.live.task.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;

public class ProgressDrawable extends Drawable {
    private RectF mRectF = new RectF();

    private int mRadiusPix;

    private int mLevel;

    private Paint mProgressPaint;

    public ProgressDrawable(Context context) {
        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        // The centre comes from the canvas size, not from getBounds, and integer division drops
        // the half pixel on odd sizes.
        float ccx = canvas.getWidth() / 2;
        float ccy = canvas.getHeight() / 2;
        // Maps level to degrees; for example, level 2500 gives 0.25 * 360 = 90, a quarter ring.
        int sweepAngle = (int) ((mLevel / 10000f) * 360);

        mRectF.left = ccx - mRadiusPix;
        mRectF.top = ccy - mRadiusPix;
        mRectF.right = ccx + mRadiusPix;
        mRectF.bottom = ccy + mRadiusPix;
        // Angle 270 is the top, since Android measures from 3 o'clock going clockwise. useCenter
        // false draws only the stroked arc.
        canvas.drawArc(mRectF, 270, sweepAngle, false, mProgressPaint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int i) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    public void setColor(@ColorInt int mColor) {
        this.mProgressPaint.setColor(mColor);
    }

    public void setStrokeWidth(int mStrokeWidth) {
        this.mProgressPaint.setStrokeWidth(mStrokeWidth);
    }

    @Override
    public boolean onLevelChange(int level) {
        // A level outside 0..10000 keeps the previous level and does not redraw.
        if (level < 0 || level > 10000) {
            return false;
        }

        mLevel = level;
        invalidateSelf();

        return true;
    }

    /**
     * Does not invalidate; the new radius shows on the next draw.
     */
    public void setRadius(int radius) {
        mRadiusPix = radius;
    }

}
