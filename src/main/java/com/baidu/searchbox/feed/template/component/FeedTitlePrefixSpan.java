/*
 * Draws a rounded, bordered tag, with an optional icon and short text, in place of a stretch of
 * title text. The constructor reads default sizes from dimension resources, builds a text paint
 * and measures the tag. Positive tagHeight and fontSize values from the data then replace the
 * defaults through setParams, which measures again. getSize reports the measured width plus an
 * unpainted gap on the right. draw paints the border, then the background, icon and text, each
 * centered vertically on the host line, with colors taken from the data's day or night strings.
 */
package com.baidu.searchbox.feed.template.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.baidu.android.util.devices.DeviceUtil;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.core.R;
import com.baidu.searchbox.feed.model.FeedItemData;

/**
 * This class describes the specification for <br/>
 * Feed Title RichTitle Prefix label, it can be added to <br/>
 * a certain position in a string
 *
 */
public class FeedTitlePrefixSpan extends ReplacementSpan {

    /**
     * icon type
     */
    public class IconType {
        /**
         * Live
         */
        public static final String ICON_TYPE_LIVE = "1";
        /**
         * 用text和pic表示的一条数据
         */
        public static final String ICON_TYPE_LIVE_TEXT_PIC = "2";
        /**
         * Live notice
         */
        public static final String ICON_TYPE_LIVE_NOTICE = "3";
        /**
         * Live replay
         */
        public static final String ICON_TYPE_LIVE_REPLAY = "4";
        /**
         * Topic discussion 的文案
         */
        public static final String ICON_TYPE_DICUSS = "5";
        /**
         * 邀请回答
         */
        public static final String ICON_TYPE_INVITE_ANSWER = "6";
        /**
         * 投票
         */
        public static final String ICON_TYPE_VOTE = "7";

        private IconType() {}
    }

    private FeedItemData.PrefixRichTitle mPrefixRichTitle;
    private Context mContext;
    /**
     * Width of the painted tag body, without the outside gap; draw uses it for both rectangles and
     * it is recomputed by init and setParams.
     */
    private int mLabelWidth;
    /**
     * Set only by parseIconInfo; they start at 0, so a tag whose type maps to no icon gets no icon
     * space in its width.
     */
    private int mIconWidth;
    private int mIconHeight;
    private int mIconRes;
    /**
     * A paint of the span's own, so the tag text keeps labelFontSize whatever paint the host
     * TextView passes to draw.
     */
    private Paint mTextPaint;
    private boolean mIsNightMode;

    // position
    private int labelHeight;
    /**
     * Resolved from the app resources when the field is initialized, before the constructor body
     * runs.
     */
    private int labelBgCornerRadius =
            FeedRuntime.getAppContext().getResources().getDimensionPixelSize(R.dimen.feed_title_prefix_span_corner_radius);
    /**
     * 边框的宽度，即从内半径到外半径的距离
     */
    private int labelInsideStroke = 1;
    /**
     * Both inner margins come from the same dimension, so the text or icon has equal padding on
     * each side.
     */
    private int labelInsideLeftMargin;
    private int labelInsideRightMargin;

    /**
     * Span视为一个完全的ReplacementSpan，因此，最后在Span所在的TextView中所占的大小即为本模块绘制的区域大小
     * 为rich title首部特殊prefix和text之间保留的恰当的间隙，因此设置外部的margin值
     */
    private int labelOutsideRightMargin;

    /**
     * Gap between icon and text; it is added only when an icon was resolved.
     */
    private int labelIconTxtInterval;

    // font size
    private int labelFontSize;

    /**
     * init measures with resource defaults first. A non-positive tagHeight or fontSize falls back
     * to those defaults before setParams measures again. With null data setParams is skipped and
     * the width stays 0.
     */
    public FeedTitlePrefixSpan(FeedItemData.PrefixRichTitle prefixRichTitle, boolean isNightMode) {
        mIsNightMode = isNightMode;
        mPrefixRichTitle = prefixRichTitle;
        mContext = FeedRuntime.getAppContext();
        init();
        if (prefixRichTitle != null) {
            int height = prefixRichTitle.tagHeight;
            if (height <= 0) {
                height = labelHeight;
            }
            int fontSize = prefixRichTitle.fontSize;
            if (fontSize <= 0) {
                fontSize = labelFontSize;
            }
            setParams(height, fontSize);
        }
    }

    /**
     * Gives -1 when paint or text is null, and the caller adds that value straight into the width.
     */
    private static int measureTextWidth(Paint paint, String text) {
        if (paint != null && text != null) {
            return (int) paint.measureText(text);
        }
        return -1;
    }

