/*
 * Shows a rounded translucent panel with, from top to bottom, an icon, a "position / duration"
 * text and a thin horizontal progress bar, all updated while the user drags to seek. The text and
 * the bar are fed separately: setMsg takes strings that are already formatted, and
 * refreshPositionAndDuration takes the numbers. setWidth and setHeight fix the panel's measured
 * size when they are set above zero.
 */
package com.baidu.searchbox.video.videoplayer.ui.full;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The popup while the user seeks by sliding over the player: the direction icon, "position /
 * duration" and a small bar of the position.
 */
public class BdVideoSeekbarImageView extends LinearLayout {
    private final ImageView mIcon;
    private final TextView mMsg;
    private final ProgressBar mProgress;
    /**
     * 0 means no fixed size, and onMeasure then keeps the parent's spec.
     */
    private int mWidth;
    private int mHeight;

    public BdVideoSeekbarImageView(Context context) {
        this(context, null);
    }

    public BdVideoSeekbarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x99000000);
        bg.setCornerRadius(6 * getResources().getDisplayMetrics().density);
        setBackground(bg);
        mIcon = new ImageView(context);
        addView(mIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mMsg = new TextView(context);
        mMsg.setTextColor(0xFFFFFFFF);
        addView(mMsg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // At density 3 the bar gets 36px side margins, an 18px top margin and a 6px height.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (2 * getResources().getDisplayMetrics().density));
        lp.setMargins(pad, pad / 2, pad, 0);
        addView(mProgress, lp);
    }

    public void setIcon(int resId) {
        mIcon.setImageResource(resId);
    }

    /** The position stands out in the player's colour before "/ duration". */
    public void setMsg(String position, String duration) {
        SpannableStringBuilder text = new SpannableStringBuilder(position);
        // Only the position's characters take the colour, because the span is set before the rest
        // is appended and is exclusive at its end. For example, "01:05" and "03:20" give "01:05 /
        // 03:20" with the first five characters coloured.
        text.setSpan(new ForegroundColorSpan(0xFF3C76FF), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(" / ").append(duration);
        mMsg.setText(text);
    }

    public void refreshPositionAndDuration(int position, int duration) {
        // Max is set before progress so the new progress is not cut to the old max. Negative
        // values become 0, and position 250 with duration 200 shows a full bar at 200.
        mProgress.setMax(Math.max(0, duration));
        mProgress.setProgress(Math.max(0, Math.min(position, duration)));
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A fixed size replaces the parent's spec with an exact one; each dimension is handled on
        // its own.
        if (mWidth > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY);
        }
        if (mHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
