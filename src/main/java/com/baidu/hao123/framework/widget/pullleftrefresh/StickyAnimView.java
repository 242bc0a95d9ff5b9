/*
 * Draws a pull-to-refresh indicator that stretches sideways. Callers set its width through setSize
 * or setSizeBy; onSizeChanged maps that width to an AnimatorStatus and invalidates, and onDraw
 * draws according to that status. In NORMAL one circle and an arrow are drawn. In PULL and
 * RELEASE, drawCircle draws two circles joined by a Bezier-edged shape and returns a stretch ratio
 * that also shrinks the arrow, and RELEASE uses the rotated arrow bitmap. The static size fields
 * are shared by every instance and are recomputed from the calling context's density on each init.
 */
package com.baidu.hao123.framework.widget.pullleftrefresh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.baidu.hao123.framework.R;

/**
 * *************************************************************************************************
 * 拉伸粘滞动画：两个圆之间用上下两条二次贝塞尔曲线连接成一个封闭区域，
 * 控制点随拉伸比例变化（比例上限 0.5），避免中间区域过细。
 * *************************************************************************************************
 */
public class StickyAnimView extends View {

    /**
     * Static, so every instance's init overwrites it; it is both the width below which setSize
     * clamps and the lower bound of the PULL range.
     */
    private static int sNormalWidth;// 拉出去前的宽度

    private static int sPullDelta; // 下拉
    private static int sPullWidth;

    /**
     * Width of the PULL band above sNormalWidth; at 2x density both are 26px, so widths 27 to 51
     * are PULL and 52 or more is RELEASE.
     */
    private static int sShowMoreDimen; // 超过该拉伸距离后进入释放状态

    private static int sAllowMarginRight;
    private static int sAllowHeight;
    private static int sAllowWidth;

    private static int sFixMinRadius;
    private static int sFixRadius;

    private static int sDragMinRadius;
    private static int sDragRadius;

    private static final String COLOR_YELLOW = "#FF0050";
    private static final String COLOR_WHITE = "#FFFFFF";
    private static final String COLOR_YELLOW_HAOKAN = "#FFCA00";

    private int animWidth;
    private int animHeight;

    private Paint mAllowPaint;
    private RectF mIcAllowRectF;

    private Bitmap mLeftAllowBitmap;
    private Bitmap mRightAllowBitmap;

    private Paint mBackPaint;
    private Path mPath;

    private float mFixRadius;
    private float mFixCenterX;
    private float mFixCenterY;

    private float mDragCenterX;
    private float mDragCenterY;
    private float mDragRadius;

    private long mStart;// 开始时间 ms
    private long mStop;// 结束时间 ms
    private long mBezierBackDur;// 动画时间 ms
    private int mBezierDelta; // 贝塞尔回缩移动距离,px
    /**
     * Cleared by releaseDrag.
     */
    public boolean mIsBezierBackDone = false;// 贝塞尔回缩动画是否完毕
    private Matrix mMatrix;// 箭头旋转 180 度

    private AnimatorStatus mAniStatus = AnimatorStatus.NORMAL;// 默认状态

    public enum AnimatorStatus {
        NORMAL, // 动画静止状态
        PULL, // 下拉状态
        RELEASE// 释放状态
    }

    private float bezierBackRatio;// 贝塞尔回缩动画比例

    public StickyAnimView(Context context) {
        this(context, null);
    }

