package com.baidu.searchbox.video.videoplayer.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.searchbox.video.plugin.videoplayer.model.SuffixAdInfo;

/**
 * The area of the ad after a video: it counts the ad's seconds down in its corner and goes away
 * at zero or on back. No ad is fetched here; the view only holds the data the player gives it.
 */
public class BdVideoPlayADView extends FrameLayout {
    private static final int AD_SECONDS = 5;
    private final boolean mIsHalf;
    private final TextView mCountDown;
    private SuffixAdInfo mAdInfo;
    private int mLeftSeconds = AD_SECONDS;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mLeftSeconds--;
            if (mLeftSeconds <= 0) {
                doAdBack();
                return;
            }
            mCountDown.setText(String.valueOf(mLeftSeconds));
            postDelayed(this, 1000);
        }
    };

    public BdVideoPlayADView(Context context, boolean isHalf) {
        super(context);
        mIsHalf = isHalf;
        setBackgroundColor(0xFF000000);
        mCountDown = new TextView(context);
        mCountDown.setTextColor(0xFFFFFFFF);
        addView(mCountDown, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
    }

    public void notifySuffixAdData(SuffixAdInfo adInfo) {
        mAdInfo = adInfo;
        mLeftSeconds = AD_SECONDS;
        mCountDown.setText(String.valueOf(mLeftSeconds));
    }

    /** The half-screen area shows the count only when asked. */
    public void changeHalfVisbility(boolean visible) {
        if (mIsHalf) {
            mCountDown.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void startCountDown() {
        removeCallbacks(mTick);
        postDelayed(mTick, 1000);
    }

    /** @param reset true starts the next count from the full length again */
    public void stopCountDown(boolean reset) {
        removeCallbacks(mTick);
        if (reset) {
            mLeftSeconds = AD_SECONDS;
        }
    }

    public void doAdBack() {
        stopCountDown(true);
        setVisibility(View.GONE);
    }
}
