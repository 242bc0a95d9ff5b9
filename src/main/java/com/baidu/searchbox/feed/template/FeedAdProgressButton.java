/*
 * A text button that fills a translucent bar from the left, in proportion to progress over max,
 * under its centred label.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * An ad's download button: its label over a bar filled to the download's progress.
 */
public class FeedAdProgressButton extends TextView {
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMax = 100;
    private int mProgress;

    public FeedAdProgressButton(Context context) {
        this(context, null);
    }

    public FeedAdProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedAdProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        mProgressPaint.setColor(Color.argb(0x33, 0x38, 0x80, 0xff));
    }

    public void setMax(int max) {
        // A zero or negative max falls back to 100, so onDraw never divides by zero.
        mMax = max > 0 ? max : 100;
        invalidate();
    }

    public int getMax() {
        return mMax;
    }

    public void setProgress(int progress) {
        // Clamped to 0..max: with max 100, 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setText(String text) {
        super.setText(text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mProgress > 0) {
            // Float division keeps partial widths: width 200, progress 30 and max 100 give a
            // 60-pixel bar.
            canvas.drawRect(0, 0, getWidth() * mProgress / (float) mMax, getHeight(), mProgressPaint);
        }
        // Drawn after the bar so the label stays on top.
        super.onDraw(canvas);
    }
}
