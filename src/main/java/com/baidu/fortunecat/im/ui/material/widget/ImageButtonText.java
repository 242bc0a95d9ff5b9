package com.baidu.fortunecat.im.ui.material.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The chat input's right button: an icon ("more") or a text ("send"), with an optional red dot.
 */
public class ImageButtonText extends FrameLayout {

    private final RedTipImageView mImageView;
    private final TextView mTextView;

    public ImageButtonText(Context context) {
        this(context, null);
    }

    public ImageButtonText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new RedTipImageView(context);
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        addView(mImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setClickable(true);
    }

    public void setImageResource(int resId) {
        mImageView.setImageResource(resId);
    }

    public void setImageDrawable(Drawable drawable) {
        mImageView.setImageDrawable(drawable);
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    public CharSequence getText() {
        return mTextView.getText();
    }

    /** Text size in pixels. */
    public void setTextSize(float px) {
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setColor(int color) {
        mTextView.setTextColor(color);
    }

    public void setTipOn(boolean on) {
        mImageView.setTipOn(on);
    }
}