    /**
     * Width is left margin + (icon width + gap, if any icon) + text width + right margin, e.g. 9 +
     * (40 + 4) + 50 + 9 = 112. Calling parseIconInfo here also refreshes the icon fields that draw
     * reads later.
     */
    private int calculateSpanWidth() {
        if (!isDataValid()) {
            return 0;
        }
        int size = 0;
        size += labelInsideLeftMargin;

        parseIconInfo();
        if (mIconWidth > 0) {
            size += (mIconWidth + labelIconTxtInterval);
        }

        size += measureTextWidth(mTextPaint, mPrefixRichTitle.content);
        size += labelInsideRightMargin;

        return size;
    }

    /**
     * initParams must run first so the paint gets the default font size before the width is
     * measured.
     */
    private void init() {
        initParams();
        mTextPaint = new Paint();
        mTextPaint.setTextSize(labelFontSize);
        mLabelWidth = calculateSpanWidth();
    }

    private void initParams() {
        labelHeight = (int) FeedRuntime.getAppContext().getResources().getDimension(R.dimen.feed_tpl_title_prefix_tag_height);
        labelInsideLeftMargin = (int) FeedRuntime.getAppContext().getResources().getDimension(R.dimen.feed_template_new_m9);
        labelInsideRightMargin = (int) FeedRuntime.getAppContext().getResources().getDimension(R.dimen.feed_template_new_m9);
        labelIconTxtInterval = (int) FeedRuntime.getAppContext().getResources().getDimension(R.dimen.feed_template_new_m14);
        labelFontSize = (int) FeedRuntime.getAppContext().getResources().getDimension(R.dimen.feed_template_new_t2_2);
        labelOutsideRightMargin = (int) FeedRuntime.getAppContext().getResources().getDimension(R.dimen.feed_template_new_m15);
    }

