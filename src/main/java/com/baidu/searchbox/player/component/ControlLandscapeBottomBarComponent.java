package com.baidu.searchbox.player.component;

import android.view.View;

import com.baidu.searchbox.player.BaseVideoPlayer;

/**
 * The bottom bar of the full-screen (landscape) panel: the seek bar and the clarity button.
 */
public class ControlLandscapeBottomBarComponent extends BaseBottomBarComponent {

    @Override
    public void initComponent() {
        ControlBottomBarComponent.buildBar(this);
        mContainer.setVisibility(View.GONE);
    }

    /** Puts the player's position and duration on the seek bar. */
    public void syncStatus() {
        BaseVideoPlayer player = getVideoPlayer();
        mSeekBar.syncPos(player.getPosition(), player.getDuration(), player.getBufferingPosition());
    }

    @Override
    public void onPlayerStyleChanged(boolean isFullMode) {
        super.onPlayerStyleChanged(isFullMode);
        if (!isFullMode) {
            mContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void togglePanelVisible(boolean visible, boolean isComplete) {
        super.togglePanelVisible(visible, isComplete);
        mContainer.setVisibility(visible && getVideoPlayer().isFullMode() ? View.VISIBLE : View.GONE);
    }
}
