/*
 * Inflates a fixed icon-plus-label layout into this LinearLayout and keeps references to its image
 * and text children. Each setter then forwards to one of those children or to the container
 * itself, with resource-based images, colours and backgrounds routed through SkinUtils.
 */
package com.baidu.searchbox.live.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.baidu.searchbox.live.sdk.R;
import com.baidu.searchbox.live.utils.SkinUtils;

public class ImageTextView extends LinearLayout {

    private ImageView mIcon;
    private TextView mText;

    public ImageTextView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Both constructors call this, so mIcon and mText are assigned before any setter can use them.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.liveshow_image_text, this);
        mIcon = (ImageView) findViewById(R.id.liveshow_image_text_i);
        mText = (TextView) findViewById(R.id.liveshow_image_text_t);
    }

    public void setBg(Drawable bg) {
        setBackground(bg);
    }

    public void setBgRes(@DrawableRes int res) {
        SkinUtils.setBackgroundResource(this, res);
    }

    public void setImage(@DrawableRes int res) {
        SkinUtils.setImageResource(mIcon, res);
    }

    /**
     * The gap is applied as the text view's left padding, so this also resets that view's top,
     * right and bottom padding to zero.
     */
    public void setImageTextSpace(int space) {
        mText.setPadding(space, 0, 0, 0);
    }

    /**
     * The container's top and bottom padding are reset to zero.
     */
    public void setLeftRightPadding(int left, int right) {
        setPadding(left, 0, right, 0);
    }

    public void setText(String text) {
        mText.setText(text);
    }

    public void setTextColor(@ColorRes int res) {
        SkinUtils.setViewTextColor(mText, res);
    }

    /**
     * The size is taken as raw pixels, so no sp or font-scale conversion is applied.
     */
    public void setTextSizePx(int px) {
        mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public ImageTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
}
