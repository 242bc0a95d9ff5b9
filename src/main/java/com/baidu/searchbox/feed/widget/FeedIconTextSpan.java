package com.baidu.searchbox.feed.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import com.baidu.searchbox.feed.core.R;
import com.baidu.searchbox.feed.tab.navigation.utils.MultiTabSkinHelper;

/**
 * spannableString 支持设置行内布局
 */
public class FeedIconTextSpan extends ReplacementSpan {
    /**
     * PADDING, RIGHT_MARGIN and BG_DEFAULT_HEIGHT are in dp; TEXT_SIZE is in sp.
     */
    private static final float PADDING = 5;
    private static final float RIGHT_MARGIN = 2;
    private static final float BG_DEFAULT_HEIGHT = 17;
    private static final float TEXT_SIZE = 11;

    private float mBgWidth;
    private float mBgHeight;
    private float mRightMargin;
    private float mRadius;
    private float mTextSize;
    private String mText;
    private String mBgColorResId;
    private String mTextColorResId;
    private Paint mBgPaint;
    private Paint mTextPaint;
    private Context mContext;

    /**
     * With null or empty text nothing is initialized: the width and margin stay 0, so getSize
     * returns 0.
     */
    public FeedIconTextSpan(Context context, String bgColorResId, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        initDefaultValue(context, bgColorResId, text);
        // The width is set here using the current text size; setTextSize recomputes it.
        mBgWidth = calculateBgWidth(text);
        initPaint();
    }

    private float calculateBgWidth(String text) {
        float targetSize = 0;
        // With several chars, the width is the text bounds plus 5dp padding on each side. Example:
        // at density 2, 40px of text gives 20 + 40 = 60px. A single char gives a square as wide as
        // the 17dp height.
        if (text.length() > 1) {
            Rect bounds = new Rect();
            Paint paint = new Paint();
            paint.setTextSize(mTextSize);
            paint.getTextBounds(text, 0, text.length(), bounds);
            targetSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING, mContext
                    .getResources().getDisplayMetrics()) * 2;
            targetSize += bounds.width();
        } else {
            targetSize = mBgHeight;// one char
        }
        return targetSize;
    }

    private void initDefaultValue(Context context, String bgColor, String text) {
        mContext = context.getApplicationContext();
        mBgColorResId = bgColor;
        mText = text;
        mBgHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                BG_DEFAULT_HEIGHT, mContext.getResources().getDisplayMetrics());
        mRightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                RIGHT_MARGIN, mContext.getResources().getDisplayMetrics());
        // The corner radius reuses RIGHT_MARGIN, so it is 2dp.
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                RIGHT_MARGIN, mContext.getResources().getDisplayMetrics());
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                TEXT_SIZE, mContext.getResources().getDisplayMetrics());
    }

    private void initPaint() {
        mBgPaint = new Paint();
        // This paint is built during construction; a later setTextColor call updates the text
        // paint.
        int bgColor = MultiTabSkinHelper.getInstance().toggleColorSafe(mBgColorResId,
                R.color.feed_template_special_topic_tag_color);
        mBgPaint.setColor(bgColor);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setAntiAlias(true);
        mTextPaint = new TextPaint();
        int textColor = MultiTabSkinHelper.getInstance().toggleColorSafe(mTextColorResId,
                R.color.feed_template_t7_color);
        mTextPaint.setColor(textColor);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param canvas the canvas, can be modified
     * @param text the text to be drawn
     * @param start the start of the text
     * @param end the end of the text
     * @param x the edge of the replacement closest to the leading margin
     * @param top the top of the line
     * @param y the baseline
     * @param bottom the bottom of the line
     * @param paint the work paint
     */
    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        if (TextUtils.isEmpty(mText)) {
            return;
        }
        Paint.FontMetrics metricsBg = paint.getFontMetrics();
        // Centers the background vertically within the host paint's ascent..descent. Example:
        // ascent -30, descent 8 and background 34 give an offset of 2 and a top of y - 28.
        float bgTopOffset = (metricsBg.descent - metricsBg.ascent - mBgHeight) / 2;
        float top1 = bgTopOffset + metricsBg.ascent + y;
        float left = x;
        RectF rectF = new RectF(left, top1, left + mBgWidth, top1 + mBgHeight);
        canvas.drawRoundRect(rectF, mRadius, mRadius, mBgPaint);

        Paint.FontMetrics metricsConner = mTextPaint.getFontMetrics();
        // Places the baseline so that the text's ascent..descent is centered on the background's
        // center.
        int baseY = (int) (rectF.centerY() + ((metricsConner.descent - metricsConner.ascent) / 2)
                - metricsConner.descent);
        canvas.drawText(mText, x + mBgWidth / 2, baseY, mTextPaint);
    }

    /**
     * @param paint The work paint.
     * @param text The text to measure, can be of interest, but may be null.
     * @param start Start index of the text.
     * @param end End index of the text.
     * @param fm Full metrics for the paint, can be null.
     *
     * @return The width of the span based on the passed-in paint
     */
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        // The reported width includes the right margin. fm is left untouched, so the line height
        // does not change.
        return (int) (mBgWidth + mRightMargin);
    }

    public void setRightMarginDpValue(int margin) {
        // margin is in dp and affects only later getSize calls.
        mRightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin,
                mContext.getResources().getDisplayMetrics());
    }

    /**
     * Stored and applied to the text paint when it exists.
     */
    public void setTextColor(String textColorResId) {
        mTextColorResId = textColorResId;
        if (mTextPaint != null) {
            mTextPaint.setColor(MultiTabSkinHelper.getInstance().toggleColorSafe(mTextColorResId,
                    R.color.feed_template_t7_color));
        }
    }

    /**
     * Stored as raw pixels with no sp conversion; the paint and width are updated when they exist.
     */
    public void setTextSize(int textSize) {
        mTextSize = textSize;
        if (mTextPaint != null) {
            mTextPaint.setTextSize(mTextSize);
            mBgWidth = calculateBgWidth(mText);
        }
    }
}
