/*
 * Draws a yellow tab with a white arrow at the right edge of its own width; its parent changes
 * that width to show how far a drag has gone. onLayout maps the measured width to one of three
 * states: a half circle at rest, and a stretched blob of two circles joined by quadratic curves in
 * the other two. The blob's radii and the arrow size follow the ratio of extra width to the pull
 * maximum, and the release state uses the arrow rotated 180°. Dimensions are copied from
 * PullLeftRefreshLayout's statics at construction, so a layout instance must already have set
 * them. onMeasure caps the width at 220 dp.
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
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.baidu.hao123.framework.R;

/**
 * Simple custom view, it can draw moving circle and moving arrow
 */
public class PullingAnimView extends View {

    public static enum AnimatorStatus {
        NORMAL, PULL, RELEASE
    }

    private static final String COLOR_WHITE = "#FFFFFF";
    private static final String COLOR_YELLOW = "#FFCA00";

    /**
     * Set by onLayout from the width, and forced to RELEASE by releaseDrag.
     */
    private AnimatorStatus mAniStatus = AnimatorStatus.NORMAL;
    private Paint mAllowPaint; //箭头画笔
    private Paint mBackPaint; //背景画笔
    private Path mPath;

    private Bitmap mRightAllowBitmap;
    private Bitmap mLeftAllowBitmap;
    private Matrix mMatrix; //辅助矩阵，用来求rotat

    /**
     * Copied from PullLeftRefreshLayout's statics in init, truncated to int.
     */
    private static int sPullMaxDimen;
    private static int sShowMoreDimen; // 拉到显示全部content
    private static int sPullWidth; // Bezier弹回去的目标
    private static int sPullDelta; // Bezier运动delta
    private static int sNormalWidth; // Normal时的宽度
    private static int sAllowHeight; //箭头高度
    private static int sAllowWidth; //箭头宽度
    private static int sAllowMarginRight; //箭头离右边的距离
    private RectF mIcAllowRectF;

    private float mMinCircleRadius;
    private float mMaxCircleRadius;
    private float mMinCircleX;
    private float mMinCircleY;
    private float mMaxCircleX;
    private float mMaxCircleY;
    private float mMinCircleStart;
    private float mMinCircleEnd;

    private int mWidth; // 获取LayoutParams的width
    private int mHeight;

    private long mBezierBackDur;
    private long mStart;
    private long mStop;
    private int mBezierDelta;

    public boolean mIsBezierBackDone = false;

    private float bezierBackRatio;

    public PullingAnimView(Context context) {
        this(context, null);
    }

