/*
 * Draws a rounded translucent panel with an icon stacked over one centred white text line. Callers
 * set the icon, the text (as a string or a resource) and the text size while a volume or
 * brightness drag runs.
 */
package com.baidu.searchbox.video.videoplayer.ui.full;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The popup in the middle of the player while the volume or brightness is dragged: an icon
 * over the value.
 */
public class BdVideoPopImageView extends LinearLayout {
    private final ImageView mIcon;
    private final TextView mMsg;

    public BdVideoPopImageView(Context context) {
        this(context, null);
    }

    public BdVideoPopImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x99000000);
        // The radius is 6dp turned into pixels, so at density 2 the corners round by 12px.
        bg.setCornerRadius(6 * getResources().getDisplayMetrics().density);
        setBackground(bg);
        mIcon = new ImageView(context);
        // The icon is added before the text, so the vertical layout puts it on top.
        addView(mIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mMsg = new TextView(context);
        mMsg.setTextColor(0xFFFFFFFF);
        mMsg.setGravity(Gravity.CENTER);
        addView(mMsg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setIcon(int resId) {
        mIcon.setImageResource(resId);
    }

    public void setMsg(String msg) {
        mMsg.setText(msg);
    }

    public void setMsg(int resId) {
        mMsg.setText(resId);
    }

    /**
     * The size is taken as raw pixels, so the user's font scale does not enlarge it.
     */
    public void setMsgFontSize(int px) {
        mMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }
}
