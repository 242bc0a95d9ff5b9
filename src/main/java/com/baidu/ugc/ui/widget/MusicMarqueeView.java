/*
 * Draws one line of text as a horizontally scrolling marquee by painting several side-by-side
 * copies and shifting them left while a ValueAnimator runs from 0 to 1. setText measures one copy
 * plus an 18 dp gap. calculate runs from setText and onSizeChanged and, once content, width and
 * height are known, fixes the baseline and how many copies cover the width; onDraw skips drawing
 * until all of these are set. Content equal to the ugc_capture_widget_music string is drawn once,
 * centred, without scrolling. start and stop control the animation, and clear empties the view.
 */
package com.baidu.ugc.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.DimenRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.baidu.ugc.R;
import com.baidu.ugc.utils.UIUtils;

public class MusicMarqueeView extends AppCompatTextView implements ValueAnimator.AnimatorUpdateListener {
    private ValueAnimator mValueAnimator;//数据源
    private Paint mPaint;//画笔
    private String mContent;//要展示的内容
    private Rect mRect;//大小
    private int mBaseLine;//起点
    /**
     * Animated value from 0 to 1; the copies move left by this fraction of mContentLengthSize.
     */
    private float mCurrentPercent;//当前占自身长度百分比
    private int mWidth;//自身宽度
    private int mHeight;//自身高度
    /**
     * Copy count set by calculate; 0 means it has not been calculated yet.
     */
    private int mDrawNumber;//需要自绘个数
    /**
     * Width of one copy including mTextMargin, so copies are spaced by the text width plus the
     * gap.
     */
    private float mContentLengthSize;//单条内容展示所需宽度
    private float mTextMargin;

    public MusicMarqueeView(Context context) {
        super(context);
        init(context);
    }

    public MusicMarqueeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MusicMarqueeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 参数计算
     */
    private void calculate() {
        if (mContent == null || mContent.trim().length() == 0) return;
        if (mContentLengthSize == 0) return;
        if (mWidth == 0) return;
        if (mHeight == 0) return;
        Paint.FontMetricsInt fontMetricsInt = mPaint.getFontMetricsInt();
        // Centres the text vertically: with height 40, top -30 and bottom 8, ((40 - 8) + -30) / 2
        // + 30 = 31.
        mBaseLine = ((getMeasuredHeight() - fontMetricsInt.bottom) + fontMetricsInt.top) / 2 - fontMetricsInt.top;
        // Two extra copies cover the partial copies at both ends while scrolling. Width 300 and
        // copy length 120 give 300/120 + 2 = 4 copies, which still reach 360 pixels at the largest
        // shift.
        mDrawNumber = (int) (mWidth / mContentLengthSize + 2);
    }

    /**
     * 检测自身宽高是否已赋值
     */
    private boolean checkGood() {
        // Falls back to the measured size when onSizeChanged has not filled the fields yet. A
        // false result means the view has no size and nothing is drawn.
        if (mWidth == 0) {
            mWidth = getMeasuredWidth();
        }
        if (mWidth == 0) return false;
        if (mHeight == 0) {
            mHeight = getMeasuredHeight();
        }
        if (mHeight == 0) return false;
        return true;
    }

    private void init(Context context) {
        mRect = new Rect();
        mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.ugc_capture_white));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setStrokeWidth(2);
        mPaint.setShadowLayer(6, 0, 0, getResources().getColor(R.color.ugc_capture_text_shadow));
        mPaint.setTextSize(UIUtils.dip2px(getContext(), 12.0f));
        mValueAnimator = ValueAnimator.ofFloat(0f, 1f);
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.setRepeatMode(ValueAnimator.RESTART);
        // Each cycle restarts at 0, and that jump moves every copy by exactly one copy length, so
        // the loop looks continuous. 100 repeats give 101 five-second cycles.
        mValueAnimator.setRepeatCount(100);
        mValueAnimator.addUpdateListener(this);
        mValueAnimator.setDuration(5000);
        mTextMargin = UIUtils.dip2px(getContext(), 18);
    }

    /**
     * 清除内容
     */
    public void clear() {
        // Resets the fields that onDraw checks, so nothing is drawn until the next setText.
        stop();
        mBaseLine = 0;
        mContent = null;
        mDrawNumber = 0;
        mContentLengthSize = 0;
    }

    /**
     * 取值
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        mCurrentPercent = (float) animation.getAnimatedValue();
        invalidate();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops update callbacks from invalidating a view that is no longer
        // on screen.
        if (mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
        }
    }

    /**
     * 绘制
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mContent == null || mContent.trim().length() == 0) return;
        if (mRect == null) return;
        if (mContentLengthSize == 0) return;
        if (mDrawNumber < 2) return;
        if (!checkGood()) return;
        if (mBaseLine == 0) return;

        if (getResources().getString(R.string.ugc_capture_widget_music).equals(mContent)) {
            // 文字长度信息
            float textWidth = mPaint.measureText(getResources().getString(R.string.ugc_capture_widget_music));
            //起点位置 - 居中绘制
            float startX = (getWidth() - textWidth) / 2;

            canvas.drawText(mContent, startX, mBaseLine, mPaint);
        } else {
            for (int i = 0; i < mDrawNumber; i++) {
                // Copy i starts at i copy lengths minus the current shift. At percent 0.5 with
                // length 120, four copies start at -60, 60, 180 and 300.
                canvas.drawText(mContent, -(mCurrentPercent * mContentLengthSize) + i * mContentLengthSize, mBaseLine, mPaint);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        if (checkGood()) {
            calculate();
        }
    }

    public void setPaintColor(int color) {
        if (mPaint != null) {
            mPaint.setColor(color);
        }
    }

    /**
     * 设置阴影
     */
    public void setShadow(float radius, float dx, float dy, int shadowColor) {
        mPaint.setShadowLayer(radius, dx, dy, shadowColor);
    }

    /**
     * 更新内容
     *
     * @param content 内容
     */
    public void setText(String content) {
        // The same content returns early so the scroll position is kept; new content restarts the
        // scroll at 0.
        if (TextUtils.equals(mContent, content)) return;
        mContent = content;
        mContentLengthSize = mPaint.measureText(mContent) + mTextMargin;
        calculate();
        mCurrentPercent = 0;
        mPaint.getTextBounds(mContent, 0, mContent.length(), mRect);
        invalidate();
    }

    /**
     * 字体大小（尺寸资源）
     */
    public void setTextSize(@DimenRes int dimenId) {
        // Copy spacing is measured in setText, so set the size before setting the text.
        mPaint.setTextSize(getResources().getDimension(dimenId));
    }

    public void start() {
        if (mValueAnimator.isRunning()) return;
        // If the animation is already running, the call returns early; otherwise scrolling
        // restarts from the first copy position.
        mCurrentPercent = 0;
        mValueAnimator.start();
    }

    public void stop() {
        if (!mValueAnimator.isRunning()) return;
        mValueAnimator.cancel();
        mCurrentPercent = 0;
        invalidate();
    }
}
