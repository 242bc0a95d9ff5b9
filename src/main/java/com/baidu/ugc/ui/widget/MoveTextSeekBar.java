/*
 * Extends SeekBar to draw the current progress as a percentage label that moves along the track
 * with the thumb. Text colour and size come from the MoveTextSeekBar styleable attributes at
 * construction. Each draw rebuilds the label and its width from the current progress and then
 * places it. Touches trigger a redraw so the label follows dragging, and setIsNeedText can turn
 * the label off while the bar itself still draws.
 */
package com.baidu.ugc.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.baidu.ugc.R;
import com.baidu.ugc.utils.ResourceReader;

public class MoveTextSeekBar extends SeekBar {
    private static final int ORIENTATION_BOTTOM = 2;
    private static final int ORIENTATION_TOP = 1;
    private float mTextWidth;
    private Paint mPaint;
    private String mText;
    private float mTextBaseLineY;
    private int mTextColor;
    private float mTextSize;
    /**
     * When false, onDraw returns after the standard SeekBar drawing, so no label appears; it
     * starts as true.
     */
    private boolean mIsNeedText;
    private Context mContext;

    public MoveTextSeekBar(Context context) {
        this(context, null);
    }

    public MoveTextSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public MoveTextSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context, attrs);
    }

    private void getTextLocation() {
        //文字高度
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();

        // Rebuilt on every draw so the label matches the latest progress, e.g. progress 42 gives
        // "42%".
        mText = getProgress() + "%";

        mTextWidth = mPaint.measureText(mText);//文字长度
        mTextBaseLineY = (fontMetrics.descent - fontMetrics.ascent) / 2 + fontMetrics.descent;
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MoveTextSeekBar);
        mTextColor = typedArray.getColor(R.styleable.MoveTextSeekBar_text_Color, Color.WHITE);
        // Falls back to 15 when the attribute is absent; getDimension returns pixels.
        mTextSize = typedArray.getDimension(R.styleable.MoveTextSeekBar_text_Size, 15);
        typedArray.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(mTextColor);
        mPaint.setTextSize(mTextSize);

        mIsNeedText = true;
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(!mIsNeedText)
            return;
        //获取文字位置 - 文字的实时位置
        getTextLocation();

        int mProgress = getProgress();
        int mMax = getMax();
        //获取滑块长度
        int mLength = getProgressDrawable().getBounds().width();
        // Uses integer arithmetic: a 300-pixel track at progress 50 of 100 gives 150, the thumb's
        // x within the drawable bounds.
        float width = (mLength * mProgress / mMax);
        //文字居中处理
        float ds40 = ResourceReader.getDimension(R.dimen.ds40);
        float ds16 = ResourceReader.getDimension(R.dimen.ds10);
        float ds22 = ResourceReader.getDimension(R.dimen.ds30);
        float ds33 = ResourceReader.getDimension(R.dimen.ds66);

        // The left shift depends on progress: below 10 uses ds10, above 98 uses ds66, and
        // otherwise ds30. At progress 5 the label therefore starts at width plus half the text
        // width minus ds10.
        float text_x = (width + mTextWidth / 2) - (mProgress < 10 ? ds16 : (mProgress > 98 ? ds33 : ds22));  // 自定义右移位移
        float text_y = mTextBaseLineY + ds40;  // 自定义下移位移
        canvas.drawText(mText, text_x, text_y, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Requests a redraw before the SeekBar handles the touch, so the label is drawn with the
        // progress the touch sets.
        invalidate();
        return super.onTouchEvent(event);
    }

    public void setIsNeedText(boolean isNeedText) {
        mIsNeedText = isNeedText;
    }
}