    public StickyAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Converts dp to px and truncates toward zero, e.g. 13dp at density 1.5 gives 19.5, returned
     * as 19.
     */
    private static int dipToPx(Context context, int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dip, context.getResources().getDisplayMetrics());
    }

    /**
     * Also used by reset, so it restores the default width, height and paint color as well as
     * allocating new paints and bitmaps; a color set through setBgColor is lost.
     */
    private void init(Context context) {

        animWidth = dipToPx(context, 13);
        animHeight = dipToPx(context, 26);

        sShowMoreDimen = dipToPx(context, 13);
        sPullWidth = dipToPx(context, 13);
        sPullDelta = dipToPx(context, 200);

        sNormalWidth = dipToPx(context, 13);
        // Integer division on an int field, so an odd pixel width loses its half pixel before the
        // value is stored as a float.
        mDragRadius = sNormalWidth / 2;

        sAllowHeight = dipToPx(context, 11);
        sAllowWidth = dipToPx(context, 7);
        sAllowMarginRight = dipToPx(context, 2);


        sFixMinRadius = dipToPx(context, 7);
        sFixRadius = dipToPx(context, 13);

        sDragMinRadius = dipToPx(context, 13);
        sDragRadius = dipToPx(context, 7);

        mBackPaint = new Paint();
        mBackPaint.setAntiAlias(true);
        mBackPaint.setStyle(Paint.Style.FILL);

        // The fill color depends on the host application's package name.
        if (context.getPackageName().equals("com.baidu.haokan")){
            mBackPaint.setColor(Color.parseColor(COLOR_YELLOW_HAOKAN));
        } else{
            mBackPaint.setColor(Color.parseColor(COLOR_YELLOW));
        }

        mAllowPaint = new Paint();
        mAllowPaint.setAntiAlias(true);
        mAllowPaint.setFilterBitmap(true);
        mAllowPaint.setStyle(Paint.Style.FILL);
        mAllowPaint.setColor(Color.parseColor(COLOR_WHITE));

        mMatrix = new Matrix();
        mMatrix.postRotate(180);

        mPath = new Path();
        mIcAllowRectF = new RectF();

        mLeftAllowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_left_arrow);
        // The right arrow is the left arrow rotated 180 degrees through mMatrix, so only one
        // drawable resource is needed.
        mRightAllowBitmap = Bitmap.createBitmap(mLeftAllowBitmap, 0, 0, mLeftAllowBitmap.getWidth(), mLeftAllowBitmap.getHeight(), mMatrix, true);


        // Without this the View may skip onDraw and nothing would appear.
        setWillNotDraw(false);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public int getAnimHeight() {
        return animHeight;
    }

    public int getAnimWidth() {
        return animWidth;
    }

    public int getNormalWidth() {
        return sNormalWidth;
    }

    private void drawAllow(Canvas canvas, Bitmap bitmap) {
        // Right-aligns the arrow inside the view, inset by sAllowMarginRight and centered
        // vertically.
        mIcAllowRectF.set(animWidth - sAllowWidth - sAllowMarginRight, animHeight / 2 - sAllowHeight / 2, animWidth - sAllowMarginRight, animHeight / 2 + sAllowHeight / 2);
        canvas.drawBitmap(bitmap, null, mIcAllowRectF, mAllowPaint);
    }


    private void drawNormal(Canvas canvas) {
        mFixRadius = sFixRadius;
        // The circle's center sits at x = animWidth.
        mFixCenterX = animWidth;
        mFixCenterY = animHeight / 2;

        canvas.drawCircle(mFixCenterX, mFixCenterY, mFixRadius, mBackPaint);
        drawAllow(canvas, mLeftAllowBitmap);
    }

    private void drawPull(Canvas canvas) {
        float ratio = drawCircle(canvas);
        drawChangeAllow(canvas, ratio, mLeftAllowBitmap);
    }

    private void drawRelease(Canvas canvas) {
        float ratio = drawCircle(canvas);
        drawChangeAllow(canvas, ratio, mRightAllowBitmap);
    }

    private void drawChangeAllow(Canvas canvas, float ratio, Bitmap bitmap) {
        // Caps the shrink at 20%: with sAllowWidth 14px and ratio 0.5, the arrow is drawn 11.2px
        // wide.
        ratio = ratio > 0.2 ? 0.20f : ratio;
        float allowWidth = sAllowWidth * (1 - ratio);
        float allowHeight = sAllowHeight * (1 - ratio);
        // Places the shrunken arrow left of the fixed circle's center; the offset uses the full
        // sFixRadius, not the current mFixRadius.
        float left = mFixCenterX - allowWidth - (sFixRadius - allowWidth) / 2;
        float top = (animHeight - allowHeight) / 2;
        mIcAllowRectF.set(left, top, left + allowWidth, top + allowHeight);
        canvas.drawBitmap(bitmap, null, mIcAllowRectF, mAllowPaint);
    }


    private float drawCircle(Canvas canvas) {
        mPath.reset();
        int anWidth = animWidth;
        // Ratio of how far the view is stretched beyond its normal width relative to the full
        // measured width. Example at 2x density: measured 226px and animWidth 126px give 100/200 =
        // 0.5. The measured width must exceed sNormalWidth for the result to be finite.
        float ratio = 1.0f * (anWidth - sNormalWidth) / (getMeasuredWidth() - sNormalWidth);

        // Interpolates linearly between the two drag radii: with 14px and 26px and ratio 0.5, the
        // radius is 14 + 12 * 0.5 = 20px.
        mDragRadius = sDragRadius + (sDragMinRadius - sDragRadius) * ratio;
        // Keeps the dragged circle touching the left edge.
        mDragCenterX = mDragRadius;
        mDragCenterY = animHeight / 2;
        canvas.drawCircle(mDragCenterX, mDragCenterY, mDragRadius, mBackPaint);

        // Interpolates the fixed circle's radius the opposite way, from sFixRadius toward
        // sFixMinRadius, e.g. 26 + (14 - 26) * 0.5 = 20px.
        mFixRadius = sFixRadius + (sFixMinRadius - sFixRadius) * ratio;
        mFixCenterX = anWidth;
        mFixCenterY = animHeight / 2;
        canvas.drawCircle(mFixCenterX, mFixCenterY, mFixRadius, mBackPaint);

        float x1 = mDragCenterX;
        float y1 = mDragCenterY - mDragRadius;
        float x2 = mDragCenterX;
        float y2 = mDragCenterY + mDragRadius;

        float x3 = mFixCenterX;
        float y3 = mFixCenterY - mFixRadius;
        float x4 = mFixCenterX;
        float y4 = mFixCenterY + mFixRadius;

        // 控制点横坐标
        float x5 = mDragRadius * 2.5f;
        // 控制点纵坐标，向内收缩的比例最多 0.5
        float y7 = y1 + mDragRadius * (ratio < 0.5 ? ratio : 0.5f);
        // At ratio 0.5 or more, each control point sits half a drag radius inside the circle's
        // edge, which pinches the connecting band toward its middle.
        float y8 = y2 - mDragRadius * (ratio < 0.5 ? ratio : 0.5f);

        // 第1步：移至起点P1
        mPath.moveTo(x1, y1);

        // 第2步：从y1 到 y2
        mPath.lineTo(x2, y2);

        // 第3步： （x2、y2） 到 (x4、y4)  控制点x5 y8
        mPath.quadTo(x5, y8, x4, y4);

        // 第4步： x4y4 到 x3y3
        mPath.lineTo(x3, y3);

        // 第5步 x3y3 到 x1y1控制点 x5 y7
        mPath.quadTo(x5, y7, x1, y1);

        // The closed path is filled with the same paint as both circles, so the three read as one
        // shape.
        canvas.drawPath(mPath, mBackPaint);

        // Returned so the arrow can shrink in step with the stretch.
        return ratio;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The status is set only by onSizeChanged and releaseDrag; drawing never changes it.
        switch (mAniStatus) {
            case NORMAL:
                drawNormal(canvas);
                break;
            case PULL:
                drawPull(canvas);
                break;
            case RELEASE:
                drawRelease(canvas);
                break;
        }
    }


    private void onSizeChanged() {
        // The three ranges cover every width. PULL is open at both ends, so a width of exactly
        // sNormalWidth + sShowMoreDimen is already RELEASE.
        if (animWidth <= sNormalWidth) {
            mAniStatus = AnimatorStatus.NORMAL;
        } else if (animWidth > sNormalWidth
                && animWidth < (sNormalWidth + sShowMoreDimen)) {
            mAniStatus = AnimatorStatus.PULL;
        } else {
            mAniStatus = AnimatorStatus.RELEASE;
        }

        invalidate();
    }

    public void setSize(int width, int height) {
        // Clamps the width from below, so the view never reports a width narrower than normal.
        if (width < sNormalWidth) {
            width = sNormalWidth;
        }
        // Returns before the height is applied, so a call that changes only the height has no
        // effect.
        if (animWidth == width) {
            return;
        }

        animWidth = width;
        animHeight = height;
        onSizeChanged();
    }

    /**
     * 设置颜色
     *
     * @param color
     */
    public void setBgColor(int color) {
        mBackPaint.setColor(color);
    }

    /**
     * Unlike setSize, this applies no clamp and always recomputes the status, even for a zero
     * delta.
     */
    public void setSizeBy(int dlt_width, int dlt_height) {
        animWidth += dlt_width;
        animHeight += dlt_height;

        onSizeChanged();
    }

    /**
     * 释放下拉
     */
    public void releaseDrag() {
        // Forces RELEASE regardless of the current width and captures the timing window used by
        // getBezierBackRatio.
        mAniStatus = AnimatorStatus.RELEASE;
        mStart = System.currentTimeMillis();
        // mBezierBackDur should be set through setBezierBackDur beforehand; at its default of 0
        // the window is empty.
        mStop = mStart + mBezierBackDur;
        mBezierDelta = animWidth - sPullWidth;

        mIsBezierBackDone = false;

        // This requests a layout pass, not a redraw through invalidate.
        requestLayout();
    }

    public void reset() {
        init(getContext());
        // After init, animWidth equals sNormalWidth, so the status becomes NORMAL.
        onSizeChanged();
    }

    public void setBezierBackDur(long dur) {
        this.mBezierBackDur = dur;
    }

    // 获取贝塞尔回缩动画进度
    private float getBezierBackRatio() {
        long cur = System.currentTimeMillis();
        // Elapsed fraction of the window, clamped to 1. Example: start 1000ms, duration 300ms, now
        // 1150ms gives 0.5. Checking cur >= mStop first returns 1 for a zero duration before any
        // division.
        return cur >= mStop ? 1f : Math.min(1f, (float) (cur - mStart)
                / mBezierBackDur);
    }

    // 获取贝塞尔回滚距离
    private int getBezierDelta() {
        // Stores the progress in a field as a side effect, then scales the captured distance by it
        // and truncates to int.
        bezierBackRatio = getBezierBackRatio();
        return (int) (mBezierDelta * bezierBackRatio);
    }


}
