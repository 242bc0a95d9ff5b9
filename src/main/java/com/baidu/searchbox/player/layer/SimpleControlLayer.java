/*
 * Shows a centered play/pause image over the video and hides it after a delay. A tap on the
 * container flips the image's visibility. A tap on the image drives the bound player (pause,
 * resume or start, by its state) and keeps the image shown. Each show posts a hide message to the
 * layer's handler, which handleLayerMessage turns into a hide. Every toggle first drops any
 * pending hide, so the three-second countdown restarts. Status changes swap the icon between pause
 * and play.
 */
package com.baidu.searchbox.player.layer;

import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.baidu.searchbox.player.UniversalPlayer;
import com.baidu.searchbox.player.constants.PlayerStatus;
import com.baidu.searchbox.videoplayer.R;

/**
 * The simple control panel of a universal player: a tap on the video shows a play/pause button in
 * its middle for a few seconds; a tap on the button pauses or plays.
 */
public class SimpleControlLayer extends ComponentLayer<FrameLayout> {
    private static final int MSG_HIDE_PANEL = 1;
    /**
     * Milliseconds the button stays up after the latest show. For example, a show at time 0 and
     * another tap at 2000 hide it at 5000.
     */
    private static final int PANEL_HIDE_DELAY_TIME = 3000;
    private ImageView mPlayBtn;

    @Override
    public void initContainer() {
        mContainer = new FrameLayout(mContext);
        mContainer.setOnClickListener(this);
        mPlayBtn = new ImageView(mContext);
        mPlayBtn.setImageResource(R.drawable.new_player_play_selector);
        mPlayBtn.setVisibility(View.GONE);
        mPlayBtn.setOnClickListener(this);
        mContainer.addView(mPlayBtn, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void setupComponent() {
    }

    @Override
    public void onClick(View v) {
        UniversalPlayer player = getBindPlayer();
        // Any state that is neither playing nor paused falls through to start.
        if (v == mPlayBtn) {
            if (player.isPlaying()) {
                player.pause();
            } else if (player.isPause()) {
                player.resume();
            } else {
                player.start();
            }
            togglePanelVisible(true);
        } else if (v == mContainer) {
            togglePanelVisible(mPlayBtn.getVisibility() != View.VISIBLE);
        }
    }

    public void togglePanelVisible(boolean visible) {
        mHandler.removeMessages(MSG_HIDE_PANEL);
        mPlayBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The parent is told the same VISIBLE or GONE value that the button gets.
        notifyParentVisibleChanged(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_PANEL, PANEL_HIDE_DELAY_TIME);
        }
    }

    @Override
    protected void handleLayerMessage(Message msg) {
        if (msg.what == MSG_HIDE_PANEL) {
            togglePanelVisible(false);
        }
    }

    @Override
    public int[] getSubscribeEvent() {
        return new int[]{4, 2, 3, 1, 5};
    }

    @Override
    public void onPlayerStatusChanged(PlayerStatus oldStatus, PlayerStatus newStatus) {
        // Only PLAYING shows the pause icon; every other status, PAUSE and COMPLETE included,
        // shows play.
        mPlayBtn.setImageResource(newStatus == PlayerStatus.PLAYING
                ? R.drawable.new_player_pause_selector : R.drawable.new_player_play_selector);
    }
}