    public PullingAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullingAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    //dp to pixel
    private static int dipToPx(Context context, int dip) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, displayMetrics);
    }

    private void drawAllow(Canvas canvas, Bitmap bitmap) {
        // Right-aligns the arrow 2 dp from the measured right edge and centers it vertically;
        // integer halving can shift it by a pixel.
        mIcAllowRectF.set(getMeasuredWidth() - sAllowWidth - sAllowMarginRight,
                mHeight / 2 - sAllowHeight / 2, getMeasuredWidth() - sAllowMarginRight,
                (mHeight / 2 + sAllowHeight / 2));
        canvas.drawBitmap(bitmap, null, mIcAllowRectF, mAllowPaint);
    }

    /**
     * 在scale没有达到label_more_content宽度时, 箭头的缩放效果
     *
     * @param canvas
     * @param scale
     */
    private void drawChangeAllow(Canvas canvas, float scale, Bitmap bitmap) {
        float ratio = scale;
        // Capped at 0.8 so the arrow shrinks by at most a fixed amount, however far the drag goes.
        if (ratio > 0.8) {
            ratio = 0.8f;
        }
        // Only the left, top and bottom edges move in. The int divisions happen before scaling, so
        // at density 1 a 10 px wide, 14 px high arrow moves its left edge by 2*ratio and each
        // vertical edge by 1*ratio.
        mIcAllowRectF.set(getMeasuredWidth() - sAllowWidth - sAllowMarginRight
                        + sAllowWidth / 4 * ratio, mHeight / 2 - sAllowHeight / 2 + sAllowHeight / 8
                        * ratio, getMeasuredWidth() - sAllowMarginRight, (mHeight / 2 + sAllowHeight / 2)
                        - sAllowHeight / 8 * ratio);
        canvas.drawBitmap(bitmap, null, mIcAllowRectF, mAllowPaint);
    }

    /**
     * 依据offset 绘制平滑的圆形过度
     *
     * @param canvas
     * @return
     */
    private float drawCircle(Canvas canvas) {
        mPath.reset();
        // Extra width beyond the resting 20 dp, as a fraction of the pull maximum. At density 1
        // with width 80: (80-20)/120 = 0.5.
        float scale = (float) ((mWidth - sNormalWidth) * (1.0) / sPullMaxDimen);
        // The left circle grows from 10 to 20 px radius as scale goes 0→1, and its left side stays
        // at x = 0; with scale 0.5 the radius is 10 + 10*0.5/2 = 15.
        mMinCircleRadius = sNormalWidth / 2 + (sNormalWidth * scale) / 2;
        mMinCircleX = mMinCircleRadius;
        mMinCircleY = mHeight / 2;
        canvas.drawCircle(mMinCircleX, mMinCircleY, mMinCircleRadius, mBackPaint);
        // The right circle, centered on the right edge so half of it is clipped, shrinks from 20
        // to 10 px; at scale 0.5 this gives 20 - 10*0.5 = 15.
        mMaxCircleRadius = sNormalWidth - (sNormalWidth / 2) * scale;
        mMaxCircleX = mWidth;
        mMaxCircleY = mHeight / 2;
        canvas.drawCircle(mMaxCircleX, mMaxCircleY, mMaxCircleRadius, mBackPaint);
        float minCircleTopY = mMinCircleY - mMinCircleRadius;
        float minCircleBottomY = mMinCircleY + mMinCircleRadius;
        float maxCircleTopY = mMaxCircleY - mMaxCircleRadius;
        float maxCircleBottomY = mMaxCircleY + mMaxCircleRadius;
        // Both curves share this x control point. The top and bottom control points pull inward by
        // up to half the left radius, which narrows the neck between the circles.
        float controlX = 5.0f * mMinCircleRadius / (float) 2;
        float controlRatio = scale < 0.5 ? scale : 0.5f;
        float controlTopY = minCircleTopY + mMinCircleRadius * controlRatio;
        float controlButtomY = minCircleBottomY - mMinCircleRadius * controlRatio;
        // Closed outline: down the left circle's center line, curve to the right circle's bottom,
        // up its diameter, and curve back to the start.
        mPath.moveTo(mMinCircleX, minCircleTopY);
        mPath.lineTo(mMinCircleX, minCircleBottomY);
        mPath.quadTo(controlX, controlButtomY, mMaxCircleX, maxCircleBottomY);
        mPath.lineTo(mMaxCircleX, maxCircleTopY);
        mPath.quadTo(controlX, controlTopY, mMinCircleX, minCircleTopY);
        canvas.drawPath(mPath, mBackPaint);
        return scale;
    }

    /**
     * normal时的绘制
     *
     * @param canvas
     */
    private void drawNormal(Canvas canvas) {
        // At rest the circle's radius equals the full 20 dp and it is centered on the right edge,
        // so only its left half is visible.
        mMaxCircleRadius = sNormalWidth;
        mMaxCircleX = mWidth;
        mMaxCircleY = mHeight / 2;
        canvas.drawCircle(mMaxCircleX, mMaxCircleY, mMaxCircleRadius, mBackPaint);
        drawAllow(canvas, mLeftAllowBitmap);
    }

    /**
     * pull时的绘制
     *
     * @param canvas
     */
    private void drawPull(Canvas canvas) {
        float scale = drawCircle(canvas);
        // The scale returned by drawCircle also sets how much the arrow shrinks, keeping the tab
        // and arrow in step.
        drawChangeAllow(canvas, scale, mLeftAllowBitmap);
    }

    /**
     * releasge时的绘制
     *
     * @param canvas
     */
    private void drawRelease(Canvas canvas) {
        float scale = drawCircle(canvas);
        // Same geometry as the pull state; only the arrow bitmap differs.
        drawChangeAllow(canvas, scale, mRightAllowBitmap);
    }

    private float getBezierBackRatio() {
        if (System.currentTimeMillis() >= mStop) {
            return 1;
        } else {
            return Math.min(1, (float) (System.currentTimeMillis() - mStart)
                    / (float) (mBezierBackDur));
        }
    }

    private int getBezierDelta() {
        bezierBackRatio = getBezierBackRatio();
        return (int) (mBezierDelta * bezierBackRatio);
    }

    /**
     * 单纯的全局属性的同步和初始化
     *
     * @param context
     */
    private void init(Context context) {
        sPullMaxDimen = (int) PullLeftRefreshLayout.sPullMaxDimen;
        sShowMoreDimen = (int) PullLeftRefreshLayout.sShowMoreDimen;
        sPullWidth = dipToPx(context, 20);
        sPullDelta = dipToPx(context, 200);
        sNormalWidth = dipToPx(context, 20);
        mMinCircleRadius = sNormalWidth / 2;
        sAllowHeight = dipToPx(context, 14);
        sAllowWidth = dipToPx(context, 10);
        sAllowMarginRight = dipToPx(context, 2);
        mMinCircleStart = sNormalWidth - mMinCircleRadius;
        mMinCircleEnd = sPullMaxDimen;
        mBackPaint = new Paint();
        mBackPaint.setAntiAlias(true);
        mBackPaint.setStyle(Paint.Style.FILL);
        mBackPaint.setColor(Color.parseColor(COLOR_YELLOW));
        mAllowPaint = new Paint();
        mAllowPaint.setAntiAlias(true);
        mAllowPaint.setFilterBitmap(true);
        mAllowPaint.setStyle(Paint.Style.FILL);
        mAllowPaint.setColor(Color.parseColor(COLOR_WHITE));
        mMatrix = new Matrix();
        mMatrix.postRotate(180);
        mPath = new Path();
        mIcAllowRectF = new RectF();
        mLeftAllowBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_left_arrow);
        // The arrow is rotated 180° once through mMatrix so it points the other way without a
        // second resource.
        mRightAllowBitmap = Bitmap.createBitmap(mLeftAllowBitmap, 0, 0,
                mLeftAllowBitmap.getWidth(), mLeftAllowBitmap.getHeight(), mMatrix, true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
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

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 只在view的尺寸发生改变之后进行相应的动画计算，避免重复计算
        if (changed) {
            mWidth = getMeasuredWidth();
            mHeight = getMeasuredHeight();
            mAniStatus = AnimatorStatus.NORMAL;
            // Bands at density 1: width ≤ 20 is NORMAL, 21–57 is PULL, and ≥ 58 is RELEASE.
            // Because the parent sets width = 20 dp + drag offset, the boundary falls at the same
            // 38 dp offset where the parent switches its label.
            if (mWidth > sNormalWidth
                    && mWidth < sNormalWidth + sShowMoreDimen) {
                mAniStatus = AnimatorStatus.PULL;
            } else if (mWidth >= sNormalWidth + sShowMoreDimen) {
                mAniStatus = AnimatorStatus.RELEASE;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Caps the width at sPullWidth + sPullDelta (220 dp) and keeps the parent's spec mode, so
        // however wide the parent asks, the drawing is laid out within that width.
        if (widthSize > sPullWidth + sPullDelta) {
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(sPullWidth + sPullDelta,
                            MeasureSpec.getMode(widthMeasureSpec)),
                    heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 松手时执行释放动画
     */
    public void releaseDrag() {
        // Forces the release state and records a start time, stop time and the width beyond
        // sPullWidth. requestLayout triggers a new pass, and onLayout re-derives the state only if
        // the bounds changed.
        mAniStatus = AnimatorStatus.RELEASE;
        mStart = System.currentTimeMillis();
        mStop = mStart + mBezierBackDur;
        mBezierDelta = mWidth - sPullWidth;
        mIsBezierBackDone = false;
        requestLayout();
    }

    /**
     * 实际播放动画的总时长
     *
     * @param bezierBackDur
     */
    public void setBezierBackDur(long bezierBackDur) {
        // Length in ms used by releaseDrag to set mStop; the layout passes 350.
        this.mBezierBackDur = bezierBackDur;
    }

    /**
     * 设置背景色
     *
     * @param color
     */
    public void setBgColor(int color) {
        mBackPaint.setColor(color);
    }

}
