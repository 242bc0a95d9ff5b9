/*
 * Shows a tappable time line row in the feed with a background, a text label and a refresh icon,
 * all inflated into the view itself by init during construction. updateTime passes the config and
 * last time through the inherited processing helpers and shows the resulting string. Touch
 * handling swaps in pressed colors and a dimmed icon while a finger is down. resetTheme and
 * applyFeedNightMode put back the normal colors and icon drawable.
 */
package com.baidu.searchbox.feed.widget.feedflow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.feed.core.R;
import com.baidu.searchbox.feed.model.FeedConfModel;

public class RefreshTimeLine extends BaseTimeLine {
    private static final int NORMAL_ALPHA = 255;
    /**
     * Icon alpha while pressed, out of the full 255 in NORMAL_ALPHA, so the icon shows at about
     * 20% opacity.
     */
    private static final int PRESSED_ALPHA = 51;

    public RefreshTimeLine(Context context) {
        super(context);
        init();
    }

    /**
     * Requires init to have looked up all three views; unlike applyFeedNightMode it does no null
     * checks.
     */
    private void resetTheme() {
        mRootLinearLayout.setBackgroundColor(getResources().getColor(R.color.feed_time_line_bg_normal_new));
        mTextView.setTextColor(getResources().getColor(R.color.feed_time_line_text_normal_new));
        mImageView.setImageDrawable(getResources().getDrawable(R.drawable.feed_refresh_icon_new));
    }

    @Override
    public void applyFeedNightMode() {
        if (mRootLinearLayout != null) {
            mRootLinearLayout.setBackgroundColor(getResources().getColor(R.color.feed_time_line_bg_normal_new));
        }
        if (mTextView != null) {
            mTextView.setTextColor(getResources().getColor(R.color.feed_time_line_text_normal_new));
        }
        if (mImageView != null) {
            mImageView.setImageDrawable(getResources().getDrawable(R.drawable.feed_refresh_icon_new));
        }
    }

    @Override
    public void init() {
        mTextGap = "   ";
        mRoot = LayoutInflater.from(getContext()).inflate(R.layout.feed_time_line_new, this);
        mRootLinearLayout = (LinearLayout) mRoot.findViewById(R.id.time_line_b_root);
        mTextView = (TextView) mRoot.findViewById(R.id.time_line_text_new);
        mImageView = (ImageView) mRoot.findViewById(R.id.feed_refresh_circle);
        // The three views must be found first, since resetTheme writes to each of them.
        resetTheme();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled views get no pressed feedback. ACTION_MOVE and other actions leave the current
        // look, so the pressed state lasts until up or cancel.
        if(isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mRootLinearLayout.setBackgroundColor(getResources().getColor(R.color.feed_time_line_bg_pressed_new));
                    mTextView.setTextColor(getResources().getColor(R.color.feed_time_line_text_pressed_new));
                    mImageView.setImageAlpha(PRESSED_ALPHA);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mRootLinearLayout.setBackgroundColor(getResources().getColor(R.color.feed_time_line_bg_normal_new));
                    mTextView.setTextColor(getResources().getColor(R.color.feed_time_line_text_normal_new));
                    mImageView.setImageAlpha(NORMAL_ALPHA);
                    break;
            }
        }
        // Always delegated so the framework's own click and press handling still runs.
        return super.onTouchEvent(event);
    }

    @Override
    public void updateTime(long lastTime, FeedConfModel conf) {
        processOriginData(conf);
        String timeStr = processTime(lastTime);
        mTextView.setText(timeStr);
        // Reapplies the normal colors and icon drawable after the text changes.
        resetTheme();
    }
}
