// Stand-in for the searchbox UI library's BdActionBar: a title bar with a back button on the left, a
// centred title (id title_text_center) and an image menu on the right (id titlebar_right_menu).
package com.baidu.searchbox.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class BdActionBar extends FrameLayout {
    private final ImageView mBack;
    private final TextView mTitle;
    private final ImageView mRightMenu;

    public BdActionBar(Context context) {
        super(context);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMinimumHeight(size);
        mBack = new ImageView(context);
        mBack.setImageResource(android.R.drawable.ic_media_previous);
        addView(mBack, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        mTitle = new TextView(context);
        mTitle.setId(getResources().getIdentifier("title_text_center", "id", context.getPackageName()));
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mRightMenu = new ImageView(context);
        mRightMenu.setId(getResources().getIdentifier("titlebar_right_menu", "id", context.getPackageName()));
        mRightMenu.setVisibility(GONE);
        addView(mRightMenu, new LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        mBack.setOnClickListener(listener);
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setTitleBarTitleSize(float px) {
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setLeftFirstViewVisibility(boolean visible) {
        mBack.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightMenuVisibility(int visibility) {
        mRightMenu.setVisibility(visibility);
    }

    public void setRightMenuImageSrc(int resId) {
        mRightMenu.setImageResource(resId);
    }
}
