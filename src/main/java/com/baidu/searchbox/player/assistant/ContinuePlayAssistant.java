/*
 * Alternates playback between two ShortVideoPlayers: the previous one (index 0), given at
 * construction, and the next one (index 1), set later. Before the kernel moves, the start hook
 * copies the video series and moves any ad layer to the receiving player. The end hook records
 * which player now plays and shows or hides posters. switchToNext and switchToPrevious do nothing
 * until a next player is set, or when playback is already on the target.
 */
package com.baidu.searchbox.player.assistant;

import androidx.annotation.NonNull;

import com.baidu.searchbox.player.BDVideoPlayer;
import com.baidu.searchbox.player.ShortVideoPlayer;
import com.baidu.searchbox.player.ad.AbsAdLayer;
import com.baidu.searchbox.player.event.LayerEvent;
import com.baidu.searchbox.player.event.VideoEvent;

/**
 * <p>
 * 连播：在前后两个播放器之间切换内核与会话
 * </p>
 */
public class ContinuePlayAssistant extends BaseSwitchAssistant {

    /**
     * 0 means the previous player holds playback and 1 the next; it changes only in
     * onSwitchPlayerEnd.
     */
    private int mCurrentIndex = 0;
    private ShortVideoPlayer mPreviousPlayer;
    private ShortVideoPlayer mNextPlayer;

    public ContinuePlayAssistant(@NonNull ShortVideoPlayer previousPlayer) {
        mPreviousPlayer = previousPlayer;
    }

    public void setNextPlayer(@NonNull ShortVideoPlayer nextPlayer) {
        mNextPlayer = nextPlayer;
        // Both players share one orientation helper, taken from the previous player.
        nextPlayer.setOrientationHelper(mPreviousPlayer.getOrientationHelper());
    }

    @Override
    public void onSwitchPlayerStart(@NonNull BDVideoPlayer lastPlayer, @NonNull BDVideoPlayer nextPlayer) {
        ShortVideoPlayer oldPlayer = (ShortVideoPlayer) lastPlayer;
        ShortVideoPlayer newPlayer = (ShortVideoPlayer) nextPlayer;
        newPlayer.setVideoSeries(oldPlayer.getVideoSeries());

        // The ad layer moves only when the old player had one attached.
        AbsAdLayer adLayer = oldPlayer.detachAdLayer();
        if (adLayer != null) {
            newPlayer.attachAdLayer(adLayer);
        }

        // Switching back to the previous player hides its poster; switching forward shows the old
        // player's poster in the end hook.
        if (nextPlayer == mPreviousPlayer) {
            VideoEvent event = LayerEvent.obtainEvent("layer_event_hide_poster");
            nextPlayer.getVideoSession().sendEvent(event);
        }
    }

    @Override
    public void onSwitchPlayerEnd(@NonNull BDVideoPlayer lastPlayer, @NonNull BDVideoPlayer nextPlayer) {
        if (nextPlayer == mPreviousPlayer) {
            mCurrentIndex = 0;
            VideoEvent videoEvent = LayerEvent.obtainEvent("layer_event_switch_half");
            nextPlayer.getVideoSession().sendEvent(videoEvent);
        } else {
            mCurrentIndex = 1;
            VideoEvent event = LayerEvent.obtainEvent("layer_event_show_poster");
            lastPlayer.getVideoSession().sendEvent(event);
        }
    }

    public void switchToPrevious() {
        if (mCurrentIndex != 0 && mNextPlayer != null) {
            switchPlayer(mNextPlayer, mPreviousPlayer);
        }
    }

    public void switchToNext() {
        if (mCurrentIndex != 1 && mNextPlayer != null) {
            switchPlayer(mPreviousPlayer, mNextPlayer);
        }
    }

    public void release() {
        // Only the references are dropped; neither player is released here.
        mNextPlayer = null;
        mPreviousPlayer = null;
    }

}
