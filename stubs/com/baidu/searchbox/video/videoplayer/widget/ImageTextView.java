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

    public void setIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    public void setTitle(int resId) {
        title.setText(resId);
        title.setVisibility(VISIBLE);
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
    public void setTextColor(int colorResId) {
        title.setTextColor(getResources().getColorStateList(colorResId, getContext().getTheme()));
    }
}
