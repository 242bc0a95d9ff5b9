/*
 * Builds an image button pinned to the bottom start of the layer, whose icon follows the flag read
 * from BDVideoPlayer.isGlobalMute(). A tap flips that flag through the player and repaints the
 * icon. Switching to full screen hides the button. Switching to half screen or a control start
 * shows it, unless a start comes while the player is in full mode. syncIcon is the one place the
 * icon is chosen, so every path that may follow a change of the shared flag calls it.
 */
package com.baidu.searchbox.player.component;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.baidu.searchbox.player.BDVideoPlayer;
import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.videoplayer.R;

/**
 * The mute button at the bottom start of the half-screen player: a tap mutes or unmutes the
 * players (the global mute mode); it shows while the panel is hidden.
 */
public class MuteBtnComponent extends AbsLayerComponent implements View.OnClickListener {
    private ImageView mMuteBtn;

    @Override
    public View getContentView() {
        return mMuteBtn;
    }

    @Override
    public void initComponent() {
        mMuteBtn = new ImageView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                getContext().getResources().getDimensionPixelSize(R.dimen.bd_video_mute_width),
                getContext().getResources().getDimensionPixelSize(R.dimen.bd_video_mute_height));
        lp.gravity = Gravity.BOTTOM | Gravity.START;
        lp.leftMargin = getContext().getResources().getDimensionPixelSize(R.dimen.bd_video_mute_leftmargin);
        lp.bottomMargin = getContext().getResources().getDimensionPixelSize(R.dimen.bd_video_mute_invisiable_bottommargin);
        mMuteBtn.setLayoutParams(lp);
        mMuteBtn.setOnClickListener(this);
        // The icon is painted at build time, so the first showing already matches a mute flag that
        // another player may have set.
        syncIcon();
    }

    private void syncIcon() {
        mMuteBtn.setImageResource(BDVideoPlayer.isGlobalMute() ? R.drawable.ic_video_mute_on : R.drawable.ic_video_mute_off);
    }

    @Override
    public void onClick(View v) {
        // The new value is taken from the static flag rather than from the icon, so a stale icon
        // cannot invert the result; the icon is then repainted from the flag.
        getVideoPlayer().setGlobalMuteMode(!BDVideoPlayer.isGlobalMute());
        syncIcon();
    }

    @Override
    public void onEventNotify(@NonNull VideoEvent event) {
        if ("layer_event_switch_full".equals(event.getAction())) {
            mMuteBtn.setVisibility(View.GONE);
        } else if ("layer_event_switch_half".equals(event.getAction())
                || "control_event_start".equals(event.getAction())) {
            // The icon is repainted on these events because the flag is shared and may have
            // changed while this button was hidden.
            syncIcon();
            // A half-screen switch always shows the button, before any panel toggle; a control
            // start shows it only outside full mode.
            mMuteBtn.setVisibility("control_event_start".equals(event.getAction())
                    && getVideoPlayer().isFullMode() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void togglePanelVisible(boolean visible, boolean isComplete) {
        // Visible only when the panel is hidden in half screen: visible=false with full mode off
        // gives VISIBLE, and every other pair gives GONE.
        mMuteBtn.setVisibility(!visible && !getVideoPlayer().isFullMode() ? View.VISIBLE : View.GONE);
    }
}
