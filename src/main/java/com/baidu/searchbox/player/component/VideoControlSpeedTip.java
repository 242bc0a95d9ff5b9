/*
 * Keeps a small tip near the bottom start of the player, hidden until showSpeedTip fills it with
 * the speed and shows it. Each showing reposts one shared Runnable that hides the tip after
 * TIP_DURATION. onLayerRelease removes that Runnable, so it cannot fire on the view after the
 * layer is released.
 */
package com.baidu.searchbox.player.component;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.searchbox.video.videoplayer.invoker.InvokerUtils;
import com.baidu.searchbox.videoplayer.R;

/**
 * The tip that tells the speed just chosen, at the bottom start of the player, for a few seconds.
 */
public class VideoControlSpeedTip extends AbsLayerComponent {
    /**
     * Milliseconds the tip stays on screen, as passed to postDelayed.
     */
    private static final int TIP_DURATION = 3000;
    private TextView mTip;
    private final Runnable mHideTip = new Runnable() {
        @Override
        public void run() {
            mTip.setVisibility(View.GONE);
        }
    };

    @Override
    public View getContentView() {
        return mTip;
    }

    @Override
    public void initComponent() {
        mTip = new TextView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.START;
        lp.leftMargin = InvokerUtils.di2pi(15);
        lp.bottomMargin = InvokerUtils.di2pi(50);
        mTip.setLayoutParams(lp);
        mTip.setTextColor(Color.WHITE);
        mTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mTip.setBackgroundResource(R.drawable.liveshow_player_speed_tip_bg);
        int padding = InvokerUtils.di2pi(8);
        // The vertical padding is half the horizontal one.
        mTip.setPadding(padding, padding / 2, padding, padding / 2);
        mTip.setVisibility(View.GONE);
    }

    public void showSpeedTip(float speed) {
        mTip.setText(getContext().getString(R.string.player_speed_tip, String.valueOf(speed)));
        mTip.setVisibility(View.VISIBLE);
        // Removing the pending hide first restarts the 3000 ms count. A second speed chosen 2 s
        // after the first keeps the tip for 3 s from the second call, not for the remaining 1 s.
        mTip.removeCallbacks(mHideTip);
        mTip.postDelayed(mHideTip, TIP_DURATION);
    }

    @Override
    public void onLayerRelease() {
        // Only cancels the pending hide; the tip's current visibility is left as it is.
        mTip.removeCallbacks(mHideTip);
    }
}