    /**
     * Null data, or content that is empty or only whitespace, counts as invalid: getSize then
     * reports just the outside gap and draw paints nothing.
     */
    private boolean isDataValid() {
        if (mPrefixRichTitle == null || mPrefixRichTitle.content.isEmpty() || mPrefixRichTitle.content.trim().isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * inJustDecodeBounds reads only the bitmap size without loading its pixels. The decoder's size
     * is scaled by density / 3, e.g. 60 × 2.0 / 3 = 40. When no icon maps, the fields keep their
     * earlier values.
     */
    private void parseIconInfo() {
        mIconRes = parseIconResource();
        if (mIconRes != 0 && mContext != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(mContext.getResources(), mIconRes, options);
            mIconWidth = (int) (options.outWidth * DeviceUtil.ScreenInfo.getDensity(mContext) / 3.0F);
            mIconHeight = (int) (options.outHeight * DeviceUtil.ScreenInfo.getDensity(mContext) / 3.0F);
        }
    }

    /**
     * Picks the day or night drawable for the iconType code, using the night flag fixed at
     * construction; an empty or unknown code gives 0, meaning no icon.
     */
    private int parseIconResource() {
        int iconRes = 0;
        if (mPrefixRichTitle == null || mPrefixRichTitle.iconType.isEmpty()) {
            return iconRes;
        }

        switch (mPrefixRichTitle.iconType) {
            case IconType.ICON_TYPE_LIVE:
                iconRes = mIsNightMode ? R.drawable.feed_tpl_title_label_icon_live_night : R.drawable.feed_tpl_title_label_icon_live;
                break;
            case IconType.ICON_TYPE_LIVE_NOTICE:
                iconRes = mIsNightMode ? R.drawable.feed_tpl_title_label_icon_live_notice_night
                        : R.drawable.feed_tpl_title_label_icon_live_notice;
                break;
            case IconType.ICON_TYPE_LIVE_REPLAY:
                iconRes = mIsNightMode ? R.drawable.feed_tpl_title_label_icon_live_play_back_night
                        : R.drawable.feed_tpl_title_label_icon_live_play_back;
                break;
            case IconType.ICON_TYPE_LIVE_TEXT_PIC:
                iconRes = mIsNightMode ? R.drawable.feed_tpl_title_label_text_pic_live_night
                        : R.drawable.feed_tpl_title_label_text_pic_live;
                break;
            case IconType.ICON_TYPE_DICUSS:
                iconRes = mIsNightMode ? R.drawable.feed_tpl_title_label_discuss_night
                        : R.drawable.feed_tpl_title_label_discuss;
                break;
            case IconType.ICON_TYPE_INVITE_ANSWER:
                iconRes = mIsNightMode ? R.drawable.feed_tpl_title_label_answer_night
                        : R.drawable.feed_tpl_title_label_answer;
                break;
            case IconType.ICON_TYPE_VOTE:
                iconRes = mIsNightMode ? R.drawable.feed_tpl_title_label_vote_night
                        : R.drawable.feed_tpl_title_label_vote;
                break;
            default:
                break;
        }

        return iconRes;
    }

    /**
     * Returns the parsed color string, or the resource color when the string is empty or
     * Color.parseColor rejects it, e.g. "#FF3300" parses and "abc" falls back.
     */
    @ColorInt
    private int toggleColorSafe(String colorString, @ColorRes int defaultColorResId){
        if(TextUtils.isEmpty(colorString)){
            return ContextCompat.getColor(mContext, defaultColorResId);
        }

        try {
            return Color.parseColor(colorString);
        } catch (IllegalArgumentException e) {
            return ContextCompat.getColor(mContext, defaultColorResId);
        }
    }



    /**
     * Called from setParams: text width depends on the font size, so the paint is updated before
     * measuring again.
     */
    private void updatePaintInfo() {
        mTextPaint.setTextSize(labelFontSize);
        mLabelWidth = calculateSpanWidth();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        if (!isDataValid()) {
            return;
        }
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // label is vertically centered on the text line around the baseline y
        int recTop = (int) (y + fontMetrics.ascent + (fontMetrics.descent - fontMetrics.ascent - labelHeight) * (1f / 2));
        // Worked example: y = 100, ascent -30, descent 8, labelHeight 28 gives recTop = 100 - 30 +
        // (38 - 28) / 2 = 75, so the tag spans 75 to 103.
        RectF rectF = new RectF(x, recTop, x + mLabelWidth, recTop + labelHeight);
        paint.setColor(toggleColorSafe(mIsNightMode ? mPrefixRichTitle.borderNightColor
                : mPrefixRichTitle.borderColor, R.color.feed_tpl_title_tag_border_color));
        // The outer rectangle is filled with the border color first; the inner fill below then
        // covers all of it but a rim.
        canvas.drawRoundRect(rectF, labelBgCornerRadius, labelBgCornerRadius, paint);
        // The inner rectangle is inset by labelInsideStroke on every side, leaving a 1px
        // border-colored ring around the background fill.
        RectF rectF2 = new RectF(x + labelInsideStroke, recTop + labelInsideStroke, x + mLabelWidth
                - labelInsideStroke, recTop + labelHeight - labelInsideStroke);
        paint.setColor(toggleColorSafe(mIsNightMode ? mPrefixRichTitle.backgroundNighColor
                : mPrefixRichTitle.backgroundColor, R.color.feed_tpl_title_tag_background_color));
        canvas.drawRoundRect(rectF2, labelBgCornerRadius, labelBgCornerRadius, paint);
        // The icon is resolved again and its bitmap decoded in full on each draw; mIconHeight
        // comes from the parseIconInfo call made while measuring.
        mIconRes = parseIconResource();
        if (mIconRes > 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), mIconRes);
            int iconTop = (int) (y + fontMetrics.ascent + (fontMetrics.descent - fontMetrics.ascent - mIconHeight) * (1f / 2));
            canvas.drawBitmap(bitmap, x + labelInsideLeftMargin, iconTop, paint);
        }

        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(toggleColorSafe(mIsNightMode ? mPrefixRichTitle.fontNightColor
                : mPrefixRichTitle.fontColor, R.color.feed_tpl_title_tag_font_color));
        Paint.FontMetrics fontMetrics2 = mTextPaint.getFontMetrics();
        // Puts the text baseline so the glyph box is centered in the tag: centerY + (descent -
        // ascent) / 2 - descent, e.g. 89 + (5 + 20) / 2 - 5 = 96.5, drawn at 96.
        float txtY = rectF.centerY() + (fontMetrics2.descent - fontMetrics2.ascent) / 2 - fontMetrics2.descent;
        // Text starts after the left margin, and also after the icon and gap when an icon resource
        // was resolved.
        float txtX = x + labelInsideLeftMargin + (mIconRes > 0 ? (mIconWidth + labelIconTxtInterval) : 0);
        canvas.drawText(mPrefixRichTitle.content, txtX, (int) txtY, mTextPaint);
    }

    /**
     * Width is measured again on each call and the outside gap is added so the following title
     * text starts after a space. fm is left unchanged, so the tag does not alter the line height.
     */
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                       @Nullable Paint.FontMetricsInt fm) {
        int spanSize = calculateSpanWidth() + labelOutsideRightMargin;

        return spanSize;
    }

    /**
     * Lets callers resize the tag after construction; the new height takes effect in draw and the
     * width is measured again with the new font size.
     */
    public void setParams(int height, int fontSize) {
        labelHeight = height;
        labelFontSize = fontSize;
        updatePaintInfo();
    }
}
