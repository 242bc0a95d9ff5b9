/*
 * Builds a centered play/pause image that shows and hides with the panel, with its icon chosen
 * from a PlayerStatus. That status comes from each status change the player reports, or from the
 * video session's current status on "control_event_status_sync". A tap drives the player according
 * to its state and reports the matching button click to the callback manager. If the parent is an
 * AbsNewControlLayer that is showing, the tap then asks it to show the panel again.
 */
package com.baidu.searchbox.player.component;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.baidu.searchbox.player.BaseVideoPlayer;
import com.baidu.searchbox.player.constants.PlayerStatus;
import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.player.layer.AbsNewControlLayer;
import com.baidu.searchbox.videoplayer.R;

/**
 * The play/pause button in the middle of the control panel: a tap pauses a playing video and
 * plays a paused (or not yet started) one; it shows with the panel.
 */
public class VideoControlPlayBtn extends AbsLayerComponent implements View.OnClickListener {
    private ImageView mPlayBtn;

    @Override
    public View getContentView() {
        return mPlayBtn;
    }

    @Override
    public void initComponent() {
        mPlayBtn = new ImageView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        mPlayBtn.setLayoutParams(lp);
        mPlayBtn.setImageResource(R.drawable.new_player_play_selector);
        mPlayBtn.setVisibility(View.GONE);
        mPlayBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        BaseVideoPlayer player = getVideoPlayer();
        // There are three cases: playing pauses; paused resumes from where it stopped; any other
        // state calls start.
        if (player.isPlaying()) {
            player.pause();
            player.getPlayerCallbackManager().onPauseBtnClick();
        } else {
            if (player.isPause()) {
                player.resume();
            } else {
                player.start();
            }
            // Both resume and start are reported as a start click.
            player.getPlayerCallbackManager().onStartBtnClick();
        }
        // the panel stays a while longer after a tap
        if (mParent instanceof AbsNewControlLayer && ((AbsNewControlLayer) mParent).isShow()) {
            ((AbsNewControlLayer) mParent).togglePanelVisible(true);
        }
    }

    @Override
    public void onPlayerStatusChanged(PlayerStatus from, PlayerStatus to) {
        // The icon follows the status the player moves to, not the one it leaves.
        syncIcon(to);
    }

    @Override
    public void onEventNotify(@NonNull VideoEvent event) {
        if ("control_event_status_sync".equals(event.getAction())) {
            syncIcon(getVideoPlayer().getVideoSession().getStatus());
        }
    }

    private void syncIcon(PlayerStatus status) {
        // PREPARING counts as playing, so the pause icon shows while a started video loads; every
        // other status shows the play icon.
        mPlayBtn.setImageResource(status == PlayerStatus.PLAYING || status == PlayerStatus.PREPARING
                ? R.drawable.new_player_pause_selector : R.drawable.new_player_play_selector);
    }

    @Override
    public void togglePanelVisible(boolean visible, boolean isComplete) {
        // Follows the panel alone; neither isComplete nor full mode changes it.
        mPlayBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
