// Stand-in for the video player's icon button (com.baidu.searchbox.video.videoplayer.widget): an icon above a title.
package com.baidu.searchbox.video.videoplayer.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ImageTextView extends LinearLayout {
    private final ImageView icon;
    private final TextView title;

    public ImageTextView(Context context) {
        this(context, null);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        addView(icon);
        addView(title);
    }

    public ImageTextView setIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
        return this;
    }

    public ImageTextView setIcon(int resId) {
        icon.setImageResource(resId);
        return this;
    }

    /** The icon's background resource; 0 takes it away. */
    public ImageTextView setIconBackground(int resId) {
        icon.setBackgroundResource(resId);
        return this;
    }

    public ImageTextView setIconSize(int width, int height) {
        LayoutParams lp = (LayoutParams) icon.getLayoutParams();
        lp.width = width;
        lp.height = height;
        icon.setLayoutParams(lp);
        return this;
    }

    public ImageTextView setTitle(int resId) {
        title.setText(resId);
        title.setVisibility(VISIBLE);
        return this;
    }

    /** A null or empty title hides the title line. */
    public ImageTextView setTitle(CharSequence text) {
        title.setText(text);
        title.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
        return this;
    }

    public void clearTitle() {
        title.setText(null);
        title.setVisibility(GONE);
    }

    /** The icon resource and, when not 0, the title string resource. */
    public void setIconAndTitle(int iconResId, int titleResId) {
        icon.setImageResource(iconResId);
        if (titleResId != 0) {
            setTitle(titleResId);
        } else {
            clearTitle();
        }
    }

    /** The title's colour, from a colour (state list) resource. */
    public ImageTextView setTextColor(int colorResId) {
        title.setTextColor(getResources().getColorStateList(colorResId, getContext().getTheme()));
        return this;
    }
}
