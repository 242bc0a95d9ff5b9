/*
 * A RelativeLayout that clips its children, and by default its own background, to a rounded
 * rectangle the size of the view, with a separate radius for each corner. On Android P and newer,
 * the canvas is clipped to the rounded path. On older versions, the content is drawn into an
 * offscreen layer and the path is then painted over it with DST_IN, which keeps only the pixels
 * inside the path. draw is routed this way only when mClipBackground is set, while dispatchDraw
 * always clips children. The rectangle is refreshed in onSizeChanged, and the radii come from XML
 * attributes or the setCornerRadius methods.
 */
package com.baidu.live.giftshow.smallgift;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.live.gift.R;

/**
 * 圆角相对布局
 */

public class RoundRectRelativeLayout extends RelativeLayout {

    private Paint mPaint;
    private Path mPath;
    private RectF mRectF;
    /**
     * Eight values in x/y pairs, in the order top-left, top-right, bottom-right, bottom-left, as
     * Path.addRoundRect expects; each corner is circular because x equals y.
     */
    private float[] mRadii;
    private boolean mClipBackground;
    /**
     * Computed once, so every draw pass takes the same clipping strategy.
     */
    private boolean mAboveVersionP;

    public RoundRectRelativeLayout(@NonNull Context context) {
        this(context,null);
    }

    public RoundRectRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        initFields();
        initAttrs(attrs);
    }

    private void initFields() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the existing layer pixels only where this paint draws, so painting the
        // rounded path removes everything outside the corners.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mPath = new Path();
        mRectF = new RectF();
        mRadii = new float[8];
        mClipBackground = true;
        mAboveVersionP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * Each per-corner attribute falls back to the shared corner radius, which itself defaults to
     * 0. For example, radius 8px with top_left 0 gives radii {0,0,8,8,8,8,8,8}.
     */
    private void initAttrs(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray attrArray = getContext().obtainStyledAttributes(attrs, R.styleable.sdk_RoundRectRelativeLayout);

        mClipBackground = attrArray.getBoolean(R.styleable.sdk_RoundRectRelativeLayout_sdk_rrrl_clip_background, true);

        // getDimensionPixelOffset truncates the dimension to whole pixels.
        int cornerRadius = attrArray.getDimensionPixelOffset(R.styleable.sdk_RoundRectRelativeLayout_sdk_rrrl_corner_radius
                , 0);
        int cornerRadiusTopLeft = attrArray.getDimensionPixelOffset(
                R.styleable.sdk_RoundRectRelativeLayout_sdk_rrrl_corner_radius_top_left, cornerRadius);

        int cornerRadiusTopRight = attrArray.getDimensionPixelOffset(
                R.styleable.sdk_RoundRectRelativeLayout_sdk_rrrl_corner_radius_top_right, cornerRadius);

        int cornerRadiusBottomLeft = attrArray.getDimensionPixelOffset(
                R.styleable.sdk_RoundRectRelativeLayout_sdk_rrrl_corner_radius_bottom_left, cornerRadius);

        int cornerRadiusBottomRight = attrArray.getDimensionPixelOffset(
                R.styleable.sdk_RoundRectRelativeLayout_sdk_rrrl_corner_radius_bottom_right, cornerRadius);
        attrArray.recycle();

        mRadii[0] = mRadii[1] = cornerRadiusTopLeft;
        mRadii[2] = mRadii[3] = cornerRadiusTopRight;
        mRadii[4] = mRadii[5] = cornerRadiusBottomRight;
        mRadii[6] = mRadii[7] = cornerRadiusBottomLeft;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (mAboveVersionP) {
            dispatchDrawAboveVersionP(canvas);
        } else {
            dispatchDrawBelowVersionP(canvas);
        }
    }

    private void dispatchDrawAboveVersionP(Canvas canvas) {
        canvas.save();
        canvas.clipPath(genPath());
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    private void dispatchDrawBelowVersionP(Canvas canvas) {
        // The layer is bounded by mRectF, so before the first onSizeChanged it is empty and
        // nothing outside it is kept.
        canvas.saveLayer(mRectF, null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        // The mask has to be drawn after the children, so DST_IN can cut away what they drew
        // outside the path.
        canvas.drawPath(genPath(), mPaint);
        canvas.restore();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mClipBackground) {
            if (mAboveVersionP) {
                drawAboveVersionP(canvas);
            } else {
                drawBelowVersionP(canvas);
            }
        } else {
            super.draw(canvas);
        }
    }

    private void drawAboveVersionP(Canvas canvas) {
        canvas.save();
        canvas.clipPath(genPath());
        super.draw(canvas);
        canvas.restore();
    }

    private void drawBelowVersionP(Canvas canvas) {
        canvas.saveLayer(mRectF, null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.drawPath(genPath(), mPaint);
        canvas.restore();
    }


    /**
     * One Path object is reused: it is reset and rebuilt from the current size and radii on every
     * call, which avoids allocating during drawing.
     */
    private Path genPath() {
        mPath.reset();
        mPath.addRoundRect(mRectF, mRadii, Path.Direction.CW);
        return mPath;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The clip rectangle covers the whole view in local coordinates, from (0,0) to (w,h).
        mRectF.set(0, 0, w, h);
    }


    /**
     * 设置圆角半径
     *
     * @param radius 圆角半径
     */
    public void setCornerRadius(float radius) {
        if (mRadii == null) {
            mRadii = new float[8];
        }
        for (int i = 0; i < mRadii.length; i++) {
            mRadii[i] = radius;
        }
        // postInvalidate schedules a redraw, so the new radii show up even when called from a
        // non-UI thread.
        postInvalidate();
    }

    /**
     * 设置圆角半径
     *
     * @param cornerRadiusTopLeft     左上的半径
     * @param cornerRadiusTopRight    右上的半径
     * @param cornerRadiusBottomRight 右下的半径
     * @param cornerRadiusBottomLeft  左下的半径
     */
    public void setCornerRadius(float cornerRadiusTopLeft
            , float cornerRadiusTopRight
            , float cornerRadiusBottomRight
            , float cornerRadiusBottomLeft) {
        if (mRadii == null) {
            mRadii = new float[8];
        }
        mRadii[0] = mRadii[1] = cornerRadiusTopLeft;
        mRadii[2] = mRadii[3] = cornerRadiusTopRight;
        mRadii[4] = mRadii[5] = cornerRadiusBottomRight;
        mRadii[6] = mRadii[7] = cornerRadiusBottomLeft;
        postInvalidate();
    }
}
