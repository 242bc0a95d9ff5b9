/*
 * Draws a circular progress indicator: a background ring, an optional percentage label, and a
 * progress arc that starts at the top and sweeps clockwise. Colors, sizes, max and style come from
 * XML attributes read once in the constructor. setProgress clamps the value, notifies the listener
 * and posts a redraw, so it can be called from a non-UI thread. The getters and setters for
 * progress and max share the view's monitor.
 */
package common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.minivideo.framework.R;

public class RoundProgressBar extends View {

    public static final int FILL = 1;
    public static final int STROKE = 0;
    private int mRoundColor;
    private int mRoundProgressColor;
    private int mTextColor;
    private float mTextSize;
    private float mRoundWidth;
    private Paint mPaint = new Paint();
    private RectF mOvalRectF = new RectF();
    private int mMax;
    private int mProgress;
    private boolean mTextIsDisplayable;
    /**
     * STROKE (0, the attribute default) draws an open arc plus the label, while FILL draws a
     * filled wedge and no label.
     */
    private int mStyle;
    private OnProgressChangeListener mOnProgressChangeListener;

    public RoundProgressBar(Context context) {
        this(context,null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

        //获取自定义属性的值和默认值
        mRoundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, getResources().getColor(R.color.color_bg_page_50percent));
        mRoundProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, getResources().getColor(R.color.color_brand));
        mTextColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundTextColor, getResources().getColor(R.color.color_bg_page_50percent));
        mTextSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundTextSize, dip2px(getContext(), 10));
        // The default of 7 is used as raw pixels, unlike the text size default, which is converted
        // from dp.
        mRoundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 7);
        mMax = mTypedArray.getInteger(R.styleable.RoundProgressBar_roundMax, 100);
        mTextIsDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
        mStyle = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);

        mTypedArray.recycle();
    }

    public int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Truncates toward zero, so 10dp at density 2.75 gives 27.5, returned as 27.
        return (int) (dipValue * scale);
    }

    public synchronized int getMax() {
        return mMax;
    }


    public synchronized int getProgress() {
        return mProgress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int mCenterPoint = getWidth() / 2;
        // The ring is centered on width/2 for both axes, so it assumes a square view. The radius
        // leaves room for half the stroke plus a 5 px margin: width 100 and stroke 7 give 50 - 3.5
        // - 5 = 41.5, cast to 41.
        int mRadius = (int) (mCenterPoint - mRoundWidth / 2 - 5);

        //画最外层圆环
        mPaint.setColor(mRoundColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRoundWidth);
        mPaint.setAntiAlias(true);
        canvas.drawCircle(mCenterPoint, mCenterPoint, mRadius, mPaint);

        //画百分比文字
        mPaint.setStrokeWidth(0);
        mPaint.setColor(mTextColor);
        mPaint.setTextSize(mTextSize);
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);

        // Float division then truncation, so progress 37 of max 100 gives 37. A max of 0 with
        // progress 0 gives NaN, which casts to 0.
        int mPercent = (int) (((float) mProgress / (float) mMax) * 100);
        float mTextWidth = mPaint.measureText(String.valueOf(mPercent) + "%");

        if (mTextIsDisplayable && mStyle == STROKE) {
            // 0% is shown as 1%
            canvas.drawText(String.valueOf(mPercent == 0 ? 1 : mPercent) + "%", mCenterPoint - mTextWidth / 2, mCenterPoint + mTextSize / 2, mPaint);
        }

        //画进度条
        mPaint.setStrokeWidth(mRoundWidth);
        mPaint.setColor(mRoundProgressColor);

        mOvalRectF.set(mCenterPoint - mRadius, mCenterPoint - mRadius, mCenterPoint + mRadius, mCenterPoint + mRadius);
        // The sweep uses integer math, so progress 37 of 100 gives 13320 / 100 = 133 degrees. The
        // zero-max checks avoid integer division by zero.
        switch (mStyle) {
            case STROKE:
                mPaint.setStyle(Paint.Style.STROKE);
                if (mMax != 0)
                    canvas.drawArc(mOvalRectF, -90, 360 * mProgress / mMax, false, mPaint);
                break;
            case FILL:
                mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (mProgress != 0 && mMax != 0)
                    canvas.drawArc(mOvalRectF, -90, 360 * mProgress / mMax, true, mPaint);
                break;
        }
    }

    public synchronized void setMax(int max) {
        // Zero is accepted, and onDraw then skips drawing the arc.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.mMax = max;
    }

    public void setOnProgressChangeListener(OnProgressChangeListener onProgressChangeListener) {
        this.mOnProgressChangeListener = onProgressChangeListener;
    }

    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are clamped, so 150 with max 100 stores and reports 100. The listener
        // sees the clamped value before the redraw is posted.
        if (progress > mMax) {
            progress = mMax;
        }
        if (progress <= mMax) {
            this.mProgress = progress;
            if (mOnProgressChangeListener != null) {
                mOnProgressChangeListener.onProgressChange(progress);
            }
            postInvalidate();
        }

    }

    public void setRoundProgressColor(int roundProgressColor) {
        this.mRoundProgressColor = roundProgressColor;
    }

    public interface OnProgressChangeListener {
        void onProgressChange(int progress);
    }
}
