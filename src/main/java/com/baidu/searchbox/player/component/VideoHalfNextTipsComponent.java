/*
 * Shows a fixed next-video tip at the bottom end of the player when
 * "control_event_continue_tips_show" arrives in half screen. It hides again on completion, on a
 * switch to full screen, on a control start, and whenever the panel becomes visible. Hiding the
 * panel never brings the tip back, so once hidden it returns only with a new continue-tips event.
 */
package com.baidu.searchbox.player.component;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.video.videoplayer.invoker.InvokerUtils;
import com.baidu.searchbox.videoplayer.R;

/**
 * The half-screen tip that the next video follows (when the continue-play tip is due), at the
 * bottom end of the player, until the video ends or the panel shows.
 */
public class VideoHalfNextTipsComponent extends AbsLayerComponent {
    private TextView mTip;

    @Override
    public View getContentView() {
        return mTip;
    }

    @Override
    public void initComponent() {
        mTip = new TextView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.END;
        lp.rightMargin = InvokerUtils.di2pi(12);
        lp.bottomMargin = InvokerUtils.di2pi(12);
        mTip.setLayoutParams(lp);
        mTip.setTextColor(Color.WHITE);
        mTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mTip.setBackgroundResource(R.drawable.bd_immersive_video_next_bg);
        mTip.setText(R.string.player_half_next_tip);
        mTip.setVisibility(View.GONE);
    }

    @Override
    public void onEventNotify(@NonNull VideoEvent event) {
        if ("control_event_continue_tips_show".equals(event.getAction())) {
            // In full mode the same event hides the tip instead of showing it.
            mTip.setVisibility(getVideoPlayer().isFullMode() ? View.GONE : View.VISIBLE);
        } else if ("player_event_on_complete".equals(event.getAction())
                || "layer_event_switch_full".equals(event.getAction())
                || "control_event_start".equals(event.getAction())) {
            mTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void togglePanelVisible(boolean visible, boolean isComplete) {
        // Only a panel that becomes visible acts here; a panel hiding leaves the tip as it was.
        if (visible) {
            mTip.setVisibility(View.GONE);
        }
    }
}
